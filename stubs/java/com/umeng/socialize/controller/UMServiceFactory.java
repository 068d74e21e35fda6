// Stand-in for the share SDK.
package com.umeng.socialize.controller;

public class UMServiceFactory
{
  public static UMSocialService getUMSocialService(String descriptor)
  {
    return new UMSocialService();
  }
}
