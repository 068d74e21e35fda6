package nornezo.app.android;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import nornezo.android.utils.Utils;

public class ClaimInfoHandler extends Handler
{
  private final ProductDetail productDetail;

  public ClaimInfoHandler(ProductDetail productDetail)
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
      if (!json.getString("Status").equals("true"))
      {
        Utils.GetToastView(this.productDetail, json.getString("Message"));
        return;
      }
      Intent intent = new Intent();
      intent.putExtra("fromtype", "helpclaim");
      intent.putExtra("plancode", this.productDetail.planCode);
      intent.putExtra("policyNum", json.getString("Remark"));
      intent.putExtra("key6", json.getString("Remark2"));
      intent.putExtra("claimurl", json.getString("Remark3"));
      intent.setClass(this.productDetail, ClaimMutilUpload.class);
      this.productDetail.startActivity(intent);
    }
    catch (Exception e)
    {
      Utils.GetToastView(this.productDetail, "网络不给力，请稍后再试");
    }
  }
}
