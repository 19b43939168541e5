package com.eldatia.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.eldatia.gamesdk.listener.ILoginListener;
import com.eldatia.gamesdk.listener.InitListener;
import com.eldatia.gamesdk.manager.EldaTiaManager;

/**
 * A game as it uses the SDK: init on start, the login dialog once the SDK is ready, then the
 * floating menu and the role report once the player is in. Each callback is logged under "Game".
 */
public class GameActivity extends Activity {
	static final String TAG = "Game";

	private final ILoginListener loginListener = new ILoginListener() {
		@Override
		public void loginSuccess(String sessionId, String uid) {
			Log.i(TAG, "loginSuccess uid=" + uid);
			EldaTiaManager.showFloadButton(GameActivity.this);
			EldaTiaManager.setGame(GameActivity.this, "s1", "r1", "Hero", "1");
		}

		@Override
		public void loginFail() {
			Log.i(TAG, "loginFail");
		}

		@Override
		public void loginCancle() {
			Log.i(TAG, "loginCancle");
		}

		@Override
		public void loginging() {
			Log.i(TAG, "loginging");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EldaTiaManager.init(this, 0, new InitListener() {
			@Override
			public void initSuccess() {
				Log.i(TAG, "initSuccess");
				EldaTiaManager.showLogin(GameActivity.this, loginListener);
			}

			@Override
			public void initFail(String data) {
				Log.i(TAG, "initFail " + data);
			}
		}, loginListener);
	}
}
