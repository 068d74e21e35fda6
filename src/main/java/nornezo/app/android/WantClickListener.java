/*
 * RobClickListener variant whose submit registers interest in a plan through
 * ServerDataService.WantProduct and returns the server's reply.
 */
package nornezo.app.android;

import nornezo.android.data.ServerDataService;

public class WantClickListener extends RobClickListener
{
  public WantClickListener(ProductDetail productDetail)
  {
    super(productDetail);
    this.what = 1;
  }

  @Override
  String submit(ServerDataService service, String memberId, String planCode)
  {
    return service.WantProduct(memberId, planCode);
  }
}
