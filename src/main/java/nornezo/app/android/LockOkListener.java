/*
 * When OK is pressed, stores the dialog's text, trimmed of outer spaces, as the lock pattern; an
 * empty entry is stored as well.
 */
package nornezo.app.android;

import android.content.DialogInterface;
import android.widget.EditText;

import nornezo.android.tools.lock.LockPatternStore;

public class LockOkListener implements DialogInterface.OnClickListener {
	private final Main main;
	private final EditText patternText;

	public LockOkListener(Main main, EditText patternText) {
		this.main = main;
		this.patternText = patternText;
	}

	public void onClick(DialogInterface dialog, int which) {
		new LockPatternStore(main).setLockPaternString(patternText.getText().toString().trim());
	}
}
