/*
 * Handles taps on the claim screen's three picture views. Each tap records the slot and a fresh
 * image title. It then either shows the slot's existing picture in ClaimImage or starts the camera
 * writing to a new file. The File it returns, or null, is kept on the claim screen for the
 * activity result.
 */
package nornezo.app.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

public class ClaimUploadPictureListener implements View.OnClickListener
{
  private final ClaimUpload claimUpload;

  public ClaimUploadPictureListener(ClaimUpload claimUpload)
  {
    this.claimUpload = claimUpload;
  }

  @Override
  public void onClick(View view)
  {
    // Any view other than imageView1 or imageView2 is treated as slot 3.
    int slot = view == this.claimUpload.imageView1 ? 1 : view == this.claimUpload.imageView2 ? 2 : 3;
    this.claimUpload.pictureSlot = slot;
    // The current time in milliseconds joined to the slot, e.g. 12345_2 for slot 2, so each
    // capture gets a new name.
    this.claimUpload.imageTitle = System.currentTimeMillis() + "_" + slot;
    this.claimUpload.tempFile = open(this.claimUpload, slot, this.claimUpload.imageTitle, this.claimUpload.path1, this.claimUpload.path2, this.claimUpload.path3);
  }

  /**
   * Returns null when the slot already has a picture and ClaimImage opens with request code 3;
   * otherwise it returns the camera's target file, using request code 2. paths is read by slot, so
   * slot 1 reads paths[0].
   */
  static File open(Activity activity, int slot, String imageTitle, String... paths)
  {
    String path = paths[slot - 1];
    if ((path != null) && (!path.equals("")))
    {
      activity.startActivityForResult(new Intent(activity, ClaimImage.class).putExtra("index", slot).putExtra("imagepath", path), 3);
      return null;
    }
    File file = new File(activity.getExternalFilesDir(null), imageTitle + ".jpg");
    activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)), 2);
    return file;
  }
}
