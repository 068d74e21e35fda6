/*
 * Reloads the product info each time the retry view is tapped, by calling the product screen's
 * loadProductInfo again.
 */
package nornezo.app.android;

import android.view.View;

public class NoNetworkRetryListener implements View.OnClickListener
{
  private final ProductDetail productDetail;

  public NoNetworkRetryListener(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  public void onClick(View v)
  {
    this.productDetail.loadProductInfo();
  }
}
