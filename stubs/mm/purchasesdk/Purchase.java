/*
 * Stand-in for the carrier billing SDK (package mm.purchasesdk), which no registry serves.
 * It reaches no billing service: every order is answered unpaid (code 401), on the caller's
 * thread. Only a test's own call to answer(code) may set another answer.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	private static Purchase sInstance;
	private static int sAnswer = 401;
	private int mOrders;

	public static Purchase getInstance() {
		if (sInstance == null) {
			sInstance = new Purchase();
		}
		return sInstance;
	}

	/** For tests only: the code that the following orders are answered with. */
	public static void answer(int code) {
		sAnswer = code;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(100);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String order(Context context, String paycode, OnPurchaseListener listener) {
		HashMap result = new HashMap();
		result.put("Paycode", paycode);
		if (sAnswer == 102 || sAnswer == 104 || sAnswer == 1001) {
			result.put("TradeID", paycode + "-" + (++mOrders));
		}
		listener.onBillingFinish(sAnswer, result);
		return paycode;
	}

	public static String getReason(int code) {
		switch (code) {
		case 100:
			return "初始化完成（代用计费）";
		case 102:
		case 104:
		case 1001:
			return "订购成功";
		case 401:
			return "未付费，订购未完成";
		default:
			return "错误码 " + code;
		}
	}
}
