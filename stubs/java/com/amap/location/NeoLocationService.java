// Stand-in for the map vendor's location service (a device service, not rebuilt): a Service that starts and
// stops and does no location work.
package com.amap.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NeoLocationService extends Service
{
  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }
}
