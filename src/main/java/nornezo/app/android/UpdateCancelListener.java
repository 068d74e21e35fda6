package nornezo.app.android;

import android.content.DialogInterface;

public class UpdateCancelListener implements DialogInterface.OnClickListener {
	private final Main main;

	public UpdateCancelListener(Main main) {
		this.main = main;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
