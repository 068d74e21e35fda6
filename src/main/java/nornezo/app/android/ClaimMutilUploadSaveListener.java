package nornezo.app.android;

import android.app.ProgressDialog;
import android.view.View;

public class ClaimMutilUploadSaveListener implements View.OnClickListener
{
  private final ClaimMutilUpload claimMutilUpload;

  public ClaimMutilUploadSaveListener(ClaimMutilUpload claimMutilUpload)
  {
    this.claimMutilUpload = claimMutilUpload;
  }

  @Override
  public void onClick(View view)
  {
    if (!this.claimMutilUpload.validateInput())
      return;
    this.claimMutilUpload.progressDialog = ProgressDialog.show(this.claimMutilUpload, "", "提交中..请稍后....", true, true);
    this.claimMutilUpload.progressDialog.setContentView(R.layout.progress);
    this.claimMutilUpload.progressDialog.setCancelable(false);
    new Thread(new ClaimMutilUploadSubmitTask(this.claimMutilUpload)).start();
  }
}
