/*
 * Closes the sidebar, then opens the message page through MessageClickListener.
 */
package nornezo.app.android;

import android.view.View;

public class Row4ClickListener extends FrameClickListener {
	public Row4ClickListener(Main main) {
		super(main);
	}

	public void onClick(View v) {
		super.onClick(v);
		new MessageClickListener(main).onClick(v);
	}
}
