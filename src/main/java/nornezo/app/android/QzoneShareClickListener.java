package nornezo.app.android;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QzoneShareClickListener implements View.OnClickListener
{
  private final ProductDetail productDetail;

  public QzoneShareClickListener(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  public void onClick(View v)
  {
    this.productDetail.dismissPopup();
    this.productDetail.shareQq();
    this.productDetail.shareService.postShare(this.productDetail, SHARE_MEDIA.QZONE, new ShareResultListener(this.productDetail));
  }
}
