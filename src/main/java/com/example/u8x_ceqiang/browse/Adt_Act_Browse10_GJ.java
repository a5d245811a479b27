/*
 * List adapter over the mstrArrFileGJ entries of one Bean_ProjFileInfo. Each row shows a 1-based
 * number, the name, a shortened time and an upload status, plus either pile length and count or a
 * record count, chosen by mnSoftType. Highlighting has two modes. When m_bIsCaoZuo is false, only
 * the row at m_nSelect is highlighted; when it is true, each entry's own bIsSelect flag decides.
 * Every setter changes state and then calls notifyDataSetChanged so the list redraws.
 */
package com.example.u8x_ceqiang.browse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.bean.Bean_ProjFileInfo;

public class Adt_Act_Browse10_GJ extends BaseAdapter {
	/* 浏览文件文件夹*/
	public static final int File =0;
	public static final int Folder =0;
	private Context mContext;
	/**
	 * Row highlighted in single-select mode; the first row by default.
	 */
	private int m_nSelect = 0;
	Bean_ProjFileInfo mProject;
	ViewHolder holder;
	
    private boolean m_bIsCaoZuo;
    /**
     * 0 selects the layout with pile-length and count columns; any other value selects the
     * record-count layout. Because it is final, rows recycled through convertView always match the
     * current layout.
     */
    private final int mnSoftType;
	public Adt_Act_Browse10_GJ(Context context, Bean_ProjFileInfo project,
							   int nSoftType,boolean bIsCaoZuo) {
		mContext = context;
		mProject = project;
		m_bIsCaoZuo = bIsCaoZuo;
		mnSoftType = nSoftType;
	}
	/**
	 * Changes every entry's bIsSelect, which only affects colours while m_bIsCaoZuo is true. It
	 * requires a non-null project.
	 */
	public void initSelect(boolean bSelect) {
		for (int i=0; i<mProject.mstrArrFileGJ.size(); i++)
			mProject.mstrArrFileGJ.get(i).bIsSelect = bSelect;
		this.notifyDataSetChanged();
	}
	
    public void setProject(Bean_ProjFileInfo project) {
    	mProject = project;
    	this.notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		// With no project the list is empty, so getView never reads a null project.
		if (mProject == null) {
			return 0;
		}else
			return mProject.mstrArrFileGJ.size();
		
	}
	public void setSelect(int nSelect) {
		m_nSelect = nSelect;
		this.notifyDataSetChanged();
	}

    public void setCaoZuoFlag(boolean bIsCaoZuo) {
		m_bIsCaoZuo = bIsCaoZuo;
		this.notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return mProject.mstrArrFileGJ.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		//convertView是缓存View，通过LayoutInflater将layout中的布局文件加载映射成一个VIew对象
		if (convertView == null) {
			// The layout is picked only when a row is first inflated; recycled rows keep theirs.
			if (mnSoftType==0) {
				//参数一是Context对象
				//参数二是要加载的布局文件的Id
				//参数三是加载的布局文件父布局控件Id
				convertView = View.inflate(mContext, R.layout.adt_act_browse10_li_gj_cz, null);
			}else{
				convertView = View.inflate(mContext, R.layout.adt_act_browse10_li_gj_cs, null);
			}
			
			holder = new ViewHolder(convertView);
			//设置该convertView的标识，下次打开时可以继续使用
			convertView.setTag(holder);
		} else {
			//因为convertView是缓存View在原有的基础上可以继续填充内容
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.m_tv_projectNo.setText("" + (position + 1));
		if (!m_bIsCaoZuo) {
			// Single-select mode uses the unbkcolor drawables. Multi-select marks chosen rows with
			// btn_bkcolor_yellow instead.
			if (m_nSelect == position) {
				convertView.setBackgroundResource(R.drawable.btn_unbkcolor_yellow);
			} else {
				convertView.setBackgroundResource(R.drawable.btn_unbkcolor_grey);
			}
		} else {
			if (mProject.mstrArrFileGJ.get(position).bIsSelect) {
				convertView.setBackgroundResource(R.drawable.btn_bkcolor_yellow);
			}else{
				convertView.setBackgroundResource(R.drawable.btn_unbkcolor_grey);
			}
		}
		String strGj = mProject.mstrArrFileGJ.get(position).mFileGJName;

		// Only the value 1 counts as uploaded; every other value shows the not-uploaded text.
		holder.m_TVUpload.setText(mProject.mstrArrFileGJ.get(position).bIsUpload==1?
				mContext.getString(R.string.wj_uploaded):mContext.getString(R.string.wj_no_uploaded));

		holder.m_tv_GJName.setText("" + strGj);
		String strGJTime = mProject.mstrArrFileGJ.get(position).mFileGJTime;
		// Times longer than 10 characters keep characters 2 to 9 with "/" turned into "-", so a
		// value shaped yyyy/MM/dd hh:mm becomes yy-MM-dd. Shorter values are shown unchanged.
		if(strGJTime.length() > 10) {
			strGJTime = strGJTime.substring(2, 10);
			strGJTime = strGJTime.replace("/", "-");
		}
		holder.m_tv_GJTime.setText("" + strGJTime);
		// Fills only the fields of the layout chosen on inflation for the same mnSoftType.
		if(mnSoftType==0) {
			holder.m_tv_pileLength.setText("" + mProject.mstrArrFileGJ.get(position).mfPileLength);
			holder.m_tv_guanNum.setText("" + mProject.mstrArrFileGJ.get(position).mnGuanNum);
		}else{
			holder.m_tv_recordNum.setText("" + mProject.mstrArrFileGJ.get(position).mGJRecordNum);
		}
		return convertView;
	}
	/**
	 * Caches the row's view lookups so findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	class ViewHolder {
		TextView m_tv_projectNo;
		TextView m_tv_GJName;
		TextView m_tv_GJTime;
		TextView m_tv_pileLength;
		TextView m_tv_guanNum;
		TextView m_tv_recordNum;
		TextView m_TVUpload;

		ViewHolder(View convertView) {
			m_tv_projectNo = (TextView) convertView.findViewById(R.id.tv_projectNo);
			m_tv_GJName = (TextView) convertView.findViewById(R.id.tv_GJName);
			m_tv_GJTime = (TextView) convertView.findViewById(R.id.tv_GJTime);
			m_tv_recordNum = (TextView) convertView.findViewById(R.id.tv_recordNum);
			m_tv_pileLength = (TextView) convertView.findViewById(R.id.tv_pileLength);
			m_tv_guanNum = (TextView) convertView.findViewById(R.id.tv_guanNum);
			m_TVUpload = (TextView) convertView.findViewById(R.id.tv_isUpload);
		}
	}
}
