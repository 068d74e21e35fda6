package nornezo.app.android;

import android.content.Intent;
import android.view.View;

public class Row2ClickListener implements View.OnClickListener {
	private final Main main;

	public Row2ClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		new FrameClickListener(main).onClick(v);
		main.startActivity(new Intent(main, TomorrowForecast.class));
	}
}
