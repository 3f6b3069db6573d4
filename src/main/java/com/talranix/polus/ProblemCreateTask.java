/*
 * Runs the upload in the background and reports back through the activity's dialog, buttons and
 * result. Any exception, or a null compressed file, yields null, which onPostExecute treats as
 * failure.
 */
package com.talranix.polus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import app.api.ProblemApi;
import app.model.Problem;

import java.io.File;

/**
 * Sends the report, with a compressed copy of the photo when one was chosen (submitProblem
 * deletes the copy).
 */
class ProblemCreateTask extends AsyncTask<Problem, Void, Problem> {
	final ProblemCreateActivity activity;

	ProblemCreateTask(ProblemCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Problem doInBackground(Problem... params) {
		try {
			// An empty photoPath sends the problem alone, with 0 and no file.
			if (activity.photoPath.length() == 0) {
				return ProblemApi.submitProblem(params[0], 0, null);
			}
			File file = activity.imageSaver.compressToFile(activity.photoPath, 1);
			return file == null ? null : ProblemApi.submitProblem(params[0], 1, file);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Problem result) {
		activity.progressDialog.dismiss();
		if (result != null) {
			Toast.makeText(activity, "事故上报成功", Toast.LENGTH_LONG).show();
			SharedPreferences.Editor editor = activity.getSharedPreferences("ProblemSend", Context.MODE_PRIVATE).edit();
			editor.putString("isSuccess", "1");
			// RESULT_OK is set only when the flag was written; the activity finishes either way.
			if (editor.commit()) {
				activity.setResult(Activity.RESULT_OK);
			}
			activity.finish();
		} else {
			// The buttons disabled in send are re-enabled so that the user can retry.
			activity.sendButton.setClickable(true);
			activity.returnButton.setClickable(true);
			Toast.makeText(activity, "事故上报失败，请重试", Toast.LENGTH_LONG).show();
		}
	}
}
