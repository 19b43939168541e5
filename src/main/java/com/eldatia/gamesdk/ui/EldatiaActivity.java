/*
 * Hosts the SDK's web pages in a WebView, picking the page from an integer extra and loading
 * either a remote http(s) address from the stored config or a local HTML file under a versioned
 * folder on external storage. Pages get a JavaScript bridge; links to other hosts open in an
 * outside browser. Payment results arrive through onActivityResult or a broadcast and go back to
 * the page by calling the JavaScript function named through setCallback. The broadcast receiver is
 * registered in onCreate and unregistered in onDestroy, and the orientation is set before the
 * layout is inflated.
 */
package com.eldatia.gamesdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.gamesdk.R;
import com.eldatia.gamesdk.data.ConfigDataProvider;
import com.eldatia.gamesdk.http.HtmlCache;
import com.eldatia.gamesdk.js.InJavaScriptLocalObj;
import com.eldatia.gamesdk.manager.EldaTiaManager;
import com.eldatia.gamesdk.model.ConfigModel;
import com.eldatia.gamesdk.util.SDKLog;
import com.eldatia.gamesdk.util.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示web的Activity
 */
public class EldatiaActivity extends Activity {
	private static final String TAG = "EldatiaActivity";
	// 需要显示的页面key
	public static final String KEY = "show_web";
	public static final String PATH = "path";
	// 登录
	public static final int SHOW_LOGING = 1;
	// 用户中心
	public static final int SHOW_USER_CENTER = 2;
	// 客服
	public static final int SHOW_CUSTOM_SERVER = 3;
	// 一般支付
	public static final int SHOW_PAY_NORMAL = 4;
	// 游戏中怎么点赞
	public static final int SHOW_GAME_HOME = 5;
	// web端测试
	public static final int SHOW_PAGE_HOME = 6;
	// android 端调用测试
	public static final int SHOW_TEST_API = 7;
	// 未加载本地js html资源，访问web，模拟横竖屏切换
	public static final int SHOW_PAY_CUSTOM = 8;
	// 使用本地js
	public static final int SHOW_TEST = 9;
	// 交易记录
	public static final int SHOW_PAY_HISTORY = 10;
	// 其他登录方式：新浪微博
	public static final int SHOW_WEIBO_LOGIN = 11;
	// 找回密码
	public static final int SHOW_FIND_PWD = 12;
	// 我的钱包
	public static final int SHOW_PAGE_WALTEL = 13;
	// 安全中心
	public static final int SHOW_SECURITY_PAGE = 14;
    //测试屏幕方向
    public static final int SHOW_ORITAION_TEST = 15;
	// 游戏攻略
	public static final int SHOW_PAGE_GUID = 16;
	// 游戏礼包
	public static final int SHOW_PAGE_GIFT = 17;
	// 默认进入点赞主页
	public static final int SHOW_HOME_INDEX = 18;
	public static final int SHOW_PAGE_FORUM = 19;
	// 加载页面
	public static final String HOME_URL = "http://home.example/";
	/**
	 * Null when the SDK has not been configured; onCreate then skips showPage, and isSdkPage skips
	 * the server-host check.
	 */
	private ConfigModel mConfigModel;
	private TextView mTitleText;
	private WebView mWebView;
	private ImageView mBackImage;
	private LoadingDialog mProgressDialog;
	/**
	 * Page path for SHOW_TEST, read from the PATH extra; load treats it as a URL or as a path
	 * relative to the local HTML folder.
	 */
	private String path;
	private View mEnterGame;
	public static final String BROADCAST_PAY_END = "com.eldatia.issue.broadcast";
	private BroadcastReceiver payecoPayBroadcastReceiver;
	public static final int ECO_PAY = 0x420;
    /**
     * Empty until setCallback is called; onActivityResult only calls back into the page when this
     * is non-empty.
     */
    private String callback="";

    //callback
    public void setCallback (String callback) {
        // Stored with the scheme so it can go straight to loadUrl, e.g. setCallback("onPay") gives
        // "javascript:onPay", later run as "javascript:onPay('success')".
        this.callback = "javascript:" + callback;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs window features requested before setContentView, so this must stay above
		// the layout call.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 0 forces landscape and 1 forces portrait; any other value leaves the orientation to the
        // manifest.
        if(EldaTiaManager.orientation==0){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else if(EldaTiaManager.orientation==1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		mConfigModel = new ConfigDataProvider(this).getConfig();
		setContentView(R.layout.eldatia_web_layout);
		mWebView = (WebView) findViewById(R.id.webView);
		mTitleText = (TextView) findViewById(R.id.title);
		mBackImage = (ImageView) findViewById(R.id.back);
		mEnterGame = findViewById(R.id.enterGame);
		init();
		// -1 means the extra was missing and no page is shown.
		int type = getIntent().getIntExtra(KEY, -1);
		path = getIntent().getStringExtra(PATH);
		if (type != -1 && mConfigModel != null) {
			showPage(type);
		}else{
			if(type==SHOW_ORITAION_TEST)
				showPage(type);
			SDKLog.e(TAG, "Not Config the SDK.type="+type);
		}
		bindEvent();
		mProgressDialog = new LoadingDialog(this);
		initPayecoPayBroadcastReceiver();
		registerPayecoPayBroadcastReceiver();
	}

	private void bindEvent() {
		mBackImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Walks back through the web history first and only closes the screen when there
				// is none.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}

			}
		});
		mEnterGame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	/**
	 * Maps each SHOW_* code to a page address from the config and passes it to load; codes with no
	 * case load nothing.
	 */
	private void showPage(int type) {
		switch (type) {
		case SHOW_LOGING:// 登录
			load(mConfigModel.getPageLogin());
            break;
		case SHOW_USER_CENTER:// 用户中心
			load(mConfigModel.getPageCenter());
			break;
		case SHOW_CUSTOM_SERVER:// 客服
			load(mConfigModel.getPageCustomerService());
			break;
		case SHOW_PAY_NORMAL:// 一般支付
			load(mConfigModel.getPagePayNormal());
			break;
		case SHOW_GAME_HOME:// 游戏中怎么点赞
			load(mConfigModel.getPageHome());
			break;
		case SHOW_PAGE_HOME:// web端测试
			String info = SDKUtils.getMeteData(this)
					.getAppId();
			load(mConfigModel.getPageHome() );
			break;
		case SHOW_TEST_API:// android 端调用测试
			loadTest();
			break;
		case SHOW_PAY_CUSTOM:// 未加载本地js html资源，访问web，模拟横竖屏切换
			load(mConfigModel.getPagePayCustom());
			break;
		case SHOW_TEST:// 使用本地js
			load(path);
			break;
		case SHOW_PAY_HISTORY: // 交易记录
			load(mConfigModel.getPagePayHistroy());
			break;
		case SHOW_WEIBO_LOGIN: // 其他登录方式： 新浪微博
			load(mConfigModel.getPageOtherlogin());
			break;
		case SHOW_FIND_PWD: // 找回密码
			load(mConfigModel.getPageFindpwd());
			break;
		case SHOW_PAGE_WALTEL: // 我的钱包
			load(mConfigModel.getPageWallet());
			break;
		case SHOW_SECURITY_PAGE: // 安全中心
			load(mConfigModel.getPageSecurity());
			break;
		case SHOW_PAGE_GIFT: // 游戏礼包
			 String app = SDKUtils
			 .getMeteData(this).getAppId();
			 // The app id is appended directly to the configured address, so that address must end
			 // where the id belongs, e.g. with "?appId=".
			 load(mConfigModel.getPageGift() + app);
			break;
		case SHOW_PAGE_GUID:// 游戏攻略
			 String appId = SDKUtils
			 .getMeteData(this).getAppId();
			 load(mConfigModel.getPageGuide() + appId);
			break;
		case SHOW_HOME_INDEX: // 游戏首页
			openHome();
			break;
		case SHOW_PAGE_FORUM: // 游戏论坛
			 String ppid = SDKUtils
			 .getMeteData(this).getAppId();
			 load(mConfigModel.getPageForum() + ppid);
			break;
		default:
			break;
		}
	}

	/**
	 * 打开外部浏览器加载主页
	 */
	private void openHome() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(HOME_URL);
		Log.e("XXXXXX", "Url =    " + HOME_URL);
		intent.setData(content_url);
		startActivity(intent);

	}

	@SuppressLint("JavascriptInterface")
	private void init() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Pages loaded here can call the InJavaScriptLocalObj methods as window.zdsdkinterface;
		// isSdkPage keeps other hosts out of this WebView.
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(this,mWebView), "zdsdkinterface");
		
		
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.requestFocus();
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置cache

		mWebView.getSettings().setUseWideViewPort(true);
		CookieManager.getInstance().setAcceptCookie(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// 禁用缩放
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressDialog.show();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: and mailto: links are neither loaded nor sent elsewhere, since the method
				// still returns true below.
				if (!url.startsWith("tel:") && !url.startsWith("mailto:")) {
					if (isSdkPage(view, url)) {
						view.loadUrl(url);
					} else {
						// 其他网站交给浏览器打开，不在可调用zdsdkinterface的WebView中加载
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				// Returning true means the WebView never follows a link by itself; every
				// navigation goes through the branch above.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				SDKLog.e(TAG, "onPageFinished=" + url);
				super.onPageFinished(view, url);
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// Shows the loaded page's own title in the header bar.
				mTitleText.setText(view.getTitle());
			}

			@Override
			/**
			 * 页面加载出错处理
			 */
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 默认处理会取消加载
				super.onReceivedSslError(view, handler, error);
			}
			
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				SDKLog.e(TAG, "onProgressChanged=" + newProgress);
				super.onProgressChanged(view, newProgress);

				// Hides the dialog once progress passes 80, so it can close before onPageFinished
				// fires.
				if (newProgress > 80 && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}

			}
		});
	}

	/**
	 * 本地页面，以及SDK服务器或当前页面所在主机上的页面
	 */
	private boolean isSdkPage(WebView view, String url) {
		// Local cached pages always count as SDK pages.
		if (url.startsWith("file://")) {
			return true;
		}
		String host = Uri.parse(url).getHost();
		// A URL with no host, such as a javascript: link, returns false. When the WebView has no
		// current URL, String.valueOf gives "null", which has no host, so only the SDK server host
		// can match.
		return host != null && (host.equalsIgnoreCase(Uri.parse(String.valueOf(view.getUrl())).getHost())
				|| mConfigModel != null && host.equalsIgnoreCase(Uri.parse(String.valueOf(mConfigModel.getSdkServer())).getHost()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        //判断支付返回的结果码
        if(resultCode==0x1020 && data != null)
          setPayResultInfo(data);
        else if (data != null) {
            String str = data.getStringExtra("pay_result");
            //支付返回结果
            if (!callback.equals("")) {
                mWebView.loadUrl(callback + "(" + toJsString(str) + ")");
            }
        }
    }

	private static String toJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 2);
		sb.append('\'');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
			}
		}
		sb.append('\'');
		return sb.toString();
	}
	/**
	 * 加载
	 * 
	 * @param path
	 *            http地址，或相对于本地html目录的路径
	 */
	private void load(String path) {
		if(path.startsWith("http://") || path.startsWith("https://")){
			SDKLog.e(TAG, path);
			loadRemote(path);
		}
		else{
			String baseURL = SDKUtils.getSKCardPath() + HtmlCache.HTML_PATH + "/"
					+ EldaTiaManager.getSDKVersion() + "/" + path;
			SDKLog.e(TAG, baseURL);
			mWebView.loadUrl("file://" + baseURL);
		}
	}
	
	private void loadRemote(String url){
		mWebView.loadUrl(url);
	}

	/**
	 * Opens the index.html of the same versioned local folder that load uses.
	 */
	private void loadTest() {
		String baseURL = SDKUtils.getSKCardPath() + HtmlCache.HTML_PATH + "/"
				+ EldaTiaManager.getSDKVersion() + "/index.html";
		SDKLog.e(TAG, baseURL);
		mWebView.loadUrl("file://" + baseURL);
	}

	private void parseJson(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		// opt returns the raw value, so only a JSON string "success" matches; otherwise the
		// callbackMsg text is shown as a toast.
		if ("success".equals(jsonObject.opt("result"))) {
			String path = jsonObject.optString("callbackUrl");
			load(path);
		} else {
			Toast.makeText(this, jsonObject.optString("callbackMsg"),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back steps through the web history while there is some; otherwise the default handling
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so the receiver is released while the activity is still valid.
		unRegisterPayecoPayBroadcastReceiver();
		super.onDestroy();
	}

	private void initPayecoPayBroadcastReceiver() {
		payecoPayBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// respCode "0000" in the upPay.Rsp JSON is passed to the page as 'success' and any
				// other code as 'fail'; text that is not JSON is only logged.
				if (BROADCAST_PAY_END.equals(action)) {
					Log.d("eldatia", "broadcast = " + action);
					String result = String.valueOf(intent.getStringExtra(
							"upPay.Rsp"));
					try {
						Log.d("eldatia", result);
						JSONObject json = new JSONObject(result);
						String respCode = json.optString("respCode");

						if ("0000".equals(respCode)) {
							mWebView.loadUrl(callback + "('success')");
						} else {
							mWebView.loadUrl(callback + "('fail')");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} ;
	}

	private void registerPayecoPayBroadcastReceiver() {
		IntentFilter payecoPayFilter = new IntentFilter();
		payecoPayFilter.addAction(BROADCAST_PAY_END);
		payecoPayFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// Android 13起只接收本应用发出的支付结果广播（更早的系统没有这个标志）
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payecoPayBroadcastReceiver, payecoPayFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payecoPayBroadcastReceiver, payecoPayFilter);
		}
	}

	private void unRegisterPayecoPayBroadcastReceiver() {
		// Clearing the field makes a second call do nothing instead of unregistering twice.
		if (payecoPayBroadcastReceiver != null) {
			unregisterReceiver(payecoPayBroadcastReceiver);
			payecoPayBroadcastReceiver = null;
		}
	}

	//设置支付返回的状态码消息
	private void setPayResultInfo(Intent data){
		String result_code = data.getStringExtra("respCode");
		// "01" reports success and "-1" failure; any other code sends nothing to the page.
		if ("01".equals(result_code))
			mWebView.loadUrl(callback + "('success')");
		else if ("-1".equals(result_code))
			mWebView.loadUrl(callback + "('fail')");
	}
}
