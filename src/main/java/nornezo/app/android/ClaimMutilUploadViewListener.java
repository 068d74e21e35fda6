/*
 * Opens the activity's claimUrl with ACTION_VIEW. A null url, or one with no app to handle it,
 * makes the call throw.
 */
package nornezo.app.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class ClaimMutilUploadViewListener implements View.OnClickListener
{
  private final ClaimMutilUpload claimMutilUpload;

  public ClaimMutilUploadViewListener(ClaimMutilUpload claimMutilUpload)
  {
    this.claimMutilUpload = claimMutilUpload;
  }

  @Override
  public void onClick(View view)
  {
    this.claimMutilUpload.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.claimMutilUpload.claimUrl)));
  }
}
