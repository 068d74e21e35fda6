package nornezo.app.android;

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
    if (!this.claimUpload.validateInput())
      return;
    this.claimUpload.progressDialog = ProgressDialog.show(this.claimUpload, "", "提交中..请稍后....", true, true);
    this.claimUpload.progressDialog.setContentView(R.layout.progress);
    this.claimUpload.progressDialog.setCancelable(false);
    new Thread(new ClaimUploadSubmitTask(this.claimUpload)).start();
  }
}
