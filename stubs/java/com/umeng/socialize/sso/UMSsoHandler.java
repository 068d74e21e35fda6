// Stand-in for the share SDK (sign-in and share service): not rebuilt, only what the app calls.
package com.umeng.socialize.sso;

import android.content.Intent;

// A platform's sign-in handler; the stand-in signs nobody in.
public class UMSsoHandler
{
  public void addToSocialSDK()
  {
  }

  public void authorizeCallBack(int requestCode, int resultCode, Intent data)
  {
  }
}
