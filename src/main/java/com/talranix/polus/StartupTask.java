/*
 * Starts the app from the splash screen. It loads the stored server address and, when one exists,
 * points the app at it. It then registers for push messages, closes any open MainHomeActivity and
 * opens MainLoginActivity with isLogout "0".
 */
package com.talranix.polus;

import android.content.Intent;
import android.util.Log;

import app.db.ServerAddressStore;
import app.model.PathHolder;
import app.model.ServerConfig;
import com.tencent.android.tpush.XGPushManager;
import socket.tf.PushService;

class StartupTask implements Runnable {
    final AppStart start;

    StartupTask(AppStart start) {
        this.start = start;
    }

    @Override
    public void run() {
        try {
            // A failed read is ignored, and serverAddress keeps its earlier value.
            start.serverAddress = ServerAddressStore.getServerAddress(start);
        } catch (Exception e) {
        }

        // Only a non-empty stored address replaces the current path and the server the app calls.
        if (start.serverAddress.length() > 0) {
            PathHolder.currentPath = start.serverAddress;
            ServerConfig.serverBaseUrl = start.serverAddress;
        }
        XGPushManager.registerPush(start.getApplicationContext());
        Log.i("test", "AppStart: registerPush");
        // wait longer before continuing when no address is stored
        if (start.serverAddress.length() == 0) {
            try {
                // The six-second wait happens only on this path, and the thread running this task
                // blocks for the whole time.
                Thread.sleep(6000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (MainHomeActivity.instance != null) {
            MainHomeActivity.instance.finish();
        }
        PushService.register(start);
        Intent intent = new Intent(start, MainLoginActivity.class);
        intent.putExtra("isLogout", "0");
        start.startActivity(intent);
    }
}
