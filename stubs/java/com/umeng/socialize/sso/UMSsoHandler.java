// Stand-in for the share SDK.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler
{
  public void addToSocialSDK()
  {
  }

  public void authorizeCallBack(int requestCode, int resultCode, Intent data)
  {
  }
}
