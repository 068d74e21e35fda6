/*
 * Completes an image load for ClaimImage on the handler's thread. It always stops the loading
 * animation and hides the loading layout first. For what 1 it decodes the Base64 string in obj
 * into the image view and marks the result changed. Any other code shows the no-network image and
 * gives it the default click listener.
 */
package nornezo.app.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import nornezo.android.utils.Utils;

public class ClaimImageHandler extends Handler
{
  private final ClaimImage claimImage;

  public ClaimImageHandler(ClaimImage claimImage)
  {
    this.claimImage = claimImage;
  }

  @Override
  public void handleMessage(Message msg)
  {
    this.claimImage.loadingImage.clearAnimation();
    this.claimImage.loadingLayout.setVisibility(View.GONE);
    if (msg.what != 1)
    {
      this.claimImage.noNetworkImage.setVisibility(View.VISIBLE);
      this.claimImage.noNetworkImage.setOnClickListener(this.claimImage.defaultClickListener);
      return;
    }
    this.claimImage.claimImage.setImageBitmap(Utils.base64ToBitmap((String)msg.obj));
    this.claimImage.resultChanged = true;
  }
}
