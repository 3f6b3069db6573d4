/*
 * Replaces the Spinner's own dropdown with a PopupDialog filled from the items list through a
 * SpinnerAdapter and placed by an anchor FrameLayout. setItems and setAnchorView must run before
 * the first click, because performClick reads both. Tapping a row selects that position and
 * dismisses the dialog held in the static popupDialog field.
 */
package utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.talranix.polus.R;

import java.util.ArrayList;

/**
 * 自定义Spinner控件：点击时在锚点布局下方弹出列表对话框。
 * 使用前需通过setItems设置选项列表，通过setAnchorView设置锚点FrameLayout。
 */
public class CommonSelSpinner extends Spinner implements AdapterView.OnItemClickListener {
	private ArrayList items;
	FrameLayout anchorView;
	/**
	 * Static, so every instance shares one slot; it refers to the dialog opened by the latest
	 * performClick and is cleared on item click.
	 */
	public static PopupDialog popupDialog;
	
	public ArrayList getItems() {
		return items;
	}
	public void setAnchorView(FrameLayout anchorView) {
		this.anchorView = anchorView;
	}
	public void setItems(ArrayList items) {
		this.items = items;
	}
	public CommonSelSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		setSelection(position);
		if(popupDialog != null ) {
			popupDialog.dismiss();
			popupDialog = null;
		}
	}
	/**
	 * Returns true without calling super, so the standard Spinner dropdown never opens. The
	 * anchor's left, right and bottom are its bounds within its parent.
	 */
	@Override
	public boolean performClick() {	
		Context context = getContext();
		int left = anchorView.getLeft();
		int right = anchorView.getRight();
		int bottom = anchorView.getBottom();
		int centerX = (left+right)/2;
		
		popupDialog = new PopupDialog(context,R.layout.com_sp_list,centerX,bottom,items);			
		final ListView listView = (ListView)popupDialog.getWindow().findViewById(R.id.formcustomspinner_list);
		LinearLayout llComSpList = (LinearLayout) popupDialog.getWindow().findViewById(R.id.llComSpList);
		llComSpList.setBackgroundResource(R.drawable.dialog_bg_click_left);
		
        SpinnerAdapter sAdapter = new SpinnerAdapter(context,getItems());
        listView.setAdapter(sAdapter);
        listView.setOnItemClickListener(this);
		return true;
	}

}
