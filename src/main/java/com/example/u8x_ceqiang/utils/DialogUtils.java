/*
 * Shows modal input dialogs and writes the checked input back into shared data. showDialogCeJu
 * asks for one whole number from 1 to 30000 and hands it to a callback. showDialogHTData edits an
 * average and a second value for one block of entries in the TsDataSt list. Block k holds the
 * getbMesrNum() entries that start at k times that count, and the dialog can step forward block by
 * block. Bad input opens a UiDialog message on top while the input dialog stays open. The static
 * posIndex and htDialog are shared by showDialogHTData and its listeners.
 */
package com.example.u8x_ceqiang.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.collect.UIDialog;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.data.TsDataSt;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.math.RuleStrUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DialogUtils {

    /**
     * Both save buttons in showDialogHTData use this to round to one decimal. The pattern drops a
     * leading zero, so 0.5 formats as ".5", which parseFloat still reads as 0.5.
     */
    private static final DecimalFormat ONE_DECIMAL = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
    //记录当前弹窗索引
    private static int posIndex;

    //画面地槽划痕弹窗
    private static AlertDialog htDialog;

    // 回调接口：点击取消按钮事件
    public interface OnCancelListener {
        void onCanceled();
    }

    // 回调接口：点击确定按钮事件
    public interface OnConfirmListener {
        /**
         * Called only after the entered values pass every range check and have been stored.
         */
        void onConfirmed();
    }

    // 回调接口：点击确定按钮事件
    public interface OnConfirmTextListener {
        /**
         * Receives the gap already parsed and checked to lie in 1..30000.
         */
        void onConfirmed(int nGap);
    }

    // 回调接口：点击确定按钮事件
    public interface OnConfirmIntListener {
        void onConfirmed(float dBx, float dBy, float dBr);
    }

    // 回调接口：点击单选按钮事件
    public interface OnSingleChoiceListener {
        void onSingleChoice(int index);
    }

    // 回调接口：项点击事件
    public interface OnItemClickedListener {
        void onItemClicked(int pos);
    }

    /**
     * Opens the gap dialog filled with nGap. On confirm, empty text or a value outside 1..30000
     * brings up a message and the dialog stays open. Otherwise the keyboard is hidden, the dialog
     * is dismissed and the number goes to onConfirmTextListener. For example, "250" leads to
     * onConfirmed(250), while "0" shows the range message.
     */
    public static void showDialogCeJu(Activity mContext, DialogUtils.OnCancelListener onCancelListener, final DialogUtils.OnConfirmTextListener onConfirmTextListener, int nGap){
        // 加载引导页面布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ceju_layout, null);
        final EditText mEtCeju = (EditText) view.findViewById(R.id.et_ceju);

        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.dialog).create();
        // Touching outside does not close the dialog; only its buttons or the back key do. The
        // back key goes through the cancel handler below, not through onCancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // This runs after show(), once the window exists. Clearing these flags lets the EditText
        // inside take focus and raise the soft keyboard. ADJUST_PAN then shifts the window so the
        // focused field stays visible.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(view);

        //软键盘监听
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both this handler and the cancel handler hide the keyboard using the activity's
                // window, which is there even when no view in it has focus.
                if(null != mContext){
                    ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        });
        // When the back key ends the dialog it arrives here, and the caller's onCancelListener is
        // not told.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if(null != mContext){
                    ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });


        // A negative gap is shown as "0", so confirming it unchanged shows the range message.
        if(nGap < 0){
            mEtCeju.setText("0");
        }else{
            mEtCeju.setText(String.valueOf(nGap));
        }

        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard with the button's own window token before dismissing; the
                // dismiss handler then hides it again through the activity window.
                hideInput(mContext, v);
                dialog.dismiss();
                if (null != onCancelListener) onCancelListener.onCanceled();
            }
        });

        view.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEtCeju.getText().toString().trim())) {
                    UiDialog( mContext.getString(R.string.ceju_input), mContext);
                }else {
                    // Values up to 0 or above 30000 are rejected with a message. The field takes
                    // digits only.
                    if( (Integer.parseInt(mEtCeju.getText().toString().trim()) <= 0) || Integer.parseInt(mEtCeju.getText().toString().trim()) > 30000){
                        UiDialog( mContext.getString(R.string.ceju_fanwei) , mContext);
                    }else{
                        hideInput(mContext, v);
                        dialog.dismiss();

                        if (null != onConfirmTextListener) onConfirmTextListener.onConfirmed(Integer.parseInt(mEtCeju.getText().toString().trim()));
                    }
                }
            }
        });
    }//showDialogCeJu


    /**
     * Opens the editor for block mPos of the TsDataSt list, showing the values of the block's
     * first entry. Confirm writes them to every entry of the block and closes. Next writes them
     * too and then moves to the following block in the same dialog. mPos times getbMesrNum() must
     * be a valid list index, since that entry is fetched without a bounds check.
     */
    public static void showDialogHTData(Activity mContext, DialogUtils.OnCancelListener onCancelListener, final DialogUtils.OnConfirmListener onConfirmListener, int mPos){
        // A second call while the dialog is showing returns at once, with no callbacks, so
        // posIndex and htDialog stay with the open dialog.
        if (htDialog != null && htDialog.isShowing()) {
            return;
        }

        // The listeners read this static field when they run, so when Next changes it, later Enter
        // and Confirm presses act on the new block.
        posIndex = mPos;

        htDialog = new AlertDialog.Builder(mContext).create();
        // 加载引导页面布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ht_bianji_layout, null);
        final EditText m_et_ht_avg = (EditText) view.findViewById(R.id.et_ht_avg);

        final EditText m_et_TH = (EditText) view.findViewById(R.id.et_th_value);
        final TextView m_tv_htd = (TextView) view.findViewById(R.id.et_htd);
        final TextView mTvCequId = (TextView) view.findViewById(R.id.tv_cequ);
        final Button mBtnNext = (Button) view.findViewById(R.id.bt_next);
        final TextView tv_bianJi_tip = view.findViewById(R.id.tv_bianJi_tip);

        // Only rules 3, 7 and 12 make the second field editable, and the tip names the rule by
        // indexing m_strRuCur with the same byte. When the field is disabled it still shows the
        // stored value, which both save buttons check against 0..10 and write back.
        byte rule = TsHeadSt.getInstance().getnRule();
        if(rule == 7 || rule == 12 || rule == 3){
            m_et_TH.setEnabled(true);
            tv_bianJi_tip.setText(String.format(mContext.getResources().getString(R.string.str_TanHuaTip), ClasSysPara.m_strRuCur[rule]));
        }else{
            m_et_TH.setEnabled(false);
            tv_bianJi_tip.setText(String.format(mContext.getResources().getString(R.string.str_TanHuaTipNo), ClasSysPara.m_strRuCur[rule]));
        }

        m_et_ht_avg.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Enter recomputes the derived value from the typed average for the current group.
                // An empty field is left to the buttons, which ask for the average; the range
                // checks are also applied only by the buttons.
                if(keyCode == KeyEvent.KEYCODE_ENTER && !TextUtils.isEmpty(m_et_ht_avg.getText().toString().trim())){
                    // The computed value is only shown, not stored. onKey fires for both key down
                    // and key up, so Enter computes it twice from the same text.
                    m_tv_htd.setText(String.valueOf(RuleStrUtil.getInstance().getHTai(posIndex, Float.parseFloat(m_et_ht_avg.getText().toString().trim()))));

                    return true;
                }else
                    return false;
            }
        });

        htDialog.setCanceledOnTouchOutside(false);
        htDialog.show();
        htDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        htDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        htDialog.setContentView(view);

        //软键盘监听
        htDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both this handler and the cancel handler use the activity's window, which is
                // there even when nothing in the activity has focus.
                Log.d("", "dbg,onDismiss");
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        htDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Runs when the dialog is cancelled, for example by the back key. The dismiss
                // handler then runs as well, and the caller's onCancelListener is not called.
                Log.d("", "dbg,onCancel");
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Logs the list size against the end of the current block, the same bound the Next check
        // below uses.
        Log.d("", "dbg,size:" + TsDataSt.getInstance().GetDataStList().size() + ",posIndex:" + (posIndex + 1) * TsHeadSt.getInstance().getbMesrNum());

        // Next is enabled only when an entry exists past the current block. With getbMesrNum() 3
        // and posIndex 1 the block ends at index 6, so a list of 7 enables Next and a list of 6
        // does not. Black and grey text mark the two states.
        if(TsDataSt.getInstance().GetDataStList().size() > (posIndex + 1) * TsHeadSt.getInstance().getbMesrNum()){
            mBtnNext.setEnabled(true);
            mBtnNext.setTextColor(0xff000000);
        }else{
            mBtnNext.setEnabled(false);
            mBtnNext.setTextColor(0xffcccccc);
        }

        //取当前地槽的pos数据
        float m_dHtAvgValue = TsDataSt.getInstance().GetDataStList().get(posIndex * TsHeadSt.getInstance().getbMesrNum()).getHtAvg();
        // All three values come from the block's first entry; the other entries in the block are
        // not read.
        float m_fHtDbValue = Float.valueOf(TsDataSt.getInstance().GetDataStList().get(posIndex * TsHeadSt.getInstance().getbMesrNum()).getfHTai());
        float m_fTHSD = Float.valueOf(TsDataSt.getInstance().GetDataStList().get(posIndex * TsHeadSt.getInstance().getbMesrNum()).getfTHSD());

        // A negative stored average is shown as "0.0", which fails the 10..99 check if it is
        // confirmed unchanged.
        if(m_dHtAvgValue < 0){
            m_et_ht_avg.setText("0.0");
        }else{
            m_et_ht_avg.setText(String.valueOf(m_dHtAvgValue));
        }
        m_et_TH.setText("" + m_fTHSD);
        m_tv_htd.setText("" + m_fHtDbValue);
        // The label puts the entry's index, turned into text by BytesTransUtil, between two
        // resource strings.
        mTvCequId.setText(mContext.getString(R.string.bj_please_input) + BytesTransUtil.getInstance().getString(TsDataSt.getInstance().GetDataStList().get(posIndex * TsHeadSt.getInstance().getbMesrNum()).getStrIndex()) + mContext.getString(R.string.bj_please_input2));




        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel stores nothing for the current block, but blocks already saved through
                // Next stay saved. The dismiss handler hides the keyboard.
                htDialog.dismiss();

                if (null != onCancelListener) onCancelListener.onCanceled();
            }
        });

        view.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: empty average, empty second value, average within
                // 10..99, second value within 0..10. Each failing check shows its own message. The
                // ranges are tested on the raw text before rounding, so 9.95 and 99.04 are both
                // rejected.
                if (TextUtils.isEmpty(m_et_ht_avg.getText().toString().trim())) {
                    UiDialog(mContext.getString(R.string.bj_input_ht_avg), mContext);
                }else if (TextUtils.isEmpty(m_et_TH.getText().toString().trim())){
                    UiDialog(mContext.getString(R.string.bj_input_th), mContext);
                }else {
                    if(Float.parseFloat(m_et_ht_avg.getText().toString().trim()) < 10.0F
                            || (Float.parseFloat(m_et_ht_avg.getText().toString().trim()) > 99.0)){
                        UiDialog(mContext.getString(R.string.bj_ht_fanwei), mContext);
                    }else if(Float.parseFloat(m_et_TH.getText().toString().trim()) < 0 || Float.parseFloat(m_et_TH.getText().toString().trim()) > 10){
                        UiDialog(mContext.getString(R.string.bj_th_fanwei), mContext);
                    }else{
                        // Rounds to one decimal through DecimalFormat. For example, 12.345 becomes
                        // "12.3", which parses as 12.3. The format always uses a dot, whatever the
                        // locale, so parseFloat can read it.
                        float htAvg = Float.parseFloat(ONE_DECIMAL.format(Float.parseFloat(m_et_ht_avg.getText().toString().trim())));

                        // Writes every entry of the block and skips indices past the end of the
                        // list. With getbMesrNum() 3, posIndex 2 and a list of 8, entries 6 and 7
                        // are written and index 8 is skipped.
                        for(int i = 0; i < TsHeadSt.getInstance().getbMesrNum();  i++){
                            int flag = posIndex * TsHeadSt.getInstance().getbMesrNum() + i;
                            if(flag < TsDataSt.getInstance().GetDataStList().size()){
                                TsDataSt.getInstance().GetDataStList().get(flag).setHtAvg(htAvg);
                                TsDataSt.getInstance().GetDataStList().get(flag).setfTHSD(Float.parseFloat(ONE_DECIMAL.format(Float.parseFloat(m_et_TH.getText().toString().trim()))));
                                // Each entry gets its own new 16-byte array of zeros in place of
                                // its previous one.
                                TsDataSt.getInstance().GetDataStList().get(flag).setpHT(new byte[16]);
                            }
                        }
                        // Called once per save with the block index and the rounded average, after
                        // the block's entries already hold that average.
                        RuleStrUtil.getInstance().SetPHTData(posIndex, htAvg);

                        htDialog.dismiss();
                        if (null != onConfirmListener) onConfirmListener.onConfirmed();
                    }
                }
            }
        });

        // Runs the same checks and save as Confirm, then loads the next block into the same dialog
        // instead of closing, and does not call onConfirmListener.
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(m_et_ht_avg.getText().toString().trim())) {
                    UiDialog(mContext.getString(R.string.bj_input_ht_avg), mContext);
                }else if (TextUtils.isEmpty(m_et_TH.getText().toString().trim())){
                    UiDialog(mContext.getString(R.string.bj_input_th), mContext);
                }else {
                    if(Float.parseFloat(m_et_ht_avg.getText().toString().trim()) < 10.0F
                            || (Float.parseFloat(m_et_ht_avg.getText().toString().trim()) > 99.0)){
                        UiDialog(mContext.getString(R.string.bj_ht_fanwei), mContext);
                    }else if(Float.parseFloat(m_et_TH.getText().toString().trim()) < 0 || Float.parseFloat(m_et_TH.getText().toString().trim()) > 10){
                        UiDialog(mContext.getString(R.string.bj_th_fanwei), mContext);
                    }else{
                        float htAvg = Float.parseFloat(ONE_DECIMAL.format(Float.parseFloat(m_et_ht_avg.getText().toString().trim())));

                        for(int i = 0; i < TsHeadSt.getInstance().getbMesrNum();  i++){
                            int flag = posIndex * TsHeadSt.getInstance().getbMesrNum() + i;
                            if(flag < TsDataSt.getInstance().GetDataStList().size()){
                                TsDataSt.getInstance().GetDataStList().get(flag).setHtAvg(htAvg);
                                TsDataSt.getInstance().GetDataStList().get(flag).setfTHSD(Float.parseFloat(ONE_DECIMAL.format(Float.parseFloat(m_et_TH.getText().toString().trim()))));
                                TsDataSt.getInstance().GetDataStList().get(flag).setpHT(new byte[16]);
                            }
                        }
                        RuleStrUtil.getInstance().SetPHTData(posIndex, htAvg);

                        // Next was enabled only while the size was above the old block's end,
                        // which is the new block's start, so the branch below finds that entry
                        // unless the list has shrunk. With getbMesrNum() 3 and a list of 7: from
                        // posIndex 0, Next loads index 3 and stays enabled since 7 > 6. The next
                        // press loads index 6 and disables Next since 7 <= 9.
                        posIndex += 1;
                        if(TsDataSt.getInstance().GetDataStList().size() > (posIndex) * TsHeadSt.getInstance().getbMesrNum()){
                            double m_dHtAvgValue = TsDataSt.getInstance().GetDataStList().get(posIndex * TsHeadSt.getInstance().getbMesrNum()).getHtAvg();
                            float m_fHtDbValue = Float.valueOf(TsDataSt.getInstance().GetDataStList().get(posIndex * TsHeadSt.getInstance().getbMesrNum()).getfHTai());
                            float m_fTHSD = Float.valueOf(TsDataSt.getInstance().GetDataStList().get(posIndex * TsHeadSt.getInstance().getbMesrNum()).getfTHSD());
                            if(m_dHtAvgValue < 0){
                                m_et_ht_avg.setText("0.0");
                            }else{
                                m_et_ht_avg.setText(String.valueOf(m_dHtAvgValue));
                            }
                            m_et_TH.setText("" + m_fTHSD);
                            m_tv_htd.setText("" + m_fHtDbValue);
                            mTvCequId.setText(mContext.getString(R.string.bj_please_input) + BytesTransUtil.getInstance().getString(TsDataSt.getInstance().GetDataStList().get(posIndex * TsHeadSt.getInstance().getbMesrNum()).getStrIndex()) + mContext.getString(R.string.bj_please_input2));
                        }

                        // Nothing in this dialog enables the button again, so once disabled here
                        // it stays disabled until the dialog closes.
                        if(TsDataSt.getInstance().GetDataStList().size() <= (posIndex + 1) * TsHeadSt.getInstance().getbMesrNum()){
                            mBtnNext.setEnabled(false);
                            mBtnNext.setTextColor(0xffcccccc);
                        }
                    }
                }
            }
        });
    }//showDialogHTData

    /**
     * 关闭软键盘
     *
     * @param context 传入本类的this
     * @param view    传入当前View
     */
    public static void hideInput(Context context, View view) {
        // Uses the given view's window token, so the view must be attached to the window whose
        // keyboard should close. Flag 0 hides the keyboard however it was opened.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Shows the message under the tips title, and both of its buttons only dismiss it. The call
     * returns at once, leaving any dialog underneath open.
     */
    protected static void UiDialog(String strPro, Context m_context) {
        final UIDialog m_UIAlertDialog = new UIDialog(m_context, m_context.getString(R.string.str_tips), strPro, false);
        m_UIAlertDialog.setCanceledOnTouchOutside(false);
        m_UIAlertDialog.show();
        m_UIAlertDialog.SetButtonYes(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_UIAlertDialog.dismiss();
            }
        });
        m_UIAlertDialog.SetButtonCancel(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_UIAlertDialog.dismiss();
                    }
                });
    }//UiDialog
}
