/*
 * Collects the report fields and checks them in send, then hands a Problem to ProblemCreateTask.
 * That task reads photoPath, imageSaver, progressDialog and both buttons back from this activity.
 * Photos arrive in onActivityResult under request code 3 (the camera writes to
 * ImageFileUtil.cameraImagePath) or 6 (an album pick, resolved to a file path). Problem types come
 * from the local cache or, when that is empty, from ProblemTypeTask.
 */
package com.talranix.polus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import app.adapter.ProblemTypeAdapter;
import app.db.SchoolDataCache;
import app.model.Problem;
import app.model.StatusInfo;
import imagehandler.ImageSaver;
import utility.DialogUtils;
import utility.ImageFileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Reports a problem: type, place, text, contact name and phone, and an optional photo from the
 * camera or the album. On success it sets "ProblemSend"/"isSuccess" to "1", which
 * ProblemMySelfActivity reads to refresh its list.
 */
public class ProblemCreateActivity extends BaseActivity implements View.OnClickListener {
	Spinner typeSpinner;
	ProblemTypeAdapter typeAdapter;
	EditText placeEdit, contentEdit, nameEdit, phoneEdit;
	ImageView photoView;
	Button returnButton, sendButton;
	/** The chosen photo's full path, "" when none. */
	String photoPath = "";
	ImageSaver imageSaver;
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.problem_create);
		typeSpinner = (Spinner) findViewById(R.id.spnProCreateType);
		placeEdit = (EditText) findViewById(R.id.edtProCreatePlace);
		contentEdit = (EditText) findViewById(R.id.edtProCreateContent);
		nameEdit = (EditText) findViewById(R.id.edtProCreateName);
		phoneEdit = (EditText) findViewById(R.id.edtProCreatePhone);
		photoView = (ImageView) findViewById(R.id.imgProCreatePhoto);
		returnButton = (Button) findViewById(R.id.btnProCreateReturn);
		sendButton = (Button) findViewById(R.id.btnProCreateSend);
		returnButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		findViewById(R.id.btnProCreateCamera).setOnClickListener(this);
		findViewById(R.id.btnProCreateAlbum).setOnClickListener(this);
		// ProblemCreateTask uses this to compress the photo before the upload.
		imageSaver = new ImageSaver(getApplicationContext());

		typeAdapter = new ProblemTypeAdapter(this);
		typeSpinner.setAdapter(typeAdapter);
		// Types stored locally come first; without them they are fetched and stored.
		typeAdapter.setItems(new ArrayList(SchoolDataCache.loadProblemTypes(getApplicationContext())));
		if (typeAdapter.getCount() == 0) {
			new ProblemTypeTask(this).execute();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnProCreateReturn) {
			finish();
		} else if (id == R.id.btnProCreateCamera) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to this fixed path. onActivityResult therefore
			// takes the path from the same constant rather than from the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImageFileUtil.cameraImagePath)));
			startActivityForResult(intent, 3);
		} else if (id == R.id.btnProCreateAlbum) {
			// The pick returns a content Uri in the result data, and onActivityResult resolves it
			// to a file path.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 6);
		} else if (id == R.id.btnProCreateSend) {
			send();
		}
	}

	private void send() {
		String content = contentEdit.getText().toString().trim();
		// Only the content is required; place, name and phone may be sent empty.
		if (content.length() == 0) {
			Toast.makeText(this, "请输入事故内容!", Toast.LENGTH_SHORT).show();
			return;
		}
		int position = typeSpinner.getSelectedItemPosition();
		// The position is -1 when nothing is selected, and the type list may still be empty while
		// ProblemTypeTask runs.
		if (position < 0 || position >= typeAdapter.items.size()) {
			Toast.makeText(this, "请选择事故类型!", Toast.LENGTH_SHORT).show();
			return;
		}
		Problem problem = new Problem();
		// The selected type's numeric code is sent as a string.
		problem.typeId = String.valueOf(((StatusInfo) typeAdapter.items.get(position)).code);
		problem.content = content;
		problem.address = placeEdit.getText().toString().trim();
		problem.creatorName = nameEdit.getText().toString().trim();
		problem.phone = phoneEdit.getText().toString().trim();
		// Both buttons stay inert until ProblemCreateTask either re-enables them after a failure
		// or finishes the activity.
		sendButton.setClickable(false);
		returnButton.setClickable(false);
		progressDialog = DialogUtils.showProgressDialog(this, "请稍后", "正在提交事故...");
		new ProblemCreateTask(this).execute(problem);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or pick returns here and keeps the previous photo and preview.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 3) {
			photoPath = ImageFileUtil.cameraImagePath;
		} else if (requestCode == 6 && data != null && data.getData() != null) {
			Uri uri = data.getData();
			photoPath = uri.getPath();
			Cursor cursor = getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					photoPath = cursor.getString(0);
				}
				cursor.close();
			}
		}
		// A small preview of the chosen photo.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 8;
		// inSampleSize 8 decodes at one eighth of the width and height, e.g. a 4000×3000 photo
		// becomes 500×375.
		photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath, opts));
		photoView.setVisibility(View.VISIBLE);
	}
}
