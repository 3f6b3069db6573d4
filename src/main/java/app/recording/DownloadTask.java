/*
 * Runs one recording download on an AsyncTask. In the background it joins the resolved server
 * address with the relative path and streams the response into the owning RecordingDownloader's
 * localPath. It returns the relative path on completion or an empty string on failure. Back on the
 * UI thread, a non-empty result leads to a cache check, and if the file is still absent the
 * downloader is asked again; the downloader caps repeated requests for one URL. localPath must
 * already have been set by checkLocalCopy before the task executes.
 */
package app.recording;

import android.os.AsyncTask;

import app.model.UrlResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask extends AsyncTask {
	/**
	 * Set in the background from the first argument and read again in onDownloadResult on the UI
	 * thread.
	 */
	private String relativeUrl; // 文件相对地址

	// 所属的下载器
	final RecordingDownloader downloader;

	DownloadTask(RecordingDownloader owner) {
		super();
		downloader = owner;
	}

	/** 开启下载, 使用数据流 */
	protected String downloadFile(String... urls) {
		URL url;
		HttpURLConnection con;
		InputStream is;
		url = null;
		con = null;
		is = null;
		try {
			// 获得地址
			relativeUrl = urls[0];
			// UrlResolver fetches the address once and then reuses it for as long as the cached
			// value is non-empty.
			String serverUrl = UrlResolver.getServerUrl();
			// If either part is empty nothing is fetched, yet relativeUrl is still returned, so a
			// non-empty path leads to a re-check.
			if (relativeUrl.length() > 0 && serverUrl.length() > 0) {

				// 打开链接
				String complete = (new StringBuilder(String.valueOf(serverUrl)))
						.append(relativeUrl).toString();
				url = new URL(complete);
				con = (HttpURLConnection) url.openConnection();
				con.setRequestMethod("GET");
				// The connect timeout is 20000 ms, that is 20 seconds; no read timeout is set.
				con.setConnectTimeout(20000);
				is = con.getInputStream();

				// 获得文件
				FileOutputStream fileOut = null;
				try {
					// The file name inside localPath is the last segment of the URL, as chosen in
					// RecordingDownloader.checkLocalCopy.
					fileOut = new FileOutputStream(downloader.localPath);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (fileOut == null)
					return "";

				try {
					// 数据流
					int k;
					while ((k = is.read()) != -1) {
						fileOut.write(k);
					}

				} catch (IOException e1) {
					e1.printStackTrace();
					// A partial file would pass the cache check: delete it and report the failure.
					new File(downloader.localPath).delete();
					return "";
				} finally {
					if (fileOut != null) {
						// The outer finally closes is again. For these streams a second close has
						// no effect.
						fileOut.close();
					}
					if (is != null) {
						is.close();
					}
				}
			}
		} catch (MalformedURLException e) {
			// An empty result tells onDownloadResult to skip the re-check.
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException closeError) {
				closeError.printStackTrace();
			}
			if (con != null)
				con.disconnect();
		}

		// Returned whenever no exception occurred, including when nothing was fetched.
		return relativeUrl;
	}

	/** 下载完成后回调 */
	protected void onDownloadResult(String result) {

		// A result of "" means the download failed, so no retry is started from here.
		if (result.length() > 0) {
			if (!downloader.fileCache.isCached(relativeUrl))
				downloader.fetchWithStoredContext(relativeUrl);
		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// This cast works because RecordingDownloader passes a String[] as the varargs array.
		return downloadFile((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onDownloadResult((String) result);
	}
}
