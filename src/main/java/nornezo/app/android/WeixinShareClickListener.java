/*
 * Shares the current product to Weixin: the tap closes the popup, calls shareWeixin, then posts
 * through shareService with this object as callback.
 */
package nornezo.app.android;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SnsPostListener;

public class WeixinShareClickListener implements View.OnClickListener, SnsPostListener
{
  final ProductDetail productDetail;

  public WeixinShareClickListener(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  public void onClick(View v)
  {
    this.productDetail.dismissPopup();
    this.productDetail.shareWeixin();
    this.productDetail.shareService.postShare(this.productDetail, SHARE_MEDIA.WEIXIN, this);
  }

  public void onComplete(SHARE_MEDIA platform, int code)
  {
    // The platform's code becomes the message's what, which ShareResultHandler shows as success
    // only when it is 200.
    this.productDetail.shareResultHandler.sendEmptyMessage(code);
  }
}
