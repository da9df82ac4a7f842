/*
 * Stand-in for China Mobile MM carrier billing's purchase listener (mm.purchasesdk).
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	@SuppressWarnings("rawtypes")
	void onBillingFinish(int code, HashMap arg1);

	void onInitFinish(int code);

	@SuppressWarnings("rawtypes")
	void onQueryFinish(int code, HashMap arg1);

	void onUnsubscribeFinish(int code);
}
