/*
 * Shows the class course list with a this-week or all-weeks filter. onCreate records the activity
 * in a static field, builds the views, the spinner and a four-thread executor, then initLoader
 * submits CourseLoadRunnable on a separate pool. loadCourses optionally refreshes from the remote
 * source and always reads the course cache into courses. applyFilter copies or filters courses
 * into filteredCourses by weekFilter and filterMode, then hands the list to the adapter. startLoad
 * shows a dialog and submits CourseReloadTask, and pulling down runs CourseLoadTask.
 */
package com.talranix.polus;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.adapter.ClassListAdapter;
import app.api.AttendanceDataSource;
import app.api.DataFetcher;
import app.db.AttendanceCache;
import app.db.SchoolDataCache;
import app.model.CourseSchedule;
import app.model.SchoolInfo;
import app.model.TextHolder;

import utility.CommonSelSpinner;
import utility.DialogUtils;

import widget.tf.OnPullDownListener;
import widget.tf.PullDownListView;

public class ClassCourseActivity extends BaseActivity implements OnPullDownListener{
	
	/* widgets **/
	private Button returnButton;
	private ListView courseList;
	private ClassListAdapter courseAdapter;
	private ArrayAdapter spinnerAdapter;
	private PullDownListView pullDownList;
	CommonSelSpinner weekSpinner;
	private FrameLayout spinnerFrame;
	
	TextView weekText;
	private TextView allText;
	
	ProgressDialog loadingDialog;
	
	//message handling
	Handler loadHandler; //initial loading
	Handler refreshHandler;
	
	
	//thread handling
	private ExecutorService executor;
	private static int POOL_SIZE = 4;
	public static int retryCount = 2;
	
	/**
	 * Static, and set in onCreate, so it points at the most recently created instance.
	 */
	public static ClassCourseActivity instance;
	/**
	 * Static and shared; initSpinner clears and refills it.
	 */
	public static ArrayList weekOptions = new ArrayList();
	/**
	 * applyFilter may replace this object with a new list, so read it through the field instead of
	 * keeping an old reference.
	 */
	public ArrayList filteredCourses = new ArrayList();
	/** initialize widgets **/
	private void initViews(){
		weekText = (TextView)findViewById(R.id.tvClassCourseWeek);
		allText = (TextView)findViewById(R.id.tvClassCourseAll);
		returnButton = (Button)findViewById(R.id.btnClassCourseReturn);
		pullDownList = (PullDownListView) findViewById(R.id.lpClassCourse);
		pullDownList.setOnPullDownListener(this);
		pullDownList.setLoadMoreEnabled(false);
		courseList = pullDownList.listView;
		executor = Executors.newFixedThreadPool(POOL_SIZE);
		spinnerFrame = (FrameLayout) findViewById(R.id.frmClassCourse);
		weekSpinner = (CommonSelSpinner) findViewById(R.id.spnClassCourse);
		
		initSpinner();
	}
	
	/**
	 * The handler is set before the runnable is submitted. The pool is shut down at once, but the
	 * queued runnable still runs.
	 */
	private void initLoader(){
		loadHandler = new CourseLoadHandler(this);	
		ExecutorService loadPool;
		loadPool = Executors.newFixedThreadPool(10);
		loadPool.submit(new CourseLoadRunnable(this));
		loadPool.shutdown();
	}
	

	private List courses = new ArrayList();
	
	/**
	 * Only reloadFlag "1" goes to the remote source, first filling the TextHolder names if any is
	 * empty. Any other value only rereads the cache. reloadFlag must be non-null because equals is
	 * called on it.
	 */
	final void loadCourses(String reloadFlag){
		//is reload
		if (reloadFlag.equals("1")){
			if (TextHolder.primaryText.length() == 0 ||
					TextHolder.secondaryText.length() == 0 ||
					TextHolder.tertiaryText.length() == 0)
			{
				List<SchoolInfo> results = DataFetcher.fetchSemesters();
				if (results != null && results.size() > 0){
					SchoolDataCache.saveSemesters(getApplicationContext(), results);
					//assign from current user.
					SchoolInfo curUser = SchoolDataCache.loadCurrentSemester(getApplicationContext());
					if (curUser != null){
						//update the text holder class
						TextHolder.primaryText = curUser.schoolName;
						TextHolder.secondaryText = curUser.collegeName;
						TextHolder.tertiaryText = curUser.className;
					}
				}
			}
			
			List results = AttendanceDataSource.fetchCourses(getApplicationContext(),TextHolder.primaryText);
			// A null fetch result leaves the cache as it was, and the read below still runs.
			if (results != null){
				AttendanceCache.saveCourses(getApplicationContext(), results);
			}
		}
		this.courses = AttendanceCache.loadCourses(getApplicationContext(),TextHolder.primaryText);
	}
	
	//send refresh message
	final void startLoad(){
		loadingDialog = DialogUtils.showProgressDialog(ClassCourseActivity.this, "请稍后", "正在读取数据中...");
		refreshHandler = new CourseRefreshHandler(this);
		executor.submit(new CourseReloadTask(this));
	}
	/**
	 * Rereads the cache without fetching, then refilters. applyFilter sets label text, so this
	 * must run on the main thread.
	 */
	final void reloadCourses(){
		this.courses = AttendanceCache.loadCourses(getApplicationContext(),TextHolder.primaryText);
		applyFilter();
	}
	
	/**
	 * weekFilter 0 forces all-courses mode. In that mode filteredCourses is a copy of courses.
	 */
	final void applyFilter(){
		//apply filter
		filteredCourses.clear();

		if (this.courses != null){
			// The assignment stays in the field after this call returns, so all-courses mode
			// persists.
			if (weekFilter == 0){
				filterMode = 1;
			}
			if (filterMode == 1){ //all
				//show all
				allText.setText(" (全部)");
				filteredCourses = new ArrayList(this.courses);
			}else{

				allText.setText(" (本周)");
				// With the starting values, weekFilter -1 and filterMode 0, this branch shows
				// "(本周)" and leaves the list empty because no week is set. If courses is null, the
				// list stays empty whatever the mode.
				if (weekFilter != -1){
				for(int i=0;i<this.courses.size();i++){
					CourseSchedule courseObj = (CourseSchedule) this.courses.get(i);
					// weekBits is read as one character per week, 1-based. Example: weekFilter 3
					// checks substring(2,3), the third character. weekBits must hold at least
					// weekFilter characters.
					if (courseObj.weekBits.substring(weekFilter - 1, weekFilter).equals("1")){
						//apply filter
						filteredCourses.add(courseObj);			
					} 
					}
					
				}  //not end week filter is defined.

			}
		}

		// The adapter is created once, on the first call, and later calls only pass it the new
		// list.
		if (courseAdapter == null){
			courseAdapter = new ClassListAdapter(getApplicationContext());
			courseList.setAdapter(courseAdapter);
		}
		courseAdapter.setCourses(filteredCourses);
	
		//refresh the pull view
		pullDownList.onRefreshComplete();
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.class_course);  
		instance = this;
		initViews();

		initLoader();
		

	courseList.setOnItemClickListener(new CourseItemClickListener(this));
    returnButton.setOnClickListener(new CourseReturnClickListener(this));
    
  }
	
	@Override
	public void onRefresh() {
		// Passes "1", the value loadCourses treats as a remote reload.
		CourseLoadTask task = new CourseLoadTask(this);
		task.execute("1");
	}
	@Override
	public void onLoadMore() {
	}
	
	/**
	 * -1 means no week chosen yet; 0 forces all-courses mode; a positive value is a 1-based week
	 * index into weekBits.
	 */
	int weekFilter = -1;
	int filterMode = 0;
	private void initSpinner(){
		weekOptions.clear();

		// Index 0 is an empty entry, followed by the this-week and all-weeks choices.
		weekOptions.add("");
		weekOptions.add("本周");
		weekOptions.add("全部");

		weekSpinner.setItems(this.weekOptions);

		weekSpinner.setAnchorView(spinnerFrame);
		spinnerAdapter = new ArrayAdapter(ClassCourseActivity.this,R.drawable.drop_list_hover, this.weekOptions);
		spinnerAdapter.setDropDownViewResource(R.drawable.drop_list_ys);
		weekSpinner.setAdapter(spinnerAdapter);

		weekSpinner.setOnItemSelectedListener(new WeekSelectListener(this));
	}
	
}
