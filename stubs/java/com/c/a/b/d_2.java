/*
 * Stand-in for an outside image loader (obfuscated name com.c.a.b.d_2): the display options.
 * Holds Universal Image Loader 1.9.5's DisplayImageOptions.
 */
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {
	final DisplayImageOptions options;

	d_2(DisplayImageOptions options) {
		this.options = options;
	}
}
