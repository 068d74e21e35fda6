// Stand-in for the share SDK (sign-in and share service): not rebuilt, only what the app calls.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig
{
  // No sign-in happens in the stand-in, so no handler waits for an activity result.
  public UMSsoHandler getSsoHandler(int requestCode)
  {
    return null;
  }
}
