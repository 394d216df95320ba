/*
 * Lets the logged-in user change their password. The update button checks the three fields in
 * order and stops at the first problem, showing one toast. It then compares the old entry with the
 * password cached under "password" in the "markpower" preferences, and only after all checks pass
 * does it start the server call through a ProgressExecutor. A nonzero result from changePassword
 * overwrites the cached password and closes the screen. A zero result shows a failure toast and
 * leaves the screen open for another try.
 */
package com.dortavo.yyj.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dortavo.yyj.android.R;
import com.dortavo.yyj.android.application.ClientExitApplication;

import eb.android.ProgressExecutor;
import eb.client.ClientFactory;
import eb.client.ClientLoginUser;
import eb.pub.Utils;
import eb.user.UserService;

public class UpdatePassword extends Activity{
	private ImageButton ibtnBack;
	private Button btnUpdate;
	private EditText etOldPw,etNewPw,etNewPw2;
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		// Registers with the shared activity list, so an exit call from another screen can also
		// finish this one.
		ClientExitApplication.getInstance().addActivity(this);
		// Must be opened before initListener runs, because the update handler both reads and
		// writes the cached "password" key through this field.
		sp = getSharedPreferences("markpower", Context.MODE_PRIVATE);
		initView();
		initListener();
	}

	private void initView() {
		ibtnBack = (ImageButton) this.findViewById(R.id.ibtn_pw_Back);
		btnUpdate = (Button) this.findViewById(R.id.btn_validate_pw);
		etOldPw = (EditText) this.findViewById(R.id.etOld_Pw);
		etNewPw = (EditText) this.findViewById(R.id.etNew_Pw);
		etNewPw2 = (EditText) this.findViewById(R.id.etNew_Pw_validate);
		
	}

	private void initListener() {
		ibtnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnUpdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null when no password was cached. oldPw is non-empty by the time it is compared,
				// so equals then returns false and the wrong-old-password toast is shown.
				final String correctOldpw = sp.getString("password", null);
				// Values are trimmed, so leading and trailing spaces are never part of the
				// password that is compared or sent.
				final String oldPw = etOldPw.getText().toString().trim();
				final String newPw = etNewPw.getText().toString().trim();
				String newPw2 = etNewPw2.getText().toString().trim();
				if (Utils.isEmpty(oldPw)) {
					Toast.makeText(UpdatePassword.this, "请输入旧密码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (Utils.isEmpty(newPw)) {
					Toast.makeText(UpdatePassword.this, "请输入新密码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (Utils.isEmpty(newPw2)) {
					Toast.makeText(UpdatePassword.this, "请输入确认新密码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!newPw.equals(newPw2)) {
					Toast.makeText(UpdatePassword.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				// The old password is checked only against the local cache, before any network
				// call is made.
				if (!oldPw.equals(correctOldpw)) {
					Toast.makeText(UpdatePassword.this, "旧密码输入错误", Toast.LENGTH_SHORT).show();
					return;
				}
				ProgressExecutor<Integer> updatePassword=new ProgressExecutor<Integer>(UpdatePassword.this,R.drawable.progress_bar_loading) {
					
					@Override
					public Integer execute() throws Exception {
						UserService service=ClientFactory.createService(UserService.class);
						// The returned Integer is passed to doResult, where only 0 counts as
						// failure.
						return service.changePassword(ClientLoginUser.getUserid(), oldPw, newPw);
					}
					
					@Override
					public void doResult(Integer result) {
						// Any nonzero value, including a negative one, takes the success branch.
						if(result==0)
							Toast.makeText(UpdatePassword.this, "修改密码失败", Toast.LENGTH_SHORT).show();
						else {
							// Keeps the cache in step with the server, so the next change is
							// compared against the new password.
							sp.edit().putString("password", newPw).commit();
							Toast.makeText(UpdatePassword.this, "修改密码成功", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				};
				updatePassword.start();
			}
		});
	}
}
