package com.eldatia.gamesdk.data;

import com.eldatia.gamesdk.model.LogAccount;

import java.util.List;

/**
 * 用户模块
 *
 */
public interface UserOperation{
	/**
	 * 存入帐号
	 * @param account
	 */
  void saveAcount(LogAccount account);
  /**
   * 删除某个帐号的信息
   * @param userName
   */
  void deleteAccount(String userName);
  /**
   * 
   * @return 获取本地所有的帐号列表
   */
  List<LogAccount> getAccountList();
}
