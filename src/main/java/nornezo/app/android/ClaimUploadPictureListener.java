package nornezo.app.android;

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
    int slot = 1;
    String path = this.claimUpload.path1;
    if (view == this.claimUpload.imageView2)
    {
      slot = 2;
      path = this.claimUpload.path2;
    }
    else if (view == this.claimUpload.imageView3)
    {
      slot = 3;
      path = this.claimUpload.path3;
    }
    if ((path != null) && (!path.equals("")))
    {
      Intent localIntent = new Intent(this.claimUpload, ClaimImage.class);
      localIntent.putExtra("index", slot);
      localIntent.putExtra("imagepath", path);
      this.claimUpload.startActivityForResult(localIntent, 3);
    }
    else
    {
      this.claimUpload.pictureSlot = slot;
      this.claimUpload.imageTitle = System.currentTimeMillis() + "_" + slot;
      this.claimUpload.tempFile = new File(this.claimUpload.getExternalFilesDir(null), this.claimUpload.imageTitle + ".jpg");
      Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      localIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.claimUpload.tempFile));
      this.claimUpload.startActivityForResult(localIntent, 2);
    }
  }
}
