package com.obvator.thor4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the billing messages that IAPListener sends on the main thread.
 */
public class IAPHandler extends Handler {
	private final Context context;

	public IAPHandler(Context context) {
		// The main looper makes the Toast run on the UI thread, whichever thread sends the
		// message.
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only code 10000 is shown, and its obj must be a String; other messages are ignored.
		if (msg.what == 10000) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
