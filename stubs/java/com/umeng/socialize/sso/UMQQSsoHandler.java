// Stand-in for the share SDK (sign-in and share service): not rebuilt, only what the app calls.
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler
{
  public UMQQSsoHandler(Context context, String appId, String appKey)
  {
  }
}
