/*
 * List adapter for devices found by a Bluetooth scan, built like the bonded-device adapter but
 * without a cancel button or click callbacks. Each "name;address" entry shows its name. The row
 * whose address equals the second field of mStrConBTName shows connected or connecting text,
 * chosen by BlueService.mbBTSocketConnflag as read at bind time.
 */
package com.example.u8x_ceqiang.adt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.bluetooth.BlueService;

import java.util.List;

public class Adt_BlueScan extends BaseAdapter {
	private Context m_Context;
	private List<String> bondList;
	/**
	 * Format "name;address"; when it is null or has no ';', no row gets a status.
	 */
	private String mStrConBTName; 

	public Adt_BlueScan(Context context) {
		m_Context = context;
	}

	public void setData(List<String> bondList) {
		this.bondList = bondList;
		notifyDataSetChanged();
	}
	
	public void setStrConBTName(String strConBTName) {
		// Rebinds all rows, which also picks up the current value of the connection flag.
		this.mStrConBTName = strConBTName;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bondList == null ? 0 : bondList.size();
	}

	@Override
	public Object getItem(int position) {
		return bondList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(m_Context, R.layout.adt_bluescan, null);
			holder = new ViewHolder();

			holder.tv_BTScan_devName = (TextView) convertView.findViewById(R.id.tv_BTScan_devName);
			holder.tv_BTScan_info = (TextView) convertView.findViewById(R.id.tv_BTScan_info);
			holder.rl_BTScan_item = (RelativeLayout) convertView.findViewById(R.id.rl_BTScan_item);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//设置背景色
		if (position % 2 == 0) {
			holder.rl_BTScan_item.setBackgroundResource(R.drawable.item_white_bg);
		} else {
			holder.rl_BTScan_item.setBackgroundResource(R.drawable.item_black_bg);
		}
		
		// Example: "Meter;A1" gives the name "Meter" and the address "A1" for the comparison
		// below.
		String[] listArr = bondList.get(position).split(";");
		
		holder.tv_BTScan_devName.setText(listArr[0]);
		
		// The status view is cleared first and only filled in when the addresses match.
		holder.tv_BTScan_info.setText("");
		holder.tv_BTScan_info.setVisibility(View.GONE);
		if(mStrConBTName!=null){
			String[] flagArr=mStrConBTName.split(";");
			if(flagArr!=null && flagArr.length>1){
				if(listArr[1].equals(flagArr[1])){ //地址相同
					// 2 shows the connected text, 1 the connecting text and 0 keeps the row blank;
					// any other value also leaves it blank, since the view was cleared above.
					if (BlueService.mbBTSocketConnflag==2) {//连接成功
						holder.tv_BTScan_info.setVisibility(View.VISIBLE);
						holder.tv_BTScan_info.setText(m_Context.getString(R.string.bt_blue_bondSucc));	
						holder.tv_BTScan_info.setTextColor(m_Context.getResources().getColor(R.color.black));
					}else if (BlueService.mbBTSocketConnflag==1) {//连接中
						holder.tv_BTScan_info.setVisibility(View.VISIBLE);
						holder.tv_BTScan_info.setText(m_Context.getString(R.string.bt_blue_bonding));	
						holder.tv_BTScan_info.setTextColor(m_Context.getResources().getColor(R.color.black));
					}else if (BlueService.mbBTSocketConnflag==0) {//未连接
						holder.tv_BTScan_info.setText("");	
						holder.tv_BTScan_info.setVisibility(View.GONE);
					}
				}
			}
			
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_BTScan_devName;
		TextView tv_BTScan_info;
		RelativeLayout rl_BTScan_item;
	}
}
