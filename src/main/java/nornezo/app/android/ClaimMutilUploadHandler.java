package nornezo.app.android;

import android.os.Bundle;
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
  public void handleMessage(Message paramMessage)
  {
    this.claimMutilUpload.progressDialog.dismiss();
    Bundle localBundle = paramMessage.getData();
    if (paramMessage.what == 1)
    {
      Utils.GetToastView(this.claimMutilUpload, localBundle.getString("Message"));
      this.claimMutilUpload.isSubmitted = true;
      this.claimMutilUpload.closeActivity();
    }
    else if (localBundle.getBoolean("isNetError"))
      Utils.GetToastView(this.claimMutilUpload, "网络异常,请检查网络!");
    else if (localBundle.getBoolean("isServerError"))
      Utils.GetToastView(this.claimMutilUpload, "服务器异常,请稍后再试!");
    else
      Utils.GetToastView(this.claimMutilUpload, localBundle.getString("Othererror"));
  }
}
