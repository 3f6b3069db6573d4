/*
 * Holds the views of one contact detail row in two separate sets of fields: the short names and
 * the names ending in View or Image. An adapter fills only the set it uses.
 */
package holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import imagehandler.CommonImageView;

/** Views of a contact_detail_list row (ContactListAdapter and ContactExpandableAdapter each use their own names). */
public class ContactViewHolder {
	public TextView catalog, name, stuNo, phone;
	public ImageView enter;
	public CommonImageView photo;
	public LinearLayout linkerPhone;

	public TextView catalogView, nameView, stuNoView, phoneView, remarkView;
	public ImageView enterImage;
	public CommonImageView photoView;
	public LinearLayout linkerPhoneLayout;
}
