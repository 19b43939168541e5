/*
 * Starts a UnionPay payment for one transaction number through UPPayAssistEx, using the Activity
 * given to the constructor. uppayAex shows a failure dialog when the number is empty. When the
 * plugin reports that it is missing or outdated, it asks the user whether to install it.
 */
package com.eldatia.gamesdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.unionpay.UPPayAssistEx;

public class UPPayMain {
	
	/* 订单号 */
	private String uTn = "";
	Activity activity = null;
	
	
	public UPPayMain(Activity activity, String tn) {
		this.activity = activity;
		this.uTn = tn;
	}

	/* 服务器URL */
	private static final String TN_URL_01 = "http://203.0.113.10:8080/sim/gettn";

	/* 接口状态 */
	private static final int PLUGIN_NOT_INSTALLED = -1;

	private static final int PLUGIN_NEED_UPGRADE = 2;

	private static final int PLUGIN_VALID = 0;
	private String mMode = "00";// 00 为生产环境，01 为测试环境
	
	public void uppayAex(){
		// An empty transaction number means no order was obtained, so no payment is started and
		// only the failure dialog appears.
		if (!uTn.equals("")) {
			Log.d("test", "start UPPayAssistEx tn :" + uTn);

			// 传入 activity 为上下文，tn 为交易标识，mMode 为环境
			int ret = UPPayAssistEx
					.startPay(activity, null, null, uTn, mMode);
			Log.d("test", "start UPPayAssistEx ret :" + ret);
			// -1 and 2 are the results for a missing plugin and a plugin that needs an upgrade.
			// Any other value is only logged.
			if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {// 未安装或需要升级控件
				Log.e("test"," plugin not found or need upgrade!!!");

				// 插件升级或未安装时，安全控件会返回code，先弹框来提示“安装/升级”，点击确定后开始安装
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("提示");
				// The "确定" (confirm) button is set as the negative button and calls
				// installUPPayPlugin. The positive "取消" (cancel) button only closes the dialog.
				builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 安装控件
								UPPayAssistEx.installUPPayPlugin(activity);

							}
						});

				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			Log.e("test", ret+"");
		} else {
			// 未能获取交易单号，提示失败原因

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示");
			builder.setMessage("获取订单失败");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();
		}
	}
}
