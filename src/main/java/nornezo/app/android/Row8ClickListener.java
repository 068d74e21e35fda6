/*
 * Closes the sidebar, then reloads the main screen's data through refreshData.
 */
package nornezo.app.android;

import android.view.View;

public class Row8ClickListener extends FrameClickListener {
	public Row8ClickListener(Main main) {
		super(main);
	}

	public void onClick(View v) {
		super.onClick(v);
		main.refreshData();
	}
}
