/*
 * Resets the product screen's buy button for any message, such as the one LeaseCountDownTimer
 * sends when it finishes.
 */
package nornezo.app.android;

import android.os.Handler;
import android.os.Message;

public class RefreshHandler extends Handler
{
  private final ProductDetail productDetail;

  public RefreshHandler(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  @Override
  public void handleMessage(Message msg)
  {
    this.productDetail.resetBuyButton();
  }
}
