/*
 * Holds the name TextView of a problem type row and the adapter that owns it.
 */
package app.adapter;

import android.widget.TextView;

final class ProblemTypeHolder {
   
	public TextView nameView;

	final ProblemTypeAdapter adapter;
	ProblemTypeHolder(ProblemTypeAdapter adapter)
	{
		this.adapter=adapter;
	}
}
