/*
 * Builds a ConfigModel from a server configuration JSON string by copying named fields one by one.
 * Keys come from ConfigModleKey and are read with optString, so a missing key yields an empty
 * string and never fails the parse. The recharge-channel list is the only field read as an array.
 */
package com.eldatia.gamesdk.util;

import com.eldatia.gamesdk.model.ConfigModel;
import com.eldatia.gamesdk.model.ConfigModleKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据对象工厂类
 *
 */
public class JsonFactory {

	/**
	 * 解析 配置信息 数据
	 * @param jsonString
	 * @return
	 * @throws JSONException
	 */
	public static ConfigModel getConfigModelFromJSON(String jsonString) throws JSONException{
		// Throws JSONException if the text is not a well-formed JSON object; this is the only
		// place the method can fail.
		JSONObject jsonObject = new JSONObject(jsonString);
		ConfigModel model=new ConfigModel();
		// optString returns "" for an absent key and converts non-string values to text, so a
		// numeric status such as 1 is stored as "1".
		model.setStatus(jsonObject.optString(ConfigModleKey.STATUS));
		model.setForumServer(jsonObject.optString(ConfigModleKey.FORUM_SERVER));
		model.setHomEServer(jsonObject.optString(ConfigModleKey.HOME_SERVER));
		model.setHtmlUrl(jsonObject.optString(ConfigModleKey.HTML_URL));
		model.setHtmLVersion(jsonObject.optString(ConfigModleKey.HTML_VERSION));
		model.setPageCenter(jsonObject.optString(ConfigModleKey.PAGE_CENTER));
		model.setPageCustomerService(jsonObject.optString(ConfigModleKey.PAGE_CUSTOMER_SERVICE));
		model.setPageForum(jsonObject.optString(ConfigModleKey.PAGE_FORUM));
		model.setPageHome(jsonObject.optString(ConfigModleKey.PAGE_HOME));
		model.setPageLogin(jsonObject.optString(ConfigModleKey.PAGE_LOGIN));
		model.setPagePayCustom(jsonObject.optString(ConfigModleKey.PAGE_PAY_CUSTOM));
		model.setPagePayHistroy(jsonObject.optString(ConfigModleKey.PAGE_PAY_HISTROY));
		model.setPagePayNormal(jsonObject.optString(ConfigModleKey.PAGE_PAY_NORMAL));
		model.setPageUpdatePwd(jsonObject.optString(ConfigModleKey.PAGE_UPDATEPWD));

		// optJSONArray returns null when the key is missing or its value is not an array.
		JSONArray array=jsonObject.optJSONArray(ConfigModleKey.RECHARGE_CHANNEL_REMOVE);
		if (array!=null) {
			// The array is stored as its JSON text, e.g. ["a","b"], not as a list; if no array is
			// present the setter is never called and the field keeps the model's default.
			model.setRechargeChannelRemove(array.toString());
		}

		model.setSdkServer(jsonObject.optString(ConfigModleKey.SDK_SERVER));
		model.setSecurityServer(jsonObject.optString(ConfigModleKey.SECURITY_SERVER));
		model.setAppCurrencyname(jsonObject.optString(ConfigModleKey.APP_CURRENCYNAME));
		model.setAppCurrencyrate(jsonObject.optString(ConfigModleKey.APP_CURRENCYRATE));
		model.setPageActivity(jsonObject.optString(ConfigModleKey.PAGE_ACTIVITY));
		model.setSmsTemplates(jsonObject.optString(ConfigModleKey.SMS_TEMPLATES));
		model.setPageOtherlogin(jsonObject.optString(ConfigModleKey.PAGE_OTHERLOGIN));

		model.setPageFindpwd(jsonObject.optString(ConfigModleKey.PAGE_FINDPWD));
		model.setPageWallet(jsonObject.optString(ConfigModleKey.PAGE_WALLET));
		model.setPageSecurity(jsonObject.optString(ConfigModleKey.PAGE_SECURITY));
		model.setPageGuide(jsonObject.optString(ConfigModleKey.PAGE_GUIDE));
		model.setContact(jsonObject.optString(ConfigModleKey.CONTACT));
		model.setPageGift(jsonObject.optString(ConfigModleKey.PAGE_GIFT));
		model.setPageDiscuz(jsonObject.optString(ConfigModleKey.PAGE_DISCUZ));
		// Every field is set from the same single JSONObject, so the returned model reflects
		// exactly one parse of jsonString.
		return model;
	}	
}
