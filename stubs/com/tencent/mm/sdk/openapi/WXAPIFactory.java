// Stand-in for WeChat's SDK, which is not in this project (nor the WeChat app on this machine):
// its IWXAPI only logs what it is asked to register and to send.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public class WXAPIFactory {
	private static final String TAG = "IWXAPI";

	public static IWXAPI createWXAPI(Context context, final String appId) {
		Log.i(TAG, "createWXAPI " + appId);
		return new IWXAPI() {
			public boolean registerApp(String id) {
				Log.i(TAG, "registerApp " + id);
				return true;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				WXMediaMessage m = req.message;
				Log.i(TAG, "sendReq to " + appId + ": scene " + req.scene + ", title " + m.title
						+ ", description " + m.description + ", url " + m.mediaObject.webpageUrl
						+ ", thumbnail " + (m.thumbImage == null ? "none"
								: m.thumbImage.getWidth() + "x" + m.thumbImage.getHeight()));
				return true;
			}
		};
	}
}
