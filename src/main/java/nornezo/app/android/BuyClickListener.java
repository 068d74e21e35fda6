/*
 * Keeps RobClickListener's flow but overrides its submit step, so the request goes to the server's
 * BuyProduct method instead.
 */
package nornezo.app.android;

import nornezo.android.data.ServerDataService;

public class BuyClickListener extends RobClickListener
{
  public BuyClickListener(ProductDetail productDetail)
  {
    super(productDetail);
  }

  @Override
  String submit(ServerDataService service, String memberId, String planCode)
  {
    return service.BuyProduct(memberId, planCode);
  }
}
