/*
 * Base for tab-host screens with the same token check, app restart and restartState handling as
 * the sliding-menu base. Here the check runs in onStart and onRestart rather than in onCreate, and
 * these activities are not registered with SysApplication. The close-dialog receiver lives from
 * onStart to onStop. Because onRestart runs before onStart, a 1 that was set in restartState while
 * the activity was stopped is still there when onRestart reads it.
 */
package com.talranix.polus;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;

import app.model.UserSession;
import socket.tf.PushService;
import utility.SysApplication;

public class BaseTabActivity extends TabActivity {
	
	/**
	 * Created and registered in each onStart and unregistered in onStop.
	 */
	TabCloseDialogReceiver closeDialogReceiver;
	protected final Random random = new Random();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	protected int restartState = 0;
	
	// closes all open activities and returns to the start screen
	private void goToAppStart() {
		restartState = 0;
		SysApplication.getInstance().finishAll();
		if(MainHomeActivity.instance!=null){
			MainHomeActivity.instance.finish();
		}
		else{
			if(PushService.isRunning()) PushService.stop(getApplicationContext());
		}
		// The static reference is cleared so later checks do not see the finished start screen.
		if(AppStart.instance!=null) {
			AppStart.instance.finish();
			AppStart.instance = null;
		}
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), AppStart.class);
		startActivity(intent);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		if(UserSession.token == null || UserSession.token.length()==0){
			goToAppStart();
		}
		else{
			if(restartState == 1){
				restartState = 0;
				if(MainHomeActivity.instance!=null){
					if(!PushService.isRunning())  PushService.start(getApplicationContext());
					MainHomeActivity.instance.refreshData();
					MainHomeActivity.instance.reload();
				}
				else SysApplication.getInstance().finishAll();
			}
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		// The reset happens before the token check, so a 1 set while stopped is only seen by
		// onRestart and never carried into the next stop.
		restartState = 0;
		closeDialogReceiver = new TabCloseDialogReceiver(this);
		registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		// Runs on every start, including the first, because this class has no token check in
		// onCreate.
		if(UserSession.token == null || UserSession.token.length()==0){
			goToAppStart();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if(closeDialogReceiver!=null)	unregisterReceiver(closeDialogReceiver);
		
	}

}
