/*
 * Caches the checkbox and five text views of one LeaveCcAdapter row, stored as the row's tag.
 */
package app.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class LeaveCcViewHolder {

		public CheckBox checkBox;
		public TextView week;
		public TextView dayOfWeek;
		public TextView lessonOfDay;
		public TextView courseName;	
		public TextView teacherName;
		
		final LeaveCcAdapter adapter;
		
		LeaveCcViewHolder(LeaveCcAdapter adapter)
		{
			this.adapter = adapter;
		}
	}
