// Stand-in for the share SDK: keeps what is shared; a share reports done.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;

public class UMSocialService
{
  public final HashMap<Class<?>, BaseShareContent> shareMedia = new HashMap<Class<?>, BaseShareContent>();

  public void setShareMedia(BaseShareContent content)
  {
    this.shareMedia.put(content.getClass(), content);
  }

  public SocializeConfig getConfig()
  {
    return new SocializeConfig();
  }

  /**
   * Reports success code 200 at once without sharing, unlike the SDK's postShare.
   */
  public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener)
  {
    listener.onComplete(platform, 200);
  }
}
