package nornezo.app.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import nornezo.android.utils.Utils;

public class LoginOkListener implements View.OnClickListener {
	private final Main main;
	private final Dialog dialog;
	private final boolean register;

	public LoginOkListener(Main main, Dialog dialog, boolean register) {
		this.main = main;
		this.dialog = dialog;
		this.register = register;
	}

	public void onClick(View v) {
		String account = ((EditText) dialog.findViewById(R.id.etaccount)).getText().toString().trim();
		String password = ((EditText) dialog.findViewById(R.id.etpassword)).getText().toString();
		if (account.equals("") || password.equals("")) {
			Utils.GetToastView(main, "请输入账号和密码");
			return;
		}
		dialog.dismiss();
		main.progressDialog = ProgressDialog.show(main, "", "请稍候...", true, false);
		new Thread(new LoginTask(main, account, password, register)).start();
	}
}
