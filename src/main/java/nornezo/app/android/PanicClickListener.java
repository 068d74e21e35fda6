/*
 * Runs RobClickListener's login check and submit flow but sends a PanicBuying request; what is
 * never set here, so the reply carries 0.
 */
package nornezo.app.android;

import nornezo.android.data.ServerDataService;

public class PanicClickListener extends RobClickListener
{
  public PanicClickListener(ProductDetail productDetail)
  {
    super(productDetail);
  }

  @Override
  String submit(ServerDataService service, String memberId, String planCode)
  {
    return service.PanicBuying(memberId, planCode);
  }
}
