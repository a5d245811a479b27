/*
 * Shows a message dialog with a title, a message, a confirm button and an optional cancel button,
 * and reports which button was pressed to an OnCloseListener as a boolean. The four-argument
 * constructor supplies the texts and whether cancel is shown. The theme constructor leaves both
 * texts empty and cancel visible.
 */
package com.example.u8x_ceqiang.dlg;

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

public class Dlg_Alert extends Dialog {
	private Context mContext = null;
	private String  m_strTitle ="";
	private String  m_strMessage = "";
	private TextView m_tv_title = null;
	private TextView m_tv_message_value = null;
	private Button	 m_bt_yes = null;
	private Button   m_bt_cancel =null;
	private boolean  m_bCancel = true;

	private OnCloseListener listener;

	public Dlg_Alert(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	public Dlg_Alert(Context context,String strTitle,String strMessage,boolean bCancel) {
		super(context);
		mContext = context;
		m_strTitle = strTitle;
		m_strMessage = strMessage;
		m_bCancel = bCancel;
	}
	
	/**
	 * requestWindowFeature has to come before setContentView, since Android refuses window
	 * features once content is set.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dlg_act_mess);
		super.onCreate(savedInstanceState);

		setWindowLayoutParam();
		InitView();
		initListener();
	}
	
	private void setWindowLayoutParam(){
 	   WindowManager.LayoutParams lp = getWindow().getAttributes();
 	   // A dim amount of 0 leaves the screen behind the dialog undarkened.
 	   lp.dimAmount=0.0f; 
 	   getWindow().setAttributes(lp);
 	}
		
	private void InitView(){		 
		m_tv_title = (TextView) findViewById(R.id.tv_mess_title);
		if(m_tv_title != null){
			// The title is shown with one leading space.
			m_tv_title.setText(" "+ m_strTitle);
		} 

		m_tv_message_value = (TextView) findViewById(R.id.tv_mess_value);
		if(m_tv_message_value != null){
			m_tv_message_value.setText(""+ m_strMessage);
		} 
		
		this.m_bt_yes = (Button) findViewById(R.id.bt_mess_yes);
		this.m_bt_cancel = (Button) findViewById(R.id.bt_mess_cancel);
		
		if(this.m_bCancel){
			this.m_bt_cancel.setVisibility(View.VISIBLE);
		}else{
			this.m_bt_cancel.setVisibility(View.GONE);
		}

	}

	private void initListener() {
		// Neither button dismisses the dialog; the OnCloseListener must do that, and with no
		// listener set the buttons do nothing.
		this.m_bt_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(Dlg_Alert.this,true);
				}
			}
		});
		this.m_bt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(Dlg_Alert.this,false);
				}
			}
		});
	}
	
	/**
	 * Works only after onCreate has found the buttons. It replaces the listener installed in
	 * initListener, so the OnCloseListener is no longer called for that button.
	 */
	public void SetButtonYes(View.OnClickListener listener){
		this.m_bt_yes.setOnClickListener(listener);
	}
	
	public void SetButtonCancel(View.OnClickListener listener){
		this.m_bt_cancel.setOnClickListener(listener);
	}
	
	/**
	 * The back key cancels the dialog only on its first press and ignores auto-repeats; false is
	 * returned in every case.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
    	if ( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) ) { 
    		cancel();
    		return false;
	    }
    	return false;
	}
	
	public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
	
	public void setListener(OnCloseListener onCloseListener){
        listener=onCloseListener;
    }
}
