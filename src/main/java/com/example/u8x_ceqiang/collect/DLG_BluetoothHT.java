/*
 * A full-screen, untitled dialog that lists ClasHtData records in a pull-to-refresh list with one
 * highlighted row, plus three buttons handled in onClick. HTAdapter reads m_HtList by reference,
 * so records added to that list appear once the adapter is notified. Any message sent to mHandler
 * ends the refresh indicator and redraws the list. Tapping a row moves the highlight. onCreate
 * must have run before mHandler gets a message, because the handler uses the views and adapter
 * built there.
 */
package com.example.u8x_ceqiang.collect;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.analyze.Dialog_BluetoothSearch;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.utils.WiFiUtils;
import com.library.PullToRefreshBase;
import com.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @类说明：蓝牙检测后的硬度测试显示界面
 */

@SuppressLint("HandlerLeak")
public class DLG_BluetoothHT extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private Context mContext = null;
	private PullToRefreshListView mPullToRefreshListView;
	HTAdapter mHTAdapter;
	/**
	 * Same list instance as the adapter's mHTList; fill it in place.
	 */
	private List<ClasHtData> m_HtList = new ArrayList<ClasHtData>();
	private Dialog_BluetoothSearch m_BluetoothSearch;

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the dialog. Every
	 * message, whatever its content, ends the refresh and redraws the list.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mPullToRefreshListView.onRefreshComplete();

			// 如果用notifyDataSetChanged()方法集合的引用就不能改变否则集合和适配器都得重新初始化
			mHTAdapter.notifyDataSetChanged();

		};
	};
	List<ClasSysPara> m_WifiInfoData;

	private WiFiUtils g_wiFiUtils;

	public short m_nReadGJNo = 1;// 从第几条工件记录
	public short m_nReadSize = 10;// 返回多少个工件记录
	public int m_nReadDataType = 0;// 读取到的数据
	private Button m_btnBack, m_btnDaoRu, m_btnBlueSca;

	public DLG_BluetoothHT(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setCanceledOnTouchOutside(false); // 点击空白区域不取消
		this.setContentView(R.layout.dlg_bluetooth_ht);

		super.onCreate(savedInstanceState);
		setWindowLayoutParam();
		InitView();
	}

	/**
	 * 设置背景透明度
	 */
	private void setWindowLayoutParam() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// A dim amount of 0 leaves whatever is behind the dialog undimmed.
		lp.dimAmount = 0f;
		getWindow().setAttributes(lp);
	}

	/**
	 * 初始化其他View
	 */
	private void InitView() {
		m_btnDaoRu = (Button) findViewById(R.id.rb_daoru);
		m_btnBack = (Button) findViewById(R.id.rb_back);
		m_btnBlueSca = (Button) findViewById(R.id.rb_Blue_Scan);

		m_btnDaoRu.setOnClickListener(this);
		m_btnBack.setOnClickListener(this);
		m_btnBlueSca.setOnClickListener(this);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.wifi_list);
		// Both pull directions are enabled, but both callbacks are empty, so the indicator stays
		// until mHandler receives a message.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		ListView actualListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnItemClickListener(this);// PullToRefreshListView要告诉谁去click.就像mPullToRefreshListView.setOnItemClickListener(this)一样
		mHTAdapter = new HTAdapter(mContext, m_HtList);
		// The adapter goes on the inner ListView that the pull-to-refresh wrapper returns.
		actualListView.setAdapter(mHTAdapter);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back cancels; repeats and all other keys fall through, and false
		// is returned in every case.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			cancel();// 退出该页
			return false;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_daoru:
			// The size check keeps get() from running on an empty list.
			if (m_HtList.size() > 0) {
				int i = mHTAdapter.getSelect();
				String ssss = m_HtList.get(i).strNidx;
				if (ssss.length() > 0) {
					
				}
			}

			break;

		case R.id.rb_back:
			// The back button dismisses, while the Back key cancels, which also fires any cancel
			// listener.
			dismiss();

			break;
		case R.id.rb_Blue_Scan:// 搜索设备
			

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is shifted down by one to get the adapter index, so the first
		// record is expected at list position 1.
		mHTAdapter.setSelect(position - 1);
	}

	private UIDialog m_UIAlertDialog = null;

	protected void UiDialog(String strPro) {
		// A new tip dialog is built only when none is showing; both of its buttons just close it.
		if (m_UIAlertDialog == null || !m_UIAlertDialog.isShowing()) {
			m_UIAlertDialog = new UIDialog(mContext,
					mContext.getString(R.string.str_tips), strPro, false);
			m_UIAlertDialog.setCanceledOnTouchOutside(false);
			m_UIAlertDialog.show();
			m_UIAlertDialog.SetButtonYes(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					m_UIAlertDialog.dismiss();
				}
			});

			m_UIAlertDialog.SetButtonCancel(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					m_UIAlertDialog.dismiss();
				}
			});
		}
	}

	class HTAdapter extends BaseAdapter {

		List<ClasHtData> mHTList;
		private Context mContext;

		public HTAdapter(Context Context, List<ClasHtData> wifiList) {

			this.mContext = Context;
			this.mHTList = wifiList;

		}

		/**
		 * Starts at 0, so the first row is highlighted before any tap.
		 */
		private int nSelect = 0;// 默认为第0个item

		public void setSelect(int nSelect) {
			this.nSelect = nSelect;
			notifyDataSetChanged();

		}

		public int getSelect() {
			return nSelect;

		}

		/**
		 * Clears the shared list itself, which empties m_HtList too, and does not notify the view.
		 */
		public void clearList() {
			if (mHTList != null) {
				mHTList.clear();
			}
		}

		public List<ClasHtData> getData() {
			return mHTList;
		}

		@Override
		public int getCount() {
			return mHTList.size();
		}

		@Override
		public Object getItem(int position) {
			return mHTList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply its position.
			return position;
		}

		ViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {

			// A fresh row is inflated on every call and convertView is not reused, so the holder
			// is rebuilt each time.
			convertView = View.inflate(mContext, R.layout.item_ht_list, null);
			holder = new ViewHolder(convertView);

			if (nSelect == position) {
				// The selected row gets an amber background; other rows follow the theme, white or
				// black.
				convertView.setBackgroundColor(Color.rgb(246, 184, 0));
			} else {
				if (Base_App.getInstance().nTheme == R.style.AppTheme_White) {
					convertView.setBackgroundColor(Color.WHITE);
				} else {
					convertView.setBackgroundColor(Color.BLACK);
				}
			}
			ClasHtData htData = mHTList.get(position);

			// Concatenating with "" turns the index into text.
			holder.mTV_No.setText("" + htData.strNidx);
			holder.mTV_WeiTuoNo.setText(htData.strWeiTuoNo);
			holder.mTV_GJNo.setText(htData.strGouJianNo);
			holder.mTV_CQNum.setText(htData.strCQNum);
			holder.mTV_HTAvg.setText(htData.strHTAvg);
			holder.mTV_TestDate.setText(htData.strTestDate);

			return convertView;

		}

		/**
		 * Looks up the six TextViews of one row layout once, for getView to fill.
		 */
		class ViewHolder {
			private TextView mTV_No;
			private TextView mTV_WeiTuoNo;
			private TextView mTV_GJNo;
			private TextView mTV_CQNum;
			private TextView mTV_HTAvg;
			private TextView mTV_TestDate;

			public ViewHolder(View convertview) {
				mTV_No = (TextView) convertview.findViewById(R.id.tv_no);

				mTV_WeiTuoNo = (TextView) convertview
						.findViewById(R.id.tv_weituo_no);

				mTV_GJNo = (TextView) convertview.findViewById(R.id.tv_gj_no);

				mTV_CQNum = (TextView) convertview
						.findViewById(R.id.tv_cequ_num);

				mTV_HTAvg = (TextView) convertview
						.findViewById(R.id.tv_avg_ht);

				mTV_TestDate = (TextView) convertview
						.findViewById(R.id.tv_jiance_date);

			}

		}

	}
}
