/*
 * Builds Main from the package's own launch Intent, then reads the rows of ll3 and renders the
 * window's decor view into a bitmap.
 */
package nornezo.app.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): launches Main against the stub server as the launcher would, waits for the home
 * list, prints what it shows and writes target/home.png. Left out of the test run.
 */
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		System.out.println("stub server: " + server.url());
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		final Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
		final LinearLayout list = (LinearLayout) main.findViewById(R.id.ll3);
		// Waits for any row rather than eight, so a smaller seed still prints.
		waitFor(() -> list.getChildCount() > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			// productNames is read by row index, so it must be at least as long as the row list.
			StringBuilder line = new StringBuilder("item " + (i + 1) + ": " + main.productNames[i]);
			for (int id : new int[] { R.id.tvtext, R.id.tvpiece, R.id.tvprice }) {
				TextView label = (TextView) list.getChildAt(i).findViewById(id);
				// Hidden or empty labels are skipped, and line breaks inside a label become
				// spaces.
				if (label.getVisibility() == View.VISIBLE && label.getText().length() > 0) {
					line.append(" | ").append(label.getText().toString().replace('\n', ' ').trim());
				}
			}
			System.out.println(line);
		}
		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and the target directory must already
		// exist or FileOutputStream throws.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/home.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to target/home.png");
	}
}
