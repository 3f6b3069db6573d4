/*
 * Configures a seven-column grid with one-pixel gaps and a background color, then pads its left
 * side by half the pixels left over when the display width is split into seven whole cells.
 */
package app.calendar;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.talranix.polus.R;

/**
 * 日历网格视图，每行七列
 * Calendar grid view with seven columns
 * 
 */
public class CalendarWeekView extends GridView {
	
	private Context context;

	public CalendarWeekView(Context context) {
		super(context);
		this.context = context;
        setupGrid();
	}
	
	/**
	 * Sets up initial grid properties
	 */
    private void setupGrid() {
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.setNumColumns(7);
         
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setVerticalSpacing(1);
        this.setHorizontalSpacing(1);
        this.setBackgroundColor(getResources().getColor(R.color.calendar_background));
        
        // The constructor's context must be an Activity, or this cast throws ClassCastException.
        Display display= ((Activity) this.context).getWindowManager().getDefaultDisplay(); 
        
        // 每个Cell的宽度
        int wideCel = display.getWidth() / 7;
        // 计算间距
        int leftPadding = (display.getWidth() - (wideCel * 7))/2;
        // Example: a width of 1080 gives cells of 154, 1078 pixels used, and a left padding of 1.
        this.setPadding(leftPadding, 0, 0, 0);
        
    }

}
