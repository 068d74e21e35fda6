/*
 * Handles the replies of the product screen's request buttons, with what naming the request. The
 * progress dialog is always closed first, then obj is parsed as JSON. A parse failure or missing
 * field shows a generic network toast instead.
 */
package nornezo.app.android;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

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
    this.productDetail.progressDialog.dismiss();
    try
    {
      JSONObject json = new JSONObject((String)msg.obj);
      boolean success = json.getString("Status").equals("true");
      // A successful what 2 reply skips the toast and opens ClaimMutilUpload with the policy
      // number, key and claim URL taken from Remark, Remark2 and Remark3.
      if ((msg.what == 2) && success)
      {
        Intent intent = new Intent(this.productDetail, ClaimMutilUpload.class);
        intent.putExtra("fromtype", "helpclaim");
        intent.putExtra("plancode", this.productDetail.planCode);
        intent.putExtra("policyNum", json.getString("Remark"));
        intent.putExtra("key6", json.getString("Remark2"));
        intent.putExtra("claimurl", json.getString("Remark3"));
        this.productDetail.startActivity(intent);
        return;
      }
      // Every other reply, success or not, shows the server's Message.
      Utils.GetToastView(this.productDetail, json.getString("Message"));
      if (!success)
        return;
      // On success with what 1, the buy button becomes a dark marker with no click listener and
      // the share button appears.
      if (msg.what == 1)
      {
        this.productDetail.buyButton.setBackgroundResource(R.drawable.buttondarkbg);
        this.productDetail.buyButton.setText(this.productDetail.getResources().getText(R.string.WANTED));
        this.productDetail.buyButton.setOnClickListener(null);
        this.productDetail.shareButton.setVisibility(View.VISIBLE);
        return;
      }
      // Any other successful what, such as 0, stores Remark as nextPage and loads it in the web
      // view.
      this.productDetail.nextPage = json.getString("Remark");
      this.productDetail.webView.loadUrl(this.productDetail.nextPage);
    }
    catch (Exception e)
    {
      Utils.GetToastView(this.productDetail, "网络不给力，请稍后再试");
    }
  }
}
