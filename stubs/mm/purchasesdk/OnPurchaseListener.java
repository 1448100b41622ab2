/*
 * Stand-in for the carrier billing SDK (package mm.purchasesdk), which no registry serves.
 * Only the callbacks that com.obvator.thor4.IAPListener implements.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onInitFinish(int code);

	@SuppressWarnings("rawtypes")
	void onBillingFinish(int code, HashMap arg1);

	@SuppressWarnings("rawtypes")
	void onQueryFinish(int code, HashMap arg1);

	void onUnsubscribeFinish(int code);
}
