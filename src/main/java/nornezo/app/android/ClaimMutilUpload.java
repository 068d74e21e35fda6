/*
 * Collects up to three claim photos, each shown with a watermark, and encodes them for upload.
 * loadExtras reads the required photo count ("key6"), the plan code, the policy number and the
 * claim URL, and disables the slots beyond that count. Photo results arrive in onActivityResult.
 * Request 2 reads the picture from tempFile into the slot named by pictureSlot, and request 3
 * clears the slot given by "index". validateInput checks the photo count and memo length,
 * encodeImage turns a slot's image into a Base64 PNG, and onDestroy deletes the files the slots
 * still point at.
 */
package nornezo.app.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.kobjects.base64.Base64;

import nornezo.android.utils.Utils;

public class ClaimMutilUpload extends Activity
{
  private TextView titleView;

  ImageView imageView1;

  ImageView imageView2;

  ImageView imageView3;

  File tempFile;

  /**
   * Passed to Utils.compressImage by encodeImage; set from the display in loadExtras.
   */
  private int quality;

  String planCode;

  String policyNum;

  String imageTitle;

  EditText memoEditText;

  Button saveButton;

  String fromType;

  /**
   * Required number of photos, kept as a decimal string and parsed each time it is compared.
   */
  private String imageCount;

  String imagePath1;

  String imagePath2;

  String imagePath3;

  /**
   * Slot (1 to 3) that the next request-2 result fills; any other value makes that result change
   * no slot.
   */
  int pictureSlot;

  private Button backButton;

  private Button viewButton;

  ProgressDialog progressDialog;

  boolean netError;

  boolean serverError;

  boolean isSubmitted;

  String otherError;

  String claimUrl;

  private Bitmap watermarkBitmap;

  private View.OnClickListener backListener = new ClaimMutilUploadBackListener(this);

  private View.OnClickListener viewListener = new ClaimMutilUploadViewListener(this);

  private View.OnClickListener saveListener = new ClaimMutilUploadSaveListener(this);

  private View.OnClickListener pictureListener = new ClaimMutilUploadPictureListener(this);

  Handler handler = new ClaimMutilUploadHandler(this);

  public static Drawable bitmapToDrawable(Bitmap bitmap)
  {
    return new BitmapDrawable(bitmap);
  }

  /**
   * Renders a drawable into a bitmap of its intrinsic size. Opaque drawables get RGB_565, which
   * has no alpha and uses half the memory of ARGB_8888; all others get ARGB_8888. Drawables with
   * no intrinsic size report -1, and createBitmap rejects sizes below 1.
   */
  public static Bitmap drawableToBitmap(Drawable drawable)
  {
    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    Bitmap.Config localConfig;
    if (drawable.getOpacity() != PixelFormat.OPAQUE)
      localConfig = Bitmap.Config.ARGB_8888;
    else
      localConfig = Bitmap.Config.RGB_565;
    Bitmap localBitmap = Bitmap.createBitmap(width, height, localConfig);
    Canvas localCanvas = new Canvas(localBitmap);
    drawable.setBounds(0, 0, width, height);
    drawable.draw(localCanvas);
    return localBitmap;
  }

  /**
   * Takes the slot's current drawable, converts it with Utils rather than the static helper in
   * this class, and compresses it with the device quality. It then encodes the result as PNG and
   * then Base64. If encoding throws, it posts the error flags to handler and returns an empty
   * string, so callers must treat "" as a failure.
   */
  String encodeImage(ImageView imageView)
  {
    Bitmap bitmap=new Utils().drawableToBitmap(imageView.getDrawable());
    Bitmap compressedBitmap = new Utils().compressImage(bitmap, 80,
            this.quality);
    String base64String = "";
    try {
        base64String = Base64.encode(bitmapToBytes(compressedBitmap));
    }
    catch(Exception ex)
    {
        Message localMessage = new Message();
        Bundle localBundle = new Bundle();
        localBundle.putString("Othererror", otherError);
        localBundle.putBoolean("isNetError", netError);
        localBundle.putBoolean("isServerError", serverError);
        localMessage.setData(localBundle);
        handler.sendMessage(localMessage);
    }
    return base64String;
  }

  private void initViews()
  {
    this.titleView = ((TextView)findViewById(R.id.tvtitle));
    this.backButton = ((Button)findViewById(R.id.btnback));
    this.viewButton = ((Button)findViewById(R.id.btnclaimview));

    this.imageView1 = ((ImageView)findViewById(R.id.claimimage1));
    this.imageView2 = ((ImageView)findViewById(R.id.claimimage2));
    this.imageView3 = ((ImageView)findViewById(R.id.claimimage3));

    this.memoEditText = ((EditText)findViewById(R.id.etmemo));
    this.saveButton = ((Button)findViewById(R.id.btnsave));
  }

  /**
   * Picks the insurance-claim title when the plan code contains INS, PA, TB or RBC anywhere; for
   * example, "XPA01" matches through "PA". plancode must not be null.
   */
  private void setTitleByType(String plancode)
  {
    if ((plancode.contains("INS")) || (plancode.contains("PA")) || (plancode.contains("TB")) || (plancode.contains("RBC")))
    {
      this.titleView.setText(getResources().getText(R.string.INSCLAIM));
    } else {
      this.titleView.setText(getResources().getText(R.string.CLAIM));
    }
  }

  /**
   * PNG is lossless, so the quality argument 80 does not change the bytes; a null bitmap yields
   * null.
   */
  private byte[] bitmapToBytes(Bitmap bitmap)
  {
      if (bitmap == null)
         return null;

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
      return baos.toByteArray();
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

  /**
   * Must run after bindListeners, because clearing listeners here is what disables the unused
   * slots. With imageCount "1", slots 2 and 3 lose their listener and show the unavailable
   * picture; with "2", only slot 3 does; any other number keeps all three. The "key6" extra must
   * be a decimal string, or parseInt throws.
   */
  private void loadExtras()
  {
    this.quality = Utils.GetQualityNumberByDisplay(this);
    Bundle localBundle = getIntent().getExtras();
    this.fromType = localBundle.getString("fromtype");
    this.planCode = localBundle.getString("plancode");
    this.policyNum = localBundle.getString("policyNum");
    this.imageCount = localBundle.getString("key6");
    if (Integer.parseInt(this.imageCount) == 1)
    {
      this.imageView2.setOnClickListener(null);
      this.imageView3.setOnClickListener(null);
      this.imageView2.setImageDrawable(getResources().getDrawable(R.drawable.btn_pic_no));
      this.imageView3.setImageDrawable(getResources().getDrawable(R.drawable.btn_pic_no));
    }
    else if (Integer.parseInt(this.imageCount) == 2)
    {
      this.imageView3.setOnClickListener(null);
      this.imageView3.setImageDrawable(getResources().getDrawable(R.drawable.btn_pic_no));
    }
    this.claimUrl = localBundle.getString("claimurl");
    setTitleByType(this.planCode);
  }

  final void closeActivity()
  {
    finish();
    overridePendingTransition(R.anim.in_from_left_normal, R.anim.out_to_right_normal);
  }

  /**
   * Adds one message line per failed check, then drops the final newline and shows all lines in a
   * single toast. For example, imageCount "3" with only slot 1 filled and a 250-character memo
   * gives two lines: the shortage message with {$} replaced by 3, then the memo warning. Returns
   * true only when both checks pass.
   */
  final boolean validateInput()
  {
    boolean valid = false;
    StringBuilder showText = new StringBuilder();
    int imagecount = 0;
    if ((this.imagePath1 != null) && (!this.imagePath1.equals("")))
      imagecount++;
    if ((this.imagePath2 != null) && (!this.imagePath2.equals("")))
      imagecount++;
    if ((this.imagePath3 != null) && (!this.imagePath3.equals("")))
        imagecount++;

    if(imagecount < Integer.parseInt(this.imageCount))
    {
        showText.append(getText(R.string.suggest_claimmutilimage).toString().replace("{$}", this.imageCount) + "\n");
    }

    // Length is measured after trimming, so leading and trailing spaces do not count toward the
    // 200-character limit.
    if (this.memoEditText.getText().toString().trim().length() > 200)
      showText.append("备注信息过多!\n");
    if (showText.length() > 0)
    {
        Utils.GetToastView(this, showText.subSequence(0, showText.length() - 1).toString());
    }
    else
    {
      valid = true;
    }
    return valid;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 2 reads the new picture from tempFile, so tempFile must be set before that request
    // starts; the watermark drawable is reloaded for every result.
    if (requestCode == 2)
    {
      if (resultCode == RESULT_OK)
      {
        try
        {
          Bitmap bitmap = Utils.readBitmap(getApplicationContext(), this.tempFile.getPath(), 2);
          this.watermarkBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.waterbitmap)).getBitmap();
          if (this.pictureSlot == 1)
          {
            this.imagePath1 = this.tempFile.getPath();
            this.imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.imageView1.setBackgroundDrawable(null);
            // The watermarked copy is what is shown and added to the device's shared image store
            // under imageTitle, while the slot keeps the path of the file as read.
            Bitmap watermarked = Watermark(bitmap, this.watermarkBitmap, 100);
            this.imageView1.setImageBitmap(watermarked);
            MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), watermarked,  this.imageTitle, "");
          }
          else if (this.pictureSlot == 2)
          {
            this.imagePath2 = this.tempFile.getPath();
            this.imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.imageView2.setBackgroundDrawable(null);
            Bitmap watermarked = Watermark(bitmap, this.watermarkBitmap, 100);
            this.imageView2.setImageBitmap(watermarked);
            MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), watermarked, this.imageTitle, "");
          }
          else if (this.pictureSlot == 3)
          {
            this.imagePath3 = this.tempFile.getPath();
            this.imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.imageView3.setBackgroundDrawable(null);
            Bitmap watermarked = Watermark(bitmap, this.watermarkBitmap, 100);
            this.imageView3.setImageBitmap(watermarked);
            MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), watermarked, this.imageTitle, "");
          }
        }
        catch (Exception localException)
        {
          // Any exception shows one toast; fields set before the failing step, such as the slot
          // path, stay set.
          Utils.GetToastView(this, "获取照片失败!");
        }
      }
    }
    else if (requestCode == 3)
    {
      // Request 3 names a slot to clear. Its path becomes "", so validateInput no longer counts it
      // and onDestroy no longer deletes that file, and the slot shows the add-picture icon again.
      if ((resultCode == RESULT_OK) && (data != null))
      {
        int i = data.getExtras().getInt("index");
        if (i == 1)
        {
          this.imagePath1 = "";
          this.imageView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonwhitebg));
          this.imageView1.setImageDrawable(getResources().getDrawable(R.drawable.btn_pic_add));
        }
        else if (i == 2)
        {
          this.imagePath2 = "";
          this.imageView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonwhitebg));
          this.imageView2.setImageDrawable(getResources().getDrawable(R.drawable.btn_pic_add));
        }
        else if (i == 3)
        {
          this.imagePath3 = "";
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
    setContentView(R.layout.claimmutilupload);
    initViews();
    bindListeners();
    loadExtras();
  }

  /**
   * Deletes each file a slot still points at, skipping null or empty paths. Dismissing the
   * progress dialog keeps it from outliving the activity window.
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    this.tempFile = null;

    if (this.imagePath1 != null && !this.imagePath1.equals(""))
    {
      File tempFile = new File(this.imagePath1);
      if (tempFile != null && tempFile.exists())
        tempFile.delete();
    }

    if (this.imagePath2 != null && !this.imagePath2.equals(""))
    {
      File tempFile = new File(this.imagePath2);
      if (tempFile != null && tempFile.exists())
        tempFile.delete();
    }

    if (this.imagePath3 != null && !this.imagePath3.equals(""))
    {
      File tempFile = new File(this.imagePath3);
      if (tempFile != null && tempFile.exists())
        tempFile.delete();
    }

    if (this.progressDialog != null)
      this.progressDialog.dismiss();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only the first back press closes the screen, not key repeats; false is returned for every
    // key.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
      closeActivity();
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

  /**
   * Works like ClaimImage's watermarking, but the mark's top-left corner sits at (w/2 - 120, h/2 +
   * 280); for example, (420, 1240) for a 1080 x 1920 source. When h is 560 or less, none of the
   * mark lands on the bitmap. Returns null for a null src.
   */
  public static Bitmap Watermark(Bitmap src, Bitmap watermark, int alpha) {
            Bitmap watermarked = null;
            if (src != null) {
                int w = src.getWidth();
                int h = src.getHeight();
                Paint paint = new Paint();
                paint.setAlpha(alpha);
                paint.setAntiAlias(true);
                watermarked = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(watermarked);
                canvas.drawBitmap(src, 0, 0, null);
                canvas.drawBitmap(watermark, (w / 2) - 120, (h / 2) + 280,
                        paint);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            }
            return watermarked;
  }

}
