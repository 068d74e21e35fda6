// Stand-in for the share SDK (sign-in and share service): not rebuilt, only what the app calls.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;

public class UMSocialService
{
  private final SocializeConfig config = new SocializeConfig();
  private final HashMap<SHARE_MEDIA, BaseShareContent> shareMedia = new HashMap<SHARE_MEDIA, BaseShareContent>();

  // Keeps the content for its platform, so a run can read what was shared.
  public void setShareMedia(BaseShareContent content)
  {
    this.shareMedia.put(content.platform, content);
  }

  public BaseShareContent getShareMedia(SHARE_MEDIA platform)
  {
    return this.shareMedia.get(platform);
  }

  public SocializeConfig getConfig()
  {
    return this.config;
  }

  // Reports completion at once: 200 when content was set for the platform, 40000 when none was.
  public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener)
  {
    listener.onComplete(platform, this.shareMedia.containsKey(platform) ? 200 : 40000);
  }
}
