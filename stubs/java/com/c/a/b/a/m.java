/*
 * Stand-in for an outside image loader (obfuscated name com.c.a.b.a.m): the loading listener base
 * class. Hands on to Universal Image Loader 1.9.5's SimpleImageLoadingListener.
 */
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class m extends SimpleImageLoadingListener {
}
