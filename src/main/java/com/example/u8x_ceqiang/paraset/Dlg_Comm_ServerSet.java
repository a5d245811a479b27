/*
 * A dialog for entering a server IP address and port, prefilled from shared preferences through
 * Base_App and saved back there on confirm. onCreate sets up the window, InitData loads the stored
 * or default address and port, and InitView fills the fields and wires three buttons to onClick.
 * The IP passes through ipJiaMi both when it is loaded and when it is saved, so the stored form
 * and the shown form differ only in the last part. The sure button validates address and port and
 * only then writes both values and closes the dialog, while the default button refills the fields
 * without saving.
 */
package com.example.u8x_ceqiang.paraset;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_NetParam;
import com.example.u8x_ceqiang.browse.Dlg_Comm_MsgAlert10;
import com.example.u8x_ceqiang.network.NetManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Dlg_Comm_ServerSet extends Dialog implements View.OnClickListener {
    private Context mContext = null;
    private Button m_bt_sure = null;
    private Button m_bt_cancel = null;

    public Dlg_Comm_ServerSet(Context context) {
        super(context);
        mContext = context;
    }

    public Dlg_Comm_ServerSet(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    private boolean m_bCancel = true;
    private TextView m_tv_moRen;
    private String m_strServerIp = "";
    private int m_nServerPort = 0;
    private String strWiFiName = "";
    private String strWiFiPwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, which is why the title and
        // fullscreen flags are set before the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dlg_common_serverset);

        super.onCreate(savedInstanceState);

        setWindowLayoutParam();

        InitData();

        InitView();
    }

    private void setWindowLayoutParam() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dim amount of 0 leaves whatever lies behind the dialog undimmed.
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
    }

    private void InitData() {
        // A missing or empty stored IP falls back to Bean_NetParam.strMoRenIp, which goes through
        // ipJiaMi the same way a stored value does.
        if (Base_App.getInstance().m_CQSharedPreUtil.getObject("NET_SERVER_IP") == null) {
            m_strServerIp = ipJiaMi(Bean_NetParam.strMoRenIp);
        } else if (Base_App.getInstance().m_CQSharedPreUtil.getObject("NET_SERVER_IP").equals("")) {
            m_strServerIp = ipJiaMi(Bean_NetParam.strMoRenIp);
        } else {
            m_strServerIp = ipJiaMi((String) Base_App.getInstance().m_CQSharedPreUtil.getObject("NET_SERVER_IP"));
        }

        // A stored port of 0 stands for the default port. When no port is stored at all,
        // m_nServerPort keeps its initial 0.
        if (Base_App.getInstance().m_CQSharedPreUtil.getObject("NET_SERVER_PORT") != null) {
            if ((Integer) Base_App.getInstance().m_CQSharedPreUtil.getObject("NET_SERVER_PORT") == 0) {
                m_nServerPort = Bean_NetParam.nMoRenPort;
            } else {
                m_nServerPort = (Integer) Base_App.getInstance().m_CQSharedPreUtil.getObject("NET_SERVER_PORT");
            }
        }

        // The WiFi name and password are copied only when they are not "-1". Otherwise both fields
        // stay empty strings.
        if (!NetManager.getInstance().getLocalWifiName().equals("-1")) {
            strWiFiName = NetManager.getInstance().getLocalWifiName();
        }
        if (!NetManager.getInstance().getLocalWifiPwd().equals("-1")) {
            strWiFiPwd = NetManager.getInstance().getLocalWifiPwd();
        }
    }

    private int nServerLastIpVal = 0;

    private String ipJiaMi(String strServerIp) {
        String[] strArrServerIp = strServerIp.split("\\.");
        if (strArrServerIp != null) {
            if (strArrServerIp.length > 1) {
                nServerLastIpVal = Integer.valueOf(strArrServerIp[strArrServerIp.length - 1]);
                if (nServerLastIpVal >= 128) {
                    nServerLastIpVal -= 128;
                } else {
                    nServerLastIpVal += 128;
                }

                strArrServerIp[strArrServerIp.length - 1] = String.valueOf(nServerLastIpVal);

                // The parts are joined again with dots, with none after the last part.
                strServerIp = "";
                for (int i = 0; i < strArrServerIp.length; i++) {
                    if (i != strArrServerIp.length - 1) {
                        strServerIp += strArrServerIp[i] + ".";
                    } else {
                        strServerIp += strArrServerIp[i];
                    }
                }

                System.out.print(strServerIp);
            }
        }
        return strServerIp;
    }

    private void InitView() {
        m_et_serverIp = (EditText) findViewById(R.id.et_serverIp);
        m_et_serverPort = (EditText) findViewById(R.id.et_serverPort);

        setText(m_strServerIp, m_nServerPort);

        m_tv_moRen = (TextView) findViewById(R.id.bt_moRen);
        m_tv_moRen.setOnClickListener(this);

        m_bt_sure = (Button) findViewById(R.id.bt_sure);
        m_bt_sure.setOnClickListener(this);

        m_bt_cancel = (Button) findViewById(R.id.bt_cancel);
        m_bt_cancel.setOnClickListener(this);
    }

    private TextView m_et_serverIp;
    private TextView m_et_serverPort;

    private void setText(String strServerIp, int nServerPort) {
        if (m_et_serverIp != null) {
            m_et_serverIp.setText(strServerIp);
        }
        if (m_et_serverPort != null) {
            m_et_serverPort.setText("" + nServerPort);
        }
    }

    public boolean isIpString(String addr) {
        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pat = Pattern.compile(rexp);

        Matcher mat = pat.matcher(addr);
        boolean ipAddress = mat.find();
        if (ipAddress) {
            String[] ips = addr.split("\\.");
            if (ips.length == 4) {
                try {
                    for (String ip : ips) {
                        if (Integer.parseInt(ip) < 0 || Integer.parseInt(ip) > 255) {
                            return false;
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } else {
            return ipAddress;
        }
    }

    private Dlg_Comm_MsgAlert10 mDlg_Comm_MsgAlert;

    public void alertDialog(String strPro) {
        // A new alert is built only if none is showing, so repeated errors do not stack dialogs.
        if (mDlg_Comm_MsgAlert == null || !mDlg_Comm_MsgAlert.isShowing()) {
            mDlg_Comm_MsgAlert = new Dlg_Comm_MsgAlert10(mContext, mContext.getString(R.string.str_tips), strPro, false);
            mDlg_Comm_MsgAlert.setCanceledOnTouchOutside(true);
            mDlg_Comm_MsgAlert.show();
            mDlg_Comm_MsgAlert.SetButtonYes(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mDlg_Comm_MsgAlert.dismiss();
                }
            });
        }
    }

    private void sureOp() {
        m_strServerIp = m_et_serverIp.getText().toString();
        String strServerPort = m_et_serverPort.getText().toString();
        // Checks run in order: empty fields, then IP format, then port range. Both values are
        // stored and the dialog closed only when all three pass.
        if (m_strServerIp.length() == 0 || strServerPort.length() == 0) {
            alertDialog(mContext.getString(R.string.server_no_empty));
        } else {
            if (!isIpString(m_strServerIp)) {
                alertDialog(mContext.getString(R.string.server_ip_error));
            } else {
                // The text is not limited to digits here, so a non-numeric port gets the range alert.
                try {
                    m_nServerPort = Integer.valueOf(m_et_serverPort.getText().toString());
                } catch (NumberFormatException e) {
                    m_nServerPort = -1;
                }
                // Ports from 0 to 65535 inclusive are accepted, so 0 passes.
                if (m_nServerPort < 0 || m_nServerPort > 65535) {
                    alertDialog(mContext.getString(R.string.server_port_value));
                } else {
                    // The IP is stored after going through ipJiaMi, so the same call in InitData
                    // on the next opening turns it back into the text typed here.
                    Base_App.getInstance().m_CQSharedPreUtil.setObject("NET_SERVER_IP", ipJiaMi(m_strServerIp));
                    Base_App.getInstance().m_CQSharedPreUtil.setObject("NET_SERVER_PORT", m_nServerPort);
                    dismiss();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a repeat count of 0 cancels the dialog. Every key, handled or not, returns
        // false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            cancel();
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_moRen:
                // Fills the fields with the defaults but saves nothing until the sure button is
                // pressed.
                setText(ipJiaMi(Bean_NetParam.strMoRenIp), Bean_NetParam.nMoRenPort);
                break;
            case R.id.bt_sure:
                // The soft keyboard is hidden using the button's window token before validating or
                // closing.
                hideInput(mContext, m_bt_sure);
                sureOp();
                break;
            case R.id.bt_cancel:
                hideInput(mContext, m_bt_cancel);
                dismiss();
                break;
            default:
                break;
        }
    }

    public void hideInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
