/*
 * Shows a non-cancellable logging-in dialog with the account name while a CircleProgress advances
 * from 1 to 100, then dismisses and calls onProgressEnd. Tapping the switch-account text stops the
 * animation early and calls onChangeClick instead.
 */
package com.eldatia.gamesdk.ui;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eldatia.gamesdk.R;
import com.eldatia.gamesdk.model.LogAccount;

public class LoginingDialog extends BaseDialog implements View.OnClickListener {
	private CircleProgress mCircleProgress;
	private TextView mUserNameText;
	private TextView mChangeUserText;
	private LogAccount mLogAccount;
	private int curuntProgress = 1;
	private OnLoadingListener mListener;
	public LoginingDialog(Context context, LogAccount logAccount,OnLoadingListener listener) {
		super(context);
		this.mListener=listener;
		mLogAccount = logAccount;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(R.layout.eldatia_logining_layout);
		initView();
	}
		/**
		 * Self-reposting tick: sets the progress, then reschedules itself every 20 ms until the
		 * counter passes 100, about two seconds in all. The finishing step runs only if a listener
		 * exists, so with none the dialog stays open.
		 */
		private Runnable preRunnaable = new Runnable() {
			
			@Override
			public void run() {
				mCircleProgress.setmSubCurProgress(curuntProgress);
				curuntProgress++;
				if(curuntProgress<=100){
					mCircleProgress.postDelayed(this, 20);
				}else{
					if(mListener!=null){
						dismiss();
						mListener.onProgressEnd();
					}
				}
			}
		};
	private void initView() {
		mCircleProgress = (CircleProgress) findViewById(R.id.circleProgress);
		mUserNameText = (TextView) findViewById(R.id.userName);
		mChangeUserText = (TextView) findViewById(R.id.changUser);
		mCircleProgress.setType(0);
		mChangeUserText.setOnClickListener(this);
		mUserNameText.setText(getContext().getResources().getString(R.string.loginging_format, mLogAccount.getUserName()));
		startPro();
	}

	private void startPro() {
		mCircleProgress.postDelayed(preRunnaable, 30);
		
	}

	@Override
	public void onClick(View v) {
		if(mListener!=null){
			dismiss();
			mListener.onChangeClick();
			// Removing the pending tick keeps the runnable from later calling onProgressEnd after
			// the user chose to switch accounts.
			mCircleProgress.removeCallbacks(preRunnaable);
		}
		
	}
	
  public  interface  OnLoadingListener{
	   void onProgressEnd();
	   void onChangeClick();//点击切换账号
   }
}
