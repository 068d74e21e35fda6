/*
 * Closes the sidebar, then opens the tomorrow forecast through ReminderClickListener.
 */
package nornezo.app.android;

import android.view.View;

public class Row2ClickListener extends FrameClickListener {
	public Row2ClickListener(Main main) {
		super(main);
	}

	public void onClick(View v) {
		super.onClick(v);
		new ReminderClickListener(main).onClick(v);
	}
}
