/*
 * Hub screen with two entries, activities and news, each with its own unread badge. Opening either
 * entry sets its BadgeCounts value to 0, hides its badge, broadcasts an update, and starts that
 * entry's screen. Both the entry area and its badge lead to the same action through separate
 * listener classes. A result with request code 1 only repeats the update broadcast.
 */
package com.talranix.polus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.BadgeCounts;

public class BroadMainActivity extends Activity {
	
	private RelativeLayout activitiesLayout;
	private RelativeLayout newsLayout;

	TextView activityUnreadText;
	TextView newsUnreadText;
	
	
	/**
	 * Built with the activity at field initialisation; onCreate sends it message 0 after the views
	 * are bound.
	 */
	public Handler handler = new BroadMainBadgeHandler(this);
	
	
	final void openActivities(){
		// The count is cleared before the broadcast goes out, so anything reading BadgeCounts on
		// receipt sees 0.
		BadgeCounts.activityCount = 0;		
		activityUnreadText.setVisibility(View.GONE);
		sendUpdateBroadcast();

		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), StuActivityActivity.class);
		startActivity(intent);
	}
	
	final void openNews(){
		BadgeCounts.newsCount = 0;	
		newsUnreadText.setVisibility(View.GONE);
		sendUpdateBroadcast();

		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), NewsMainActivity.class);
		startActivity(intent);
		
	}
	
	private void initViews(){
		activitiesLayout = (RelativeLayout) findViewById(R.id.rlBroadMainActivity);
		newsLayout = (RelativeLayout) findViewById(R.id.rlBroadMainNews);
		activityUnreadText = (TextView) findViewById(R.id.tvActivityUnRead);
		newsUnreadText = (TextView) findViewById(R.id.tvNewsUnRead);
	}
	
    private void sendUpdateBroadcast(){
		// Sends on the action string shown, with "MsgDataUpdate" set to "-4"; receivers must match
		// both values exactly.
		Intent intent = new Intent("com.imu.tft.UDP.MainHomeActivity");
		intent.putExtra("MsgDataUpdate", "-4");
		sendBroadcast(intent);
	}

	@Override   
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
		switch (requestCode) {   
			case 1:
				// Any exception from the broadcast is swallowed, so a failed update never ends
				// result handling.
				try{
					sendUpdateBroadcast();
				}
				catch(Exception e)
				{   
	
				}
				break;
				
			default:
				break;	   
		}  
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broad_main);

		initViews();
		activitiesLayout.setOnClickListener(new BroadMainActivitiesClickListener(this));
		activityUnreadText.setOnClickListener(new BroadMainActivitiesBadgeClickListener(this));
		newsLayout.setOnClickListener(new BroadMainNewsClickListener(this));
		newsUnreadText.setOnClickListener(new BroadMainNewsBadgeClickListener(this));
		// Sent after initViews so the handler finds the badge views already bound.
		handler.sendEmptyMessage(0);
	}
}
