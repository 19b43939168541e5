/*
 * Shows the account that a quick registration just created and lets the player either start
 * playing with it or replace its generated password. The constructor reads the server reply, fills
 * the name and password views when the code is "0200", and hands the reply to parseLogin with the
 * original password. A password change goes through validatePassword and then changePassword,
 * whose listener caches the new credentials on code "0100" and finishes the login. Starting play
 * finishes the login directly. Both finishing paths close this dialog and the login dialog that
 * opened it, then report the session id and uid from EldaTiaManager.userMap.
 */
package com.eldatia.gamesdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.gamesdk.R;
import com.eldatia.gamesdk.data.sdcard.UserCache;
import com.eldatia.gamesdk.http.TextHttpListener;
import com.eldatia.gamesdk.manager.EldaTiaManager;
import com.eldatia.gamesdk.model.LogAccount;
import com.eldatia.gamesdk.util.ErrorInfoUtil;
import com.eldatia.gamesdk.util.SDKUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickRegistDialog extends BaseDialog {
	private String		mUserName;
	private String		mPass;

	private View		mBackView;
	private View		mChangePass;
	private EditText	mPasswordView;
	private TextView	mUserNameView;
	private View		mPlayGame;
	private Dialog		mLoginDialog;
	private TextView	mProtectPwd;

	// *********************事件监听*********************//

	private TextHttpListener onChangePassWordSuccess = new TextHttpListener(getContext()) {

		// Handles the password-change reply. The listener is built in a field initialiser, which
		// runs after the superclass constructor, so the getContext() passed to it is already set.
		@Override
		public void onSuccess(String content) {
			try {
				JSONObject object = new JSONObject(content);
				String code = object.optString("code");
				// On "0100" the new password is cached with the current time as last login, so the
				// cached account holds the new password rather than the generated one.
				if ("0100".equals(code)) {
					LogAccount acount = new LogAccount();
					acount.setLastLogin(System.currentTimeMillis());
					acount.setUserName(mUserName);
					acount.setPassword(mPasswordView.getText().toString());
					new UserCache().saveAcount(acount);
					// Detaching the click listener stops this dialog from sending a second change
					// request.
					mChangePass.setOnClickListener(null);
					Toast.makeText(getContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
					dismiss();
					mLoginDialog.dismiss();
					if (EldaTiaManager.loginListener != null) {
						EldaTiaManager.loginListener.loginSuccess(
								EldaTiaManager.userMap.get("sessionid"),
								EldaTiaManager.userMap.get("uid"));
					}
				} else {
					// Any other code becomes a toast through ErrorInfoUtil, and the dialog stays
					// open so the player can try again.
					ErrorInfoUtil errorInfoUtil = new ErrorInfoUtil();
					errorInfoUtil.showToastError(getContext(), code);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	private View.OnClickListener changePassOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A request is sent only when the password differs from the generated one and has at
			// least six characters.
			if (validatePassword()) {
				changePassword(mPasswordView.getText().toString(), onChangePassWordSuccess);
			}
		}
	};

	private View.OnClickListener protectPwdOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getContext(), EldatiaActivity.class);
			intent.putExtra(EldatiaActivity.KEY, EldatiaActivity.SHOW_SECURITY_PAGE);
			getContext().startActivity(intent);
		}
	};

	/**
	 * Shared by the playGame view and the R.id.game view, so either one ends quick registration by
	 * logging in with the generated account.
	 */
	private View.OnClickListener playGameOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
			mLoginDialog.dismiss();
			SDKUtils.show(getContext(), EldaTiaManager.userMap.get("username"));
			if (EldaTiaManager.loginListener != null) {
				EldaTiaManager.loginListener.loginSuccess(
						EldaTiaManager.userMap.get("sessionid"),
						EldaTiaManager.userMap.get("uid"));
			}
		}
	};

	/**
	 * text is the raw quick-registration reply. The views are bound before parsing because parsing
	 * writes into them.
	 */
	public QuickRegistDialog(Dialog loginDialog, String text) {
		super(loginDialog.getContext());
		mLoginDialog = loginDialog;
		setContentView(R.layout.eldatia_quick_regist);
		initView();
		try {
			JSONObject object = new JSONObject(text);
			// Only a "0200" reply carries the generated credentials under obj. Otherwise mUserName
			// and mPass stay null.
			if ("0200".equals(object.opt("code"))) {
				JSONObject obj = object.optJSONObject("obj");
				mUserName = obj.optString("username");
				mPass = obj.optString("password");
				mUserNameView.setText(mUserName);
				mPasswordView.setText(mPass);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// parseLogin also runs when the code is not "0200" or the JSON failed to parse, and in
		// that case mPass is null.
		parseLogin(text, true, false, mPass);
	}

	private void initView() {
		mBackView = findViewById(R.id.backLayout);
		mChangePass = findViewById(R.id.changPassword);
		mPasswordView = (EditText) findViewById(R.id.password);
		// The watcher blocks Chinese characters and caps the field at 16 characters.
		mPasswordView.addTextChangedListener(new EditTextWatcher(getContext(), mPasswordView,  "密码"));
		mUserNameView = (TextView) findViewById(R.id.userName);
		mPlayGame = findViewById(R.id.playGame);
		mProtectPwd = (TextView) findViewById(R.id.protectPwd);
		// The underline makes the security-page entry read as a link.
		mProtectPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mBackView.setOnClickListener(backOnClickListener);
		mChangePass.setOnClickListener(changePassOnClick);
		mPlayGame.setOnClickListener(playGameOnClick);
		findViewById(R.id.game).setOnClickListener(playGameOnClick);
		mProtectPwd.setOnClickListener(protectPwdOnClick);
	}

	private boolean validatePassword() {
		boolean isvalid = false;
		// With a generated password "a1b2c3", entering "a1b2c3" is rejected as unchanged, "abc12"
		// is rejected as too short (5 < 6), and "abc123x" passes.
		if (mPasswordView.getText().toString().equals(mPass))
			Toast.makeText(getContext(), "密码和原密码一样,请输入与原密码不一样的密码", Toast.LENGTH_SHORT).show();
		else if (mPasswordView.getText().toString().length() >= 6) {
			isvalid = true;
		} else {
			Toast.makeText(getContext(), "密码长度不够", Toast.LENGTH_SHORT).show();
		}
		return isvalid;
	}
	
	@Override
	public void onBackPressed() {
		// Keeps EldaTiaManager's login-dialog flag in step when the back key closes this dialog.
		super.onBackPressed();
		EldaTiaManager.isLoginDialogShowing = false;
	}

	/**
	 * Checks a text field as it changes. When a change is rejected, it restores preText, the last
	 * accepted value.
	 */
	private class EditTextWatcher implements TextWatcher{

		private Context context;
		private EditText editText;
		private String typeText = "";
		private String preText = "";
		
		public EditTextWatcher(Context context,EditText editText, String typeText){
			this.context = context;
			this.editText = editText;
			this.typeText = typeText;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String text = editText.getEditableText().toString().trim();
			// An emptied field resets preText, so a later rejection does not bring back old text.
			if("".equals(text)||text==null){
				preText = "";
			}
			// count > 0 means characters were inserted; deletions are never checked.
			if (count > 0) {
				   if (s == null)
				    return;
				   String text1 = s.toString();
				   // The range U+4E00 to U+9FA5 covers common CJK ideographs. A single one
				   // anywhere in the text rejects the whole change.
				   Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
				   Matcher m = p.matcher(text1);
				   boolean isfind = m.find();
				   int length = text1.length();
				   if (isfind) {
				    // setText calls onTextChanged again. The restored text passes both checks, so
				    // it is recorded as preText again.
				    editText.setText(preText==null?"":preText);
				    editText.setSelection(preText.length());
				    Toast.makeText(context, typeText+"不能输入中文", Toast.LENGTH_LONG).show();
				   } else if (length>16) {
				    // Example: pasting that brings the text to 20 characters keeps the first 16,
				    // and the repeat call then stores those 16 as preText.
				    String str=text1.substring(0, 16);
				    editText.setText(str);
				    editText.setSelection(str.length());
				    Toast.makeText(context, typeText+"长度最多为16位", Toast.LENGTH_LONG).show();
				   }
				   else{
				    // The stored text is trimmed, so a later restore drops leading and trailing
				    // spaces.
				    text = editText.getEditableText().toString().trim();
				    preText = text;
				   }
			}
		}
		
	}
}
