/*
 * Closes the sidebar and, if logged in, opens ClaimUpload with the locally stored policy number;
 * when logged out it shows only a login prompt.
 */
package nornezo.app.android;

import android.content.Intent;
import android.view.View;

import nornezo.android.utils.Utils;

public class Row3ClickListener extends FrameClickListener {
	public Row3ClickListener(Main main) {
		super(main);
	}

	public void onClick(View v) {
		super.onClick(v);
		if (new Utils().isLoggedOut(main)) {
			Utils.GetToastView(main, "请先登录");
			return;
		}
		main.startActivity(new Intent(main, ClaimUpload.class).putExtra("policyNum",
				new Utils().GetLocalMemberInfo(main).policyNum));
	}
}
