/*
 * Stand-in for the push SDK's XGPushManager (com.tencent.android.tpush), which no registry serves.
 * Only the member the app calls. There is no push server here, so registering has nothing to do.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	/**
	 * The body is empty, so nothing is registered; the SDK's method registers the device with its
	 * push service.
	 */
	public static void registerPush(Context context) {
	}
}
