/*
 * Full-window communication settings dialog. While started, it is registered on EventBus and
 * redraws the title bar's Bluetooth state from BlueServiceManager and BlueService whenever event
 * 1003, 1014 or 1016 arrives. It shows the current Wi-Fi name and opens the Wi-Fi connect dialog
 * through NetManager, which reports a new name back through mWifiConHandler. It also opens
 * Dlg_Comm_ServerSet for server editing. The server spinner only keeps the default choice: picking
 * the custom entry shows a notice and resets it.
 */
package com.example.u8x_ceqiang.paraset;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.ZView_Act_Comm_Title;
import com.example.u8x_ceqiang.bean.Bean_BusMess;
import com.example.u8x_ceqiang.bluetooth.BlueService;
import com.example.u8x_ceqiang.bluetooth.BlueServiceManager;
import com.example.u8x_ceqiang.browse.Dlg_Comm_MsgAlert10;
import com.example.u8x_ceqiang.network.NetManager;
import com.example.u8x_ceqiang.widget.ZView_Common_ParaSpinner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 
 * 通信设置
 *
 */

@SuppressLint("HandlerLeak")
public class Dlg_NetSetting extends Dialog implements View.OnClickListener {
	/**
	 * Both child dialogs are kept so that a new one is only built when none exists or the previous
	 * one is no longer showing.
	 */
	private Dlg_Comm_ServerSet mEditServerDialog;
	private Dlg_Comm_MsgAlert10 mUIDialog;
	private ZView_Act_Comm_Title zview_act_comm_title;
	private Button m_bt_editServer, m_bt_editWifi;
	private TextView m_tv_wifiName;
	
	private ZView_Common_ParaSpinner mServiceSpinner;//服务器设置
	/**
	 * Index 0 is the default server and index 1 the custom one; spinner positions map onto this
	 * array.
	 */
	public String strArrServerNames[];
	private Context m_context;

	public Dlg_NetSetting(Context context) {
		super(context);
		m_context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dlg_paraset10_net);

		setWindowLayoutParam();

		// A transparent background plus MATCH_PARENT size lets the layout fill the window, and the
		// soft keyboard starts hidden.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with unregister in onStop; the icon is refreshed right after because events sent
		// while stopped were not received.
		EventBus.getDefault().register(this);
		setBtBtnImg();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void messEvent(Bean_BusMess busMess) {
		int what = busMess.what;
		switch (what) {
			case 1003:
			case 1014:
			case 1016:
				setBtBtnImg();
				break;
		}
	}

	/**
	 * 设置蓝牙图标
	 */
	private void setBtBtnImg() {
		if (BlueServiceManager.bindService != null) {
			// Shows connected, with the device name, only when a service is bound and the socket
			// flag equals 2; any other state shows disconnected.
			if (BlueService.mbBTSocketConnflag == 2) {
				//连接成功
				zview_act_comm_title.setBlueTooth(true,BlueServiceManager.bindService.getBTDevName());
			} else {
				zview_act_comm_title.setBlueTooth(false,null);
			}
		} else {
			zview_act_comm_title.setBlueTooth(false,null);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}


	private void setWindowLayoutParam() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// A dim amount of 0 leaves whatever is behind the dialog undarkened.
		lp.dimAmount = 0f;
		getWindow().setAttributes(lp);
	}

	protected void initView() {
		strArrServerNames = new String[]{
			m_context.getString(R.string.network_setting_default),
			m_context.getString(R.string.network_setting_custom)
		};
		//标题栏控件
		zview_act_comm_title = (ZView_Act_Comm_Title) findViewById(R.id.zview_act_comm_title);
		zview_act_comm_title.setmImgWifiVisible(false);
		zview_act_comm_title.setTitle(m_context.getString(R.string.network_setting));
		//服务器设置
		m_bt_editServer = (Button) findViewById(R.id.bt_editServer);
		m_bt_editServer.setOnClickListener(this);
		//编辑WIFI
		m_bt_editWifi = (Button) findViewById(R.id.bt_editWifi);
		m_bt_editWifi.setOnClickListener(this);
		m_tv_wifiName = (TextView) findViewById(R.id.tv_wifiName);
		// A name of "-1" is treated as no Wi-Fi and shown as empty text.
		if(!NetManager.getInstance().getLocalWifiName().equals("-1")) {
			m_tv_wifiName.setText(NetManager.getInstance().getLocalWifiName());
		} else {
			m_tv_wifiName.setText("");
		}
		//服务器SPINNER
		mServiceSpinner =(ZView_Common_ParaSpinner)findViewById(R.id.sp_network_setting_server_select);
		mServiceSpinner.setSelection(0);
		mServiceSpinner.setTitle(m_context.getString(R.string.network_setting_server_select));
		mServiceSpinner.setOptions(strArrServerNames);
		mServiceSpinner.setAdapter(new ParaSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item,strArrServerNames));
		mServiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Choosing custom shows the contact notice and snaps back to index 0; the callback
				// for position 0 does nothing, so the reset does not loop.
				if(position==1){
					uiDialog(m_context.getString(R.string.network_setting_contact));
					mServiceSpinner.setSelection(0);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		//确定,取消
		findViewById(R.id.network_setting_sure_button).setOnClickListener(this);
		findViewById(R.id.network_setting_cancel_button).setOnClickListener(this);
	}

	/**
	 * 提示确认框
	 */
	public void uiDialog(String strPro) {
		if (mUIDialog == null || !mUIDialog.isShowing()) {
			mUIDialog = new Dlg_Comm_MsgAlert10(getContext(),m_context.getString(R.string.str_tips), strPro,false);
			mUIDialog.setCanceledOnTouchOutside(true);
			mUIDialog.show();

			// Listeners are attached after show(); both buttons only close the notice.
			mUIDialog.SetButtonYes(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mUIDialog.dismiss();
				}
			});

			mUIDialog.SetButtonCancel(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mUIDialog.dismiss();
				}
			});
		}
	}

	/**
	 * 服务设置
	 */
	public void editServerDialog() {
		if (mEditServerDialog == null || !mEditServerDialog.isShowing()) {
			mEditServerDialog = new Dlg_Comm_ServerSet(getContext());
			mEditServerDialog.setCanceledOnTouchOutside(false);
			mEditServerDialog.show();
		}

	}

	/**
	 * Message what 4 writes msg.obj into the Wi-Fi name via string concatenation, so a null obj
	 * shows as the text null; other codes are ignored.
	 */
	Handler mWifiConHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4://连接成功
					// Guards messages that arrive before initView has found the view.
					if (m_tv_wifiName!=null){//控件不为null
						m_tv_wifiName.setText("" + msg.obj);
					}
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_editServer:
			editServerDialog();
			break;
		case R.id.bt_editWifi://编辑WIFI
			NetManager.getInstance().showWifiConDlg(getContext(),mWifiConHandler);
			break;
		// Confirm and cancel both just close the dialog; nothing on this screen is saved here.
		case R.id.network_setting_sure_button://确定
			dismiss();
			break;
		case R.id.network_setting_cancel_button://取消
			dismiss();
			break;
		}
	}
}
