/*
 * Shows a message dialog whose text is the given message followed by the file_shifou_fugai string.
 * The caller supplies the click handling for its buttons. The buttons are found in InitView during
 * onCreate, so the setters that attach listeners or change the all-select background work only
 * after show() has run. A first press of Back cancels it.
 */
package com.example.u8x_ceqiang.network;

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

public class Dlg_Comm_MsgAlert_File_FuGai extends Dialog {

    private Context mContext = null;
    private String m_strTitle = "";
    private String m_strMessage = "";
    private TextView m_tv_title = null;
    private TextView m_tv_message_value = null;
    private Button m_bt_yes = null;
    private Button m_bt_cancel = null;

    private Button m_bt_tiaoguo;
    private Button m_bt_fugai;

    private Button m_bt_all_select;

    /**
     * Leaves m_strMessage empty, so only the appended string is shown.
     */
    public Dlg_Comm_MsgAlert_File_FuGai(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Uses the default theme; strMessage becomes the start of the displayed text.
     */
    public Dlg_Comm_MsgAlert_File_FuGai(Context context, String strMessage) {
        super(context);
        mContext = context;
        m_strMessage = strMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dlg_common_msgalert_file_fugai);
        super.onCreate(savedInstanceState);
        setWindowLayoutParam(); // 如果不写这句，灰色背景无法去除
        InitView();
    }

    /**
     * @return void
     * @Title: setWindowLayoutParam
     * @Description: 设置窗口参数
     */
    private void setWindowLayoutParam() {
        // 修改灰色背景
        android.view.WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * @return void
     * @Title: InitView
     * @Description: 初始化view 控件
     */
    private void InitView() {
        m_tv_message_value = (TextView) findViewById(R.id.tv_message_value);
        if (m_tv_message_value != null) {
            // String concatenation turns a null message into the text "null" rather than throwing.
            m_tv_message_value.setText("" + m_strMessage + "" + mContext.getString(R.string.file_shifou_fugai));
        }

        // The public setters rely on these lookups; before onCreate the fields are null.
        m_bt_tiaoguo = (Button) findViewById(R.id.bt_tiaoguo);
        m_bt_fugai = (Button) findViewById(R.id.bt_fugai);

        m_bt_all_select = (Button) findViewById(R.id.bt_all_select);

    }

    /**
     * @param listener
     * @return void
     * @Title: SetButtonTiaoGuo
     * @Description: 跳过按钮
     */
    public void SetButtonTiaoGuo(View.OnClickListener listener) {
        // Needs show() to have run first, since m_bt_tiaoguo is assigned in InitView.
        m_bt_tiaoguo.setOnClickListener(listener);
    }

    /**
     * @param listener
     * @return void
     * @Title: SetButtonFuGai
     * @Description: 覆盖按钮
     */
    public void SetButtonFuGai(View.OnClickListener listener) {
        // Same precondition as SetButtonTiaoGuo: m_bt_fugai exists only after onCreate.
        m_bt_fugai.setOnClickListener(listener);
    }

    public void setBtAllSelectBg(boolean bAllSelect) {
        // Needs show() to have run, since m_bt_all_select is assigned in InitView.
        if (bAllSelect) {
            m_bt_all_select.setBackgroundResource(R.drawable.btn_bkcolor_yellow);
        } else {
            m_bt_all_select.setBackgroundResource(R.drawable.btn_bkcolor_grey);
        }
    }

    /**
     * @param listener
     * @return void
     * @Title: setButtonAllSelect
     */
    public void setButtonAllSelect(View.OnClickListener listener) {
        // Guarded, so a call made before show() attaches nothing.
        if (m_bt_all_select != null) {
            m_bt_all_select.setOnClickListener(listener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //后退键关闭对话框
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            cancel();
            return false;
        }
        return false;
    }

}
