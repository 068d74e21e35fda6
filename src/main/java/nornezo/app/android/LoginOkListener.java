/*
 * Acts as both the login dialog's OK listener and the Runnable for its request. onClick reads and
 * checks the fields on the UI thread and stores them for run. run calls Register or Login and
 * posts the outcome to a new LoginHandler on the main looper.
 */
package nornezo.app.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;

import nornezo.android.data.MemberInfo;
import nornezo.android.data.ServerDataService;
import nornezo.android.utils.Utils;

public class LoginOkListener implements View.OnClickListener, Runnable {
	private final Main main;
	private final Dialog dialog;
	private final boolean register;
	/**
	 * Written in onClick before the thread starts, which makes them visible to run.
	 */
	private String account, password;

	public LoginOkListener(Main main, Dialog dialog, boolean register) {
		this.main = main;
		this.dialog = dialog;
		this.register = register;
	}

	public void onClick(View v) {
		account = ((EditText) dialog.findViewById(R.id.etaccount)).getText().toString().trim();
		password = ((EditText) dialog.findViewById(R.id.etpassword)).getText().toString();
		// Only the account is trimmed, so a password of spaces passes this check.
		if (account.equals("") || password.equals("")) {
			Utils.GetToastView(main, "请输入账号和密码");
			return;
		}
		dialog.dismiss();
		// Stored on the main screen so LoginHandler can dismiss it.
		main.progressDialog = ProgressDialog.show(main, "", "请稍候...", true, false);
		new Thread(this).start();
	}

	public void run() {
		ServerDataService service = new ServerDataService(main);
		Message message = new Message();
		try {
			JSONObject json = new JSONObject(register ? service.Register(account, password)
					: service.Login(account, password));
			// Only a Status of "true" saves the member info and sets what 1; any other Status
			// sends the server's Message as obj.
			if (json.getString("Status").equals("true")) {
				MemberInfo memberInfo = new MemberInfo();
				memberInfo.memberId = json.getString("Remark");
				memberInfo.insured = json.getString("Remark2");
				memberInfo.policyNum = json.getString("Remark3");
				new Utils().SetLocalMemberInfo(main, memberInfo);
				message.what = 1;
			} else {
				message.obj = json.getString("Message");
			}
		} catch (Exception e) {
			// Any exception, including a non-JSON reply or a missing field, ends as this
			// connection-failure text with what 0.
			message.obj = "网络连接失败";
		}
		new LoginHandler(main).sendMessage(message);
	}
}
