package nornezo.app.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ErrorHandler extends Handler {
	private final Main main;

	public ErrorHandler(Main main) {
		super(Looper.getMainLooper());
		this.main = main;
	}

	@Override
	public void handleMessage(Message msg) {
		main.showNoNetwork();
	}
}
