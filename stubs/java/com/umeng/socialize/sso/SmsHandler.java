// Stand-in for the share SDK (sign-in and share service): not rebuilt, only what the app calls.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler
{
}
