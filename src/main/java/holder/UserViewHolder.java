/*
 * Holds a user row's name view and photo view for reuse.
 */
package holder;

import android.widget.TextView;

import imagehandler.CommonImageView;

/** Views of a common_user_list row. */
public class UserViewHolder {
	public TextView name;
	public CommonImageView photo;
}
