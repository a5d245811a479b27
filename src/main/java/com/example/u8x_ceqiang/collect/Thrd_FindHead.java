/*
 * Runs a one-shot search on a worker thread. It first steps the AD delay, then walks the gain up
 * or down until the sampled waveform lands in the wanted band, and finally shifts the delay by the
 * detected start position. Each step writes settings into the shared socket-data singleton,
 * triggers a capture through the remote proxy and checks the returned samples against the
 * baseline. Progress reaches the handler as message 3 with a percentage in arg1, and arg1 -1 marks
 * the end. Clearing m_bFindHead stops the search between steps.
 */
package com.example.u8x_ceqiang.collect;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;
import com.example.u8x_ceqiang.data.ClasSocketDataInfo;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.data.CursorInfo;
import com.example.u8x_ceqiang.data.DataStModel;

import hc.service.CommandInfo;
import hc.service.RemoteManager;

public class Thrd_FindHead extends Thread {
	private Handler mHandler;
	/**
	 * Index of the first sample that deviates by 200 or more from the baseline.
	 * getPouMianBoXingState records it, and it is used at the end to correct the delay; it stays 0
	 * if that method never ran.
	 */
	int nArrSTSite = 0;
	private CommandInfo mCommandInfo = new CommandInfo();

	Base_App mBaseApp = Base_App.getInstance();
	public Thrd_FindHead(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void run() {
		findHeadThread();
	}

	/**
	 * 发送采集命令并等待一次数据刷新
	 *
	 * @param i 未使用
	 */
	private void RefreshData(int i) {
		// Requests a capture and sets the proxy's search state, then after 150 ms turns receiving
		// back on and raises the second setFindHeadState flag.
		try {
			sendCollectCmd();
			RemoteManager.mProxy.setFindHeadState(true,false);
			ThreadSleep(150);
			mBaseApp.m_bReceiveData = true;
			RemoteManager.mProxy.setFindHeadState(true,true);
		} catch (Exception e) {
		}
	}

	/**
	 * 寻找波头，并发送进度
	 */
	public void findHeadThread() {
		int nZhouQi = Bean_SocketDataOp.getInstance().getPeriod();
		// With the period raised to at least 2, the finally block never restores a lower value,
		// and the offset rule below treats 2 as its lowest case.
		if (nZhouQi < 2) {
			nZhouQi = 2;
		}
		try {
			RefreshData(1);
			int nProess = 0;
			boolean bFindHeadFinish = false;
			int nArrCheckBoXingState = -1;//波形检测 状态
			int nZengYi = 1;//增益 状态
			int[] nArrAmp = new int[3];//增益
			int nArrView = Base_App.nMaxAmp;
			int nMin = Base_App.nMinAmp;

			int zengiMaxSearchCount = 16;

			// Example: with nMaxAmp 100 and nMinAmp 12, the step is 88 / 11 = 8 and the start gain
			// is 88.
			int nArrAddZengYi = (nArrView - nMin) / (zengiMaxSearchCount - 5);
			int nStartZengYi = nArrView - nMin;

			int[] sNeedSetArrYanShi = {0, 800, 1600, 2400, 3200};

			Bean_SocketDataOp.getInstance().setPeriod((byte) 8);

			sendShowProess(nProess);
			for (int i = 0; i < sNeedSetArrYanShi.length; i++) {
				if (!mBaseApp.m_bFindHead) {
					break;
				}

				Bean_SocketDataOp.getInstance().setAdDelay((short) sNeedSetArrYanShi[i]);
				Bean_SocketDataOp.getInstance().setAMP((short) (byte) nArrView);
				RefreshData(1);
				nArrCheckBoXingState = isBoXingValid();
				Log.d("HeadWare", "nArrBoXingState111111：" + nArrCheckBoXingState);
				nProess+=5;
				sendShowProess(nProess);
				// isBoXingValid returns only 2 or -1, so any non-negative value means this delay
				// gave enough samples past the threshold. Each delay step adds 5 to progress, 25
				// at most.
				if (nArrCheckBoXingState >= 0) {
					break;
				}
			}
			// No delay gave a valid waveform, so delay and gain return to their minimum, and the
			// gain loop exits at once because bFindHeadFinish is already true.
			if (nArrCheckBoXingState == -1) {
				bFindHeadFinish = true;
				Bean_SocketDataOp.getInstance().setAdDelay(0);
				Bean_SocketDataOp.getInstance().setAMP((short) Base_App.nMinAmp);
				nZengYi = 1;
			}
			else{
				nZengYi = 2;
			}

			sendShowProess(nProess);
			for (int i = 0; i < zengiMaxSearchCount; i++) {
				if (!mBaseApp.m_bFindHead) {
					break;
				}

				if (bFindHeadFinish == true) {
					break;
				}

				nProess+=5;
				sendShowProess(nProess);
				/***************************************************************************************/
				{
					// Reaching either gain limit ends the search, but the capture and the history
					// update below still run once before the break.
					if (nStartZengYi == nArrView || nStartZengYi == nMin) {
						bFindHeadFinish = true;
					} else {
						if (nZengYi == 2)
							Bean_SocketDataOp.getInstance().setAMP((short) (byte) nStartZengYi);
						else if (nZengYi == 1) {
							bFindHeadFinish = true;
						} else if (nZengYi == 0 || nZengYi == -1) {
							Bean_SocketDataOp.getInstance().setAMP((short) (byte) nStartZengYi);
						}
					}

					RefreshData(1);
					nArrAmp[2] = nArrAmp[1];
					nArrAmp[1] = nArrAmp[0];
					nArrAmp[0] = nStartZengYi;
					// 增益来回摆动时，取较小的一个并结束
					if (nArrAmp[0] == nArrAmp[2]) {
						Bean_SocketDataOp.getInstance().setAMP((short) (byte) (nArrAmp[0] < nArrAmp[1] ? nArrAmp[0] : nArrAmp[1]));
						bFindHeadFinish = true;
					}

					if (bFindHeadFinish == true) {
						break;
					}
				}

				/***************************************************************************************/
				int nHState = getPouMianBoXingState(40);
				// State 2 lowers the gain by one step and 0 or -1 raises it, each clamped to the
				// limits; state 1 keeps the gain and ends the search on the next pass.
				if (nHState== 2) {
					nStartZengYi -= nArrAddZengYi;
					nZengYi = 2;
					if (nStartZengYi <= nMin) {
						nStartZengYi = nMin;
					}
				} else if (nHState == 1) {
					nZengYi = 1;
				} else if (nHState == 0 || nHState == -1) {
					nStartZengYi += nArrAddZengYi;
					nZengYi = 2;
					if (nStartZengYi >= nArrView) {
						nStartZengYi = nArrView;
					}
				}
				if (bFindHeadFinish == true) {
					break;
				}
			}
			// Each gain pass adds 5, so progress can go past 100; sendShowProess clamps it, and
			// this line sends the final 100.
			nProess=100;
			sendShowProess(nProess);
			/*********************************************************************/
			int nSASite = nArrSTSite;

			// The start index is scaled by 2 / cycle. If the result exceeds 200, the excess times
			// the cycle is added to the delay, minus 10 for period 3 or 30 for period 2, floored
			// at 0. For example, start 150 at cycle 1.0 gives 300, so 100 is added.
			nSASite = (short) (nSASite * 2.0 / ClasSysPara.m_fCyCycle[nZhouQi]);
			if (nSASite > 200) {
				short addDelay = (short) Bean_SocketDataOp.getInstance().getAdDelay();
				addDelay += (short) ((nSASite - 200) * ClasSysPara.m_fCyCycle[nZhouQi] / 1.0);
				int nOffere = 0;
				if (nZhouQi == 3) {
					nOffere = 10;
				} else if (nZhouQi <= 2) {
					nOffere = 30;
				} else {
					nOffere = 0;
				}
				Log.d("HeadWare", "计算的nOffere：" + nOffere);
				addDelay -= nOffere;
				addDelay = addDelay > 0 ? addDelay : 0;
				Log.d("HeadWare", "计算的nYanShi：" + addDelay);
				Bean_SocketDataOp.getInstance().setAdDelay(addDelay);
			}
			/*********************************************************************/
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on error: restores the saved period, captures once more, leaves
			// search state, sends arg1 -1 and clears m_bFindHead.
			Bean_SocketDataOp.getInstance().setPeriod((byte) nZhouQi); //恢复周期
			RefreshData(1);
			try {
				RemoteManager.mProxy.setFindHeadState(false,false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			Message message = Message.obtain();
			message.arg1 = -1;
			message.what = 3;
			mHandler.sendMessage(message);
			mBaseApp.m_bFindHead = false;
			mBaseApp.m_bReceiveData = true;
		}
	}

	// 超过阈值的 数组  nBoXingDaYuYuZhiCnt
	private int isBoXingValid() {
		int nBoXingDaYuYuZhiCnt = 0;//超过阈值的 波形数量
		// Scans from sample 40 up to the sixth-from-last; more than 20 samples below baseline
		// minus 130 returns 2, anything else -1.
		for (int j = 40; j < ClasSocketDataInfo.getInstance().GetWSdat().length - 5; j++) {
			if (ClasSocketDataInfo.getInstance().GetWSdat()[j] < (DataStModel.getInstance().nBaseLine-130)) {
				nBoXingDaYuYuZhiCnt++;
			}
		}
		if (nBoXingDaYuYuZhiCnt > 20) {
			return 2;
		} else {
			return -1;
		}
	}

	//波形检测 状态
	private int getPouMianBoXingState(int nBeginNidx) {
		int nBoXingMaxCnt = 0, nBoXingDaYuYuZhiCnt = 0;//最大值  超过阈值
		int nSTSite = 0;
		int nBoXingState=0;
		for (int j = nBeginNidx; j < ClasSocketDataInfo.getInstance().GetWSdat().length - 5; j++) {
			if (ClasSocketDataInfo.getInstance().GetWSdat()[j] < (DataStModel.getInstance().nBaseLine -150)) {
				nBoXingDaYuYuZhiCnt++;
			}
			if (Math.abs(ClasSocketDataInfo.getInstance().GetWSdat()[j] - DataStModel.getInstance().nBaseLine) >= 200
					&& nSTSite == 0) {
				nSTSite = j;
			}

			if (ClasSocketDataInfo.getInstance().GetWSdat()[j] < 50) {
				nBoXingMaxCnt++;
			}
		}

		int nSASite= CursorInfo.getInstance().getnSASite();
		// Returns -1 unless more than two samples fall below baseline minus 150 and the cursor
		// index is above 10. Otherwise the cursor sample decides: a deviation over 280 gives 2,
		// over 200 gives 1 only if a crossing was found, and anything else gives 0.
		if (nBoXingDaYuYuZhiCnt > 2 && nSASite > 10) {
			if (Math.abs(ClasSocketDataInfo.getInstance().GetWSdat()[nSASite] - DataStModel.getInstance().nBaseLine) > 280) {
				nBoXingState=2;
			} else if (nSTSite != 0 && Math.abs(ClasSocketDataInfo.getInstance().GetWSdat()[nSASite] - DataStModel.getInstance().nBaseLine) > 200) {
				if (Math.abs(ClasSocketDataInfo
						.getInstance()
						.GetWSdat()[
						nSASite] - DataStModel.getInstance().nBaseLine) > 200
						&& Math.abs(ClasSocketDataInfo
						.getInstance()
						.GetWSdat()[
						nSASite] - DataStModel.getInstance().nBaseLine) <= 280) {
					nBoXingState=1;
				}

			} else {
				nBoXingState=0;
			}
			if(nBoXingState>=0)
				nArrSTSite = nSTSite;
			return nBoXingState;
		} else {
			return -1;
		}
	}

	private void sendShowProess(int nProess2){
		int nProess=(nProess2>100?100:nProess2);

		Message message = Message.obtain();
		message.arg1 = nProess;
		message.what = 3;
		mHandler.sendMessage(message);
	}

	private void sendCollectCmd() {
		this.mCommandInfo = Bean_SocketDataOp.getInstance().InitCollectCommand(mCommandInfo);
		this.mCommandInfo.nTDSelect = Bean_SocketDataOp.getInstance().getnWorkPattern();
		this.mCommandInfo.nAllDataLength = ClasSysPara.WAVEFORM_NUM_ARRAY_INT[Bean_SocketDataOp.getInstance().getnWaveLenthIndex()];
		try {
			if(mBaseApp.m_bReceiveData) {
				RemoteManager.mProxy.sampleCtrl(mBaseApp.g_bCaiJiThread, mCommandInfo);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 线程休眠
	 *
	 * @param nTime 休眠毫秒数
	 */
	public void ThreadSleep(long nTime) {
		try {
			Thread.sleep(nTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
