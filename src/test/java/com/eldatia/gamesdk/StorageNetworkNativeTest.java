/*
 * Tests storage, networking and native helpers directly, without the dialogs. The storage tests
 * cover the saved-account cache order, replacement, deletion and auto-login cancelling, the raw
 * configuration store, per-app init info and the init-info DAO. The remaining tests check the
 * progress dialog owner, HttpClient's parameter sending and failure path, and the des and getIme
 * results of NativeUtil.
 */
package com.eldatia.gamesdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.eldatia.gamesdk.api.AbstractApi;
import com.eldatia.gamesdk.api.LoginApi;
import com.eldatia.gamesdk.api.TokenApi;
import com.eldatia.gamesdk.data.ConfigDataProvider;
import com.eldatia.gamesdk.data.InitProvider;
import com.eldatia.gamesdk.data.dao.IninInfoDao;
import com.eldatia.gamesdk.data.sdcard.UserCache;
import com.eldatia.gamesdk.http.HttpClient;
import com.eldatia.gamesdk.http.HttpMethed;
import com.eldatia.gamesdk.http.IHttpListener;
import com.eldatia.gamesdk.model.InitInfoModel;
import com.eldatia.gamesdk.model.LogAccount;
import com.eldatia.gamesdk.util.NativeUtil;
import com.eldatia.gamesdk.util.SDKUtils;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StorageNetworkNativeTest extends SdkTestCase {

	private static LogAccount account(String name, long lastLogin) {
		LogAccount account = new LogAccount();
		account.setUserName(name);
		// The password embeds lastLogin, so it shows which save of a name was kept.
		account.setPassword("pw-" + lastLogin);
		account.setOption(LogAccount.AUTO_LOGIN);
		account.setLastLogin(lastLogin);
		return account;
	}

	@Test
	public void savedAccountsNewestFirstReplacedDeletedAndAutoLoginCancelled() {
		UserCache cache = new UserCache();
		// An empty cache gives null, not an empty list.
		assertNull(cache.getAccountList());
		cache.saveAcount(account("a", 1));
		cache.saveAcount(account("b", 3));
		cache.saveAcount(account("c", 2));
		cache.saveAcount(account("a", 4));
		List<LogAccount> list = cache.getAccountList();
		// Saving "a" again replaces its entry, so there are three entries and not four. The list
		// is newest first: a at 4, b at 3, c at 2.
		assertEquals(3, list.size());
		assertEquals("a", list.get(0).getUserName());
		assertEquals("pw-4", list.get(0).getPassword());
		assertEquals("c", list.get(2).getUserName());

		cache.deleteAccount("b");
		cache.cancelAutoLogin("c");
		list = cache.getAccountList();
		assertEquals(2, list.size());
		assertNull(cache.getAccountByLogNameFromList(list, "b"));
		LogAccount c = cache.getAccountByLogNameFromList(list, "c");
		// cancelAutoLogin sets the option to "0" and keeps the password.
		assertEquals("0", c.getOption());
		assertEquals("pw-2", c.getPassword());
	}

	@Test
	public void configurationSavedAndReadBackAndInitInfoKeptPerApp() {
		ConfigDataProvider config = new ConfigDataProvider(context());
		assertNull(config.getConfig());
		String json = "{\"STATUS\":\"1001\",\"SDK_SERVER\":\"http://sdk.example\",\"PAGE_LOGIN\":\"login.html\"}";
		config.saveData(json);
		// The raw JSON is stored as given and returned unchanged by getDataByKey(null), while
		// getConfig reads SDK_SERVER and PAGE_LOGIN from it.
		assertEquals(json, config.getDataByKey(null));
		assertEquals("http://sdk.example", config.getConfig().getSdkServer());
		assertEquals("login.html", config.getConfig().getPageLogin());

		InitProvider init = new InitProvider(context());
		InitInfoModel first = new InitInfoModel();
		first.setAppId("5");
		first.setChannelId("1");
		init.saveData(first);
		InitInfoModel second = new InitInfoModel();
		second.setAppId("5");
		second.setChannelId("2");
		init.saveData(second);
		// The second save for app id 5 does not overwrite the first, so channel 1 remains.
		assertEquals("1", init.getDataByKey("5").getChannelId());
		assertNull(init.getDataByKey("6"));
	}

	@Test
	public void initInfoDaoAnswersRepeatedLookups() {
		IninInfoDao dao = new IninInfoDao(context());
		InitInfoModel model = new InitInfoModel();
		model.setAppId("5");
		dao.addInitInfo(model);
		dao.addInitInfo(model);
		assertEquals("5", dao.getInitInfoModel("5").getAppId());
		// Adding the same model twice leaves a single row.
		assertEquals(1, dao.getInitList().size());
	}

	@Test
	public void progressDialogShowsOnTheCurrentActivity() {
		SDKUtils.showDefaultProgress(activity);
		activity.finish();
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		SDKUtils.showDefaultProgress(next);
		// After the first activity finishes, showing the progress again attaches it to the new
		// activity. It is then dismissed so it does not outlive the test.
		assertSame(next, ShadowDialog.getLatestDialog().getOwnerActivity());
		SDKUtils.dismissProgress();
	}

	/** Records what HttpClient hands back. */
	private static class Recorder implements IHttpListener {
		/**
		 * Each callback stores what it was given, so assertions can wait on the field it sets.
		 */
		String started, body, failure;
		public void onSuccess(byte[] data) { body = new String(data); }
		public void onFail(String text) { failure = text; }
		public void startRequest(AbstractApi api) { started = api.getApiUrl(); }
		public Context getContext() { return null; }
	}

	/** A GET with a parameter. */
	private static class SearchApi extends AbstractApi {
		private String q = "a b&c";
		/**
		 * Left null, this field is not sent. Only q reaches the server, and its space and
		 * ampersand arrive unchanged.
		 */
		private String unset;
		protected String getPath() { return "/sys/token"; }
		public HttpMethed getMethed() { return HttpMethed.GET; }
	}

	@Test
	public void httpClientSendsTheApisSetFieldsAndDeliversTheAnswer() throws Exception {
		LoginApi login = new LoginApi();
		login.setUsername("u s");
		login.setPassword("p&w");
		List<BasicNameValuePair> params = login.getRequestParams();
		// Only the two fields that were set become request parameters.
		assertEquals(2, params.size());
		Recorder recorder = new Recorder();
		HttpClient.request(login, recorder);
		// startRequest is called at once with the base URL joined to the API path.
		assertEquals("http://sdk.example/account/login", recorder.started);
		await(() -> recorder.body != null);
		assertEquals("0201", new org.json.JSONObject(recorder.body).getString("code"));
		// The server receives exactly the two parameters, with the space and ampersand intact.
		assertEquals(Map.of("username", "u s", "password", "p&w"), server.lastRequest("/account/login"));

		Recorder search = new Recorder();
		HttpClient.request(new SearchApi(), search);
		await(() -> search.body != null);
		assertEquals(Map.of("q", "a b&c"), server.lastRequest("/sys/token"));
	}

	@Test
	public void httpClientReportsARefusedConnection() throws Exception {
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Binding and then closing the socket yields a port nothing listens on, so the
			// connection is refused.
			closedPort = socket.getLocalPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		Recorder recorder = new Recorder();
		HttpClient.request(new TokenApi(), recorder);
		await(() -> recorder.failure != null);
		// A refused connection reaches onFail and never onSuccess.
		assertNull(recorder.body);
	}

	@Test
	public void nativeDesAndDeviceId() {
		NativeUtil util = new NativeUtil();
		String once = util.des(context(), "token-1");
		// des is repeatable for the same input and differs for another input or another package
		// name.
		assertEquals(once, util.des(context(), "token-1"));
		assertNotEquals(once, util.des(context(), "token-2"));
		Context otherGame = new ContextWrapper(context()) {
			@Override
			public String getPackageName() {
				return "com.example.othergame";
			}
		};
		assertNotEquals(once, util.des(otherGame, "token-1"));
		assertEquals(8, java.util.Base64.getDecoder().decode(util.des(context(), "")).length);
		// getIme returns the device id set on the telephony service in setup.
		assertEquals(DEVICE_ID, util.getIme(context()));
	}
}
