/*
 * List adapter for component file records, showing a 1-based row number, the component number, the
 * count from getCeQuNum and the test date. It keeps one selected index, highlighted in
 * orange-yellow, and also keeps the index that was selected before it.
 */
package com.example.u8x_ceqiang.adt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.bean.Bean_HtFile;

import java.util.List;

public class Adt_GJFileList extends BaseAdapter {
	private Context context;
	private List<Bean_HtFile> bean_htModelList;
	/**
	 * -1 means no row is selected; both indices stay -1 until setSelect is first called.
	 */
	private int nSelect = -1;
	private int beforSelect = -1;

	public Adt_GJFileList(Context context) {
		this.context = context;
	}

	public void setData(List<Bean_HtFile> bean_htModelList) {
		// The selected index is not reset here, so it carries over to the new list; if it lies
		// past the end, no row is highlighted.
		this.bean_htModelList = bean_htModelList;

		notifyDataSetChanged();
	}
	
	public void setSelect(int nSelPos) {
		// Example: setSelect(3) then setSelect(5) leaves nSelect 5 and beforSelect 3; calling it
		// twice with the same index sets both to that index.
		this.beforSelect = this.nSelect;
		this.nSelect = nSelPos;
		notifyDataSetChanged();
	}
	public int getSelect(){
		return nSelect;
	}
	public int getBeforSelect(){
		return beforSelect;
	}

	@Override
	public int getCount() {
		return bean_htModelList == null ? 0 : bean_htModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return bean_htModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_ht_data_layout,
					null);
			holder = new ViewHolder();

			holder.ll_gjFile_item = (LinearLayout) convertView
					.findViewById(R.id.ll_gjFile_item);
			holder.tv_gjFile_No = (TextView) convertView
					.findViewById(R.id.tv_gjFile_No);
			holder.tv_gjFile_gjNo = (TextView) convertView
					.findViewById(R.id.tv_gjFile_gjNo);
			holder.tv_gjFile_cqNum = (TextView) convertView
					.findViewById(R.id.tv_gjFile_cqNum);
			holder.tv_gjFile_Date = (TextView) convertView
					.findViewById(R.id.tv_gjFile_Date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The comparison is by position, so reordering the list moves the highlight to whatever
		// record lands at that index; the else branch clears the colour on recycled views.
		if (nSelect == position) {
			holder.ll_gjFile_item.setBackgroundColor(Color.rgb(246, 184, 0));
		} else {
			holder.ll_gjFile_item.setBackgroundResource(R.drawable.item_black_bg);
		}
		holder.tv_gjFile_No.setText(String.valueOf(position + 1));
		holder.tv_gjFile_gjNo.setText(bean_htModelList.get(position).getGjNo());
		holder.tv_gjFile_cqNum.setText(String.valueOf(bean_htModelList.get(
				position).getCeQuNum()));
		holder.tv_gjFile_Date.setText(bean_htModelList.get(position)
				.getTestDate());
		return convertView;
	}

	class ViewHolder {
		LinearLayout ll_gjFile_item;
		TextView tv_gjFile_No;
		TextView tv_gjFile_gjNo;
		TextView tv_gjFile_cqNum;
		TextView tv_gjFile_Date;
	}
}
