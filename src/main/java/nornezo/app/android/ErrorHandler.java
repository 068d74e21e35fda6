/*
 * Shows the main screen's no-network view for any message, whatever its what or contents.
 */
package nornezo.app.android;

import android.os.Handler;
import android.os.Message;

public class ErrorHandler extends Handler {
	private final Main main;

	public ErrorHandler(Main main) {
		this.main = main;
	}

	public void handleMessage(Message msg) {
		main.showNoNetwork();
	}
}
