package com.talranix.polus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

// 联系某人：拨打电话、发送短信或取消
public class CommonCallActivity extends BaseActivity implements View.OnClickListener {
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_call);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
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
		findViewById(R.id.btnCommonCallDial).setOnClickListener(this);
		findViewById(R.id.btnCommonCallSms).setOnClickListener(this);
		findViewById(R.id.btnCommonCallCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnCommonCallDial) {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		} else if (v.getId() == R.id.btnCommonCallSms) {
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
		}
		finish();
	}
}
