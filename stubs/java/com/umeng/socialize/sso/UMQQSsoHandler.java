// Stand-in for the share SDK.
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler
{
  public UMQQSsoHandler(Context context, String appId, String appKey)
  {
  }
}
