/*
 * Acts as a static front end that a game calls to set up the SDK, log users in and out, show the
 * login and floating-button UI, open payment screens and report role data. All state lives in
 * static fields. init sets mContext and loginListener, parseLogin fills userMap with the current
 * session, and cleanCach empties it. cpArea, notes and customMonny carry values into later
 * requests and screens. init must run first, because login, exit and logout read the app record
 * that init stores through InitProvider. Requests go through HttpClient.request, and their replies
 * arrive in TextHttpListener callbacks that update this shared state.
 */
package com.eldatia.gamesdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.eldatia.gamesdk.api.AbstractApi;
import com.eldatia.gamesdk.api.ConfigApi;
import com.eldatia.gamesdk.api.CreateRoleApi;
import com.eldatia.gamesdk.api.DownloadHtmlApi;
import com.eldatia.gamesdk.api.LogOutApi;
import com.eldatia.gamesdk.api.LoginApi;
import com.eldatia.gamesdk.api.SetGameInfoApi;
import com.eldatia.gamesdk.data.ConfigDataProvider;
import com.eldatia.gamesdk.data.InitProvider;
import com.eldatia.gamesdk.data.sdcard.UserCache;
import com.eldatia.gamesdk.http.HtmlCache;
import com.eldatia.gamesdk.http.HttpClient;
import com.eldatia.gamesdk.http.IHttpListener;
import com.eldatia.gamesdk.http.TextHttpListener;
import com.eldatia.gamesdk.js.InJavaScriptLocalObj;
import com.eldatia.gamesdk.listener.ILogOutListener;
import com.eldatia.gamesdk.listener.ILoginListener;
import com.eldatia.gamesdk.listener.InitListener;
import com.eldatia.gamesdk.location.InitLBS;
import com.eldatia.gamesdk.model.ConfigModel;
import com.eldatia.gamesdk.model.InitInfoModel;
import com.eldatia.gamesdk.model.LogAccount;
import com.eldatia.gamesdk.ui.FloatButtonView;
import com.eldatia.gamesdk.ui.LoginDialog;
import com.eldatia.gamesdk.ui.LoginingDialog;
import com.eldatia.gamesdk.ui.EldatiaActivity;
import com.eldatia.gamesdk.util.ErrorInfoUtil;
import com.eldatia.gamesdk.util.JsonFactory;
import com.eldatia.gamesdk.util.NativeUtil;
import com.eldatia.gamesdk.util.PhoneInformation;
import com.eldatia.gamesdk.util.SDKLog;
import com.eldatia.gamesdk.util.SDKUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EldaTiaManager {

    private static String TAG = "EldaTiaManager";

    /**
     * Holds the session of the logged-in user. parseLogin fills it under the keys sessionid, uid,
     * username, nickname, logintime and bindStatus, and cleanCach empties it. setCpArea treats a
     * non-empty map as logged in.
     */
    public static Map<String, String> userMap = new HashMap<String, String>();

    /**
     * Holds the custom payment text that payNormal and customPay set before they open
     * EldatiaActivity. cleanCach resets it to an empty string.
     */
    public static String notes = "";
    /**
     * Holds the amount that customPay sets once it passes the at-least-1 check. cleanCach resets
     * it to 0.
     */
    public static int customMonny = 0;

    /**
     * Holds the area id sent with exit and logout requests. setCpArea and setGame replace it, and
     * cleanCach sets it to an empty string rather than back to "ERROR".
     */
    public static String cpArea = "ERROR";

    /**
     * While this is true, showLogin does nothing. onChangeClick and a successful logout reply set
     * it back to false.
     */
    public static boolean isAutoLogin = false;
    //标识login dialog是否展示
    public static boolean isLoginDialogShowing = false;

    private static LoginDialog loginDialog;

    /**
     * Sent unchanged with exit and logout requests; nothing in this class assigns it.
     */
    public static String location = "";

    /**
     * Stored by init and not read again in this class.
     */
    public static int orientation = 0;

    /**
     * Handles the LoginingDialog opened by showLoadingDialog. Switching account drops auto-login
     * and opens the full login dialog, while letting the progress finish runs autoLogin.
     */
    private static LoginingDialog.OnLoadingListener onLoadingListener = new LoginingDialog.OnLoadingListener(){
        @Override
        public void onChangeClick() {
            //要让用户自己用户名和密码登录，那就是让他无自动登录了
            isAutoLogin = false;
            // The cast holds when mContext is the Activity that init stored.
            showLogin((Activity)mContext,loginListener);
        }

        @Override
        public void onProgressEnd() {
            //调用自动登录
            autoLogin(mContext);
        }
    };

    /**
     * 应用的上下文对象
     */
    public static Context mContext;

    /**
     * Receives login results. init, cpLogin and showLogin each replace it, so the latest caller
     * gets autoLogin's callbacks.
     */
    public static ILoginListener loginListener;

    //-----------------------------初始化方法------------------------------------------------------
    public static void init(Activity context, int orientation, InitListener initListener, ILoginListener iLoginListener) {

        // Steps run in this order: save the context and orientation, start location setup and keep
        // the login listener. Then the manifest metadata and the SD card are checked before any
        // request; either failure reports through initListener and returns without a network call.
        mContext = context;
        EldaTiaManager.orientation = orientation;

        InitLBS initLBS = new InitLBS();
        initLBS.initLBS(context);

        loginListener = iLoginListener;

        InitProvider initProvider = new InitProvider(context);

        //获取渠道信息，否则空
        InitInfoModel model = SDKUtils.getMeteData(context);
        // Fails with "-2" when getMeteData finds no metadata. The SD card check comes after it, so
        // missing metadata is reported even when there is no card.
        if (model == null) {
            SDKLog.e(TAG, "Please set meteData for the SDK");
            initListener.initFail("-2");
            return;
        }
        //没有SD卡不能使用SDK
        if (SDKUtils.getSKCardPath() == null) {
            Toast.makeText(mContext, "没有SD卡不能使用SDK", Toast.LENGTH_SHORT).show();
            initListener.initFail("-1");
            return;
        }

        // A record already stored for this appId takes priority over the manifest metadata. The
        // first run saves the manifest values, and later runs send what was saved then.
        InitInfoModel initInfoModel = initProvider.getDataByKey(model.getAppId());
        ConfigApi configApi = new ConfigApi();
        if (initInfoModel == null) {
            initProvider.saveData(model);
            configApi.setAppid(model.getAppId());
            configApi.setMerchantid(model.getMerchantId());
            configApi.setChannelid(model.getChannelId());
        } else {
            SDKLog.v(TAG, model);
            configApi.setAppid(initInfoModel.getAppId());
            configApi.setMerchantid(initInfoModel.getMerchantId());
            configApi.setChannelid(initInfoModel.getChannelId());

        }
        ConfigDataProvider configDataProvider = new ConfigDataProvider(context);
        ConfigModel configModel = configDataProvider.getConfig();
        // With a cached config, the request carries the cached html version and goes to the cached
        // server. Without one, BASE_URL keeps its current value.
        if (configModel != null) {
            configApi.setHtmlversion(configModel.getHtmLVersion());
            AbstractApi.BASE_URL = configModel.getSdkServer();
        }
        PhoneInformation phoneInformation = new PhoneInformation(context);
        configApi.setImei(phoneInformation.getDeviceCode());
        configApi.setEc(new NativeUtil().des(context, ""));
        configApi.setSdkversion(getSDKVersion());
        // The reply decides what happens next. A JSONException is only printed, so malformed text
        // ends init without calling initListener.
        HttpClient.request(configApi, new TextHttpListener(context) {
            @Override
            public void onSuccess(String obj) {
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    ConfigDataProvider configDataProvider = new ConfigDataProvider(context);
                    ConfigModel configModel = configDataProvider.getConfig();
                    // Re-reads the cached config inside the callback so that BASE_URL points at
                    // the cached server before the status is checked.
                    if (configModel != null) {
                        AbstractApi.BASE_URL = configModel.getSdkServer();
                    }
                    // 1001、1000以外的状态是初始化失败，有没有缓存配置都一样
                    if(!"1001".equals(jsonObject.opt("STATUS")) && (configModel != null || !"1000".equals(jsonObject.opt("STATUS")))){
                        if ("1000".equals(jsonObject.opt("STATUS"))) {
                            //页面更新 ，页面zip压缩包下载的接口
                            boolean isDownLoading = HtmlCache.isDownLoading();
                            if (!isDownLoading) {
                                HtmlCache h = new HtmlCache(context,initListener);
                                boolean hasDownload = h.hasDownloaded();
                                // With no zip on disk, downloads one from the cached config's html
                                // url through an HtmlCache listener that also gets initListener.
                                // Otherwise it unpacks the existing zip into its own folder.
                                if (!hasDownload) {
                                    ConfigModel model1 = configDataProvider.getConfig();
                                    DownloadHtmlApi downloadHtmlApi = new DownloadHtmlApi(model1.getHtmlUrl());

                                    HttpClient.request(downloadHtmlApi, new HtmlCache(context,initListener));

                                }else{
                                    HtmlCache.unZip(h.getZip().getAbsolutePath(),h.getZip().getParent());
                                }
                            }


                        } else {
                            //通知游戏初始化失败
                            initListener.initFail("" + jsonObject.optString("STATUS"));
                        }
                    }else{
                        // In this branch the server's reply becomes the new config. Its server
                        // becomes BASE_URL, the raw text is cached for the next init, and the html
                        // package is always downloaded.
                        ConfigModel configModel1 = JsonFactory.getConfigModelFromJSON(obj);
                        AbstractApi.BASE_URL = configModel1.getSdkServer();
                        configDataProvider.saveData(obj);
                        //开始请求下载页面的接口
                        DownloadHtmlApi downloadHtmlApi = new DownloadHtmlApi(configModel1.getHtmlUrl());
                        HttpClient.request(downloadHtmlApi,new HtmlCache(context,initListener));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void startRequest(AbstractApi api) {

            }

        });
    }

    /**
     * 展示上次登录用户的登录中对话框
     */
    public static void showLoadingDialog(Activity activity){
        //获得上次登陆的用户信息，取出第一个数据
        List<LogAccount> userList = new UserCache().getAccountList();
        // Does nothing when no account is cached. Otherwise it shows the first account in the
        // list, and that dialog later triggers onLoadingListener.
        if(userList != null && userList.size() > 0){
            LogAccount account = userList.get(0);
            LoginingDialog loginingDialog = new LoginingDialog(activity,account, onLoadingListener);
            loginingDialog.show();
        }
    }

    /**
     * 自动登陆
     * @param context
     */
    private static void autoLogin(final Context context){

        //获得上次登陆的用户信息，取出第一个数据
        List<LogAccount> userList = new UserCache().getAccountList();
        // Tries only the first cached account, and only when its option is AUTO_LOGIN. Otherwise
        // nothing happens and no listener is called.
        if(userList != null && userList.size() > 0){
            final LogAccount logAccount = userList.get(0);
            if(LogAccount.AUTO_LOGIN.equals(logAccount.getOption())){
                //自动登陆
                if(loginListener != null){
                    loginListener.loginging();
                }
                // Sends the saved user name and password with both remember-password and
                // auto-login set to true.
                login(context,logAccount.getUserName(),logAccount.getPassword(),true,true,new TextHttpListener(context){
                    @Override
                    public void onSuccess(String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            // On code "0200", parseLogin fills userMap and saves the account
                            // again. The username is then shown, and loginSuccess gets sessionid
                            // and uid from that map. Any other code only shows an error toast.
                            if("0200".equals(jsonObject.opt("code"))){
                                parseLogin(context,msg,true,true,logAccount.getPassword());
                                SDKUtils.show(context,userMap.get("username"));
                                if(loginListener != null){
                                    loginListener.loginSuccess(userMap.get("sessionid"),userMap.get("uid"));
                                }
                            }else{
                                ErrorInfoUtil errorInfoUtil = new ErrorInfoUtil();
                                errorInfoUtil.showToastError(context,jsonObject.optString("code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Parses a login reply. On code "0200" it copies the fields under obj into userMap, caches the
     * account with its password and the AUTO_LOGIN option, and saves the session id; other codes
     * show an error toast. The isRemerberPass and isAutoLogin arguments are not read.
     */
    public static void parseLogin(Context context,String obj,boolean isRemerberPass,boolean isAutoLogin,String password){
        try {
            JSONObject jsonObject = new JSONObject(obj);
            if("0200".equals(jsonObject.opt("code"))){
                // getJSONObject throws when obj is missing, and the catch below only prints it, so
                // userMap stays unchanged.
                JSONObject jsonObject2 = jsonObject.getJSONObject("obj");
                userMap.put("sessionid",jsonObject2.optString("sessionid"));
                // optLong gives 0 for a missing uid, so the map then holds "0". Missing string
                // fields become empty strings.
                userMap.put("uid",""+jsonObject2.optLong("uid"));
                userMap.put("username",jsonObject2.optString("username"));
                userMap.put("nickname",jsonObject2.optString("nickname"));
                userMap.put("logintime",jsonObject2.optString("logintime"));
                userMap.put("bindStatus",jsonObject2.optString("bindStatus"));
                //保存账号密码
                LogAccount logAccount = new LogAccount();
                logAccount.setUserName(jsonObject2.optString("username"));
                //记录最后登陆时间
                logAccount.setLastLogin(System.currentTimeMillis());
                logAccount.setPassword(password);
                //记录绑定的状态
                logAccount.setBindStatus(jsonObject2.optString("bindStatus"));
                // Marks the account for auto-login, so a later autoLogin can use it if it is first
                // in the cached list.
                logAccount.setOption(LogAccount.AUTO_LOGIN);
                UserCache userCache = new UserCache();
                userCache.saveAcount(logAccount);
                SDKUtils.saveSession(context,jsonObject2.optString("sessionid"));
            }else{
                ErrorInfoUtil errorInfoUtil = new ErrorInfoUtil();
                errorInfoUtil.showToastError(context,jsonObject.optString("code"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Holds the floating button from the latest showFloadButton call; cancleFloadButton acts only
     * on this one.
     */
    private static FloatButtonView mFloatButtonView;

    /**
     * 展示浮标
     *
     * @param context
     */
    public static void showFloadButton(final Activity context) {
        // Each call builds a new view and replaces the reference, so cancleFloadButton can no
        // longer reach an earlier button.
        mFloatButtonView = new FloatButtonView(context);
        mFloatButtonView.createFloatView();
    }

    /**
     * 取消浮标的展示
     */
    public static void cancleFloadButton() {
        if (mFloatButtonView != null) {
            mFloatButtonView.cancleFloatView();
        }
    }

    /**
     * 自定义登陆
     */
    public static void cpLogin(Context context,String username,ILoginListener loginListener){
        // Replaces the shared listener before delegating, so autoLogin's callbacks also go to this
        // caller.
        EldaTiaManager.loginListener= loginListener;
        LoginManager loginManager = new LoginManager(context);
        loginManager.cpLogin(username, loginListener);
    }

    /**
     * 登录请求
     *
     * @param userName
     * @param password
     * @param isRemerberPass
     * @param isAutoLogin
     * @param httpListener
     */
    public static void login(Context context, String userName, String password, boolean isRemerberPass, boolean isAutoLogin, IHttpListener httpListener) {
        // Needs a record stored by init for the manifest appId. The ids come from that stored
        // record, and the device details come from PhoneInformation.
        InitProvider initProvider = new InitProvider(context);
        InitInfoModel model = SDKUtils.getMeteData(context);
        InitInfoModel infoModel = initProvider.getDataByKey(model.getAppId());
        PhoneInformation phoneInformation = new PhoneInformation(context);
        LoginApi api = new LoginApi();
        api.setAppid(infoModel.getAppId());
        // Booleans are sent as the strings "true" or "false".
        api.setAutologin(isAutoLogin + "");
        api.setEc(new NativeUtil().des(context, ""));
        api.setChannelid(infoModel.getChannelId());
        api.setImei(phoneInformation.getDeviceCode());
        api.setImsi(phoneInformation.getImsi());
        api.setManufacturer(phoneInformation.getBrand());
        api.setMerchantid(infoModel.getMerchantId());
        api.setModel(phoneInformation.getPhoneModel());
        api.setNetworkcountryiso(phoneInformation.getNetworkCountryIso());
        api.setNetworktype(phoneInformation.getNetworkType());
        api.setPassword(password);
        api.setPhonetype(phoneInformation.getPhoneType());
        api.setPlatform(phoneInformation.getReleaseVersion());
        api.setSavepwd(isRemerberPass + "");
        api.setSdkversion(getSDKVersion());
        api.setSimoperatorname(phoneInformation.getSimOperatorName());
        api.setSystemversion(phoneInformation.getSdkVersion());
        api.setUsername(userName);
        // The reply goes straight to httpListener. Callers such as autoLogin pass it on to
        // parseLogin themselves.
        HttpClient.request(api, httpListener);
    }


    /**
     * 支付
     */
    public static void payNormal(Context mContext, String text) {
        // A null text shows a toast and stops; an empty string is still accepted.
        if (text == null) {
            Toast.makeText(mContext, "自定义参数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The text goes into the static notes field, not into the intent; the intent carries only
        // the screen key.
        notes = text;
        Intent intent = new Intent(mContext, EldatiaActivity.class);
        intent.putExtra(EldatiaActivity.KEY, EldatiaActivity.SHOW_PAY_NORMAL);
        mContext.startActivity(intent);
    }

    /**
     * 获取版本号
     *
     * @return
     */
    public static String getSDKVersion() {
        // Sent as sdkversion with the config and login requests.
        return "v01.01.004";
    }

    /**
     * 测试native代码用的，打日志用的
     *
     * @param context
     */
    public static void nativeCodeTest(Context context) {
        // Logs the value from NativeUtil.getIme for debugging.
        String ime = new NativeUtil().getIme(context);
        SDKLog.e(TAG, "wo wo im is-->" + ime);
    }

    /**
     * 测试接口用的
     *
     * @param context
     */
    public static void testApi(Context context) {
        // Opens EldatiaActivity on its test-API screen.
        Intent intent = new Intent(context, EldatiaActivity.class);
        intent.putExtra(EldatiaActivity.KEY, EldatiaActivity.SHOW_TEST_API);
        context.startActivity(intent);
    }

    /**
     * 自定义金额
     *
     * @param context
     */
    public static void customPay(Context context, int money, String text) {

        if (text == null) {
            Toast.makeText(context, "自定义参数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        notes = text;
        // Amounts below 1 are only logged and then ignored. For example, 0 returns here, while 1
        // opens the custom payment screen.
        if (money < 1) {
            SDKLog.e(TAG, "金额必须要大于1");
            return;
        }
        customMonny = money;
        Intent intent = new Intent(context, EldatiaActivity.class);
        intent.putExtra(EldatiaActivity.KEY, EldatiaActivity.SHOW_PAY_CUSTOM);
        context.startActivity(intent);
    }


    /////////////////////////////////////正式为游戏提供的接口/////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 展示登录界面
     *
     * @param cplogin 响应接口
     */
    public static void showLogin(Activity context, ILoginListener cplogin) {
        Log.e("eldatia", "show login 1");
        //如果正在以自动登录方式登录，则此接口不会进行响应
        if (!isAutoLogin) {
            loginListener = cplogin;

            // Uses the dialog from LoginDialog.getInstance and records that a login dialog is
            // showing.
            loginDialog = LoginDialog.getInstance(context);
            loginDialog.show();
            isLoginDialogShowing = true;
        }


    }

    /**
     * 设置区名称
     *
     * @param area
     */
    public static void setCpArea(String area) {
        cpArea = area;
        // Setting an area after login also reports the user online through OnLineManager, using
        // the context saved by init.
        if(userMap.size() > 0 && mContext != null){
            OnLineManager onLineManager = new OnLineManager(mContext,null);
            onLineManager.onLine();
        }

    }

    /**
     * 调试用的测试接口实现方法
     *
     * @param context
     */
    public static void testPage(Context context, String path) {
        // Opens the test screen of EldatiaActivity, passing path as an extra.
        Intent intent = new Intent(context, EldatiaActivity.class);
        intent.putExtra(EldatiaActivity.KEY, EldatiaActivity.SHOW_TEST);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    /**
     * Sends a logout request for the current session and settles it on the server reply or after a
     * 3000 ms timer, whichever comes first. Unlike logout, it keeps the cached auto-login option
     * and the isAutoLogin flag.
     */
    public static void exit(final Context context, final ILogOutListener logOutListener) {
        LogOutApi logOutApi = new LogOutApi();
        InitProvider initProvider = new InitProvider(context);
        InitInfoModel model = SDKUtils.getMeteData(context);
        InitInfoModel infoModel = initProvider.getDataByKey(model.getAppId());
        PhoneInformation phoneInformation = new PhoneInformation(context);
        logOutApi.setAppid(infoModel.getAppId());
        logOutApi.setChannelid(infoModel.getChannelId());
        logOutApi.setCpareaid(cpArea);
        logOutApi.setImei(phoneInformation.getDeviceCode());
        logOutApi.setImsi(phoneInformation.getImsi());
        logOutApi.setLocation(location);
        logOutApi.setMerchantid(infoModel.getMerchantId());
        logOutApi.setSessionid(userMap.get("sessionid"));
        logOutApi.setUid(userMap.get("uid"));
        logOutApi.setUsername(userMap.get("username"));
        logOutApi.setLogintime(userMap.get("logintime"));
        // This flag makes the reply and the timer exclusive. The first to run while it is true
        // clears the floating button and the session, calls logoutSuccess and clears the flag, so
        // the other does nothing.
        isLogouting = true;
        HttpClient.request(logOutApi, new TextHttpListener(context) {
            @Override
            public void onSuccess(String msg) {
                if (isLogouting) {
                    isLogouting = false;
                    cancleFloadButton();
                    cleanCach();
                    if (logOutListener != null) {
                        logOutListener.logoutSuccess();
                    }
                }

            }

            @Override
            public void startRequest(AbstractApi api) {

            }
        });
        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, such as the main thread.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLogouting) {
                    cancleFloadButton();
                    cleanCach();
                    if (logOutListener != null) {
                        logOutListener.logoutSuccess();
                    }
                }
                // Cleared here as well, so after 3000 ms the flag is false whichever path ran.
                isLogouting = false;
            }
        }, 3000);
    }

    /**
     * Shared by exit and logout. It is true from their request until the reply or the timer has
     * handled it.
     */
    private static boolean isLogouting = false;


    /**
     * 注销帐号
     *
     * @param context
     */
    public static void logout(final Context context, final ILogOutListener logOutListener) {
        // Uses the same request and the same reply-or-timer race as exit. On the reply path it
        // also resets isAutoLogin and isLoginDialogShowing, and both paths turn off auto-login for
        // the cached account.
        LogOutApi logOutApi = new LogOutApi();
        InitProvider initProvider = new InitProvider(context);
        InitInfoModel model = SDKUtils.getMeteData(context);
        InitInfoModel infoModel = initProvider.getDataByKey(model.getAppId());
        PhoneInformation phoneInformation = new PhoneInformation(context);
        logOutApi.setAppid(infoModel.getAppId());
        logOutApi.setChannelid(infoModel.getChannelId());
        logOutApi.setCpareaid(cpArea);
        logOutApi.setImei(phoneInformation.getDeviceCode());
        logOutApi.setImsi(phoneInformation.getImsi());
        logOutApi.setLocation(location);
        logOutApi.setMerchantid(infoModel.getMerchantId());
        logOutApi.setSessionid(userMap.get("sessionid"));
        logOutApi.setUid(userMap.get("uid"));
        logOutApi.setUsername(userMap.get("username"));
        logOutApi.setLogintime(userMap.get("logintime"));
        isLogouting = true;
        HttpClient.request(logOutApi, new TextHttpListener(context) {
            @Override
            public void onSuccess(String msg) {

                // Runs the cleanup only if the timer has not already done it.
                if (isLogouting) {
                    isAutoLogin = false;
                    isLogouting = false;
                    isLoginDialogShowing = false;
                    cancleFloadButton();
                    //取消当前用户的自动登陆
                    UserCache userCache = new UserCache();
                    // Must run before cleanCach, because cleanCach empties userMap and the
                    // username lookup would then return null.
                    userCache.cancelAutoLogin(EldaTiaManager.userMap.get("username"));
                    cleanCach();
                    if (logOutListener != null) {
                        logOutListener.logoutSuccess();
                    }
                }


            }

            @Override
            public void onFail(String msg) {
                // The superclass handles failures; the timer below still completes the logout
                // after 3000 ms.
                super.onFail(msg);
            }

            @Override
            public void startRequest(AbstractApi api) {

            }
        });
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On the timer path, isAutoLogin and isLoginDialogShowing are left as they are,
                // unlike the reply path.
                if (isLogouting) {
                    cancleFloadButton();
                    UserCache userCache = new UserCache();
                    userCache.cancelAutoLogin(EldaTiaManager.userMap.get("username"));
                    cleanCach();
                    if (logOutListener != null) {
                        logOutListener.logoutSuccess();
                    }
                }
                isLogouting = false;
            }
        }, 3000);
    }


    /**
     * Resets the session state after exit or logout: the user map, the session id held for
     * JavaScript, the area, the payment text and the amount.
     */
    private static void cleanCach() {

        userMap.clear();
        InJavaScriptLocalObj.sessionid = "";
        cpArea = "";
        notes = "";
        customMonny = 0;
        if (FloatButtonView.wm != null) {
        }
    }

    /**
     * 创建角色
     */
    public static void creatRole(final Context context,String cpArea,String roleid,String rolename) {

        // The cpArea parameter hides the static field. The role is sent with the given area and
        // the static value stays unchanged, unlike in setGame.
        CreateRoleApi createRoleApi = new CreateRoleApi();
        Log.d("test","zhidianmanager creatRole cpArea = " + cpArea);
        createRoleApi.setCpareaid(cpArea);
        Log.d("test","zhidianmanager creatRole roleId = " + roleid);
        createRoleApi.setRoleid(roleid);
        Log.d("test", "zhidianmanager creatRole roleName = " + rolename);
        createRoleApi.setRolename(rolename);
        Log.d("test","zhidianmanager creatRole sessionid set");
        // Needs a prior login; without one, userMap has no sessionid and null is sent.
        createRoleApi.setSessionid(userMap.get("sessionid"));
        // The reply is only logged.
        HttpClient.request(createRoleApi, new TextHttpListener(context) {
            @Override
            public void onSuccess(String msg) {
                Log.d("test", "zhidianmanager creatRole onSuccess");
                SDKLog.e("creat", msg);
            }
        });
    }

    /**
     * 上报游戏角色信息
     */
    public static void setGame(final Context context,String cpArea,String roleId,String roleName, String roleLevel) {
        Log.d("test", "zhidianmanager setgame");

        // Stores the area in the static field so that later exit and logout requests carry it.
        EldaTiaManager.cpArea = cpArea;
        SetGameInfoApi setGameInfoApi = new SetGameInfoApi();
        setGameInfoApi.setCpareaid(cpArea);
        setGameInfoApi.setRoleid(roleId);
        setGameInfoApi.setRolename(roleName);
        setGameInfoApi.setRoleLevel(roleLevel);
        setGameInfoApi.setSessionid(userMap.get("sessionid"));
        HttpClient.request(setGameInfoApi, new TextHttpListener(context) {
            @Override
            public void onSuccess(String msg) {
                SDKLog.e("setGame Success", msg);
            }
        });

        SDKLog.e(TAG, "cpArea = " + cpArea  + "   roleId = " + roleId);

        // Posts an OnLineManager, built with mContext and this handler, onto the calling thread's
        // looper, so the online report runs after this method returns.
        Handler handler = new Handler();
        handler.post(new OnLineManager(mContext,handler));
    }

}
