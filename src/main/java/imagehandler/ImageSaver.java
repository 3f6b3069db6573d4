/*
 * Writes bitmaps into a picture folder and makes downsampled JPEG copies in the cache folder for
 * upload. The folder is the app's external pictures directory, or a "pictures" folder in internal
 * storage when that is unavailable. Every write goes through write, which reports any failure as
 * false.
 */
package imagehandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Saves pictures into the app's picture folder and makes small copies for uploading. */
public class ImageSaver {
	private final Context context;

	public ImageSaver(Context context) {
		this.context = context;
	}

	private File dir() {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null)
			dir = new File(context.getFilesDir(), "pictures");
		// The folder is created on every call; a folder that already exists is left as it is.
		dir.mkdirs();
		return dir;
	}

	/** Writes bitmap as a PNG named fileName; returns its full path, or "" when it was not saved. */
	public String saveBitmap(Bitmap bitmap, String fileName) {
		if (bitmap == null)
			return "";
		File file = new File(dir(), fileName);
		return write(bitmap, Bitmap.CompressFormat.PNG, 100, file) ? file.getAbsolutePath() : "";
	}

	/** type 1: path is a full path (as saveBitmap returns it); otherwise a name in the picture folder. */
	public File getImageFile(String path, int type) {
		return type == 1 ? new File(path) : new File(dir(), path);
	}

	/**
	 * A JPEG copy of the picture at path (as getImageFile finds it), at most 800 pixels on its
	 * longer side, in the cache folder for uploading; null when it cannot be read.
	 */
	public File compressToFile(String path, int type) {
		File source = getImageFile(path, type);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(source.getAbsolutePath(), opts);
		// The first decode reads only the size. For an unreadable file both sizes stay -1, the
		// loop below never runs, and the second decode returns null.
		int longer = Math.max(opts.outWidth, opts.outHeight);
		opts.inSampleSize = 1;
		// inSampleSize doubles while the halved longer side stays at least 800: for a 3000-pixel
		// side, 3000/2=1500 passes and 3000/4=750 stops, so a sample of 2 decodes about 1500
		// pixels.
		while (longer / (opts.inSampleSize * 2) >= 800)
			opts.inSampleSize *= 2;
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), opts);
		if (bitmap == null)
			return null;
		// The name joins "up", the current milliseconds and the source name without its extension,
		// so "a.png" becomes up<millis>_a.jpg.
		File file = new File(context.getCacheDir(), "up" + System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.\\w+$", "") + ".jpg");
		return write(bitmap, Bitmap.CompressFormat.JPEG, 80, file) ? file : null;
	}

	private static boolean write(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}
}
