/*
 * Backs a drop-down style list with a fixed array of strings, drawing each row from a recycled
 * layout and marking one chosen row with a check mark and a bordered background. The owner calls
 * setSelection to move the mark, and getView compares each position with selectItem, so only the
 * row at that index is drawn as chosen.
 */
package com.example.u8x_ceqiang.paraset;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class Adt_Comm_ParaSpinnerList extends BaseAdapter
{
	public final class ViewHolder
	{
		public LinearLayout ll_spinner_item;
		public TextView tv_content;
		public TextView tv_content_flag;
	}
		
	private String[] m_strData = null;
	private Context m_context;
	private LayoutInflater m_Inflater;
	private Base_App AppDatPara = null;
	// Index of the marked row. The starting value of -1 matches no position, so no row is marked
	// until setSelection is called.
	public int selectItem = -1;

	public Adt_Comm_ParaSpinnerList(Context context, String[] strData)
	{
		m_strData = strData;
		m_context = context;
		m_Inflater = LayoutInflater.from(m_context);
		if (AppDatPara == null)
		{
			AppDatPara = (Base_App) m_context.getApplicationContext();
		}
	}
	
	public void setSelection(int sel)
    { 
		selectItem = sel;       
 	   notifyDataSetChanged();
    } 

	@Override
	public int getCount()
	{
		// The array passed to the constructor must not be null, because the count reads its length
		// directly.
		return m_strData.length;
	}

	@Override
	public Object getItem(int position)
	{
		return m_strData[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = m_Inflater.inflate(R.layout.adt_comm_li_paraspinnerlist, null);
			viewHolder.ll_spinner_item = (LinearLayout) convertView.findViewById(R.id.ll_spinner_item);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);			
			viewHolder.tv_content_flag = (TextView) convertView.findViewById(R.id.tv_content_flag);
			
			// The holder is kept in the view's tag so that a recycled row skips the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Concatenating with an empty string turns a null element into the text "null" instead of
		// throwing.
		viewHolder.tv_content.setText(""+m_strData[position]);
		
		// Both branches set the mark, its colour and the background, because a recycled row may
		// still carry the chosen styling from another position.
		if(selectItem==position){
			viewHolder.tv_content_flag.setTextColor(Color.rgb(88, 198, 203));
			viewHolder.tv_content_flag.setText("\u2713");
			viewHolder.ll_spinner_item.setBackgroundResource(R.drawable.bg_yellow_border);
		}else{
			viewHolder.tv_content_flag.setTextColor(Color.rgb(0, 0, 0));
			viewHolder.tv_content_flag.setText(" ");
			viewHolder.ll_spinner_item.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		
		return convertView;
		
	}
	
}
