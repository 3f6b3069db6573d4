/*
 * Monitors sign-in for an organisation and a day, chosen with a spinner and a date picker. A task
 * can then be opened to see its signed and unsigned people. Each view first draws from the store;
 * then a worker downloads from SignApi, saves, and posts back through handler to redraw from the
 * store. Because the organisation, date or task can change during a download, each callback
 * redraws only if its own values are still current. The detail view is the same activity with the
 * task layout hidden; a non-null currentTask marks it, and onBackPressed relies on that.
 */
package com.talranix.polus;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.SignApi;
import app.db.OrgInfoReader;
import app.db.SignQuery;
import app.model.CourseInfo;
import app.model.SignManageTask;
import app.model.SignManageTaskDetail;

// 签到监控：某组织某天的签到任务及已签、未签人数；任务下的已签与未签人员
public class SignManageActivity extends BaseActivity {
	List orgs = new ArrayList();
	List tasks = new ArrayList();
	List people = new ArrayList();
	/**
	 * A yyyy-MM-dd string for the listed day; the date picker parses it back by splitting on "-".
	 */
	String date;
	/**
	 * "1" lists signed people and "0" unsigned ones; openTask resets it to "1".
	 */
	String isSigned = "1";
	/**
	 * Non-null exactly while the detail view is shown.
	 */
	SignManageTask currentTask;
	Spinner orgSpinner;
	TextView dateText, titleText, signedTab, unsignedTab;
	ListView taskList, detailList;
	View tasksLayout, detailLayout;
	final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_manage);
		orgSpinner = (Spinner) findViewById(R.id.spnSignManageOrg);
		dateText = (TextView) findViewById(R.id.tvSignManageDate);
		titleText = (TextView) findViewById(R.id.tvSignManageTitle);
		signedTab = (TextView) findViewById(R.id.tvSignManageSigned);
		unsignedTab = (TextView) findViewById(R.id.tvSignManageUnsigned);
		taskList = (ListView) findViewById(R.id.lvSignManage);
		detailList = (ListView) findViewById(R.id.lvSignManageDetail);
		tasksLayout = findViewById(R.id.llSignManageTasks);
		detailLayout = findViewById(R.id.llSignManageDetail);
		// Today's date in the device's default time zone.
		date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		dateText.setText(date);
		findViewById(R.id.btnSignManageReturn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		dateText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// DatePickerDialog months start at 0, so the stored month is lowered by one here
				// and raised by one in onDateSet. For example, a stored month of 03 opens the
				// picker on month index 2.
				String[] ymd = date.split("-");
				new DatePickerDialog(SignManageActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// Zero-padding keeps the format identical to the initial date, so split
						// and equals keep working.
						setDate(String.format("%04d-%02d-%02d", year, month + 1, day));
					}
				}, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2])).show();
			}
		});
		orgSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Every selection reloads the tasks of the selected organisation for the current
				// date.
				loadTasks();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openTask((SignManageTask) tasks.get(position));
			}
		});
		detailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// people holds exactly the rows of the active tab, so the position matches the
				// person tapped.
				callPerson((SignManageTaskDetail) people.get(position));
			}
		});
		signedTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isSigned = "1";
				showPeople();
			}
		});
		unsignedTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isSigned = "0";
				showPeople();
			}
		});
		// Stored organisations show first, and the download below refreshes them.
		showOrgs();
		final Context ctx = getApplicationContext();
		new Thread() {
			public void run() {
				List list = SignApi.getManageOrgs();
				if (list != null)
					OrgInfoReader.saveOrgs(ctx, list, 0);
				handler.post(new Runnable() {
					public void run() {
						showOrgs();
					}
				});
			}
		}.start();
	}

	/** The watched organisations (OrgInfo type 0) into the spinner, keeping the chosen one. */
	final void showOrgs() {
		// Read before orgs is replaced, so the selection follows the same courseId into the new
		// list. If that id is gone, the first entry is selected.
		String chosen = currentOrgId();
		orgs = OrgInfoReader.listOrgs(getApplicationContext(), 0);
		List names = new ArrayList();
		int selection = 0;
		for (int i = 0; i < orgs.size(); i++) {
			names.add(((CourseInfo) orgs.get(i)).courseName);
			if (((CourseInfo) orgs.get(i)).courseId.equals(chosen))
				selection = i;
		}
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		orgSpinner.setAdapter(adapter);
		orgSpinner.setSelection(selection);
		loadTasks();
	}

	final String currentOrgId() {
		int position = orgSpinner.getSelectedItemPosition();
		// An empty spinner reports position -1, so the result is the empty string and loadTasks
		// skips the download.
		return position >= 0 && position < orgs.size() ? ((CourseInfo) orgs.get(position)).courseId : "";
	}

	final void setDate(String newDate) {
		date = newDate;
		dateText.setText(date);
		loadTasks();
	}

	/** The stored tasks of the organisation and day at once, then the server's. */
	final void loadTasks() {
		// orgId and day are captured so the callback can tell whether the user has moved on.
		final String orgId = currentOrgId();
		final String day = date;
		// Stored tasks are drawn at once, even when no organisation is selected.
		showTasks(orgId, day);
		if (orgId.length() == 0)
			return;
		final Context ctx = getApplicationContext();
		new Thread() {
			public void run() {
				List list = SignApi.getSignManageTasks(orgId, day);
				if (list != null)
					SignQuery.saveSignManageTasks(ctx, list, day, orgId);
				handler.post(new Runnable() {
					public void run() {
						// Stale results are not drawn if the organisation or date changed
						// meanwhile; they are still saved, and the newer loadTasks draws its own.
						if (orgId.equals(currentOrgId()) && day.equals(date))
							showTasks(orgId, day);
					}
				});
			}
		}.start();
	}

	final void showTasks(String orgId, String day) {
		// tasks is replaced on every draw and the click listener indexes it, so it always matches
		// the rows of the new adapter.
		tasks = SignQuery.getSignManageTasks(getApplicationContext(), orgId, day);
		List rows = new ArrayList();
		for (int i = 0; i < tasks.size(); i++) {
			SignManageTask task = (SignManageTask) tasks.get(i);
			rows.add(row(task.taskName + "  " + task.beginTime + "-" + task.endTime, "教师：" + task.teacherName
					+ "  已签到：" + task.signinCount + "  未签到：" + task.unsigninCount));
		}
		taskList.setAdapter(adapter(rows));
	}

	final void openTask(final SignManageTask task) {
		currentTask = task;
		// Every task opens on the signed tab.
		isSigned = "1";
		titleText.setText(task.taskName);
		tasksLayout.setVisibility(View.GONE);
		detailLayout.setVisibility(View.VISIBLE);
		showPeople();
		final Context ctx = getApplicationContext();
		new Thread() {
			public void run() {
				List list = SignApi.getSignManageTaskDetails(task.id);
				if (list != null)
					SignQuery.saveSignManageTaskDetails(ctx, list, task.id);
				handler.post(new Runnable() {
					public void run() {
						// This is an identity check. A later openTask, or a return to the list
						// that sets currentTask to null, makes this callback skip the redraw.
						if (currentTask == task)
							showPeople();
					}
				});
			}
		}.start();
	}

	final void showPeople() {
		Context ctx = getApplicationContext();
		// Both counts are reread from the store on every draw, so the tab titles follow the latest
		// saved details.
		int signed = SignQuery.getSignManageTaskDetails(ctx, currentTask.id, "1").size();
		int unsigned = SignQuery.getSignManageTaskDetails(ctx, currentTask.id, "0").size();
		signedTab.setText("已签到(" + signed + ")");
		unsignedTab.setText("未签到(" + unsigned + ")");
		signedTab.setTextColor(isSigned.equals("1") ? Color.BLUE : Color.DKGRAY);
		unsignedTab.setTextColor(isSigned.equals("0") ? Color.BLUE : Color.DKGRAY);
		// people follows the active tab, which keeps detailList positions aligned with callPerson.
		people = SignQuery.getSignManageTaskDetails(ctx, currentTask.id, isSigned);
		List rows = new ArrayList();
		for (int i = 0; i < people.size(); i++) {
			SignManageTaskDetail person = (SignManageTaskDetail) people.get(i);
			// Signed rows show the date, the way label and the address; unsigned rows show the
			// phone.
			rows.add(row(person.userName + "  " + person.userNumber, person.isSigned.equals("1") ? person.signinDate + "  "
					+ SignMainActivity.wayText(person.signinWay) + "  " + person.signinAddress : person.phone));
		}
		detailList.setAdapter(adapter(rows));
	}

	final void callPerson(SignManageTaskDetail person) {
		Intent intent = new Intent(this, CommonCallActivity.class);
		intent.putExtra("userName", person.userName);
		intent.putExtra("phone", person.phone);
		intent.putExtra("signDate", person.signinDate);
		intent.putExtra("isSign", person.isSigned);
		intent.putExtra("userID", person.userId);
		// userType "2" and IsProblem 0 are fixed values for every call from this screen.
		intent.putExtra("userType", "2");
		intent.putExtra("IsProblem", 0);
		startActivity(intent);
	}

	private static Map row(String first, String second) {
		Map row = new HashMap();
		row.put("1", first);
		row.put("2", second);
		return row;
	}

	private SimpleAdapter adapter(List rows) {
		return new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "1", "2" },
				new int[] { android.R.id.text1, android.R.id.text2 });
	}

	@Override
	public void onBackPressed() {
		// In the detail view, Back returns to the task list and calls loadTasks, which redraws
		// from the store and downloads again.
		if (currentTask != null) {
			currentTask = null;
			titleText.setText("签到监控");
			detailLayout.setVisibility(View.GONE);
			tasksLayout.setVisibility(View.VISIBLE);
			loadTasks();
		} else {
			super.onBackPressed();
		}
	}
}
