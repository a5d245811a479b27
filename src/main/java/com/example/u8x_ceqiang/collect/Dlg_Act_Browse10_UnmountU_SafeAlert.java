/*
 * Full-screen, undimmed alert with a title, a message, a yes button and an optional cancel button,
 * filled from the strings given to the constructor. The buttons are looked up in onCreate, so
 * SetButtonYes and SetButtonCancel must be called after show(). The theme constructor leaves the
 * title and message empty and keeps the cancel button visible.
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

public class Dlg_Act_Browse10_UnmountU_SafeAlert extends Dialog
{

	private Context mContext = null;
	private String m_strTitle = "";
	private String m_strMessage = "";
	private String m_strPath = "";
	private TextView m_tv_title = null;
	private TextView m_tv_message_value = null;
	private Button m_bt_yes = null;
	private Button m_bt_cancel = null;
	private boolean m_bCancel = true;

	public Dlg_Act_Browse10_UnmountU_SafeAlert(Context context, int theme)
	{
		super(context, theme);
		mContext = context;
	}

	public Dlg_Act_Browse10_UnmountU_SafeAlert(Context context, String strTitle, String strMessage, boolean bCancel)
	{
		super(context);
		mContext = context;
		m_strTitle = strTitle;
		m_strMessage = strMessage;
		m_bCancel = bCancel;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dlg_act_browse10_unmountu_safealert);
		super.onCreate(savedInstanceState);

		setWindowLayoutParam();

		InitView();

	}

	private void setWindowLayoutParam()
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.0f;
		getWindow().setAttributes(lp);
	}

	private void InitView()
	{
		m_tv_title = (TextView) findViewById(R.id.tv_title);
		if (m_tv_title != null)
		{
			// The title is shown with a leading space.
			m_tv_title.setText(" " + m_strTitle);
		}

		m_tv_message_value = (TextView) findViewById(R.id.tv_message_value);
		if (m_tv_message_value != null)
		{
			m_tv_message_value.setText("" + m_strMessage);
		}

		m_bt_yes = (Button) findViewById(R.id.bt_yes);
		m_bt_cancel = (Button) findViewById(R.id.bt_cancel);

		// GONE rather than INVISIBLE, so a hidden cancel button takes no space in the layout.
		if (m_bCancel)
		{
			m_bt_cancel.setVisibility(View.VISIBLE);
		}
		else
		{
			m_bt_cancel.setVisibility(View.GONE);
		}
	}

	public void SetButtonYes(android.view.View.OnClickListener listener)
	{
		m_bt_yes.setOnClickListener(listener);
	}

	public void SetButtonCancel(android.view.View.OnClickListener listener)
	{
		m_bt_cancel.setOnClickListener(listener);
	}

	/**
	 * The first press of the back key cancels the alert and repeats are ignored; the method
	 * returns false in every case.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			cancel();
			return false;
		}
		return false;
	}
}
