/*
 * A transparent, untitled dialog that shows itself as soon as it is constructed. It is half the
 * screen wide and 500 pixels high, anchored to the top center of the window and shifted by the
 * given x and y. Touching outside it cancels it.
 */
package utility;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.talranix.polus.R;

import java.util.ArrayList;

/**
 * 自定义Dialog对话框
 */
public class PopupDialog extends Dialog {
	private Window window = null;

	/**
	 * 创建并显示对话框，宽度为屏幕一半，高度500
	 * @param context
	 * @param resLayout 布局资源
	 * @param x
	 * @param y
	 * @param items
	 */
	public PopupDialog(Context context, int resLayout,int x,int y,ArrayList items){
		super(context, R.style.Transparent);
		window = getWindow(); // 得到对话框窗口
		// The no-title feature has to be requested before setContentView, or the framework throws.
		window.requestFeature(Window.FEATURE_NO_TITLE);
	    this.setContentView(resLayout);
	    WindowManager wManager = getWindow().getWindowManager();
	    Display display = wManager.getDefaultDisplay(); 
	    int screenWidth  = display.getWidth();         
	    int dialogWidth = screenWidth / 2;    
	  
        setPosition(dialogWidth,500,x,y);
		show();
	}

	public void setPosition(int w, int h, int x, int y) {
		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = w;
		wl.height = h; 
	   
		// With this gravity, x shifts the window from the horizontal center and y shifts it down
		// from the top edge.
		wl.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		
		// 设置相对于顶部居中位置的x,y偏移
		wl.x = x;
		wl.y = y;

		// 设置悬浮窗属性
		window.setAttributes(wl);
		// 设置点击外围解散
		setCanceledOnTouchOutside(true);
	}

}
