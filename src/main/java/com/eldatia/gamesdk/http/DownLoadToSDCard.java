/*
 * Base download listener that gives subclasses a directory for each SDK version under the storage
 * path.
 */
package com.eldatia.gamesdk.http;

import com.eldatia.gamesdk.manager.EldaTiaManager;
import com.eldatia.gamesdk.util.SDKLog;
import com.eldatia.gamesdk.util.SDKUtils;

import java.io.File;

public abstract class DownLoadToSDCard implements IHttpListener {
	private static final String tag = "DownLoadToSDCard";

	/**
	 * 创建sdcard路径
	 * @param path
	 * @return
	 */
	protected File createDir(String path) {
		File F = null;
		if (path == null) {
			SDKLog.i(tag, "The path is null.Can't create dir");
		} else {
			String basePathString = SDKUtils.getSKCardPath();
			if (basePathString != null) {
				// Builds base/path/version; for example, HTML_PATH gives
				// <storage>/eldatia/a/<version>. Returns null when path is null or no storage path
				// is available.
				F = new File(basePathString + "/" + path + "/"
						+ EldaTiaManager.getSDKVersion());
				if (!F.exists()) {
					F.mkdirs();
				}
			}
		}

		return F;
	}

	
}
