package nornezo.app.android;

import android.os.Message;

import nornezo.android.data.ServerDataService;

public class ProductListTask implements Runnable
{
  private final SecondPage secondPage;

  public ProductListTask(SecondPage secondPage)
  {
    this.secondPage = secondPage;
  }

  public void run()
  {
    Message msg = new Message();
    msg.obj = new ServerDataService(this.secondPage.getApplicationContext()).GetProductList(this.secondPage.getListCode());
    this.secondPage.productListHandler.sendMessage(msg);
  }
}
