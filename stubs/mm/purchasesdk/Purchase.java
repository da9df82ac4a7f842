/*
 * Stand-in for China Mobile MM carrier billing (mm.purchasesdk.Purchase). No carrier is reached:
 * init finishes, and every order stays unpaid (onBillingFinish with a code that is not 102, 104 or
 * 1001). Only test code may set paid (package-visible, no main-code path sets it).
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Purchase {

	private static final String TAG = "MMPurchase";
	private static final int INIT_OK = 100;
	private static final int ORDER_OK = 102;
	/** 未支付 */
	private static final int NOT_PAID = 401;

	/** Set only by tests: orders go through. */
	static boolean paid;

	private static final Purchase instance = new Purchase();

	private String appId;

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		this.appId = appId;
	}

	public void init(Context context, final OnPurchaseListener listener) {
		Log.v(TAG, "init " + appId);
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinish(INIT_OK));
	}

	public void order(Context context, final String payCode, int count, String tradeId, boolean multi,
			final OnPurchaseListener listener) {
		final int code = paid ? ORDER_OK : NOT_PAID;
		Log.v(TAG, "order " + payCode + " x" + count + " -> " + code);
		final HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		new Handler(Looper.getMainLooper()).post(() -> listener.onBillingFinish(code, result));
	}
}
