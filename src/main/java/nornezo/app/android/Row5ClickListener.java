package nornezo.app.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.amap.location.NeoLocationService;

import nornezo.android.utils.Utils;

public class Row5ClickListener implements View.OnClickListener {
	private final Main main;

	public Row5ClickListener(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		new FrameClickListener(main).onClick(v);
		SharedPreferences sharedPref = main.getSharedPreferences(main.locationTag,
				Context.MODE_PRIVATE);
		Intent intent = new Intent(main, NeoLocationService.class);
		if (sharedPref.getString(main.locationUseKey, "").equals("关闭")) {
			sharedPref.edit().putString(main.locationUseKey, "开启").commit();
			main.startService(intent);
			Utils.GetToastView(main, "定位服务已开启");
		} else {
			sharedPref.edit().putString(main.locationUseKey, "关闭").commit();
			main.stopService(intent);
			Utils.GetToastView(main, "定位服务已关闭");
		}
	}
}
