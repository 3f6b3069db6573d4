/*
 * Filled once by ContactExpandableAdapter.getGroupView when it inflates a header, then reused from
 * that header's tag.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of a contact_list_header group row of ContactExpandableAdapter. */
class GroupViewHolder {
	final ContactExpandableAdapter owner;
	TextView titleView;
	ImageView indicatorImage;

	GroupViewHolder(ContactExpandableAdapter owner) {
		this.owner = owner;
	}
}
