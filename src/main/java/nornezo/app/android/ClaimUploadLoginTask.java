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
    Message localMessage = ClaimUploadSubmitTask.result(new ServerDataService(this.claimUpload).LoginByIMEI(this.claimUpload.imei));
    if (localMessage.what != 1)
    {
      this.claimUpload.errorHandler.sendMessage(localMessage);
      return;
    }
    JSONObject localJSONObject = (JSONObject)localMessage.obj;
    MemberInfo localMemberInfo = new MemberInfo();
    localMemberInfo.memberId = localJSONObject.optString("Remark");
    localMemberInfo.policyNum = localJSONObject.optString("Remark3");
    new Utils().SetLocalMemberInfo(this.claimUpload, localMemberInfo);
    this.claimUpload.loginKey = localJSONObject.optString("Remark2");
    this.claimUpload.policyNum = localMemberInfo.policyNum;
    this.claimUpload.handler.sendEmptyMessage(0);
  }
}
