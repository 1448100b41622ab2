package com.obvator.thor4;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cmcc.aoe.sdk.AoiSDK;

/**
 * Registers with the push SDK when started (RebindReceiver starts it); YTCallBack gets its answers.
 */
public class BindAoeService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new AoiSDK().init(this, new YTCallBack());
		// START_STICKY has the system restart the service after it is killed, which runs the SDK's
		// init again.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
