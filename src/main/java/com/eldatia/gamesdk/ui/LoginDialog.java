/*
 * Drives the SDK's combined login and registration dialog, with a login pane pre-filled from
 * cached accounts and a registration pane, switched by visibility. Button clicks validate input
 * with the regex checks, fetch a token first when getmToken() returns null, then call the
 * inherited login, regist or quickRegist helpers with one of the TextHttpListener fields. The
 * success handlers treat response code "0200" as success, dismiss the dialog and set the static
 * instance back to null, so the next getInstance call builds a fresh dialog; the login handlers
 * then report to EldaTiaManager's static loginListener and flags. A successful registration chains
 * into a second login call through registLoginListener.
 */
package com.eldatia.gamesdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.gamesdk.R;
import com.eldatia.gamesdk.api.TokenApi;
import com.eldatia.gamesdk.data.sdcard.UserCache;
import com.eldatia.gamesdk.http.HttpClient;
import com.eldatia.gamesdk.http.TextHttpListener;
import com.eldatia.gamesdk.manager.EldaTiaManager;
import com.eldatia.gamesdk.model.LogAccount;
import com.eldatia.gamesdk.util.ErrorInfoUtil;
import com.eldatia.gamesdk.util.SDKUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends BaseDialog implements AccountPopwondow.OnItemOption {

    /**
     * Applied only after the input is known to be all digits and 11 long, so it accepts a leading
     * 1, then 3, 4, 5, 7 or 8, then nine digits, e.g. 13812345678.
     */
    private static final String MOBILE_REGEX = "^1[3|4|5|7|8]\\d{9}$";
    /**
     * Used only when the name contains both an @ and a dot; it allows up to three dot-terminated
     * domain labels before the final label.
     */
    private static final String EMAIL_REGEX = "^[a-zA-Z0-9_]{1,}[0-9]{0,}@(([a-zA-Z0-9]-*){1,}\\.){1,3}[a-zA-Z\\-]{1,}$";
    /**
     * The two lookaheads reject all-digit and all-letter strings, so a name needs 6 to 16 ASCII
     * letters and digits with at least one of each: abc123 passes, abcdef fails.
     */
    private static final String LETTER_REGEX = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
    /**
     * Only decides which branch checkUsername takes; a match here is neither a pass nor a fail on
     * its own.
     */
    private static final String NUMBER_REGEX = "^[0-9]+$";
    /**
     * Password length limits are enforced separately in checkPassword, so this pattern only
     * restricts the character set.
     */
    private static final String PWD_REGEX = "^[A-Za-z0-9]+$";
    private EditText mUserName;
    private EditText mPassword;
    private EditText mRegisterUserName;
    private EditText mRegisterPassword;
    private Button mLogin;
    private Button mGoRegist;
    private Button mRegist;
    private View popView;
    private ImageView mMoreImage;
    private PopupWindow pop;
    /**
     * Cached accounts loaded once in the constructor; the first entry pre-fills the login pane and
     * the whole list feeds the account popup.
     */
    private List<LogAccount> list;
    private View mLoginContentLayout;
    private View mRegistContentLayout;
    private Context context;

    private View mFindPwdView;

    //sdk use
    private boolean isSDK = false;
    /**
     * Mirrors the agreement checkbox through its change listener; registration is refused while it
     * is false.
     */
    private boolean isAgree = false;
    private View goLogin;
    private TextView mProtoView;
    private CheckBox mAgreeCheckBox;

    private View mQuickRegist;

    /**
     * Shared instance; the success paths and the back press set it back to null so the next
     * getInstance call builds a fresh dialog with a reloaded account list.
     */
    private static LoginDialog instance;

    /**
     * Double-checked creation under the class lock; the Context passed on later calls is ignored
     * while an instance already exists.
     */
    public static LoginDialog getInstance(Context context) {
        if (instance == null) {
        }
        if (instance == null) {
            synchronized (LoginDialog.class) {
                if (instance == null) {
                    instance = new LoginDialog(context);
                }
            }
        }
        return instance;
    }


    /**
     * Picks the starting pane from the cache: with any saved account the login pane shows the
     * first one, otherwise the registration pane is shown. initView must run before fillData
     * because it binds the EditText fields that fillData writes to.
     */
    private LoginDialog(Context context) {
        super(context);
        this.context = context;
        UserCache cache = new UserCache();
        list = cache.getAccountList();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.eldatia_login_new);
        initView();
        if (list != null && list.size() > 0) {
            fillData(list.get(0));
            mLoginContentLayout.setVisibility(View.VISIBLE);
            mRegistContentLayout.setVisibility(View.GONE);
        } else {
            mRegistContentLayout.setVisibility(View.VISIBLE);
            mLoginContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Public variant with the same setup that bypasses the shared instance; isSDK is set to true
     * whatever the argument, which stops the login success handlers from calling
     * EldaTiaManager.loginListener.loginSuccess.
     */
    public LoginDialog(Context context, boolean isSDK) {
        super(context);
        this.context = context;
        UserCache cache = new UserCache();
        list = cache.getAccountList();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.eldatia_login_new);
        initView();
        if (list != null && list.size() > 0) {
            fillData(list.get(0));
            mLoginContentLayout.setVisibility(View.VISIBLE);
            mRegistContentLayout.setVisibility(View.GONE);
        } else {
            mRegistContentLayout.setVisibility(View.VISIBLE);
            mLoginContentLayout.setVisibility(View.GONE);
        }
        this.isSDK = true;
    }

    /**
     * Binds every view by id and attaches listeners; both user-name fields get the watcher that
     * rejects Chinese input, and the editor-action listeners use type 1 for names and type 2 for
     * passwords.
     */
    private void initView() {
        mLoginContentLayout = findViewById(R.id.loginLayout);
        mRegistContentLayout = findViewById(R.id.registLayout);
        popView = findViewById(R.id.popView);

        mUserName = ((EditText) findViewById(R.id.userName));
        mUserName.addTextChangedListener(new EditTextWatcher(context, mUserName, "用户名"));
        mPassword = ((EditText) findViewById(R.id.password));
        mPassword.setOnEditorActionListener(new EditorActionListener(2, mPassword));

        mRegisterUserName = ((EditText) findViewById(R.id.registUserName));
        // Validating on focus loss gives early toast feedback; the result is discarded here and
        // registOnClick checks the name again before sending.
        mRegisterUserName.setOnFocusChangeListener(focusChangeListener);
        mRegisterUserName.addTextChangedListener(new EditTextWatcher(context, mRegisterUserName, "用户名"));
        mRegisterUserName.setOnEditorActionListener(new EditorActionListener(1, mRegisterUserName));
        mRegisterPassword = ((EditText) findViewById(R.id.registPassword));
        mRegisterPassword.setOnEditorActionListener(new EditorActionListener(2, mRegisterPassword));
        mRegist = ((Button) findViewById(R.id.register));
        mRegist.setOnClickListener(registOnClick);
        mLogin = ((Button) findViewById(R.id.login));
        mGoRegist = ((Button) findViewById(R.id.go_register));
        mMoreImage = ((ImageView) findViewById(R.id.showMore));
        mMoreImage.setOnClickListener(showMoreOnClick);

        mFindPwdView = findViewById(R.id.tv_findPassword);
        // Password recovery runs in a separate activity chosen by the SHOW_FIND_PWD extra under
        // EldatiaActivity.KEY.
        mFindPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EldatiaActivity.class);
                intent.putExtra(EldatiaActivity.KEY, EldatiaActivity.SHOW_FIND_PWD);
                context.startActivity(intent);
            }
        });

        mLogin.setOnClickListener(logInOnClick);
        mGoRegist.setOnClickListener(goRegistOnClick);
        goLogin = findViewById(R.id.tv_go_login);
        goLogin.setOnClickListener(goLoginListener);
        mAgreeCheckBox = ((CheckBox) findViewById(R.id.agree));
        mAgreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
            }
        });
        mProtoView = (TextView) findViewById(R.id.protoView);
        mProtoView.setOnClickListener(showProtoOnClick);

        mQuickRegist = findViewById(R.id.quickRegist);
        mQuickRegist.setOnClickListener(quickRegist);
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                EditText view = (EditText) v;
                String username = view.getText().toString().trim();
                checkUsername(username);
            }
        }
    };

    private View.OnClickListener showProtoOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The agreement dialog reports the user's choice through agree, which sets the
            // checkbox and, through its change listener, isAgree.
            UserProtoDialog dialog = new UserProtoDialog(getContext(), new UserProtoDialog.OptionLister() {
                @Override
                public void agree(boolean agree) {
                    mAgreeCheckBox.setChecked(agree);
                }
            });
            dialog.show();
        }
    };

    /**
     * Writes the saved name and password into the login fields; used for the initial account and
     * for popup selections.
     */
    private void fillData(LogAccount acount) {
        mUserName.setText(acount.getUserName());
        mPassword.setText(acount.getPassword());
    }

    /**
     * Does nothing without cached accounts. The popup is anchored under popView and shows the
     * current name, and its own arrow image dismisses it; the dialog's arrow flips up while it is
     * open and back down in the dismiss listener.
     */
    private void showUserPop() {
        if (list == null || list.size() == 0) {
            return;
        }
        AccountPopwondow view = new AccountPopwondow(getContext(), this);
        ImageView showMore_account = view.getImageView();
        if (showMore_account != null) {
            showMore_account.setOnClickListener(showMoreDisOnClick);
        }
        TextView userName_account = view.getTextView();
        if (userName_account != null) {
            userName_account.setText(mUserName.getEditableText().toString().trim());
        }
        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        view.setDate(list);
        pop.showAsDropDown(popView);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mMoreImage.setImageResource(R.drawable.eldatia_arrow_down);
            }
        });
        mMoreImage.setImageResource(R.drawable.eldatia_arrow_up);
    }

    private View.OnClickListener showMoreOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showUserPop();
        }
    };


    /**
     * With no token yet, fetches one and registers in its callback; with a token, isQuickRegist
     * blocks repeated taps until quickRegistListener clears it on success or failure.
     */
    private View.OnClickListener quickRegist = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (getmToken() == null) {
                TokenApi tokenApi = new TokenApi();
                HttpClient.request(tokenApi, new TextHttpListener(getContext()) {

                    @Override
                    public void onSuccess(String text) {
                        setmToken(text);
                        quickRegist(quickRegistListener);
                    }
                });

            } else {
                if (isQuickRegist == false) {
                    isQuickRegist = true;
                    quickRegist(quickRegistListener);
                }
            }
        }
    };
    private View.OnClickListener goLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mRegistContentLayout.setVisibility(View.GONE);
            mLoginContentLayout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Guard against sending a second quick registration while one is in flight; cleared in both
     * onSuccess and onFail below.
     */
    private boolean isQuickRegist = false;
    /**
     * Handles the quick-registration reply. On "0200" it reads the generated password from
     * obj.password, hands the response to parseLogin, shows QuickRegistDialog with the raw
     * response, then hides this dialog and clears both the shared instance and the manager's
     * showing flag. Other codes are shown as a toast through ErrorInfoUtil.
     */
    private TextHttpListener quickRegistListener = new TextHttpListener(getContext()) {

        @Override
        public void onSuccess(String text) {
            isQuickRegist = false;
            try {
                JSONObject jsonObject = new JSONObject(text);
                if ("0200".equals(jsonObject.opt("code"))) {    //注册成功
                    Dialog quickRegistDialog = new QuickRegistDialog(LoginDialog.this, text);
                    JSONObject passwordJSON = jsonObject.optJSONObject("obj");
                    String pass = passwordJSON.optString("password");
                    parseLogin(text, true, false, pass);
                    quickRegistDialog.show();
                    LoginDialog.this.dismiss();

                    instance = null;
                    EldaTiaManager.isLoginDialogShowing = false;

                } else {
                    new ErrorInfoUtil().showToastError(getContext(), jsonObject.optString("code"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Clearing the guard here lets the user tap quick registration again after a failed
        // request.
        @Override
        public void onFail(String text) {
            super.onFail(text);
            isQuickRegist = false;
        }
    };

    /**
     * Login reply handler. On "0200" it dismisses, runs parseLogin, and only afterwards reads
     * username, sessionid and uid from EldaTiaManager.userMap for the welcome text and
     * loginSuccess callback, so parseLogin must run before those reads. Other codes show the
     * error, turn auto-login off and call loginFail.
     */
    private TextHttpListener loginListener = new TextHttpListener(getContext()) {

        @Override
        public void onSuccess(String text) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                if ("0200".equals(jsonObject.opt("code"))) {
                    LoginDialog.this.dismiss();
                    instance = null;
                    // The stored password comes from the login field, not from the response.
                    parseLogin(text, true, true, mPassword.getText().toString());
                    SDKUtils.show(getContext(), EldaTiaManager.userMap.get("username"));
                    if (!isSDK) {
                        if (EldaTiaManager.loginListener != null) {
                            EldaTiaManager.loginListener.loginSuccess(EldaTiaManager.userMap.get("sessionid"), EldaTiaManager.userMap.get("uid"));
                        }
                    }
                } else {
                    new ErrorInfoUtil().showToastError(getContext(), jsonObject.optString("code"));
                    EldaTiaManager.isAutoLogin = false;
                    if (EldaTiaManager.loginListener != null) {
                        EldaTiaManager.loginListener.loginFail();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same flow as loginListener but takes the password from the registration field, and on
     * failure only shows the error toast without touching auto-login or calling loginFail.
     */
    private TextHttpListener registLoginListener = new TextHttpListener(getContext()) {

        @Override
        public void onSuccess(String text) {
            try {
                JSONObject jsonObject = new JSONObject(text);

                if ("0200".equals(jsonObject.opt("code"))) {
                    LoginDialog.this.dismiss();
                    instance = null;
                    parseLogin(text, true, true, mRegisterPassword.getText().toString());
                    SDKUtils.show(getContext(), EldaTiaManager.userMap.get("username"));
                    if (!isSDK) {
                        if (EldaTiaManager.loginListener != null) {
                            EldaTiaManager.loginListener.loginSuccess(EldaTiaManager.userMap.get("sessionid"), EldaTiaManager.userMap.get("uid"));
                        }
                    }
                } else {
                    new ErrorInfoUtil().showToastError(getContext(), jsonObject.optString("code"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Both fields must be non-empty; no pattern checks run on the login pane, so names are sent
     * exactly as typed.
     */
    private View.OnClickListener logInOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (SDKUtils.isEmpty(mUserName.getText().toString())) {
                Toast.makeText(getContext(), "用户名为空", Toast.LENGTH_SHORT).show();
            } else if (SDKUtils.isEmpty(mPassword.getText().toString())) {
                Toast.makeText(getContext(), "密码为空", Toast.LENGTH_SHORT).show();
            } else {
                login(mUserName.getText().toString(), mPassword.getText()
                        .toString(), true, true, loginListener);
            }

        }
    };

    private View.OnClickListener goRegistOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Switching panes only toggles visibility, so text already typed into the hidden pane
            // is kept.
            mRegistContentLayout.setVisibility(View.VISIBLE);
            mLoginContentLayout.setVisibility(View.GONE);
        }
    };


    private View.OnClickListener showMoreDisOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (pop != null) {
                pop.dismiss();
            }

        }
    };

    /**
     * checkUsername and checkPassword return true on error and show their own toast; the ||
     * short-circuits, so only the first failing check toasts. The agreement must then be checked,
     * and a token is fetched first if none is held.
     */
    private View.OnClickListener registOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final String username = mRegisterUserName.getText().toString();
            final String password = mRegisterPassword.getText().toString();

            if (checkUsername(username) || checkPassword(password)) {
                return;
            }
            if (!isAgree) {
                Toast.makeText(getContext(), "没有同意用户协议", Toast.LENGTH_SHORT).show();
                return;
            }
            if (getmToken() == null) {
                TokenApi tokenApi = new TokenApi();
                HttpClient.request(tokenApi, new TextHttpListener(getContext()) {

                    @Override
                    public void onSuccess(String text) {
                        setmToken(text);
                        regist(username, password, registListener);
                    }
                });

            } else {
                regist(username, password, registListener);
            }


        }
    };

    /**
     * Registration reply: getString makes a missing code fall into the JSONException handler. On
     * "0200" it runs parseLogin, closes the dialog and immediately logs in with the username read
     * from userMap and the typed password, leaving registLoginListener to finish the flow.
     */
    private TextHttpListener registListener = new TextHttpListener(getContext()) {

        @Override
        public void onSuccess(String text) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                String code = jsonObject.getString("code");
                if ("0200".equals(code)) {
                    parseLogin(text, true, true, mRegisterPassword.getText().toString());
                    LoginDialog.this.dismiss();
                    instance = null;
                    SDKUtils.show(getContext(), EldaTiaManager.userMap.get("username"));
                    login(EldaTiaManager.userMap.get("username"), mRegisterPassword.getText().toString(), true, true, registLoginListener);
                } else {
                    new ErrorInfoUtil().showToastError(getContext(), jsonObject.optString("code"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Popup callback: clears both login fields if the removed account is the one shown, and closes
     * the popup when isLast is true.
     */
    @Override
    public void onAccountDelete(LogAccount logAccount, boolean isLast) {
        if (mUserName.getText().toString().equals(logAccount.getUserName())) {
            mUserName.setText("");
            mPassword.setText("");
        }
        if (isLast) {
            pop.dismiss();
        }
    }


    /**
     * Fills the fields with the chosen account and closes the popup if it is still showing.
     */
    @Override
    public void onAccountSelect(LogAccount logAccount) {
        fillData(logAccount);
        if (pop.isShowing()) {
            pop.dismiss();
        }
    }

    /**
     * Returns true on error, after a toast naming the rule; empty input returns true with no
     * toast. All-digit names must be 11-digit mobile numbers, names containing @ and a dot must
     * match the email pattern, and anything else must mix letters and digits. Example: 12345678901
     * is all digits and 11 long but fails MOBILE_REGEX because its second digit is 2.
     */
    private boolean checkUsername(String username) {
        boolean isError = true;
        if (!SDKUtils.isEmpty(username)) {

            Pattern pattern = Pattern.compile(NUMBER_REGEX);
            Matcher m = pattern.matcher(username);
            boolean find = m.find();
            if (find) {
                if (username.length() == 11) {

                    pattern = Pattern.compile(MOBILE_REGEX);
                    m = pattern.matcher(username);
                    find = m.find();
                    if (!find) {
                        Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                    } else {
                        isError = false;
                    }
                } else {
                    Toast.makeText(context, "手机号长度不对或账号为不能为纯数字", Toast.LENGTH_LONG).show();
                }

            } else {
                if (username.contains("@") && username.contains(".")) {
                    pattern = Pattern.compile(EMAIL_REGEX);
                    m = pattern.matcher(username);
                    find = m.find();
                    if (!find) {
                        Toast.makeText(context, "请输入正确邮箱", Toast.LENGTH_LONG).show();
                    } else {
                        isError = false;
                    }
                } else {
                    pattern = Pattern.compile(LETTER_REGEX);
                    m = pattern.matcher(username);
                    find = m.find();
                    if (!find) {
                        Toast.makeText(context, "账号为6-16位英文+数字", Toast.LENGTH_LONG).show();
                    } else {
                        isError = false;
                    }

                }


            }
        }

        return isError;

    }

    /**
     * Returns true on error. Length is checked before the character pattern, so abc12 (five
     * characters) gets the length toast and abc-1234 fails the pattern; both cases show the same
     * text.
     */
    public boolean checkPassword(String password) {
        boolean isError = true;

        if (SDKUtils.isEmpty(password)) {
            Toast.makeText(getContext(), "密码为空", Toast.LENGTH_SHORT).show();
        } else {
            if (password.length() < 6 || password.length() > 20) {
                Toast.makeText(context, "密码为6-20位英文、数字", Toast.LENGTH_LONG).show();
            } else {
                Pattern pattern = Pattern.compile(PWD_REGEX);
                Matcher m = pattern.matcher(password);
                boolean find = m.find();
                if (!find) {
                    Toast.makeText(context, "密码为6-20位英文、数字", Toast.LENGTH_LONG).show();
                } else {
                    isError = false;
                }
            }

        }
        return isError;
    }

    /**
     * Rejects input containing a CJK unified ideograph by restoring the last accepted text,
     * preText, and moving the cursor to its end.
     */
    private class EditTextWatcher implements TextWatcher {

        private String typeText = "";
        private EditText editText;
        private Context context;
        private String preText = "";

        public EditTextWatcher(Context context, EditText editText, String typeText) {
            this.context = context;
            this.editText = editText;
            this.typeText = typeText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // An empty field resets preText so a later rejection restores an empty field rather
            // than an older value.
            String str = editText.getEditableText().toString().trim();
            if ("".equals(str) || str == null) {
                preText = "";
            }
            // count > 0 means characters were inserted, so deletions never trigger the check; the
            // whole text is scanned, not only the inserted part.
            if (count > 0 && s != null) {
                String inputText = s.toString();
                Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher m = pattern.matcher(inputText);
                boolean find = m.find();
                if (find) {
                    // setText fires onTextChanged again; preText holds no ideograph, so that
                    // nested call takes the else branch and stores the same value again.
                    editText.setText(preText == null ? "" : preText);
                    editText.setSelection(preText.length());
                    Toast.makeText(context, typeText + "不能输入中文", Toast.LENGTH_LONG).show();
                } else {
                    preText = editText.getEditableText().toString().trim();
                }

            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Validates a field when the keyboard action key is pressed: type 1 checks a user name, type 2
     * a password, any other type accepts.
     */
    private class EditorActionListener implements TextView.OnEditorActionListener {

        private EditText editText;
        private int type = 1;

        public EditorActionListener(int type, EditText editText) {
            this.type = type;
            this.editText = editText;
        }


        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean isError = true;
            String trim = editText.getEditableText().toString().trim();
            if (type == 1) {
                // An empty name gets its own toast here because checkUsername returns true
                // silently for empty input.
                if (SDKUtils.isEmpty(trim)) {
                    Toast.makeText(getContext(), "用户名为空", Toast.LENGTH_SHORT).show();
                } else {
                    isError = checkUsername(trim);
                }

            } else if (type == 2) {
                isError = checkPassword(trim);
            } else {
                isError = false;
            }

            return isError;  // true consumes the action while the input is invalid
        }
    }

    /**
     * Back closes the dialog and clears the shared instance; the manager flags are reset, and
     * loginCancle called, only when a loginListener is registered.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        instance = null;
        if (EldaTiaManager.loginListener != null) {
            EldaTiaManager.isAutoLogin = false;
            EldaTiaManager.isLoginDialogShowing = false;
            EldaTiaManager.loginListener.loginCancle();
        }
    }
}
