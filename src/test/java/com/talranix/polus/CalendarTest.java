/*
 * Robolectric tests of the school calendar screens against a local test server, logged in as a
 * student of class 111. The helpers read the month grid shown by the activity's ViewFlipper: cell
 * finds a day's view by formatting each adapter item, info reads that cell's second child, and
 * event expects exactly one event row below the grid. The tests step the month view to fixed
 * months and check day labels and events, check in which months a stored multi-month schedule is
 * returned, and check that the year page loads its HTML and reloads after the server data changes.
 */
package com.talranix.polus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import app.model.MenuTitles;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	private SchoolServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.login("stu1"); // class 111
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The cell of a day (yyyy-MM-dd) of the month shown. */
	static LinearLayout cell(AppSchCalendarActivity a, String day) {
		// The flipper's current child is the grid of the month on screen; the grids of other
		// months are not searched.
		GridView grid = (GridView) a.viewFlipper.getCurrentView();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Grid items are dates; each one is formatted and compared with the yyyy-MM-dd string
			// asked for.
			if (new SimpleDateFormat("yyyy-MM-dd").format(grid.getAdapter().getItem(i)).equals(day))
				return (LinearLayout) grid.getAdapter().getView(i, null, grid);
		}
		// Null when the day is not in the shown grid; info would then fail on the null cell.
		return null;
	}

	static String info(AppSchCalendarActivity a, String day) {
		// Child 1 of a cell holds the day's schedule or holiday label, empty when the day has
		// none.
		return ((TextView) cell(a, day).getChildAt(1)).getText().toString();
	}

	static String event(AppSchCalendarActivity a) {
		ListView list = (ListView) a.findViewById(R.id.lvAppSchCalendarEvents);
		// Each tested month has exactly one event, so a second row fails here instead of the first
		// being picked silently.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(R.id.tvAppSchCalListContent)).getText().toString();
	}

	@Test
	public void monthShowsSchedulesAndEventsAndTurns() throws Exception {
		AppSchCalendarActivity a = Robolectric.buildActivity(AppSchCalendarActivity.class, TestSupport.openTile(MenuTitles.menuSchoolMap)).setup().get();
		// Waits for the stored max month id to reach "3", which this test takes as the end of the
		// background calendar download.
		TestSupport.waitFor(() -> app.db.CalendarRepo.getMaxMonthId(a).equals("3"));
		Calendar now = Calendar.getInstance();
		// Month distance from today to the target month, each counted as year*12 plus the
		// zero-based Calendar.MONTH, where 8 is the ninth month; a today four months later gives 4
		// presses of Prev.
		int months = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - (2026 * 12 + 8);
		// Only one of the two loops runs, depending on whether today lies after or before the
		// target month.
		for (; months > 0; months--) a.findViewById(R.id.btnAppSchCalendarPrev).performClick();
		for (; months < 0; months++) a.findViewById(R.id.btnAppSchCalendarNext).performClick();

		TextView title = (TextView) a.findViewById(R.id.tvAppSchCalendarMonth);
		assertEquals("2026年09月", title.getText().toString());
		assertEquals("开学典礼", info(a, "2026-09-01"));
		assertEquals("军训", info(a, "2026-09-09"));
		// A day with no schedule of this class shows an empty label.
		assertEquals("", info(a, "2026-09-10"));
		assertEquals("", info(a, "2026-09-15")); // class 112's
		// The plain day's background differs from the frame colour; the cast relies on cells
		// having a ColorDrawable background.
		assertNotEquals(a.getResources().getColor(R.color.frame),
				((ColorDrawable) cell(a, "2026-09-10").getBackground()).getColor());
		assertEquals("迎新 新生报到与迎新活动", event(a));

		// Prev and Next change the title, the grid and the event list together.
		a.findViewById(R.id.btnAppSchCalendarPrev).performClick();
		assertEquals("2026年08月", title.getText().toString());
		assertEquals("暑假", info(a, "2026-08-20"));
		assertEquals("返校 老生返校注册", event(a));

		a.findViewById(R.id.btnAppSchCalendarNext).performClick();
		a.findViewById(R.id.btnAppSchCalendarNext).performClick();
		assertEquals("2026年10月", title.getText().toString());
		assertEquals("国庆", info(a, "2026-10-03"));
		assertEquals("运动会 秋季田径运动会", event(a));
	}

	@Test
	public void aScheduleIsListedInEachMonthItSpansAndNoOther() {
		// One schedule spanning three months; recordStatus and recordNote hold its first and last
		// day, and the expected months below follow from them.
		app.model.RecordInfo r = new app.model.RecordInfo();
		r.recordName = "9";
		r.recordCode = r.recordDate = "寒假";
		r.recordStatus = "2026-12-20";
		r.recordNote = "2027-02-10";
		r.recordOwner = "2";
		android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
		// Saved straight into the repository, with no activity or server involved.
		app.db.CalendarRepo.saveDaySchedules(ctx, java.util.Arrays.asList(r), "0");
		String shown = "";
		for (String m : new String[] {"2026-11", "2026-12", "2027-01", "2027-02", "2027-03", "2027-12"})
			shown += app.db.CalendarRepo.getDaySchedules(ctx, m.substring(0, 4), m.substring(5)).size();
		// Returned for the start month, the month between and the end month only; the month
		// before, the month after and the same month a year later get none.
		assertEquals("011100", shown);
	}

	@Test
	public void yearViewShowsTheYearsEvents() throws Exception {
		AppSchCalendarActivity cal = Robolectric.buildActivity(AppSchCalendarActivity.class, TestSupport.openTile(MenuTitles.menuSchoolMap)).setup().get();
		// The year button starts the year page; shadowOf records the intent instead of launching
		// it.
		cal.findViewById(R.id.btnAppSchCalendarYear).performClick();
		Intent intent = shadowOf(cal).getNextStartedActivity();
		assertEquals(AppSchCalCharActivity.class.getName(), intent.getComponent().getClassName());

		AppSchCalCharActivity a = Robolectric.buildActivity(AppSchCalCharActivity.class, intent).setup().get();
		WebView web = (WebView) a.findViewById(R.id.wvAppSchCalCharContent);
		// The year content arrives in the background and is loaded into the WebView as HTML data.
		TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// the current semester (2026-2027学年第一学期, kept at login) gives the year
		assertEquals("2026-2027学年校历", ((TextView) a.findViewById(R.id.tvAppSchCalCharSemester)).getText().toString());
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("2026-2027学年校园大事"));

		// server.data is shared with the server's threads, so it is changed under its lock.
		synchronized (server.data) {
			// A further content entry for the same year, which only a refresh can bring in.
			server.list("yearCalendars").put(new JSONObject().put("ID", 3).put("year", "2026-2027").put("content", "<p>6月 毕业典礼</p>"));
		}
		a.findViewById(R.id.btnAppSchCalCharRefresh).performClick();
		// getLastLoadDataWithBaseURL reflects the newest load, so this passes once the refresh has
		// shown the new entry.
		TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("毕业典礼"));
		a.findViewById(R.id.btnAppSchCalCharReturn).performClick();
		// Return finishes the activity.
		assertTrue(a.isFinishing());
	}
}
