// Stand-in for China Mobile's billing SDK, which is not in this project. No payment can be made
// here: every billing is answered unpaid (result 2, failed) through the callback it was given.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp " + activity);
	}

	public static void doBilling(Context context, boolean showDialog, boolean repeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex + " " + showDialog + " " + repeated + " " + cpParam);
		callback.onResult(2, billingIndex, null);
	}
}
