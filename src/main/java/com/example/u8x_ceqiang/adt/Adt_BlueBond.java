/*
 * List adapter for bonded Bluetooth devices. Each entry is a "name;address" string: the name is
 * shown, and the address is matched against the second field of mStrConBTName to pick the row that
 * shows a connection status. That status comes from the static BlueService.mbBTSocketConnflag,
 * read at bind time. Rows alternate white and black backgrounds, and taps go by position to an
 * OnCancleBoundLisenter: the cancel button calls onCancleBound, and the row itself calls
 * onConnect.
 */
package com.example.u8x_ceqiang.adt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.bluetooth.BlueService;

import java.util.List;

public class Adt_BlueBond extends BaseAdapter {
	private Context m_Context;
	/**
	 * Entries are split on ';' with the name first and the address second; a null list shows zero
	 * rows.
	 */
	private List<String> bondList;
	/**
	 * Same "name;address" form; only the part after the first ';' is compared, so null or a value
	 * without ';' marks no row.
	 */
	private String mStrConBTName; 

	public Adt_BlueBond(Context context) {
		m_Context = context;
	}

	public void setData(List<String> bondList) {
		this.bondList = bondList;
		notifyDataSetChanged();
	}
	
	public void setStrConBTName(String strConBTName) {
		// Also redraws the list, which is how a new connection flag value reaches the rows, since
		// the flag is only read in getView.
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
			convertView = View.inflate(m_Context, R.layout.adt_bluebond, null);
			holder = new ViewHolder();

			holder.tv_BTBond_devName = (TextView) convertView.findViewById(R.id.tv_BTBond_devName);
			holder.tv_BTBond_info = (TextView) convertView.findViewById(R.id.tv_BTBond_info);
			holder.bt_BTBond_CancleDev = (Button) convertView.findViewById(R.id.bt_BTBond_CancleDev);
			holder.rl_BTBond_item = (RelativeLayout) convertView.findViewById(R.id.rl_BTBond_item);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//设置背景色
		if (position % 2 == 0) {
			holder.rl_BTBond_item.setBackgroundResource(R.drawable.item_white_bg);
		} else {
			holder.rl_BTBond_item.setBackgroundResource(R.drawable.item_black_bg);
		}
		
		String[] listArr = bondList.get(position).split(";");
		// Example: "Meter;A1" shows "Meter", and "A1" is the address compared below.
		holder.tv_BTBond_devName.setText(listArr[0]);
		
		// Status text is cleared on every bind and only set again when the addresses match.
		holder.tv_BTBond_info.setText("");
		holder.tv_BTBond_info.setVisibility(View.GONE);
		if(mStrConBTName!=null){
			String[] flagArr=mStrConBTName.split(";");
			if(flagArr!=null && flagArr.length>1){
				if(listArr[1].equals(flagArr[1])){ //地址相同
					// mbBTSocketConnflag holds 2 for connected, 1 for connecting and 0 for not
					// connected. Any other value leaves the row blank.
					if (BlueService.mbBTSocketConnflag==2) {//连接成功
						holder.tv_BTBond_info.setVisibility(View.VISIBLE);
						holder.tv_BTBond_info.setText(m_Context.getString(R.string.bt_blue_bondSucc));	
						holder.tv_BTBond_info.setTextColor(m_Context.getResources().getColor(R.color.black));
					}else if (BlueService.mbBTSocketConnflag==1) {//连接中
						holder.tv_BTBond_info.setVisibility(View.VISIBLE);
						holder.tv_BTBond_info.setText(m_Context.getString(R.string.bt_blue_bonding));	
						holder.tv_BTBond_info.setTextColor(m_Context.getResources().getColor(R.color.black));
					}else if (BlueService.mbBTSocketConnflag==0) {//未连接
						holder.tv_BTBond_info.setText("");	
						holder.tv_BTBond_info.setVisibility(View.GONE);
					}
				}
			}
			
		}
		
		
		
		// Listeners are reattached on each bind so a recycled view reports its current position;
		// with no listener set, clicks do nothing.
		holder.bt_BTBond_CancleDev.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (onCancleBoundLisenter != null) {
					onCancleBoundLisenter.onCancleBound(position);
				}
			}
			
		});
		
		holder.rl_BTBond_item.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (onCancleBoundLisenter != null) {
					onCancleBoundLisenter.onConnect(position);
				}
			}
			
		});
		
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_BTBond_devName;
		TextView tv_BTBond_info;
		Button bt_BTBond_CancleDev;
		RelativeLayout rl_BTBond_item;
	}
	
	/**
	 * Single callback target for both the cancel button and row taps; null until set.
	 */
	private OnCancleBoundLisenter onCancleBoundLisenter;
	
	public void setOnCancleBoundLisenter(OnCancleBoundLisenter onCancleBoundLisenter) {
		this.onCancleBoundLisenter = onCancleBoundLisenter;
	}

	public interface OnCancleBoundLisenter {

		void onCancleBound(int position);
		void onConnect(int position);
	}
}
