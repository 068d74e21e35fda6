/*
 * Turns a posted message into Main's update dialog, passing the Bundle's Message text and url to
 * showUpdateDialog.
 */
package nornezo.app.android;

import android.os.Handler;
import android.os.Message;

public class UpdateHandler extends Handler {
	private final Main main;

	public UpdateHandler(Main main) {
		this.main = main;
	}

	public void handleMessage(Message msg) {
		main.showUpdateDialog(msg.getData().getString("Message"),
				msg.getData().getString("url"));
	}
}
