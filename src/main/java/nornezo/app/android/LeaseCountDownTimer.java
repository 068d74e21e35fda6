package nornezo.app.android;

import android.os.CountDownTimer;
import android.os.Message;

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
    Message msg = new Message();
    msg.obj = Long.valueOf(millisUntilFinished);
    this.productDetail.uiHandler.sendMessage(msg);
  }

  @Override
  public void onFinish()
  {
    this.productDetail.refreshHandler.sendEmptyMessage(0);
  }
}
