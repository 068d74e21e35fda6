// Stand-in for the share SDK (sign-in and share service): not rebuilt, only what the app calls.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler
{
  public UMWXHandler(Context context, String appId, String appSecret)
  {
  }

  public void setToCircle(boolean toCircle)
  {
  }
}
