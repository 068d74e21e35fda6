/*
 * Counts down from the main screen's remainingTime, adding the interval to countdownElapsed on
 * each tick. At the end it refreshes the main screen only if remainingTime is still positive.
 */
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

	public void onTick(long millisUntilFinished) {
		main.countdownElapsed += interval;
	}

	public void onFinish() {
		if (main.remainingTime > 0) {
			main.refreshData();
		}
	}
}
