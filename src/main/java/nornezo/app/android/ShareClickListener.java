/*
 * Opens the share popup at the bottom of ProductDetail and wires its Weixin and Qzone buttons to
 * listeners that ProductDetail already holds. The popup is kept in ProductDetail.popupWindow, so
 * code there works on the same window.
 */
package nornezo.app.android;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class ShareClickListener implements View.OnClickListener
{
  private final ProductDetail productDetail;

  public ShareClickListener(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  public void onClick(View v)
  {
    View popupView = View.inflate(this.productDetail, R.layout.sharepopup, null);
    popupView.findViewById(R.id.btnweixin).setOnClickListener(this.productDetail.weixinShareListener);
    popupView.findViewById(R.id.btnqzone).setOnClickListener(this.productDetail.qzoneShareListener);
    // The final true makes the popup focusable; each tap replaces the stored window with a new
    // one.
    this.productDetail.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    this.productDetail.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.productDetail.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    // addSmsShare runs on every tap, after the popup is shown.
    this.productDetail.addSmsShare();
  }
}
