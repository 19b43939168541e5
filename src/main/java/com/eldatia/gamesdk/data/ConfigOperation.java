/*
 * Contract for storing a config string and reading it back either raw or as a ConfigModel.
 */
package com.eldatia.gamesdk.data;

import com.eldatia.gamesdk.model.ConfigModel;

public interface ConfigOperation  {
	void saveConfig(String configStrng);
	String getConfigString();
	ConfigModel getConfigModel();
}
