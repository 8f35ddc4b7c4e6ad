/*
 * Starts the game activity, picks one carrier billing SDK from the SIM operator code, and carries
 * purchases and WeChat shares from the game to those SDKs. onCreate must run first, because it
 * sets the static instance, the device UUID and the operator string that the other methods read. A
 * purchase or share call stores its data in fields and posts a message to a Handler. The handler
 * runs the matching SDK call, and each SDK's result listener reports back through the native
 * purchaseSuccess or purchaseFailed methods and shows a toast.
 */
package com.zw.hf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.dataeye.DCAgent;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unicom.dcLoader.Utils;
import com.zw.hf.wdj.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	private TelephonyManager telManager;
	/**
	 * Read once in onCreate. onCreate, GetSdkVersion and buyHandler all branch on it with the same
	 * operator-code chains, so all three must be changed together.
	 */
	private String operator;
	/**
	 * Assigned in onCreate. getInstance and isNetConnect both read it, so they need the activity
	 * to have been created first.
	 */
	public  static Context _instance = null;
	private static AppActivity thisActivity = null;

	private static boolean isNetConnected = false;
	private static String uniqueId = null;

	// ////////////pay
	public static int payID = -1;
    public static int paykind = -1;

    /**
     * Result code 1 reports success with the stored payID and paykind. Code 2 and every other code
     * report failure with 0 and differ only in the toast text.
     */
    public static final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
        @Override
        public void onResult(int resultCode, String billingIndex, Object obj) {
            String result = "";
            switch (resultCode) {
                case 1:
                    result="成功";
                    purchaseSuccess(payID, paykind);
                    break;
                case 2:
                    result = " 失败！";
                    purchaseFailed(0);
                    break;
                default:
                    result = " 取消！";
                    purchaseFailed(0);
                    break;
            }
            Log.e("GameInterface IPayCallback======makeText",String.valueOf(resultCode));
            Toast.makeText(thisActivity, result, Toast.LENGTH_SHORT).show();
        }
    };

    public String shareText="";
	public String payType="";
	private IWXAPI wxApi;
	String payAlias="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("dir", String.valueOf(Environment.getRootDirectory()));

		_instance = this;
		thisActivity = this;
		wxApi = WXAPIFactory.createWXAPI(this, WXAppID);
		wxApi.registerApp(WXAppID);
		Log.e("init over..........",".............end init..........");
		DCAgent.setReportMode(1);
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		// String concatenation turns a null result into the text "null", so the hashCode calls
		// below never run on null.
		final String tmDevice = "" + tm.getDeviceId();
		final String tmSerial = "" + tm.getSimSerialNumber();
		final String androidId = "" + Settings.Secure.getString(
				getContentResolver(), Settings.Secure.ANDROID_ID);
		// The most significant 64 bits are the Android ID hash. The least significant bits OR the
		// device ID hash, shifted 32 bits up, with the serial hash; for example, hashes 1 and 2
		// give 0x0000000100000002.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				(long) tmDevice.hashCode() << 32 | tmSerial.hashCode());
		uniqueId = deviceUuid.toString();
		
		telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		operator = telManager.getSimOperator();
		System.out.println("operator-------->" + operator);
		// Only one SDK is initialized for a known code. Codes that match no branch fall back to
		// the same GameInterface SDK, and a null operator initializes none.
		if (operator != null) {
				Log.e("operator", "operator");
				if (operator.equals("46003")) {

					Log.e("operator.equals46003","d1");
					EgamePay.init(this);
					Log.e("operator.equals46003","d2");
				}
				else if (operator.equals("46001")) {
						Log.e("operator.equals46001","l1");
						Utils.getInstances().initSDK(this,0);
						Log.e("operator.equals46001","l2");
				}
				else if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
						Log.e("operator.equals46000","y1");

						GameInterface.initializeApp(this);
						Log.e("operator.equals46000","y2");

				}
				else
				{
					GameInterface.initializeApp(this);
				}
		}
	}

	public String GetSdkVersion()
	{
		// The tags follow the same branches as onCreate. A null or unmatched operator returns
		// "he", which matches the GameInterface fallback in onCreate and buyHandler.
		if (operator != null) {
			if (operator.equals("46003")) {
					Log.e("GetSdkVersion======","ddd");
					return "ai";
			}
			else if (operator.equals("46001")) {
				Log.e("GetSdkVersion======","lll");
					return "wo";
			}
			else if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
				Log.e("GetSdkVersion=====","mmm");
					return "he";
			}
		}

		return "he";
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Analytics resume and pause are paired with the activity lifecycle, so DCAgent can
		// measure the time spent in the foreground.
		DCAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		DCAgent.onPause(this);

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The native game is told to quit before the analytics agent is told that the process is
		// exiting.
		quitGame();
		DCAgent.onKillProcessOrExit();
	}

	public static String getDeviceUUID() {
		// Stays null until onCreate has built the UUID.
		return uniqueId;
	}
	
	public static Object getInstance() {
		return _instance;
	}

	public void purchase(int buyId, int kind)
	{
		// Both values are stored before the message is posted, because the result callbacks read
		// them from these fields, not from the message.
		payID = buyId;
		paykind = kind;

		Message mes = new Message();
		// The item ID travels as msg.what, and the handler copies it back into payID. The billing
		// call runs on the thread whose Looper the handler was bound to when the activity was
		// built.
		mes.what = buyId;
		buyHandler.sendMessage(mes);
	}

	private Handler buyHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
            payID = msg.what;
            // The pay code comes from payID through the getter that matches the operator. An ID
            // outside 1 to 7 gives an empty code.
            if(operator.equals("46003")){
				Log.e("Handler buyHandler======","operator.equals");
				payAlias = getAiPayCode(payID);
				// payAlias and the toolsAlias entry get the same code from getAiPayCode, and Pay
				// reads the code from the map.
				final HashMap<String, String> payParams = new HashMap<String, String>();
				payParams.put("toolsAlias", getAiPayCode(payID));
				Log.e("Handler buyHandler======","Pay1");
				Pay(payParams);
				Log.e("Handler buyHandler======","Pay2");
            }
			else if (operator.equals("46001")) {
				payAlias = getWoPayCode(payID);
				Utils.getInstances().pay(AppActivity.this, payAlias, new Utils.UnipayPayResultListener() {
					public void PayResult(String paramString, int paramInt, String paramString2){
						// Result code 9 reports success. The chain from 15 onward reports failure;
						// codes 2 and 3 also show their own toast, and code 6 shows none.
						if (paramInt == 9){
							Toast.makeText(AppActivity.this, "支付成功", 1000).show();
							purchaseSuccess(payID, paykind);
						}
						if (paramInt == 15) {
							Toast.makeText(AppActivity.this, "支付成功", 1000).show();
							purchaseFailed(0);
						}
						else if (paramInt == 2) {
							Toast.makeText(AppActivity.this, "支付失败", 1000).show();
							purchaseFailed(0);
						}
						else if (paramInt == 3) {
							Toast.makeText(AppActivity.this, "支付取消", 1000).show();
							purchaseFailed(0);
						}
						else if(paramInt == 6)
						{
							purchaseFailed(0);
						}
					}
				});
			}
			else if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
					// Results arrive in payCallback, which reads the payID and paykind stored by
					// purchase.
					GameInterface.doBilling(AppActivity.this, true, true, getMmPayCode(payID), null, payCallback);
			}
			else
			{
				GameInterface.doBilling(AppActivity.this, true, true, getMmPayCode(payID), null, payCallback);
			}
		}
	};

	private Handler weixinHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The message contents are not used; wechatShare reads shareText instead.
			Log.e("will share","============");
			wechatShare();
		}
	};
	
	/**
	 * These are implemented in native game code. Every call here passes 0 to purchaseFailed.
	 */
	public static native void purchaseSuccess(int payType, int kind);
	public static native void purchaseFailed(int payType);
	public static native void shareSuccess();
	public static native void shareFailed();
	public static native void quitGame();

	private void Pay(HashMap<String, String> params)
	{
		new AlertDialog.Builder(this)
				.setTitle("支付SDK测试");
		Log.e("3goodsIndex================",String.valueOf(1));
        // Each of the three listener outcomes reports to native code first and then shows a toast.
        EgamePay.pay(this, params, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> params) {
				Date now = new Date(0);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				System.out.println(dateFormat.format(now));
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				// Calendar.MONTH starts at zero, and the fields are joined without zero padding,
				// so the resulting text has no fixed width.
				int month = c.get(Calendar.MONTH);
				int date = c.get(Calendar.DATE);
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				int second = c.get(Calendar.SECOND);
				String orderNo = String.valueOf(year) +month + date + hour + minute + second;
				purchaseSuccess(payID, paykind);
				Toast.makeText(AppActivity.this, "购买成功", Toast.LENGTH_SHORT).show();

			}


			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				purchaseFailed(0);
				Toast.makeText(AppActivity.this, "购买失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void payCancel(Map<String, String> params) {
				purchaseFailed(0);
				Toast.makeText(AppActivity.this, "取消购买", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The text is kept in shareText, and wechatShare reads it from there as the title and
	 * description. The handler never reads mes.obj.
	 */
	public void weShare(String msg)
	{
		Log.e("share cntent", msg);
		Message mes = new Message();
		mes.obj=msg;
		shareText=msg;
		weixinHandler.sendMessage(mes);
	}
	
	private void wechatShare() {
		Log.e("will share","init........");
		// The thumbnail is decoded from the share drawable on every share.
		Bitmap thumb =  BitmapFactory.decodeResource(getResources(), R.drawable.share);
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl ="http://www.game-share.example/index.html";
		
		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.setThumbImage(thumb);
		// The one stored string is used as both the title and the description.
		msg.title = shareText;
		msg.description = shareText;
		
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
		req.message = msg;
		// The timeline scene posts the page publicly instead of sending it to a single chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		// 调用api接口发送数据到微信
		wxApi.sendReq(req);
	}

	// 移动MM计费码
	private static String getMmPayCode(int _type) {
		// IDs 1 to 7 map to "001" to "007". Any other ID leaves the empty string that the variable
		// starts with.
		String mPaycode = "";
		switch (_type) {
			case 1:
				mPaycode = "001";
				break;
			case 2:
				mPaycode = "002";
				break;
			case 3:
				mPaycode = "003";
				break;
			case 4:
				mPaycode = "004";
				break;
			case 5:
				mPaycode = "005";
				break;
			case 6:
				mPaycode = "006";
				break;
			case 7:
				mPaycode = "007";
				break;

		}
		return mPaycode;
	}

	private String getWoPayCode(int _type) {
		// Uses the same mapping as getMmPayCode: IDs 1 to 7 give "001" to "007", and any other ID
		// gives an empty string.
		String mPaycode = "";
		switch (_type) {
			case 1:
				mPaycode = "001";
				break;
			case 2:
				mPaycode = "002";
				break;
			case 3:
				mPaycode = "003";
				break;
			case 4:
				mPaycode = "004";
				break;
			case 5:
				mPaycode = "005";
				break;
			case 6:
				mPaycode = "006";
				break;
			case 7:
				mPaycode = "007";

		}
		return mPaycode;
	}

	private String getAiPayCode(int _type) {
		// IDs 1 to 7 map to "TOOL1" to "TOOL7". Any other ID returns the empty string.
		String mPaycode = "";
		switch (_type) {
			case 1:
				mPaycode = "TOOL1";
				break;
			case 2:
				mPaycode = "TOOL2";
				break;
			case 3:
				mPaycode = "TOOL3";
				break;
			case 4:
				mPaycode = "TOOL4";
				break;
			case 5:
				mPaycode = "TOOL5";
				break;
			case 6:
				mPaycode = "TOOL6";
				break;
			case 7:
				mPaycode = "TOOL7";

		}
		return mPaycode;
	}

	public static boolean isNetConnect()
	{
		// Calling this before onCreate throws, because _instance is still null.
		ConnectivityManager connMgr = (ConnectivityManager)
				_instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		// With no active network the result is false. Otherwise it is NetworkInfo.isAvailable,
		// which is also cached in the static field.
		if(info==null)
			isNetConnected = false;
		else
		{
			isNetConnected = info.isAvailable();
			Log.e("info !=null",String.valueOf(isNetConnected));
		}
		return isNetConnected;
	}

	/**
	 * onCreate uses this ID to create the WeChat API object and to register the app with it.
	 */
	public static final String WXAppID = "WX_APP_ID_PLACEHOLDER";
}
