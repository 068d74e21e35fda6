package nornezo.app.android;

import android.view.View;
import android.widget.ImageView;

public class AlertToggleClickListener implements View.OnClickListener {
	private final Main main;

	public AlertToggleClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		int index = (Integer) v.getTag();
		ImageView alertImage = (ImageView) ((View) v.getParent()).findViewById(R.id.imagealert);
		if ("1".equals(alertImage.getTag())) {
			main.enableAlert(index, alertImage);
		} else if ("0".equals(alertImage.getTag())) {
			main.disableAlert(index, alertImage);
		}
	}
}
