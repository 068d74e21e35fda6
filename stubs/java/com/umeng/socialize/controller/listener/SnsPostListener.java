// Stand-in for the share SDK (sign-in and share service): not rebuilt, only what the app calls.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface SnsPostListener
{
  void onComplete(SHARE_MEDIA platform, int code);
}
