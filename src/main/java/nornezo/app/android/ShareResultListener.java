package nornezo.app.android;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SnsPostListener;

public class ShareResultListener implements SnsPostListener
{
  private final ProductDetail productDetail;

  public ShareResultListener(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  public void onComplete(SHARE_MEDIA platform, int code)
  {
    this.productDetail.shareResultHandler.sendEmptyMessage(code);
  }
}
