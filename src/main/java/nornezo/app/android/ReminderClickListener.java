/*
 * Opens TomorrowForecast from the main screen; Row2ClickListener also calls it after closing the
 * sidebar.
 */
package nornezo.app.android;

import android.content.Intent;
import android.view.View;

public class ReminderClickListener implements View.OnClickListener {
	private final Main main;

	public ReminderClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		main.startActivity(new Intent(main, TomorrowForecast.class));
	}
}
