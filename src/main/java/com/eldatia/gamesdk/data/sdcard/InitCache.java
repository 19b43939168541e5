/*
 * Stores init records in i.data as one JSON object keyed by appId, each value holding appId,
 * channelId and merchantId. Every call rereads the whole file and addInitInfo rewrites it whole,
 * so there is no in-memory copy to go stale.
 */
package com.eldatia.gamesdk.data.sdcard;

import com.eldatia.gamesdk.data.InitOperation;
import com.eldatia.gamesdk.model.InitInfoModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化信息缓存，每个appId一条，以JSON保存在SD卡上
 */
public class InitCache implements InitOperation {
	private SDCardFile mFile = new SDCardFile("i.data");

	@Override
	public List<InitInfoModel> getInitList() {
		List<InitInfoModel> list = new ArrayList<InitInfoModel>();
		JSONObject all = readAll();
		Iterator<String> keys = all.keys();
		while (keys.hasNext()) {
			list.add(toModel(all.optJSONObject(keys.next())));
		}
		return list;
	}

	@Override
	public InitInfoModel getInitInfoModel(String appId) {
		JSONObject o = readAll().optJSONObject(appId);
		return o == null ? null : toModel(o);
	}

	private static InitInfoModel toModel(JSONObject o) {
		InitInfoModel model = new InitInfoModel();
		// UserCache.opt turns a missing key or a JSON null into a Java null.
		model.setAppId(UserCache.opt(o, "appId"));
		model.setChannelId(UserCache.opt(o, "channelId"));
		model.setMerchantId(UserCache.opt(o, "merchantId"));
		return model;
	}

	@Override
	public void addInitInfo(InitInfoModel im) {
		JSONObject all = readAll();
		// First write wins: an appId already present is never overwritten, so a changed channelId
		// or merchantId for it is not saved.
		if (all.has(im.getAppId())) {
			return;
		}
		try {
			JSONObject o = new JSONObject();
			o.put("appId", im.getAppId());
			o.put("channelId", im.getChannelId());
			o.put("merchantId", im.getMerchantId());
			all.put(im.getAppId(), o);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The file is rewritten even if the put failed; in that case it gets back its previous
		// contents.
		mFile.write(all.toString());
	}

	/**
	 * A missing or unparsable file reads as an empty object, so a corrupt file is replaced by the
	 * next add.
	 */
	private JSONObject readAll() {
		String text = mFile.read();
		try {
			return text == null ? new JSONObject() : new JSONObject(text);
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
