// Stand-in for the share SDK.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler
{
}
