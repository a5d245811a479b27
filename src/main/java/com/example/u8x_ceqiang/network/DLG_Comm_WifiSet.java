/*
 * Collects the password for one selected network and reports the choice back through the handler
 * it was given. InitView shows the network name and prefills the password stored in NetManager
 * when that name matches the stored one. The confirm button rejects a blank password with an
 * alert. Otherwise it writes the trimmed password into the shared ClasWifiInfo and posts message 0
 * with it, while the cancel button posts message 1. Both buttons hide the keyboard first, and each
 * then dismisses unless the alert was shown.
 */
package com.example.u8x_ceqiang.network;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.browse.Dlg_Comm_MsgAlert10;

import hc.service.ClasWifiInfo;

public class DLG_Comm_WifiSet extends Dialog implements android.view.View.OnClickListener {

    private Context mContext = null;

    private Button m_bt_yes = null;
    private Button m_bt_no = null;
    private EditText m_et_wifi_pass = null;
    private EditText m_et_wifi_name = null;

    /**
     * Same object the caller selected; bt_yes writes the password into it, so the caller sees the
     * change.
     */
    ClasWifiInfo m_WifiInfo;

    /**
     * Handler of the owning connect dialog: what 0 means connect using msg.obj, what 1 means
     * disable its connect button.
     */
    Handler mwifiConHandler;
    /**
     * Kept so repeated blank-password taps don't stack another alert while one is still showing.
     */
    Dlg_Comm_MsgAlert10 m_UIAlertDialog;

    public DLG_Comm_WifiSet(Context context, ClasWifiInfo WifiInfo, Handler wifiConHandler) {
        super(context);
        mContext = context;
        m_WifiInfo = WifiInfo;
        mwifiConHandler = wifiConHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏窗口的标题和状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the keyboard hidden when the dialog opens and pans the window rather than resizing
        // it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 去除窗口标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dlg_wifidata);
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
     * @Description: 用所选WIFI的名称和已保存的密码填充控件展示
     */
    private void InitView() {
        m_et_wifi_name = (EditText) findViewById(R.id.et_Pro_name);
        if (m_et_wifi_name != null) {
            m_et_wifi_name.setText("" + m_WifiInfo.mStrWifiName);
        }

        m_et_wifi_pass = (EditText) findViewById(R.id.et_gj_name);
        if (m_et_wifi_pass != null) {
            String psw = "";
            // Only the network last saved through NetManager gets its password prefilled; any
            // other name leaves the field empty.
            if (m_WifiInfo.mStrWifiName.equals(NetManager.getInstance().getLocalWifiName()))
                psw = (NetManager.getInstance().getLocalWifiPwd());
            m_et_wifi_pass.setText("" + psw);
        }

        m_bt_yes = (Button) findViewById(R.id.bt_yes);
        if (m_bt_yes != null) {
            m_bt_yes.setOnClickListener(this);
        }
        m_bt_no = (Button) findViewById(R.id.bt_no);
        if (m_bt_no != null) {
            m_bt_no.setOnClickListener(this);
        }

        m_et_wifi_name.clearFocus();
        m_et_wifi_pass.clearFocus();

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

    /**
     * @param strPro
     * @return void
     * @Title: UiDialog
     * @Description: 弹出提示对话框
     */
    protected void UiDialog(String strPro) {
        // A new alert is built only when none exists or the previous one has closed.
        if (m_UIAlertDialog == null || !m_UIAlertDialog.isShowing()) {
            // 创建消息对话框实例
            m_UIAlertDialog = new Dlg_Comm_MsgAlert10(
                    mContext, mContext.getString(R.string.str_tips), strPro, false);
            m_UIAlertDialog.setCanceledOnTouchOutside(true);
            m_UIAlertDialog.show();

            m_UIAlertDialog.SetButtonYes(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    m_UIAlertDialog.dismiss();
                }
            });
        }

    }

    /**
     * @param v
     * @return void
     * @Title: closeInputMethod
     * @Description: 关闭输入法
     */
    private void closeInputMethod(EditText v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                mContext.INPUT_METHOD_SERVICE);
        // isActive() with no view asks whether any view is active in the input method; only then
        // is a hide requested for the window holding v.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
        }

    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        // The keyboard is hidden for both fields before either branch dismisses.
        closeInputMethod(m_et_wifi_name);
        closeInputMethod(m_et_wifi_pass);
        switch (id) {
            case R.id.bt_no:
                // 通知连接dialog将连接按钮置灰
                mwifiConHandler.sendEmptyMessage(1);
                dismiss();
                break;
            case R.id.bt_yes:
                // For example "  " trims to length 0, so the alert shows and this dialog stays
                // open; " abc " is sent as "abc".
                if (m_et_wifi_pass.getText().toString().trim().length() == 0) {
                    UiDialog(mContext.getString(R.string.password_no_empty));
                    break;
                }
                m_WifiInfo.mStrWiFiPassWord = m_et_wifi_pass.getText().toString().trim();

                // 通知连接dialog连接该WIFI
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = m_WifiInfo;
                mwifiConHandler.sendMessage(msg);
                dismiss();
                break;
        }

    }


}
