/*
 * Keeps saved login accounts as LogAccount rows and lists them ordered by lastLogin, newest first.
 */
package com.eldatia.gamesdk.data.dao;

import android.content.Context;

import com.eldatia.gamesdk.data.UserOperation;
import com.eldatia.gamesdk.model.LogAccount;

import java.util.List;

public class UserCashDao extends AbstractDao<LogAccount> implements
		UserOperation {
	private String TABNAME = LogAccount.class.getSimpleName().toUpperCase();

	public UserCashDao(Context mContext) {
		super(mContext);
	}

	@Override
	public String getTableName() {
		return TABNAME;
	}

	@Override
	public void saveAcount(LogAccount account) {
		// Removing any row with the same user name first makes a save replace the old entry rather
		// than add a duplicate.
		deleteAccount(account.getUserName());
		insertModel(account);
	}

	@Override
	public void deleteAccount(String username) {
		mDb.delete(getTableName(), "userName=?", new String[] { username });
	}

	@Override
	public List<LogAccount> getAccountList() {
		String sql = "select * from " + TABNAME + " order by lastLogin desc";
		return getList(LogAccount.class, sql, null);
	}

}
