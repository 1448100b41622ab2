/*
 * Stand-in for the push SDK (package com.cmcc.aoe.sdk), which no registry serves.
 * The callback that com.obvator.thor4.YTCallBack extends.
 */
package com.cmcc.aoe.sdk;

import android.content.Context;

public abstract class AoiCallback {
	public abstract void setContext(Context context);

	public abstract void onInit(int resultCode, String token);

	public abstract void onUnregister(int resultCode);

	public abstract void onNotifyData(int notifyCode, byte[] notifyData);

	public abstract void onPostData(int resultCode, byte[] resultData);
}
