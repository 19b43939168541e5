/*
 * Robolectric tests that open EldatiaActivity with a "show_web" type and check the URL its WebView
 * loads, how its WebViewClient routes links, what the JavaScript bridge registered as
 * "zdsdkinterface" returns and does, and how payment results come back as javascript: callback
 * URLs. Each test opens fresh activities through open(), and lastUrl drains the main looper before
 * reading the WebView's shadow, so work posted by the page has run. The only state shared between
 * tests is the pages prefix, which init rebuilds after initSdk.
 */
package com.eldatia.gamesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldatia.gamesdk.http.HtmlCache;
import com.eldatia.gamesdk.js.InJavaScriptLocalObj;
import com.eldatia.gamesdk.manager.EldaTiaManager;
import com.eldatia.gamesdk.ui.EldatiaActivity;
import com.eldatia.gamesdk.ui.LoginDialog;
import com.eldatia.gamesdk.util.NativeUtil;
import com.eldatia.gamesdk.util.SDKUtils;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WebPageTest extends SdkTestCase {
	/**
	 * File URL of the folder expected to hold the local pages: SD card path, HtmlCache.HTML_PATH,
	 * the SDK version, then "/". Local page types expect this prefix plus a file name.
	 */
	private String pages;

	@Before
	public void init() throws Exception {
		initSdk();
		pages = "file://" + SDKUtils.getSKCardPath() + HtmlCache.HTML_PATH + "/" + EldaTiaManager.getSDKVersion() + "/";
	}

	/**
	 * setup() drives the activity through create, start and resume, so the page load has been
	 * requested by the time it returns.
	 */
	private EldatiaActivity open(Intent intent) {
		return Robolectric.buildActivity(EldatiaActivity.class, intent).setup().get();
	}

	/**
	 * The type is the only extra, so anything else the page shows has to come from state outside
	 * the intent.
	 */
	private EldatiaActivity open(int type) {
		return open(new Intent(context(), EldatiaActivity.class).putExtra("show_web", type));
	}

	private static WebView web(Activity page) {
		return page.findViewById(R.id.webView);
	}

	/**
	 * Idling first runs loads posted to the main thread; without it the last loaded URL could
	 * still be an earlier one or null.
	 */
	private static String lastUrl(Activity page) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(web(page)).getLastLoadedUrl();
	}

	private static InJavaScriptLocalObj bridge(Activity page) {
		// The cast throws if the activity registered an object of another type under this name.
		return (InJavaScriptLocalObj) shadowOf(web(page)).getJavascriptInterface("zdsdkinterface");
	}

	@Test
	public void eachPageTypeLoadsItsPage() {
		// Pairs of show_web value and expected URL: local pages use the pages prefix, while 17 and
		// 19 expect remote http URLs with APP_ID appended.
		Object[][] types = {
				{ 1, pages + "login.html" }, { 2, pages + "center.html" }, { 3, pages + "customer_service.html" },
				{ 4, pages + "pay_normal.html" }, { 6, pages + "home.html" }, { 7, pages + "index.html" },
				{ 8, pages + "pay_custom.html" }, { 12, pages + "findpwd.html" }, { 14, pages + "security.html" },
				{ 17, "http://sdk.example/gift?appid=" + APP_ID }, { 19, "http://forum.example/?appid=" + APP_ID },
		};
		for (Object[] type : types) {
			// For example, type 2 must load pages + "center.html".
			assertEquals("show_web " + type[0], type[1], lastUrl(open((Integer) type[0])));
		}
		// Type 9 takes its page from "path": a bare file name is resolved against the pages
		// prefix, while the https URL put into the same intent below is loaded unchanged.
		Intent test = new Intent(context(), EldatiaActivity.class).putExtra("show_web", 9).putExtra("path", "login.html");
		assertEquals(pages + "login.html", lastUrl(open(test)));
		test.putExtra("path", "https://secure.example/a.html");
		assertEquals("https://secure.example/a.html", lastUrl(open(test)));
	}

	@Test
	public void linksToOtherSitesOpenInTheBrowser() {
		EldatiaActivity page = open(2);
		WebViewClient client = shadowOf(web(page)).getWebViewClient();
		// Called directly, as the WebView would on a navigation: an sdk.example URL stays in the
		// WebView, and the elsewhere.example one leaves the last URL unchanged and starts an
		// ACTION_VIEW intent instead.
		client.shouldOverrideUrlLoading(web(page), "http://sdk.example/pay");
		assertEquals("http://sdk.example/pay", lastUrl(page));
		client.shouldOverrideUrlLoading(web(page), "http://elsewhere.example/");
		assertEquals("http://sdk.example/pay", lastUrl(page));
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://elsewhere.example/", browser.getDataString());
	}

	@Test
	public void gameEntriesOpenThePaymentAndTestPages() {
		// A null custom parameter only shows a toast and starts nothing.
		EldaTiaManager.customPay(activity, 6, null);
		assertEquals("自定义参数不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// getNextStartedActivity pops the queue, so each check reads the intent started by the
		// call just before it: payNormal gives 4, customPay 8, testApi 7, and testPage passes its
		// page as "path".
		EldaTiaManager.payNormal(activity, "order-1");
		assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("show_web", -1));
		EldaTiaManager.customPay(activity, 6, "order-2");
		assertEquals(8, shadowOf(activity).getNextStartedActivity().getIntExtra("show_web", -1));
		EldaTiaManager.testApi(activity);
		assertEquals(7, shadowOf(activity).getNextStartedActivity().getIntExtra("show_web", -1));
		EldaTiaManager.testPage(activity, "a.html");
		assertEquals("a.html", shadowOf(activity).getNextStartedActivity().getStringExtra("path"));

		// open(8) carries only show_web, yet the bridge returns the note and amount from the
		// earlier customPay call, so those values outlive that call's intent.
		EldatiaActivity page = open(8);
		assertEquals("order-2", bridge(page).getnote());
		assertEquals(6, bridge(page).getamount());
	}

	@Test
	public void backAndEnterGameLeaveThePage() {
		EldatiaActivity page = open(2);
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());
		// A new page is opened because the first one is already finishing.
		page = open(2);
		page.findViewById(R.id.enterGame).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void bridgeGivesInfoConfigAndCache() throws Exception {
		EldatiaActivity page = open(2);
		InJavaScriptLocalObj js = bridge(page);
		String info = js.getallinfo();
		// Checked by substring, so the order of the key/value entries and any other entries don't
		// matter.
		assertTrue(info, info.contains("{\"key\":\"appid\",\"value\":\"" + APP_ID + "\"}"));
		assertTrue(info, info.contains("{\"key\":\"imei\",\"value\":\"" + DEVICE_ID + "\"}"));
		assertTrue(js.getappinfo().contains("{\"key\":\"merchantid\",\"value\":\"9\"}"));
		assertTrue(js.getdevinfo().contains(DEVICE_ID));
		assertEquals("1001", new JSONObject(js.getconfig()).getString("STATUS"));
		js.putcache("k", "v");
		// A value put through one page's bridge is read through another page's bridge, so the
		// cache outlives the page.
		assertEquals("v", bridge(open(3)).getcache("k"));
		assertEquals(EldaTiaManager.getSDKVersion(), js.getsdkversion());
		assertEquals(new NativeUtil().des(page, "tok"), js.ec("tok"));
		assertEquals(context().getPackageName(), js.getpackagename());

		// gopage resolves a bare name against the pages prefix and loads a full URL as given.
		js.gopage("center.html");
		assertEquals(pages + "center.html", lastUrl(page));
		js.gopage("http://sdk.example/x");
		assertEquals("http://sdk.example/x", lastUrl(page));
		js.showtoast("hi");
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
		js.showLoading();
		// dismissLoading must hide the same dialog that showLoading made the latest one.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		js.dismissLoading();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pageLoginKeepsAccountAndOption() throws Exception {
		EldatiaActivity page = open(1);
		InJavaScriptLocalObj js = bridge(page);
		// Option "1" keeps the account and "0" does not, so only one entry is kept.
		js.keep("player01", "secret1", "1");
		js.keep("nobody01", "secret1", "0");
		JSONArray kept = new JSONArray(js.loadkeep());
		assertEquals(1, kept.length());
		assertEquals("player01", kept.getJSONObject(0).getString("username"));

		// Login finishes the page, makes loginSuccess the last recorded callback and stores the
		// session id in a static field, where later pages can read it.
		js.login("s-1", "42", "player01", "nick", "123", "auth");
		assertTrue(page.isFinishing());
		assertEquals("loginSuccess", calls.get(calls.size() - 1));
		assertEquals("s-1", InJavaScriptLocalObj.sessionid);
		assertEquals("player01", new JSONObject(js.getuser()).getString("username"));
		js.setOption("0");
		assertEquals("0", js.getOption());
	}

	@Test
	public void pageNavigationBackToLoginAndGame() {
		EldatiaActivity page = open(2);
		InJavaScriptLocalObj js = bridge(page);
		// The login dialog appears only after the main looper runs, so the dialog is read after
		// idling.
		js.gobacklogin();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login instanceof LoginDialog);
		login.findViewById(R.id.tv_findPassword).performClick();
		assertEquals(12, shadowOf(page).getNextStartedActivity().getIntExtra("show_web", -1));

		// goback is also posted, whereas back2game below finishes the page without idling.
		js.goback();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
		EldatiaActivity other = open(3);
		bridge(other).back2game();
		assertTrue(other.isFinishing());
	}

	@Test
	public void unionPayOffersToInstallItsPlugin() {
		EldatiaActivity page = open(4);
		// UPPayAssistEx.startPay here always answers not installed, so the bridge offers an
		// install prompt, which the negative button declines.
		bridge(page).UPPayAex("tn-1", "payDone");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("完成购买需要安装银联支付控件，是否安装？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void payecoResultReachesThePageCallback() {
		EldatiaActivity page = open(4);
		// The order JSON travels in "upPay.Req". Building the plug-in activity runs its onCreate,
		// which broadcasts a respCode other than "0000" to the action named in "Broadcast", and
		// the page turns that into the 'fail' callback.
		bridge(page).ECOPayAex("{\"order\":1}", "payDone");
		Intent plugin = shadowOf(page).getNextStartedActivity();
		assertEquals(PayecoPluginLoadingActivity.class.getName(), plugin.getComponent().getClassName());
		assertEquals("{\"order\":1}", plugin.getStringExtra("upPay.Req"));
		Robolectric.buildActivity(PayecoPluginLoadingActivity.class, plugin).setup();
		assertEquals("javascript:payDone('fail')", lastUrl(page));
	}

	@Test
	public void activityResultsReachThePageCallback() throws Exception {
		EldatiaActivity page = open(4);
		InJavaScriptLocalObj js = bridge(page);
		js.WechatPayAex("{\"tokenId\":\"t-1\",\"orderId\":\"o-1\"}", "payDone");
		shadowOf(Looper.getMainLooper()).idle();
		// Reflection reaches onActivityResult, which is not public, so results are fed straight in
		// without a real activity returning one.
		Method result = EldatiaActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		// RESULT_OK with pay_result "success" gives 'success'. With 0x1020, respCode "-1" gives
		// 'fail' and "01" gives 'success'. A cancel with no extras, or a null intent, gives
		// 'null'.
		result.invoke(page, 1, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		assertEquals("javascript:payDone('success')", lastUrl(page));
		result.invoke(page, 1, 0x1020, new Intent().putExtra("respCode", "-1"));
		assertEquals("javascript:payDone('fail')", lastUrl(page));
		result.invoke(page, 1, 0x1020, new Intent().putExtra("respCode", "01"));
		assertEquals("javascript:payDone('success')", lastUrl(page));
		result.invoke(page, 1, Activity.RESULT_CANCELED, new Intent());
		assertEquals("javascript:payDone('null')", lastUrl(page));
		result.invoke(page, 1, 0x1020, null);
		assertEquals("javascript:payDone('null')", lastUrl(page));
	}
}
