// Stand-in for the share SDK (sign-in and share service): not rebuilt, only what the app calls.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class BaseShareContent
{
  public final SHARE_MEDIA platform;
  public String shareContent;
  public String title;
  public String targetUrl;
  public UMImage shareImage;

  protected BaseShareContent(SHARE_MEDIA platform)
  {
    this.platform = platform;
  }

  public void setShareContent(String shareContent)
  {
    this.shareContent = shareContent;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setTargetUrl(String targetUrl)
  {
    this.targetUrl = targetUrl;
  }

  public void setShareImage(UMImage shareImage)
  {
    this.shareImage = shareImage;
  }
}
