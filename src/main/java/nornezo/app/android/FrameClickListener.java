/*
 * Hides the main screen's menu and content frame and records the sidebar as closed; the Row
 * listeners run this before their own action.
 */
package nornezo.app.android;

import android.view.View;

public class FrameClickListener implements View.OnClickListener {
	final Main main;

	public FrameClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		main.menuView.setVisibility(View.INVISIBLE);
		main.contentFrame.setVisibility(View.INVISIBLE);
		main.sidebarOpen = false;
	}
}
