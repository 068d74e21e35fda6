/*
 * Reloads ProductDetail's web view with the insure view of the shown product; productUrl must
 * already carry a query string, as the suffix starts with &.
 */
package nornezo.app.android;

import android.view.View;

public class WantInsureClickListener implements View.OnClickListener
{
  private final ProductDetail productDetail;
  String view = "&view=insure";

  public WantInsureClickListener(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  public void onClick(View v)
  {
    this.productDetail.webView.loadUrl(this.productDetail.productUrl + this.view);
  }
}
