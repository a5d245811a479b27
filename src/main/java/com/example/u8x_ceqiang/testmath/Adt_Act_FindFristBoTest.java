/*
 * Adapter that shows a list of files as rows of names, highlighting one chosen row and passing
 * taps back to a listener. Each row shows the file's name with ".del" removed, coloured yellow if
 * its position equals clickItem and white otherwise. Taps on the name and on the edit button only
 * call into OnDataEditLisenter with the row position. The owner decides what a tap means and calls
 * setClickItem to move the highlight, which redraws the list.
 */
package com.example.u8x_ceqiang.testmath;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;

import java.io.File;
import java.util.List;

public class Adt_Act_FindFristBoTest extends BaseAdapter {

	/**
	 * The list is held by reference, so the owner must call notifyDataSetChanged after changing
	 * it.
	 */
	private List<File> data;// 所有的题目
	private Context context;
	private LayoutInflater m_Inflater;
	/**
	 * Position of the highlighted row; it starts at 0, so the first row is yellow before any
	 * selection is made.
	 */
	private int clickItem = 0;

	private OnDataEditLisenter onDataEditLisenter;


	public Adt_Act_FindFristBoTest(Context context, List<File> data) {
		this.context = context;
		this.data = data;
		this.m_Inflater = LayoutInflater.from(context);
	}

	public void setClickItem(int clickItem){
		this.clickItem = clickItem;
		// Redraws the visible rows so the old highlight is cleared and the new one is shown.
		notifyDataSetChanged();
	}

	public int getClickItem(){
		return clickItem;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than failing here.
		return data == null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: a new view is inflated and its children are cached in a ViewHolder
		// only when no old view is passed in.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = m_Inflater.inflate(
					R.layout.item_adt_findfristbotest, null);
			holder.tv_itemFindF_name = (TextView) convertView
					.findViewById(R.id.tv_itemFindF_name);
			holder.bt_itemFindF_edit = (Button) convertView
					.findViewById(R.id.bt_itemFindF_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// replace removes every ".del" in the name, not only a suffix; for example "a.del.txt"
		// becomes "a.txt".
		holder.tv_itemFindF_name.setText(data.get(position).getName().replace(".del",""));
		// Both branches set a colour because a recycled row may still carry the yellow of the row
		// it showed before.
		if(clickItem == position){
			holder.tv_itemFindF_name.setBackgroundColor(Color.YELLOW);
		}else{
			holder.tv_itemFindF_name.setBackgroundColor(Color.WHITE);
		}

		// Listeners are set again on every bind so the captured position matches the row the view
		// now shows.
		holder.tv_itemFindF_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDataEditLisenter != null)
					onDataEditLisenter.onClick(position);
			}
		});
		holder.tv_itemFindF_name.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (onDataEditLisenter != null)
					onDataEditLisenter.onLongClick(position);
				// Returning false leaves the long press unconsumed, so Android may still deliver a
				// normal click when the finger lifts.
				return false;
			}
		});

		holder.bt_itemFindF_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDataEditLisenter != null)
					onDataEditLisenter.onEditAction(position);
			}
		});

		return convertView;
	}

	/**
	 * Caches the two child views so findViewById runs once per inflated row.
	 */
	public final class ViewHolder {
		private TextView tv_itemFindF_name;
		private Button bt_itemFindF_edit;
	}

	/**
	 * With no listener set, taps on rows and buttons do nothing.
	 */
	public void setOnDataEditLisenter(OnDataEditLisenter onDataEditLisenter) {
		this.onDataEditLisenter = onDataEditLisenter;
	}

	/**
	 * Each callback receives the adapter position of the tapped row.
	 */
	public interface OnDataEditLisenter {
		void onEditAction(int position);

		void onClick(int position);

		void onLongClick(int position);
	}

}
