package nornezo.app.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

public class InstonyActivity extends Activity
{
  // Asks for the stored lock pattern in a dialog that can't be cancelled; LockScreenListener checks it.
  final void showLockScreen()
  {
    EditText patternText = new EditText(this);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("请输入手势密码");
    builder.setView(patternText);
    builder.setCancelable(false);
    builder.setPositiveButton("确定", new LockScreenListener(this, patternText));
    builder.create().show();
  }
}
