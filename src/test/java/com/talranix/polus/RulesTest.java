/*
 * Each test pins one rule in a different part of the app: comparators, week numbers from the
 * semester start, and URL encoding of leave requests. Others cover the leave cache, the roster
 * refresh, adapter row recycling, a status label, picture saving and network detection. A fresh
 * SchoolServer backs each test, with a semester set around today and LeaveTest's Monday set to
 * today. tearDown clears the spinner property one test sets, so it cannot leak into other tests.
 */
package com.talranix.polus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import app.adapter.*;
import app.api.LeaveApi;
import app.db.LeaveCache;
import app.model.*;
import app.sort.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import java.util.function.BiFunction;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import school.SchoolServer;
import utility.DateUtils;
import utility.NetworkUtils;

/** Rules the jobs rest on, each mended in the first commit's code. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private SchoolServer server;
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// Sets a semester around today and makes today LeaveTest's Monday, so leaves sent by
		// LeaveTest.send fall inside it.
		TestSupport.semesterAround(server, Calendar.getInstance());
		LeaveTest.monday = Calendar.getInstance();
	}

	@After
	public void tearDown() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
		server.stop();
	}

	@Test
	public void comparatorsGiveZeroForEqualKeys() {
		AttendanceRecord r = new AttendanceRecord();
		r.date = "2026-10-12";
		r.createTime = "2026-10-12 08:00:00";
		StudentInfo s = new StudentInfo();
		s.number = "20260001";
		s.sortOrder = "3";
		// Comparing an object with itself must give 0, as the Comparator contract requires for
		// equal keys.
		assertEquals(0, new DateStringComparator().compare(r, r));
		assertEquals(0, new ReverseDateComparator().compare(r, r));
		assertEquals(0, new EntryIdComparator().compare(s, s));
		assertEquals(0, new EntryOrderComparator().compare(s, s));
	}

	/** A semester from Wednesday 2026-09-02: its week 1 ends on Sunday 09-06, whatever the default locale. */
	@Test
	public void weeksCountFromTheSemestersMondayInAnyLocale() {
		Locale old = Locale.getDefault();
		// The US locale starts weeks on Sunday, so a locale-based count would put 09-06 into week
		// 2; the count must still end week 1 on that Sunday.
		Locale.setDefault(Locale.US);
		try {
			// Set as the semester's first and last day, as the javadoc's example describes.
			TextHolder.secondaryText = "2026-09-02";
			TextHolder.tertiaryText = "2027-01-31";
			assertEquals("星期三", DateUtils.getWeekdayName(DateUtils.parseDate("yyyy-MM-dd", "2026-09-02")));
			assertEquals(1, DateUtils.getWeekNumber("2026-09-06"));
			assertEquals(2, DateUtils.getWeekNumber("2026-09-07"));
		} finally {
			Locale.setDefault(old);
		}
	}

	@Test
	public void leaveCommentsAndSearchesAreUrlEncoded() throws Exception {
		TestSupport.login("stu1");
		String id = LeaveTest.send("一", null).id;
		TestSupport.login("tea1");
		// The comment holds a space and an ampersand; unencoded, the & would split the form
		// parameter and cut the stored comment short.
		LeaveApi.refuseLeaveByTeacher(id, "好 & 快");
		assertEquals("好 & 快", server.find("leaves", "reason", "一").getJSONArray("courses").getJSONObject(0).getString("comment"));
		TestSupport.login("man1");
		// The server's store is edited under its own lock.
		synchronized (server.data) {
			server.find("users", "account", "stu1").put("name", "Zhang San");
		}
		// A name with a space must reach the search unchanged to match exactly one leave.
		assertEquals(1, LeaveApi.getManagerOrderLeaves("0", "Zhang San", "", "", "3001", "0", "1", "50").size());
	}

	@Test
	public void studentsLeaveListIsCached() {
		TestSupport.login("stu1");
		LeaveTest.send("一", null);
		LeaveTest.openList();
		// Opening the list must leave the one sent leave in the local cache.
		assertEquals(1, LeaveCache.getCachedLeaves(ctx, "").size());
	}

	@Test
	public void fullUpdateChoiceFetchesTheRosterAgain() throws Exception {
		// Makes Robolectric's spinners honour selections; tearDown clears the property again.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		TestSupport.login("man1");
		ClassAttenControlStuActivity stu = Robolectric.buildActivity(ClassAttenControlStuActivity.class,
				new Intent().putExtra("orgId", "111")).setup().get();
		TestSupport.waitFor(() -> stu.adapter != null && stu.adapter.getCount() == 2);
		// A copy of stu2 with a new id, account and student number is added, so only a fresh fetch
		// can show three students.
		synchronized (server.data) {
			server.list("users").put(new JSONObject(server.find("users", "account", "stu2").toString())
					.put("id", "1009").put("account", "stu9").put("studentNo", "20260009"));
		}
		// Position 2 is the full-update entry; the wait then needs all three students.
		stu.spinner.getOnItemSelectedListener().onItemSelected(stu.spinner, null, 2, 2); // 全部更新
		TestSupport.waitFor(() -> stu.adapter.getCount() == 3);
	}

	/** Row 1 drawn into row 0's recycled view looks as when drawn afresh. */
	static void recycles(BiFunction<Integer, View, View> row, int id) {
		// Row 0 is drawn first and passed in as convertView for row 1. If the view kept row 0's
		// colour or size, it would differ from the freshly drawn row 1.
		TextView fresh = row.apply(1, null).findViewById(id), reused = row.apply(1, row.apply(0, null)).findViewById(id);
		assertEquals(fresh.getCurrentTextColor(), reused.getCurrentTextColor());
		// A delta of 0 makes the size comparison exact.
		assertEquals(fresh.getTextSize(), reused.getTextSize(), 0);
	}

	static AttendanceStatRecord mark(String type) {
		AttendanceStatRecord r = new AttendanceStatRecord();
		// Same day for both marks, in yyyyMMdd form; only the absence type differs.
		r.day = "20261012";
		r.absenceType = type;
		return r;
	}

	static StudentInfo named(String name) {
		StudentInfo s = new StudentInfo();
		s.name = name;
		return s;
	}

	@Test
	public void recycledRowsResetColourAndSize() {
		// Two different absence types, so the two rows are styled differently and a stale style
		// would show.
		List marks = Arrays.asList(mark("旷课"), mark("迟到"));
		AttenControlDetailAdapter detail = new AttenControlDetailAdapter(ctx, marks);
		recycles((i, v) -> detail.getView(i, v, null), R.id.tvCACDetailListAttendance);
		AttenControlStuDetailAdapter one = new AttenControlStuDetailAdapter(ctx, marks);
		recycles((i, v) -> one.getView(i, v, null), R.id.tvCACStuDetailListAttendance);

		// One course has two classes and the other one, so their titles differ.
		CourseSchedule two = new CourseSchedule(), single = new CourseSchedule();
		two.classes.addAll(Arrays.asList(named("1班"), named("2班")));
		single.classes.add(named("3班"));
		ClassListAdapter courses = new ClassListAdapter(ctx);
		courses.setCourses(new ArrayList(Arrays.asList(two, single)));
		recycles((i, v) -> courses.getView(i, v, null), R.id.tvClassTitle);

		AttendanceExpandableAdapter groups = new AttendanceExpandableAdapter(ctx);
		// A long group name and a short one, each with an empty child list.
		groups.setData(new ArrayList(Arrays.asList("计算机科学与技术专业二〇二六级一班", "1班")),
				new ArrayList(Arrays.asList(new ArrayList(), new ArrayList())), new ArrayList(), "");
		recycles((i, v) -> groups.getGroupView(i, false, v, null), R.id.tvCommonListTitle);
	}

	@Test
	public void courseDetailLabelsCodeFiveNormal() {
		TextHolder.secondaryText = "2026-09-02";
		TextHolder.tertiaryText = "2027-01-31";
		AttendanceRecord r = new AttendanceRecord();
		r.date = "20261012";
		// Status code 5 is given a date inside the semester set just above.
		r.status = "5";
		r.student = new StudentInfo();
		View row = new CourseDetailAdapter(ctx, Arrays.asList(r)).getView(0, null, null);
		assertEquals("正常", TestSupport.text(row, R.id.tvCourseDetailStatus));
	}

	@Test
	public void savingALocalPictureReadsItsFile() throws Exception {
		TestSupport.login("stu1");
		File f = File.createTempFile("pic", ".png");
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", f);
		RecordItem item = new RecordItem();
		// The item names a local file path and the screen is opened with type 0; saving must put
		// exactly one file into the app's external pictures directory.
		item.itemName = f.getPath();
		BigPictureActivity a = Robolectric.buildActivity(BigPictureActivity.class,
				new Intent().putExtra("images", new ArrayList(Arrays.asList(item))).putExtra("type", 0)).setup().get();
		a.findViewById(R.id.btnPictureSave).performClick();
		assertEquals(1, a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles().length);
	}

	/** A device without a cellular radio, on Wi-Fi, has a network. */
	@Test
	public void wifiWithoutACellularRadioIsANetwork() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// No mobile network info exists at all, as on a device without a cellular radio; only
		// Wi-Fi is connected and active.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		assertTrue(NetworkUtils.isNetworkAvailable(Robolectric.buildActivity(Activity.class).get()));
	}
}
