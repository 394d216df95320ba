/*
 * Login screen. It checks the typed user id and password, then signs in through UserService off
 * the main thread using ProgressExecutor. On success it records the session, password and address
 * before opening the web screen. A second button opens the address screen. The activity registers
 * itself in MyApplication by weak reference, so it can later be finished by class.
 */
package com.dortavo.yyj.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dortavo.yyj.android.R;
import com.dortavo.yyj.android.application.MyApplication;
import com.dortavo.yyj.android.db.DBHelper;

import eb.android.AppParam;
import eb.android.ProgressExecutor;
import eb.client.ClientFactory;
import eb.client.LoginUser;
import eb.pub.Utils;
import eb.user.User;
import eb.user.UserService;

import java.lang.ref.WeakReference;

public class LoginActivity extends Activity {
	private EditText etUserid, etPassword;
	private Button btnLogin, btnAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Held weakly, so the application's list never keeps a closed screen alive.
		MyApplication.getInstances().addActivity(new WeakReference(this));
		// initView must run first, because the listeners are attached to the buttons it looks up.
		initView();
		initListener();
	}

	private void initView() {
		etUserid = (EditText) this.findViewById(R.id.et_userid);
		etPassword = (EditText) this.findViewById(R.id.et_password);
		btnLogin = (Button) this.findViewById(R.id.btn_login);
		btnAddress = (Button) this.findViewById(R.id.btn_address);
	}

	private void initListener() {
		btnAddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, UploadAddressActivity.class));
			}
		});

		btnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so input of only spaces counts as empty and is refused
				// before any server call.
				final String userid = etUserid.getText().toString().trim();
				final String password = etPassword.getText().toString().trim();
				if (Utils.isEmpty(userid)) {
					Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
					return;
				}
				if (Utils.isEmpty(password)) {
					Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
					return;
				}
				new ProgressExecutor<User>(LoginActivity.this, R.drawable.progress_bar_loading) {

					@Override
					public User execute() throws Exception {
						UserService service = ClientFactory.createService(UserService.class);
						return service.login(userid, password);
					}

					@Override
					public void doResult(User user) {
						// A rejection stops here, so nothing is stored and no screen is started.
						if (user == null) {
							Toast.makeText(LoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
							return;
						}
						// Set before the web screen starts, because its page bridge hands out the
						// token and user held in this static.
						LoginUser.user = new LoginUser(user);
						// commit writes synchronously, so the password is stored before the next
						// screen starts.
						getSharedPreferences("markpower", Context.MODE_PRIVATE).edit()
								.putString("password", password).commit();
						String address = AppParam.getInstance().getSpecAppUrl();
						// Adds a history row with the address in use, the time, the user id and
						// the password; the address screen lists these rows.
						DBHelper.getInstance(LoginActivity.this).saveAddress(address,
								System.currentTimeMillis(), userid, password);
						// The extras name the page to load and its title, plus the token and user
						// id that the page bridge hands out.
						Intent intent = new Intent(LoginActivity.this, HtmlMainActivity.class);
						intent.putExtra("url", address);
						intent.putExtra("title", "阅卷");
						intent.putExtra("token", user.getToken());
						intent.putExtra("userId", userid);
						startActivity(intent);
					}
				}.start();
			}
		});
	}
}
