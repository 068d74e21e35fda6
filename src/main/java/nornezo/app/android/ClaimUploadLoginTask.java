package nornezo.app.android;

import android.os.Bundle;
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
    String str = new ServerDataService(this.claimUpload.getApplicationContext()).LoginByIMEI(this.claimUpload.imei);
    this.claimUpload.netError = str.equals("neterror");
    this.claimUpload.serverError = str.equals("servererror");
    this.claimUpload.otherError = "";
    try
    {
      JSONObject localJSONObject = new JSONObject(str);
      if (localJSONObject.getString("Status").equals("true"))
      {
        MemberInfo localMemberInfo = new MemberInfo();
        localMemberInfo.memberId = localJSONObject.getString("Remark");
        localMemberInfo.policyNum = localJSONObject.getString("Remark3");
        new Utils().SetLocalMemberInfo(this.claimUpload.getApplicationContext(), localMemberInfo);
        this.claimUpload.loginKey = localJSONObject.getString("Remark2");
        this.claimUpload.policyNum = localMemberInfo.policyNum;
        this.claimUpload.handler.sendEmptyMessage(0);
        return;
      }
      this.claimUpload.otherError = localJSONObject.getString("Message");
    }
    catch (Exception localException)
    {
    }
    Message localMessage = new Message();
    Bundle localBundle = new Bundle();
    localBundle.putString("Othererror", this.claimUpload.otherError);
    localBundle.putBoolean("isNetError", this.claimUpload.netError);
    localBundle.putBoolean("isServerError", this.claimUpload.serverError);
    localMessage.setData(localBundle);
    this.claimUpload.errorHandler.sendMessage(localMessage);
  }
}
