/*
 * An AlertDialog.Builder with no added behaviour, constructed from a context just like the
 * platform builder.
 */
package nornezo.android.tools.alert;

import android.app.AlertDialog;
import android.content.Context;

public class UpdateAlertDialog extends AlertDialog.Builder
{
  public UpdateAlertDialog(Context context)
  {
    super(context);
  }
}
