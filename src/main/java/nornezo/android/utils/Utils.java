/*
 * Gathers app-wide helpers: bitmap decoding, rotation and recompression, toasts, connectivity
 * checks, analytics events, MD5 and Base64 text, and a local store in the private "nornezo"
 * preferences. The static methods keep no state. The instance methods all read or write that one
 * preferences file: member data sits under fixed keys, and the current product's InsuranceInfo is
 * mirrored field by field. Login state is derived only from the stored member id, so
 * SetLocalMemberInfo and loginOut are what change isLoggedOut.
 */
package nornezo.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;

import nornezo.android.data.InsuranceInfo;
import nornezo.android.data.MemberInfo;
import nornezo.app.android.ClaimMutilUpload;

public class Utils
{
  private static SharedPreferences prefs(Context ctx)
  {
    return ctx.getSharedPreferences("nornezo", Context.MODE_PRIVATE);
  }

  /**
   * inSampleSize subsamples while decoding: 2 yields half the width and height, a quarter of the
   * pixels; values of 1 or less decode at full size.
   */
  public static Bitmap readBitmap(Context ctx, int resId, int sample)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = sample;
    return BitmapFactory.decodeResource(ctx.getResources(), resId, options);
  }

  public static Bitmap readBitmap(Context ctx, String path, int sample)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = sample;
    // Returns null when the file is missing or cannot be decoded.
    return BitmapFactory.decodeFile(path, options);
  }

  public static void onEvent(Context ctx, String eventId, HashMap<String, String> map, long count)
  {
    MobclickAgent.onEvent(ctx, eventId, map);
  }

  public static void GetToastView(Context ctx, String text)
  {
    Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
  }

  public static void GetToastViewBottom(Context ctx, String text)
  {
    Toast toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
    // The toast is shown at the bottom, raised 100 pixels from the edge.
    toast.setGravity(Gravity.BOTTOM, 0, 100);
    toast.show();
  }

  public static boolean checkNetwork(Context ctx)
  {
    // When there is no active network the result is null, which counts as offline.
    NetworkInfo info = ((ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  // Downloads an image into the app's files (named by the url's MD5); with cache a stored copy is used.
  public static Bitmap getBitmap(Context ctx, String url, boolean cache)
  {
    try
    {
      // The cache file is named by the hex MD5 of the url, so the same url always maps to the same
      // file.
      File file = new File(ctx.getFilesDir(), getMD5Str(url));
      // Without cache, the image is downloaded again and overwrites the file. With cache, an
      // existing file is reused even if the remote image has since changed.
      if (!cache || !file.exists())
      {
        HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        InputStream in = connection.getInputStream();
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
          out.write(buffer, 0, n);
        out.close();
        in.close();
      }
      // Any exception, including a failed download, returns null; decodeFile also returns null for
      // data that is not an image.
      return BitmapFactory.decodeFile(file.getPath());
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public static String JM(String text)
  {
    try
    {
      // NO_WRAP keeps the output on one line, so the encoded value can travel in a single form
      // field.
      return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
    }
    catch (Exception e)
    {
      return "";
    }
  }

  public static String getMD5Str(String text)
  {
    try
    {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
        hex.append(String.format("%02x", b));
      return hex.toString();
    }
    catch (Exception e)
    {
      return "";
    }
  }

  public static Bitmap base64ToBitmap(String base64)
  {
    // DEFAULT accepts line-wrapped input. Malformed Base64 throws IllegalArgumentException, while
    // bytes that are not an image give a null bitmap.
    byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }

  public static int readPictureDegree(String path)
  {
    try
    {
      // Only the three rotation values map to angles; mirrored orientations, a missing tag or an
      // unreadable file all return 0.
      int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
        return 90;
      if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
        return 180;
      if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
        return 270;
    }
    catch (Exception e)
    {
    }
    return 0;
  }

  public static Bitmap convertAngle(Bitmap bitmap, int angle)
  {
    Matrix matrix = new Matrix();
    matrix.postRotate(angle);
    // Creates a new bitmap. For 90 or 270 degrees its width and height are swapped, and filtering
    // smooths the rotated pixels.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  // The wider the screen, the more a photo is scaled down before upload.
  public static int GetQualityNumberByDisplay(Activity activity)
  {
    // Screens 1080 pixels wide or wider get 3, 720 to 1079 get 2, and narrower ones get 1.
    int width = activity.getResources().getDisplayMetrics().widthPixels;
    if (width >= 1080)
      return 3;
    if (width >= 720)
      return 2;
    return 1;
  }

  public boolean isLoggedOut(Context ctx)
  {
    // An empty stored member id means logged out; that is also the state before the first login.
    return GetLocalMemberInfo(ctx).memberId.equals("");
  }

  public void setPlanCode(Context ctx, String planCode)
  {
    // commit writes synchronously, so getPlanCode right after sees the new value.
    prefs(ctx).edit().putString("plancode", planCode).commit();
  }

  public String getPlanCode(Context ctx)
  {
    return prefs(ctx).getString("plancode", "");
  }

  public void setProductJson(Context ctx, String productJson)
  {
    prefs(ctx).edit().putString("productjson", productJson).commit();
  }

  public InsuranceInfo GetInsuranceInfo(Context ctx)
  {
    InsuranceInfo info = new InsuranceInfo();
    try
    {
      // getFields lists only public fields, so each InsuranceInfo field maps to key
      // insurance_<name>. A key never written reads as the empty string, which keeps the non-null
      // defaults.
      for (Field field : InsuranceInfo.class.getFields())
        field.set(info, prefs(ctx).getString("insurance_" + field.getName(), ""));
    }
    catch (IllegalAccessException e)
    {
    }
    return info;
  }

  public void SetInsuranceInfo(Context ctx, InsuranceInfo info)
  {
    SharedPreferences.Editor editor = prefs(ctx).edit();
    try
    {
      // Uses the same key scheme as GetInsuranceInfo. Every field goes through one editor, so the
      // single commit stores them together.
      for (Field field : InsuranceInfo.class.getFields())
        editor.putString("insurance_" + field.getName(), (String)field.get(info));
    }
    catch (IllegalAccessException e)
    {
    }
    editor.commit();
  }

  public MemberInfo GetLocalMemberInfo(Context ctx)
  {
    MemberInfo member = new MemberInfo();
    member.memberId = prefs(ctx).getString("memberid", "");
    member.insured = prefs(ctx).getString("insured", "");
    member.policyNum = prefs(ctx).getString("policynum", "");
    return member;
  }

  public void SetLocalMemberInfo(Context ctx, MemberInfo member)
  {
    // All three member keys are written in one commit.
    prefs(ctx).edit().putString("memberid", member.memberId).putString("insured", member.insured)
        .putString("policynum", member.policyNum).commit();
  }

  public void loginOut(Context ctx)
  {
    // Removing memberid is what makes isLoggedOut true. The saved InsuranceInfo and plan code are
    // left in place.
    prefs(ctx).edit().remove("memberid").remove("insured").remove("policynum").commit();
  }

  public String getJMMemberId(Context ctx)
  {
    // Returns the Base64 of the stored id, the form in which GetAvailableTask sends it to the
    // server.
    return JM(GetLocalMemberInfo(ctx).memberId);
  }

  public Bitmap drawableToBitmap(Drawable drawable)
  {
    return ClaimMutilUpload.drawableToBitmap(drawable);
  }

  // Scales the bitmap down by scale and recompresses it as JPEG at quality.
  public Bitmap compressImage(Bitmap bitmap, int quality, int scale)
  {
    // Uses integer division: a 1080x1920 bitmap with scale 3 becomes 360x640. scale must be at
    // least 1 and no larger than either side; otherwise the division or the zero size throws.
    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale, true);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
    byte[] bytes = out.toByteArray();
    // Decoding the JPEG bytes again returns a new bitmap that carries the compression loss; the
    // input bitmap is left as it was.
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }
}
