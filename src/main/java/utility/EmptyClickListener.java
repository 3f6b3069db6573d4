/*
 * Dialog button listener with no action, used for the alert's 确定 button.
 */
package utility;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//不做任何处理
	}

	}
