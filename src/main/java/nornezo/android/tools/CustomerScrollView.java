/*
 * A ScrollView with no added behaviour; the two-argument constructor lets layout XML inflate it.
 */
package nornezo.android.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomerScrollView extends ScrollView
{
  public CustomerScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
