// Stand-in for the share SDK.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * Keeps only the id or URL it is given, and the Context argument is ignored.
 */
public class UMImage
{
  public int resId;
  public String url;

  public UMImage(Context context, int resId)
  {
    this.resId = resId;
  }

  public UMImage(Context context, String url)
  {
    this.url = url;
  }
}
