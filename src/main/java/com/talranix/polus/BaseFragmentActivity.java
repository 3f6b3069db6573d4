/*
 * Base for sliding-menu screens that sends the user back to the start screen whenever the session
 * token is null or empty, checked in onCreate and onRestart. goToAppStart finishes every activity
 * registered with SysApplication, then the home screen or, if there is none, the push service,
 * then any old AppStart, and launches a new AppStart. An activity that passes the onCreate check
 * is registered and is removed again in onDestroy. onStart, onDestroy and goToAppStart all reset
 * restartState to 0, so onRestart, which runs before onStart, only sees a 1 that was set while the
 * activity was stopped.
 */
package com.talranix.polus;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;

import app.model.UserSession;
import socket.tf.PushService;
import utility.SysApplication;

public class BaseFragmentActivity extends SlidingFragmentActivity{
	
	/**
	 * Created and registered in each onStart for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in
	 * onStop, so it receives broadcasts only while the activity is started.
	 */
	CloseDialogReceiver closeDialogReceiver;
	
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
			// The push service is stopped only when no home screen instance exists; otherwise it
			// is not touched here.
			if(PushService.isRunning()) PushService.stop(getApplicationContext());
		}
		if(AppStart.instance!=null) {
			AppStart.instance.finish();
			// Clearing the static reference keeps later checks from finishing an instance that has
			// already been finished.
			AppStart.instance = null;
		}
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), AppStart.class);
		startActivity(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(UserSession.token == null || UserSession.token.length()==0){
			goToAppStart();
			// With an empty token the activity finishes itself and is never added to
			// SysApplication.
			finish();
		}
		else
		SysApplication.getInstance().addActivity(this);
		
	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    restartState = 0;
	    SysApplication.getInstance().removeActivity(this);
	} 
	@Override
	protected void onRestart() {
		super.onRestart();
		if(UserSession.token == null || UserSession.token.length()==0){
			goToAppStart();
		}
		else{
			// A value of 1 restarts the push service if it stopped and reloads the home screen;
			// without a home screen, every registered activity is finished instead.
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
		restartState = 0;
		closeDialogReceiver = new CloseDialogReceiver(this);
		registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		if(closeDialogReceiver!=null)	unregisterReceiver(closeDialogReceiver);
	}

}
