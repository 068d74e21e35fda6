package nornezo.android.tools;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaver
{
  private final Context context;

  public BitmapSaver(Context context)
  {
    this.context = context;
  }

  // Writes the bitmap as a JPEG into the app's files and returns its path, or null when it can't.
  public String saveBitmap(Bitmap bitmap, String name, int quality)
  {
    try
    {
      File file = new File(this.context.getFilesDir(), name + ".jpg");
      FileOutputStream out = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
      out.close();
      return file.getPath();
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
