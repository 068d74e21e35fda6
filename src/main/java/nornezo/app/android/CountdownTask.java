package nornezo.app.android;

import android.os.CountDownTimer;

public class CountdownTask extends CountDownTimer {
	private final Main main;
	private final long interval;

	public CountdownTask(Main main, long tokenId, long interval) {
		super(main.remainingTime, interval);
		this.main = main;
		this.interval = interval;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		main.countdownElapsed += interval;
	}

	@Override
	public void onFinish() {
		if (main.remainingTime > 0) {
			main.refreshData();
		}
	}
}
