/*
 * Keeps a lock pattern string in the private "lockpattern" preferences. Reading before any write
 * returns the empty string, and saving uses commit, so the value is written before the setter
 * returns.
 */
package nornezo.android.tools.lock;

import android.content.Context;
import android.content.SharedPreferences;

public class LockPatternStore
{
  private final SharedPreferences prefs;

  public LockPatternStore(Context context)
  {
    this.prefs = context.getSharedPreferences("lockpattern", Context.MODE_PRIVATE);
  }

  public String getLockPaternString()
  {
    return this.prefs.getString("pattern", "");
  }

  public void setLockPaternString(String pattern)
  {
    this.prefs.edit().putString("pattern", pattern).commit();
  }
}
