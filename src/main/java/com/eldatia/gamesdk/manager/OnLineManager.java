/*
 * Reports the logged-in user's presence to the server at a fixed interval while a session exists.
 * run sends an OnlineApi request built from init data, the device's imei and imsi, the area and
 * location held in EldaTiaManager and the user fields in userMap. It then posts itself again on
 * the given Handler, so a single post starts a repeating loop. When userMap is empty, run neither
 * reports nor reschedules, which ends the loop until something posts it again.
 */
package com.eldatia.gamesdk.manager;

import android.content.Context;
import android.os.Handler;

import com.eldatia.gamesdk.api.AbstractApi;
import com.eldatia.gamesdk.api.OnlineApi;
import com.eldatia.gamesdk.data.InitProvider;
import com.eldatia.gamesdk.http.HttpClient;
import com.eldatia.gamesdk.http.TextHttpListener;
import com.eldatia.gamesdk.model.InitInfoModel;
import com.eldatia.gamesdk.util.PhoneInformation;
import com.eldatia.gamesdk.util.SDKLog;
import com.eldatia.gamesdk.util.SDKUtils;

public class OnLineManager  implements Runnable {

	private Context mContext;
	private Handler mHandler;
	
	public OnLineManager(Context mContext,Handler handler) {
		this.mContext = mContext;
		this.mHandler = handler;
	}

		public void onLine() {
			OnlineApi onLineApi = new OnlineApi();
			InitProvider provider = new InitProvider(mContext);

			InitInfoModel infoModel = provider.getDataByKey(SDKUtils.getMeteData(mContext).getAppId());
			PhoneInformation phoneInfo = new PhoneInformation(mContext);

			onLineApi.setAppid(infoModel.getAppId());
			onLineApi.setChannelid(infoModel.getChannelId());
			onLineApi.setCpareaid(EldaTiaManager.cpArea);
			onLineApi.setImei(phoneInfo.getDeviceCode());
			onLineApi.setImsi(phoneInfo.getImsi());
			onLineApi.setLocation(EldaTiaManager.location);
			onLineApi.setMerchantid(infoModel.getMerchantId());
			// userMap is read each time a report runs, so a later login is picked up on the next
			// cycle.
			onLineApi.setSessionid(EldaTiaManager.userMap.get("sessionid"));
			onLineApi.setUid(EldaTiaManager.userMap.get("uid"));
			onLineApi.setUsername(EldaTiaManager.userMap.get("username"));
			onLineApi.setLogintime(EldaTiaManager.userMap.get("logintime"));

			HttpClient.request(onLineApi, new TextHttpListener(mContext) {

				@Override
				public void onSuccess(String resultString) {
					// The response is only logged, and its content does not affect scheduling.
					SDKLog.e("onLine", resultString);
				}

				// Overridden with an empty body, replacing the TextHttpListener behavior at the
				// start of the request.
				@Override
				public void startRequest(AbstractApi api) {

				}

			});

		}

	@Override
	public void run() {
		if(EldaTiaManager.userMap.size() > 0)
		{
		onLine();
		
		// report again in 20 minutes
		mHandler.postDelayed(this, 1200000);
		}
	}

}
