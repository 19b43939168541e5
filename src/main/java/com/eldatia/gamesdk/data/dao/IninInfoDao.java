/*
 * Keeps InitInfoModel records in the table named after the upper-cased class name, and looks
 * records up by appId.
 */
package com.eldatia.gamesdk.data.dao;

import android.content.Context;

import com.eldatia.gamesdk.data.InitOperation;
import com.eldatia.gamesdk.model.InitInfoModel;

import java.util.List;

public class IninInfoDao extends AbstractDao<InitInfoModel> implements
		InitOperation {
	private String TABLENAME = InitInfoModel.class.getSimpleName()
			.toUpperCase();

	public IninInfoDao(Context context) {
		super(context);
	}

	@Override
	public String getTableName() {
		return TABLENAME;
	}

	@Override
	public void addInitInfo(InitInfoModel im) {
		// Inserts only when no row has this appId. An existing record is kept unchanged, so a
		// second call with the same appId but different fields has no effect.
		if (getInitInfoModel(im.getAppId()) == null) {
			this.insertModel(im);
		}
	}

	@Override
	public List<InitInfoModel> getInitList() {
		String sql = "select * from " + TABLENAME;
		return getList(InitInfoModel.class, sql, null);
	}

	@Override
	public InitInfoModel getInitInfoModel(String appId) {
		// appId is bound as a query argument rather than joined into the SQL text.
		String sql = "select * from " + TABLENAME + " where appId=?";
		return getSigleModelByKey(InitInfoModel.class, sql,
				new String[] { appId });

	}

}
