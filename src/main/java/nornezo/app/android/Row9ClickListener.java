/*
 * Closes the sidebar, then finishes the main screen activity.
 */
package nornezo.app.android;

import android.view.View;

public class Row9ClickListener extends FrameClickListener {
	public Row9ClickListener(Main main) {
		super(main);
	}

	public void onClick(View v) {
		super.onClick(v);
		main.finish();
	}
}
