/*
 * Starts an activation-code lookup. On click it trims the typed text into
 * CaptureProduct.activeCode. An empty code only shows a toast; otherwise the listener runs itself
 * on a new thread. That thread calls the server and posts the reply string through the activity's
 * handler as message 0.
 */
package nornezo.app.android;

import android.view.View;

import nornezo.android.data.ServerDataService;
import nornezo.android.utils.Utils;

public class CaptureOkListener implements View.OnClickListener, Runnable
{
  private final CaptureProduct captureProduct;

  public CaptureOkListener(CaptureProduct captureProduct)
  {
    this.captureProduct = captureProduct;
  }

  public void onClick(View v)
  {
    this.captureProduct.activeCode = this.captureProduct.codeText.getText().toString().trim();
    if (this.captureProduct.activeCode.equals(""))
    {
      Utils.GetToastView(this.captureProduct, "请输入激活码");
      return;
    }
    new Thread(this).start();
  }

  public void run()
  {
    String result = new ServerDataService(this.captureProduct.getApplicationContext()).GetProductByActiveCode(this.captureProduct.activeCode);
    this.captureProduct.activeCodeHandler.obtainMessage(0, result).sendToTarget();
  }
}
