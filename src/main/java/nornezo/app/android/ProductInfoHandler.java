package nornezo.app.android;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import nornezo.android.utils.Utils;

public class ProductInfoHandler extends Handler
{
  private final ProductDetail productDetail;

  public ProductInfoHandler(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  @Override
  public void handleMessage(Message msg)
  {
    if (this.productDetail.progressDialog != null)
      this.productDetail.progressDialog.dismiss();
    try
    {
      JSONObject json = new JSONObject((String)msg.obj);
      Utils.GetToastView(this.productDetail, json.getString("Message"));
      if (!json.getString("Status").equals("true"))
        return;
      if (msg.what == 1)
      {
        this.productDetail.buyButton.setBackgroundResource(R.drawable.buttondarkbg);
        this.productDetail.buyButton.setText(this.productDetail.getResources().getText(R.string.WANTED));
        this.productDetail.buyButton.setOnClickListener(null);
        this.productDetail.shareButton.setVisibility(0);
        return;
      }
      this.productDetail.nextPage = json.getString("Remark");
      this.productDetail.webView.loadUrl(this.productDetail.nextPage);
    }
    catch (Exception e)
    {
      Utils.GetToastView(this.productDetail, "网络不给力，请稍后再试");
    }
  }
}
