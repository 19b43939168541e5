/*
 * Stores config strings as ConfigString rows through AbstractDao's reflective insert. saveConfig
 * wraps the string in a new ConfigString and inserts it, adding one row per call.
 */
package com.eldatia.gamesdk.data.dao;

import android.content.Context;

import com.eldatia.gamesdk.data.ConfigOperation;
import com.eldatia.gamesdk.model.ConfigModel;
import com.eldatia.gamesdk.model.ConfigString;

public class ConfigDao extends AbstractDao<ConfigString> implements ConfigOperation  {
  private String TABNAME=ConfigString.class.getSimpleName();
	public ConfigDao(Context mContext) {
		super(mContext);
		
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public void saveConfig(String configStrng) {
		ConfigString con=new ConfigString();
		con.setConfigString(configStrng);
		insertModel(con);
	}

	@Override
	public String getConfigString() {
		return null;
	}

	@Override
	public ConfigModel getConfigModel() {
		return null;
	}

}
