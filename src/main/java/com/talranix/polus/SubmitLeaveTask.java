/*
 * Sends a new leave request to the server off the main thread, then either closes the form or lets
 * the user try again. doInBackground first refills the three TextHolder texts from the server's
 * semesters when any is empty. It then builds the course string, compresses the chosen pictures
 * into upload copies held in activity.tempFiles, and calls LeaveApi with or without those files.
 * onPostExecute dismisses the progress dialog; on a non-null result it records success in the
 * LeaveCreate preferences and finishes the activity.
 */
package com.talranix.polus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.api.DataFetcher;
import app.api.LeaveApi;
import app.db.SchoolDataCache;
import app.model.LeaveRequest;
import app.model.SchoolInfo;
import app.model.TextHolder;

class SubmitLeaveTask extends AsyncTask<LeaveRequest, String, LeaveRequest> {
	final LeaveStudentCreateActivity activity;

	SubmitLeaveTask(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected LeaveRequest doInBackground(LeaveRequest... params) {
		// One empty text is enough to trigger the refill; when the fetch returns nothing, or no
		// current semester is stored, the texts stay as they were.
		if(TextHolder.primaryText.length() == 0 || TextHolder.secondaryText.length() == 0 || TextHolder.tertiaryText.length() == 0)
		{
			List schools = DataFetcher.fetchSemesters();
			if(schools != null && schools.size() > 0)
			{
				SchoolDataCache.saveSemesters(activity.getApplicationContext(), schools);
				SchoolInfo current = SchoolDataCache.loadCurrentSemester(activity.getApplicationContext());
				if(current != null)
				{
					TextHolder.primaryText = current.schoolName;
					TextHolder.secondaryText = current.collegeName;
					TextHolder.tertiaryText = current.className;
				}
			}
		}

		// Each course becomes courseId#classId#teacherId, and the courses are joined by commas
		// with the last comma cut off: two courses give "c1#k1#t1,c2#k2#t2", and no courses give
		// "".
		String courseValue = "";
		if(activity.courseValues != null)
		{
			for(int i = 0; i < activity.courseValues.size(); i++)
				courseValue += activity.courseValues.get(i).courseId + "#" + activity.courseValues.get(i).classId + "#" + activity.courseValues.get(i).teacherId + ",";
			if(courseValue.length() > 0)
				courseValue = courseValue.substring(0, courseValue.length() - 1);
		}

		LeaveRequest result = null;

		if(activity.selectedImages != null && activity.selectedImages.size() > 0)
		{
			activity.tempFiles = new ArrayList<File>();
			for(int i = 0; i < activity.selectedImages.size(); i++) {
				String imgPath = activity.selectedImages.get(i).get("imgPath");
				// Entries of type "1" go through compressImage first; a path that comes back empty
				// adds no file.
				if (activity.selectedImages.get(i).get("type").equals("1"))
					imgPath = activity.compressImage(imgPath);
				if (imgPath.length() > 0) {
					File imgFile = activity.imageSaver.compressToFile(imgPath, 1);
					activity.tempFiles.add(imgFile);
				}
			}
			// The manager's tag, or "" when it has none, is sent together with the manager text.
			result = LeaveApi.createLeaveWithFiles(params[0], courseValue, activity.tempFiles, (activity.managerEdit.getTag() == null ? "" : activity.managerEdit.getTag().toString()), activity.managerEdit.getText().toString());
		}
		else
			result = LeaveApi.createLeave(params[0], courseValue, (activity.managerEdit.getTag() == null ? "" : activity.managerEdit.getTag().toString()), activity.managerEdit.getText().toString());

		return result;
	}

	@Override
	protected void onPostExecute(LeaveRequest result) {
		super.onPostExecute(result);
		activity.progressDialog.dismiss();

		if(result != null)
		{
			Toast.makeText(activity, "创建请假成功", Toast.LENGTH_LONG).show();
			SharedPreferences settings = activity.getSharedPreferences("LeaveCreate", Context.MODE_PRIVATE);
			SharedPreferences.Editor setting_editor = settings.edit();
			setting_editor.putString("isSuccess", "1");
			// The caller learns of success through both the stored "isSuccess" flag and RESULT_OK;
			// a failed commit leaves the result unset, but the activity still finishes.
			if(setting_editor.commit())
				activity.setResult(Activity.RESULT_OK);

			if(activity.tempFiles != null)
				activity.tempFiles.clear();
			activity.finish();
		}
		else
		{
			// Both buttons become clickable again so the form can be submitted once more.
			activity.backButton.setClickable(true);
			activity.submitButton.setClickable(true);
			Toast.makeText(activity, "创建请假失败，请重试", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
	}
}
