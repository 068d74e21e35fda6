/*
 * Click listener that forwards any click to ClaimImage.loadImage, whichever view was clicked.
 */
package nornezo.app.android;

import android.view.View;

public class ClaimImageClickListener implements View.OnClickListener
{
  private final ClaimImage claimImage;

  public ClaimImageClickListener(ClaimImage claimImage)
  {
    this.claimImage = claimImage;
  }

  @Override
  public void onClick(View view)
  {
    this.claimImage.loadImage();
  }
}
