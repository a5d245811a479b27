/*
 * Shows a borderless full-screen dialog with two lines of text passed to the constructor, and
 * leaves the background undimmed. The text is held in fields and applied to the two TextViews in
 * onCreate, once the layout exists.
 */
package com.example.u8x_ceqiang.seniorset;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;

public class ui_dlg_sel_info extends Dialog
{

	private Context mContext;
	private TextView tv1;
	private TextView tv2;
	private String m_strInfo1;
	private String m_strInfo2;


	public ui_dlg_sel_info(Context context, String strinfo1, String strinfo2)
	{

		super(context);
		mContext = context;
		m_strInfo1 = strinfo1;
		m_strInfo2 = strinfo2;
	}
	/**
	 * Leaves both text fields null, so onCreate passes null to the TextViews.
	 */
	public ui_dlg_sel_info(Context context)
	{
		super(context);
		mContext = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏显示
		setContentView(R.layout.ui_samp10_sel_info_dlg);
		super.onCreate(savedInstanceState);
		setWindowLayoutParam();

		tv1 = (TextView) findViewById(R.id.tv_info1);
		tv2 = (TextView) findViewById(R.id.tv_info2);
		tv1.setText(m_strInfo1);
		tv2.setText(m_strInfo2);
	}

	private void setWindowLayoutParam()
	{
		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		lp.dimAmount = 0.0f; // 背景不变暗
		getWindow().setAttributes(lp);
	}

}
