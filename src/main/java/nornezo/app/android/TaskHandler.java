package nornezo.app.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public class TaskHandler extends Handler {
	private final Main main;
	long maxId;

	public TaskHandler(Main main) {
		super(Looper.getMainLooper());
		this.main = main;
	}

	@Override
	public void handleMessage(Message msg) {
		int number = msg.getData().getInt("number");
		maxId = msg.getData().getLong("maxid");
		main.cardNumberView.setText(String.valueOf(number));
		if (number > 0) {
			main.cardNumberView.setVisibility(View.VISIBLE);
		} else {
			main.cardNumberView.setVisibility(View.GONE);
		}
	}
}
