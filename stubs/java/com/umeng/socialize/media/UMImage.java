// Stand-in for the share SDK (sign-in and share service): not rebuilt, only what the app calls.
package com.umeng.socialize.media;

import android.content.Context;

// The image of a share: a drawable resource or an image url.
public class UMImage
{
  public final int resId;
  public final String url;

  public UMImage(Context context, int resId)
  {
    this.resId = resId;
    this.url = null;
  }

  public UMImage(Context context, String url)
  {
    this.resId = 0;
    this.url = url;
  }
}
