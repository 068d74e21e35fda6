/*
 * Reloads the main screen's data through refreshData when the retry view is tapped.
 */
package nornezo.app.android;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
	private final Main main;

	public RetryClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		main.refreshData();
	}
}
