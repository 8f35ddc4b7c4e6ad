// Stand-in for China Unicom's billing SDK, which is not in this project. No payment can be made
// here: every payment is answered unpaid (code 2, failed) through the listener it was given.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	private static final String TAG = "Utils";
	private static final Utils INSTANCE = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int resultCode, String message);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void initSDK(Context context, int mode) {
		Log.i(TAG, "initSDK " + context + " " + mode);
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + payCode);
		listener.PayResult(payCode, 2, "unpaid");
	}
}
