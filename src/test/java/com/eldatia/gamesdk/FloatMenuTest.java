/*
 * Drives the floating SDK button through Robolectric. One test opens the menu, checks that each
 * entry starts an activity with its show_web extra, dismisses the button and brings a new one back
 * by shaking the accelerometer. Another checks that cancelling after a dismiss drops every sensor
 * listener. The last drags the button and checks that release snaps it to the nearer screen edge.
 * Each test reads the button through the static FloatButtonView.mFloatView.
 */
package com.eldatia.gamesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.eldatia.gamesdk.manager.EldaTiaManager;
import com.eldatia.gamesdk.ui.FloatButtonView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class FloatMenuTest extends SdkTestCase {

	private void touch(View view, int action, float x, float y) {
		// Down time and event time are both now, with meta state 0. Dispatching through the view
		// reaches its touch listener just as a real finger would.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void menuOpensPagesAndDismissedButtonComesBackOnShake() throws Exception {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer must be registered before the button is shown, so a later dismiss has
		// a sensor to listen to for the shake.
		shadowOf(sensors).addSensor(accelerometer);
		// With bindStatus "0" in the user map, the menu_account_safe entry is asserted visible
		// further down.
		EldaTiaManager.userMap.put("bindStatus", "0");
		EldaTiaManager.showFloadButton(activity);
		View button = FloatButtonView.mFloatView;
		// Attaching the button is run by idling the main looper before the attached check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(button.isAttachedToWindow());

		button.findViewById(R.id.floatMenu).performClick();
		ViewGroup menu = button.findViewById(R.id.rightMenu);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_account_safe).getVisibility());
		// Each pair is a menu item id and the show_web extra expected in the activity it starts.
		int[][] pages = { { R.id.account, 2 }, { R.id.gift, 17 }, { R.id.offical_web, 6 }, { R.id.community, 19 } };
		for (int[] page : pages) {
			// A click on an item can leave the menu with no children, so the float button is
			// clicked again to rebuild it before the next item.
			if (menu.getChildCount() == 0) {
				button.findViewById(R.id.floatMenu).performClick();
			}
			menu.findViewById(page[0]).performClick();
			// getNextStartedActivity consumes the intent. The default of -1 makes a missing extra
			// fail the assertion.
			assertEquals(page[1], shadowOf(activity).getNextStartedActivity().getIntExtra("show_web", -1));
			// One second of looper time lets delayed work from the click finish before the next
			// item is tried.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}

		button.findViewById(R.id.floatMenu).performClick();
		menu.findViewById(R.id.dissmiss).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After a dismiss the button is off the window and the toast tells the player to shake to
		// get the menu back.
		assertFalse(button.isAttachedToWindow());
		assertEquals("摇一摇后可以重新出现菜单", ShadowToast.getTextOfLatestToast());

		// A reading of 0, 9.8, 1 leaves the button untouched, while a reading of 20 on x creates a
		// new button instance.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 0, 9.8f, 1 }).build());
		assertSame(button, FloatButtonView.mFloatView);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 20, 9.8f, 1 }).build());
		assertNotSame(button, FloatButtonView.mFloatView);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(FloatButtonView.mFloatView.isAttachedToWindow());

		EldaTiaManager.cancleFloadButton();
		assertNull(FloatButtonView.mFloatView);
	}

	@Test
	public void cancelAfterDismissStopsTheShake() {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		EldaTiaManager.showFloadButton(activity);
		View button = FloatButtonView.mFloatView;
		button.findViewById(R.id.floatMenu).performClick();
		button.findViewById(R.id.dissmiss).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EldaTiaManager.cancleFloadButton();
		assertNull(FloatButtonView.mFloatView);
		// The cancel must unregister the shake listener that the dismiss registered, or sensor
		// events would keep reaching a removed button.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void dragMovesTheButtonAndReleaseSnapsToTheNearerEdge() {
		EldaTiaManager.showFloadButton(activity);
		View floatMenu = FloatButtonView.mFloatView.findViewById(R.id.floatMenu);
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) FloatButtonView.mFloatView.getLayoutParams();

		touch(floatMenu, MotionEvent.ACTION_DOWN, 10, 100);
		touch(floatMenu, MotionEvent.ACTION_MOVE, 40, 130);
		touch(floatMenu, MotionEvent.ACTION_MOVE, 60, 160);
		// The finger travelled 50 by 60 from the down point, and the window position ends at
		// exactly 50, 60.
		assertEquals(50, params.x);
		assertEquals(60, params.y);
		// Releasing one pixel right of the screen middle snaps x to the full width. Releasing one
		// pixel left of it snaps x to 0.
		touch(floatMenu, MotionEvent.ACTION_UP, width / 2 + 1, 160);
		assertEquals(width, params.x);

		touch(floatMenu, MotionEvent.ACTION_DOWN, width - 5, 160);
		touch(floatMenu, MotionEvent.ACTION_UP, width / 2 - 1, 160);
		assertEquals(0, params.x);
	}
}
