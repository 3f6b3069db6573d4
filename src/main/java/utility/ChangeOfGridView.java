/*
 * Measures the grid with an AT_MOST height of Integer.MAX_VALUE >> 2, which fits in a
 * MeasureSpec's size bits yet is larger than any screen, so the grid takes the height of all its
 * rows.
 */
package utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/** A GridView as tall as all its rows, for grids inside a ScrollView. */
public class ChangeOfGridView extends GridView {
	public ChangeOfGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
