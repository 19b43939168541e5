/*
 * Shared SDK helpers: reading the app ID, channel ID and merchant ID from manifest metadata,
 * turning maps and account lists into JSON text, and showing progress dialogs, toasts and session
 * cookies. The single static progress dialog is shared by showDefaultProgress and dismissProgress,
 * so dismissing affects whichever dialog was last shown.
 */
package com.eldatia.gamesdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.gamesdk.R;
import com.eldatia.gamesdk.data.ConfigDataProvider;
import com.eldatia.gamesdk.model.ConfigModel;
import com.eldatia.gamesdk.model.InitInfoModel;
import com.eldatia.gamesdk.model.LogAccount;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk公用类
 *
 */
public class SDKUtils {
	/**
	 * Reused across calls and replaced only when a different activity asks to show it.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * 获取初始化信息
	 * @param context
	 * @return
	 */
	public static InitInfoModel getMeteData(Context context){
		InitInfoModel infoModel=new InitInfoModel();
		String channelIdGet="";
		String merchantIdGet="";
		String appIdGet="";
		try {
			ApplicationInfo info =context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData == null) {
				return null;
			}

			// A YOULE_-prefixed key takes precedence; the plain key is the fallback and defaults
			// to "".
			if (info.metaData.containsKey("YOULE_CHANNELID")){
				channelIdGet=info.metaData.getString("YOULE_CHANNELID");
			}else {
				channelIdGet=info.metaData.getString("channelId", "");
			}

			if (info.metaData.containsKey("YOULE_MERCHANTID")){
				merchantIdGet=info.metaData.getString("YOULE_MERCHANTID");
			}else {
				merchantIdGet=info.metaData.getString("merchantId", "");
			}

			if (info.metaData.containsKey("YOULE_APPID")){
				appIdGet=info.metaData.getString("YOULE_APPID");
			}else {
				appIdGet=info.metaData.getString("appId", "");
			}

			// Values must carry their name as a prefix, e.g. "appId:123" splits on ':' and stores
			// "123".
			if (appIdGet.startsWith("appId:")){
				infoModel.setAppId(appIdGet.split(":")[1]);
			}else {
				return null;
			}
			// Unlike appId, only "channelId" is checked without the colon, so "channelId:7" gives
			// "7".
			if (channelIdGet.startsWith("channelId")){
				infoModel.setChannelId(channelIdGet.split(":")[1]);
			}else {
				return null;
			}
			if (merchantIdGet.startsWith("merchantId")){
				infoModel.setMerchantId(merchantIdGet.split(":")[1]);
			}else {
				return null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return infoModel;
	}

	/**
	 * 获取存储路径
	 * @return
	 */
	public static String getSKCardPath(){
		// Returns the root of the device's external storage.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

    /**
     * 将一组参数构造成json格式字符串
     * @param map 参数列表[key/value]
     * @return json格式的数据
     */
    public static String mapToJsonArrayString(Map<String, Object> map){
	    // An empty map yields null rather than "[]".
	    if(map.isEmpty()){
		    return null;
	    }
	    JSONArray jsonArray=new JSONArray();
	    	//遍历map 
	    	 for (String key : map.keySet()) { 
	    		 JSONObject jsonObject=new JSONObject();
				try {
					jsonObject.put("key", key);
					// Values are turned into text by concatenation, so 5 becomes "5" and a null
					// value becomes "null"; e.g. {a=1} gives [{"key":"a","value":"1"}].
					jsonObject.put("value", map.get(key)+"");
					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}

	    	}
	    return  jsonArray.toString();
    }

	/**
	 * 将user的集合转化为json格式
	 * @param listUser
	 * @return
	 */
	public static String userToJsonArray(List<LogAccount> listUser){
		// Null or empty lists give null rather than an empty array.
		if (listUser==null||listUser.size()==0) {
			return  null;
		}
		JSONArray jsonArray=new JSONArray();
		for (LogAccount user : listUser) {
			JSONObject jsonObject=new JSONObject();
			try {
				// Each account becomes one object with username and password fields, in the list's
				// order.
				jsonObject.put("username",user.getUserName());
				jsonObject.put("password",user.getPassword());
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return  jsonArray.toString();
	}

	/**
	 * 将map集合转成json
	 * @param map
	 * @return
     */
	public static String mapToJson(Map<String,String> map){
		// An empty map produces "{}"; with org.json, putting a null value removes the key, so null
		// entries are left out.
		JSONObject jsonObject = new JSONObject();
		for (String key : map.keySet()) {
			try {
				jsonObject.put(key,map.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject.toString();
	}
    /**
     * 判断字符串是否为空
     * @param str 待判断的字符串
     * @return true 为空；false 非空
     */
    public static boolean isEmpty(String str){
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    } 
    
    /**
     * 显示默认
     */
    public static void showDefaultProgress(Activity activity){

		// A new dialog is created when none exists or the cached one belongs to another activity,
		// so a dialog is never shown on a stale activity.
		if (progressDialog==null || progressDialog.getOwnerActivity() != activity) {
			progressDialog=new ProgressDialog(activity);
			progressDialog.setOwnerActivity(activity);
		}
		progressDialog.show();
    }
    
    /**
     * 取消dialog
     */
    public static void dismissProgress(){
    	// Only a visible dialog is dismissed; calling this with nothing shown does nothing.
    	if (progressDialog!=null&&progressDialog.isShowing()) {
    		progressDialog.dismiss();
		}
    	
    }
    /**
     * 吐司提示
     * @param context
     * @param message
     */
	 public static void show(final Context context, final String message) {
		// The custom toast layout must contain a TextView with id userName, which receives the
		// message.
		View layout = LayoutInflater.from(context).inflate(R.layout.eldatia_wel_toast,null);

	    Toast toast = new Toast(context);
	    // Placed at the top centre, shifted 80 pixels down.
	    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,80);
	    toast.setDuration(Toast.LENGTH_LONG);
	    TextView mTextView = (TextView) layout.findViewById(R.id.userName);  
	    mTextView.setText(message);  
	    toast.setView(layout);
	    toast.show();
	}


	 /**
	  * Writes the session ID as a cookie for two domains, but only when a config is available from
	  * ConfigDataProvider.
	  */
	 public static void saveSession(Context context,String sessionId){
		 ConfigModel configModel = new ConfigDataProvider(context).getConfig();
		 if (configModel!=null) {
			 CookiesUtil.getInstance(context).setCookies("http://.sdktest.example",sessionId,".sdktest.example");
			 CookiesUtil.getInstance(context).setCookies("http://.sdk.example",sessionId,".sdk.example");
		 }
	 }
}
