/*
 * Supplies fixed settings: a constant split marker, and the server base URL. A "server_url" entry
 * in the default preferences overrides the URL; without one, the bundled string resource is used.
 */
package nornezo.android.data;

import android.content.Context;
import android.preference.PreferenceManager;

import nornezo.app.android.R;

public class Parameters
{
  public static String getInsureSplitString()
  {
    return "nornezo-insure";
  }

  public static String getServerUrl(Context ctx)
  {
    return PreferenceManager.getDefaultSharedPreferences(ctx).getString("server_url", ctx.getString(R.string.server_url));
  }
}
