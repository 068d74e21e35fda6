/*
 * Logs in by the device IMEI and turns the reply into a Message through
 * ClaimUploadSubmitTask.result. Failures go unchanged to the claim screen's error handler. On
 * success the member id and policy number are saved locally, the login key and policy number are
 * copied onto the claim screen, and an empty message with what 0 goes to its handler.
 */
package nornezo.app.android;

import android.os.Message;

import org.json.JSONObject;

import nornezo.android.data.MemberInfo;
import nornezo.android.data.ServerDataService;
import nornezo.android.utils.Utils;

public class ClaimUploadLoginTask implements Runnable
{
  private final ClaimUpload claimUpload;

  public ClaimUploadLoginTask(ClaimUpload claimUpload)
  {
    this.claimUpload = claimUpload;
  }

  @Override
  public void run()
  {
    Message message = ClaimUploadSubmitTask.result(new ServerDataService(this.claimUpload).LoginByIMEI(this.claimUpload.imei));
    if (message.what != 1)
    {
      this.claimUpload.errorHandler.sendMessage(message);
      return;
    }
    // A what of 1 means result parsed the reply, so obj is the JSONObject here.
    JSONObject json = (JSONObject)message.obj;
    MemberInfo memberInfo = new MemberInfo();
    memberInfo.memberId = json.optString("Remark");
    memberInfo.policyNum = json.optString("Remark3");
    new Utils().SetLocalMemberInfo(this.claimUpload, memberInfo);
    this.claimUpload.loginKey = json.optString("Remark2");
    this.claimUpload.policyNum = memberInfo.policyNum;
    this.claimUpload.handler.sendEmptyMessage(0);
  }
}
