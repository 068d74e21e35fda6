/*
 * Turns a failed claim upload into a toast. This handler dismisses ClaimUpload's progress dialog
 * first and then calls showError. ClaimMutilUploadHandler also uses showError, which picks the
 * message from the Bundle it is given.
 */
package nornezo.app.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import nornezo.android.utils.Utils;

public class ClaimUploadErrorHandler extends Handler
{
  private final ClaimUpload claimUpload;

  public ClaimUploadErrorHandler(ClaimUpload claimUpload)
  {
    this.claimUpload = claimUpload;
  }

  @Override
  public void handleMessage(Message msg)
  {
    this.claimUpload.progressDialog.dismiss();
    showError(this.claimUpload, msg.getData());
  }

  static void showError(Context context, Bundle data)
  {
    // isNetError takes precedence over isServerError, giving a network or a server message. When
    // neither flag is set, the Othererror string is shown exactly as received.
    Utils.GetToastView(context, data.getBoolean("isNetError") ? "网络异常,请检查网络!"
        : data.getBoolean("isServerError") ? "服务器异常,请稍后再试!" : data.getString("Othererror"));
  }
}
