package nornezo.app.android;

import android.os.Message;

import org.json.JSONObject;

import nornezo.android.data.MemberInfo;
import nornezo.android.data.ServerDataService;
import nornezo.android.utils.Utils;

public class LoginTask implements Runnable {
	private final Main main;
	private final String account, password;
	private final boolean register;

	public LoginTask(Main main, String account, String password, boolean register) {
		this.main = main;
		this.account = account;
		this.password = password;
		this.register = register;
	}

	public void run() {
		ServerDataService service = new ServerDataService(main.getApplicationContext());
		String result = register ? service.Register(account, password)
				: service.Login(account, password);
		Message message = new Message();
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("Status").equals("true")) {
				MemberInfo memberInfo = new MemberInfo();
				memberInfo.memberId = json.getString("Remark");
				memberInfo.insured = json.getString("Remark2");
				memberInfo.policyNum = json.getString("Remark3");
				new Utils().SetLocalMemberInfo(main.getApplicationContext(), memberInfo);
				message.what = 1;
			} else {
				message.obj = json.getString("Message");
			}
		} catch (Exception e) {
			message.obj = "网络连接失败";
		}
		new LoginHandler(main).sendMessage(message);
	}
}
