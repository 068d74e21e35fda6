/*
 * Click listener that forwards any click to ClaimMutilUpload.closeActivity, the same method the
 * upload handler calls after a successful submit.
 */
package nornezo.app.android;

import android.view.View;

public class ClaimMutilUploadBackListener implements View.OnClickListener
{
  private final ClaimMutilUpload claimMutilUpload;

  public ClaimMutilUploadBackListener(ClaimMutilUpload claimMutilUpload)
  {
    this.claimMutilUpload = claimMutilUpload;
  }

  @Override
  public void onClick(View view)
  {
    this.claimMutilUpload.closeActivity();
  }
}
