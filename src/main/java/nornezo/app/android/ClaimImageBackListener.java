/*
 * Click listener that closes ClaimImage through its closeWithResult method instead of a plain
 * finish.
 */
package nornezo.app.android;

import android.view.View;

public class ClaimImageBackListener implements View.OnClickListener
{
  private final ClaimImage claimImage;

  public ClaimImageBackListener(ClaimImage claimImage)
  {
    this.claimImage = claimImage;
  }

  @Override
  public void onClick(View view)
  {
    this.claimImage.closeWithResult();
  }
}
