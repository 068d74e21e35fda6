/*
 * Switches the product screen between its web page and the no-network view: a finished page shows
 * the page, and a load error shows the no-network view.
 */
package nornezo.app.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ProductWebViewClient extends WebViewClient
{
  private final ProductDetail productDetail;

  public ProductWebViewClient(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    this.productDetail.showWebPage();
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    this.productDetail.showNoNetwork();
  }
}
