/*
 * On Save, validates the claim form and, only if it passes, shows a progress dialog and starts
 * ClaimUploadSubmitTask on a new thread.
 */
package nornezo.app.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

public class ClaimUploadSaveListener implements View.OnClickListener
{
  private final ClaimUpload claimUpload;

  public ClaimUploadSaveListener(ClaimUpload claimUpload)
  {
    this.claimUpload = claimUpload;
  }

  @Override
  public void onClick(View view)
  {
    if (this.claimUpload.validateInput())
      this.claimUpload.progressDialog = submit(this.claimUpload, new ClaimUploadSubmitTask(this.claimUpload));
  }

  static ProgressDialog submit(Activity activity, Runnable task)
  {
    // The dialog can't be cancelled by the user, so it stays until a handler dismisses it through
    // the field it is stored in.
    ProgressDialog progressDialog = ProgressDialog.show(activity, "", "提交中..请稍后....", true, false);
    progressDialog.setContentView(R.layout.progress);
    new Thread(task).start();
    return progressDialog;
  }
}
