/*
 * Builds and updates the home menu grid. refreshItems either builds the tab list through
 * loadMenuItems when authorities are cached, or starts AppMainLoadTask; on later calls it copies
 * the static BadgeCounts values into the existing tabs. loadMenuItems adds one MainTab per
 * permission code that SchoolDataCache reports, pads long lists with blank tabs and binds a new
 * MainTabAdapter to the grid. onMenuItemClick maps a tab title to an activity launch, and several
 * launchers first zero that tab's badge count, refresh the grid and send a refresh broadcast.
 */
package com.talranix.polus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import app.adapter.MainTabAdapter;
import app.db.SchoolDataCache;
import app.model.BadgeCounts;
import app.model.IconResources;
import app.model.MainTab;
import app.model.MenuTitles;
import app.model.ScreenMetrics;
import app.model.UserSession;

import java.util.ArrayList;

/**
 * 主页
 */

public class AppMainActivity extends Activity {

    /**
     * 菜单列表/menu Ui
     */
	private GridView gridView;
    /**
     * 菜单适配器
     */
    private MainTabAdapter menuAdapter;
    /**
     * 菜单列表
     * 主页上各个menu的集合，它存在着menu图片，标题及未读数
     */
    private ArrayList menuItems = new ArrayList();
    int unreadCount = 0;
    int pendingCount = 0;
    int noticeCount = 0;
    /**
     * 主页各个Item的宽度
     */
    int itemWidth = (ScreenMetrics.screenWidth - 10 * 4) / 3;


    /*
    * 构造器
    */
	public AppMainActivity() {
	}

    /**
     * 刷新每个menu上数字和界面
     */
    final void refreshItems() {
    	// An empty list means the tabs were never built; otherwise only the badge numbers are
    	// updated.
    	if (menuItems.size() == 0) {
    		// With no cached authorities the tabs cannot be built yet, so AppMainLoadTask is
    		// started with this activity instead.
    		if (SchoolDataCache.loadAuthorities(getApplicationContext()).size() > 0) {
    			loadMenuItems();
			} else {
		    	//加载数据
		    	new AppMainLoadTask(this).execute();		    	
			}
		} else {
			// loadMenuItems both fills menuItems and creates menuAdapter, so this branch finds the
			// adapter set.
			for (MainTab tab : (ArrayList<MainTab>) menuItems) {
				if (tab.name != null) {
					if (tab.name.equals(MenuTitles.menuSignIn)) {
						tab.unreadCount = BadgeCounts.signInCount;
					} else if (tab.name.equals(MenuTitles.menuMyAttendance)) {
						tab.unreadCount = BadgeCounts.myAttendanceCount;
					} else if (tab.name.equals(MenuTitles.menuSchoolMap)) {
						tab.unreadCount = BadgeCounts.schoolMapCount;
					} else if (tab.name.equals(MenuTitles.menuAccidentReport)) {
						tab.unreadCount = BadgeCounts.accidentReportCount;
					} else if (tab.name.equals(MenuTitles.menuAccidentHandling)) {
						tab.unreadCount = BadgeCounts.accidentHandlingCount;
					} else if (tab.name.equals(MenuTitles.menuLeave)) {
						tab.unreadCount = BadgeCounts.leaveCount;
					} else if (tab.name.equals(MenuTitles.menuCourseLeaveApproval)) {
						tab.unreadCount = BadgeCounts.courseLeaveApprovalCount;
					} else if (tab.name.equals(MenuTitles.menuStudentLeaveApproval)) {
						// The student leave approval tab shows the same leaveCount as the leave
						// tab, so clearing either badge clears both.
						tab.unreadCount = BadgeCounts.leaveCount;
					}
				}
			}
			// Each tab holds its own copy of the count, so the grid shows the new numbers only
			// after this notify.
			menuAdapter.notifyDataSetChanged();
		}	
	}

    /**
     * 加载类TabMenu选择栏具体信息
     */
    final void loadMenuItems() {
    	// Clearing first keeps repeated calls from duplicating tabs.
    	menuItems.clear();
		// A tab appears only when queryExists returns a positive count for its code, and tabs are
		// added in this fixed order.
		if (SchoolDataCache.queryExists(getApplicationContext(), "", "M0210") > 0) {
			menuItems.add(new MainTab(MenuTitles.menuSignIn, IconResources.iconSignIn, BadgeCounts.signInCount));
		}
        if (SchoolDataCache.queryExists(getApplicationContext(), "", "M0211") > 0) {
			menuItems.add(new MainTab(MenuTitles.menuSignMonitor, IconResources.iconSignMonitor, 0));		
		}
		if (SchoolDataCache.queryExists(getApplicationContext(), "", "M0212") > 0) {
			menuItems.add(new MainTab(MenuTitles.menuSignStats, IconResources.iconSignStats, 0));
		}
		// The course table checks M0201 when UserSession.userType is "1" and M0202 for any other
		// value; a null userType throws here.
		if (SchoolDataCache.queryExists(getApplicationContext(), "", (UserSession.userType.equals("1") ? "M0201" : "M0202")) > 0) {
			menuItems.add(new MainTab(MenuTitles.menuCourseTable, IconResources.iconCourse, 0));
		}
		if (SchoolDataCache.queryExists(getApplicationContext(), "", "M0204") > 0) {
			menuItems.add(new MainTab(MenuTitles.menuClassAttendance, IconResources.iconAttendance, 0));
		}
		if (SchoolDataCache.queryExists(getApplicationContext(), "", "M0206") > 0) {
			menuItems.add(new MainTab(MenuTitles.menuAttendanceStats, IconResources.iconStats, 0));
		}
		if (SchoolDataCache.queryExists(getApplicationContext(), "", "M0203") > 0) {
			menuItems.add(new MainTab(MenuTitles.menuMyAttendance, IconResources.iconAttendanceAlt, BadgeCounts.myAttendanceCount));
		}		
		// The map tab is the only one added without a permission check, so the list is never empty
		// after this method and refreshItems later takes its update branch.
		menuItems.add(new MainTab(MenuTitles.menuSchoolMap, IconResources.iconMap, BadgeCounts.schoolMapCount));				
		if (SchoolDataCache.queryExists(getApplicationContext(), "", "M0213") > 0) {
			menuItems.add(new MainTab(MenuTitles.menuAccidentReport, IconResources.iconAccident, BadgeCounts.accidentReportCount));
		}		
		if (SchoolDataCache.queryExists(getApplicationContext(), "", "M0214") > 0) {
			menuItems.add(new MainTab(MenuTitles.menuAccidentHandling, IconResources.iconAccidentHandle, BadgeCounts.accidentHandlingCount));
        }
		if (SchoolDataCache.queryExists(getApplicationContext(), "", "M0224") > 0) {
			menuItems.add(new MainTab(MenuTitles.menuLeave, IconResources.iconLeave, BadgeCounts.leaveCount));
		}
		// M0204 also gates the class attendance tab, so the two tabs appear together or not at
		// all.
		if (SchoolDataCache.queryExists(getApplicationContext(), "", "M0204") > 0) {
			menuItems.add(new MainTab(MenuTitles.menuCourseLeaveApproval, IconResources.iconLeaveThird, BadgeCounts.courseLeaveApprovalCount));
		}		
		if (SchoolDataCache.queryExists(getApplicationContext(), "", "M0222") > 0) {
			menuItems.add(new MainTab(MenuTitles.menuStudentLeaveApproval, IconResources.iconLeaveSecond, BadgeCounts.leaveCount));			
		}
		if (menuItems.size() > 6) {
			int menuCount = menuItems.size();
			// padCount is menuCount rounded down to a multiple of 3, so emptyCount is 6 minus the
			// remainder; e.g. 8 tabs give remainder 2 and emptyCount 4.
			int padCount = 3 * (menuCount / 3);
			int endCount = 6;
			int emptyCount = endCount - (menuCount - padCount);
			// The loop adds 9 minus the remainder blank tabs, so the total is a multiple of 3: 7
			// tabs become 15, 8 become 15, 9 become 18.
			for (int i = 0; i < emptyCount + 3; i++) {
				menuItems.add(new MainTab());
			}
		}
		menuAdapter = new MainTabAdapter(this);
		// gridView must already be bound by bindViews, or this line throws NullPointerException.
		gridView.setAdapter(menuAdapter);
		// The adapter gets the same menuItems list that refreshItems later edits in place before
		// notifying.
		menuAdapter.setItems(menuItems);
	}	

    /**
     * 主页打卡列表标志位
     */
	private void openSign() {
		// Zeroing the static count before refreshItems clears this tab's badge on the grid before
		// the next screen opens.
		BadgeCounts.signInCount = 0;
		refreshItems();
		sendRefreshBroadcast();
		
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), SignMainActivity.class);

		startActivity(intent);
	}

    /**
     * 我的问题列表标志位
     */
	private void openMyProblems() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ProblemMySelfActivity.class);

		// Request code 1 is the only one onActivityResult reacts to, so returning from this screen
		// refreshes the menu.
		startActivityForResult(intent, 1);
	}

    /**
     * 问题列表标志位
     */
	private void openProblemList() {
		BadgeCounts.accidentHandlingCount = 0;
		refreshItems();
		sendRefreshBroadcast();
		
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ProblemListActivity.class);

		startActivity(intent);	
	}

    /**
     * 日历列表标志位
     */
	private void openCalendar() {
		BadgeCounts.schoolMapCount = 0;
		refreshItems();
		sendRefreshBroadcast();
		
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), AppSchCalendarActivity.class);

		startActivity(intent);	
	}

    /**
     * 运行timetable
     */
	private void openTimetable() {
		// Unlike the badge-clearing launchers, this one resets no count and only broadcasts.
		sendRefreshBroadcast();
		
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), AppSchTimetableActivity.class);
		startActivity(intent);
	}

    /**
     * 考勤列表标志位
     */
	private void openAttendance() {
		BadgeCounts.myAttendanceCount = 0;
		refreshItems();
		sendRefreshBroadcast();
		
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ClassAttendanceMineActivity.class);

		startActivity(intent);	
	}

    /**
     * 二级学生界面
     */
	private void openStudentLeave() {
		BadgeCounts.leaveCount = 0;
		refreshItems();
		sendRefreshBroadcast();
		
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), LeaveStuMainActivity.class);

		startActivity(intent);
	}

    /**
     * 二级管理者界面
     */
	private void openManagerLeave() {
		BadgeCounts.leaveCount = 0;
		refreshItems();
		sendRefreshBroadcast();
		
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), LeaveManagerActivity.class);

		startActivity(intent);
	}

    /**
     * 三级教师的请假界面
     */
	private void openTeacherLeave() {
		BadgeCounts.courseLeaveApprovalCount = 0;
		refreshItems();
		sendRefreshBroadcast();
		
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), LeaveTeacherActivity.class);

		startActivity(intent);
	}

    /**
     * 绑定菜单控件
     */
	private void bindViews() {
		gridView = (GridView) findViewById(R.id.gvTab);
	}

    /**
     * 广播数据信息
     */
	private void sendRefreshBroadcast() {
		// Receivers registered for this action string get the extra MsgDataUpdate set to "-2";
		// both strings must match what those receivers expect.
		Intent broadcast = new Intent("com.imu.tft.UDP.MainHomeActivity");
		broadcast.putExtra("MsgDataUpdate", "-2");
        
		sendBroadcast(broadcast);
	}

    /**
     * 点击事件集合
     */
	public void onMenuItemClick(String menuTitle) {
		// equals is called on the argument, so a null title throws NullPointerException, and a
		// title that matches no branch does nothing.
		if (menuTitle.equals(MenuTitles.menuSignIn)) {
			BadgeCounts.signInCount = 0;
			openSign();
		} else if (menuTitle.equals(MenuTitles.menuSignMonitor)) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), SignManageActivity.class);
			startActivity(intent);
		} else if (menuTitle.equals(MenuTitles.menuSignStats)) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), SignControlOrgActivity.class);
			startActivity(intent);
		} else if (menuTitle.equals(MenuTitles.menuCourseTable)) {
			openTimetable();
		} else if (menuTitle.equals(MenuTitles.menuClassAttendance)) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ClassCourseActivity.class);
			startActivity(intent);
		} else if (menuTitle.equals(MenuTitles.menuAttendanceStats)) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ClassSignControlOrgActivity.class);
			startActivity(intent);		
		} else if (menuTitle.equals(MenuTitles.menuMyAttendance)) {
			openAttendance();
		} else if (menuTitle.equals(MenuTitles.menuSchoolMap)) {
			openCalendar();
		} else if (menuTitle.equals(MenuTitles.menuAccidentReport)) {
			openMyProblems();			
		} else if (menuTitle.equals(MenuTitles.menuAccidentHandling)) {
			openProblemList();
		} else if (menuTitle.equals(MenuTitles.menuLeave)) {
			openStudentLeave();
		} else if (menuTitle.equals(MenuTitles.menuStudentLeaveApproval)) {
			openManagerLeave();
		} else if (menuTitle.equals(MenuTitles.menuCourseLeaveApproval)) {
			openTeacherLeave();
		}
	}
	
    /**
     * 从问题上报界面返回后刷新菜单并广播
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		// The refresh runs for request code 1 whatever the resultCode, and any exception from the
		// refresh or the broadcast is discarded.
		if (requestCode == 1) {
			try {
				refreshItems();
				sendRefreshBroadcast();
			} catch (Exception ex) {
				
			}
		}
	}

    /**
     * 生命周期：
     * 功能：获取功能控件/菜单列表/界面显示刷新方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_main);
        bindViews();

        // bindViews has already run, so gridView exists if refreshItems goes on to build the tabs.
        refreshItems();
    }

    /**
     * 主界面的handler
     */
	public Handler uiHandler = new AppMainHandler(this);
}
