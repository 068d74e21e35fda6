package nornezo.app.android;

import android.os.Handler;
import android.os.Message;

public class ProductListHandler extends Handler
{
  private final SecondPage secondPage;

  public ProductListHandler(SecondPage secondPage)
  {
    this.secondPage = secondPage;
  }

  @Override
  public void handleMessage(Message msg)
  {
    this.secondPage.showProducts((String)msg.obj);
  }
}
