/*
 * Bound to the main looper so LoginOkListener's worker thread can post to it. It closes the
 * progress dialog, reloads data on what 1, and otherwise toasts the String in obj.
 */
package nornezo.app.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import nornezo.android.utils.Utils;

public class LoginHandler extends Handler {
	private final Main main;

	public LoginHandler(Main main) {
		super(Looper.getMainLooper());
		this.main = main;
	}

	public void handleMessage(Message msg) {
		main.progressDialog.dismiss();
		if (msg.what == 1) {
			main.loadData();
		} else {
			Utils.GetToastView(main, (String) msg.obj);
		}
	}
}
