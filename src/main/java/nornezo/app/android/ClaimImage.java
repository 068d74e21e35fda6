/*
 * Shows one image full screen with a back button and a delete button. loadImage chooses the source
 * from the "index" extra. For 4 it shows a friend's large head image, read from the local database
 * as a string and decoded by Utils.base64ToBitmap; when none is stored, it starts a spinner and
 * runs FriendImageLoadTask on a new thread. For any other value it reads the file named by
 * "imagepath" and draws a semi-transparent watermark over it. onCreate calls initViews before
 * bindListeners and loadImage because both use the view fields it fills.
 */
package nornezo.app.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lidroid.xutils.db.table.DbModel;

import nornezo.android.entities.FriendImageDB;
import nornezo.android.utils.Utils;

public class ClaimImage extends InstonyActivity
{
  ImageView claimImage;
  private Button backButton;
  private Button deleteButton;
  ImageView loadingImage;
  FrameLayout loadingLayout;
  ImageView noNetworkImage;
  String friendMemberId;
  boolean resultChanged;
  private String showType;
  String imagePath;
  String memberId;
  int sourceType;
  private Bitmap waterMarkBitmap;

  Handler handler = new ClaimImageHandler(this);

  View.OnClickListener defaultClickListener=new ClaimImageClickListener(this);

  private View.OnClickListener backClickListener = new ClaimImageBackListener(this);

  private View.OnClickListener deleteClickListener = new ClaimImageDeleteListener(this);

  /**
   * Copies src into a new ARGB_8888 bitmap of the same size, then draws watermark with its
   * top-left corner at (width/2 - 120, height/2 + 520); for example, a 1080 x 1920 source puts it
   * at (420, 1480). Alpha uses the 0-255 Paint scale, so 100 is about 39% opaque. On a source 1040
   * pixels tall or less, the mark's top edge is at or below the bottom, so none of it shows.
   * Returns null when src is null.
   */
  private static Bitmap addWatermark(Bitmap src, Bitmap watermark, int alpha)
  {
    if (src != null)
    {
      int width = src.getWidth();
      int height = src.getHeight();
      Paint localPaint = new Paint();
      localPaint.setAlpha(alpha);
      localPaint.setAntiAlias(true);
      Bitmap localBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas localCanvas = new Canvas(localBitmap);
      localCanvas.drawBitmap(src, 0.0F, 0.0F, null);
      localCanvas.drawBitmap(watermark, width / 2 - 120, height / 2 + 520, localPaint);
      localCanvas.save(Canvas.ALL_SAVE_FLAG);
      localCanvas.restore();
      return localBitmap;
    }
    return null;
  }

  private void bindListeners()
  {
    this.backButton.setOnClickListener(this.backClickListener);
    this.deleteButton.setOnClickListener(this.deleteClickListener);
  }

  private void initViews()
  {
    this.backButton = ((Button)findViewById(R.id.btnback));
    this.deleteButton = ((Button)findViewById(R.id.btndelete));
    this.claimImage = ((ImageView)findViewById(R.id.claimimage));
    this.claimImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.loadingLayout = ((FrameLayout)findViewById(R.id.fl11));
    this.loadingImage = ((ImageView)findViewById(R.id.imgloading));
    this.noNetworkImage = ((ImageView)findViewById(R.id.imgnonetwork));
  }

  /**
   * Reports RESULT_FIRST_USER only when resultChanged has become true since loadImage cleared it;
   * otherwise the activity's default result stays. Then it finishes with a slide-out-to-the-right
   * transition.
   */
  final void closeWithResult()
  {
    if (this.resultChanged)
      setResult(RESULT_FIRST_USER);
    finish();
    overridePendingTransition(R.anim.in_from_left_normal, R.anim.out_to_right_normal);
  }

  final void loadImage()
  {
    this.memberId = new Utils().getJMMemberId(getApplicationContext());
    this.resultChanged = false;
    // Both overlays start hidden; only the friend path with no stored image shows the loading
    // layout again.
    this.noNetworkImage.setVisibility(View.GONE);
    this.loadingLayout.setVisibility(View.GONE);
    Bundle localBundle = getIntent().getExtras();
    this.sourceType = localBundle.getInt("index");
    // Source 4 is the friend image: delete is hidden, and the image is fitted whole rather than
    // cropped.
    if (this.sourceType == 4)
    {
      this.deleteButton.setVisibility(View.GONE);
      this.claimImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
      this.friendMemberId = localBundle.getString("friendMemberId");
      this.showType = localBundle.getString("showtype");

      FriendImageDB localFriendImageDB = new FriendImageDB(getApplicationContext());
      DbModel localDbModel = localFriendImageDB.getFrieldBigImageByMemberId(this.friendMemberId);

      String bigHeadImage = "";
      // A missing row leaves bigHeadImage empty, which falls into the background-load branch
      // below.
      if (localDbModel != null)
        bigHeadImage = localDbModel.getString("bigheadimage");
      if ((bigHeadImage != null) && (!bigHeadImage.equals("")))
      {
        Bitmap localBitmap = Utils.base64ToBitmap(bigHeadImage);
        this.claimImage.setImageBitmap(localBitmap);
      }
      else
      {
        // The linear interpolator makes the rotate animation turn at a constant speed;
        // FriendImageLoadTask gets this activity and runs off the UI thread.
        this.loadingLayout.setVisibility(View.VISIBLE);
        Animation localAnimation = AnimationUtils.loadAnimation(this, R.anim.rotateimage);
        LinearInterpolator localLinearInterpolator = new LinearInterpolator();
        localAnimation.setInterpolator(localLinearInterpolator);
        this.loadingImage.startAnimation(localAnimation);
        new Thread(new FriendImageLoadTask(this)).start();
      }
    }
    else
    {
      this.imagePath = localBundle.getString("imagepath");
      // Source 5 also hides delete and fits the image; other sources keep delete and the
      // center-crop set in initViews.
      if (this.sourceType == 5)
      {
        this.deleteButton.setVisibility(View.GONE);
        this.claimImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
      }
      Utils.readPictureDegree(this.imagePath);
      Bitmap localBitmap = Utils.readBitmap(getApplicationContext(), this.imagePath, 2);
      this.waterMarkBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.waterbitmap)).getBitmap();
      // A null bitmap from readBitmap passes through addWatermark as null and leaves the view
      // empty.
      localBitmap = addWatermark(localBitmap, this.waterMarkBitmap, 100);
      this.claimImage.setImageBitmap(localBitmap);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.claimimage);
    initViews();
    bindListeners();
    loadImage();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only the first back press closes the screen, not auto-repeats; false is returned for every
    // key.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
      closeWithResult();
    return false;
  }
}
