package com.dortavo.yyj.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavo.yyj.android.R;
import com.dortavo.yyj.android.db.DBHelper;
import com.dortavo.yyj.android.utils.BCCoverUtil;

import eb.android.AppParam;
import eb.android.DialogUtils;
import eb.pub.Utils;

import java.util.List;
import java.util.Map;

public class UploadAddressActivity extends Activity {
	private EditText etAddress;
	private Button btnSure;
	private Button btnBack;
	private TextView tvTitle;
	private ListView lvHistory;
	private DBHelper dbHelper;
	private String userid="";
	private String pwd="";
	/**
	 * Loaded once in initData and read directly by HistoryAdapter, so any removal must change this
	 * list and then call notifyDataSetChanged.
	 */
	private List<Map<String, Object>> list;
	private HistoryAdapter mAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_address);
		initView();
		// Must follow initView, since it fills lvHistory and etAddress.
		initData();
		initListener();
	}

	private void initView() {
		etAddress = (EditText) findViewById(R.id.et_address);
		btnSure = (Button) findViewById(R.id.btn_update_address);
		lvHistory = (ListView) findViewById(R.id.lv_address_history);
		btnBack = (Button) findViewById(R.id.ib_top_back);
		tvTitle = (TextView) findViewById(R.id.tv_top_title);
		tvTitle.setText("修改应用地址");
	}

	private void initData() {
		// 修改地址面板的历史记录查询
		dbHelper = DBHelper.getInstance(this);
		list = dbHelper.queryAddress(); 
		mAdapter = new HistoryAdapter();
		lvHistory.setAdapter(mAdapter);
		// 地址缺省值
		if (Utils.isEmpty(AppParam.getInstance().getSpecAppUrl())) {
			etAddress.setText("http://");
		}else{
			etAddress.setText(AppParam.getInstance().getSpecAppUrl());
		}
	}

	private void initListener() {
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String url = etAddress.getText().toString().trim();
				url = BCCoverUtil.QBchange(url);
				// Strips every space, including inner ones, from the value QBchange returns.
				url = url.replace(" ", "");
				
				if (!url.contains("http://") && !url.contains("https://")) {
					url = "http://" + url;
				}
				
				Log.i("push","阅卷地址：" + url);
				
				// Set in memory before save, so the new value stays in AppParam even when save
				// throws and only the error toast is shown.
				AppParam.getInstance().setSpecAppUrl(url);
				try {
					AppParam.getInstance().save();
					
					Toast.makeText(UploadAddressActivity.this, "修改成", Toast.LENGTH_SHORT).show();
					// Hides the keyboard before finish so it does not stay up over the previous
					// screen.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etAddress.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					finish();
				} catch (Exception e) {
					DialogUtils.showLongToast(UploadAddressActivity.this,
							"异常: " + e.getMessage());
				}

			}
		});

		lvHistory.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// The position indexes the same list the adapter shows, so the tapped row and the
				// map match. Each row needs non-null "name", "password" and "mc" values, because
				// toString is called on each one.
				Map<String, Object> map = list.get(i);
				userid = map.get("name").toString();
				pwd = map.get("password").toString();
				etAddress.setText(map.get("mc").toString());
			}
		});

		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Adapter over the outer list field; item ids are simply positions.
	 */
	private final class HistoryAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public HistoryAdapter() {
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder viewHolder;
			// A row view is inflated only when none is recycled. Its ViewHolder is kept in the
			// view's tag, so a reused view only has its text and listener bound again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pomenu_delete_item,
						null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
				viewHolder.groupItem = (TextView) convertView
						.findViewById(R.id.tv_address);
				viewHolder.btnDelete = (Button) convertView
						.findViewById(R.id.btn_delete_address);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Map<String, Object> map = list.get(position);
			final String mc = map.get("mc").toString();
			// Each row needs non-null "mc" and "sj" values. Together they identify the database
			// row to delete.
			final String sj = map.get("sj").toString();
			viewHolder.groupItem.setText(mc);
			// The listener is replaced on every bind, so a recycled view always deletes the row it
			// currently shows.
			viewHolder.btnDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					dbHelper.deleteAddress(mc, sj); 
					// Later rows shift down by one. notifyDataSetChanged rebinds the visible rows,
					// so their listeners pick up the new positions.
					list.remove(position);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		private final class ViewHolder {
			TextView groupItem;
			Button btnDelete;
		}
	}

}
