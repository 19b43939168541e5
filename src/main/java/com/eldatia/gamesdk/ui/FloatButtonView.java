/*
 * Shows a floating button in the host activity's window through WindowManager. The button can be
 * dragged, and on release it snaps to the left or right screen edge. Tapping it slides a menu out
 * on the side facing the screen centre, and each menu item opens EldatiaActivity with a page key
 * or removes the button. After that removal, a strong accelerometer reading rebuilds the button.
 * The sensor listener is registered in the constructor and released by cancleFloatView. wm and
 * mFloatView are static, so every instance shares them.
 */
package com.eldatia.gamesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eldatia.gamesdk.R;
import com.eldatia.gamesdk.manager.EldaTiaManager;

public class FloatButtonView implements SensorEventListener {

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings count only after the dismiss item has removed the button; while it is on
		// screen, shakes are ignored.
		if (isHide) {
			float x = Math.abs(event.values[0]);
			float y = Math.abs(event.values[1]);
			float z = Math.abs(event.values[2]);
			// Any single axis is enough. For example, a reading of (3.1, 16.2, 4.0) passes because
			// |16.2| > 15, while a device at rest reads about 9.8 on one axis from gravity and
			// stays below the threshold.
			if ( x > targit || y > targit || z > targit )
			{
				// createFloatView clears isHide first, so later readings from the same shake do
				// not add the button a second time.
				createFloatView();
			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public static final int OPERATION_SHOW = 100;
	public static final int OPERATION_HIDE = 101;
	public static final String OPERATION = "operation";
	private Activity mActivity;
	public static WindowManager wm;
	public static View mFloatView;
	private WindowManager.LayoutParams params;
	private int mScreenWidth;
	private int mScreenHeight;
	private LinearLayout leftMenuLayout;
	private LinearLayout rightMenuLayout;
	private ImageView mFloatMenu;
	/**
	 * Also blocks dragging while the menu is open.
	 */
	private boolean isShowMenu = false;
	enum Position {
		LEFT, RIGHT
	}

	/**
	 * The edge the button last snapped to. It decides which layout hosts the menu and which icon
	 * is drawn.
	 */
	private Position currentPostion = Position.LEFT;
	/**
	 * True only between the dismiss item and the next createFloatView or cancleFloatView.
	 */
	private boolean isHide = false;

	public FloatButtonView(Activity activity) {
		mActivity = activity;
		// The listener stays registered at the fastest rate from construction until
		// cancleFloatView unregisters it.
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

		//获得加速度传感器
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		//注册sensor事件监听
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
		// The width gives the midpoint used to choose the snap edge.
		mScreenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		// The animations are loaded once and reused on every open and close.
		leftInAnimation = AnimationUtils.loadAnimation(activity, R.anim.eldatia_left_in);
		rightInAnimation = AnimationUtils.loadAnimation(activity, R.anim.eldatia_right_in);
		leftOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.eldatia_left_out);
		rightOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.eldatia_right_out);
	}


	public void createFloatView() {
		isHide = false;
		// Each call inflates a new view, so the static mFloatView and the menu layouts always
		// refer to the latest button.
		mFloatView = LayoutInflater.from(mActivity).inflate(R.layout.eldatia_float, null);
		leftMenuLayout = (LinearLayout) mFloatView.findViewById(R.id.leftMenu);
		rightMenuLayout = (LinearLayout) mFloatView.findViewById(R.id.rightMenu);
		mFloatMenu = (ImageView) mFloatView.findViewById(R.id.floatMenu);
		mFloatView.findViewById(R.id.floatMenu).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isShowMenu) {
							hiderMenu();
						} else {
							showMenu();
						}
					}
				});
		initItem();


		wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		// params is built only once, so a button rebuilt after a shake reappears at its last
		// position.
		if (null == params) {
			params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			params.format = PixelFormat.RGBA_8888;
			// Touches outside the button still reach the activity, and the button never takes key
			// focus.
			params.flags =WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// With this gravity, params.x is an offset from the left edge and params.y is an
			// offset from the vertical centre.
			params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		}
		mFloatMenu.setOnTouchListener(new View.OnTouchListener() {
			int lastX, lastY;
			int paramX, paramY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false in every case leaves the view's own click handling intact, so a
				// tap still reaches the click listener.
				if (isShowMenu) {
					return false;
				}
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// The down point and window offset are saved so that each move is applied
						// relative to where the drag started.
						lastX = (int) event.getRawX();
						lastY = (int) event.getRawY();
						paramX = params.x;
						paramY = params.y;
						break;
					case MotionEvent.ACTION_UP:
						// snap to the nearer screen edge
						int x = (int) event.getRawX();
						// With a width of 1080, a release at raw x 700 is past 540, so the button
						// docks right; a release at 400 docks it left at x 0.
						if (x > mScreenWidth /2) {
							params.x = mScreenWidth;
							wm.updateViewLayout(mFloatView, params);
							currentPostion = Position.RIGHT;
						}else{
							params.x = 0;
							wm.updateViewLayout(mFloatView, params);
							currentPostion = Position.LEFT;
						}
						break;
					case MotionEvent.ACTION_MOVE:
						// Example: a down at (100,500) with params (0,0), then a move to
						// (160,530), gives params (60,30).
						int dx = (int) event.getRawX() - lastX;
						int dy = (int) event.getRawY() - lastY;

						params.x = paramX + dx;
						params.y = paramY + dy;
						wm.updateViewLayout(mFloatView, params);
						break;
				}
				return false;
			}
		});
		// The view is added only after params and all listeners are set.
		wm.addView(mFloatView, params);

	}

	View menu = null;

	private void initItem() {
		menu = LayoutInflater.from(mActivity).inflate(R.layout.eldatia_menu_layout_left,null);
		menu.findViewById(R.id.account).setOnClickListener(onClickListener);
		menu.findViewById(R.id.gift).setOnClickListener(onClickListener);
		menu.findViewById(R.id.offical_web).setOnClickListener(onClickListener);
		menu.findViewById(R.id.community).setOnClickListener(onClickListener);
		menu.findViewById(R.id.dissmiss).setOnClickListener(onClickListener);
		// A bindStatus of exactly "0" shows the account-safety marker. Any other value, including
		// null, hides it.
		String bindStatus = EldaTiaManager.userMap.get("bindStatus");
		View accoutLogo = menu.findViewById(R.id.menu_account_safe);
		if("0".equals(bindStatus)){
			accoutLogo.setVisibility(View.VISIBLE);
		}else{
			accoutLogo.setVisibility(View.GONE);
		}
	}



	/**
	 * Both side layouts are animated out whichever one holds the menu. Each end callback detaches
	 * the menu so the next showMenu can add a fresh one.
	 */
	private void hiderMenu() {
		isShowMenu = false;
		if (currentPostion == Position.RIGHT) {
			mFloatMenu.setImageResource(R.drawable.eldatia_normal_left);
		} else {
			// The icon flips to face away from the docked edge.
			mFloatMenu.setImageResource(R.drawable.eldatia_normal_right);
		}
		rightOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				leftMenuLayout.removeAllViews();
				leftMenuLayout.setVisibility(View.GONE);
			}
		});
		leftMenuLayout.startAnimation(rightOutAnimation);

		rightMenuLayout.startAnimation(leftOutAnimation);
		leftOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rightMenuLayout.removeAllViews();
				rightMenuLayout.setVisibility(View.GONE);
			}
		});
	}


	private void showMenu() {
		isShowMenu = true;
		// The menu is inflated again, so it has no parent and shows the current bind status.
		initItem();
		// A button docked right opens its menu in the left layout, and a button docked left opens
		// it in the right layout.
		if (currentPostion == Position.RIGHT) {
			mFloatMenu.setImageResource(R.drawable.eldatia_game_on_icon_right);
			leftMenuLayout.setVisibility(View.VISIBLE);
			leftMenuLayout.addView(menu);
			leftMenuLayout.startAnimation(rightInAnimation);
		} else {
			mFloatMenu.setImageResource(R.drawable.eldatia_game_on_icon_left);
			rightMenuLayout.setVisibility(View.VISIBLE);
			rightMenuLayout.addView(menu);
			rightMenuLayout.startAnimation(leftInAnimation);
		}
	}
	private Sensor sensor;
	SensorManager sensorManager;
	/**
	 * The shake threshold, in the accelerometer's units of m/s².
	 */
	int targit = 15 ;
	private View.OnClickListener onClickListener	= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every item closes the menu before acting.
			hiderMenu();
			Intent intent = new Intent(mActivity, EldatiaActivity.class);
			if (v.getId() == R.id.account) {
				intent.putExtra(EldatiaActivity.KEY, EldatiaActivity.SHOW_USER_CENTER);
				mActivity.startActivity(intent);
			} else if (v.getId() == R.id.community) //进游戏社区
			{
				intent.putExtra(EldatiaActivity.KEY, EldatiaActivity.SHOW_PAGE_FORUM);
				mActivity.startActivity(intent);
			} else if (v.getId() == R.id.offical_web) //进官网
			{
				intent.putExtra(EldatiaActivity.KEY, EldatiaActivity.SHOW_PAGE_HOME);
				mActivity.startActivity(intent);
			} else if (v.getId() == R.id.dissmiss) {
				// The button is removed but the sensor stays registered, and isHide lets the next
				// shake rebuild it.
				wm.removeView(mFloatView);
				isHide = true;

				// Tells the user that shaking the device brings the menu back.
				Toast.makeText(mActivity, "摇一摇后可以重新出现菜单", Toast.LENGTH_SHORT).show();

			} else if (v.getId() == R.id.gift) //礼包
			{
				intent.putExtra(EldatiaActivity.KEY, EldatiaActivity.SHOW_PAGE_GIFT);
				mActivity.startActivity(intent);
			}
		}

	};

	public void cancleFloatView()
	{
		// A null check makes repeated calls do nothing. A button hidden by "dismiss" is already
		// removed. isHide is cleared and the shake listener unregistered, so a shake does not
		// bring the button back.
		if(null != mFloatView){
			if (!isHide) {
				wm.removeView(mFloatView);
			}
			isHide = false;
			mFloatView = null;
		}
		sensorManager.unregisterListener(this);
	}

	private Animation leftInAnimation;
	private Animation rightInAnimation;
	private Animation leftOutAnimation;
	private Animation rightOutAnimation;
}
