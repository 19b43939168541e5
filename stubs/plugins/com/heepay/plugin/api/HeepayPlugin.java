package com.heepay.plugin.api;

import android.app.Activity;

/**
 * Stand-in for the Heepay (WeChat) payment plug-in, which can't be had here: it starts no payment.
 */
public class HeepayPlugin {

	public static void pay(Activity activity, String params) {
	}
}
