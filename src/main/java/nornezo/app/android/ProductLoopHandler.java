/*
 * Calls the main screen's ProductLoop each time any message arrives.
 */
package nornezo.app.android;

import android.os.Handler;
import android.os.Message;

public class ProductLoopHandler extends Handler {
	private final Main main;

	public ProductLoopHandler(Main main) {
		this.main = main;
	}

	public void handleMessage(Message msg) {
		main.ProductLoop();
	}
}
