/*
 * Downloads the product image into productBitmap, then signals loadHandler; the field is written
 * before the message is sent, so the handler sees it.
 */
package nornezo.app.android;

import nornezo.android.utils.Utils;

public class ProductLoadRunnable implements Runnable
{
  private final ProductDetail productDetail;

  public ProductLoadRunnable(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  public void run()
  {
    this.productDetail.productBitmap = Utils.getBitmap(this.productDetail.getApplicationContext(), this.productDetail.imageUrl, true);
    this.productDetail.loadHandler.sendEmptyMessage(0);
  }
}
