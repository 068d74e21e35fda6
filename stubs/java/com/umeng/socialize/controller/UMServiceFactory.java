// Stand-in for the share SDK (sign-in and share service): not rebuilt, only what the app calls.
package com.umeng.socialize.controller;

public class UMServiceFactory
{
  public static UMSocialService getUMSocialService(String descriptor)
  {
    return new UMSocialService();
  }
}
