/*
 * Click listener that forwards any click to ProductDetail.goBack, whichever view was clicked.
 */
package nornezo.app.android;

import android.view.View;

public class BackClickListener implements View.OnClickListener
{
  private final ProductDetail productDetail;

  public BackClickListener(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  public void onClick(View v)
  {
    this.productDetail.goBack();
  }
}
