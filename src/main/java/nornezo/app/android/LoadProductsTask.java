/*
 * Fetches the product list with an empty code. Either error marker triggers the main screen's
 * error handler; any other reply goes to SetProductInfo on the same thread.
 */
package nornezo.app.android;

import nornezo.android.data.ServerDataService;

public class LoadProductsTask implements Runnable {
	private final Main main;

	public LoadProductsTask(Main main) {
		this.main = main;
	}

	public void run() {
		String productJson = new ServerDataService(main).GetProductList("");
		if (productJson.equals("neterror") || productJson.equals("servererror")) {
			main.errorHandler.sendEmptyMessage(0);
		} else {
			main.SetProductInfo(productJson);
		}
	}
}
