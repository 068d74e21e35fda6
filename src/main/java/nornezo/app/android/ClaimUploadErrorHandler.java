package nornezo.app.android;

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
  public void handleMessage(Message paramMessage)
  {
    if (this.claimUpload.progressDialog != null)
      this.claimUpload.progressDialog.dismiss();
    Bundle localBundle = paramMessage.getData();
    if (localBundle.getBoolean("isNetError"))
      Utils.GetToastView(this.claimUpload, "网络异常,请检查网络!");
    else if (localBundle.getBoolean("isServerError"))
      Utils.GetToastView(this.claimUpload, "服务器异常,请稍后再试!");
    else
      Utils.GetToastView(this.claimUpload, localBundle.getString("Othererror"));
  }
}
