/*
 * Ends ClaimImage with RESULT_OK and an "index" extra holding its sourceType, which tells the
 * calling screen which slot this result concerns.
 */
package nornezo.app.android;

import android.app.Activity;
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
    this.claimImage.setResult(Activity.RESULT_OK, new Intent().putExtra("index", this.claimImage.sourceType));
    this.claimImage.finish();
  }
}
