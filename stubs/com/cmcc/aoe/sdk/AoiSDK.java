/*
 * Stand-in for the push SDK (package com.cmcc.aoe.sdk), which no registry serves.
 * It reaches no push server: registering hands the callback its context and a token made here.
 */
package com.cmcc.aoe.sdk;

import android.content.Context;

import java.util.UUID;

public class AoiSDK {
	public void init(Context context, AoiCallback callback) {
		callback.setContext(context);
		callback.onInit(0, UUID.randomUUID().toString());
	}
}
