/*
 * Permission screen. The caller starts it with permission names, and it asks the system for them
 * at once. When all are granted it finishes with PERMISSIONS_GRANTED as the result code. Otherwise
 * it shows a dialog that either opens the app's system settings page or finishes with
 * PERMISSIONS_DENIED.
 */
package com.dortavo.yyj.android.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class PermissionsActivity extends Activity {
	public static final int PERMISSIONS_GRANTED = 0; // 权限授权
	public static final int PERMISSIONS_DENIED = 1; // 权限拒绝
	private static final String EXTRA_PERMISSIONS = "com.dortavo.yyj.android.permission.extra_permission";
	private static final int PERMISSION_REQUEST_CODE = 0;

	/**
	 * The caller's requestCode comes back with the result, while the system permission request
	 * always uses PERMISSION_REQUEST_CODE.
	 */
	public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
		Intent intent = new Intent(activity, PermissionsActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), PERMISSION_REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// grantResults is index-aligned with permissions. For example, two names with results
		// [granted, denied] leave only the second in missing, and the dialog lists it.
		List<String> missing = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				missing.add(permissions[i]);
			}
		}
		if (missing.isEmpty()) {
			setResult(PERMISSIONS_GRANTED);
			finish();
		} else {
			showMissingPermissionDialog(missing);
		}
	}

	// 缺少权限时, 提示打开设置
	private void showMissingPermissionDialog(List<String> missing) {
		final MyDialog dialog = new MyDialog(this);
		dialog.setType(MyDialog.SURE_TYPE);
		dialog.setTitle("帮助");
		dialog.setMessage("当前应用缺少必要权限：" + missing + "\n请点击\"设置\"-\"权限\"打开所需权限。");
		dialog.setYesOnclickListener("设置", new MyDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				// Going to settings sets no result and leaves this screen open.
				dialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(intent);
			}
		});
		dialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				dialog.dismiss();
				setResult(PERMISSIONS_DENIED);
				finish();
			}
		});
		dialog.show();
	}
}
