/*
 * Drives the product countdown. Each tick posts the remaining milliseconds as a Long to uiHandler
 * with what 0. Finishing sends an empty message to refreshHandler so the buy button is reset.
 */
package nornezo.app.android;

import android.os.CountDownTimer;

public class LeaseCountDownTimer extends CountDownTimer
{
  private final ProductDetail productDetail;

  public LeaseCountDownTimer(ProductDetail productDetail, long millisInFuture, long countDownInterval)
  {
    super(millisInFuture, countDownInterval);
    this.productDetail = productDetail;
  }

  @Override
  public void onTick(long millisUntilFinished)
  {
    this.productDetail.uiHandler.obtainMessage(0, Long.valueOf(millisUntilFinished)).sendToTarget();
  }

  @Override
  public void onFinish()
  {
    this.productDetail.refreshHandler.sendEmptyMessage(0);
  }
}
