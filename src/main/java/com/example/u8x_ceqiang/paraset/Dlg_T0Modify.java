/*
 * Runs a live capture dialog that puts the device into T0 mode, plots each received waveform and
 * shows its sonic speed, amplitude and amplitude scale. The constructor saves the current
 * waveform, period, AD delay, gain and wave length index. onCreate then changes gain, delay and
 * length index before StartCj sends the collect command. Results come back through mCJHandler,
 * where message 0 redraws, 1 stops and 4 resends the high voltage index. StopCj writes the saved
 * state back and recomputes head waves from it. Confirming also passes the shown speed text to the
 * settings handler.
 */
package com.example.u8x_ceqiang.paraset;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;
import com.example.u8x_ceqiang.collect.ClasGraphView;
import com.example.u8x_ceqiang.data.ClasPointsInfo;
import com.example.u8x_ceqiang.data.ClasSocketDataInfo;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.data.DataStModel;
import com.example.u8x_ceqiang.data.TsDataSt;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.math.TsSiteUtil;

import hc.service.CommandInfo;
import hc.service.RemoteListener;
import hc.service.RemoteManager;

import java.text.DecimalFormat;
import java.util.LinkedList;

@SuppressWarnings("CanBeFinal")
@SuppressLint("HandlerLeak")
public class Dlg_T0Modify extends Dialog implements View.OnClickListener, AdapterView.OnItemSelectedListener,
		View.OnTouchListener {

	// 客户端数据
	private Context m_context = null;
	private Base_App AppDatPara = null;

	/**
	 * Graph inside the dialog layout, found in InitView and used by StartCj, StopCj and cancel, so
	 * those calls need onCreate to have run first.
	 */
	private ClasGraphView m_clasGraphView = null;

	private ClasPointsInfo m_ClasPointsInfo = null;
	/**
	 * Holds at most one ClasPointsInfo at a time, since every received frame clears it before
	 * adding the new curve.
	 */
	private LinkedList<ClasPointsInfo> m_WsList = null;

	private TextView m_tv_fST = null; // 开启声速
	private TextView m_tv_bofu = null; // 开启波幅
	private DecimalFormat dft = null;
	private DecimalFormat dfz = null;

	/**
	 * Index 0 is rb_yes, 1 is rb_fangda, 2 is rb_suoxiao and 3 is rb_back, in the order InitView
	 * fills them; onTouch relies on indices 1 and 2.
	 */
	private RadioButton[] m_Rbutton = new RadioButton[4];

	private Dlg_GaoJiSetting.SettingHandker m_f0TextHandler = null;//听过此值修改 F0主 发射主界面F0值
	
    private TextView mSonicAmplitudeScaleTextView;
	// ******************************************************************************************************
	// ---------------------第一部分：自定义函数---创建对话框和加载界面---------------------------------//
	// ******************************************************************************************************
	public Dlg_T0Modify(Context context, Dlg_GaoJiSetting.SettingHandker m_f0TextHandlerTmp) {
		super(context);
		m_context = context;
		AppDatPara = (Base_App) m_context.getApplicationContext();
		m_f0TextHandler = m_f0TextHandlerTmp;
		// The fields start as null, so both formats are always created here: "0.0" shows speed
		// with one decimal and "0.00" shows amplitude with two.
		if (dft == null) {
			dft = new DecimalFormat("0.0");
		}
		if (dfz == null) {
			dfz = new DecimalFormat("0.00");
		}
		// ------保存开启T0前状态--------------------
		short[] WaveData = DataStModel.getInstance().getWS_DAT();
		if (WaveData != null) {
			// A copy is kept rather than the reference, so waveforms received during T0 cannot
			// overwrite the data StopCj puts back.
			m_BefWaveData = new short[WaveData.length];
			System.arraycopy(WaveData, 0, m_BefWaveData, 0, WaveData.length);
		}
		// Period, AD delay, gain and wave length index are saved here and written back in StopCj,
		// because onCreate changes the last three.
		m_bBefPeriod = Bean_SocketDataOp.getInstance().getPeriod();
		m_nAdDelay = Bean_SocketDataOp.getInstance().getAdDelay();
		m_sBefAmp = Bean_SocketDataOp.getInstance().getAMP();
		m_bBefWaveLenthIndex = Bean_SocketDataOp.getInstance().getnWaveLenthIndex();
	}

	/** * Called when the dialog is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setCanceledOnTouchOutside(false);// 对话框外不可以点击
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.dialog_ft0modify);
		// Set before StartCj so other code reading these flags sees T0 mode as soon as capture
		// begins; cancel and the two buttons clear them again.
		Base_App.bT0Flag = true;
		AppDatPara.bT0FlagButton = true;
		setWindowLayoutParam();
		InitView();// --------------------------------加载控件--------------------
		initData();
		// 系统设置
		Bean_SocketDataOp.getInstance().setAMP((short)Base_App.nMinAmp);
		Bean_SocketDataOp.getInstance().setAdDelay(0);
		// Only a length flag above 2 is reduced to index 1; at 2 or below the current length index
		// is kept for the capture.
		if(TsHeadSt.getInstance().getnWSLgthFlag() > 2){
			Bean_SocketDataOp.getInstance().setnWaveLenthIndex((byte)1);
		}
		// T0
		StartCj();
	}
	/**************************************************************************************************/
	/********************************* 取消对话框背景变暗 ************************************************/
	/**************************************************************************************************/
	private void setWindowLayoutParam() {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.dimAmount = 0.0f;
		this.getWindow().setAttributes(lp);
	}

	private void initData() {
		if (m_WsList == null) {
			m_WsList = new LinkedList<>();
		}
	}

	// -----------------------------------------------------------------------------
	// -----------------------控件初始化---------------------------------------------
	// -----------------------------------------------------------------------------
	private void InitView() {
		int i = 0;
		m_Rbutton[i++] = (RadioButton) this.findViewById(R.id.rb_yes);
		m_Rbutton[i++] = (RadioButton) this.findViewById(R.id.rb_fangda);
		m_Rbutton[i++] = (RadioButton) this.findViewById(R.id.rb_suoxiao);
		m_Rbutton[i++] = (RadioButton) this.findViewById(R.id.rb_back);
		mSonicAmplitudeScaleTextView = (TextView) this.findViewById(R.id.tv_fsa_scale);
		// The loop covers only indices 1 and 2, so the two zoom buttons get touch listeners while
		// 0 and 3 get click listeners below.
		for (i = 1; i < m_Rbutton.length - 1; i++) {
			if (m_Rbutton[i] != null) {
				m_Rbutton[i].setOnTouchListener(this);
			}
		}
		if (m_Rbutton[0] != null) {
			m_Rbutton[0].setOnClickListener(this);
		}
		if (m_Rbutton[3] != null) {
			m_Rbutton[3].setOnClickListener(this);
		}
		m_tv_fST = (TextView) this.findViewById(R.id.tv_fST);
		m_tv_bofu = (TextView) this.findViewById(R.id.tv_fBF);
		if (m_clasGraphView == null) {
			m_clasGraphView = (ClasGraphView) findViewById(R.id.clasGraphView);
		}
	}
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selection events need no action; the returned id is not used.
        parent.getId();
    }

	/**************************************************************************************************/
	/********************************** 数据显示 ********************************************************/
	/**************************************************************************************************/
	private final int F0_VAlUE = 0;// F0消息标识
	/**
	 * Saved AD delay; StopCj writes it back to both Bean_SocketDataOp and DataStModel.
	 */
	private int m_nAdDelay;
	private byte m_bBefPeriod;// 记录开T0前PRFS采样率
	private short m_sBefAmp;
	private byte m_bBefWaveLenthIndex;
	private short[] m_BefWaveData;

	/************************************************************/
	/************************* 开始采集波形 **********************/
	/************************************************************/
	private void StartCj() {
		if (m_WsList != null) {
			// Clearing first and handing the empty list to the graph removes any curve left from
			// an earlier capture before new frames arrive.
			m_WsList.clear();
			m_clasGraphView.setPointsAndDrawType(m_WsList);
			m_clasGraphView.SetCursorFlag(true);
		}
		// Frames reach SetCaijCrapData and StopCj only because mCJHandler is registered here; the
		// T0 flag tells the listener which mode it is receiving.
		RemoteListener.getInstance().Init(m_context, mCJHandler);
		RemoteListener.getInstance().setIsMakeT0(true);
		Base_App.getInstance().g_bCaiJiThread = true;
		AppDatPara.m_bFindHead = false;
		if (RemoteManager.mProxy != null) {
			// Message 4 is posted only once per start and the handler does not repost it, so the
			// high voltage index is resent a single time, 500 ms after the command.
			mCJHandler.sendEmptyMessageDelayed(4, 500);
			mCommandInfo = Bean_SocketDataOp.getInstance().InitCollectCommand(mCommandInfo);
			// The sample count comes from the lookup table at the length index set in onCreate, so
			// the command asks for exactly the length that will be plotted.
			int nReadAllLenth = ClasSysPara.WAVEFORM_NUM_ARRAY_INT[Bean_SocketDataOp.getInstance()
					.getnWaveLenthIndex()];
			mCommandInfo.nTDSelect = Bean_SocketDataOp.getInstance().getnWorkPattern();
			mCommandInfo.nAllDataLength = nReadAllLenth;
			try {
				// Sends the stored voltage value plus one, the same expression message 4 repeats;
				// any exception from the proxy is printed and capture setup continues.
				RemoteManager.mProxy.setGaoYaXuHao(TsHeadSt.getInstance().getnSendDianYa() + 1);
				RemoteManager.mProxy.setJiShenMaiChong(0);
				RemoteManager.mProxy.sampleCtrl(true, mCommandInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/************************************************************/
	/************************* 停止采集波形 **********************/
	/************************************************************/
	private void StopCj() {
		AppDatPara.g_bCaiJiThread = false;
		m_clasGraphView.SetCursorFlag(false);
		// ---------------------------------------
		// --------关闭T0时恢复状态------------------
		// ---------------------------------------
		Bean_SocketDataOp.getInstance().setPeriod(m_bBefPeriod);
		Bean_SocketDataOp.getInstance().setAdDelay(m_nAdDelay);
		Bean_SocketDataOp.getInstance().setAMP(m_sBefAmp);
		Bean_SocketDataOp.getInstance().setnWaveLenthIndex(m_bBefWaveLenthIndex);
		DataStModel.getInstance().setiAdDelay(m_nAdDelay);
		if (m_BefWaveData != null) {
			for (short i = 0; i < ClasSysPara.WAVEFORM_NUM_ARRAY_INT.length; i++) {
				// Finds the table index whose length equals the saved array length and restores it
				// as the length flag; if no entry matches, the flag keeps its current value.
				if (ClasSysPara.WAVEFORM_NUM_ARRAY_INT[i] == m_BefWaveData.length) {
					TsHeadSt.getInstance().setnWSLgthFlag(i);
					break;
				}
			}
			DataStModel.getInstance().setWS_DAT(m_BefWaveData);
			ClasSocketDataInfo.getInstance().SetWSdat(m_BefWaveData);
			// Head waves are recomputed with the period restored above, so derived values match
			// the saved waveform again rather than the last T0 frame.
			TsSiteUtil.getInstance().CalcHeadWavesNew(Bean_SocketDataOp.getInstance().getPeriod(),
					ClasSocketDataInfo.getInstance().GetWSdat(), DataStModel.getInstance(), true);
		}
		RemoteListener.getInstance().setIsMakeT0(false);
	}

	/**
	 * 显示采集的原始波形
	 */
	private void SetCaijCrapData() {
		short[] socketWSdat = ClasSocketDataInfo.getInstance().GetWSdat();
		if (socketWSdat != null) {
			// ---------------画波形--------------------------
			m_ClasPointsInfo = new ClasPointsInfo();
			// The last six samples are left out of the plot, so an array of 1030 values draws
			// points 0 to 1023.
			for (int j = 0; j < socketWSdat.length - 6; j++) {
				// socketWSdat[j]要减去基线DataStModel.getInstance().nBaseLine
				m_ClasPointsInfo.addPoint(j, DataStModel.getInstance().nBaseLine - socketWSdat[j]);
			}
			m_WsList.clear();
			m_WsList.add(m_ClasPointsInfo);
			m_clasGraphView.setPointsAndDrawType(m_WsList);
			// ----------显示速度和波幅----------------------------
			m_SocketWsMap = new DataStModel();
			// A new DataStModel is filled per frame, so the speed, amplitude and gain shown below
			// always come from the current waveform.
			TsDataSt.getInstance().InitWsMap(AppDatPara, 0, m_SocketWsMap, socketWSdat);
			m_tv_fST.setText("" + dft.format(m_SocketWsMap.getfST()));
			m_tv_bofu.setText("" + dfz.format(m_SocketWsMap.getfSA()));
			mSonicAmplitudeScaleTextView
					.setText(String.valueOf((int) (((float) ((float)(m_SocketWsMap
                            .getnAmp() - Base_App.nMinAmp) / (Base_App.nMaxAmp - Base_App.nMinAmp)) * 100))));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press runs StopCj; returning true consumes the key here, so
		// auto-repeated back events also go no further.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			StopCj();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.rb_yes:// 确定
			StopCj();
			// The speed text is sent only when it is not empty and AppDatPara.m_CQSharedPreUtil
			// exists; StopCj runs first in either case.
			if (m_tv_fST != null
					&& (!m_tv_fST.getText().toString().equals("")
					&& m_tv_fST.getText().toString() != null)) {
				if (AppDatPara.m_CQSharedPreUtil != null) {
					Message msg = Message.obtain();
					msg.obj = m_tv_fST.getText().toString();
					msg.what = F0_VAlUE;
					m_f0TextHandler.sendMessage(msg);
				}
			}
            cancel();
			Base_App.bT0Flag = false;
			break;
		case R.id.rb_back:
			StopCj();
			cancel();
			Base_App.bT0Flag = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Zoom runs while a button is held: ACTION_DOWN starts the graph's thread and ACTION_UP
	 * cancels it. Returning true consumes every touch, so these radio buttons never change their
	 * checked state.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.rb_fangda:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				m_Rbutton[1].setPressed(true);
				if (m_clasGraphView != null) {
					m_clasGraphView.StartFangDaThread();
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				m_Rbutton[1].setPressed(false);
				if (m_clasGraphView != null) {
					m_clasGraphView.CancelFangDaThread();
				}
			}
			break;
		case R.id.rb_suoxiao:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				m_Rbutton[2].setPressed(true);
				if (m_clasGraphView != null) {
					m_clasGraphView.StartSuoXiaoThread();
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				m_Rbutton[2].setPressed(false);
				if (m_clasGraphView != null) {
					m_clasGraphView.CancelSuoXiaoThread();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void cancel() {
		// Removing message 4 keeps a delayed resend of the voltage index from reaching the device
		// after the dialog closes.
		AppDatPara.bT0FlagButton = false;
		AppDatPara.g_bCaiJiThread = false;
		AppDatPara.m_bFindHead = false;
		m_clasGraphView.SetCursorFlag(false);
		if(mCJHandler != null){
			mCJHandler.removeMessages(4);
		}
		super.cancel();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the T0 flag on the listener even when the dialog closed without StopCj.
		RemoteListener.getInstance().setIsMakeT0(false);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Runs on the thread that built the dialog, so redraws from message 0 touch views on that
	 * thread; the listener set up in StartCj sends the messages.
	 */
	public Handler mCJHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				SetCaijCrapData();
				break;
			case 1:
				StopCj();
				break;
			case 4:
				if (RemoteManager.mProxy != null) {
					try {
						RemoteManager.mProxy.setGaoYaXuHao(TsHeadSt.getInstance().getnSendDianYa() + 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	// 采集波形命令
	private CommandInfo mCommandInfo = new CommandInfo();

	private DataStModel m_SocketWsMap = null;

}
