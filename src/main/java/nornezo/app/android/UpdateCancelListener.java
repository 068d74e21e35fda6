/*
 * Dialog button handler that only closes the dialog; the Main argument is not kept.
 */
package nornezo.app.android;

import android.content.DialogInterface;

public class UpdateCancelListener implements DialogInterface.OnClickListener {
	public UpdateCancelListener(Main main) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
