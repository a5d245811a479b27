/*
 * Shows an undimmed dialog with a title, a message and a yes button, plus a cancel button that is
 * shown or removed according to the flag passed to the four-argument constructor. Callers attach
 * click handlers after the dialog has been created.
 */
package com.example.u8x_ceqiang.collect;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;

/**
 * 自定义Dialog
 * 标题 内容 确定 取消
 */
public class UIDialog extends Dialog{
	private TextView m_tv_title=null;
	private TextView m_tv_message_value=null;
	private Button m_bt_yes=null;
	private Button m_bt_cancel=null;
	private Context mContext=null;

	private String m_strTitle="";
	private String m_strMessage="";
	private String m_strPath="";
	private boolean m_bCancel=true;//如果为true，显示取消按钮，否则隐藏

	/**
	 * 构造方法
	 *
	 * @param context
	 *            上下文对象
	 * @param theme
	 *            样式
	 */
	public UIDialog(Context context, int theme) {
		// With this constructor the title and message stay empty, and the cancel button stays
		// visible because m_bCancel defaults to true.
		super(context, theme);
		mContext=context;
	}

	/**
	 * Dialog 上下文对象 Title 消息内容
	 * 
	 * @param context
	 * @param strTitle
	 * @param strMessage
	 */
	public UIDialog(Context context, String strTitle, String strMessage, boolean bCancel) {
		super(context);
		// 将参数通过实例的方式传递进来
		this.mContext=context;
		this.m_strTitle=strTitle;
		this.m_strMessage=strMessage;
		this.m_bCancel=bCancel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so these calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.analyze_alert);
		super.onCreate(savedInstanceState);
		setWindowLayoutParam();
		InitView();
	}

	/**
	 * 设置对话框参数，使窗口背景不变暗
	 */
	private void setWindowLayoutParam() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.dimAmount = 0;
		getWindow().setAttributes(params);
	}

	/**
	 * 初始化 View
	 */
	private void InitView() {
		/*---Title---*/
		m_tv_title=findViewById(R.id.tv_title);
		if (m_tv_title !=null) {
			m_tv_title.setText(" "+m_strTitle);
		}

		/*---消息内容---*/
		m_tv_message_value = (TextView) findViewById(R.id.tv_message_value);
		if(m_tv_message_value !=null){
			m_tv_message_value.setText(""+m_strMessage);
		}

		/*---确定---*/
		m_bt_yes=findViewById(R.id.bt_yes);

		/*---取消---*/
		m_bt_cancel=findViewById(R.id.bt_cancel);
		if(m_bCancel){
			m_bt_cancel.setVisibility(View.VISIBLE);
		}
		else{
			// GONE removes the button from the layout so it takes no space, unlike INVISIBLE.
			m_bt_cancel.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置点击事件
	 * @param yesOnClick 当前点击的是确定
	 */
	public void SetButtonYes(android.view.View.OnClickListener yesOnClick) {
		// m_bt_yes is assigned in InitView, so this must be called after onCreate has run.
		m_bt_yes.setOnClickListener(yesOnClick);
	}

	/**
	 * 设置点击事件
	 * @param cancelOnClick 当前点击的是取消
	 */
	public void SetButtonCancel(android.view.View.OnClickListener cancelOnClick) {
		// A hidden button cannot be tapped, so this listener only matters when bCancel was true.
		m_bt_cancel.setOnClickListener(cancelOnClick);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key-down cancels; repeats from a held key are ignored, and returning
		// false leaves the event unconsumed.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){ 
			cancel();//点击 返回键 时  消失
		}
        return false;
	}
}
