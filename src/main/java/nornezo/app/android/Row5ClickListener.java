/*
 * Toggles the location service from the sidebar. The saved setting flips between on and off and is
 * committed. The service is then started or stopped to match, and a toast reports the new state.
 */
package nornezo.app.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.amap.location.NeoLocationService;

import nornezo.android.utils.Utils;

public class Row5ClickListener extends FrameClickListener {
	public Row5ClickListener(Main main) {
		super(main);
	}

	public void onClick(View v) {
		super.onClick(v);
		SharedPreferences sharedPref = main.getSharedPreferences(main.locationTag,
				Context.MODE_PRIVATE);
		Intent intent = new Intent(main, NeoLocationService.class);
		// Only a stored value of "关闭" turns it on; a missing or any other value turns it off, so
		// the first tap stops the service.
		String locationUse = sharedPref.getString(main.locationUseKey, "").equals("关闭") ? "开启" : "关闭";
		sharedPref.edit().putString(main.locationUseKey, locationUse).commit();
		if (locationUse.equals("开启")) {
			main.startService(intent);
		} else {
			main.stopService(intent);
		}
		Utils.GetToastView(main, "定位服务已" + locationUse);
	}
}
