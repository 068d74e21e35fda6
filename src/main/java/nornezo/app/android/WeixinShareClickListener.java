package nornezo.app.android;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class WeixinShareClickListener implements View.OnClickListener
{
  private final ProductDetail productDetail;

  public WeixinShareClickListener(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  public void onClick(View v)
  {
    this.productDetail.dismissPopup();
    this.productDetail.shareWeixin();
    this.productDetail.shareService.postShare(this.productDetail, SHARE_MEDIA.WEIXIN, new ShareResultListener(this.productDetail));
  }
}
