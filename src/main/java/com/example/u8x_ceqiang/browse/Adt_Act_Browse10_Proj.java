/*
 * List adapter over the project entries, where each row shows a 1-based number, the name, a
 * shortened time and the record count followed by a unit string. When m_bIsCaoZuo is false, the
 * marker column is hidden and only the row at m_nSelect gets the yellow background. When it is
 * true, a "◀" marker points at m_nSelect while the background follows each entry's nIsSelect.
 * Setters update state and redraw through notifyDataSetChanged.
 */
package com.example.u8x_ceqiang.browse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.bean.Bean_ProjFileInfo;

import java.util.List;

public class Adt_Act_Browse10_Proj extends BaseAdapter {
	private List<Bean_ProjFileInfo> mProjectList;

	/* 浏览文件文件夹*/
	public static final int File =0;
	private Context mContext;
	/**
	 * The current row: highlighted in normal mode and marked with "◀" in the other mode.
	 */
	private int m_nSelect = 0;
	private int m_nProjectSeleteNidx;
	private boolean m_bIsCaoZuo = false;
	public Adt_Act_Browse10_Proj(Context context, List<Bean_ProjFileInfo> projectList,boolean bIsCaoZuo) {
		mContext = context;
		mProjectList = projectList;
		m_bIsCaoZuo = bIsCaoZuo;
	}
	
    public void setProjectList(List<Bean_ProjFileInfo> projectList) {
    	mProjectList = projectList;
    	this.notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never called without data.
		if (mProjectList != null) {
			return mProjectList.size();
		}else
			return 0;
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
	public String getItem(int position) {
        // Returns the project's name string, not the bean itself.
        return mProjectList.get(position).mFileProjectName;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder ;
		//convertView是缓存View，通过LayoutInflater将layout中的布局文件加载映射成一个VIew对象
		if (convertView == null) {
			//参数一是Context对象
			//参数二是要加载的布局文件的Id
			//参数三是加载的布局文件父布局控件Id
			convertView = View.inflate(mContext, R.layout.adt_act_browse10_li_proj, null);
			// The holder is stored as the view's tag so recycled rows skip the findViewById
			// lookups.
			holder = new ViewHolder(convertView);
			//设置该convertView的标识，下次打开时可以继续使用
			convertView.setTag(holder);
		} else {
			//因为convertView是缓存View在原有的基础上可以继续填充内容
			holder = (ViewHolder) convertView.getTag();
		}

		holder.m_tv_projectNo.setText("" + (position + 1));
		if (!m_bIsCaoZuo) {
			// In normal mode the marker column takes no space at all.
			holder.m_tv_gaoliangTag.setVisibility(View.GONE);
			if (m_nSelect == position) {
				holder.m_ll_proinfo.setBackgroundResource(R.drawable.btn_unbkcolor_yellow);
			} else {
				holder.m_ll_proinfo.setBackgroundResource(R.drawable.btn_unbkcolor_grey);
			}
		} else {
			holder.m_tv_gaoliangTag.setVisibility(View.VISIBLE);
			if (m_nSelect == position) {
				holder.m_tv_gaoliangTag.setText("◀");
			}else{
				holder.m_tv_gaoliangTag.setText(" ");
			}
			// Both 1 and 2 count as selected for colouring; any other value draws the row grey.
			if (mProjectList.get(position).nIsSelect == 1 ||
					mProjectList.get(position).nIsSelect == 2) {
				holder.m_ll_proinfo.setBackgroundResource(R.drawable.btn_bkcolor_yellow);
			}else{
				holder.m_ll_proinfo.setBackgroundResource(R.drawable.btn_unbkcolor_grey);
			}
		}

		String strProjectTime = mProjectList.get(position).mFileProjectTime;
		// Same trimming as the other browse adapter: more than 10 characters keeps characters 2 to
		// 9 with "/" replaced by "-".
		if(strProjectTime.length() > 10) {
			strProjectTime = strProjectTime.substring(2, 10);
			strProjectTime = strProjectTime.replace("/", "-");
		}
		holder.m_TVProject.setText(mProjectList.get(position).mFileProjectName);
		holder.m_TVProjectTime.setText(strProjectTime);
		// The count is concatenated with the R.string.ge resource to form the displayed text.
		holder.m_tv_recordNum.setText(mProjectList.get(position).mFileProjectNum + mContext.getString(R.string.ge));
		return convertView;
	}
	class ViewHolder {
		TextView m_tv_projectNo;
		TextView m_TVProject;
		TextView m_TVProjectTime;
		TextView m_tv_recordNum;
		LinearLayout m_ll_proinfo;
		TextView m_tv_gaoliangTag;
		public ViewHolder(View convertView) {
			m_ll_proinfo = (LinearLayout) convertView.findViewById(R.id.ll_proinfo);
			m_tv_projectNo = (TextView) convertView.findViewById(R.id.tv_projectNo);
			m_TVProject = (TextView) convertView.findViewById(R.id.tv_projectName);
			m_TVProjectTime = (TextView) convertView.findViewById(R.id.tv_projectTime);
			m_tv_recordNum = (TextView) convertView.findViewById(R.id.tv_recordNum);
			m_tv_gaoliangTag = (TextView) convertView.findViewById(R.id.tv_gaoliangTag);
		}
	}
}
