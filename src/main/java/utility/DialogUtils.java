/*
 * Builds and shows two kinds of dialog: a spinner-style progress dialog, which is returned so the
 * caller can dismiss it, and an alert with a single 确定 button.
 */
package utility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;

import com.talranix.polus.R;

public class DialogUtils {
	
	public static ProgressDialog showProgressDialog(Context activity, String title,String message) {
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIcon(R.drawable.logo);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.show();
		Window dialogWindow = progressDialog.getWindow();
		// Runs after show() and sizes the dialog window to wrap its content in both directions.
		dialogWindow.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
		
		return progressDialog;
	}

	public static void  showAlertDialog(Context context,String title,String message, int idResIcon) {

		AlertDialog.Builder adBuilder = new AlertDialog.Builder(context);
		adBuilder.setTitle(title);
		adBuilder.setMessage(message);
		adBuilder.setIcon(idResIcon);
		// The listener does nothing. The alert's button still closes the dialog when tapped.
		adBuilder.setPositiveButton("确定", new EmptyClickListener());
		AlertDialog alertDialog = adBuilder.create();
		alertDialog.show();
	}

}
