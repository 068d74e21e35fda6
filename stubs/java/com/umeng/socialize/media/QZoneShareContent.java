// Stand-in for the share SDK.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent
{
}
