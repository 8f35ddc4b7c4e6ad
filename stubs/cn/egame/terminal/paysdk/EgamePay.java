// Stand-in for China Telecom's billing SDK, which is not in this project. No payment can be made
// here: every payment is answered unpaid (payFailed) through the listener it was given.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;
import java.util.Map;

public class EgamePay {
	private static final String TAG = "EgamePay";

	public static void init(Activity activity) {
		Log.i(TAG, "init " + activity);
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + params);
		listener.payFailed(params, -1);
	}
}
