/*
 * Shows the points of one Bean_DaiBiaoZhi as table rows of index, ceju, shengshi, bofu and
 * shengsv, and lets the user change a row's ceju through an on-screen KeyboardUtil. Touching a
 * ceju field records that row in etPosition and opens the keyboard. OnKeyOk then writes the
 * entered value back into the point, recomputes its shengsv from ceju and shengshi, redraws the
 * list and tells the registered OnPointsListAction. setCollectStart(true) turns editing off, and
 * setSelectPosition chooses the row drawn in yellow.
 */
package com.example.u8x_ceqiang.paraset;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_DaiBiaoZhi;
import com.example.u8x_ceqiang.keyboard.KeyboardUtil;
import com.example.u8x_ceqiang.keyboard.OnKeyOkListener;

import java.text.DecimalFormat;

public class Adt_PointsList extends BaseAdapter implements View.OnTouchListener, OnKeyOkListener {
    private Context mContext;
    private Bean_DaiBiaoZhi mDaiBiaoZhi;
    ViewHolder holder;
    /**
     * Keeps two decimal places, so 3.14159 becomes "3.14". df5 keeps five and gives "3.14159".
     */
    DecimalFormat dfz = new DecimalFormat("0.00");
    DecimalFormat df5 = new DecimalFormat("0.00000");
    /**
     * Row whose ceju is being edited, taken from the touched field's tag and read back in OnKeyOk.
     */
    private int etPosition;
    private int selectPosition = 0;
    private boolean isCollect = false;
    /**
     * Lower and upper bounds handed to the keyboard, filled in by onTouch as "1" and "30000".
     */
    private String[] m_strRangValue = new String[2];
    private KeyboardUtil mKeyboardUtil = null;

    public Adt_PointsList(Context ctx, Bean_DaiBiaoZhi list) {
        this.mContext = ctx;
        this.mDaiBiaoZhi = list;
    }

    public void setCollectStart(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public void setData(Bean_DaiBiaoZhi list) {
        this.mDaiBiaoZhi = list;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public int getCount() {
        return mDaiBiaoZhi.getPoints().size();
    }

    @Override
    public Object getItem(int position) {
        return mDaiBiaoZhi.getPoints().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int posi, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_hgquxian, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        float st = mDaiBiaoZhi.getPoints().get(posi).getShengshi();
        float sa = mDaiBiaoZhi.getPoints().get(posi).getBofu();
        float sv = mDaiBiaoZhi.getPoints().get(posi).getShengsv();

        holder.tv_no.setText("" + (posi + 1));
        // The position is stored in the field's tag so the one shared touch listener can tell
        // which row was touched.
        holder.tv_ceju.setTag(posi);
        holder.tv_ceju.setText("" + mDaiBiaoZhi.getPoints().get(posi).getCeju());
        holder.tv_ceju.setOnTouchListener(this);
        // The field never takes focus, so the system keyboard stays closed and values arrive only
        // through KeyboardUtil.
        holder.tv_ceju.setFocusable(false);
        // A negative value shows as "---" instead of a number. The same rule applies to bofu and
        // shengsv.
        holder.tv_shengshi.setText(st >= 0 ? dfz.format(st) : "---");
        holder.tv_bofu.setText(sa >= 0 ? dfz.format(sa) : "---");

        if (Base_App.isShenSuShowFive)
            holder.tv_bosu.setText(sv >= 0 ? df5.format(sv) : "---");
        else
            holder.tv_bosu.setText(sv >= 0 ? dfz.format(sv) : "---");


        // Even rows are white and odd rows grey. The selected row is then repainted yellow, which
        // overrides the stripe.
        holder.mLayout.setBackgroundColor(posi % 2 == 0 ? Color.WHITE : Color.parseColor("#DEDEDE"));

        if (selectPosition == posi) {
            holder.mLayout.setBackgroundColor(Color.parseColor("#FFCD00"));
        }
        return view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // While collection is on, touches open nothing but are still consumed.
        if (!isCollect) {
            m_strRangValue[0] = "1";
            m_strRangValue[1] = "30000";
            // Unboxes the Integer that getView stored with setTag(posi).
            etPosition = (int) view.getTag();
            ShowKeyBoard(mContext.getString(R.string.ceju_ceju), ((EditText) view).getText().toString(), null, 1, m_strRangValue, true, false);
        }
        // Returning true consumes the touch, so the EditText's own touch handling does not run.
        return true;
    }

    private void ShowKeyBoard(String strKeyTitle, String strValue, String[] strType, int nEtType, String[] strRangValue, boolean bMinus, boolean bPoint) {
        // One touch delivers several events (down, move, up). A new keyboard is built only when
        // none is showing, which keeps a single keyboard on screen.
        if (mKeyboardUtil == null || !mKeyboardUtil.isShowing()) {
            mKeyboardUtil = new KeyboardUtil(mContext, nEtType, strValue, strType, strRangValue, bMinus, bPoint);
            mKeyboardUtil.show();
            mKeyboardUtil.SetKeyTitle(strKeyTitle);
            mKeyboardUtil.OnKeyOkListener(this);
        }
    }

    @Override
    public void OnKeyOk(int nByte) {
        int ceJu = Integer.valueOf(mKeyboardUtil.getEdValue());
        mDaiBiaoZhi.getPoints().get(etPosition).setCeju(ceJu);
        float shengShi = mDaiBiaoZhi.getPoints().get(etPosition).getShengshi();
        // shengsv is recomputed only when shengshi is positive, which avoids dividing by zero. For
        // example, ceju 1500 and shengshi 0.5 give 3000.0. Otherwise the old shengsv stays as it
        // was.
        if (shengShi > 0) {
            float shengsv = (1.0f * ceJu / shengShi);
            mDaiBiaoZhi.getPoints().get(etPosition).setShengsv(shengsv);
        }
        notifyDataSetChanged();
        mKeyboardUtil.dismiss();
        if (onPointsListAction != null)
            onPointsListAction.onChangeCeJu();

    }

    class ViewHolder {
        LinearLayout mLayout;
        TextView tv_no;
        EditText tv_ceju;
        TextView tv_shengshi;
        TextView tv_bofu;
        TextView tv_bosu;

        public ViewHolder(View view) {
            mLayout = (LinearLayout) view.findViewById(R.id.ll_spinner_item);
            tv_no = (TextView) view.findViewById(R.id.tv_no);
            tv_ceju = (EditText) view.findViewById(R.id.tv_ceju);
            tv_shengshi = (TextView) view.findViewById(R.id.tv_shengshi);
            tv_bofu = (TextView) view.findViewById(R.id.tv_bofu);
            tv_bosu = (TextView) view.findViewById(R.id.tv_bosu);
        }
    }

    private OnPointsListAction onPointsListAction;

    public void setOnPointsListAction(OnPointsListAction onPointsListAction) {
        this.onPointsListAction = onPointsListAction;
    }

    public interface OnPointsListAction {
        void onChangeCeJu();
    }

}
