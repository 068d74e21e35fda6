/*
 * Positive button of the update dialog: hands the stored URL to an app that handles ACTION_VIEW,
 * then closes the dialog, whichever app opens.
 */
package nornezo.app.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class UpdateOkListener implements DialogInterface.OnClickListener {
	private final Main main;
	private final String updateUrl;

	public UpdateOkListener(Main main, String updateUrl) {
		this.main = main;
		this.updateUrl = updateUrl;
	}

	public void onClick(DialogInterface dialog, int which) {
		main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
		dialog.dismiss();
	}
}
