/*
 * Shows the registered devices read from the database as a selectable list. The user can make one
 * of them the current device, or delete one. The database returns a flat string list with serial
 * number and user name alternating, so row i maps to entries 2i and 2i+1. m_iHighLightIndex holds
 * the chosen row, and both the OK path and the delete path read it. OK copies the chosen pair into
 * the application's sysPara and saves it. Delete first asks for confirmation, then posts
 * ALERT_DIALOG_DEV_DEL to RegistHandker, which removes the row, reloads, picks a new current
 * device and saves. Both paths then close or refresh the dialog and send 12345 to the caller's
 * handler.
 */
package com.example.u8x_ceqiang.seniorset;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.collect.UIDialog;
import com.example.u8x_ceqiang.data.ui_paraset_selectClasSelectDev;
import com.example.u8x_ceqiang.db.DBService;

import java.util.ArrayList;
import java.util.List;

public class ui_paraset_select_dev extends Dialog implements View.OnClickListener {

    private Context mContext;
    DBService db;
    Base_App AppDatPara;

    private Button m_btnDelete, m_btnCancel, m_btnOK;

    ListView m_SelectDev_list;
    List<ui_paraset_selectClasSelectDev> m_listDevData;
    ui_paraset_selectClasSelectDev m_clasDevData;

    ui_paraset_selectDevAdapter m_SelectDevAdapter;

    /**
     * Flat list from dbReadRegDevTable, laid out as SN, name, SN, name. It is kept so OK and
     * delete can read the raw strings by row index.
     */
    private List<String> m_ListStrRegDev;

    /**
     * Row index of the highlighted device, or -1 when none is selected. Valid rows run from 0 to
     * m_ListStrRegDev.size()/2 - 1.
     */
    private int m_iHighLightIndex;

    /**
     * Message code that the delete confirmation posts to RegistHandker.
     */
    private static final int ALERT_DIALOG_DEV_DEL = 2;

    /**
     * Receives message 12345 after a device is chosen or deleted.
     */
    private Handler mHandler;	//返回主界面刷新

    public ui_paraset_select_dev(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Only this constructor sets mHandler, and both the OK path and the delete path send their
     * notification through it.
     */
    public ui_paraset_select_dev(Context context, Handler Hand) {
        super(context);
        this.mContext = context;
        this.mHandler = Hand;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before setContentView, so these window settings
        // have to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//选择无标获栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置为全屏
        setContentView(R.layout.ui_paraset_select_dev);
        super.onCreate(savedInstanceState);
        setWindowLayoutParam();

        // Created once and reused. The delete confirmation posts to it.
        if (m_registHandker == null) {
            m_registHandker = new RegistHandker();
        }

        m_btnDelete = (Button) findViewById(R.id.btn_del);
        m_btnCancel = (Button) findViewById(R.id.btn_cancel);
        m_btnOK = (Button) findViewById(R.id.btn_OK);
        m_btnDelete.setOnClickListener(this);
        m_btnCancel.setOnClickListener(this);
        m_btnOK.setOnClickListener(this);

        db = DBService.getInstence(mContext);
        AppDatPara = (Base_App) mContext.getApplicationContext();


        m_SelectDev_list = (ListView) findViewById(R.id.select_dev_List);
        m_listDevData = new ArrayList<ui_paraset_selectClasSelectDev>();

        // The item listener uses m_SelectDevAdapter, which initData creates. Clicks can only
        // arrive after the list has that adapter.
        initListener();
        initData();
    }

    private void setWindowLayoutParam() {
        /**
         * 设置窗体背景不变暗
         */
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
    }

    void initListener() {

        m_SelectDev_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
                // The adapter's highlight and m_iHighLightIndex are kept in step. Only the index
                // is used when OK or delete is pressed.
                m_SelectDevAdapter.setSelectItem(postion); // 要高亮显示的Item data用adapter的
                m_iHighLightIndex = postion;
            }
        });
    }

    void initData() {
        // Fills m_listDevData and sets m_iHighLightIndex before the adapter is built, so the first
        // draw already highlights the current device.
        SearchDbUpdateListVal();
        m_SelectDevAdapter = new ui_paraset_selectDevAdapter(mContext, m_listDevData);
        m_SelectDev_list.setAdapter(m_SelectDevAdapter);
        m_SelectDevAdapter.setSelectItem(m_iHighLightIndex);
        m_SelectDevAdapter.notifyDataSetChanged();
    }

    /**
     * 读数据库，并更新ListView中的数据；
     * 清空当前m_listDevData，并且重新从数据库填充；
     */
    void SearchDbUpdateListVal() {
        //读取数据库
        m_listDevData.clear();
        m_ListStrRegDev = db.dbReadRegDevTable();
        int iNum = m_ListStrRegDev.size();
        // Stays -1 if no stored serial number matches the current one. In that case OK does
        // nothing.
        m_iHighLightIndex = -1;
        // Integer division pairs the strings and ignores any unpaired last entry. For example, [A,
        // u1, B, u2, C] gives two rows, A/u1 and B/u2.
        for (int i = 0; i < iNum / 2; i++) {
            String strSN = m_ListStrRegDev.get(i * 2);
            String strUserName = m_ListStrRegDev.get(i * 2 + 1);

            m_clasDevData = new ui_paraset_selectClasSelectDev();
            m_clasDevData.strDevSN = strSN;
            m_clasDevData.strUserName = strUserName;
            m_clasDevData.strBeiZhu = "--";
            m_listDevData.add(m_clasDevData);

            // Highlights the row whose serial number equals the device currently saved in sysPara.
            if (strSN.equals(AppDatPara.sysPara.strDevNO)) {
                m_iHighLightIndex = i;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog the same way the cancel button does.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ui_paraset_select_dev.this.cancel();
            return false;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_OK:
                // Row r maps to list entries 2r and 2r+1. For example, row 1 of [A, u1, B, u2]
                // gives B and u2.
                if (m_iHighLightIndex >= 0) {
                    AppDatPara.sysPara.strDevNO = m_ListStrRegDev.get(m_iHighLightIndex * 2);
                    AppDatPara.sysPara.strUserName = m_ListStrRegDev.get(m_iHighLightIndex * 2 + 1);
                    db.dbSaveSysPara(AppDatPara.sysPara);    //保存有效信息

                    // The dialog closes before the caller is told to refresh.
                    ui_paraset_select_dev.this.cancel();    //关闭对话框后，发送消息通知主界面；
                    mHandler.sendEmptyMessage(12345);
                }
                break;
            case R.id.btn_cancel:
                ui_paraset_select_dev.this.cancel();
                break;
            case R.id.btn_del:
                DelIDdialog();
                break;
        }
    }

    private UIDialog m_DelUIDialog = null;

    //是用户自己对话框，确认删除蓝牙ID号
    protected void DelIDdialog() {

        // Builds a new confirmation only when none is showing, so repeated taps on Delete don't
        // stack dialogs.
        if (m_DelUIDialog == null || !m_DelUIDialog.isShowing()) {
            m_DelUIDialog = new UIDialog(mContext, "提示信息", "确定要删除选中仪器编号？\n删除后不能恢复。", true);
            m_DelUIDialog.setCanceledOnTouchOutside(false);
            m_DelUIDialog.show();

            //设置其yes按钮的对应动作
            m_DelUIDialog.SetButtonYes(new View.OnClickListener() {
                public void onClick(View v) {
                    // The deletion itself runs later, in RegistHandker.handleMessage, when this
                    // message is handled.
                    m_registHandker.sendEmptyMessage(ALERT_DIALOG_DEV_DEL);
                    m_DelUIDialog.dismiss();
                }
            });

            m_DelUIDialog.SetButtonCancel(new View.OnClickListener() {
                public void onClick(View v) {
                    m_DelUIDialog.dismiss();
                }
            });

        }
    }

    /**
     * 普通dialog提示
     **/
    protected void InfoDialog(String strInfo) {
        // A simple information alert. The positive button has no listener, so it only closes the
        // alert.
        AlertDialog.Builder build = new AlertDialog.Builder(mContext);
        build.setTitle(" 提示");
        build.setIcon(android.R.drawable.ic_dialog_info);
        build.setMessage(strInfo);
        build.setPositiveButton("确定", null);
        build.show();
    }

    private RegistHandker m_registHandker;

    @SuppressLint("HandlerLeak")
    public class RegistHandker extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALERT_DIALOG_DEV_DEL:
                    String strbuf;
                    // Deletes by the serial number of the highlighted row, read from the list as
                    // it was before the reload.
                    if (m_iHighLightIndex >= 0) {
                        strbuf = m_ListStrRegDev.get(m_iHighLightIndex * 2);
                        db.dbDeleteRegDevTable(strbuf);    //删除数据库中的信息数据
                    }
                    // The reload recomputes the index against sysPara.strDevNO. If the current
                    // device was the one just deleted, the index becomes -1.
                    SearchDbUpdateListVal();    //重新从数据库读取数据

                    //删除其中一项后，需要重新设置当前蓝牙设备ID号
                    if (m_ListStrRegDev.size() > 1) {
                        if (m_iHighLightIndex < 0) m_iHighLightIndex = 0;
                        AppDatPara.sysPara.strDevNO = m_ListStrRegDev.get(m_iHighLightIndex * 2);
                        AppDatPara.sysPara.strUserName = m_ListStrRegDev.get(m_iHighLightIndex * 2 + 1);
                    } else {
                        // With no device left, the current device and user name are cleared.
                        AppDatPara.sysPara.strDevNO = "";
                        AppDatPara.sysPara.strUserName = "";
                    }
                    db.dbSaveSysPara(AppDatPara.sysPara);    //保存有效信息

                    // Moves the on-screen highlight to the row that was just made current.
                    m_SelectDevAdapter.setSelectItem(m_iHighLightIndex);
                    m_SelectDevAdapter.notifyDataSetChanged();

                    // Tells the caller to refresh, just as the OK path does.
                    mHandler.sendEmptyMessage(12345);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
