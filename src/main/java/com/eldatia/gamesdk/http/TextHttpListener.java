/*
 * Adapts the byte-level IHttpListener to text: response bodies are decoded as UTF-8 and passed to
 * the subclass's onSuccess(String), a failure shows a short toast with its message, and
 * startRequest does nothing. The context serves the toasts and getContext.
 */
package com.eldatia.gamesdk.http;

import android.content.Context;
import android.widget.Toast;

import com.eldatia.gamesdk.api.AbstractApi;

import java.nio.charset.StandardCharsets;

/**
 * 以文本方式处理返回结果
 */
public abstract class TextHttpListener implements IHttpListener {
	private Context mContext;

	public TextHttpListener(Context context) {
		mContext = context;
	}

	public abstract void onSuccess(String text);

	@Override
	public void onSuccess(byte[] data) {
		onSuccess(new String(data, StandardCharsets.UTF_8));
	}

	@Override
	public void onFail(String text) {
		Toast.makeText(mContext, "网络请求失败：" + text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void startRequest(AbstractApi api) {
	}

	@Override
	public Context getContext() {
		return mContext;
	}
}
