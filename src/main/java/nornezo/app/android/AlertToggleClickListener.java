/*
 * Handles a click on a product image. It finds the imagealert view in the same parent and runs the
 * icon listener, passing the clicked view as the product image.
 */
package nornezo.app.android;

import android.view.View;
import android.widget.ImageView;

public class AlertToggleClickListener implements View.OnClickListener {
	private final Main main;

	public AlertToggleClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		new AlertIconClickListener(main, (ImageView) v,
				(ImageView) ((View) v.getParent()).findViewById(R.id.imagealert)).onClick(v);
	}
}
