package com.unionpay;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the UnionPay payment plug-in, which can't be had here. The plug-in is never
 * installed: every payment answers "not installed" and installing does nothing.
 */
public class UPPayAssistEx {
	private static final int PLUGIN_NOT_INSTALLED = -1;

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		return PLUGIN_NOT_INSTALLED;
	}

	public static void installUPPayPlugin(Context context) {
	}
}
