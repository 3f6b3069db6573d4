/*
 * Supplies 42 day cells for a month grid. The constructor moves the given Calendar to the Sunday
 * before the month's first day, records that month, then stores 42 consecutive dates. getView
 * turns each date into a newly built vertical cell holding the day number, with the codes of
 * matching records below it. Background colors go on in layers: white, then weekend tint, then
 * outside-month, then selected or today, each overwriting the last. The selected day comes from
 * setSelected, while today is fixed when the adapter is created.
 */
package app.calendar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talranix.polus.R;

import app.model.RecordInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月日历主视图适配器
 * Monthly calendar main view adapter
 * 
 */
public class CalendarAdapter extends BaseAdapter {
	// 当前显示的日期
	private Calendar cursor = java.util.Calendar.getInstance();
	
	// 当前已经被选择的日期
	private Calendar selected = java.util.Calendar.getInstance();
	
	// 指示今天是哪天
	private Calendar today = java.util.Calendar.getInstance();
	
	// 显示的月
	private int monthIndex = 0;
	
	// 上下文
	private Activity activity;
	
	// 资源
	Resources resources;
	
	// 日期的集合
	ArrayList days;
	/**
	 * 构造器
	 * 设置最体视图,设置传入的日期
	 * @param clendar
	 */
	public CalendarAdapter(Activity activity,Calendar clendar,List list) {
		//计算对应的日期表
		cursor = clendar;
		this.activity=activity;
		resources = activity.getResources();
		// buildDays moves the passed Calendar object itself, because cursor refers to it, so the
		// caller's Calendar ends 42 days after the grid start.
		days = buildDays();
        this.list = list;
	}
    //得到主界面信息
    private List list;



	private Boolean isSameDay(Date date1,Date date2){
		if(date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth() && date1.getDate()==date2.getDate())
			return true;
		else
			return false;
	}
	
    /**
     * 使用day_of_month域来对齐开始时间
     */
    private void alignToWeekStart() {
    	//设置哪天为每月的第一天
        cursor.set(Calendar.DAY_OF_MONTH, 1);
        //得到月份
        this.monthIndex = cursor.get(Calendar.MONTH);
        //设置每周的第一天
        int firstDay = Calendar.MONDAY;
        // A Sunday gives -1, which becomes 6 days back.
        int dayOfWeek = cursor.get(Calendar.DAY_OF_WEEK);
        // Example: a month whose 1st is a Wednesday (DAY_OF_WEEK 4) gives offset 2, which steps
        // back to that week's Monday.
        int offset = dayOfWeek - firstDay ;
        if (offset < 0) {
            offset = 6;
        }
        cursor.add(Calendar.DAY_OF_MONTH, -offset); 
        // The extra day moves the start from that Monday to the Sunday before it, so cell 0 is
        // always a Sunday.
        cursor.add(Calendar.DAY_OF_MONTH, -1);
    }
	
	/**
	 * 使用指定的游标创建日期列表
	 * @return ArrayList of Date
	 */
	private ArrayList buildDays() {
		alignToWeekStart();
	    ArrayList days = new ArrayList();
	    // 42 cells are always enough, since the last day of a 31-day month whose 1st sits in cell
	    // 7 lands in cell 37.
	    for (int i = 1; i <= 42; i++) {
	    	// getTime returns a new Date on each pass, so the later add calls do not alter the
	    	// stored entries.
	    	days.add(cursor.getTime());
	    	cursor.add(Calendar.DAY_OF_MONTH, 1);
	    }
	    return days;
	}
	
	/**
	 * 使用指定的日期设置被选择的日期
	 * @param currentDate Calendar
	 */
	public void setSelected(Calendar currentDate){
		// Only the reference is kept, and cells already drawn keep their colors until getView runs
		// again.
		selected = currentDate;
	}

	/**
	 * 获取当前显示的条目的数量
	 */
	public int getCount() {
		return this.days.size();
	}

	/**
	 * 获取给定位置的日期
	 */
	public Object getItem(int position) {
		return days.get(position);
	}

	/**
	 * 获取给定位置的条目Id
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new cell is built on every call and convertView is ignored, so no view state carries over
	 * between positions.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		//某一个日期
		LinearLayout iv = new LinearLayout(activity);
		// The cell id is position plus 5000 and the day label's id is position plus 500, e.g. cell
		// 3 gets 5003 and its label 503.
		iv.setId(position+5000);
        LinearLayout.LayoutParams  liparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        
        
        LinearLayout topLayout = new LinearLayout(activity);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        iv.setGravity(Gravity.CENTER);
        iv.setOrientation(LinearLayout.VERTICAL);;
        iv.setBackgroundColor(resources.getColor(R.color.white));
        //设置背景颜色,用于显示不同信息
        Date date1 = (Date) getItem(position);
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        int month=calendar.get(Calendar.MONTH);
        int week=calendar.get(Calendar.DAY_OF_WEEK);
        //设置背景颜色
        iv.setBackgroundColor(resources.getColor(R.color.white));
        if(week==Calendar.SATURDAY)
        {
        	iv.setBackgroundColor(resources.getColor(R.color.text_6));
        }
        else if(week==Calendar.SUNDAY)
        {
        	iv.setBackgroundColor(resources.getColor(R.color.text_7));
        }
        
        // 日在当前有效的日历上
        TextView day = new TextView(activity);
        
        
        TextView day_info = new TextView(activity);
        day_info.setGravity(Gravity.CENTER_HORIZONTAL);
        day_info.setTextSize(9);
        
       

        String  info="";  //需要显示的信息
        for(int ii=0;ii<list.size();ii++)
        {
        	RecordInfo entry = (RecordInfo)list.get(ii);
	        // A record adds one line only when isInRange accepts this day's yyyy-MM-dd string and
	        // its recordCode is not blank; the code is appended untrimmed.
	        if(utility.DateUtils.isInRange(entry.recordStatus, entry.recordNote, utility.DateUtils.formatDate(date1, "yyyy-MM-dd")))
	        {
	        	if(entry.recordCode.trim().length()>0)
	        	{
	        		info+=entry.recordCode+"\n";
	        	}
	        }
        }
        if(info.length()>0)
        {
        	// Removes only the final newline, e.g. codes A and B build A, newline, B, newline, and
        	// show as two lines.
        	info=info.substring(0,info.length()-1);
        	day_info.setText(info);
        }
        
        //默认的，将样式设在非本月的日期，更浅的颜色
    	// Cell 7 always lies in the month shown (its 1st is in cells 1 to 7).
    	if(!CalendarUtils.isSameMonth(date1, (Date) days.get(7)))
    		iv.setBackgroundColor(resources.getColor(R.color.frame));
    	
  	    // Because of the else, selected wins over today.
  	    if (this.isSameDay(selected.getTime(), date1))
  	    	iv.setBackgroundColor(resources.getColor(R.color.selection));
  	    else if (this.isSameDay(today.getTime(), date1))
  	    	iv.setBackgroundColor(resources.getColor(R.color.calendar_zhe_day));
  	    
  	    day.setGravity(Gravity.CENTER_HORIZONTAL);
  	   
  	    day_info.setTextColor( resources.getColor(R.color.ToDayText));
  	    //日期
        if (month == this.monthIndex)
        	// 设置日期颜色
        	
        	day.setTextColor( resources.getColor(R.color.Text));
        else
        	day.setTextColor( resources.getColor(R.color.noMonth));
        
        day.setText( String.valueOf(date1.getDate()));
        day.setId(position+500);
        iv.setTag(date1);
        iv.addView(day, liparams);
        
        // The info area has a fixed height of 35 pixels, however many code lines it holds.
        iv.addView(day_info, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,35));
		return iv;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
