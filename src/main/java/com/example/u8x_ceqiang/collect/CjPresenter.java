/*
 * Drives sampling for the collection screen through a remote service proxy. onResume registers the
 * screen's handler with RemoteListener, binds the service when no proxy exists and queues message
 * 4 after 500 ms. startSocket builds a collect command from shared settings and starts sampling,
 * or shows a tip dialog when no proxy is bound. onDestroy drops any pending message 4. State is
 * shared through singletons and the static RemoteManager.mProxy.
 */
package com.example.u8x_ceqiang.collect;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.utils.SocketUtils;
import com.example.u8x_ceqiang.utils.WiFiUtils;

import hc.service.CommandInfo;
import hc.service.RemoteListener;
import hc.service.RemoteManager;

public class CjPresenter implements CjContract.Presenter {
    private Handler mCJHandler;
    private Context mContext;
    private Base_App AppDatPara;
    private SocketUtils g_SocketUtils;
    private WiFiUtils g_wiFiUtils;
    String m_nYiQiDY;

    private boolean m_bConWifiThreadFlag = false;
    private Thread m_conWifiThread;

    /**
     * Reused across calls; startSocket replaces it with InitCollectCommand's result before setting
     * the mode and length fields.
     */
    private CommandInfo mCommandInfo = new CommandInfo();

    private CjContract.View mCjView;

    CjPresenter(CjContract.View CjView, Context xContext, Handler mCJHandler) {
        this.mCjView = CjView;
        this.mContext = xContext;
        this.mCJHandler = mCJHandler;
    }

    @Override
    public void startSocket(Base_App AppDatPara) {
        // Set before the proxy check, so this global flag is true even when sampling cannot start.
        Base_App.getInstance().g_bCaiJiThread = true;
        if (RemoteManager.mProxy != null) {
            mCommandInfo = Bean_SocketDataOp.getInstance().InitCollectCommand(mCommandInfo);
            // The waveform table entry at the stored index gives the total sample count; an index
            // outside the table throws here, outside the try block.
            int nReadAllLenth = ClasSysPara.WAVEFORM_NUM_ARRAY_INT[Bean_SocketDataOp.getInstance().getnWaveLenthIndex()];
            mCommandInfo.nTDSelect = Bean_SocketDataOp.getInstance().getnWorkPattern();
            mCommandInfo.nAllDataLength = nReadAllLenth;

            // Exceptions are printed and swallowed, so a failure in an earlier call skips
            // sampleCtrl with nothing shown to the user.
            try {
                RemoteManager.mProxy.setGaoYaXuHao(TsHeadSt.getInstance().getnSendDianYa() + 1);
                RemoteManager.mProxy.setJiShenMaiChong(0);
                RemoteManager.mProxy.sampleCtrl(true, mCommandInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            uiDialog(mContext.getString(R.string.cj_dialog_str5));
        }
    }

    @Override
    public void onResume() {
        RemoteListener.getInstance().Init(mContext, mCJHandler);
        if (RemoteManager.mProxy == null) {
            RemoteManager.bind(mContext);
        }
        // Queued after the listener setup and bind request; onDestroy removes it if the screen
        // closes first.
        mCJHandler.sendEmptyMessageDelayed(4, 500);
    }

    @Override
    public void onDestroy() {
        // The platform service stays bound for the application (Base_App binds it); only message 4 is cleared.
        if (mCJHandler != null) {
            mCJHandler.removeMessages(4);
        }
    }

    public void uiDialog(String strPro) {
        // Shown before its buttons are wired; both buttons and an outside touch only dismiss it.
        final UIDialog mUIDialog = new UIDialog(mContext, mContext.getString(R.string.str_tips), strPro, false);
        mUIDialog.setCanceledOnTouchOutside(true);
        mUIDialog.show();
        mUIDialog.SetButtonYes(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUIDialog.dismiss();
            }
        });
        mUIDialog.SetButtonCancel(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUIDialog.dismiss();
            }
        });
    }
}
