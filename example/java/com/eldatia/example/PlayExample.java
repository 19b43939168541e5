/*
 * Starts GameActivity under Robolectric against a local SdkServerStub that holds one account, and
 * uses the game's own log lines to see when each SDK callback has fired. Both runUntil overloads
 * pump the main looper, which is where HttpClient posts its results. They also echo each new
 * "Game" log line once, tracked by the shared printed counter.
 */
package com.eldatia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.eldatia.gamesdk.R;
import com.eldatia.stubs.SdkServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts GameActivity under Robolectric against the server stand-in and plays a player:
 * it logs in through the SDK's dialog. Prints each callback the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayExample {
	/**
	 * Count of "Game" log lines already echoed; it is kept across runUntil calls so that no line
	 * prints twice.
	 */
	private int printed;

	@Test
	public void play() throws Exception {
		SdkServerStub server = new SdkServerStub("1001").start();
		// Adds the account before the activity is built, because setup runs onCreate and with it
		// the SDK init.
		server.addAccount("player01", "secret1");
		try {
			Robolectric.buildActivity(GameActivity.class).setup();
			runUntil("initSuccess");
			Dialog login = ShadowDialog.getLatestDialog();
			login.findViewById(R.id.tv_go_login).performClick();
			((EditText) login.findViewById(R.id.userName)).setText("player01");
			((EditText) login.findViewById(R.id.password)).setText("secret1");
			login.findViewById(R.id.login).performClick();
			runUntil("loginSuccess");
			// loginSuccess alone does not show that the reports went out, so this waits until the
			// stub has recorded a request to /sys/online.
			runUntil(() -> server.lastRequest("/sys/online") != null);
			System.out.println("game: role reported, online report sent");
		} finally {
			server.stop();
		}
	}

	private void runUntil(String callback) throws InterruptedException {
		// A callback counts as seen once any log line under GameActivity.TAG starts with its name,
		// e.g. "loginSuccess uid=..." matches "loginSuccess".
		runUntil(() -> ShadowLog.getLogsForTag(GameActivity.TAG).stream().anyMatch(l -> l.msg.startsWith(callback)));
	}

	private void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Gives up after 15000 ms of wall time, counted from entry.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the game got no answer in time");
			}
			// Runs the tasks queued on the main looper; without this the listener callbacks posted
			// there never run.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
			for (; printed < ShadowLog.getLogsForTag(GameActivity.TAG).size(); printed++) {
				System.out.println("game: " + ShadowLog.getLogsForTag(GameActivity.TAG).get(printed).msg);
			}
		}
	}
}
