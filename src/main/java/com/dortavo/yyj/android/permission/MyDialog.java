/*
 * A custom dialog with three panels in one content view: a confirm panel with yes and no buttons,
 * a message panel with a close icon, and a toast-like panel. onCreate shows one panel and hides
 * the others according to type. Title, message, button texts and listeners are plain fields, and
 * onCreate copies them into the views only once. They and setType therefore have to be set before
 * the dialog is first shown. A tap on a panel's background goes to the blank listener, or to the
 * no listener when no blank listener is set.
 */
package com.dortavo.yyj.android.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavo.yyj.android.R;

public class MyDialog extends AlertDialog {

	private String titleStr;
	private String messageStr;
	private String yesStr, noStr;
	private TextView titleTv, messageTv;
	private onNoOnclickListener noOnclickListener;
	private onYesOnclickListener yesOnclickListener;
	private onBlankOnClickListener blankOnClickListener;
	public interface onBlankOnClickListener {
		void onBlankClick();

	}
	// 普通dialog，默认开始是这种
	public static int SURE_TYPE = 0;

	private Button yes,no;

	private LinearLayout llSureDialog;

	private ImageView ivClose;
	// 系统提示
	public static int MSG_TYPE = 1;

	private FrameLayout flMsgDialog;

	private TextView msgTitle;

	private TextView msgMessage;
	//Toast dialog
	public static int TOAST_TYPE = 2;

	private FrameLayout flToastDialog;

	private TextView tvToastMsg;
	// 标识弹出dialog的类型
	private int type = 0;

	public MyDialog(Context context) {
		super(context, R.style.MyDialog);
	}
	public void setBlankOnClickListener(onBlankOnClickListener blankOnClickListener) {
		this.blankOnClickListener = blankOnClickListener;
	}
	public interface onNoOnclickListener {
		public void onNoClick();
	}

	public interface onYesOnclickListener {
		public void onYesClick();
	}

	// 设置取消监听事件,如果传null，则用布局中的默认文字
	public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
		// A null text keeps the label from the layout. The listener is replaced even when it is
		// null, and then the button does nothing.
		if (str != null) {
			noStr = str;
		}
		this.noOnclickListener = onNoOnclickListener;
	}

	// 设置确认监听事件,如果传null，则用布局中的默认文字
	public void setYesOnclickListener(String str,
			onYesOnclickListener onYesOnclickListener) {
		if (str != null) {
			yesStr = str;
		}
		this.yesOnclickListener = onYesOnclickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog_layouts);
		// Touching outside the dialog cancels it without calling any of the listeners set here.
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
		// Stretches the window to full width after the content view is set; the height follows the
		// content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llSureDialog = (LinearLayout) findViewById(R.id.ll_sure_dialog);
		flMsgDialog = (FrameLayout) findViewById(R.id.fl_msg_dialog);
		flToastDialog = (FrameLayout) findViewById(R.id.fl_toast_dialog2);
		
		// Any type other than SURE_TYPE or TOAST_TYPE falls through to the message panel.
		if(getType()==SURE_TYPE){
			
			llSureDialog.setVisibility(View.VISIBLE);
			flMsgDialog.setVisibility(View.GONE);
			flToastDialog.setVisibility(View.GONE);
			initView();
			initData();
			initEvent();
		}else if(getType()==TOAST_TYPE) {
			llSureDialog.setVisibility(View.GONE);
			flMsgDialog.setVisibility(View.GONE);
			flToastDialog.setVisibility(View.VISIBLE);
			toastInitView();
			toastInitData();
			toastInitEvent();
		}else{
			llSureDialog.setVisibility(View.GONE);
			flMsgDialog.setVisibility(View.VISIBLE);
			flToastDialog.setVisibility(View.GONE);
			msgInitView();
			msgInitData();
			msgInitEvent();
		}

	}

	private void initEvent() {
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
		llSureDialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(blankOnClickListener!=null){
					blankOnClickListener.onBlankClick();
				}else if(noOnclickListener!=null){
					noOnclickListener.onNoClick();
				}
			}
		});
	}

	private void initData() {
		// With no title, the title view is removed from the layout (GONE) rather than left empty.
		if (titleStr != null) {
			titleTv.setText(titleStr);
			titleTv.setVisibility( View.VISIBLE);
		}else{
			titleTv.setVisibility(View.GONE);
		}
		if (messageStr != null) {
			messageTv.setText(messageStr);
			messageTv.setVisibility( View.VISIBLE);
		}else{
			messageTv.setVisibility(View.GONE);
		}
		if(yesStr != null){
			yes.setText(yesStr);
		}
		if(noStr != null){
			no.setText(noStr);
		}
	}

	private void initView() {
		yes =  (Button) findViewById(R.id.yes);
		no =  (Button) findViewById(R.id.no);
		titleTv =  (TextView) findViewById(R.id.title);
		messageTv =  (TextView) findViewById(R.id.message);
	}

	private void msgInitEvent() {
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
		flMsgDialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(blankOnClickListener!=null){
					blankOnClickListener.onBlankClick();
				}else if(noOnclickListener!=null){
					noOnclickListener.onNoClick();
				}
			}
		});
	}

	private void msgInitData() {
		// Unlike the confirm panel, a null title or message here keeps the layout's own text, and
		// the views stay visible.
		if (titleStr != null) {
			msgTitle.setText(titleStr);
		}
		if(messageStr != null){
			msgMessage.setText(messageStr);
		}
	}

	private void msgInitView() {
		msgTitle =  (TextView) findViewById(R.id.msg_title);
		msgMessage =  (TextView) findViewById(R.id.msg_message);
		ivClose =  (ImageView) findViewById(R.id.msg_close);
	}
	
	
	private void toastInitEvent() {
		flToastDialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(blankOnClickListener!=null){
					blankOnClickListener.onBlankClick();
				}else if(noOnclickListener!=null){
					noOnclickListener.onNoClick();
				}
			}
		});
	}

	private void toastInitData() {
		if(messageStr != null){
			tvToastMsg.setText(messageStr);
		}
	}

	private void toastInitView() {
		tvToastMsg =  (TextView) findViewById(R.id.toast_message);
	}

	/**
	 * Overloads AlertDialog's setTitle for String arguments only. It stores the text for onCreate
	 * and does not change the views of a dialog that has already been created.
	 */
	public void setTitle(String str) {
		titleStr = str;
	}

	public void setMessage(String str) {
		messageStr = str;
	}
	
	

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * titleTv is looked up only for SURE_TYPE, so for other types, or before the dialog is
	 * created, this does nothing.
	 */
	public void hideTitle(){
		if(titleTv != null){
			titleTv.setVisibility(View.GONE);
		}
	}
	public void showTitle(){
		if(titleTv != null){
			titleTv.setVisibility(View.VISIBLE);
		}
	}
}
