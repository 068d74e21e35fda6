// Stand-in for the share SDK (sign-in and share service): not rebuilt, only what the app calls.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent
{
  public QZoneShareContent()
  {
    super(SHARE_MEDIA.QZONE);
  }
}
