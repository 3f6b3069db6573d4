/*
 * Stand-in for an outside image loader (obfuscated name com.c.a.b.e_2): the display options builder.
 * Hands on to Universal Image Loader 1.9.5's DisplayImageOptions.Builder.
 */
package com.c.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class e_2 {
	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	/** image shown while loading */
	public e_2 a(int res) { builder.showImageOnLoading(res); return this; }

	/** image shown for an empty address */
	public e_2 b(int res) { builder.showImageForEmptyUri(res); return this; }

	/** image shown when loading fails */
	public e_2 c(int res) { builder.showImageOnFail(res); return this; }

	/** keep in the memory cache */
	public e_2 b(boolean on) { builder.cacheInMemory(on); return this; }

	/** keep in the disk cache */
	public e_2 c(boolean on) { builder.cacheOnDisk(on); return this; }

	/** turn the picture as its EXIF data says */
	public e_2 d(boolean on) { builder.considerExifParams(on); return this; }

	public e_2 a(Bitmap.Config config) { builder.bitmapConfig(config); return this; }

	public d_2 a() { return new d_2(builder.build()); }
}
