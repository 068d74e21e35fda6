/*
 * Toggles the sidebar: the menu and content frame both become visible when it was closed and
 * invisible when open, and sidebarOpen flips to match.
 */
package nornezo.app.android;

import android.view.View;

public class LeftListClickListener implements View.OnClickListener {
	private final Main main;

	public LeftListClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		int visibility = main.sidebarOpen ? View.INVISIBLE : View.VISIBLE;
		main.menuView.setVisibility(visibility);
		main.contentFrame.setVisibility(visibility);
		main.sidebarOpen = !main.sidebarOpen;
	}
}
