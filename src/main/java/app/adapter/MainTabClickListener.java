/*
 * Forwards a tab click to the owning adapter's activity, using the clicked RadioButton's text as
 * the menu key. A click from any other view type throws on the cast.
 */
package app.adapter;

import android.view.View;
import android.widget.RadioButton;

public class MainTabClickListener implements View.OnClickListener {
	final MainTabAdapter owner;

	public MainTabClickListener(MainTabAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.onMenuItemClick(((RadioButton) v).getText().toString());
	}

}
