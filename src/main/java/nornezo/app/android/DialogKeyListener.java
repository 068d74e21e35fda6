/*
 * Makes the back key cancel the dialog and consumes that key; every other key returns false and is
 * handled normally.
 */
package nornezo.app.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogKeyListener implements DialogInterface.OnKeyListener {
	public DialogKeyListener(Main main) {
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
			return true;
		}
		return false;
	}
}
