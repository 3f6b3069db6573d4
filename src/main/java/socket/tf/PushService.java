/*
 * Polls the server for new-item counts while the service runs and adds them to BadgeCounts.
 * onStartCommand starts one listener thread, and listen loops only while that thread is still the
 * one stored in the field. onDestroy clears the field and interrupts the sleep, so the loop ends.
 * The static running flag is true from a start until the service is destroyed.
 */
package socket.tf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.api.HttpHelper;
import app.model.BadgeCounts;
import app.model.ReportInfo;
import app.model.ServerConfig;
import app.model.UserSession;

import java.lang.reflect.Field;

import org.json.JSONObject;

/** The background service that keeps the push channel of the logged-in user open. */
public class PushService extends Service {
	private static boolean running;
	/** The thread that asks the server what is new; it ends with the service. */
	private volatile Thread listener;

	public static boolean isRunning() {
		return running;
	}

	public static void start(Context context) {
		context.startService(new Intent(context, PushService.class));
	}

	public static void stop(Context context) {
		context.stopService(new Intent(context, PushService.class));
	}

	/** Registers this device for pushes at start-up: the service runs from then on. */
	public static void register(Context context) {
		if (!running) start(context);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		running = true;
		// A repeated start finds the thread already set and starts no second one; START_STICKY
		// asks the system to recreate the service if it is killed.
		if (listener == null) {
			listener = new Thread(this::listen);
			listener.start();
		}
		return START_STICKY;
	}

	/** Every two seconds: adds what is new for the logged-in user to BadgeCounts and tells the home shell. */
	private void listen() {
		ReportInfo info = new ReportInfo();
		while (listener == Thread.currentThread()) {
			try {
				Thread.sleep(2000);
				info.reportTitle = ServerConfig.serverBaseUrl + "api/apipush/getcounts?userid=" + UserSession.userId;
				String data = HttpHelper.readResponse(HttpHelper.get(info));
				JSONObject counts = new JSONObject(data);
				// An empty answer changes no count and sends no broadcast.
				if (counts.length() == 0) continue;
				// Each public field of BadgeCounts is read and written as a static int and grows
				// by the count under its own name, with optInt giving 0 for names the answer
				// lacks. The raw answer is then broadcast to the home screen.
				for (Field f : BadgeCounts.class.getFields()) f.setInt(null, f.getInt(null) + counts.optInt(f.getName()));
				sendBroadcast(new Intent("com.imu.tft.UDP.MainHomeActivity").putExtra("MsgDataUpdate", data));
			} catch (Exception e) {
				// no answer this time (or the service ends)
			}
		}
	}

	@Override
	public void onDestroy() {
		running = false;
		Thread last = listener;
		listener = null;
		if (last != null) last.interrupt();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
