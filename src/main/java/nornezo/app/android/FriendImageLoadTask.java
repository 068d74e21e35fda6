/*
 * Fetches a friend's large image for the ClaimImage screen. On success obj is replaced by the
 * Remark string, which is also saved through FriendImageDB. The message goes to the screen's
 * handler whether or not it succeeded, so the handler must check what.
 */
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
    Message message = ClaimUploadSubmitTask.result(new ServerDataService(this.claimImage).GetFriendBigImage(this.claimImage.memberId,
        this.claimImage.friendMemberId));
    if (message.what == 1)
    {
      message.obj = ((JSONObject)message.obj).optString("Remark");
      new FriendImageDB(this.claimImage).saveFriendBigImage(this.claimImage.friendMemberId, (String)message.obj);
    }
    this.claimImage.handler.sendMessage(message);
  }
}
