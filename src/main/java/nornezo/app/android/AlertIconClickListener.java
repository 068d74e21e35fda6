/*
 * Switches a product's alert on or off. The product image's tag holds the product index as an
 * Integer. An alert image tag of "1" calls Main.enableAlert; any other tag, including none, calls
 * disableAlert.
 */
package nornezo.app.android;

import android.view.View;
import android.widget.ImageView;

public class AlertIconClickListener implements View.OnClickListener {
	private final Main main;
	private final ImageView productImage, alertImage;

	public AlertIconClickListener(Main main, ImageView productImage, ImageView alertImage) {
		this.main = main;
		this.productImage = productImage;
		this.alertImage = alertImage;
	}

	public void onClick(View v) {
		// An unset tag makes this unboxing throw.
		int index = (Integer) productImage.getTag();
		if ("1".equals(alertImage.getTag())) {
			main.enableAlert(index, alertImage);
		} else {
			main.disableAlert(index, alertImage);
		}
	}
}
