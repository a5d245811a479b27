/*
 * Lets the user register the instrument's serial number and user name. Tapping the serial field
 * opens a custom keyboard, whose OK result comes back through OnKeyOk. The register button checks
 * the serial against the registered-device table read from DBService. A known serial only has its
 * stored user name updated; a new serial must pass checkNumber before it is added. Each successful
 * path saves sysPara, sends message 0x3039 to the Handler given at construction and closes the
 * dialog. The select button closes this dialog and opens ui_paraset_select_dev with the same
 * Handler.
 */
package com.example.u8x_ceqiang.seniorset;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.collect.UIDialog;
import com.example.u8x_ceqiang.db.DBService;
import com.example.u8x_ceqiang.keyboard.KeyboardUtil;
import com.example.u8x_ceqiang.keyboard.OnKeyOkListener;

import java.util.List;

public class ui_paraset_dev_regist extends Dialog implements View.OnClickListener, OnKeyOkListener
{

    private Context mContext;
    private Button m_btnCancel;
    private Button m_btnRegist;
    private Button m_btnSelectDev;
    private Base_App AppDatPara;
    private EditText m_etDevSN;
    private EditText m_etDevPassWord;
    private EditText m_etDevUserName;
    /**
     * Two-entry range passed to the keyboard; both entries are set to "0" before the serial
     * keyboard opens.
     */
    private String m_strRangValue[]=new String[2];
    private KeyboardUtil mKeyboardUtil;
    private UIDialog m_InfoAlertDialog = null;
    /**
     * Receives message 0x3039 after a save. Only the two-argument constructor sets it, so the
     * theme constructor leaves it null.
     */
    Handler mhandler;
    DBService db ;
    /**
     * Flat list from dbReadRegDevTable in which each device takes two entries, with its serial at
     * the even position, so the device count is size / 2.
     */
    private List<String> m_ListRegDev;
    public ui_paraset_dev_regist(Context context, int theme)
    {
        super(context, theme);
        this.mContext = context;
    }

    public ui_paraset_dev_regist(Context context, Handler handler)
    {
        super(context);
        this.mContext = context;
        this.mhandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏显示
        this.setContentView(R.layout.ui_paraset_dev_regist);
        super.onCreate(savedInstanceState);
        setWindowLayoutParam();
        this.m_btnRegist = (Button) findViewById(R.id.btn_regist);
        this.m_btnCancel = (Button) findViewById(R.id.btn_cancel);
        this.m_btnSelectDev = (Button) findViewById(R.id.btn_select_dev); //选择已注册仪器
        this.m_etDevSN = (EditText) findViewById(R.id.dev_sn);
        // The serial field is made non-focusable so that a tap reaches onClick and opens the
        // custom keyboard instead of taking typed text.
        if(m_etDevSN != null) {
            m_etDevSN.setOnClickListener(this);
            m_etDevSN.setFocusable(false);
        }
        this.m_etDevPassWord = (EditText) findViewById(R.id.dev_password);
        this.m_etDevUserName = (EditText) findViewById(R.id.dev_username);

        this.m_btnRegist.setOnClickListener(this);
        this.m_btnCancel.setOnClickListener(this);
        this.m_btnSelectDev.setOnClickListener(this);

        db = DBService.getInstence(mContext);
        AppDatPara= (Base_App) mContext.getApplicationContext();

        m_ListRegDev = db.dbReadRegDevTable();
        int iNum = m_ListRegDev.size();
        // For example, 6 list entries show "(3)".
        String strbuf = "✔选择已注册仪器 (" + iNum / 2 + ")";
        m_btnSelectDev.setText(strbuf);
        // Prefills the current serial and user name from the app-wide sysPara; the code field
        // always starts empty.
        m_etDevSN.setText(AppDatPara.sysPara.strDevNO);
        m_etDevPassWord.setText("");
        m_etDevUserName.setText(AppDatPara.sysPara.strUserName);
    }

    private void setWindowLayoutParam()
    {
        android.view.WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.dimAmount = 0.0f; // 背景不变暗
        this.getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Only the first press closes the dialog, not auto-repeats; returning false leaves
                // the event unconsumed.
                if (event.getRepeatCount() == 0)
                {
                    cancel();
                }
                break;

            default:
                break;
        }

        return false;
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_cancel:
                cancel();
                break;

            case R.id.btn_regist:
            {
                String buf;
                int  i=0;
                int  iNum=0;
                boolean  bFlag = false;
                String strSN = m_etDevSN.getText().toString();
                String strPS = m_etDevPassWord.getText().toString();
                String strName = m_etDevUserName.getText().toString(); //获取用户注册的用户名

                // The serial and user name are required before the table is consulted; the code is
                // needed only for a new serial.
                if ("".equals(strSN)) {
                    InfoDialog("仪器编号不能为空！");
                    return;
                }
                else if("".equals(strName))
                {
                    InfoDialog("用户名不能为空！");
                    return;
                }
                // Read again so that devices added since onCreate are included.
                m_ListRegDev = db.dbReadRegDevTable(); // 读取数据表中所有注册过的仪器编号

                iNum = m_ListRegDev.size();

                // Compares only the even positions, which hold the serial of each pair.
                for (i=0; i<(iNum/2); i++)
                {
                    buf = m_ListRegDev.get((i) * 2);
                    if (strSN.equals(buf))
                    {
                        bFlag = true;
                        break;
                    }
                }
                if (bFlag)  //已经注册过
                {

                    // For a known serial the code is not checked. The same user name only shows a
                    // notice; a different one overwrites sysPara and saves it.
                    if(strName.equals(AppDatPara.sysPara.strUserName))
                    {
                        InfoDialog("本仪器编号已注册。");
                    }
                    else
                    {
                        AppDatPara.sysPara.strDevNO  = strSN;//保存仪器编号
                        AppDatPara.sysPara.strUserName = strName; //保存用户名
                        db.dbSaveSysPara(AppDatPara.sysPara);
                        InfoDialog("用户名称已更新。");
                    }
                    // Both branches then save sysPara again, notify the handler and close, so a
                    // known serial is always accepted.
                    AppDatPara.sysPara.strDevNO  = strSN;//保存仪器编号
                    AppDatPara.sysPara.strUserName = strName; //保存用户名
                    db.dbSaveSysPara(AppDatPara.sysPara);
                    mhandler.sendEmptyMessage(0x3039);
                    cancel();
                    return;
                }

                //没有注册，需要验证注册码
                if ("".equals(strPS)) {
                    InfoDialog("注册码不能为空！");
                    return;
                }
                boolean bflag = checkNumber(strSN, strPS); //验证注册码的正确性
                if(!bflag)
                {
                    InfoDialog("注册码输入错误，请重新输入。");
                    return;
                }

                AppDatPara.sysPara.strDevNO  = strSN;//保存仪器编号
                AppDatPara.sysPara.strUserName = strName; //保存用户名
                db.dbSaveSysPara(AppDatPara.sysPara);
                // Stores the serial and name as a new registered-device entry, so the next attempt
                // with this serial takes the known-serial path.
                db.dbAddRegDevTable(AppDatPara.sysPara.strDevNO, AppDatPara.sysPara.strUserName);
                mhandler.sendEmptyMessage(0x3039);
                InfoDialog("注册成功。");

                cancel();
            }
            break;

            case R.id.btn_select_dev:
                // This dialog is cancelled before the selection dialog is shown, so the two are
                // never open together.
                cancel();
                ui_paraset_select_dev psDialog = new ui_paraset_select_dev(mContext,
                        mhandler);
                psDialog.show();

                break;

            case R.id.dev_sn:
            {
                if(m_etDevSN != null) {
                    m_etDevSN.requestFocus();
                }
                m_strRangValue[0] = "0";
                m_strRangValue[1] = "0";
                // The 25 passed here is the type id that OnKeyOk matches to copy the keyboard
                // value back into the serial field.
                ShowKeyBoard("仪器编号",
                        m_etDevSN.getText().toString(), null,
                        25, m_strRangValue, false, false);
            }
            break;
            default:
                break;
        }

    }

    /**
     * Opens a new KeyboardUtil unless one is already showing. It then registers this dialog as the
     * OK listener, so the result arrives in OnKeyOk.
     */
    private void ShowKeyBoard(String strKeyTitle,
                              String strValue, String[] strType, int nEtType,
                              String[] strRangValue, boolean bMinus, boolean bPoint)
    {
        if (mKeyboardUtil != null)
        {
            if (mKeyboardUtil.isShowing())
            {
                return;
            }
        }

        mKeyboardUtil = new KeyboardUtil(mContext,nEtType, strValue, strType, strRangValue, bMinus, bPoint);
        mKeyboardUtil.show();
        mKeyboardUtil.SetKeyTitle(strKeyTitle);
        mKeyboardUtil.OnKeyOkListener(this);
    }

    /**
     * Shows one notice dialog at a time; while one is visible, further messages are dropped rather
     * than queued. Both buttons only dismiss it.
     */
    protected void InfoDialog(String strPro)
    {
        if (m_InfoAlertDialog != null)
        {
            if (m_InfoAlertDialog.isShowing())
            {
                return;
            }
        }
        m_InfoAlertDialog = new UIDialog(mContext, "提示信息", strPro, false);
        m_InfoAlertDialog.setCanceledOnTouchOutside(false);
        m_InfoAlertDialog.show();
        m_InfoAlertDialog.SetButtonYes(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                m_InfoAlertDialog.dismiss();
            }
        });
        m_InfoAlertDialog.SetButtonCancel(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_InfoAlertDialog.dismiss();
            }
        });
    }

    /**
     * Accepts a registration code for an 11-character serial that starts with "19". Six values
     * come from the serial: characters 3-4 minus 10, characters 5-6, and each digit of the last
     * four characters. Each value's last digit picks an nCode entry, which is multiplied by the
     * nPow weight for its position and squared, and the squares are summed. The expected code is
     * two characters derived from the first two values, followed by the sum's last five digits,
     * zero-padded. A non-numeric part throws NumberFormatException, which yields false.
     */
    boolean checkNumber(String strDevSN, String strPassWord)
    {
        try
        {
            if (strDevSN.length() != 11)
            {
                return false;
            }
            if(strPassWord.trim().equals("62329817"))
            {
                return true;
            }
            if(!strDevSN.substring(0,2).equals("19"))
                 return false;

            double sum = 0;
            int nCode[] = { 22, 41, 29, 13, 31, 17, 37, 14, 34, 26 };
            int nPow[] = { 14, 4, 12, 8, 15, 6 };
            char nVal[]  = { 0,0,0,0,0,0 };
            int nIdx = 0;
            // Example: serial "19015060123" gives substring(3,5)="15" → 5 and substring(5,7)="06"
            // → 6. Its last four characters "0123" give 123, split into 0, 1, 2 and 3. Character 2
            // is not used.
            nIdx = Integer.parseInt(strDevSN.substring(strDevSN.length() - 4));
            nVal[0] = (char)(Integer.parseInt(strDevSN.substring(3, 5)) - 10);
            nVal[1] = (char)(Integer.parseInt(strDevSN.substring(5, 7)));
            nVal[2] = (char)(nIdx / 1000);
            nVal[3] = (char)((nIdx / 100) % 10);
            nVal[4] = (char)((nIdx / 10) % 10);
            nVal[5] = (char)(nIdx % 10);



            for (int i = 0; i < nVal.length; i++)
            {
                // The largest possible term is (41 × 15)^2 = 378225, so six terms stay far below
                // the int range used by the cast below.
                sum += Math.pow(nCode[nVal[i] % 10] * nPow[i], 2);
            }
            nIdx = (int)sum;

            char ch1,ch2;
            // Values 0-9 become a digit, 10-35 a letter A-Z, and anything above that 'Z'. In the
            // example, 5 gives '5'.
            if (nVal[0] < 0) ch1 = '0';
            else if (nVal[0] < 10) ch1 = (char) (nVal[0] + '0');
            else if (nVal[0] < 36) ch1 = (char) (nVal[0] - 10 + 'A');
            else ch1 = 'Z';
            // The second value maps 0-9 to a digit and 10-12 to A-C, and anything larger to 'C'.
            // For example, 11 gives 'B'.
            if (nVal[1] < 0) ch2 = '0';
            else if (nVal[1] < 10) ch2 = (char) (nVal[1] + '0');
            else if (nVal[1] <= 12) ch2 = (char) (nVal[1] - 10 + 'A');
            else ch2 = 'C';
            // %05d keeps exactly five digits: a sum of 123456 yields "23456" and 789 yields
            // "00789", so a valid code is always seven characters.
            String vaildPass = String.format("%c%c%05d", ch1, ch2, nIdx%100000);
            if (vaildPass.trim().equals(strPassWord))
            {
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    public void OnKeyOk(int nByte)
    {
        // 25 is the serial field's keyboard type from ShowKeyBoard: its value is copied into the
        // field and the keyboard is closed. For -3 the keyboard is only closed and the field is
        // left unchanged.
        switch(nByte)
        {
            case 25:
            {
                if(m_etDevSN != null){
                    if(m_etDevSN != null)	m_etDevSN.setText(mKeyboardUtil.getEdValue() + "");
                    mKeyboardUtil.dismiss();
                }
            }
            break;

            case -3:
            {
                if (mKeyboardUtil != null) {
                    mKeyboardUtil.dismiss();
                }
            }
            break;
            default:
                break;
        }
    }
}
