/*
 * Shows the school calendar one month at a time: a month grid whose days carry organisation
 * schedules, and the month's events in a list below. Both come from the local CalendarRepo tables.
 * On creation, a single worker thread syncs newer rows from the server and then posts showMonth
 * back so the view catches up. The previous and next buttons shift shownMonth by one month, and
 * every move redraws through showMonth.
 */
package com.talranix.polus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.adapter.CalendarScheduleAdapter;
import app.api.CalendarApi;
import app.calendar.CalendarAdapter;
import app.calendar.CalendarWeekView;
import app.db.CalendarRepo;
import utility.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 校历：月历（每天显示覆盖它的组织日程）与本月事件
 */
public class AppSchCalendarActivity extends BaseActivity {

	//月历翻页
	ViewFlipper viewFlipper;

	//上一月的进入/退出动画
	Animation inAnimation;
	Animation outAnimation;

	//下一月的进入/退出动画
	private Animation nextInAnimation;
	private Animation nextOutAnimation;

	//显示的月份（该月1日）
	private Calendar shownMonth = Calendar.getInstance();

	private TextView monthText;

	//本月的事件
	List monthEvents = new ArrayList();
	private CalendarScheduleAdapter eventAdapter;

	private Handler handler = new Handler();
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_sch_calendar);

		monthText = (TextView) findViewById(R.id.tvAppSchCalendarMonth);
		viewFlipper = (ViewFlipper) findViewById(R.id.vfAppSchCalendar);
		viewFlipper.addView(new CalendarWeekView(this));
		viewFlipper.addView(new CalendarWeekView(this));
		// Offsets are fractions of the parent width. For the previous month, the new page enters
		// from the left (-1 to 0) while the old one leaves to the right (0 to 1); for the next
		// month, the directions are reversed.
		inAnimation = slide(-1, 0);
		outAnimation = slide(0, 1);
		nextInAnimation = slide(1, 0);
		nextOutAnimation = slide(0, -1);

		eventAdapter = new CalendarScheduleAdapter(this, monthEvents);
		((ListView) findViewById(R.id.lvAppSchCalendarEvents)).setAdapter(eventAdapter);

		// Pinning day 1 keeps the month steps exact. Starting on the 31st, adding one month would
		// clamp to a shorter month's last day, and later moves would drift from that day.
		shownMonth.set(Calendar.DAY_OF_MONTH, 1);
		showMonth();

		findViewById(R.id.btnAppSchCalendarPrev).setOnClickListener(new PreviousMonthListener(this));
		findViewById(R.id.btnAppSchCalendarNext).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flipper turns to the other page before the month moves, so showMonth draws
				// the new month on the page that is sliding in.
				viewFlipper.setInAnimation(nextInAnimation);
				viewFlipper.setOutAnimation(nextOutAnimation);
				viewFlipper.showNext();
				moveMonth(1);
			}
		});
		findViewById(R.id.btnAppSchCalendarYear).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), AppSchCalCharActivity.class));
			}
		});
		findViewById(R.id.btnAppSchCalendarReturn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		//同步新的日程与月事件，完成后重显当前月
		executor.submit(new Runnable() {
			public void run() {
				// Each sync reads the largest stored id and passes it both to the server request
				// and to the save. Day schedules are stored before month events.
				String maxId = CalendarRepo.getMaxDayId(getApplicationContext());
				CalendarRepo.saveDaySchedules(getApplicationContext(), CalendarApi.getOrgSchedules(maxId), maxId);
				maxId = CalendarRepo.getMaxMonthId(getApplicationContext());
				CalendarRepo.saveMonthSchedules(getApplicationContext(), CalendarApi.getMonthEvents(maxId), maxId);
				// The handler was created on the main thread with the activity, so the redraw and
				// its view updates run there and not on the worker.
				handler.post(new Runnable() {
					public void run() {
						showMonth();
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		executor.shutdownNow();
		super.onDestroy();
	}

	/**
	 * 上一月
	 */
	void showPreviousMonth() {
		moveMonth(-1);
	}

	/**
	 * Calendar.add carries the year over, so moving -1 from January shows December of the previous
	 * year.
	 */
	private void moveMonth(int months) {
		shownMonth.add(Calendar.MONTH, months);
		showMonth();
	}

	/**
	 * 在当前页上显示 shownMonth 的月历，并读出它的日程与事件
	 */
	private void showMonth() {
		String year = DateUtils.formatDate(shownMonth.getTime(), "yyyy");
		String month = DateUtils.formatDate(shownMonth.getTime(), "MM");
		monthText.setText(year + "年" + month + "月");
		List daySchedules = CalendarRepo.getDaySchedules(getApplicationContext(), year, month);
		// The adapter moves the Calendar it is given, so it gets a copy.
		((CalendarWeekView) viewFlipper.getCurrentView()).setAdapter(
				new CalendarAdapter(this, (Calendar) shownMonth.clone(), daySchedules));
		// The list is cleared and refilled rather than replaced, because it is the object handed
		// to eventAdapter at creation; notifyDataSetChanged then redraws it.
		monthEvents.clear();
		monthEvents.addAll(CalendarRepo.getMonthSchedules(getApplicationContext(), year, month));
		eventAdapter.notifyDataSetChanged();
	}

	private static Animation slide(float fromX, float toX) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		animation.setDuration(300);
		return animation;
	}
}
