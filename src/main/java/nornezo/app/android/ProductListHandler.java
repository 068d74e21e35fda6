/*
 * Plays two roles: run fetches the list for SecondPage's list code and posts the reply to itself,
 * and handleMessage then shows it on the thread that created this handler.
 */
package nornezo.app.android;

import android.os.Handler;
import android.os.Message;

import nornezo.android.data.ServerDataService;

public class ProductListHandler extends Handler implements Runnable
{
  private final SecondPage secondPage;

  public ProductListHandler(SecondPage secondPage)
  {
    this.secondPage = secondPage;
  }

  public void run()
  {
    obtainMessage(0, new ServerDataService(this.secondPage.getApplicationContext()).GetProductList(this.secondPage.getListCode())).sendToTarget();
  }

  @Override
  public void handleMessage(Message msg)
  {
    this.secondPage.showProducts((String)msg.obj);
  }
}
