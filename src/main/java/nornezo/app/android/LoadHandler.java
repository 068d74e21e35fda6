/*
 * Shows the product image once ProductLoadRunnable has fetched it. A null bitmap falls back to the
 * bundled default image, and the screen is marked loaded either way.
 */
package nornezo.app.android;

import android.os.Handler;
import android.os.Message;

public class LoadHandler extends Handler
{
  private final ProductDetail productDetail;

  public LoadHandler(ProductDetail productDetail)
  {
    this.productDetail = productDetail;
  }

  @Override
  public void handleMessage(Message msg)
  {
    if (this.productDetail.productBitmap == null)
      this.productDetail.productImage.setImageResource(R.drawable.defaultimage);
    else
      this.productDetail.productImage.setImageBitmap(this.productDetail.productBitmap);
    this.productDetail.isLoaded = true;
  }
}
