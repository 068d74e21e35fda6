/*
 * Writes the formatted remaining time onto the buy button; msg.obj must be a Long, as
 * LeaseCountDownTimer sends, or the cast fails.
 */
package nornezo.app.android;

import android.os.Handler;
import android.os.Message;

public class CountdownHandler extends Handler
{
  private final ProductDetail productDetail;

  public CountdownHandler(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  @Override
  public void handleMessage(Message msg)
  {
    this.productDetail.buyButton.setText(this.productDetail.formatTime((Long)msg.obj));
  }
}
