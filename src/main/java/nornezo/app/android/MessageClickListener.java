/*
 * Hides cardNumberView and opens the server's MessagePage for the current member, passing the
 * maxId held by the main screen's task handler; taskHandler must be a TaskHandler or the cast
 * throws.
 */
package nornezo.app.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import nornezo.android.data.Parameters;
import nornezo.android.utils.Utils;

public class MessageClickListener implements View.OnClickListener {
	private final Main main;

	public MessageClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		main.cardNumberView.setVisibility(View.GONE);
		main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Parameters.getServerUrl(main)
				+ "MessagePage?memberID=" + new Utils().getJMMemberId(main)
				+ "&maxid=" + ((TaskHandler) main.taskHandler).maxId)));
	}
}
