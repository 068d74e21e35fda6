package nornezo.app.android;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONObject;

import nornezo.android.data.ServerDataService;

public class ClaimUploadSubmitTask implements Runnable
{
  private final ClaimUpload claimUpload;

  public ClaimUploadSubmitTask(ClaimUpload claimUpload)
  {
    this.claimUpload = claimUpload;
  }

  @Override
  public void run()
  {
    Message localMessage = result(new ServerDataService(this.claimUpload).UploadClaim(this.claimUpload.policyNum, this.claimUpload.loginKey,
        this.claimUpload.memoEditText.getText().toString(), this.claimUpload.saveAndEncode(this.claimUpload.imageView1, "claimimage1"),
        this.claimUpload.saveAndEncode(this.claimUpload.imageView2, "claimimage2"), this.claimUpload.saveAndEncode(this.claimUpload.imageView3, "claimimage3")));
    (localMessage.what == 1 ? this.claimUpload.handler : this.claimUpload.errorHandler).sendMessage(localMessage);
  }

  static Message result(String str)
  {
    Message localMessage = new Message();
    Bundle localBundle = localMessage.getData();
    localBundle.putBoolean("isNetError", str.equals("neterror"));
    localBundle.putBoolean("isServerError", str.equals("servererror"));
    try
    {
      JSONObject localJSONObject = new JSONObject(str);
      localMessage.what = localJSONObject.getString("Status").equals("true") ? 1 : 0;
      localMessage.obj = localJSONObject;
      localBundle.putString("Message", localJSONObject.getString("Message"));
      localBundle.putString("Othererror", localJSONObject.getString("Message"));
    }
    catch (Exception localException)
    {
    }
    return localMessage;
  }
}
