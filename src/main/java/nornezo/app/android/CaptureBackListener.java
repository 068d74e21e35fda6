package nornezo.app.android;

import android.view.View;

public class CaptureBackListener implements View.OnClickListener
{
  private final CaptureProduct captureProduct;

  public CaptureBackListener(CaptureProduct captureProduct)
  {
    this.captureProduct = captureProduct;
  }

  public void onClick(View v)
  {
    this.captureProduct.goBack();
  }
}
