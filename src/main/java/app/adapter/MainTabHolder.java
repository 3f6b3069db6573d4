/*
 * Caches one tab cell's radio button, unread badge and background layout, along with the
 * MainTabAdapter that built it.
 */
package app.adapter;

import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainTabHolder {

	public RadioButton tabRadio;
	public TextView unreadView;
	RelativeLayout tabLayout;
	final MainTabAdapter owner;

	public MainTabHolder(MainTabAdapter owner) {
		this.owner = owner;
	}
}
