/*
 * Closes the sidebar and opens a dialog for a new lock pattern; OK hands the text to
 * LockOkListener to store, and the dialog can be dismissed without saving.
 */
package nornezo.app.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

public class Row6ClickListener extends FrameClickListener {
	public Row6ClickListener(Main main) {
		super(main);
	}

	public void onClick(View v) {
		super.onClick(v);
		EditText patternText = new EditText(main);
		AlertDialog.Builder builder = new AlertDialog.Builder(main);
		builder.setTitle("手势密码");
		builder.setView(patternText);
		builder.setPositiveButton("确定", new LockOkListener(main, patternText));
		builder.create().show();
	}
}
