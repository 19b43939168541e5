/*
 * Keeps saved accounts in u.data as a JSON array of objects with userName, password, option,
 * bindStatus and lastLogin. Each public operation reads the whole array into LogAccount objects,
 * changes the list and writes it all back, so nothing is held between calls. Saving removes every
 * entry with the same name before appending, which keeps names unique.
 */
package com.eldatia.gamesdk.data.sdcard;

import com.eldatia.gamesdk.data.UserOperation;
import com.eldatia.gamesdk.model.LogAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号缓存，以JSON保存在SD卡上
 */
public class UserCache implements UserOperation {
	private SDCardFile mFile = new SDCardFile("u.data");

	@Override
	public void saveAcount(LogAccount account) {
		List<LogAccount> list = readAll();
		// The whole entry is replaced rather than merged, so the saved object supplies every
		// field; e.g. a null lastLogin erases the stored time.
		remove(list, account.getUserName());
		list.add(account);
		writeAll(list);
	}

	@Override
	public void deleteAccount(String userName) {
		List<LogAccount> list = readAll();
		remove(list, userName);
		writeAll(list);
	}

	/**
	 * @return 最近登录的排在前面，没有帐号时为null
	 */
	@Override
	public List<LogAccount> getAccountList() {
		List<LogAccount> list = readAll();
		// Callers get null, not an empty list, when the file is missing, empty or unparsable.
		if (list.isEmpty()) {
			return null;
		}
		Collections.sort(list, new Comparator<LogAccount>() {
			@Override
			public int compare(LogAccount a, LogAccount b) {
				// Arguments are swapped for descending order; an account without lastLogin counts
				// as 0, e.g. times 200, null, 100 sort as 200, 100, null.
				return Long.compare(time(b), time(a));
			}
		});
		return list;
	}

	/**
	 * 取消帐号的自动登录，帐号保留
	 */
	public void cancelAutoLogin(String userName) {
		List<LogAccount> list = readAll();
		LogAccount account = getAccountByLogNameFromList(list, userName);
		if (account != null) {
			// Only the first match is changed, which is enough while names stay unique; the
			// password and other fields remain.
			account.setOption("0");
			writeAll(list);
		}
	}

	public LogAccount getAccountByLogNameFromList(List<LogAccount> list, String userName) {
		if (list != null) {
			for (LogAccount account : list) {
				// Exact, case-sensitive match; entries with a null name are skipped, and a null
				// userName matches nothing.
				if (account.getUserName() != null && account.getUserName().equals(userName)) {
					return account;
				}
			}
		}
		return null;
	}

	private static long time(LogAccount account) {
		return account.getLastLogin() == null ? 0 : account.getLastLogin();
	}

	private void remove(List<LogAccount> list, String userName) {
		LogAccount account;
		// Repeats the lookup, each pass from the start, until no entry has that name, so
		// duplicates left in an older file are all dropped.
		while ((account = getAccountByLogNameFromList(list, userName)) != null) {
			list.remove(account);
		}
	}

	private List<LogAccount> readAll() {
		List<LogAccount> list = new ArrayList<LogAccount>();
		String text = mFile.read();
		if (text == null) {
			return list;
		}
		try {
			// An entry that fails to parse ends the loop; the accounts read before it are kept,
			// and the rest are lost on the next write.
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				LogAccount account = new LogAccount();
				account.setUserName(opt(o, "userName"));
				account.setPassword(opt(o, "password"));
				account.setOption(opt(o, "option"));
				account.setBindStatus(opt(o, "bindStatus"));
				// isNull is also true for a missing key, so an absent lastLogin reads as null.
				account.setLastLogin(o.isNull("lastLogin") ? null : o.getLong("lastLogin"));
				list.add(account);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private void writeAll(List<LogAccount> list) {
		JSONArray array = new JSONArray();
		try {
			for (LogAccount account : list) {
				JSONObject o = new JSONObject();
				o.put("userName", account.getUserName());
				o.put("password", account.getPassword());
				o.put("option", account.getOption());
				o.put("bindStatus", account.getBindStatus());
				// Putting a null value removes the key, which readAll then reads back as null.
				o.put("lastLogin", account.getLastLogin());
				array.put(o);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mFile.write(array.toString());
	}

	static String opt(JSONObject o, String key) {
		// A missing key and a JSON null both give null; any other value becomes text through
		// optString, e.g. the number 5 becomes "5".
		return o.isNull(key) ? null : o.optString(key);
	}
}
