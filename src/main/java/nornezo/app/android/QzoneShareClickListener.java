/*
 * Shares to Qzone by closing the share popup, preparing the QQ share content, and then posting
 * through the share service with itself as the callback.
 */
package nornezo.app.android;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QzoneShareClickListener extends WeixinShareClickListener
{
  public QzoneShareClickListener(ProductDetail productDetail)
  {
    super(productDetail);
  }

  @Override
  public void onClick(View v)
  {
    this.productDetail.dismissPopup();
    this.productDetail.shareQq();
    this.productDetail.shareService.postShare(this.productDetail, SHARE_MEDIA.QZONE, this);
  }
}
