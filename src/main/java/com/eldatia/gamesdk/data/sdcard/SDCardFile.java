/*
 * Wraps one named file in an eldatia folder under the external storage path, and reads or writes
 * its whole content as UTF-8 text. I/O errors are printed and swallowed, so callers see only null
 * or no effect.
 */
package com.eldatia.gamesdk.data.sdcard;

import com.eldatia.gamesdk.util.SDKUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡上的缓存文件，放在页面目录旁边
 */
class SDCardFile {
	private static final String DIR = "/eldatia";

	private final File file;

	SDCardFile(String name) {
		// The path is fixed at construction, so a storage path that changes afterwards is not
		// picked up.
		file = new File(SDKUtils.getSKCardPath() + DIR, name);
	}

	/**
	 * @return 文件内容，没有文件时为null
	 */
	String read() {
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4 * 1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// Decoding happens only after the whole file is read, so a multi-byte character split
			// across two 4 KB reads stays intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// An I/O error returns null, the same as a missing file.
			return null;
		}
	}

	void write(String text) {
		// Creates the folder on first write; FileOutputStream truncates, so the old content is
		// fully replaced.
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
