/*
 * Lists Bean_DaiBiaoZhi entries as numbered rows showing name and time, with one row highlighted
 * as the current choice. setSelect stores the chosen index and redraws the list. getView colours
 * the row whose position equals that index, and getSelectBean returns the entry at that index to
 * the caller.
 */
package com.example.u8x_ceqiang.paraset;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.bean.Bean_DaiBiaoZhi;

import java.util.List;

public class Adt_DaiBiaoZhi extends BaseAdapter {

    private Context mContext;
    private List<Bean_DaiBiaoZhi> list;
    ViewHolder holder;
    /**
     * Starts at 0, so the first row is highlighted before any call to setSelect.
     */
    private int m_nSelect = 0;

    public Adt_DaiBiaoZhi(Context ctx, List<Bean_DaiBiaoZhi> list) {
        this.mContext = ctx;
        this.list = list;
    }

    public void setSelect(int select) {
        m_nSelect = select;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null or empty list. Otherwise m_nSelect must be a valid index into the
     * list, or List.get throws.
     */
    public Bean_DaiBiaoZhi getSelectBean() {
        if (list == null || list.size() <= 0) {
            return null;
        }

        return list.get(m_nSelect);
    }

    public int getSelect() {
        return m_nSelect;
    }

    @Override
    public int getCount() {
        // Unlike getSelectBean, this reads the list without a null check, so a non-null list must
        // be given before the adapter is attached.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int posi, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_daibiaozhi_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // Rows are numbered from 1, so position 0 shows "1".
        holder.mTvNo.setText("" + (posi + 1));
        holder.mTvName.setText("" + list.get(posi).getName());
        holder.mTvTime.setText("" + list.get(posi).getTime());

        if (m_nSelect == posi) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.color_c7));
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        return view;
    }

    class ViewHolder {
        TextView mTvNo;
        TextView mTvName;
        TextView mTvTime;

        ViewHolder(View view) {
            mTvNo = (TextView) view.findViewById(R.id.mTvNo);
            mTvName = (TextView) view.findViewById(R.id.mTvName);
            mTvTime = (TextView) view.findViewById(R.id.mTvTime);
        }
    }

}
