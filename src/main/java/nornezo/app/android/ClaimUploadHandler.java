/*
 * Closes the claim screen's progress dialog for every message it gets; only a what of 1 also
 * toasts the server's message, marks the claim submitted and navigates back.
 */
package nornezo.app.android;

import android.os.Handler;
import android.os.Message;

import nornezo.android.utils.Utils;

public class ClaimUploadHandler extends Handler
{
  private final ClaimUpload claimUpload;

  public ClaimUploadHandler(ClaimUpload claimUpload)
  {
    this.claimUpload = claimUpload;
  }

  @Override
  public void handleMessage(Message msg)
  {
    this.claimUpload.progressDialog.dismiss();
    if (msg.what == 1)
    {
      Utils.GetToastView(this.claimUpload, msg.getData().getString("Message"));
      this.claimUpload.isSubmitted = true;
      this.claimUpload.navigateBack();
    }
  }
}
