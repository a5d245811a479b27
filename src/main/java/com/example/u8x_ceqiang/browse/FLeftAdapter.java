/*
 * A list adapter that always shows exactly one summary row for a USB drive. The row shows the
 * number 1, a fixed "U盘" label, the number of entries in the list passed in, and the date string
 * given at construction. Rows use the ViewHolder pattern: inflated views keep their TextViews in a
 * tag so that recycled rows skip findViewById.
 */
package com.example.u8x_ceqiang.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.data.ClasFileGJInfo;

import java.util.ArrayList;

class FLeftAdapter extends BaseAdapter
{
    private LayoutInflater m_Inflater; // 视图容器
    private Context m_context = null;
    private ArrayList<ClasFileGJInfo> m_htFileList = null;
    private String m_strData = null;

    public FLeftAdapter(Context context, ArrayList<ClasFileGJInfo> htFileList, String strData)
    {
        m_context = context;
        m_Inflater = LayoutInflater.from(m_context); // 创建视图容器并设置上下文
        m_htFileList = htFileList;
        m_strData = strData;
    }

    @Override
    public int getCount()
    {
        // The count is fixed at one, so the single drive row appears even when the file list is
        // empty or null.
        return 1;
    }

    @Override
    public Object getItem(int position)
    {
        // getItem returns the boxed Integer 0 for every position, not an element of the list.
        return 0;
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
        ViewHolder viewHolder;
        // A null convertView means no recycled row exists, so a new one is inflated and its holder
        // is stored as the tag. Otherwise the stored holder is reused.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();

            // Inflating with a null parent means the layout root's layout_* attributes are not
            // applied.
            convertView = m_Inflater.inflate(R.layout.item_ht_left, null);

            viewHolder.m_tv_projectNo = (TextView) convertView.findViewById(R.id.tv_projectNo); // 编号
            viewHolder.m_TVProject = (TextView) convertView.findViewById(R.id.tv_projectName); // 磁盘名
            viewHolder.m_tv_recordNum = (TextView) convertView.findViewById(R.id.tv_recordNum); // 信息
            viewHolder.m_tv_projectTime = (TextView) convertView.findViewById(R.id.tv_projectTime); // 时间
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.m_tv_projectNo.setText("" + (position + 1)); // 编号
        viewHolder.m_TVProject.setText("U盘"); // 磁盘名
        // When the list is null, the record count text is left as it was in the layout or the
        // recycled view.
        if (m_htFileList != null)
        {
            viewHolder.m_tv_recordNum.setText("" + m_htFileList.size()); // 信息
        }
        // A null date string shows up as "null", because of the concatenation.
        viewHolder.m_tv_projectTime.setText("" + m_strData); // 时间
        return convertView;
    }

    public final class ViewHolder
    {
        TextView m_tv_projectNo;
        TextView m_TVProject;
        TextView m_tv_recordNum;
        TextView m_tv_projectTime;
    }
}
