/*
 * Replaces the standard Spinner drop-down with a list of strings shown in a ParaSpinnerDialog.
 * Each tap inflates the dialog layout, reuses or builds the adapter, and sizes the list from one
 * measured row. More than six entries cap the dialog at seven rows and enable scrolling. Choosing
 * a row updates the selection, setText and the adapter's check mark and closes the dialog, and the
 * back area only closes it. setStrData and setTitle must be called before a tap to fill the list.
 */
package com.example.u8x_ceqiang.paraset;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;

/**
 * 自定义Spinner
 */
public class ParaSpinner extends Spinner implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Set by onItemClick to the chosen string; it stays null until a row is chosen or setText is
	 * called.
	 */
	public String text;// 存放spinner每项选中的内容
	private ParaSpinnerDialog m_SpinnerDialog = null;
	private ParaSpinnerListAdapter m_ListAdapters = null;
	private TextView m_tv_title = null;
	private LinearLayout m_ll_back = null;
	private String[] m_StrData = null;//Spiner 数据
	private String m_StrTitle = "";
	/**
	 * Index shown with the check mark when the list opens; kept in step by setSelection and
	 * onItemClick.
	 */
	private int m_nSelect = 0;
	private float m_nHeight = 0f;
	private WindowManager wm = null;
	private int m_ntotalHei = 0;

	public ParaSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		final Context context = this.getContext();
		if(wm == null){
			wm = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
		}
		// A fresh view is inflated on every tap, so title and listeners always reflect the current
		// title and data.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_spinner, null);
		if (view != null) {
			m_tv_title = (TextView) view.findViewById(R.id.tv_title);
			if (m_tv_title != null) {
				m_tv_title.setText(m_StrTitle + "");
			}
			ListView listview = (ListView) view.findViewById(R.id.lv_para);
			if (listview != null) {
				listview.setOnItemClickListener(this);
				// The adapter is built with the data at that time; setStrData drops it so the
				// next tap builds it again.
				if(m_ListAdapters == null){
					m_ListAdapters = new ParaSpinnerListAdapter(context, getStrData());
				}
				m_ListAdapters.setSelection(m_nSelect);
				listview.setAdapter(m_ListAdapters);
				//-----------以下代码可以让ListView的高度智能的根据Item的多少而改变---------------------			
				if (m_StrData != null && m_StrData.length > 0) {
					View listItem = m_ListAdapters.getView(0, null, listview);
					listItem.measure(0,0);
					// The extra row is room for the title, so 5 rows of 40 px with 1 px dividers
					// give (40 + 1) * 6 = 246 px.
					m_ntotalHei = (listItem.getMeasuredHeight() + listview.getDividerHeight()) * (m_StrData.length + 1);
					LayoutParams params = listview.getLayoutParams();
					params.height = m_ntotalHei;
				}
			}
			m_ll_back = (LinearLayout)view.findViewById(R.id.ll_back);
			if(m_ll_back != null){
				m_ll_back.setOnClickListener(this);
			}
			// A new dialog is built only when none is showing, so a second tap while it is open
			// does not stack another one.
			if(m_SpinnerDialog == null || !m_SpinnerDialog.isShowing()){
				m_SpinnerDialog = new ParaSpinnerDialog(context, R.style.dialog);
			if (m_StrData != null) {
				if(m_StrData.length > 6){
					// Integer division gives one row's height times seven plus the title height:
					// with 10 rows at 41 px, 451 / 11 * 7 = 287 plus the title.
					m_nHeight = (m_ntotalHei/(m_StrData.length+1))*7 + m_tv_title.getMeasuredHeight();//目前是7行的高度
					listview.setVerticalScrollBarEnabled(true);
				}
				else{
					m_nHeight = m_ntotalHei;
					listview.setVerticalScrollBarEnabled(false);
				}
			}
			// The dialog is a third of the display width; m_nHeight keeps its previous value when
			// the data array is null.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(wm.getDefaultDisplay().getWidth()/3, (int)(m_nHeight));
			m_SpinnerDialog.setCanceledOnTouchOutside(true);
			m_SpinnerDialog.show();
			m_SpinnerDialog.addContentView(view, params);
			}
		}
		// super.performClick is not called, so the standard Spinner popup never opens.
		return true;
	}

	/**************************************************************************************************/
	/********************************* 自定义函数 ******************************************************/
	/**************************************************************************************************/
	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		// Recording the position here lets the next opened list mark the row chosen from code as
		// well as by tapping.
		m_nSelect = position;
	}

	public void setTitle(String strTitle) {
		m_StrTitle = strTitle;
	}

	public String[] getStrData() {
		return m_StrData;
	}

	public void setStrData(String[] StrData) {
		this.m_StrData = StrData;
		// Dropping the adapter makes the next tap build one from the new array instead of showing
		// the old entries.
		this.m_ListAdapters = null;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		m_nSelect = position;
		if(m_ListAdapters != null){
			m_ListAdapters.setSelection(position);
		}
		setSelection(position);
		// The position is used directly as an index into the current data array.
		setText(m_StrData[position]);
		if (m_SpinnerDialog != null) {
			m_SpinnerDialog.dismiss();
			m_SpinnerDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		int iViewId = v.getId();
		switch (iViewId) {
			case R.id.ll_back:
				if(m_SpinnerDialog != null){
					m_SpinnerDialog.dismiss();
					m_SpinnerDialog = null;
				}				
				break;
			default:
				break;
		}
		
	}
}
