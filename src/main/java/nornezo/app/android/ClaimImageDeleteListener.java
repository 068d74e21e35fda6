package nornezo.app.android;

import android.content.Intent;
import android.view.View;

public class ClaimImageDeleteListener implements View.OnClickListener
{
  private final ClaimImage claimImage;

  public ClaimImageDeleteListener(ClaimImage claimImage)
  {
    this.claimImage = claimImage;
  }

  @Override
  public void onClick(View view)
  {
    this.claimImage.setResult(-1, new Intent().putExtra("index", this.claimImage.sourceType));
    this.claimImage.finish();
  }
}
