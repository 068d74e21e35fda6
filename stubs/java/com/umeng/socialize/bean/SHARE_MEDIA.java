// Stand-in for the share SDK.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA
{
  WEIXIN, QZONE
}
