/*
 * Adapter for the spinner list: one row per string in the array, with a check mark on the row at
 * selectItem. Rows are reused through a ViewHolder stored as the view tag, so each row is inflated
 * and searched for its two text views only once. setSelection stores the index and calls
 * notifyDataSetChanged so the visible rows redraw their marks.
 */
package com.example.u8x_ceqiang.paraset;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;

@SuppressWarnings("unused")
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class ParaSpinnerListAdapter extends BaseAdapter {
	private String[] m_strData = null;
	private Context m_context;
	private Base_App AppDatPara = null;
	private LayoutInflater m_Inflater;
    // Starts at -1, which matches no position, so no row is marked until setSelection is called.
    public int selectItem = -1;
	public ParaSpinnerListAdapter(Context context, String[] strData) {
		m_strData = strData;
		m_context = context;
		m_Inflater = LayoutInflater.from(m_context);
		if(AppDatPara == null){
			AppDatPara = (Base_App) m_context.getApplicationContext();
		}
	}
    public void setSelection(int sel){
        selectItem = sel;
        notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		// Requires a non-null array; the count is its length.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = m_Inflater.inflate(R.layout.item_para, null);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_content_flag = (TextView) convertView.findViewById(R.id.tv_content_flag);
			convertView.setTag(viewHolder);
		} else {
			// A reused view already carries its ViewHolder in the tag, so the text views are not
			// looked up again.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_content.setText(m_strData[position]+"");
		if(selectItem == position){
			viewHolder.tv_content_flag.setTextColor(Color.rgb(88, 198, 203));
			// Only the selected row gets the coloured check mark; the others get a space in black,
			// which also clears a mark left on a reused view.
			viewHolder.tv_content_flag.setText("✓");
		}else{
			viewHolder.tv_content_flag.setTextColor(Color.rgb(0, 0, 0));
			viewHolder.tv_content_flag.setText(" ");
		}
		
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_content;
		public TextView tv_content_flag;
	}

}
