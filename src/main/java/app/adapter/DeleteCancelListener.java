/*
 * Handles the dialog's negative button for cancelling a leave: it only closes the dialog, so
 * nothing is submitted.
 */
package app.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;

	DeleteCancelListener(DeleteClickListener parent) {
		this.parent = parent;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
