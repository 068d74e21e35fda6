/*
 * Base of the product screen's request buttons. A tap checks login, shows a progress dialog and
 * runs submit on a new thread. The raw reply is posted with what to productInfoHandler. Subclasses
 * override submit to pick the server call and set what to tag the reply.
 */
package nornezo.app.android;

import android.app.ProgressDialog;
import android.view.View;

import nornezo.android.data.ServerDataService;
import nornezo.android.utils.Utils;

public class RobClickListener implements View.OnClickListener, Runnable
{
  private final ProductDetail productDetail;
  /**
   * Defaults to 0; ProductInfoHandler branches on it.
   */
  int what;

  public RobClickListener(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  String submit(ServerDataService service, String memberId, String planCode)
  {
    return service.RobProduct(memberId, planCode);
  }

  public void onClick(View v)
  {
    if (new Utils().isLoggedOut(this.productDetail.getApplicationContext()))
    {
      Utils.GetToastView(this.productDetail, "请先登录");
      return;
    }
    start();
  }

  /**
   * Final so every subclass keeps this order; the dialog is stored before the thread starts, so
   * the handler can dismiss it.
   */
  final void start()
  {
    this.productDetail.progressDialog = ProgressDialog.show(this.productDetail, "", "提交中..请稍后....", true, false);
    this.productDetail.progressDialog.setContentView(R.layout.progress);
    new Thread(this).start();
  }

  public void run()
  {
    String result = submit(new ServerDataService(this.productDetail.getApplicationContext()),
        new Utils().getJMMemberId(this.productDetail.getApplicationContext()), this.productDetail.planCode);
    this.productDetail.productInfoHandler.obtainMessage(this.what, result).sendToTarget();
  }
}
