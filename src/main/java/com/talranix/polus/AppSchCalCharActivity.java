/*
 * Shows schedule data in a WebView screen. onCreate binds the views, sets a title from the first
 * nine characters of TextHolder.primaryText, creates a four-thread pool and calls startLoading.
 * startLoading installs a CharactersHandler and submits a CharactersLoadTask while the progress
 * view is shown. loadCharacters can fetch schedule records from CalendarApi into CalendarRepo,
 * either all of them or only those after the stored maximum id, and then reads that year's
 * schedules into characterData. The pool is shut down in onDestroy.
 */
package com.talranix.polus;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.CalendarApi;
import app.db.CalendarRepo;
import app.model.AllScheduleEvent;
import app.model.TextHolder;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 校园大事活动日历
 * 
 */
public class AppSchCalCharActivity extends BaseActivity {
	
	//刷新按钮
	private Button refreshButton;

	//返回按钮
	private Button returnButton;

	//学期
	private TextView semesterText;

	//内容
	WebView contentView;

	//没有校园大事活动日历
	TextView noDataText;
	
	//是否加载的标志位
	int loadState = 0;

	LinearLayout progressLayout;
	private View progressView;
    
	/**
	 * Keeps its previous value, null at first, when loadCharacters throws.
	 */
	AllScheduleEvent characterData;
   
	//线程数量
	private static int THREAD_COUNT = 4;
    /**
     * Created in onCreate before startLoading submits to it, and shut down in onDestroy.
     */
    private ExecutorService executor;

    //主事件
    Handler handler;
    
    /**
     *开始获取/加载信息
     */
    final void startLoading() {
    	// handler is replaced on each call and is assigned before the task is submitted.
    	handler = new CharactersHandler(this);

		executor.submit(new CharactersLoadTask(this));
		//显示控件进度条
		progressLayout.setVisibility(View.VISIBLE);		
	}  
		
    
	/**
	 * 载入数据
	 */
    final void loadCharacters(int refreshType) {
    	//加载
		try {			
			// Type 1 fetches from id "0", and type 2 fetches only records after the stored maximum
			// id; any other value skips the network and only re-reads local data.
			if (refreshType == 1) {
	        	List resultData = CalendarApi.getCalendars("0"); 
				// A null result leaves the stored schedules untouched.
				if (resultData != null) {
					CalendarRepo.saveAllSchedules(getApplicationContext(), resultData, "0");
				}
			} else if (refreshType == 2) {
				//获取最大id
				String maxId = CalendarRepo.getMaxAllId(getApplicationContext());		
	        	List resultData = CalendarApi.getCalendars(maxId); 			
				if (resultData != null) {
					CalendarRepo.saveAllSchedules(getApplicationContext(), resultData, maxId);
				}
			}

			String semesterValue = "";
			String topText = TextHolder.primaryText;
			// Text of nine characters or fewer leaves semesterValue empty, and the empty value is
			// still passed to getAllScheduleByYear.
			if (topText.length() > 9) {
				semesterValue = topText.substring(0, 9);
			}
			characterData = CalendarRepo.getAllScheduleByYear(getApplicationContext(), semesterValue);	
		} catch (Exception ex) {
			
			Log.d("校历数据错误获取数据", ex.toString());
		}
				
	}
    
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.app_sch_cal_characters);
        
        returnButton = (Button) findViewById(R.id.btnAppSchCalCharReturn);
        
        refreshButton = (Button) findViewById(R.id.btnAppSchCalCharRefresh);
        contentView = (WebView) findViewById(R.id.wvAppSchCalCharContent);
        contentView.getSettings().setLoadWithOverviewMode(true);
        contentView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        semesterText = (TextView) findViewById(R.id.tvAppSchCalCharSemester);
        noDataText = (TextView) findViewById(R.id.tvAppSchCalCharNoData);
        progressLayout = (LinearLayout) findViewById(R.id.llAppSchCalCharProgress);
        // Inflated without a parent and then added to progressLayout, which startLoading makes
        // visible.
        progressView = LayoutInflater.from(this).inflate(R.layout.common_progress, null);
        progressLayout.addView(progressView);
        
        String topText = TextHolder.primaryText;
        if (topText.length() > 9) {
        	semesterText.setText(topText.substring(0, 9) + "学年校历");
		} else {
			semesterText.setText("");
		}    

		// The pool must exist before startLoading, which submits to it.
		executor = Executors.newFixedThreadPool(THREAD_COUNT);
		startLoading();
        
        returnButton.setOnClickListener(new ReturnClickListener(this));
        refreshButton.setOnClickListener(new RefreshClickListener(this));
    }   

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown refuses new tasks but lets a load task already submitted run to the end after
        // the screen is gone.
        executor.shutdown();
    }
}
