// Stand-in for the share SDK.
package com.umeng.socialize.sso;

import android.content.Context;

public class QZoneSsoHandler extends UMSsoHandler
{
  public QZoneSsoHandler(Context context, String appId, String appKey)
  {
  }
}
