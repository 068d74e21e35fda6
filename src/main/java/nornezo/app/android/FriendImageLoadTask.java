package nornezo.app.android;

import android.os.Message;

import org.json.JSONObject;

import nornezo.android.data.ServerDataService;
import nornezo.android.entities.FriendImageDB;

public class FriendImageLoadTask implements Runnable
{
  private final ClaimImage claimImage;

  public FriendImageLoadTask(ClaimImage claimImage)
  {
    this.claimImage = claimImage;
  }

  @Override
  public void run()
  {
    Message localMessage = new Message();
    try
    {
      String str = new ServerDataService(this.claimImage.getApplicationContext()).GetFriendBigImage(this.claimImage.memberId,
          this.claimImage.friendMemberId);
      JSONObject localJSONObject = new JSONObject(str);
      if (localJSONObject.getString("Status").equals("true"))
      {
        String image = localJSONObject.getString("Remark");
        new FriendImageDB(this.claimImage.getApplicationContext()).saveFriendBigImage(this.claimImage.friendMemberId, image);
        localMessage.obj = image;
      }
    }
    catch (Exception localException)
    {
    }
    this.claimImage.handler.sendMessage(localMessage);
  }
}
