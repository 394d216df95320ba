/*
 * Builds a new three-item array of settings menu labels on every call.
 */
package com.dortavo.yyj.android.application;

public class MyConstants {
	
	public static String[] getSettingMenu() {
		String[] menu = new String[] { "更换题组", "修改密码","安全退出"};
		return menu;
	}
}
