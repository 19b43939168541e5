/*
 * Starts each test logged in through cpLogin as gamer01, with that account cached under
 * AUTO_LOGIN. It then checks role and online reports, logout and exit, and that a silent server
 * still lets logout finish after three seconds. The last test checks the SDK version string and
 * the device id logged by the native test call.
 */
package com.eldatia.gamesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldatia.gamesdk.data.sdcard.UserCache;
import com.eldatia.gamesdk.js.InJavaScriptLocalObj;
import com.eldatia.gamesdk.manager.EldaTiaManager;
import com.eldatia.gamesdk.model.LogAccount;
import com.eldatia.gamesdk.ui.FloatButtonView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ReportAndLogoutTest extends SdkTestCase {

	@Before
	public void logIn() throws Exception {
		initSdk();
		LogAccount account = new LogAccount();
		account.setUserName("gamer01");
		account.setOption(LogAccount.AUTO_LOGIN);
		new UserCache().saveAcount(account);
		EldaTiaManager.cpLogin(activity, "gamer01", loginListener);
		awaitCall("loginSuccess");
	}

	private Map<String, String> awaitRequest(String path, Map<String, String> previous) throws Exception {
		// Compares map identity, not content, so a new request with the same parameters still
		// counts. A null previous accepts the first request.
		await(() -> server.lastRequest(path) != null && server.lastRequest(path) != previous);
		return server.lastRequest(path);
	}

	@Test
	public void setGameReportsTheRoleAndGoesOnlineEveryTwentyMinutes() throws Exception {
		String session = EldaTiaManager.userMap.get("sessionid");
		EldaTiaManager.setGame(activity, "s1", "r1", "Hero", "10");
		// setGame sends /sys/access with the role, level and current session, then /sys/online
		// with the area and user name.
		Map<String, String> access = awaitRequest("/sys/access", null);
		assertEquals("r1", access.get("roleid"));
		assertEquals("10", access.get("level"));
		assertEquals(session, access.get("sessionid"));
		Map<String, String> online = awaitRequest("/sys/online", null);
		assertEquals("s1", online.get("cpareaid"));
		assertEquals("gamer01", online.get("username"));

		// Twenty minutes of looper time trigger another /sys/online report.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
		awaitRequest("/sys/online", online);

		EldaTiaManager.setCpArea("s2");
		// No clock advance happens here, so the next online report with area s2 follows directly
		// from setCpArea.
		assertEquals("s2", awaitRequest("/sys/online", server.lastRequest("/sys/online")).get("cpareaid"));
	}

	@Test
	public void creatRoleReportsTheNewRole() throws Exception {
		EldaTiaManager.creatRole(activity, "s1", "r2", "Mage");
		Map<String, String> role = awaitRequest("/sys/role", null);
		assertEquals("r2", role.get("roleid"));
		assertEquals("Mage", role.get("rolename"));
		assertEquals(EldaTiaManager.userMap.get("sessionid"), role.get("sessionid"));
	}

	@Test
	public void logoutEndsTheSessionAndCancelsAutoLogin() throws Exception {
		String session = EldaTiaManager.userMap.get("sessionid");
		EldaTiaManager.showFloadButton(activity);
		// Logout sends the session to /account/logout, removes the float button, empties the user
		// map, blanks the JavaScript session id and turns off auto login for the cached account.
		EldaTiaManager.logout(activity, logOutListener);
		awaitCall("logoutSuccess");
		assertEquals(session, server.lastRequest("/account/logout").get("sessionid"));
		assertNull(FloatButtonView.mFloatView);
		assertTrue(EldaTiaManager.userMap.isEmpty());
		assertEquals("", InJavaScriptLocalObj.sessionid);
		assertEquals("0", new UserCache().getAccountList().get(0).getOption());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The three-second fallback must not report a second logoutSuccess once the server has
		// answered.
		assertEquals(1, calls.stream().filter("logoutSuccess"::equals).count());
	}

	@Test
	public void exitEndsTheSession() throws Exception {
		EldaTiaManager.exit(activity, logOutListener);
		awaitCall("logoutSuccess");
		assertTrue(EldaTiaManager.userMap.isEmpty());
		// Unlike logout, exit leaves the cached account on AUTO_LOGIN.
		assertEquals(LogAccount.AUTO_LOGIN, new UserCache().getAccountList().get(0).getOption());
	}

	@Test
	public void logoutSucceedsWhenTheServerIsSilentForThreeSeconds() throws Exception {
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The http.proxyPort property points at a listening socket that never answers, so the
			// logout request hangs.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			EldaTiaManager.logout(activity, logOutListener);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
			assertFalse(calls.contains("logoutSuccess"));
			// Nothing at 2.9 seconds and success at 3.0 seconds, so logout completes on a
			// three-second timer even without a server answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertTrue(calls.contains("logoutSuccess"));
			assertTrue(EldaTiaManager.userMap.isEmpty());
			assertEquals("0", new UserCache().getAccountList().get(0).getOption());
		}
	}

	@Test
	public void versionAndNativeDeviceId() {
		assertEquals("v01.01.004", EldaTiaManager.getSDKVersion());
		EldaTiaManager.nativeCodeTest(activity);
		// nativeCodeTest logs under the EldaTiaManager tag a message ending in the device id set
		// in setup.
		assertTrue(ShadowLog.getLogsForTag("EldaTiaManager").stream().anyMatch(l -> l.msg.endsWith(DEVICE_ID)));
	}
}
