/*
 * Closes the given activity and plays a slide-right exit; overridePendingTransition comes right
 * after finish so the animation applies to this exit.
 */
package nornezo.app.android;

import android.app.Activity;
import android.view.View;

public class ScreenBackListener implements View.OnClickListener
{
  private final Activity activity;

  public ScreenBackListener(Activity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    this.activity.finish();
    this.activity.overridePendingTransition(R.anim.in_from_left_normal, R.anim.out_to_right_normal);
  }
}
