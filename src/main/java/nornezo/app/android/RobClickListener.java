package nornezo.app.android;

import android.app.ProgressDialog;
import android.os.Message;
import android.view.View;

import nornezo.android.data.ServerDataService;
import nornezo.android.utils.Utils;

// 抢: the want, panic and buy listeners differ only in the server call and the message's what (1 = want).
public class RobClickListener implements View.OnClickListener, Runnable
{
  final ProductDetail productDetail;
  private final int what;

  public RobClickListener(ProductDetail productDetail)
  {
    this(productDetail, 0);
  }

  RobClickListener(ProductDetail productDetail, int what)
  {
    this.productDetail = productDetail;
    this.what = what;
  }

  String submit(ServerDataService service, String memberId, String planCode)
  {
    return service.RobProduct(memberId, planCode);
  }

  public void onClick(View v)
  {
    if (new Utils().isSign(this.productDetail.getApplicationContext()))
    {
      Utils.GetToastView(this.productDetail, "请先登录");
      return;
    }
    this.productDetail.progressDialog = ProgressDialog.show(this.productDetail, "", "提交中..请稍后....", true, true);
    this.productDetail.progressDialog.setContentView(R.layout.progress);
    this.productDetail.progressDialog.setCancelable(false);
    new Thread(this).start();
  }

  public void run()
  {
    String result = submit(new ServerDataService(this.productDetail.getApplicationContext()),
        new Utils().getJMMemberId(this.productDetail.getApplicationContext()), this.productDetail.planCode);
    Message msg = new Message();
    msg.what = this.what;
    msg.obj = result;
    this.productDetail.productInfoHandler.sendMessage(msg);
  }
}
