/*
 * Click listener that forwards any click to ClaimUpload.navigateBack, whichever view was clicked.
 */
package nornezo.app.android;

import android.view.View;

public class ClaimUploadBackListener implements View.OnClickListener
{
  private final ClaimUpload claimUpload;

  public ClaimUploadBackListener(ClaimUpload claimUpload)
  {
    this.claimUpload = claimUpload;
  }

  @Override
  public void onClick(View view)
  {
    this.claimUpload.navigateBack();
  }
}
