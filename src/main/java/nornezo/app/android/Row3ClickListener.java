package nornezo.app.android;

import android.content.Intent;
import android.view.View;

import nornezo.android.utils.Utils;

public class Row3ClickListener implements View.OnClickListener {
	private final Main main;

	public Row3ClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		new FrameClickListener(main).onClick(v);
		if (new Utils().isSign(main.getApplicationContext())) {
			Utils.GetToastView(main, "请先登录");
			return;
		}
		Intent intent = new Intent(main, ClaimUpload.class);
		intent.putExtra("policyNum",
				new Utils().GetLocalMemberInfo(main.getApplicationContext()).policyNum);
		main.startActivity(intent);
	}
}
