/*
 * Receives the purchase SDK's callbacks and turns them into game actions. Init results are posted
 * to the IAPHandler as message 10000, carrying a text built from Purchase.getReason. Billing
 * results call payNext on the GameActivity singleton for the success codes and payLast for any
 * other code. The download, apply, query and unsubscribe callbacks do nothing.
 */
package com.obvator.thor4;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 接收计费结果通知的监听类 
 */
public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private IAPHandler iapHandler;
	private GameActivity context = null;

	/**
	 * The context is cast to GameActivity, so passing any other Context throws ClassCastException
	 * at construction.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context =  (GameActivity) context;
		this.iapHandler = iapHandler;
	}
	
	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	/** 
	 * 初始化结果通知，调用SDK的init方法后回调. 
	 * 
	 * @param code 计费返回状态
	 */
	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		
		// The message is obtained from iapHandler, so sendToTarget hands it to that handler's
		// looper rather than handling it on the SDK callback thread.
		Message msg = iapHandler.obtainMessage(10000);
		msg.obj = "初始化结果：" + Purchase.getReason(code);
		msg.sendToTarget();
	}

	/** 
	 * 计费结果通知，调用SDK的order方法后回调. 
	 * @param code 计费返回状态
	 * @param arg1 订单及计费结果
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成\ufffd?" ;
		iapHandler.obtainMessage(10001);

		// 102、104、1001 视为订购成功
		if( code == 102 || code == 104 || code == 1001) {
			// The game advances before the optional order details are read, so a null arg1 still
			// counts as a success.
			GameActivity.getInstance().payNext();
			if(arg1 != null) {
				
				// Paycode and TradeID are appended only when present and not blank, and the raw
				// value is appended, not the trimmed one; e.g. TradeID " 42 " adds ",tradeID: 42
				// ".
				String paycode = (String)arg1.get("Paycode");
				if( null != paycode && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				
				String tradeID = (String)arg1.get("TradeID");
				if(tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeID:" + tradeID;
				}
			}
		} 
		else {

			// Every other status, unknown ones included, is treated as a failure, and the reason
			// text replaces the success text.
			GameActivity.getInstance().payLast();
			result = "订购结果:" + Purchase.getReason(code);// 支付失败
		}
		
		// The built result text goes only to standard output.
		System.out.println(result);
	}

	/** 
	 * 用户信息查询结果通知，调用SDK的QueryPurchases方法后回调. 
	 * @param code 计费返回状态
	 * @param arg1 用户已开通的道具和道具列表及其开通信息
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onQueryFinish(int code, HashMap arg1) {
	}

	/** 
	 * 退定结果通知，调用SDK的unsubscribe方法后回调. 
	 * 
	 * @param code 计费返回状态
	 */
	@Override
	public void onUnsubscribeFinish(int code) {
	}
}
