package nornezo.app.android;

import android.view.View;

public class Row4ClickListener implements View.OnClickListener {
	private final Main main;

	public Row4ClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		new FrameClickListener(main).onClick(v);
		new MessageClickListener(main).onClick(v);
	}
}
