package utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

public class NetworkUtils {
	
	public static boolean isEmulator() {
		// Only the exact model names "sdk" and "google_sdk" count.
		return Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk");
	}
	public static boolean isNetworkAvailable(Activity act) { 
	    ConnectivityManager cm = (ConnectivityManager) act.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
	    if (cm == null) {
	      return false;
	    }
	    // With no active network the result is false. Otherwise it only depends on whether a
	    // mobile or Wi-Fi NetworkInfo exists, not on whether that network is connected.
	    if (cm.getActiveNetworkInfo() == null) return false;
		// 有活动网络且能取得移动或 Wi-Fi 网络信息时视为可用
	    NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    return mobile != null || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null;
	}
	
	public static boolean checkNetwork(Activity act) {
		boolean result = false;

		if (isNetworkAvailable(act)) {
			result = true;
		} else {
			// The toast is built on the application context, not on the activity.
			Toast.makeText(act.getApplication(), "请打开网络连接", Toast.LENGTH_SHORT)
					.show();
		}

		return result;
	}
}
