/*
 * Collects exactly three claim photos for a policy, either directly or, when an "IMEI" extra is
 * given, after a background login. login() decides the flow. Without an IMEI, the policy number
 * comes from the extras. With one, Utils.loginOut is called and ClaimUploadLoginTask runs on a new
 * thread behind a non-cancelable progress dialog. Photos arrive through onActivityResult, are
 * rotated by their reported degree and shown; validateInput gates submission, and saveAndEncode
 * turns a slot into a Base64 string of a saved file.
 */
package nornezo.app.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.kobjects.base64.Base64;

import nornezo.android.tools.BitmapSaver;
import nornezo.android.utils.Utils;

public class ClaimUpload extends Activity
{
  ImageView imageView1;

  ImageView imageView2;

  ImageView imageView3;

  File tempFile;

  String policyNum;

  String imageTitle;

  EditText memoEditText;

  Button saveButton;

  /**
   * Non-empty only in the IMEI flow; navigateBack and validateInput branch on it.
   */
  String imei;

  /**
   * validateInput checks it only when imei is set.
   */
  String loginKey;

  String path1;

  String path2;

  String path3;

  int pictureSlot;

  private Button backButton;

  private Button viewButton;

  ProgressDialog progressDialog;

  boolean netError;

  boolean serverError;

  boolean isSubmitted;

  String otherError;

  private View.OnClickListener backListener = new ClaimUploadBackListener(this);

  private View.OnClickListener viewListener = new ClaimUploadViewListener(this);

  private View.OnClickListener saveListener = new ClaimUploadSaveListener(this);

  private View.OnClickListener pictureListener = new ClaimUploadPictureListener(this);

  Handler handler = new ClaimUploadHandler(this);

  /**
   * Receives only the failure messages posted by saveAndEncode.
   */
  Handler errorHandler = new ClaimUploadErrorHandler(this);

  /**
   * Compresses the slot's image, writes it through BitmapSaver under fileName, then reads that
   * file back in 1024-byte chunks and Base64-encodes the bytes, so the string matches what was
   * stored. On any exception it posts the error flags to errorHandler and returns "".
   */
  final String saveAndEncode(ImageView image, String fileName)
  {

    Bitmap bitmap = new Utils().drawableToBitmap(image.getDrawable());
    Bitmap compressedBitmap=new Utils().compressImage(bitmap, 80,2);
    String savePath=new BitmapSaver(getApplicationContext()).saveBitmap(compressedBitmap,fileName,100);
    try {
        FileInputStream fis = new FileInputStream(savePath);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = fis.read(b)) != -1)
        {
            bos.write(b, 0, n);
        }
        fis.close();
        String result = new String(Base64.encode(bos.toByteArray()));
        return result;
    }
    catch(Exception e)
    {
        Message localMessage = new Message();
        Bundle localBundle = new Bundle();
        localBundle.putString("Othererror", this.otherError);
        localBundle.putBoolean("isNetError", this.netError);
        localBundle.putBoolean("isServerError", this.serverError);
        localMessage.setData(localBundle);
        this.errorHandler.sendMessage(localMessage);
        return "";
    }
  }

  private void initViews()
  {
    this.backButton = ((Button)findViewById(R.id.btnback));
    this.viewButton = ((Button)findViewById(R.id.btnclaimview));

    this.imageView1 = ((ImageView)findViewById(R.id.claimimage1));
    this.imageView2 = ((ImageView)findViewById(R.id.claimimage2));
    this.imageView3 = ((ImageView)findViewById(R.id.claimimage3));

    this.memoEditText = ((EditText)findViewById(R.id.etmemo));
    this.saveButton = ((Button)findViewById(R.id.btnsave));
  }

  private void bindListeners()
  {
    this.backButton.setOnClickListener(this.backListener);
    this.viewButton.setOnClickListener(this.viewListener);
    this.saveButton.setOnClickListener(this.saveListener);
    this.imageView1.setOnClickListener(this.pictureListener);
    this.imageView2.setOnClickListener(this.pictureListener);
    this.imageView3.setOnClickListener(this.pictureListener);
  }

  private void login()
  {
    Bundle localBundle = getIntent().getExtras();
    try {
      // policyNum is reset first and is read from the extras only when no IMEI is given.
      this.policyNum = "";
      this.imei = localBundle.getString("IMEI");
      if ((this.imei == null) || (this.imei.equals("")))
        this.policyNum = localBundle.getString("policyNum");
      if ((this.imei != null) && (!this.imei.equals("")))
      {
        new Utils().loginOut(getApplicationContext());
        // Cancelable is switched off right after showing, so the dialog stays up while the login
        // task runs; its content is replaced by R.layout.progress.
        this.progressDialog = ProgressDialog.show(this, "", "验证中..请稍后....", true, true);
        this.progressDialog.setContentView(R.layout.progress);
        this.progressDialog.setCancelable(false);
        new Thread(new ClaimUploadLoginTask(this)).start();
      }
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * In the IMEI flow, back opens Main and finishes, then tries to start an activity by action name
   * and ignores the exception if none handles it. Otherwise it just finishes. Both paths slide out
   * to the right.
   */
  final void navigateBack()
  {
    if ((this.imei != null) && (!this.imei.equals("")))
    {
      Intent localIntent = new Intent();
      localIntent.setClass(this, Main.class);
      startActivity(localIntent);
      finish();
      overridePendingTransition(R.anim.in_from_left_normal, R.anim.out_to_right_normal);
      try
      {
        startActivity(new Intent("com.dianxinos.optimizer.action.LAUNCH_MAIN"));
        overridePendingTransition(R.anim.in_from_left_normal, R.anim.out_to_right_normal);
      }
      catch (Exception localException)
      {
      }
    }
    else
    {
      finish();
      overridePendingTransition(R.anim.in_from_left_normal, R.anim.out_to_right_normal);
    }
  }

  /**
   * Requires a policy number, a login key when an IMEI is set, and all three photos; for example,
   * two photos and no login key in the IMEI flow give two lines. Lines are joined with newlines,
   * and the last newline is dropped before the single toast.
   */
  final boolean validateInput()
  {
    boolean valid = false;
    StringBuilder localStringBuilder = new StringBuilder();
    if ((this.policyNum == null) || (this.policyNum.equals("")))
      localStringBuilder.append("保单号异常!\n");
    if ((this.imei != null) && (!this.imei.equals("")) && ((this.loginKey == null) || (this.loginKey.equals(""))))
      localStringBuilder.append("登录数据异常!\n");
    int i = 0;
    if ((this.path1 != null) && (!this.path1.equals("")))
      i++;
    if ((this.path2 != null) && (!this.path2.equals("")))
      i++;
    if ((this.path3 != null) && (!this.path3.equals("")))
      i++;
    if (i < 3)
      localStringBuilder.append(getText(R.string.suggest_claimmutilimage).toString().replace("{$}", "3") + "\n");
    if (localStringBuilder.length() > 0)
      Utils.GetToastView(this, localStringBuilder.subSequence(0, localStringBuilder.length() - 1).toString());
    else
      valid = true;
    return valid;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 2)
    {
      if (resultCode == RESULT_OK)
      {
        try
        {
          // Reads the picture from tempFile, which must be set before the request starts. It is
          // rotated by the degree readPictureDegree reports before display, while the slot keeps
          // the file's path.
          Bitmap bitmap = Utils.readBitmap(getApplicationContext(), this.tempFile.getPath(), 2);
          int degree = Utils.readPictureDegree(this.tempFile.getPath());
          if (this.pictureSlot == 1)
          {
            this.path1 = this.tempFile.getPath();
            this.imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.imageView1.setBackgroundDrawable(null);
            this.imageView1.setImageBitmap(Utils.convertAngle(bitmap, degree));
          }
          else if (this.pictureSlot == 2)
          {
            this.path2 = this.tempFile.getPath();
            this.imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.imageView2.setBackgroundDrawable(null);
            this.imageView2.setImageBitmap(Utils.convertAngle(bitmap, degree));
          }
          else if (this.pictureSlot == 3)
          {
            this.path3 = this.tempFile.getPath();
            this.imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.imageView3.setBackgroundDrawable(null);
            this.imageView3.setImageBitmap(Utils.convertAngle(bitmap, degree));
          }
        }
        catch (Exception localException)
        {
          // Any failure shows one toast; a slot path set before the failing step stays set.
          Utils.GetToastView(this, "获取照片失败!");
        }
      }
    }
    else if (requestCode == 3)
    {
      // Request 3 clears the slot named by "index": its path becomes "", so validateInput stops
      // counting it, and the add-picture icon returns.
      if ((resultCode == RESULT_OK) && (data != null))
      {
        int i = data.getExtras().getInt("index");
        if (i == 1)
        {
          this.path1 = "";
          this.imageView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonwhitebg));
          this.imageView1.setImageDrawable(getResources().getDrawable(R.drawable.btn_pic_add));
        }
        else if (i == 2)
        {
          this.path2 = "";
          this.imageView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonwhitebg));
          this.imageView2.setImageDrawable(getResources().getDrawable(R.drawable.btn_pic_add));
        }
        else if (i == 3)
        {
          this.path3 = "";
          this.imageView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonwhitebg));
          this.imageView3.setImageDrawable(getResources().getDrawable(R.drawable.btn_pic_add));
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Shares its layout with ClaimMutilUpload, so initViews finds the same view ids.
    setContentView(R.layout.claimmutilupload);
    initViews();
    bindListeners();
    login();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Dismissing the progress dialog keeps it from outliving the activity window.
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only the first back press runs navigateBack, ignoring repeats; false is returned for every
    // key.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
      navigateBack();
    return false;
  }

  @Override
  public void onPause()
  {
    // Each pause and resume is reported to MobclickAgent for analytics sessions.
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
