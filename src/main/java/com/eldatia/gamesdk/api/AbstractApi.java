/*
 * Base for request descriptions. A subclass supplies a path and an HTTP method, and its own
 * non-static fields become the request parameters, read by reflection and named exactly as the
 * fields.
 */
package com.eldatia.gamesdk.api;

import com.eldatia.gamesdk.http.HttpMethed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 接口基类：子类的参数都放在自己声明的字段中
 */
public abstract class AbstractApi {

	/**
	 * SDK服务器地址，初始化时换成配置信息中的sdkServer
	 */
	public static String BASE_URL = "http://sdk.example";

	protected abstract String getPath();

	public abstract HttpMethed getMethed();

	public String getApiUrl() {
		// BASE_URL is read on each call, so a later change of it also affects api objects that
		// were built earlier.
		return BASE_URL + getPath();
	}

	/**
	 * @return 子类中有值的字段，作为请求参数
	 */
	public List<BasicNameValuePair> getRequestParams() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Only fields declared by the concrete class are read, not inherited ones; null fields are
		// skipped, so an unset value sends no parameter at all.
		for (Field f : getClass().getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			try {
				f.setAccessible(true);
				Object value = f.get(this);
				if (value != null) {
					params.add(new BasicNameValuePair(f.getName(), value.toString()));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return params;
	}
}
