/*
 * Push SDK callback that shows long toasts for the init token and for incoming notify data. These
 * toasts appear only once setContext has supplied a context; before that, the callbacks show
 * nothing and unregister and post results are ignored.
 */
package com.obvator.thor4;

import android.content.Context;
import android.widget.Toast;

import com.cmcc.aoe.sdk.AoiCallback;

public class YTCallBack extends AoiCallback {
    private static final String TAG = "AoeDemo";
    private Context mContext = null;


    @Override
    public void setContext(Context context) {
        mContext = context;
    }


    @Override
    public void onInit(int resultCode, String token) {
        if (null != mContext)
            Toast.makeText(mContext, "AoeDemo token:" + token, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onUnregister(int resultCode) {
    }

    @Override
    public void onNotifyData(int notifyCode, byte[] notifyData) {
        // The bytes are decoded with the platform default charset, and notifyCode is ignored.
        String strData = new String(notifyData);
        if (null != mContext)
            Toast.makeText(mContext, "AoeDemo notify:" + strData, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onPostData(int resultCode, byte[] resultData) {

    }

}
