/*
 * Holds the views of one contact list row, so an adapter can fill a recycled row without looking
 * each view up again.
 */
package holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import imagehandler.CommonImageView;

/** Views of a contact_main_list row. */
public class ContactMainViewHolder {
	public TextView titleView, dayOfWeekView, lessonsView, weeksView, courseNameView, descView, phoneView;
	public ImageView enterImage;
	public CommonImageView photoView;
	public LinearLayout courseInfoLayout, linkerPhoneLayout;
}
