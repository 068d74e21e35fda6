package nornezo.app.android;

import android.app.Dialog;
import android.view.View;

public class Row6ClickListener implements View.OnClickListener {
	private final Main main;

	public Row6ClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		new FrameClickListener(main).onClick(v);
		Dialog dialog = new Dialog(main);
		dialog.setTitle("手势密码");
		dialog.setContentView(R.layout.lockdialog);
		dialog.findViewById(R.id.btnlockok).setOnClickListener(
				new LockOkListener(main, dialog));
		dialog.show();
	}
}
