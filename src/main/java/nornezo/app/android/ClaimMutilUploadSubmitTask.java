package nornezo.app.android;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONObject;

import nornezo.android.data.ServerDataService;

public class ClaimMutilUploadSubmitTask implements Runnable
{
  private final ClaimMutilUpload claimMutilUpload;

  public ClaimMutilUploadSubmitTask(ClaimMutilUpload claimMutilUpload)
  {
    this.claimMutilUpload = claimMutilUpload;
  }

  @Override
  public void run()
  {
    String image1 = "";
    String image2 = "";
    String image3 = "";
    if ((this.claimMutilUpload.imagePath1 != null) && (!this.claimMutilUpload.imagePath1.equals("")))
      image1 = this.claimMutilUpload.encodeImage(this.claimMutilUpload.imageView1);
    if ((this.claimMutilUpload.imagePath2 != null) && (!this.claimMutilUpload.imagePath2.equals("")))
      image2 = this.claimMutilUpload.encodeImage(this.claimMutilUpload.imageView2);
    if ((this.claimMutilUpload.imagePath3 != null) && (!this.claimMutilUpload.imagePath3.equals("")))
      image3 = this.claimMutilUpload.encodeImage(this.claimMutilUpload.imageView3);
    String str = new ServerDataService(this.claimMutilUpload.getApplicationContext()).UploadMutilClaim(
        this.claimMutilUpload.planCode, this.claimMutilUpload.policyNum, this.claimMutilUpload.fromType,
        this.claimMutilUpload.memoEditText.getText().toString(), image1, image2, image3);
    this.claimMutilUpload.netError = str.equals("neterror");
    this.claimMutilUpload.serverError = str.equals("servererror");
    this.claimMutilUpload.otherError = "";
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
        this.claimMutilUpload.handler.sendMessage(localMessage);
        return;
      }
      this.claimMutilUpload.otherError = localJSONObject.getString("Message");
    }
    catch (Exception localException)
    {
    }
    localBundle.putString("Othererror", this.claimMutilUpload.otherError);
    localBundle.putBoolean("isNetError", this.claimMutilUpload.netError);
    localBundle.putBoolean("isServerError", this.claimMutilUpload.serverError);
    localMessage.setData(localBundle);
    this.claimMutilUpload.handler.sendMessage(localMessage);
  }
}
