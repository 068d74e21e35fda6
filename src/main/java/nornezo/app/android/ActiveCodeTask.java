package nornezo.app.android;

import android.os.Message;

import nornezo.android.data.ServerDataService;

public class ActiveCodeTask implements Runnable
{
  private final CaptureProduct captureProduct;

  public ActiveCodeTask(CaptureProduct captureProduct)
  {
    this.captureProduct = captureProduct;
  }

  public void run()
  {
    Message msg = new Message();
    msg.obj = new ServerDataService(this.captureProduct.getApplicationContext()).GetProductByActiveCode(this.captureProduct.activeCode);
    this.captureProduct.activeCodeHandler.sendMessage(msg);
  }
}
