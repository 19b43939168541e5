/*
 * Checks SDK init. Init sends the app id and device id to /v/conf, saves the returned
 * configuration and leaves index.html and login.html in a folder named after the SDK version.
 * Further tests cover a second start whose index.html was deleted, meta-data without the expected
 * prefixes, a configuration request the server refuses, a failed page download, and zip entries
 * whose names lead out of the target folder.
 */
package com.eldatia.gamesdk;

import static org.junit.Assert.*;

import com.eldatia.gamesdk.api.DownloadHtmlApi;
import com.eldatia.gamesdk.data.ConfigDataProvider;
import com.eldatia.gamesdk.http.HtmlCache;
import com.eldatia.gamesdk.http.HttpClient;
import com.eldatia.gamesdk.manager.EldaTiaManager;
import com.eldatia.gamesdk.model.InitInfoModel;
import com.eldatia.gamesdk.util.SDKUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class InitTest extends SdkTestCase {

	private File pages() {
		// Resolves to the storage path plus HtmlCache.HTML_PATH plus the SDK version, for example
		// a folder ending in v01.01.004.
		return new File(SDKUtils.getSKCardPath() + HtmlCache.HTML_PATH + "/" + EldaTiaManager.getSDKVersion());
	}

	@Test
	public void initSavesConfigurationAndUnzipsPages() throws Exception {
		initSdk();
		// server.lastRequest returns the parameters of the most recent request to that path as a
		// map.
		assertEquals(APP_ID, server.lastRequest("/v/conf").get("appid"));
		assertEquals(DEVICE_ID, server.lastRequest("/v/conf").get("imei"));
		assertEquals("login.html", new ConfigDataProvider(context()).getConfig().getPageLogin());
		assertTrue(new File(pages(), "index.html").isFile());
		assertTrue(new File(pages(), "login.html").isFile());
	}

	@Test
	public void secondStartWithSamePageVersionUnzipsCachedPages() throws Exception {
		initSdk();
		// index.html is removed after the first start. The second start reports htmlversion "2"
		// and the file is back, which the test name credits to re-unzipping the cached archive.
		new File(pages(), "index.html").delete();
		calls.clear();
		initSdk();
		assertEquals("2", server.lastRequest("/v/conf").get("htmlversion"));
		assertTrue(new File(pages(), "index.html").isFile());
	}

	@Test
	public void badMetaDataFailsWithMinus2() {
		// An appId without the "appId:" prefix fails at once. initFail -2 is already the first
		// recorded call, with no waiting.
		setMetaData(APP_ID, "channelId:7", "merchantId:9");
		EldaTiaManager.init(activity, 0, initListener, loginListener);
		assertEquals("initFail -2", calls.get(0));
	}

	@Test
	public void metaDataKeepsTheValueAfterItsPrefix() {
		// The base meta-data carries "appId:1001", "channelId:7" and "merchantId:9", and
		// getMeteData returns just the part after each prefix.
		InitInfoModel model = SDKUtils.getMeteData(context());
		assertEquals(APP_ID, model.getAppId());
		assertEquals("7", model.getChannelId());
		assertEquals("9", model.getMerchantId());
		// A single field missing its prefix, here the channel, makes the whole parse return null.
		setMetaData("appId:" + APP_ID, "7", "merchantId:9");
		assertNull(SDKUtils.getMeteData(context()));
	}

	private void serve(String appId) throws Exception {
		server.stop();
		// A server built for another app id answers this game's /v/conf with status 1002.
		server = new com.eldatia.stubs.SdkServerStub(appId).start();
	}

	@Test
	public void refusedConfigurationFailsWithItsStatus() throws Exception {
		serve("another-game");
		EldaTiaManager.init(activity, 0, initListener, loginListener);
		awaitCall("initFail 1002");
		// A refused configuration leaves nothing saved.
		assertNull(new ConfigDataProvider(context()).getConfig());
		serve(APP_ID);
		initSdk();
		serve("another-game");
		EldaTiaManager.init(activity, 0, initListener, loginListener);
		// Once a good configuration is saved, a later refusal still fails with 1002. The await
		// counts two such failures.
		await(() -> calls.stream().filter("initFail 1002"::equals).count() == 2);
	}

	@Test
	public void failedDownloadFailsWithMinus3() throws Exception {
		// A download of a missing archive reports -3 through the listener handed to HtmlCache.
		HttpClient.request(new DownloadHtmlApi("http://files.example/missing.zip"), new HtmlCache(activity, initListener));
		awaitCall("initFail -3");
		calls.clear();
		// A directory sitting where the zip file belongs also makes init end in -3.
		new File(pages(), HtmlCache.hTML_ZIP_NAME).mkdirs();
		EldaTiaManager.init(activity, 0, initListener, loginListener);
		awaitCall("initFail -3");
	}

	@Test
	public void zipEntriesOutsideThePagesFolderAreSkipped() throws Exception {
		File dir = pages();
		dir.mkdirs();
		File zip = new File(dir, "evil.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("../../escaped.html"));
			out.write(1);
			out.putNextEntry(new ZipEntry("kept.html"));
			out.write(1);
		}
		// unZip is static and reports to the listener of the last constructed HtmlCache. That is
		// why initSuccess is the first recorded call afterwards.
		new HtmlCache(activity, initListener);
		HtmlCache.unZip(zip.getAbsolutePath(), dir.getAbsolutePath());
		assertTrue(new File(dir, "kept.html").isFile());
		assertFalse(new File(dir, "../../escaped.html").exists());
		assertEquals("initSuccess", calls.get(0));
	}
}
