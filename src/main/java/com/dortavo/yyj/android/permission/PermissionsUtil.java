/*
 * Starts the permission request screen when any of the given permissions is still denied, and
 * tells the caller whether it did.
 */
package com.dortavo.yyj.android.permission;

import android.app.Activity;

/**
 * @describe 权限申请工具类
 * 
 */
public class PermissionsUtil {

	private static PermissionsChecker mPermissionsChecker;
	
	/**
	 * 第一步：判断权限权限申请
	 * <uses-permission android:name="android.permission.INTERNET" />
	 *  <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" /><!--可以写入SD卡  -->
	 *  <uses-permission android:name="android.permission.RECEIVE_BOOT_COMPLETED" /><!--开机启动的权限  -->
	 * <uses-permission android:name="android.permission.READ_PHONE_STATE" /><!-- 获得手机状态信息，比如IMEI等-->
	 * @param ctx
	 * @param permission  权限 <uses-permission/>中获取的权限字段
	 */
	public static boolean PermissionChecker(Activity ctx,String[] permission){
		boolean isLackPermission=false;
		mPermissionsChecker = new PermissionsChecker(ctx);
		try {
			if(mPermissionsChecker.lacksPermissions(permission)){
					isLackPermission = true;
					// Passes request code 876 and the whole array, including permissions that are
					// already granted.
					PermissionsActivity.startActivityForResult(ctx,876,permission);
				}
		} catch (Exception e) {
			// A failure is only printed. The flag keeps its value at that point, so it can be true
			// even if launching failed.
			e.printStackTrace();
		} 
		return isLackPermission;
	}
}
