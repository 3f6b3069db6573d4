/*
 * Fetches a recording into the local cache unless it is already there. fetchRecording counts
 * consecutive requests for the same URL. checkLocalCopy decides whether the file exists and, if it
 * does not, sets localPath. startDownload then launches a DownloadTask, which later calls
 * fetchWithStoredContext to check the cache again. State shared with DownloadTask: localPath,
 * fileCache and the stored Context.
 */
package app.recording;

import android.content.Context;
import android.os.Environment;

import java.util.concurrent.RejectedExecutionException;

public class RecordingDownloader {

	private Context appContext;
	String localPath = "";
	FileCache fileCache;
	private int retryCount = 0;
	private String lastUrl;

	/** 开启下载任务 */
	private void startDownload(String url) {
		try {
			new DownloadTask(this).execute(new String[] { url });
		} catch (RejectedExecutionException e) {
		}
	}

	/**
	 * Reuses the Context from the last fetchRecording call, so fetchRecording must run first.
	 */
	final void fetchWithStoredContext(String url) {
		fetchRecording(url, appContext);
	}

	/** 从服务器获取录音文件 */
	public void fetchRecording(String url, Context context) {
		this.appContext = context;

		// 同一地址连续请求时计数, 达到 5 次后不再下载
		if (lastUrl != null && lastUrl.equals(url)) {
			retryCount++;
		} else {
			retryCount = 0;
			lastUrl = url;
		}

		// For repeated calls with one URL, retryCount goes 0, 1, 2, 3, 4 across the first five
		// calls, and the sixth call reaches 5 and stops. A different URL resets the count to 0.
		if (retryCount < 5) {
			lastUrl = url;
			boolean isLocal = checkLocalCopy(url, context);
			if (!isLocal) {
				startDownload(url);
			}
		}
	}

	// 检查是否已经下载, 未下载时记录本地保存路径
	public boolean checkLocalCopy(String url, Context context) {
		String localPath;
		boolean exists = false;
		// A new FileCache is built on each check, which also re-runs directory creation and
		// trimming.
		this.fileCache = new FileCache(context);
		if (this.fileCache.isCached(url)) {
			exists = true;
		} else {
			localPath = Environment.getExternalStorageDirectory().getPath()
					+ "/" + "mpu/RecordFiles";

			localPath = localPath + "/";
			String[] urlParts = url.split("/");
			// Uses the last URL segment as the file name, the same rule FileCache.isCached
			// applies.
			this.localPath = (localPath + urlParts[urlParts.length - 1]);
		}
		return exists;
	}
}
