package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Payeco payment plug-in, which can't be had here. It takes the order from
 * "upPay.Req" and answers unpaid: it sends the action named by "Broadcast" with "upPay.Rsp"
 * holding a result whose respCode is not "0000", then finishes.
 */
public class PayecoPluginLoadingActivity extends Activity {
	private static final String RESP_NOT_PAID = "9999";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		JSONObject rsp = new JSONObject();
		try {
			rsp.put("respCode", RESP_NOT_PAID);
			rsp.put("respDesc", "payment plug-in not available");
			rsp.put("req", request.getStringExtra("upPay.Req"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent result = new Intent(request.getStringExtra("Broadcast"));
		result.putExtra("upPay.Rsp", rsp.toString());
		sendBroadcast(result);
		finish();
	}
}
