/*
 * Checks the unlock dialog's entry against the stored pattern. A mismatch toasts an error and
 * opens a fresh, uncancellable lock dialog, so the prompt repeats until the text matches.
 */
package nornezo.app.android;

import android.content.DialogInterface;
import android.widget.EditText;

import nornezo.android.tools.lock.LockPatternStore;
import nornezo.android.utils.Utils;

public class LockScreenListener implements DialogInterface.OnClickListener
{
  private final InstonyActivity activity;
  private final EditText patternText;

  public LockScreenListener(InstonyActivity activity, EditText patternText)
  {
    this.activity = activity;
    this.patternText = patternText;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    String pattern = new LockPatternStore(this.activity.getApplicationContext()).getLockPaternString();
    // The typed text is compared untrimmed with String.equals, so it must match the stored pattern
    // exactly.
    if (!this.patternText.getText().toString().equals(pattern))
    {
      Utils.GetToastView(this.activity, "手势密码错误");
      this.activity.showLockScreen();
    }
  }
}
