/*
 * Manages the local folder of recordings at mpu/RecordFiles under external storage. It builds the
 * folder path, checks by last path segment whether a URL's file is already there, copies files
 * into the folder and prunes old .amr files. The constructor creates the directories and runs
 * trimCache. RecordingDownloader.checkLocalCopy builds a new instance on every call, so every
 * check also triggers trimming.
 */
package app.recording;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class FileCache {

	/** 应用的上下文 */
	private Context appContext;
	/** 容量单位 1M, 缓存上限为其 20 倍 */
	private int bytesPerMb = 1048576;

	public FileCache(Context context) {
		this.appContext = context;
		// 确保目录存在
		MediaUtils.ensureDirectories();
		// 如果缓存文件夹太大, 清理
		trimCache(getCacheDir());
	}

	/** 获得缓存文件夹 */
	public static String getCacheDir() {
		String localPath = (new StringBuilder(String.valueOf(getExternalDir())))
				.append("/").append("mpu/RecordFiles").toString();
		// localPath always ends in "/mpu/RecordFiles", so it has at least 4 characters even when
		// the storage root is "". replace removes every "/mnt", so "/mnt/sdcard/mpu/RecordFiles"
		// becomes "/sdcard/mpu/RecordFiles".
		String root = localPath.substring(0, 4);
		// 去掉 /mnt 前缀
		if (root.equals("/mnt")) {
			localPath = localPath.replace("/mnt", "");
		}

		return localPath;
	}

	/** 拷贝临时文件到缓存 */
	public static String copyToCache(File origin, String url) {
		String destinationPath = "";
		try {
			InputStream is = null;
			is = new FileInputStream(origin.getPath());
			// 获取文件名
			String fileName = getFileName(url);
			String basePath = getCacheDir();
			destinationPath = basePath + "/" + fileName;
			// 目标文件
			FileOutputStream os = new FileOutputStream(destinationPath);
			// Copies up to 1444 bytes per read and writes only the count actually read.
			byte[] data = new byte[1444];
			int length;
			// 拷贝文件
			while ((length = is.read(data)) != -1) {
				os.write(data, 0, length);
			}
			is.close();
			os.close();
			return destinationPath;
		} catch (IOException e) {
			// The caller gets "" on failure and a full path on success.
			destinationPath = "";
			e.printStackTrace();
		}
		return destinationPath;
	}

	/** 获得剩余空间的大小 (M) */
	private int getFreeSpaceMb() {
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long avaliabeleBolcks = fs.getAvailableBlocks();
		long blockSize = fs.getBlockSize();
		// The multiplication is done in long before the conversion to double. For example, 5000
		// blocks × 4096 bytes = 20480000 bytes, which becomes 19 MB after int truncation, and that
		// is below the 20 MB threshold.
		double freeBytes = avaliabeleBolcks * blockSize;
		return (int) (freeBytes / bytesPerMb);
	}

	/** 获得文件名 */
	public static String getFileName(String filePath) {
		String[] pathes = filePath.split("/");
		// split drops trailing empty strings, so "a/b/" gives "b", and a path with no "/" is
		// returned unchanged.
		return pathes[pathes.length - 1];
	}

	/** 获得外部存储位置 */
	private static String getExternalDir() {
		File externalFile = null;
		// 判断装载的情况
		boolean externalMounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (externalMounted) {
			externalFile = Environment.getExternalStorageDirectory();
		}
		// When storage is not mounted this returns "", and the cache folder then becomes
		// "/mpu/RecordFiles".
		return externalFile != null ? externalFile.toString() : "";
	}

	/** 录音缓存超过 20M 或剩余空间不足 20M 时, 删除一部分缓存文件; 返回剩余空间是否足够 */
	private boolean trimCache(String cacheDir) {
		int totalSize = 0;
		boolean enougth = false;
		File bufferDir = new File(cacheDir);
		final File[] files = bufferDir.listFiles();
		// listFiles returns null when the folder is missing or is not a directory; in that case
		// space is reported as enough without being measured.
		if (files == null) {
			enougth = true;
		} else {
			boolean externalMounted = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);
			if (externalMounted) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().contains(".amr")) {
						// Only names that contain ".amr" count toward the 20 MB limit.
						totalSize += files[i].length();
					}
				}
				// 如果空间不足
				if (totalSize > bytesPerMb * 20
						|| 20 > getFreeSpaceMb()) {
					// 排序后删除前十分之四中的录音文件
					int removeNum = (int) (0.4 * files.length + 1.0D);
					// LastModifiedComparator decides which files come first and so get
					// deleted.
					Arrays.sort(files, new LastModifiedComparator(this));
					Log.i("ImageFileCache", "清理缓存文件");
					// The files.length bound matters for an empty folder: there removeNum is
					// (int)1.0 = 1 while there are no files.
					for (int i = 0; i < removeNum && i < files.length; i++) {
						if (files[i].getName().contains(".amr")) {
							files[i].delete();
						}
					}
				}
				// Free space is measured again after deleting and must be strictly above 20 MB.
				// The constructor ignores this return value.
				if (getFreeSpaceMb() > 20) {
					enougth = true;
				}
			}
		}
		return enougth;
	}

	// 判断文件是否已经下载
	public boolean isCached(String fileUrl) {
		// "" and a URL without "/" count as not cached. "files/a.amr" is looked up as the cache
		// folder + "/a.amr".
		boolean isCached = true;
		if (!fileUrl.equals("")) {
			String[] urlParts = fileUrl.split("/");
			if (urlParts.length > 1) {
				fileUrl = new StringBuilder(String.valueOf(getCacheDir()))
						.append("/").append(urlParts[urlParts.length - 1])
						.toString();
				File file = new File(fileUrl);
				isCached = file.exists();
			} else {
				isCached = false;
			}
		} else {
			isCached = false;
		}
		return isCached;
	}
}
