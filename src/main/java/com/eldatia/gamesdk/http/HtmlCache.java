/*
 * Takes a downloaded HTML zip, stores it under the versioned eldatia/a directory, unpacks it there
 * and reports the outcome to an InitListener. onSuccess writes the bytes to b.zip, records their
 * length in e.data, then unzips. hasDownloaded later counts the zip as complete only if its size
 * still equals that record. The listener and the downloading flag are static, so all instances
 * share them, and the most recently constructed listener receives every callback.
 */
package com.eldatia.gamesdk.http;

import android.content.Context;
import android.widget.Toast;

import com.eldatia.gamesdk.api.AbstractApi;
import com.eldatia.gamesdk.listener.InitListener;
import com.eldatia.gamesdk.util.SDKLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HtmlCache extends DownLoadToSDCard {
	private Context mContext;
	private static InitListener initListener;
	private static String TAG = "HtmlCache";
	public static String HTML_PATH = "/eldatia/a";
	public static String hTML_ZIP_NAME = "b.zip";
	public static String LHENTH_FILE_NAME = "e.data";
	private static boolean isDownloading = false;

	public HtmlCache(Context context, InitListener mListener) {
		mContext = context;
		initListener = mListener;
	}

	private File createHtmlZipFile() {
		File dir = createDir(HTML_PATH);
		if (dir != null) {
			dir = new File(dir.getAbsolutePath() + "/" + hTML_ZIP_NAME);
			return dir;
		} else {
			return null;
		}
	}

	/**
	 * Reports through the static listener: initSuccess once all entries are processed, or
	 * initFail("-3") on any IOException.
	 */
	public static void unZip(String sZipPathFile, String mDestPath) {
		// The trailing slash lets each entry name be appended directly to the destination path.
		if (!mDestPath.endsWith("/")) {
			mDestPath = mDestPath + "/";
		}
		byte[] buf = new byte[4 * 1024];
		int readedBytes = 0;
		try {
			ZipInputStream in = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(sZipPathFile)));
			// Any entry whose canonical path falls outside this prefix, such as one named "../x",
			// is skipped rather than written.
			String destCanonical = new File(mDestPath).getCanonicalPath() + File.separator;
			ZipEntry zipentry;
			while ((zipentry = in.getNextEntry()) != null) {
				File file = new File(mDestPath + zipentry.getName());
				// 跳过解压到目标目录之外的条目
				if (!file.getCanonicalPath().startsWith(destCanonical)) {
					in.closeEntry();
					continue;
				}
				if (!zipentry.isDirectory()) {
					File parent = file.getParentFile();
					if (!parent.exists()) {
						parent.mkdirs();
					}
					FileOutputStream out = new FileOutputStream(file);
					// Copies the current entry in 4 KB chunks; read returns -1 at the end of each
					// entry, not at the end of the archive.
					while ((readedBytes = in.read(buf)) > 0) {
						out.write(buf, 0, readedBytes);
					}
					out.close();

				} else {
					file.mkdirs();
				}
				in.closeEntry();
			}
			in.close();
			initListener.initSuccess();
			
		} catch (IOException e) {
			e.printStackTrace();
			initListener.initFail("-3");

		}
		

	}

	@Override
	public void onFail(String text) {
		isDownloading = false;
		initListener.initFail("-3");
		Toast.makeText(mContext, "下载失败html。。。", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(byte[] data) {
		// Clearing the flag first leaves it false even if writing or unzipping fails below.
		isDownloading = false;
		long start = System.currentTimeMillis();
		SDKLog.d(TAG, "start readZip:" + start);
		File zipFile = createHtmlZipFile();
		if (zipFile != null) {
			try {
				OutputStream oStream = new FileOutputStream(zipFile);
				oStream.write(data);
				oStream.flush();
				oStream.close();
				// The length is recorded before unzipping so that validate can later compare it
				// with the zip on disk.
				codeLength(zipFile.length());
				// Unzipping into the zip's own directory puts the HTML files next to b.zip and
				// e.data.
				unZip(zipFile.getAbsolutePath(), zipFile.getParent());
				long end = System.currentTimeMillis();
				SDKLog.e(TAG, "readZip time: " + (end - start));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				initListener.initFail("-3");
			} catch (IOException e) {
				e.printStackTrace();
				initListener.initFail("-3");
			}

		}
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public void startRequest(AbstractApi api) {
		isDownloading = true;
	}

	public static boolean isDownLoading() {
		return isDownloading;
	}

	public boolean hasDownloaded() {
		File zipFile = createHtmlZipFile();
		if (zipFile.exists()) {
			return validate();
		} else {
			return false;
		}
	}

	/**
	 * Returns null when b.zip does not exist.
	 */
	public File getZip() {
		File f = createHtmlZipFile();
		if (!f.exists()) {
			f = null;
		}
		return f;
	}

	private void codeLength(long length) {
		File f = new File(createDir(HTML_PATH).getAbsolutePath() + "/"
				+ LHENTH_FILE_NAME);
		try {
			OutputStream os = new FileOutputStream(f);
			Writer writer = new OutputStreamWriter(os);
			BufferedWriter bw = new BufferedWriter(writer);
			// Stored as decimal text; for example, a 2048-byte zip writes "2048".
			bw.write(length + "");
			bw.flush();
			bw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Compares the first line of e.data with the zip's current size as text, and returns false
	 * when e.data is missing.
	 */
	public boolean validate() {
		File file = new File(createDir(HTML_PATH).getAbsolutePath() + "/"
				+ LHENTH_FILE_NAME);
		try {
			InputStream in = new FileInputStream(file);
			Reader reader = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(reader);
			StringBuilder sb = new StringBuilder();
			String temp = br.readLine();
			br.close();
			if (temp.equals(createHtmlZipFile().length() + ""))
				return true;
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

}
