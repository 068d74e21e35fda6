// Stand-in for the share SDK.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig
{
  public UMSsoHandler getSsoHandler(int requestCode)
  {
    return null;
  }
}
