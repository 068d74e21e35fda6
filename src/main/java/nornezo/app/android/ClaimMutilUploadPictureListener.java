package nornezo.app.android;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

public class ClaimMutilUploadPictureListener implements View.OnClickListener
{
  private final ClaimMutilUpload claimMutilUpload;

  public ClaimMutilUploadPictureListener(ClaimMutilUpload claimMutilUpload)
  {
    this.claimMutilUpload = claimMutilUpload;
  }

  @Override
  public void onClick(View view)
  {
    int slot = 1;
    String path = this.claimMutilUpload.imagePath1;
    if (view == this.claimMutilUpload.imageView2)
    {
      slot = 2;
      path = this.claimMutilUpload.imagePath2;
    }
    else if (view == this.claimMutilUpload.imageView3)
    {
      slot = 3;
      path = this.claimMutilUpload.imagePath3;
    }
    if ((path != null) && (!path.equals("")))
    {
      Intent localIntent = new Intent(this.claimMutilUpload, ClaimImage.class);
      localIntent.putExtra("index", slot);
      localIntent.putExtra("imagepath", path);
      this.claimMutilUpload.startActivityForResult(localIntent, 3);
    }
    else
    {
      this.claimMutilUpload.pictureSlot = slot;
      this.claimMutilUpload.imageTitle = System.currentTimeMillis() + "_" + slot;
      this.claimMutilUpload.tempFile = new File(this.claimMutilUpload.getExternalFilesDir(null), this.claimMutilUpload.imageTitle + ".jpg");
      Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      localIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.claimMutilUpload.tempFile));
      this.claimMutilUpload.startActivityForResult(localIntent, 2);
    }
  }
}
