/*
 * Opens the server's ClaimPage for the current policy number in whatever app handles the URL; the
 * number is appended as is, so a null one becomes the text null.
 */
package nornezo.app.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import nornezo.android.data.Parameters;

public class ClaimUploadViewListener implements View.OnClickListener
{
  private final ClaimUpload claimUpload;

  public ClaimUploadViewListener(ClaimUpload claimUpload)
  {
    this.claimUpload = claimUpload;
  }

  @Override
  public void onClick(View view)
  {
    this.claimUpload.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Parameters.getServerUrl(this.claimUpload) + "ClaimPage?policyNum=" + this.claimUpload.policyNum)));
  }
}
