/*
 * Hands the server's reply for an activation code to CaptureProduct.showProduct, on the looper the
 * handler was created with. CaptureProduct creates it as a field, so that is the activity's UI
 * thread.
 */
package nornezo.app.android;

import android.os.Handler;
import android.os.Message;

public class ActiveCodeHandler extends Handler
{
  private final CaptureProduct captureProduct;

  public ActiveCodeHandler(CaptureProduct captureProduct)
  {
    this.captureProduct = captureProduct;
  }

  @Override
  public void handleMessage(Message msg)
  {
    this.captureProduct.showProduct((String)msg.obj);
  }
}
