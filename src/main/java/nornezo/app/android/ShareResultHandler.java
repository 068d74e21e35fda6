/*
 * Shows a toast on ProductDetail for each share result: a message whose what is 200 reads as
 * success (分享成功), any other value as failure (分享失败).
 */
package nornezo.app.android;

import android.os.Handler;
import android.os.Message;

import nornezo.android.utils.Utils;

public class ShareResultHandler extends Handler
{
  private final ProductDetail productDetail;

  public ShareResultHandler(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  @Override
  public void handleMessage(Message msg)
  {
    Utils.GetToastView(this.productDetail, msg.what == 200 ? "分享成功" : "分享失败");
  }
}
