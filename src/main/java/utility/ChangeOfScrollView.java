/*
 * Behaves exactly like ScrollView; it only gives the leave form's scroll container a class of its
 * own.
 */
package utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The ScrollView around the leave form, whose grid and lists are as tall as their rows. */
public class ChangeOfScrollView extends ScrollView {
	public ChangeOfScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
