/*
 * Shows one text cell per string in the array and highlights at most one cell, the position last
 * passed to SetnPos. Cells are recycled through a ViewHolder stored as the view's tag, so each
 * bind only sets the text and the background.
 */
package com.example.u8x_ceqiang.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;

public class NomalAdapter extends BaseAdapter {
    private LayoutInflater m_Inflater = null;
    private String[] m_strData = null;
    private Context m_context = null;
    /**
     * -1 matches no position, so nothing is highlighted until SetnPos is called.
     */
    private int m_nPos = -1;

    public NomalAdapter(Context context, String[] strData) {
        m_context = context;
        m_strData = strData;
        m_Inflater = LayoutInflater.from(m_context);
    }

    public void SetnPos(int nPos){
        m_nPos = nPos;
        // Notifying makes the host rebind the visible cells, which clears the old highlight and
        // draws the new one.
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return m_strData.length;
    }

    @Override
    public Object getItem(int position) {
        return m_strData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = m_Inflater.inflate(R.layout.item_keyboard_gv, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        }
        // Reading the tag back works for both new and recycled views, because a new view gets its
        // holder set just above.
        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tv_name.setText("" + m_strData[position]);

        if (m_nPos == position)//选中项高亮
        {
            viewHolder.tv_name.setBackgroundResource(R.drawable.key_gv_shape_down);
            viewHolder.tv_name.setTextColor(R.color.key_gb_item_yellow);
        } else {
            viewHolder.tv_name.setBackgroundResource(R.drawable.key_gv_shape_up);
        }
        return convertView;
    }

    public final class ViewHolder {
        public TextView tv_name;
    }
}
