// Stand-in for the share SDK (sign-in and share service): not rebuilt, only what the app calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA
{
  WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
