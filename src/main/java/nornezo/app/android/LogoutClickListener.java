/*
 * Clears the saved login through loginOut, toasts a logged-out notice and reloads the main
 * screen's data so it reflects the change.
 */
package nornezo.app.android;

import android.view.View;

import nornezo.android.utils.Utils;

public class LogoutClickListener implements View.OnClickListener {
	private final Main main;

	public LogoutClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		new Utils().loginOut(main);
		Utils.GetToastView(main, "已退出登录");
		main.loadData();
	}
}
