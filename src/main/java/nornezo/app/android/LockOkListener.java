package nornezo.app.android;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import nornezo.android.tools.lock.LockPatternStore;
import nornezo.android.utils.Utils;

public class LockOkListener implements View.OnClickListener {
	private final Main main;
	private final Dialog dialog;

	public LockOkListener(Main main, Dialog dialog) {
		this.main = main;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		String pattern = ((EditText) dialog.findViewById(R.id.etlockpattern)).getText().toString().trim();
		new LockPatternStore(main.getApplicationContext()).setLockPaternString(pattern);
		Utils.GetToastView(main, pattern.equals("") ? "手势密码已清除" : "手势密码已设置");
		dialog.dismiss();
	}
}
