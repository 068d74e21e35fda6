// Stand-in for the share SDK.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface SnsPostListener
{
  void onComplete(SHARE_MEDIA platform, int code);
}
