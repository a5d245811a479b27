/*
 * Feeds a ListView with registered-device rows. Each row shows a 1-based row number and the
 * serial, user name and remark from ui_paraset_selectClasSelectDev. Row views are reused through a
 * ViewHolder kept in each view's tag. One row at a time can be marked: setSelectItem stores its
 * position and redraws the list. getView then paints that row amber with a check mark, while the
 * other rows get the theme's background.
 */
package com.example.u8x_ceqiang.seniorset;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.data.ui_paraset_selectClasSelectDev;

import java.util.ArrayList;
import java.util.List;

public class ui_paraset_selectDevAdapter extends BaseAdapter
{

    List<ui_paraset_selectClasSelectDev> list = new ArrayList<ui_paraset_selectClasSelectDev>();
    Context mContext;
    LayoutInflater mInflater;
    private Base_App AppDatPara = null;
    /**
     * -1 means no row is selected. The field is public, so assigning it directly skips the redraw
     * that setSelectItem triggers.
     */
    public int selectItem = -1;
    public ui_paraset_selectDevAdapter(Context context, List<ui_paraset_selectClasSelectDev> sList) {
        this.mContext = context;
        this.list = sList;
        mInflater = LayoutInflater.from(mContext);
        if(AppDatPara == null) AppDatPara = (Base_App) context.getApplicationContext();
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(int pos, View view, ViewGroup parent) {
        final ViewHolder holder;

        // Inflates the row and caches its text views only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.ui_paraset_select_dev_ck_item, null);
            holder = new ViewHolder();
            holder.pre11 = (TextView) view.findViewById(R.id.pre11);
            holder.tv1 = (TextView) view.findViewById(R.id.tv1_xuhao);
            holder.tv2 = (TextView) view.findViewById(R.id.tv2_dev_sn);
            holder.tv3 = (TextView) view.findViewById(R.id.tv3_username);
            holder.tv4 = (TextView) view.findViewById(R.id.tv4_beizhu);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set the background and the number text. This matters because a recycled
        // view may still carry the look of a previously selected row. With selectItem at -1, every
        // row takes the second branch.
        if (selectItem != -1 && selectItem == pos) {
            //如果当前的行就是ListView中选中的一行，就更改显示样式
            view.setBackgroundColor(Color.rgb(246, 184, 0));
            String strttt = "" + (pos+1) + " √";
            holder.tv1.setText(strttt);
        }
        else if (selectItem != pos) {
            //否则，就恢复所有默认样式
            if(AppDatPara.nTheme == R.style.AppTheme_White)
            {
                view.setBackgroundColor(Color.rgb(255, 255, 255));
            }
            else
            {
                view.setBackgroundColor(Color.rgb(0, 0, 0));

            }
            String strttt = "" + (pos+1);
            holder.tv1.setText(strttt);
        }

        ui_paraset_selectClasSelectDev  cProjInfoBuf;
        cProjInfoBuf = list.get(pos);
        holder.pre11.setText("");
        holder.tv2.setText(cProjInfoBuf.strDevSN);
        holder.tv3.setText(cProjInfoBuf.strUserName);
        holder.tv4.setText(cProjInfoBuf.strBeiZhu);

        return view;
    }

    class ViewHolder {
        TextView pre11;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
    }

}
