package nornezo.app.android;

import android.view.View;

public class Row9ClickListener implements View.OnClickListener {
	private final Main main;

	public Row9ClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		new FrameClickListener(main).onClick(v);
		main.finish();
	}
}
