/*
 * A Spinner whose click opens a custom dialog instead of the standard popup. The dialog lists the
 * options given to setOptions, shows the title given to setTitle, and has confirm and cancel
 * buttons. performClick builds the dialog, seeds the adapter's mark from m_nSelect and saves that
 * value in mSelectBak. Tapping rows moves m_nSelect and the mark without committing anything.
 * Confirm applies m_nSelect through setSelection and stores the option string in text, while
 * cancel restores m_nSelect from mSelectBak. setOptions must run before the first click, because
 * the adapter and the height calculation both read the option array.
 */
package com.example.u8x_ceqiang.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;

public class ZView_Common_ParaSpinner extends Spinner implements android.view.View.OnClickListener,AdapterView.OnItemClickListener{
	
	public String text;
	/**
	 * Holds the value m_nSelect had when the dialog opened, so cancel can roll it back.
	 */
	private int  mSelectBak;
	
	private Dialog					m_SpinnerDialog    = null;
  	
  	private Adt_Comm_ParaSpinnerList    m_ListAdapters     = null;
  	
  	private TextView			    m_tv_title			= null;

	private Button					m_bt_yes			= null;
	private Button					m_bt_cancel			= null;

	private LinearLayout			m_ll_bottom			= null;

	private String[]			    m_StrData 			= null;
	private String					m_StrTitle			= "";
	/**
	 * Holds the working selection: setSelection and row taps both write it, and confirm reads it.
	 */
	private int						m_nSelect			= 0;
	
	private WindowManager           wm                  = null;
	
	private int						m_ntotalHei			= 0;
	
	public ZView_Common_ParaSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean performClick() {
		
		Context context = getContext();

		if (wm == null) {
            wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
       	}
		
		View myView = LayoutInflater.from(context).inflate(
				R.layout.view_common_paraspinner, null);
		
		if (myView != null) {
			
			m_tv_title = (TextView)myView.findViewById( R.id.tv_title );
			m_ll_bottom = (LinearLayout)myView.findViewById( R.id.ll_bottom );
			
			if( m_tv_title != null ) {
				m_tv_title.setText(""+this.m_StrTitle);
			}
			
			ListView listview = (ListView)myView.findViewById(R.id.lv_para);
			
			if (listview != null) {
				
				listview.setOnItemClickListener(this);
				
				m_ListAdapters = new Adt_Comm_ParaSpinnerList( context, getStrData() );
				
				Log.d("", "dbg,m_nSelect:"+m_nSelect);
				
				mSelectBak = m_nSelect;
				
				m_ListAdapters.setSelection(m_nSelect);
				listview.setAdapter(m_ListAdapters);
				
				// Row 0 is built off-screen and measured with unspecified specs to get one row's
				// natural height, which requires at least one option.
				View listItem = m_ListAdapters.getView(0, null, listview);

				listItem.measure(0,0);

				// list height fits all items plus one extra row
				m_ntotalHei=( listItem.getMeasuredHeight()+ listview.getDividerHeight() )* ( m_StrData.length+1 );

				LayoutParams layoutParams =  listview.getLayoutParams();

				// Example: with a 50px row, a 1px divider and 4 options, the height is (50+1)*5 =
				// 255px.
				layoutParams.height=m_ntotalHei;

				// Scrolls the list so the current choice is visible when the dialog opens.
				listview.setSelection(m_nSelect);
			}

			m_bt_yes = (Button)myView.findViewById(R.id.bt_yes);
			if(m_bt_yes!=null){
				m_bt_yes.setOnClickListener(this);
			}
			m_bt_cancel = (Button)myView.findViewById(R.id.bt_cancel);
			if(m_bt_cancel!=null){
				m_bt_cancel.setOnClickListener(this);
			}

			// A new dialog is built only when none is showing, so a click while one is open stacks
			// nothing and the view inflated above is not used.
			if(m_SpinnerDialog == null || !m_SpinnerDialog.isShowing()) {
				
				m_SpinnerDialog = new Dialog( context, R.style.dialog );

			if (m_StrData != null) {
				// The scrollbar is shown only when there are more than four options.
				if (m_StrData.length > 4) {
					listview.setVerticalScrollBarEnabled(true);
				} else {
					listview.setVerticalScrollBarEnabled(false);
				}
			}
				
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(530,430);
				
				m_SpinnerDialog.setCanceledOnTouchOutside(true);
				m_SpinnerDialog.show();
				m_SpinnerDialog.addContentView(myView, params);
				
			}
		}
		return true;
	}
	
	
	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		// Recording the position here lets the next dialog open with this row marked.
		m_nSelect = position;
	}
	
	public void setTitle(String strTitle) {
		m_StrTitle = strTitle;
	}
	
	public String[] getStrData() {
		return m_StrData;
	}


	public void setOptions(String[] StrData) {		
		m_StrData = StrData;
	}
 
    public String getText() {
		return text;
	}
 
    public void setText(String text) {
		this.text = text;
	} 

	@Override
	public void onItemClick(AdapterView<?> view, View itemView, int position,
			long id) {

		// Only the working selection and the row mark change here; the Spinner's selection and
		// text wait for confirm.
		m_nSelect = position;
		if( m_ListAdapters != null) {
			m_ListAdapters.setSelection(position);
		}
	}


	@Override
	public void onClick(View v) {
		
		int id = v.getId();

		if (id == R.id.bt_yes) {


			setSelection(m_nSelect);
			// The text field gets the chosen option string, and clearing m_SpinnerDialog below
			// lets the next click build a fresh dialog.
			setText(m_StrData[m_nSelect]);

			if(m_SpinnerDialog != null) {
				m_SpinnerDialog.dismiss();
				m_SpinnerDialog = null;
			}


		} else if (id == R.id.bt_cancel) {

            // Rolls back row taps made before cancelling so they don't show up at the next
            // opening.
            m_nSelect=mSelectBak;
			if(m_SpinnerDialog != null) {
				m_SpinnerDialog.dismiss();
				m_SpinnerDialog = null;
			}
		}

	}
	
}
