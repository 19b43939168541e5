/*
 * Lists six menu constants with no fields or behavior.
 */
package com.eldatia.gamesdk.manager;

public enum Menu {
	CENTER, PURSE, FORUM, PAYHISTORY, CUSTOMSERVER,STRATEGY
}
