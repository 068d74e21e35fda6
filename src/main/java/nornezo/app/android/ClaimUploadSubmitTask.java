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
    String image1 = this.claimUpload.saveAndEncode(this.claimUpload.imageView1, "claimimage1");
    String image2 = this.claimUpload.saveAndEncode(this.claimUpload.imageView2, "claimimage2");
    String image3 = this.claimUpload.saveAndEncode(this.claimUpload.imageView3, "claimimage3");
    String str = new ServerDataService(this.claimUpload.getApplicationContext()).UploadClaim(this.claimUpload.policyNum,
        this.claimUpload.loginKey, this.claimUpload.memoEditText.getText().toString(), image1, image2, image3);
    this.claimUpload.netError = str.equals("neterror");
    this.claimUpload.serverError = str.equals("servererror");
    this.claimUpload.otherError = "";
    Message localMessage = new Message();
    Bundle localBundle = new Bundle();
    try
    {
      JSONObject localJSONObject = new JSONObject(str);
      if (localJSONObject.getString("Status").equals("true"))
      {
        localBundle.putString("Message", localJSONObject.getString("Message"));
        localMessage.what = 1;
        localMessage.setData(localBundle);
        this.claimUpload.handler.sendMessage(localMessage);
        return;
      }
      this.claimUpload.otherError = localJSONObject.getString("Message");
    }
    catch (Exception localException)
    {
    }
    localBundle.putString("Othererror", this.claimUpload.otherError);
    localBundle.putBoolean("isNetError", this.claimUpload.netError);
    localBundle.putBoolean("isServerError", this.claimUpload.serverError);
    localMessage.setData(localBundle);
    this.claimUpload.errorHandler.sendMessage(localMessage);
  }
}
