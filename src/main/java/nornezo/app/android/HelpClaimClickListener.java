/*
 * Reuses RobClickListener's dialog-and-thread flow to fetch claim info but skips its login check,
 * tagging the reply with what 2 so ProductInfoHandler opens the claim upload screen.
 */
package nornezo.app.android;

import android.view.View;

import nornezo.android.data.ServerDataService;

public class HelpClaimClickListener extends RobClickListener
{
  public HelpClaimClickListener(ProductDetail productDetail)
  {
    super(productDetail);
    this.what = 2;
  }

  @Override
  public void onClick(View v)
  {
    start();
  }

  @Override
  String submit(ServerDataService service, String memberId, String planCode)
  {
    return service.GetClaimInfo(memberId, planCode);
  }
}
