package nornezo.app.android;

import android.view.View;

public class HelpInsuredClickListener implements View.OnClickListener
{
  private final ProductDetail productDetail;

  public HelpInsuredClickListener(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  public void onClick(View v)
  {
    this.productDetail.webView.loadUrl(this.productDetail.productUrl + "&view=helpinsured");
  }
}
