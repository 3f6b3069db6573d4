/*
 * Field bag for one problem list row: a picture, six text fields and a read marker icon.
 */
package viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import imagehandler.CommonImageView;

/** Views of one problem_main_list row (ProblemListAdapter). */
public class ProblemHolder {
	public CommonImageView image;
	public TextView time, title, type, place, status, user;
	public ImageView readIcon;
}
