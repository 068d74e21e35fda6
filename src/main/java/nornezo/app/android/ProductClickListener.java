/*
 * Opens whatever a tapped product tile points to. The tile's Integer tag indexes the main screen's
 * parallel product arrays. The inputCondition picks the target: an advert URL in a browser, a
 * class list in SecondPage, the tomorrow forecast, or for any other value ProductDetail, after the
 * product's fields are saved through SetInsuranceInfo.
 */
package nornezo.app.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import nornezo.android.data.InsuranceInfo;
import nornezo.android.utils.Utils;

public class ProductClickListener implements View.OnClickListener {
	private final Main main;

	public ProductClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		// The tag must be an Integer within the bounds of every array read below.
		int i = (Integer) v.getTag();
		Intent intent = new Intent(main, ProductDetail.class);
		if (main.inputConditions[i].equals("ADVERTIS")) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(main.openUrls[i]));
		} else if (main.inputConditions[i].equals("CLASS")) {
			new Utils().setPlanCode(main, main.planCodes[i]);
			// setClass reuses the intent built for ProductDetail and changes only its target.
			intent.setClass(main, SecondPage.class);
		} else if (main.inputConditions[i].equals("TOMORROW")) {
			intent.setClass(main, TomorrowForecast.class);
		} else {
			InsuranceInfo info = new InsuranceInfo();
			info.productTag = "1";
			info.insuranceName = info.productName = main.productNames[i];
			info.planCode = main.planCodes[i];
			info.price = main.actualPremiums[i];
			info.oldPrice = main.premiums[i];
			info.saleType = main.statuses[i];
			info.sellType = main.openTypes[i];
			info.wanted = main.registerCounts[i];
			info.stock = main.actualCounts[i];
			info.sellRemark = main.sellRemarks[i];
			// Uses the second image URL unless it is empty, then the first.
			info.imageUrl = main.img2Urls[i].equals("") ? main.img1Urls[i] : main.img2Urls[i];
			info.productUrl = main.openUrls[i];
			new Utils().SetInsuranceInfo(main, info);
			// Milliseconds left until the alert time; e.g. an alert 60000 ms ahead gives 60000,
			// and a past one gives a negative value.
			intent.putExtra("leasecountdown", main.alertTimes[i] - System.currentTimeMillis());
		}
		main.startActivity(intent);
	}
}
