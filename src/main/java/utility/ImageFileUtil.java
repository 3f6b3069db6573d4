/*
 * Locates the polus/images folder on external storage, creating it on every call. It also reads
 * from a picture's EXIF data how far the picture must be rotated.
 */
package utility;

import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/** The camera's picture folder and small helpers for picture files. */
public class ImageFileUtil {
	/** Where the camera writes a new shot (new File(getImageDir(), "cameraTmp.png")). */
	public static String cameraImagePath = new File(getImageDir(), "cameraTmp.png").getAbsolutePath();

	public static File getImageDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "polus/images");
		dir.mkdirs();
		return dir;
	}

	/** The rotation in degrees that the picture's EXIF orientation asks for (0 when none). */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations are mapped; mirrored orientations, a missing tag and
			// an unreadable file all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * Returns false when the file was not deleted, which includes a file that does not exist.
	 */
	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
