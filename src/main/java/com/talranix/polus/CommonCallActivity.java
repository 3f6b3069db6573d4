/*
 * Small contact sheet driven by the extras userName, phone, isSign, signDate and userID. It shows
 * the name, the phone and an optional sign-in line. Any button then dials, texts or opens the chat
 * with the contact and closes the sheet.
 */
package com.talranix.polus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

// 联系某人：拨打电话、发送短信、发送消息或取消
public class CommonCallActivity extends BaseActivity implements View.OnClickListener {
	private String phone;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_call);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		// A missing phone becomes empty, so the tel: and smsto: URIs never contain null.
		if (phone == null) phone = "";
		((TextView) findViewById(R.id.tvCommonCallName)).setText(intent.getStringExtra("userName"));
		((TextView) findViewById(R.id.tvCommonCallPhone)).setText(phone);
		// isSign "-1": no sign-in to show; "1" signed at signDate; otherwise not signed
		String isSign = intent.getStringExtra("isSign");
		if (isSign != null && !isSign.equals("-1")) {
			TextView sign = (TextView) findViewById(R.id.tvCommonCallSign);
			sign.setText(isSign.equals("1") ? "签到时间：" + intent.getStringExtra("signDate") : "未签到");
			sign.setVisibility(View.VISIBLE);
		}
		// The in-app message needs a user of the app: no "userID", or "0" for a typed contact, hides it.
		userId = intent.getStringExtra("userID");
		if (userId != null && !userId.equals("0")) {
			findViewById(R.id.btnCommonCallMessage).setVisibility(View.VISIBLE);
			findViewById(R.id.btnCommonCallMessage).setOnClickListener(this);
		}
		findViewById(R.id.btnCommonCallDial).setOnClickListener(this);
		findViewById(R.id.btnCommonCallSms).setOnClickListener(this);
		findViewById(R.id.btnCommonCallCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnCommonCallDial) {
			// ACTION_DIAL only fills in the dialer; the user still places the call, so no call
			// permission is needed.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		} else if (v.getId() == R.id.btnCommonCallSms) {
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
		} else if (v.getId() == R.id.btnCommonCallMessage) {
			// userName is read again from the launching intent, since no field keeps it.
			startActivity(new Intent(this, MessageChatActivity.class).putExtra("userId", userId)
					.putExtra("userName", getIntent().getStringExtra("userName")));
		}
		// finish runs for every button, cancel included, so the sheet closes after any choice.
		finish();
	}
}
