/*
 * Binds a list of DataStModel records to list rows, one row per record, and reuses row views
 * through a ViewHolder. Each row shows its own index, gap, ST, SA and SV values. It also shows
 * group values (averages, corrected values, QD) read from the first record of the group the row
 * falls in, where the group size is TsHeadSt's bMesrNum. The row chosen through SetPos is
 * highlighted and the other rows alternate two backgrounds. The click listener passed in is
 * attached to two views in every row, each tagged with the row position so one handler can tell
 * which record was tapped.
 */
package com.example.u8x_ceqiang.collect;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.data.DataStModel;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.math.RuleStrUtil;
import com.example.u8x_ceqiang.utils.BytesTransUtil;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class DataStAdapter extends BaseAdapter {

	private Context m_context;
	private LinkedList<DataStModel> m_DataStList = null;
	private LayoutInflater m_Inflater;
	/**
	 * Position of the highlighted row; it starts at 0, so the first row is highlighted until
	 * SetPos is called.
	 */
	private int m_pos = 0;
	private Base_App AppDatPara = null;
	private View.OnClickListener onClickListener;
	private DecimalFormat dfz = null;
	private DecimalFormat dfs = null;
	//高精度
	private DecimalFormat df5 = null;
	/**
	 * One-decimal format used for a QD value that lies inside the allowed range.
	 */
	private DecimalFormat dfa = new DecimalFormat("0.0");

	public  DataStAdapter(Context context,LinkedList<DataStModel> DataStModels,View.OnClickListener onClickListener)
	{
		this.m_DataStList = DataStModels;
		this.m_context = context;
		this.m_Inflater = LayoutInflater.from(m_context);
		if(AppDatPara== null)
		{
			AppDatPara = (Base_App)this.m_context.getApplicationContext();
		}
		if(dfz == null)
		{
			dfz = new DecimalFormat( "0.00" );
		}
		
		if(dfs == null)
		{
			dfs = new DecimalFormat( "0.000" );
		}

		//深宿显示五位
		if(Base_App.isShenSuShowFive && df5 == null)
		{
			df5 = new DecimalFormat( "0.00000" );
		}
		this.onClickListener = onClickListener;
	}
	
	/**
	 * Stores the highlighted position and calls notifyDataSetChanged so the visible rows are
	 * redrawn with the new backgrounds.
	 */
	public void SetPos(int pos)
	{
		m_pos = pos;	
		this.notifyDataSetChanged();
	}
	
	public int getCount()
	{
		return this.m_DataStList.size();
	}
	//返回指定位置的对象
	public Object getItem(int position)
	{
		return this.m_DataStList.get(position);
	}
	//返回指定位置的项的ID
	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position,View convertView,ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		// Inflates and looks up child views only when there is no recycled view, then keeps them
		// in the holder via setTag so later reuse skips findViewById.
		if( convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = m_Inflater.inflate(R.layout.item_datast, null);
			viewHolder.ll_item_datast = (LinearLayout) convertView.findViewById(R.id.ll_item_datast);

			viewHolder.rl_id = (RelativeLayout) convertView.findViewById(R.id.rl_id);
			viewHolder.rl_ceju = (RelativeLayout) convertView.findViewById(R.id.rl_ceju);
			viewHolder.rl_shengshi = (RelativeLayout) convertView.findViewById(R.id.rl_shengshi);
			viewHolder.rl_zhengyi = (RelativeLayout) convertView.findViewById(R.id.rl_zhengyi);
			viewHolder.rl_shengsu = (RelativeLayout) convertView.findViewById(R.id.rl_shengsu);

			viewHolder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			viewHolder.tv_ceju = (TextView) convertView.findViewById(R.id.tv_ceju);
			viewHolder.tv_shengshi = (TextView) convertView.findViewById(R.id.tv_shengshi);
			viewHolder.tv_zhengyi = (TextView) convertView.findViewById(R.id.tv_zhengyi);
			viewHolder.tv_shengsu = (TextView) convertView.findViewById(R.id.tv_shengsu);
			viewHolder.tv_shengsu_avg = (TextView) convertView.findViewById(R.id.tv_shengsu_avg);
			viewHolder.tv_shengsu_xz = (TextView) convertView.findViewById(R.id.tv_shengsu_xz);
			viewHolder.tv_huitan_avg = (TextView) convertView.findViewById(R.id.tv_huitan_avg);
			viewHolder.tv_huitan_xz = (TextView) convertView.findViewById(R.id.tv_huitan_xz);
			viewHolder.tv_tanhua = (TextView) convertView.findViewById(R.id.tv_tanhua);
			viewHolder.tv_huansuanQD = (TextView) convertView.findViewById(R.id.tv_huansuanQD);
			viewHolder.btn_shuru = (TextView) convertView.findViewById(R.id.bt_shuru);
			convertView.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		byte[] strIndex = m_DataStList.get(position).getStrIndex();
		int nGap = m_DataStList.get(position).getnGap();
		String strST = dfz.format(m_DataStList.get(position).getfST());
		String strSA = dfz.format(m_DataStList.get(position).getfSA());
		float fSV = m_DataStList.get(position).getfSV();
		String strSV;
		// Any SV below 0.00001, negative values included, is shown as the literal "0.000" rather
		// than being formatted.
		if(fSV<0.00001f )
		{
			strSV = "0.000";
		}else{
			strSV = dfs.format(m_DataStList.get(position).getfSV());
		}
		viewHolder.tv_id.setText(BytesTransUtil.getInstance().getString(strIndex));
		viewHolder.tv_ceju.setText(String.valueOf(nGap));
		viewHolder.tv_shengshi.setText(strST);
		viewHolder.tv_zhengyi.setText(strSA);
		viewHolder.tv_shengsu.setText(strSV);

		// Rows are grouped by bMesrNum; for example, with 10 per group, position 23 gives group 2,
		// and its group values come from index 20. A bMesrNum of 0 makes the division throw
		// ArithmeticException.
		int m_MsrPoint = TsHeadSt.getInstance().getbMesrNum();
		int nCeQu = position / m_MsrPoint;
		float fSVAvg = 0, fSVai = 0, HtDbValue = 0, fQD = 0, fTHSD = 0;
		if(m_DataStList != null) {
			fSVAvg = m_DataStList.get(nCeQu * m_MsrPoint).getfSVAvg();
			fSVai = m_DataStList.get(nCeQu * m_MsrPoint).getfSVai();
			HtDbValue = m_DataStList.get(nCeQu * m_MsrPoint).getfHTai();
			fTHSD = m_DataStList.get(nCeQu * m_MsrPoint).getfTHSD();
			fQD = m_DataStList.get(nCeQu * m_MsrPoint).getfQD();
		}

		//深宿显示五位并且对齐
		if(Base_App.isShenSuShowFive){
			viewHolder.tv_shengsu_avg.setText(df5.format(fSVAvg));
			viewHolder.tv_shengsu_xz.setText(df5.format(fSVai));
		}else{
			viewHolder.tv_shengsu_avg.setText(dfz.format(fSVAvg));
			viewHolder.tv_shengsu_xz.setText(dfz.format(fSVai));
		}

		// The group's HtAvg is shown as plain number text taken from the group's first record.
		if(TextUtils.isEmpty(String.valueOf(m_DataStList.get(TsHeadSt.getInstance().getbMesrNum() * nCeQu).getHtAvg()))){
			viewHolder.tv_huitan_avg.setText("0.0");
		}else{
			viewHolder.tv_huitan_avg.setText(String.valueOf(m_DataStList.get(TsHeadSt.getInstance().getbMesrNum() * nCeQu).getHtAvg()));
		}
		// These two values are shown through float-to-text conversion, so 35 appears as "35.0" and
		// no fixed decimal count is applied.
		viewHolder.tv_huitan_xz.setText(String.valueOf(HtDbValue+""));
		viewHolder.tv_tanhua.setText(String.valueOf(fTHSD+""));

		// A QD of exactly -1 is shown as "---" in place of a number.
		if(fQD == -1){
			viewHolder.tv_huansuanQD.setText("---");
		}else{
			// minMax[0] is the lower bound and minMax[1] the upper. A value outside them shows the
			// bound with a sign: with bounds 10 and 60, 65.3 shows "> 60.0" and 8.2 shows "<
			// 10.0".
			float[] minMax = RuleStrUtil.getInstance().getMaxAndMinValue();
			//换算强度超出范围时显示界限值
			String QDInfer = "";
			if (fQD > minMax[1] ){
				QDInfer = "> " + String.format("%.1f",minMax[1]);
			}else if (fQD < minMax[0]){
				QDInfer = "< " + String.format("%.1f",minMax[0]);
			}else{
				QDInfer = dfa.format(fQD);
			}
			viewHolder.tv_huansuanQD.setText(String.valueOf(QDInfer+""));
		}

		// The highlight takes precedence; other rows use the white background on even positions
		// and the black one on odd positions.
		if(m_pos == position)
		{
			convertView.setBackgroundResource(R.color.color_c7);
		}
		else if(position % 2 == 0)
		{
			convertView.setBackgroundResource(R.drawable.item_white_bg);
		}
		else
		{
			convertView.setBackgroundResource(R.drawable.item_black_bg);
		}
		// The tag is set on every bind because a recycled view may now belong to a different
		// position, and the listener reads the position from the tag.
		viewHolder.btn_shuru.setOnClickListener(onClickListener);
		viewHolder.btn_shuru.setTag(position);

		viewHolder.rl_ceju.setOnClickListener(onClickListener);
		viewHolder.rl_ceju.setTag(position);

		return convertView;
	}

	public final class ViewHolder
	{
		public LinearLayout ll_item_datast;
		public RelativeLayout rl_id,rl_shengshi,rl_zhengyi,rl_shengsu,rl_ceju;
		public TextView tv_id,tv_shengshi,tv_zhengyi,tv_shengsu,tv_ceju,tv_huitan_avg,tv_huitan_xz,tv_tanhua,tv_huansuanQD;
		public TextView  btn_shuru,tv_shengsu_avg,tv_shengsu_xz;
	}
}
