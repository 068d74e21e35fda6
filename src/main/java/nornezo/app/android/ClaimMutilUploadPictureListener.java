/*
 * Works out which of the three picture slots was clicked and opens a picture source for it through
 * ClaimUploadPictureListener.open. It stores the slot, a title and the returned temp file on the
 * activity for the later steps.
 */
package nornezo.app.android;

import android.view.View;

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
    // Any view other than imageView1 or imageView2 counts as slot 3.
    int slot = view == this.claimMutilUpload.imageView1 ? 1 : view == this.claimMutilUpload.imageView2 ? 2 : 3;
    this.claimMutilUpload.pictureSlot = slot;
    // The title is the current millisecond time, an underscore and the slot, so repeated picks in
    // one slot get different titles.
    this.claimMutilUpload.imageTitle = System.currentTimeMillis() + "_" + slot;
    this.claimMutilUpload.tempFile = ClaimUploadPictureListener.open(this.claimMutilUpload, slot, this.claimMutilUpload.imageTitle,
        this.claimMutilUpload.imagePath1, this.claimMutilUpload.imagePath2, this.claimMutilUpload.imagePath3);
  }
}
