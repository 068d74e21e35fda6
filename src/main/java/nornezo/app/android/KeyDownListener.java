/*
 * Passes the back key to the product screen's goBack and consumes it, once per press: the key-up
 * and auto-repeat events return false.
 */
package nornezo.app.android;

import android.view.KeyEvent;
import android.view.View;

public class KeyDownListener implements View.OnKeyListener
{
  private final ProductDetail productDetail;

  public KeyDownListener(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0))
    {
      this.productDetail.goBack();
      return true;
    }
    return false;
  }
}
