/*
 * Checks runtime permissions through ContextCompat, either as a yes/no over a set or as the list
 * of permissions still denied.
 */
package com.dortavo.yyj.android.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import eb.pub.Utils;

import java.util.ArrayList;
import java.util.List;

public class PermissionsChecker {
 
    private final Context mContext;
 
    public PermissionsChecker(Context context) {
        // Keeps the application context, so the checker holds no reference to the passed activity.
        mContext = context.getApplicationContext();
    }
 
    // 判断权限集合
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; an empty argument list gives false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }
 
    // 判断是否缺少权限
    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
    
 // 判断权限集合
    public String[] lacksPartPermissions(String... permissions) {
    	List<String> lackPermission = new ArrayList<String>();
       for (String permission : permissions) {
          if (lacksPermission(permission)) {
        	  lackPermission.add(permission);
          }
      }
      // Stays null, not an empty array, unless Utils.isEmpty reports missing entries; the returned
      // array keeps the input order.
      String[] permission  = null;
      if(!Utils.isEmpty(lackPermission)) {
    	  int size = lackPermission.size();
    	  permission = new String[size];
    	  permission = lackPermission.toArray(permission);
      }
      return permission;
  }
}
