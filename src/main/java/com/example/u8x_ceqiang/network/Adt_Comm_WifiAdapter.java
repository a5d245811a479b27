/*
 * Feeds a list of scanned Wi-Fi networks into a list view, one row per ClasWifiInfo showing its
 * name, a signal icon chosen from its level and a connection label. The owner pushes the list, the
 * selected row and the live connection status through the setters, each of which triggers a
 * redraw, and getView reads that shared state whenever rows are drawn. Recycled row views keep
 * their child views in a ViewHolder stored as the view's tag.
 */
package com.example.u8x_ceqiang.network;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.example.u8x_ceqiang.R;

import hc.service.ClasWifiInfo;

import java.util.List;

public class Adt_Comm_WifiAdapter extends BaseAdapter {

    private Context mContext;
    List<ClasWifiInfo> mWifiList;
    ViewHolder holder;
    /**
     * Index of the highlighted row; 0 highlights the first row until setnWifiPosition changes it.
     */
    private int m_nWifiPosition = 0;
    /**
     * The status text replaces the label only on the selected row and only while that row's name
     * equals m_strConnWifiName.
     */
    private String m_strWifiStatus,m_strConnWifiName="";
    public static final int File = 0; //0 : 数据类型为文件

    public Adt_Comm_WifiAdapter(Context
                                           context, List<ClasWifiInfo> list) {
        this.mContext = context;
        this.mWifiList = list;
    }

    /**
     * Keeps the given list by reference, not a copy, and redraws.
     */
    public void setwifiList(List<ClasWifiInfo> list){
        mWifiList=list;

        this.notifyDataSetChanged();
    }

    public void setnWifiPosition(int nWifiPosition){
        m_nWifiPosition=nWifiPosition;
        this.notifyDataSetChanged();
    }

    public void setstrWifiStatus(String strWifiStatus,String strConnWifiName){
        m_strWifiStatus=strWifiStatus;
        m_strConnWifiName=strConnWifiName;
        this.notifyDataSetChanged();
    }

    /*刷新删除列表后执行*/
    public void clearList(){
        if(mWifiList!=null ){
            mWifiList.clear();
        }
    }

    public List<ClasWifiInfo> getData(){
        return mWifiList;
    }

    @Override
    public int getCount() {
        return mWifiList.size();
    }

    @Override
    public Object getItem(int i) {
        return mWifiList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * setBackground, used below for the selected row, needs API 16.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row only when no recycled view is given; otherwise its holder is reused,
        // so every branch below must set text, icon and background again or a recycled row would
        // show the previous row's state.
        if (view == null) {
            view = View.inflate(mContext, R.layout.dlg_item_comm_wificon, null);
            holder = new ViewHolder(view);
            view.setTag(holder);//缓存ViewHolder对象
        } else {
            holder = (ViewHolder) view.getTag();//从缓存中去ViewHolder对象
        }

        //获取到指定位置的实体类ClasWifiInfo，进一步获取到对应的属性值，下同

        ClasWifiInfo wifiInfo = mWifiList.get(i);
        holder.mTvWifiName.setText(wifiInfo.mStrWifiName);

        int wifiImgSrc = 0;
        // Level buckets: 0 to -50 gives single4, -51 to -70 single3, -71 to -80 single2, -81 to
        // -100 single1, and anything positive or below -100 single0; for example -65 picks
        // single3.
        if (wifiInfo.m_nWifiLevel <= 0 &&
                wifiInfo.m_nWifiLevel >= -50){
            wifiImgSrc = R.drawable.single4;
        }
        else if (wifiInfo.m_nWifiLevel < -50  &&
                wifiInfo.m_nWifiLevel >= -70){
            wifiImgSrc = R.drawable.single3;
        }
        else if (wifiInfo.m_nWifiLevel < -70  &&
                wifiInfo.m_nWifiLevel >= -80){
            wifiImgSrc = R.drawable.single2;
        }
        else if (wifiInfo.m_nWifiLevel < -80  &&
                wifiInfo.m_nWifiLevel >= -100){
            wifiImgSrc = R.drawable.single1;
        }
        else {
            wifiImgSrc = R.drawable.single0;
        }
        holder.mIvWifiStart.setImageResource(wifiImgSrc);

        // 选择的网络是自动连上了的么？
        if (NetManager.getInstance().
                getSSID(mContext).
                contains(wifiInfo.mStrWifiName) &&
                NetManager.getInstance().getWifiStatus() != 0) {
            holder.mTvWifiFlag.setText(mContext.getString(R.string.network_connected));
        }
        else {
            holder.mTvWifiFlag.setText(mContext.getString(R.string.netwoek_no_connected));
        }

        // On the selected row the pushed status overrides that label only when the connecting name
        // matches this row's name.
        if(m_nWifiPosition==i) {
            if(m_strConnWifiName.equals(wifiInfo.mStrWifiName))
                holder.mTvWifiFlag.setText(m_strWifiStatus + "");
            holder.mBackGround.
                    setBackground(mContext.
                            getResources().
                            getDrawable(R.drawable.list_item_press_back));
        }else {
            // Unselected rows alternate light grey on even positions and white on odd ones.
            if (i % 2 == 0) {
                holder.mBackGround.setBackgroundColor(Color.parseColor("#F4F4F4"));
            } else {
                holder.mBackGround.setBackgroundColor(Color.WHITE);
            }
        }

        return view;
    }

    /**
     * Caches the four child views, looked up once per inflated row.
     */
    class ViewHolder {
        TextView mTvWifiName;
        TextView mTvWifiFlag;
        ImageView mIvWifiStart;
        LinearLayout mBackGround;//列表的背景控制用

        public ViewHolder(View view) {
            mTvWifiName = view.findViewById(R.id.tv_wifiName);
            mTvWifiFlag = view.findViewById(R.id.tv_content_flag);
            mIvWifiStart = view.findViewById(R.id.wifi_state);
            mBackGround = view.findViewById(R.id.ll_item_datast);

        }

    }
}
