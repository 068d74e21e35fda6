/*
 * On save, submits only when ClaimMutilUpload.validateInput passes. It hands a new submit task to
 * the shared ClaimUploadSaveListener.submit and keeps the returned progress dialog so the handler
 * can dismiss it later.
 */
package nornezo.app.android;

import android.view.View;

public class ClaimMutilUploadSaveListener implements View.OnClickListener
{
  private final ClaimMutilUpload claimMutilUpload;

  public ClaimMutilUploadSaveListener(ClaimMutilUpload claimMutilUpload)
  {
    this.claimMutilUpload = claimMutilUpload;
  }

  @Override
  public void onClick(View view)
  {
    if (this.claimMutilUpload.validateInput())
      this.claimMutilUpload.progressDialog = ClaimUploadSaveListener.submit(this.claimMutilUpload, new ClaimMutilUploadSubmitTask(this.claimMutilUpload));
  }
}
