/*
 * Exercises the login dialogs against the test server, which holds player01/secret1 after init in
 * each test's setup. The tests cover name and password login with its error toasts, registration
 * rules and the agreement check, and quick registration. They also cover the saved-account
 * drop-down, automatic login from the loading dialog, switching user, and cpLogin with the game's
 * own account. Successful logins are checked through the recorded callbacks,
 * EldaTiaManager.userMap and the accounts kept by UserCache.
 */
package com.eldatia.gamesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldatia.gamesdk.data.sdcard.UserCache;
import com.eldatia.gamesdk.manager.EldaTiaManager;
import com.eldatia.gamesdk.model.LogAccount;
import com.eldatia.gamesdk.ui.LoginDialog;
import com.eldatia.gamesdk.ui.LoginingDialog;
import com.eldatia.gamesdk.ui.QuickRegistDialog;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTestCase {
	/**
	 * Holds the dialog under test, which the type and click helpers look up views in.
	 */
	private Dialog dialog;

	@Before
	public void showLogin() throws Exception {
		initSdk();
		server.addAccount("player01", "secret1");
	}

	private void openLoginDialog() {
		EldaTiaManager.showLogin(activity, loginListener);
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LoginDialog);
	}

	private void type(int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private void click(int id) {
		dialog.findViewById(id).performClick();
	}

	private static String toastName() {
		// The success toast uses a custom view, and its userName text shows who logged in.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.userName)).getText().toString();
	}

	@Test
	public void loginWithNameAndPassword() throws Exception {
		openLoginDialog();
		click(R.id.tv_go_login);
		click(R.id.login);
		// An empty name is rejected locally with a toast, before any request is made.
		assertEquals("用户名为空", ShadowToast.getTextOfLatestToast());

		type(R.id.userName, "player01");
		type(R.id.password, "wrong1");
		click(R.id.login);
		// A wrong password reaches the server and ends in loginFail plus the wrong-credentials
		// toast.
		awaitCall("loginFail");
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

		type(R.id.password, "secret1");
		click(R.id.login);
		awaitCall("loginSuccess");
		assertEquals("player01", toastName());
		assertEquals("player01", EldaTiaManager.userMap.get("username"));
		// After a successful login the account is cached first in the list, with its password and
		// AUTO_LOGIN, and the dialog closes.
		LogAccount saved = new UserCache().getAccountList().get(0);
		assertEquals("secret1", saved.getPassword());
		assertEquals(LogAccount.AUTO_LOGIN, saved.getOption());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void wrongPasswordWithoutAListenerShowsTheError() throws Exception {
		// Without a listener the error toast still appears. It arrives with the server answer,
		// hence the await.
		EldaTiaManager.showLogin(activity, null);
		dialog = ShadowDialog.getLatestDialog();
		type(R.id.userName, "player01");
		type(R.id.password, "wrong1");
		click(R.id.login);
		await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void backCancelsLogin() {
		openLoginDialog();
		dialog.onBackPressed();
		assertEquals("loginCancle", calls.get(calls.size() - 1));
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		EldaTiaManager.showLogin(other, loginListener);
		// Showing login for another activity must build the dialog on that activity rather than
		// reuse one tied to the first. The static LoginDialog instance is reset after each test
		// for the same reason.
		assertSame(other, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void registerAfterAgreeingThenLogsIn() throws Exception {
		openLoginDialog();
		type(R.id.registUserName, "player02");
		type(R.id.registPassword, "secret2");
		click(R.id.register);
		// Registering without agreeing is refused before any request.
		assertEquals("没有同意用户协议", ShadowToast.getTextOfLatestToast());

		click(R.id.protoView);
		// protoView opens the agreement dialog, and its agree button lets the next register go
		// through.
		ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
		click(R.id.register);
		awaitCall("loginSuccess");
		assertTrue(server.hasAccount("player02", "secret2"));
		// The register request must carry an ec parameter, and only its presence is checked.
		assertNotNull(server.lastRequest("/account/register").get("ec"));
		assertEquals("player02", EldaTiaManager.userMap.get("username"));
	}

	@Test
	public void registrationNameAndPasswordRules() {
		openLoginDialog();
		// Each row is name, password and expected toast. The first seven are rejected by the name
		// or password rules: a five-digit name, an eleven-digit number not taken as a phone
		// number, a malformed email, seven letters with no digit, an empty password, a
		// five-character password and one with an underscore. The last two rows pass every rule
		// and stop only at the missing agreement.
		String[][] cases = {
				{ "12345", "secret2", "手机号长度不对或账号为不能为纯数字" },
				{ "12345678901", "secret2", "请输入正确的手机号码" },
				{ "a@.com", "secret2", "请输入正确邮箱" },
				{ "abcdefg", "secret2", "账号为6-16位英文+数字" },
				{ "player02", "", "密码为空" },
				{ "player02", "12345", "密码为6-20位英文、数字" },
				{ "player02", "abc_123", "密码为6-20位英文、数字" },
				{ "13800138000", "secret2", "没有同意用户协议" },
				{ "me@mail.example", "secret2", "没有同意用户协议" },
		};
		for (String[] c : cases) {
			type(R.id.registUserName, c[0]);
			type(R.id.registPassword, c[1]);
			click(R.id.register);
			// The name and password go into the failure message, so a broken row is easy to find.
			assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void quickRegisterChangesPasswordAndEntersGame() throws Exception {
		openLoginDialog();
		click(R.id.quickRegist);
		// Quick registration opens its dialog only after the server answers, with a generated name
		// starting with "qk".
		await(() -> ShadowDialog.getLatestDialog() instanceof QuickRegistDialog);
		Dialog quick = ShadowDialog.getLatestDialog();
		String name = ((TextView) quick.findViewById(R.id.userName)).getText().toString();
		assertTrue(name.startsWith("qk"));

		quick.findViewById(R.id.protectPwd).performClick();
		// The protectPwd button starts an activity with show_web 14.
		assertEquals(14, shadowOf(activity).getNextStartedActivity().getIntExtra("show_web", -1));

		((EditText) quick.findViewById(R.id.password)).setText("newpass1");
		// Changing the password updates both the server account and the cached password, then logs
		// in.
		quick.findViewById(R.id.changPassword).performClick();
		awaitCall("loginSuccess");
		assertTrue(server.hasAccount(name, "newpass1"));
		assertEquals("newpass1", new UserCache().getAccountList().get(0).getPassword());
	}

	@Test
	public void quickRegisterEnterGame() throws Exception {
		openLoginDialog();
		click(R.id.quickRegist);
		await(() -> ShadowDialog.getLatestDialog() instanceof QuickRegistDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.playGame).performClick();
		// playGame reports loginSuccess synchronously as the last call, with no waiting.
		assertEquals("loginSuccess", calls.get(calls.size() - 1));
	}

	@Test
	public void savedAccountsDropDownSelectsAndDeletes() {
		UserCache cache = new UserCache();
		for (String name : new String[] { "older01", "newer01" }) {
			LogAccount account = new LogAccount();
			account.setUserName(name);
			account.setPassword("pw" + name);
			// lastLogin 1 and 2 set the order. The dialog pre-fills the newest account, and the
			// drop-down lists newest first, so row 1 is older01.
			account.setLastLogin(name.startsWith("older") ? 1L : 2L);
			cache.saveAcount(account);
		}
		openLoginDialog();
		assertEquals("newer01", ((EditText) dialog.findViewById(R.id.userName)).getText().toString());

		click(R.id.showMore);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup rows = pop.getContentView().findViewById(R.id.popdownLayout_account);
		assertEquals(2, rows.getChildCount());
		rows.getChildAt(1).performClick();
		assertEquals("pwolder01", ((EditText) dialog.findViewById(R.id.password)).getText().toString());
		assertFalse(pop.isShowing());

		click(R.id.showMore);
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		rows = pop.getContentView().findViewById(R.id.popdownLayout_account);
		rows.getChildAt(1).findViewById(R.id.deleteAccount).performClick();
		List<LogAccount> left = cache.getAccountList();
		assertEquals(1, left.size());
		assertEquals("newer01", left.get(0).getUserName());
		// Deleting older01, which the earlier selection put in the name field, leaves the cache
		// with newer01 and clears the field.
		assertEquals("", ((EditText) dialog.findViewById(R.id.userName)).getText().toString());
	}

	private void rememberAutoLogin() {
		LogAccount account = new LogAccount();
		account.setUserName("player01");
		account.setPassword("secret1");
		account.setOption(LogAccount.AUTO_LOGIN);
		// The account is saved with AUTO_LOGIN and a current lastLogin, so the loading dialog
		// picks it as the account to log in automatically.
		account.setLastLogin(System.currentTimeMillis());
		new UserCache().saveAcount(account);
	}

	@Test
	public void loadingDialogLogsInTheLastAccountAutomatically() throws Exception {
		rememberAutoLogin();
		EldaTiaManager.showLoadingDialog(activity);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoginingDialog);
		assertTrue(((TextView) loading.findViewById(R.id.userName)).getText().toString().contains("player01"));
		// Three seconds of looper time let the delayed automatic login fire. The request carries
		// autologin "true", and loginging is reported before success.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		awaitCall("loginSuccess");
		assertTrue(calls.contains("loginging"));
		assertEquals("true", server.lastRequest("/account/login").get("autologin"));
	}

	@Test
	public void loadingDialogChangeUserOpensLogin() {
		rememberAutoLogin();
		EldaTiaManager.showLoadingDialog(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.changUser).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Switching user within the delay stops the pending automatic login, so no /account/login
		// request is made even after three seconds.
		assertNull(server.lastRequest("/account/login"));
	}

	@Test
	public void cpLoginWithTheGamesOwnAccount() throws Exception {
		EldaTiaManager.cpLogin(activity, "gamer01", loginListener);
		awaitCall("loginSuccess");
		// loginging comes right before loginSuccess, and the name goes to /user/login/cp.
		assertEquals("loginging", calls.get(calls.size() - 2));
		assertEquals("gamer01", server.lastRequest("/user/login/cp").get("username"));
		assertEquals("gamer01", EldaTiaManager.userMap.get("username"));
	}
}
