package socket.tf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** The background service that keeps the push channel of the logged-in user open. */
public class PushService extends Service {
	private static boolean running;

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
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
