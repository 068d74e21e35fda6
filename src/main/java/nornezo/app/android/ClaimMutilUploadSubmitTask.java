/*
 * Uploads a multi-image claim off the UI thread. It reads the plan code, policy number, source
 * type and memo from the activity and encodes each picture. After calling the server, it converts
 * the reply into a Message with ClaimUploadSubmitTask.result and sends it to the activity's
 * handler.
 */
package nornezo.app.android;

import android.widget.ImageView;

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
    this.claimMutilUpload.handler.sendMessage(ClaimUploadSubmitTask.result(new ServerDataService(this.claimMutilUpload).UploadMutilClaim(
        this.claimMutilUpload.planCode, this.claimMutilUpload.policyNum, this.claimMutilUpload.fromType, this.claimMutilUpload.memoEditText.getText().toString(),
        encode(this.claimMutilUpload.imagePath1, this.claimMutilUpload.imageView1), encode(this.claimMutilUpload.imagePath2, this.claimMutilUpload.imageView2),
        encode(this.claimMutilUpload.imagePath3, this.claimMutilUpload.imageView3))));
  }

  private String encode(String path, ImageView imageView)
  {
    // A slot whose path is null or empty is sent as an empty string. Otherwise the picture
    // currently shown in the image view is encoded, not the file at path.
    return (path == null) || path.equals("") ? "" : this.claimMutilUpload.encodeImage(imageView);
  }
}
