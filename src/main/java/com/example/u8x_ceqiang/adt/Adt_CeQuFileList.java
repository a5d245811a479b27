/*
 * List adapter for the Bean_CeQu entries of one file, showing a 1-based row number and each
 * entry's value. Selection is stored on each bean and read through isSelect(), so any number of
 * rows can be highlighted at once. A changed flag only appears after the list is redrawn, for
 * example through setData.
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

public class Adt_CeQuFileList extends BaseAdapter {
	private Context context;
	private List<Bean_HtFile.Bean_CeQu> bean_htModelList;

	public Adt_CeQuFileList(Context context) {
		this.context = context;
	}

	public void setData(List<Bean_HtFile.Bean_CeQu> bean_htModelList) {
		
		this.bean_htModelList = bean_htModelList;

		notifyDataSetChanged();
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
			convertView = View.inflate(context, R.layout.item_ht_cqdata_layout,
					null);
			holder = new ViewHolder();

			holder.ll_cQFile_item = (LinearLayout) convertView
					.findViewById(R.id.ll_cQFile_item);
			holder.tv_cQFile_no = (TextView) convertView
					.findViewById(R.id.tv_cQFile_no);
			holder.tv_cQFile_Value = (TextView) convertView
					.findViewById(R.id.tv_cQFile_Value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set the background so a recycled view drops a previous row's highlight;
		// selected rows get the orange-yellow colour (246, 184, 0).
		if (bean_htModelList.get(position).isSelect()) {
			holder.ll_cQFile_item.setBackgroundColor(Color.rgb(246, 184, 0));
		} else {
			holder.ll_cQFile_item.setBackgroundResource(R.drawable.item_black_bg);
		}
		// The number is position + 1, so the first row reads "1"; concatenating with "" turns the
		// value into text whatever its type.
		holder.tv_cQFile_no.setText(String.valueOf(position + 1));
		holder.tv_cQFile_Value.setText(""+bean_htModelList.get(position).getHtValue());
		return convertView;
	}

	class ViewHolder {
		LinearLayout ll_cQFile_item;
		TextView tv_cQFile_no;
		TextView tv_cQFile_Value;
	}
}
