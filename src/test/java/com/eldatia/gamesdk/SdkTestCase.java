/*
 * Base for every SDK test. Before each test it starts the server under APP_ID, writes prefixed
 * meta-data into the app's package info, gives the telephony service the fixed device id and
 * builds a fresh activity. The three listeners add each callback to calls in order, and await runs
 * the main looper until a condition holds, because server answers are delivered there. After each
 * test the server is stopped and the SDK's static state is reset, so no test sees another's login,
 * dialog or download.
 */
package com.eldatia.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.eldatia.gamesdk.api.AbstractApi;
import com.eldatia.gamesdk.http.HtmlCache;
import com.eldatia.gamesdk.listener.ILogOutListener;
import com.eldatia.gamesdk.listener.ILoginListener;
import com.eldatia.gamesdk.listener.InitListener;
import com.eldatia.gamesdk.manager.EldaTiaManager;
import com.eldatia.gamesdk.ui.LoginDialog;
import com.eldatia.stubs.SdkServerStub;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A game's activity with the SDK's meta-data, the server stand-in, and the callbacks recorded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	/**
	 * The server is built for this id, and the meta-data carries it as "appId:1001".
	 */
	protected static final String APP_ID = "1001";
	protected static final String DEVICE_ID = "864000000000017";

	protected SdkServerStub server;
	protected Activity activity;
	/** every callback the SDK made, in order, such as "initSuccess" or "loginSuccess" */
	protected final List<String> calls = new ArrayList<>();

	protected final InitListener initListener = new InitListener() {
		public void initSuccess() { calls.add("initSuccess"); }
		// The failure data is appended after a space, giving entries such as "initFail -2".
		public void initFail(String data) { calls.add("initFail " + data); }
	};
	protected final ILoginListener loginListener = new ILoginListener() {
		// Only the event name is recorded, and the session id and uid are ignored.
		public void loginSuccess(String sessionId, String uid) { calls.add("loginSuccess"); }
		public void loginFail() { calls.add("loginFail"); }
		public void loginCancle() { calls.add("loginCancle"); }
		public void loginging() { calls.add("loginging"); }
	};
	protected final ILogOutListener logOutListener = new ILogOutListener() {
		public void logoutSuccess() { calls.add("logoutSuccess"); }
		public void logoutFail() { calls.add("logoutFail"); }
		public void logouting() { calls.add("logouting"); }
	};

	@Before
	public void startGame() throws Exception {
		// The server starts before anything else, so the first init request finds it.
		server = new SdkServerStub(APP_ID).start();
		setMetaData("appId:" + APP_ID, "channelId:7", "merchantId:9");
		TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		// The SDK's device id lookups return this value, and it is the imei InitTest expects in
		// /v/conf.
		shadowOf(tm).setDeviceId(DEVICE_ID);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopGame() throws Exception {
		server.stop();
		EldaTiaManager.cancleFloadButton();
		EldaTiaManager.userMap.clear();
		EldaTiaManager.isAutoLogin = false;
		EldaTiaManager.cpArea = "ERROR";
		AbstractApi.BASE_URL = "http://sdk.example";
		// LoginDialog keeps a private static instance that is cleared by reflection. The static
		// set takes null as its target.
		Field instance = LoginDialog.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Field downloading = HtmlCache.class.getDeclaredField("isDownloading");
		downloading.setAccessible(true);
		// A download left marked as running would block the next test's init, so the private
		// static flag is cleared.
		downloading.set(null, false);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static void setMetaData(String appId, String channelId, String merchantId) {
		Bundle metaData = new Bundle();
		metaData.putString("appId", appId);
		metaData.putString("channelId", channelId);
		metaData.putString("merchantId", merchantId);
		// Robolectric's mutable package info lets tests swap the meta-data mid-test, and
		// getMeteData then reads the new bundle.
		shadowOf(context().getPackageManager())
				.getInternalMutablePackageInfo(context().getPackageName()).applicationInfo.metaData = metaData;
	}

	/** Runs the main looper until the condition holds: server answers arrive on it. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// Waits at most ten seconds of wall time. idle runs tasks already due on the main looper
		// without moving its clock, and the 5 ms sleep lets background request threads progress.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// The condition is checked once more, so a timeout fails with "timed out waiting".
		assertTrue("timed out waiting", condition.getAsBoolean());
	}

	protected void awaitCall(String call) throws InterruptedException {
		await(() -> calls.contains(call));
	}

	/** init as a game calls it, up to initSuccess */
	protected void initSdk() throws InterruptedException {
		EldaTiaManager.init(activity, 0, initListener, loginListener);
		awaitCall("initSuccess");
	}
}
