/*
 * Robolectric tests of AppActivity. Each test launches the activity on a device whose SIM operator
 * it sets, then reads what happened from ShadowLog, where every SDK call and the native game's
 * "megjb" calls appear as lines, and from the latest toast. A purchase goes through purchase() and
 * then the main looper is run, so the result the SDK reports has been acted on before anything is
 * asserted. Where a test needs an answer other than unpaid, it replaces an SDK's static methods
 * with Mockito's mockStatic inside try-with-resources, so the mock ends with the block.
 */
package com.zw.hf;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unicom.dcLoader.Utils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/**
	 * The application Robolectric built from the manifest; the first test checks that it is a
	 * CmgameApplication.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void clearLog() {
		// Clears the log so calls() only sees lines written by the test that is running.
		ShadowLog.clear();
	}

	private ActivityController<AppActivity> launch(String operator) {
		// The operator is set before setup(), because setup() runs onCreate, where the SDK is
		// chosen; null is a valid case and means no operator.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
		return Robolectric.buildActivity(AppActivity.class).setup();
	}

	/** What the stand-ins and the native game logged, one "tag message" a line. */
	private static List<String> calls(String... tags) {
		// Lines keep the order they were logged in, and tags must match exactly; for example,
		// calls("megjb") gives "megjb purchaseFailed 0".
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (List.of(tags).contains(item.tag)) calls.add(item.tag + " " + item.msg);
		return calls;
	}

	private static String toast() {
		// Null when no toast has been shown since the last ShadowToast.reset(), which the Unicom
		// cases rely on.
		return ShadowToast.getTextOfLatestToast();
	}

	private static void buy(AppActivity activity, int id, int kind) {
		activity.purchase(id, kind);
		// Runs whatever purchase() posted to the main thread, so the results and toasts exist
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Buys id through the SDK that the operator chose, whose stand-in answers unpaid. */
	private AppActivity buyUnpaid(String operator, int id, String sdkCall, String toast) {
		AppActivity activity = launch(operator).get();
		// Drops the launch's init lines, so only the purchase's lines are compared.
		ShadowLog.clear();
		buy(activity, id, 1);
		// The first word of sdkCall is its log tag ("Utils pay 004" gives "Utils"); an unpaid
		// answer is reported to the game as purchaseFailed with 0, not the id.
		assertEquals(List.of(sdkCall, "megjb purchaseFailed 0"), calls(sdkCall.split(" ")[0], "megjb"));
		assertEquals(toast, toast());
		return activity;
	}

	@Test
	public void launchInitialisesTheSdkOfTheSimOperator() {
		assertTrue(app instanceof CmgameApplication);
		// Each case is the operator, the expected start of the one init line (null means no init
		// line), and the expected GetSdkVersion. Any operator other than 46003 and 46001,
		// including an unknown one, uses GameInterface, and a null operator still reports "he".
		String[][] cases = {{"46003", "EgamePay init", "ai"}, {"46001", "Utils initSDK", "wo"},
				{"46000", "GameInterface initializeApp", "he"}, {"46002", "GameInterface initializeApp", "he"},
				{"46007", "GameInterface initializeApp", "he"}, {"99999", "GameInterface initializeApp", "he"},
				{null, null, "he"}};
		for (String[] c : cases) {
			ShadowLog.clear();
			AppActivity activity = launch(c[0]).get();
			List<String> inits = calls("EgamePay", "Utils", "GameInterface");
			// The operator is the failure message, so a failing case shows which one it was.
			assertEquals(c[0], c[1] == null ? 0 : 1, inits.size());
			if (c[1] != null) assertTrue(inits.get(0), inits.get(0).startsWith(c[1]));
			// Unicom's initSDK logs its mode last; the mode must be 0.
			if ("46001".equals(c[0])) assertTrue(inits.get(0).endsWith(" 0"));
			assertEquals(c[2], activity.GetSdkVersion());
			// Every launch replaces the instance, so it must be the activity just built.
			assertSame(activity, AppActivity.getInstance());
		}
	}

	@Test
	public void deviceUuidIsBuiltFromAndroidIdDeviceIdAndSimSerial() {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("866001");
		shadowOf(tm).setSimSerialNumber("8986001");
		launch("46000");
		// The most significant half is the android id hash; the least is the device id hash
		// shifted up 32 bits, ORed with the serial hash. The int is sign-extended first, so a
		// negative serial hash also fills the upper 32 bits.
		assertEquals(new UUID("a1b2c3".hashCode(), (long) "866001".hashCode() << 32 | "8986001".hashCode()).toString(),
				AppActivity.getDeviceUUID());
		// No device id counts as "null"; a serial hash of -1 sets all 64 low bits.
		shadowOf(tm).setDeviceId(null);
		shadowOf(tm).setSimSerialNumber("zsjpxag");
		// Launches again so the activity reads the changed ids.
		launch("46000");
		assertEquals(new UUID("a1b2c3".hashCode(), -1L).toString(), AppActivity.getDeviceUUID());
	}

	@Test
	public void netConnectFollowsTheActiveNetwork() {
		launch("46000");
		// Robolectric starts with a connected active network.
		assertTrue(AppActivity.isNetConnect());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(AppActivity.isNetConnect());
	}

	@Test
	public void analyticsFollowTheSessionAndExitTellsTheGameFirst() {
		ActivityController<AppActivity> controller = launch("46000");
		// Drives the activity to destroy so that the exit calls are logged.
		controller.pause().stop().destroy();
		List<String> calls = calls("DCAgent", "megjb");
		// startsWith is used because these messages end with the context's toString.
		assertTrue(calls.get(0), calls.get(0).startsWith("DCAgent setReportMode 1"));
		assertTrue(calls.get(1), calls.get(1).startsWith("DCAgent onResume"));
		assertTrue(calls.get(2), calls.get(2).startsWith("DCAgent onPause"));
		// On destroy, the game must be told to quit before the analytics exit is logged.
		assertEquals(List.of("megjb quitGame", "DCAgent onKillProcessOrExit"), calls.subList(3, 5));
	}

	@Test
	public void chinaMobileBillsTheMmCodeAndReportsTheResult() {
		// Id 3 is billed as "003", zero-padded, with both flags true and a null cpParam.
		AppActivity activity = buyUnpaid("46007", 3, "GameInterface doBilling 003 true true null", " 失败！");
		try (MockedStatic<GameInterface> sdk = mockStatic(GameInterface.class)) {
			// Only the call for "007" is answered, with result 1, which must count as paid:
			// purchaseSuccess carries the id, then the kind.
			sdk.when(() -> GameInterface.doBilling(any(), anyBoolean(), anyBoolean(), eq("007"), any(), any()))
					.thenAnswer(call -> { call.<GameInterface.IPayCallback>getArgument(5).onResult(1, "007", null); return null; });
			ShadowLog.clear();
			buy(activity, 7, 1);
		}
		assertEquals(List.of("megjb purchaseSuccess 7 1"), calls("megjb"));
		assertEquals("成功", toast());
	}

	@Test
	public void chinaTelecomPaysTheToolAliasAndReportsEachOutcomeOnce() {
		// Telecom is paid with the alias "TOOL" plus the id, sent under the key toolsAlias.
		AppActivity activity = buyUnpaid("46003", 5, "EgamePay pay {toolsAlias=TOOL5}", "购买失败");
		ArgumentCaptor<EgamePayListener> listener = ArgumentCaptor.forClass(EgamePayListener.class);
		try (MockedStatic<EgamePay> sdk = mockStatic(EgamePay.class)) {
			// Under the mock, pay() never answers, so the listener is captured and driven by hand
			// below.
			buy(activity, 2, 3);
			sdk.verify(() -> EgamePay.pay(same(activity), eq(Map.of("toolsAlias", "TOOL2")), listener.capture()));
		}
		ShadowLog.clear();
		// Success and then cancel must each give one megjb line and their own toast, in the order
		// they were called.
		listener.getValue().paySuccess(null);
		assertEquals("购买成功", toast());
		listener.getValue().payCancel(null);
		assertEquals("取消购买", toast());
		assertEquals(List.of("megjb purchaseSuccess 2 3", "megjb purchaseFailed 0"), calls("megjb"));
	}

	@Test
	public void chinaUnicomActsOnItsResultCodes() {
		AppActivity activity = buyUnpaid("46001", 4, "Utils pay 004", "支付失败");
		Utils unicom = mock(Utils.class);
		ArgumentCaptor<Utils.UnipayPayResultListener> listener = ArgumentCaptor.forClass(Utils.UnipayPayResultListener.class);
		try (MockedStatic<Utils> sdk = mockStatic(Utils.class)) {
			// getInstances returns the mock, whose pay() records the listener without answering.
			sdk.when(Utils::getInstances).thenReturn(unicom);
			buy(activity, 6, 2);
		}
		verify(unicom).pay(same(activity), eq("006"), listener.capture());
		// Each case is a result code, the expected megjb line (null means none), and the expected
		// toast (null means none).
		Object[][] cases = {{9, "purchaseSuccess 6 2", "支付成功"}, {15, "purchaseFailed 0", "支付成功"},
				{2, "purchaseFailed 0", "支付失败"}, {3, "purchaseFailed 0", "支付取消"}, {6, "purchaseFailed 0", null},
				{7, null, null}};
		for (Object[] c : cases) {
			ShadowLog.clear();
			// Without the reset, a code that shows no toast would read the previous case's toast.
			ShadowToast.reset();
			listener.getValue().PayResult("006", (Integer) c[0], "");
			assertEquals(c[1] == null ? List.of() : List.of("megjb " + c[1]), calls("megjb"));
			assertEquals(c[2], toast());
		}
	}

	@Test
	public void weShareSendsATimelineWebpageWithTheSharedThumbnail() {
		IWXAPI api = mock(IWXAPI.class);
		AppActivity activity;
		try (MockedStatic<WXAPIFactory> factory = mockStatic(WXAPIFactory.class)) {
			// The factory is mocked only during launch, so the activity keeps this api for
			// weShare.
			factory.when(() -> WXAPIFactory.createWXAPI(any(), eq(AppActivity.WXAppID))).thenReturn(api);
			activity = launch("46000").get();
		}
		verify(api).registerApp(AppActivity.WXAppID);
		activity.weShare("best score 1200");
		// Runs the share that weShare posted to the main thread, so sendReq has been called before
		// it is verified.
		shadowOf(Looper.getMainLooper()).idle();
		ArgumentCaptor<SendMessageToWX.Req> req = ArgumentCaptor.forClass(SendMessageToWX.Req.class);
		verify(api).sendReq(req.capture());
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.getValue().scene);
		assertEquals("best score 1200", req.getValue().message.title);
		assertEquals("best score 1200", req.getValue().message.description);
		assertEquals("http://www.game-share.example/index.html", req.getValue().message.mediaObject.webpageUrl);
		Bitmap thumb = req.getValue().message.thumbImage;
		// Checks a pixel inside the thumbnail, so a missing or different image fails.
		assertEquals(0xFF1AAD19, thumb.getPixel(16, 16));
	}
}
