/*
 * On any broadcast it receives, logs a warning and starts BindAoeService with an explicit intent,
 * ignoring the incoming intent's action and extras.
 */
package com.obvator.thor4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RebindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("AoeDemo3 RebindReceiver", "on Receiver start BindAoeService");
        Intent beginPush=new Intent(context,BindAoeService.class);
        context.startService(beginPush);
    }
}
