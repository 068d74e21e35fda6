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
    Message localMessage = ClaimUploadSubmitTask.result(new ServerDataService(this.claimImage).GetFriendBigImage(this.claimImage.memberId,
        this.claimImage.friendMemberId));
    if (localMessage.what == 1)
    {
      localMessage.obj = ((JSONObject)localMessage.obj).optString("Remark");
      new FriendImageDB(this.claimImage).saveFriendBigImage(this.claimImage.friendMemberId, (String)localMessage.obj);
    }
    this.claimImage.handler.sendMessage(localMessage);
  }
}
