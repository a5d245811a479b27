/*
 * A yes/cancel message dialog that shows a title and message using layout dlg_common_msgalert10.
 * onCreate sets up the window first (no title bar, fullscreen, no dimming), and then InitView
 * fills in the texts and shows or hides the cancel button based on the constructor flag.
 * SetButtonYes and SetButtonCancel use the button fields that InitView assigns. So they only work
 * after onCreate has run, for example after show(); before that the fields are still null. A first
 * press of the back key cancels the dialog.
 */
package com.example.u8x_ceqiang.browse;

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

public class Dlg_Comm_MsgAlert10 extends Dialog
{
    private Context mContext = null;
    private String m_strTitle = "";
    private String m_strMessage = "";
    private TextView m_tv_title = null;
    private TextView m_tv_message_value = null;
    private Button m_bt_yes = null;
    private Button m_bt_cancel = null;
    private boolean m_bCancel = true;

    /**
     * With this constructor the title and message stay "" and the cancel button stays visible,
     * because m_bCancel keeps its default of true.
     */
    public Dlg_Comm_MsgAlert10(Context context, int theme)
    {
        super(context, theme);
        mContext = context;
    }

    public Dlg_Comm_MsgAlert10(Context context, String strTitle, String strMessage, boolean bCancel)
    {
        super(context);
        this.mContext = context;
        this.m_strTitle = strTitle;
        this.m_strMessage = strMessage;
        this.m_bCancel = bCancel;
    }

    // ====================================================================================
    // 函数名：  onCreate
    // ====================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must run before setContentView, or the platform throws an
        // AndroidRuntimeException. setWindowLayoutParam and InitView come last because they need
        // the created window and the inflated views.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉titlebar,必须在本方法终，在super之前调用
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //必须在setContentView()之前调用,用于消除状态栏的显示
        setContentView(R.layout.dlg_common_msgalert10);
        super.onCreate(savedInstanceState);
        setWindowLayoutParam();
        InitView();
    }

    // ====================================================================================
    // 函数名：  setWindowLayoutParam
    // ====================================================================================
    private void setWindowLayoutParam()
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dim amount of 0.0 leaves whatever is behind the dialog undarkened.
        lp.dimAmount = 0.0F; // 透明背景
        getWindow().setAttributes(lp);
    }

    // ====================================================================================
    // 函数名：  InitView
    //
    // 功能：  初始化dialog显示
    // ====================================================================================

    private void InitView()
    {
        m_tv_title = (TextView) findViewById(R.id.tv_title);
        if (m_tv_title != null)
        {
            // String concatenation turns a null title into the text " null" instead of throwing.
            m_tv_title.setText(" " + m_strTitle);
        }
        m_tv_message_value = (TextView) findViewById(R.id.tv_message_value);
        if (m_tv_message_value != null)
        {
            m_tv_message_value.setText("" + m_strMessage);
        }
        m_bt_yes = (Button) findViewById(R.id.bt_yes);
        m_bt_cancel = (Button) findViewById(R.id.bt_cancel);
        // Unlike the text views, the buttons are not null-checked, so the layout must contain
        // bt_cancel and bt_yes.
        if (m_bCancel)
        {
            m_bt_cancel.setVisibility(View.VISIBLE);
        }
        else
        {
            m_bt_cancel.setVisibility(View.GONE);
        }
    }


    public void SetButtonYes(View.OnClickListener listener)
    {
        // A yes listener does not dismiss the dialog by itself; the listener must call dismiss()
        // if that is wanted.
        m_bt_yes.setOnClickListener(listener);
    }

    public void SetButtonCancel(View.OnClickListener listener)
    {
        m_bt_cancel.setOnClickListener(listener);
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event)
    {
        // Only the first key-down of a back press cancels the dialog; auto-repeat events are
        // skipped. Cancelling dismisses the dialog and fires any cancel listener. The method
        // returns false for every key, so no event is reported as consumed.
        if (KeyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
            this.cancel();
            return false;
        }
        else
        {
            return false;
        }
    }
}
