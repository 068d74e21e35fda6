package nornezo.app.android;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import nornezo.android.data.ServerDataService;
import nornezo.android.utils.Utils;

public class HelpClaimClickListener implements View.OnClickListener, Runnable
{
  private final ProductDetail productDetail;
  private final Handler claimInfoHandler;

  public HelpClaimClickListener(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
    this.claimInfoHandler = new ClaimInfoHandler(productDetail);
  }

  public void onClick(View v)
  {
    this.productDetail.progressDialog = ProgressDialog.show(this.productDetail, "", "加载中..请稍后....", true, true);
    this.productDetail.progressDialog.setContentView(R.layout.progress);
    this.productDetail.progressDialog.setCancelable(false);
    new Thread(this).start();
  }

  public void run()
  {
    Message msg = new Message();
    msg.obj = new ServerDataService(this.productDetail.getApplicationContext()).GetClaimInfo(
        new Utils().getJMMemberId(this.productDetail.getApplicationContext()), this.productDetail.planCode);
    this.claimInfoHandler.sendMessage(msg);
  }
}
