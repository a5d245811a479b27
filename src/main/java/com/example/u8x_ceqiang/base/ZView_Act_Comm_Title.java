/*
 * Title-bar view that inflates its own layout and shows a settable title. It also keeps a clock, a
 * battery percentage and icon, and a Wi-Fi icon current by polling the remote service with a
 * Handler that reposts itself every 500 ms. InitView starts the polling from each constructor, and
 * detaching the view stops it. Callers can also set the Bluetooth state, hide the Wi-Fi icon and
 * open a tips dialog, one at a time.
 */
package com.example.u8x_ceqiang.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.browse.Dlg_Comm_MsgAlert10;

import hc.service.RemoteManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZView_Act_Comm_Title  extends LinearLayout
{
    private TextView mTvTime;
    private TextView mTvTitle;
    private ImageView mImgWifi;
    private TextView mTvDL;
    private ImageView mImgDL_Pic;
    private ImageView title_blueTooth_pic;
    private TextView title_blueTooth;

    /**
     * True while a low-battery warning is still allowed. It is cleared once more than three low
     * readings have built up, and set again when the level reaches 15 or more.
     */
    private boolean m_bShowDLWarn;
    /**
     * Counts readings from 1 to 10 since the last reading of 15 or more. It keeps counting after
     * m_bShowDLWarn has been cleared.
     */
    private int nWarnDLTimes;

    private View.OnClickListener mListener;

    /**
     * Set on detach and checked first in handleMessage, so a message handled later neither touches
     * views nor reposts itself.
     */
    boolean bDestroy = false;
    Dlg_Comm_MsgAlert10 m_UIAlertDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, normally the
     * UI thread, so handleMessage can update views directly.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (bDestroy)
            {
                return;
            }
            switch (msg.what)
            {
                // Message 0 is the polling tick. The clock is refreshed even when the remote proxy
                // is null.
                case 0://时间
                {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd   HH:mm");
                    String date = sDateFormat.format(new Date());
                    mTvTime.setText(date);

                    if (RemoteManager.mProxy != null)
                    {
                        try
                        {
                            // A level from 11 to 14 changes neither the counter nor the flag, so a
                            // level hovering near the threshold does not toggle the warning.
                            // Example: four ticks in a row at 8% give counts 1 to 4, and the
                            // fourth tick clears m_bShowDLWarn.
                            int nDL = RemoteManager.mProxy.getBatDianLiang(0);
                            if (nDL <= 10 && nDL > 0)
                            {
                                nWarnDLTimes++;//电量低于警告值，次数+1
                                if (m_bShowDLWarn && nWarnDLTimes > 3)
                                {//超过三次，清除警告标记
                                    m_bShowDLWarn = false;
                                }
                            }
                            else if (nDL >= 15)
                            {//标记位，恢复
                                nWarnDLTimes = 0;
                                m_bShowDLWarn = true;
                            }

                            // A value of 101 or more hides the icon but leaves the last percentage
                            // text showing. Math.abs strips the charging sign, so -45 is shown as
                            // 45%.
                            if (nDL < 101)
                            {
                                mTvDL.setText(Math.abs(nDL) + "%");
                                mImgDL_Pic.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                mImgDL_Pic.setVisibility(View.INVISIBLE);
                            }

                            // 负值表示正在充电
                            if (Math.abs(nDL) >= 90)
                            {
                                // Each band is picked on the absolute level, and the sign picks
                                // the charging picture. Because the test is nDL > 0, a level of 0
                                // gets the charging picture of the lowest band. Example: -45 falls
                                // in the 20–49 band and gets dl_40_cd, while 95 gets dl_100.
                                if(nDL>0)
                                    mImgDL_Pic.setImageResource(R.drawable.dl_100);
                                else
                                    mImgDL_Pic.setImageResource(R.drawable.dl_100_cd);
                            }
                            else if (Math.abs(nDL) >= 70)
                            {
                                if(nDL>0)
                                    mImgDL_Pic.setImageResource(R.drawable.dl_80);
                                else
                                    mImgDL_Pic.setImageResource(R.drawable.dl_80_cd);
                            }
                            else if (Math.abs(nDL) >= 50)
                            {
                                if(nDL>0)
                                    mImgDL_Pic.setImageResource(R.drawable.dl_60);
                                else
                                    mImgDL_Pic.setImageResource(R.drawable.dl_60_cd);

                            }
                            else if (Math.abs(nDL) >= 20)
                            {
                                if(nDL>0)
                                    mImgDL_Pic.setImageResource(R.drawable.dl_40);
                                else
                                    mImgDL_Pic.setImageResource(R.drawable.dl_40_cd);
                            }
                            else if (Math.abs(nDL) >= 10)
                            {
                                if(nDL>0)
                                    mImgDL_Pic.setImageResource(R.drawable.dl_20);
                                else
                                    mImgDL_Pic.setImageResource(R.drawable.dl_20_cd);
                            }
                            else
                            {
                                if(nDL>0)
                                    mImgDL_Pic.setImageResource(R.drawable.dl_10);
                                else
                                    mImgDL_Pic.setImageResource(R.drawable.dl_10_cd);
                            }

                            // Status codes 0 to 4 map in order to the wifino, wifi0, wifi1, wifi2
                            // and wifi3 pictures. Any other code leaves the icon as it was.
                            int nWhat = RemoteManager.mProxy.getWifiStatus();
                            switch (nWhat)
                            {
                                case 0:
                                    mImgWifi.setImageResource(R.drawable.wifino);
                                    break;
                                case 1:
                                    mImgWifi.setImageResource(R.drawable.wifi0);
                                    break;
                                case 2:
                                    mImgWifi.setImageResource(R.drawable.wifi1);
                                    break;
                                case 3:
                                    mImgWifi.setImageResource(R.drawable.wifi2);
                                    break;
                                case 4:
                                    mImgWifi.setImageResource(R.drawable.wifi3);
                                    break;
                            }
                        } catch (Exception ex)
                        {
                        }
                    }
                    // The repost sits outside the try, so an exception from the proxy, or a null
                    // proxy, only skips this tick's battery and Wi-Fi update and later ticks still
                    // run.
                    mHandler.sendEmptyMessageDelayed(0, 500);

                }
                break;
                // Message 1 only resets the Wi-Fi icon to the no-signal picture and schedules
                // nothing.
                case 1://wifi
                    mImgWifi.setImageResource(R.drawable.wifino);
                    break;
            }
        }
    };

    Context mContext;
    /**
     * Every constructor stores the context for UiDialog and calls InitView, so polling starts as
     * soon as the view is built.
     */
    public ZView_Act_Comm_Title(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        InitView(mContext);

    }
    public ZView_Act_Comm_Title(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        InitView(mContext);
    }
    public ZView_Act_Comm_Title(Context context)
    {
        super(context);
        mContext = context;
        InitView(mContext);
    }

    /**
     * The listener is attached to the title text only, not to the whole bar.
     */
    public void setTitleOnClickListener(View.OnClickListener listener)
    {
        mListener = listener;
        mTvTitle.setOnClickListener(listener);
    }
    public void setTitle(String strTitle)
    {
        mTvTitle.setText(strTitle);
    }

    /**
     * Removing the queued tick ends the 500 ms loop. bDestroy also makes any message handled
     * afterwards return at once.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        mHandler.removeMessages(0);
        bDestroy = true;
    }


    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout, so
     * findViewById on this finds them. The first tick is sent at once rather than after 500 ms.
     */
    private void InitView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.zview_act_comm_title,this, true);
        mTvTime = (TextView) this. findViewById(R.id.title_time);
        mTvTitle = (TextView) this.findViewById(R.id.title_name);
        mImgWifi =(ImageView) this.findViewById(R.id.title_wifi_state);
        mImgWifi.setImageResource(R.drawable.wifino);
        mTvDL =(TextView) this.findViewById(R.id.title_dl);
        mImgDL_Pic = (ImageView) this.findViewById(R.id.title_dl_pic);
        title_blueTooth_pic = (ImageView) this.findViewById(R.id.title_blueTooth_pic);
        title_blueTooth = (TextView) this.findViewById(R.id.title_blueTooth);

        mHandler.sendEmptyMessage(0);
    }

    /**
     * GONE frees the icon's space in the bar, unlike the INVISIBLE used for the battery icon.
     */
    public void setmImgWifiVisible(boolean bVisible)
    {
        if (mImgWifi != null)
        {
            if (bVisible)
                mImgWifi.setVisibility(View.VISIBLE);
            else
                mImgWifi.setVisibility(View.GONE);
        }
    }

    /**
     * The Bluetooth picture is set as a background, not as an image source. When disconnected, the
     * name is cleared and hidden with GONE.
     */
    public void setBlueTooth(boolean isCon,String name)
    {
        if(isCon){
            title_blueTooth_pic.setBackgroundResource(R.drawable.buletooth_con);
            title_blueTooth.setText(name);
            title_blueTooth.setVisibility(View.VISIBLE);
        }else{
            title_blueTooth_pic.setBackgroundResource(R.drawable.buletooth_normal);
            title_blueTooth.setText("");
            title_blueTooth.setVisibility(View.GONE);
        }
    }

    /**
     * A dialog is built only when there is none yet or the last one is no longer showing. A call
     * made while a dialog is visible drops its message. Both buttons only dismiss the dialog.
     */
    public void UiDialog(String strPro)
    {
        if (m_UIAlertDialog == null || !m_UIAlertDialog.isShowing())
        {
            m_UIAlertDialog = new Dlg_Comm_MsgAlert10(mContext,
                    mContext.getString(R.string.str_tips),strPro,false);
            m_UIAlertDialog.setCanceledOnTouchOutside(true);
            m_UIAlertDialog.show();
            m_UIAlertDialog.SetButtonYes(new OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    m_UIAlertDialog.dismiss();
                }
            });
            m_UIAlertDialog.SetButtonCancel(new OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    m_UIAlertDialog.dismiss();
                }
            });
        }
    }
}
