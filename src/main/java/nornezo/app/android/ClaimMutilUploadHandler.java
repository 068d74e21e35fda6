/*
 * Receives the result of a multi-image claim upload and always dismisses the progress dialog
 * first. For what 1 it toasts the server's Message, marks the claim submitted and closes the
 * screen. Any other code is passed to the shared error toast in ClaimUploadErrorHandler.
 */
package nornezo.app.android;

import android.os.Handler;
import android.os.Message;

import nornezo.android.utils.Utils;

public class ClaimMutilUploadHandler extends Handler
{
  private final ClaimMutilUpload claimMutilUpload;

  public ClaimMutilUploadHandler(ClaimMutilUpload claimMutilUpload)
  {
    this.claimMutilUpload = claimMutilUpload;
  }

  @Override
  public void handleMessage(Message msg)
  {
    this.claimMutilUpload.progressDialog.dismiss();
    if (msg.what != 1)
    {
      ClaimUploadErrorHandler.showError(this.claimMutilUpload, msg.getData());
      return;
    }
    Utils.GetToastView(this.claimMutilUpload, msg.getData().getString("Message"));
    this.claimMutilUpload.isSubmitted = true;
    this.claimMutilUpload.closeActivity();
  }
}
