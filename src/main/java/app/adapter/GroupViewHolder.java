package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of a contact_list_header group row of ContactListAdapter2. */
class GroupViewHolder {
	final ContactListAdapter2 owner;
	TextView titleView;
	ImageView indicatorImage;

	GroupViewHolder(ContactListAdapter2 owner) {
		this.owner = owner;
	}
}
