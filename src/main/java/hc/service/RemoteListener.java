/*
 * Turns each acquisition result sent by the remote device service into smoothed waveform data and
 * asks the service for the next collection. The service calls deviListener.onCollectInfo. That
 * callback rebuilds a collect command and sends it through the proxy held by RemoteManager. It
 * then passes the raw bytes to HandleWSdat and signals the UI through the Handler given to Init.
 * HandleWSdat scales and smooths the bytes and stores them in shared singletons before it calls
 * the head-wave calculation. Init must run before the first callback, because the handler is used
 * without a null check.
 */
package hc.service;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;
import com.example.u8x_ceqiang.data.ClasSocketDataInfo;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.data.DataStModel;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.math.TsSiteUtil;

/**
 * 设备库调用的接口
 */
public class RemoteListener {
	private static RemoteListener mRemoteListener;
	private static Context mContext;
	private static Handler mHandler;


	public static RemoteListener getInstance() {
		if(mRemoteListener==null) {
			mRemoteListener = new RemoteListener();
		}
		return mRemoteListener;
	}
	public void Init(Context context,Handler mHandlers){
		mContext = context;
		mHandler = mHandlers;

	}

	private CommandInfo mCommandInfo = new CommandInfo();
	/**
	 * 对于上位机来说,接收到的波形数据的缓存变量
	 */
	short[] nWSdat = null;

	/**
	 * Five-sample sliding window of clamped raw values. The newest sample sits at the last index,
	 * and the window is zeroed at the start of every frame.
	 */
	private int[] mWsAddDat = {0, 0, 0, 0, 0};
	/**
	 * 最近一次处理波形数据的时间
	 */
	private long flagTime = 0;

	private int flagAdd = 0;
	private int count = 0;
	private boolean isMakeT0 = false;
	public void setIsMakeT0(boolean isMakeT0){
		this.isMakeT0 = isMakeT0;
	}
	/**
	 * 对于上位机来说,接收波形数据的APP处理过程
	 *
	 * @param bArrCJData 采集到的byte数据
	 */
	public void HandleWSdat(byte[] bArrCJData) {

		// Null input is ignored, so the previous waveform stays in place.
		if (bArrCJData==null)return;
		if(flagTime==0)
			flagTime=System.currentTimeMillis();
		//波形数据处理
		for(int i=0;i<mWsAddDat.length;i++){
			mWsAddDat[i]=0;
		}
		// The buffer is reallocated only when the configured waveform length changes. If the input
		// is shorter than the buffer, the tail still holds values from the previous frame.
		if (nWSdat==null || nWSdat.length != ClasSysPara.WAVEFORM_NUM_ARRAY_INT[
							 TsHeadSt.getInstance()
									 .getnWSLgthFlag()]
					 ) {
			nWSdat =
					new short[ClasSysPara
							.WAVEFORM_NUM_ARRAY_INT[TsHeadSt.getInstance()
							.getnWSLgthFlag()]];
		}
		//数据处理
		if (bArrCJData.length > 4) {
			// The first four bytes are overwritten in place with the fifth, so the caller's array
			// is changed.
			bArrCJData[0] = bArrCJData[4];
			bArrCJData[1] = bArrCJData[4];
			bArrCJData[2] = bArrCJData[4];
			bArrCJData[3] = bArrCJData[4];
		}
		int nDataLen = Math.min(bArrCJData.length, nWSdat.length);
		for(int i=0;i<nDataLen;i++){
			// Each unsigned byte is multiplied by 4 and raised to at least 70. For example, byte
			// 10 gives 40, which is raised to 70, and byte 200 gives 800.
			nWSdat[i]=(short)((bArrCJData[i]&0xff)*4);
			if(nWSdat[i]<70){
				nWSdat[i] = (short) 70;
			}
			// 滑动窗口：左移并放入当前采样值
			for(int mm = 0; mm<mWsAddDat.length;mm++){
				if (mm==mWsAddDat.length-1){
					mWsAddDat[mm]=nWSdat[i];
				}else{
					mWsAddDat[mm]=mWsAddDat[mm+1];
				}
			}
			flagAdd=0;
			for (int j=0;j<mWsAddDat.length;j++){
				flagAdd+=mWsAddDat[j];
			}

			// Until the window fills, the sum is divided by the number of samples seen so far.
			// Bytes 20 then 30 give 80, then (80+120)/2 = 100. From the fifth sample on, the
			// divisor is 5.
			count = i>=mWsAddDat.length?mWsAddDat.length:i+1;
			nWSdat[i]=(short)(flagAdd/count);
		}

		// The smoothed buffer, delay and amplitude are stored first, because the head-wave
		// calculation reads them from the same singletons.
		ClasSocketDataInfo.getInstance().SetWSdat(nWSdat);
		DataStModel.getInstance().
				setWS_DAT(ClasSocketDataInfo.getInstance().GetWSdat());
		DataStModel.getInstance().
				setiAdDelay(Bean_SocketDataOp.getInstance().getAdDelay());
		DataStModel.getInstance().setnAmp(Bean_SocketDataOp.getInstance().getAMP());

		TsSiteUtil.getInstance().CalcHeadWavesNew(
				Bean_SocketDataOp.getInstance().getPeriod(),
				ClasSocketDataInfo.getInstance().GetWSdat(),
				DataStModel.getInstance(),
				 isMakeT0);
		flagTime=System.currentTimeMillis();
	}
	/**
	 * 设备库执行结果回传接口
	 */
	public IDeviListener deviListener = new IDeviListener.Stub() {

		// A status of 0 ends collection, and message 1 is sent only while the acquisition-thread
		// flag is set. Any other status first sends the next sample request through the proxy and
		// then processes this frame's bytes.
		@Override
		public void onCollectInfo(CollectInfo collectInfo, CommandInfo m_LastCommandInfo) throws RemoteException {
				/**
				 * 中断
				 */
				if(collectInfo.collectStatus==0&&Base_App.getInstance().g_bCaiJiThread){
					mHandler.sendEmptyMessage(1);
					return;
				}else if(collectInfo.collectStatus==0){
					return;
				}
				/**
				 * 根据硬件接口行为，采用硬件接口命令
				 */
				if (RemoteManager.mProxy!=null && collectInfo.collectStatus!=0) {
						mCommandInfo = Bean_SocketDataOp.
								getInstance().InitCollectCommand(mCommandInfo);
						mCommandInfo
								.nTDSelect = Bean_SocketDataOp.getInstance().
								getnWorkPattern();
						mCommandInfo.nAllDataLength =
								ClasSysPara.WAVEFORM_NUM_ARRAY_INT
								[Bean_SocketDataOp.getInstance()
								.getnWaveLenthIndex()];
						try {
							// Find-head mode is kept only while the period is below 11. Otherwise
							// the flag is cleared here, which also sends the later check down the
							// message 0 path.
							if ((Base_App.getInstance().m_bFindHead) && Bean_SocketDataOp.getInstance().getPeriod() < 11) {
								RemoteManager.mProxy.setFindHeadState(true,true);
							} else {
								Base_App.getInstance().m_bFindHead = false;
							}
							// The next sample is requested only while receiving is enabled.
							if (Base_App.getInstance().m_bReceiveData) {
								RemoteManager.mProxy.sampleCtrl(Base_App.getInstance().g_bCaiJiThread, mCommandInfo);
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}

				}
				if (Base_App.getInstance().m_bReceiveData && Base_App.getInstance().g_bCaiJiThread){

							//获取波形数据，处理显示
							HandleWSdat(collectInfo.collectData);

						if ((Base_App.getInstance().m_bFindHead) && Bean_SocketDataOp.getInstance().getPeriod() < 11) {
							// In find-head mode only this one frame is processed: receiving stops
							// and message 15 is sent. Otherwise message 0 is sent and collection
							// continues.
							Base_App.getInstance().m_bReceiveData = false;
							mHandler.sendEmptyMessage(15);
						} else {
							mHandler.sendEmptyMessage(0);
						}
				}
		}
	};


}
