/*
 * A list adapter with one row per ClasFileGJInfo entry. Each row shows a one-based number, the
 * file name without its extension, the time and the record count. setSelect stores a selected
 * index and refreshes the list. getView paints that row amber and all other rows white or black,
 * depending on the app theme held in Base_App. Recycled rows keep their TextViews in a ViewHolder
 * tag.
 */
package com.example.u8x_ceqiang.browse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.data.ClasFileGJInfo;

import java.util.ArrayList;

class FRightAdapter extends BaseAdapter
{
    private LayoutInflater m_Inflater; // 视图容器
    private Context m_context = null;
    private ArrayList<ClasFileGJInfo> m_htFileList = null;
    private int temp = -1;
    /**
     * This defaults to 0, so the first row is highlighted until setSelect is called.
     */
    private int nSelect;

    Activity activity;

    // ====================================================================================
    // 函数名： FRightAdapter
    //
    // 功能：  构造函数
    // ====================================================================================
    public FRightAdapter(Context context, ArrayList<ClasFileGJInfo> htFileList)
    {
        m_context = context;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        m_htFileList = htFileList;
        m_Inflater = LayoutInflater.from(m_context); // 创建视图容器并设置上下文
    }

    @Override
    public int getCount()
    {
        // The list must be non-null, and its size is the row count. The adapter shares the
        // caller's list, so changes to it need notifyDataSetChanged.
        return m_htFileList.size();
    }

    public void setSelect(int i)
    {
        // An index outside 0..size-1, such as -1, leaves no row highlighted. notifyDataSetChanged
        // makes getView repaint every visible row with the new selection.
        nSelect = i;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position)
    {
        return m_htFileList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    // ====================================================================================
    // 函数名：  getView
    //
    // 功能：  取得Item
    // -----------------------------------------------------------------------------------
    // 参    数：  int position  <IN>  选择的项index
    // View convertView  <IN>  View listItemView
    // ViewGroup parent  <IN>  ViewGroup null
    // 返 回 值： convertView
    // ====================================================================================
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = m_Inflater.inflate(R.layout.item_ht_right, null);

            holder.m_tv_projectNo = (TextView) convertView.findViewById(R.id.tv_projectNo); // 编号
            holder.m_TVProject = (TextView) convertView.findViewById(R.id.tv_projectName); // 工程名
            holder.m_TVProjectTime = (TextView) convertView.findViewById(R.id.tv_projectTime); // 工程时间
            holder.m_tv_recordNum = (TextView) convertView.findViewById(R.id.tv_recordNum); // 记录数量
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background is set on every call, because a recycled view would otherwise keep the
        // color of the row it showed before. The selected row gets rgb(246,184,0); the others get
        // white under AppTheme_White and black under any other theme.
        if (nSelect == position)
        {
            convertView.setBackgroundColor(Color.rgb(246, 184, 0));
        }
        else if (((Base_App) m_context.getApplicationContext()).nTheme == R.style.AppTheme_White)
        {
            convertView.setBackgroundColor(Color.WHITE);
        }
        else
        {
            convertView.setBackgroundColor(Color.BLACK);
        }

        if (position < 9)
        {
            // position is zero-based, so position 0 is shown as "1".
            holder.m_tv_projectNo.setText("" + (position + 1)); // 编号
        }
        else
        {
            holder.m_tv_projectNo.setText("" + (position + 1)); // 编号
        }

        String strGj = m_htFileList.get(position).mFileGJName;
        if (strGj != null && !strGj.equals(""))
        {
            // 去掉扩展名
            int nDot = strGj.lastIndexOf(".");
            if (nDot >= 0)
            {
                strGj = strGj.substring(0, nDot);
            }
        }
        // A null name is shown as the text "null", because of the concatenation.
        holder.m_TVProject.setText("" + strGj); // 工程名
        holder.m_TVProjectTime.setText(m_htFileList.get(position).mFileGJTime); // 工程时间
        holder.m_tv_recordNum.setText("" + m_htFileList.get(position).mGJRecordNum); // 记录数量
        return convertView;
    }

    public final class ViewHolder
    {
        TextView m_tv_projectNo;
        TextView m_TVProject;
        TextView m_TVProjectTime;
        TextView m_tv_recordNum;
    }
}
