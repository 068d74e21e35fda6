/*
 * Opens a login dialog, or a register dialog when built with register set, as
 * RegisterClickListener does. Both use the same layout, and the OK button gets a LoginOkListener
 * carrying the same flag.
 */
package nornezo.app.android;

import android.app.Dialog;
import android.view.View;

public class LoginClickListener implements View.OnClickListener {
	private final Main main;
	private final boolean register;

	public LoginClickListener(Main main) {
		this(main, false);
	}

	/**
	 * Package-private, so only code in this package can choose register mode.
	 */
	LoginClickListener(Main main, boolean register) {
		this.main = main;
		this.register = register;
	}

	public void onClick(View v) {
		Dialog dialog = new Dialog(main);
		dialog.setTitle(register ? "注册" : "登录");
		dialog.setContentView(R.layout.logindialog);
		dialog.findViewById(R.id.btnloginok).setOnClickListener(
				new LoginOkListener(main, dialog, register));
		dialog.show();
	}
}
