/*
 * Uploads the claim memo and three encoded pictures, then routes the reply: what 1 goes to the
 * claim screen's handler, anything else to its error handler. The static result method turns any
 * raw server reply into a Message and is shared by other tasks.
 */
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
    Message message = result(new ServerDataService(this.claimUpload).UploadClaim(this.claimUpload.policyNum, this.claimUpload.loginKey,
        this.claimUpload.memoEditText.getText().toString(), this.claimUpload.saveAndEncode(this.claimUpload.imageView1, "claimimage1"),
        this.claimUpload.saveAndEncode(this.claimUpload.imageView2, "claimimage2"), this.claimUpload.saveAndEncode(this.claimUpload.imageView3, "claimimage3")));
    (message.what == 1 ? this.claimUpload.handler : this.claimUpload.errorHandler).sendMessage(message);
  }

  /**
   * reply must not be null. If it isn't JSON, the exception is swallowed and the Message keeps
   * what 0 and a null obj; if only Message is missing, what and obj are already set. E.g.
   * {"Status":"true","Message":"ok"} gives what 1 with "ok" under both Message and Othererror.
   */
  static Message result(String reply)
  {
    Message message = new Message();
    Bundle data = message.getData();
    // These flags record whether the reply was one of the two literal error markers rather than
    // JSON.
    data.putBoolean("isNetError", reply.equals("neterror"));
    data.putBoolean("isServerError", reply.equals("servererror"));
    try
    {
      JSONObject json = new JSONObject(reply);
      message.what = json.getString("Status").equals("true") ? 1 : 0;
      message.obj = json;
      data.putString("Message", json.getString("Message"));
      data.putString("Othererror", json.getString("Message"));
    }
    catch (Exception e)
    {
    }
    return message;
  }
}
