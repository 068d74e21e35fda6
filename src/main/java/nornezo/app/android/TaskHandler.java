/*
 * Updates Main's message badge from a Bundle holding a count under number and an id under maxid,
 * showing the count only when above zero.
 */
package nornezo.app.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class TaskHandler extends Handler {
	private final Main main;
	long maxId;

	public TaskHandler(Main main) {
		this.main = main;
	}

	public void handleMessage(Message msg) {
		int number = msg.getData().getInt("number");
		// maxId keeps the latest id received.
		maxId = msg.getData().getLong("maxid");
		main.cardNumberView.setText(String.valueOf(number));
		main.cardNumberView.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
	}
}
