/*
 * Static helpers for recordings on external storage. ensureDirectories creates mpu and then
 * mpu/RecordFiles under the storage root. addToMediaStore inserts a row for a file into the media
 * provider and broadcasts a scan request for it. It then stores the file's path in lastRecordPath
 * and reads the file through once.
 */
package app.recording;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaUtils {

	/** 最近一次登记的录音文件路径 */
	public static String lastRecordPath = null;

	/** Creates (if necessary) the record file directories */
	public static void ensureDirectories() {
		String externalDir = getExternalRoot();
		String mainPath = externalDir + "/mpu";
		File mainDir = new File(mainPath);
		if (!mainDir.exists()) {
			// mkdir creates a single level only, so the parent has to exist before RecordFiles is
			// made. Its boolean result is ignored.
			mainDir.mkdir();
		}
		String recordDir = mainPath + "/RecordFiles";
		File recordFile = new File(recordDir);
		if (!recordFile.exists()) {
			recordFile.mkdir();
		}
	}

	public static void addToMediaStore(Context context, File file) {
		ContentValues cv = new ContentValues(3);
		long recordTime = System.currentTimeMillis();
		cv.put(MediaStore.Audio.Media.TITLE, "My Audio record");
		cv.put(MediaStore.Audio.Media.DATE_ADDED,
				(int) (recordTime / 1000));
		cv.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
		cv.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
		ContentResolver resolver = context.getContentResolver();
		resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv);

		// The scan broadcast takes the file's own file:// URI.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(file)));
		lastRecordPath = file.getAbsolutePath();

		try {
			BufferedInputStream recordStream = new BufferedInputStream(
					new FileInputStream(lastRecordPath));
			byte[] buffer = new byte[1024];
			// Reads the file to its end and discards the data; afterwards buffer holds only the
			// last chunk read.
			while ((recordStream.read(buffer)) > 0) {
			}
			recordStream.close();
			// Calling toString on a byte array logs its type and identity hash, not the bytes it
			// contains.
			Log.e("TestProActivity", buffer.toString());
		} catch (FileNotFoundException ex) {

			ex.printStackTrace();
		} catch (IOException ex) {

			ex.printStackTrace();
		}
	}

	/** 外部存储的目录 */
	private static String getExternalRoot() {
		File externalFile = null;
		// 判断是否装载
		boolean externalMounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (externalMounted) {
			externalFile = Environment.getExternalStorageDirectory();
		}
		return externalFile != null ? externalFile.toString() : "";
	}
}
