/*
 * Dialog that edits the AdDelay value held by the Bean_SocketDataOp singleton. When it is created,
 * the text field shows the current value. Confirming checks that the text is a non-empty integer
 * from 0 to 10000, stores it, notifies the optional listener, hides the keyboard and closes the
 * dialog. Invalid input opens a UIDialog message and leaves this dialog open. Cancel closes the
 * dialog without storing anything.
 */
package com.example.u8x_ceqiang.collect;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;

public class  Dlg_Set_Delay extends Dialog  implements View.OnClickListener
{
    private Context mContext = null;
    private Button m_bt_yes = null;
    private Button m_bt_cancel = null;
    private EditText m_et_delay;//修改数值文本框
    private String[] m_strRangValue = new String[2];
    private UIDialog m_UIAlertDialog = null;                     //信息提示Dialog

    /**
     * Null when the theme constructor is used; onClick checks for this before calling it.
     */
    private Dlg_Set_Delay.OnConfirmListener onConfirmListener;
    public interface OnConfirmListener {
        void onConfirmed();
    }

    public Dlg_Set_Delay(Context context, int theme)
    {
        super(context, theme);
        this.mContext = context;
    }

    public Dlg_Set_Delay(Context context, Dlg_Set_Delay.OnConfirmListener onConfirmListener)
    {
        super(context);
        this.mContext = context;
        this.onConfirmListener = onConfirmListener;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the soft keyboard hidden when the window first appears, even though it holds a
        // text field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.dlg_set_delay);
        super.onCreate(savedInstanceState);

        setWindowLayoutParam();

        InitView();
    }

    private void setWindowLayoutParam()
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
    }

    private void InitView()
    {
        m_bt_yes = (Button)findViewById(R.id.bt_yes);
        m_bt_cancel = (Button)findViewById(R.id.bt_cancel);
        m_bt_yes.setOnClickListener(this);
        m_bt_cancel.setOnClickListener(this);
        m_et_delay = (EditText)findViewById(R.id.et_delay);
        // Concatenating with an empty string turns the stored int into text for the field.
        m_et_delay.setText(""+ Bean_SocketDataOp.getInstance().getAdDelay());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            cancel();
            return false;
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_cancel:
                hideInput(mContext, m_bt_cancel);
                this.dismiss();
            break;
            case R.id.bt_yes:
                // Text that is empty after trimming is rejected with an alert, and nothing is
                // stored.
                if(this.m_et_delay.getText().toString().trim().length()==0)
                {
                    UiDialog("不能为空");
                    return;
                }
                try{
                    // Non-numeric text or a number too large for an int, such as "12a" or
                    // "99999999999", throws in Integer.valueOf and is caught below with the same
                    // range message. The bounds are inclusive: 0 and 10000 are accepted, and 10001
                    // is rejected.
                    int m_sMoveDisX = Integer.valueOf(this.m_et_delay.getText().toString().trim());
                    if(m_sMoveDisX <0 || m_sMoveDisX > 10000)
                    {
                        UiDialog("取值范围为0~10000");
                        return;
                    }
                    // The value is stored before the listener runs, so onConfirmed sees the new
                    // delay.
                    Bean_SocketDataOp.getInstance().setAdDelay(m_sMoveDisX);
                }catch(Exception e)
                {
                    UiDialog("取值范围为0~10000");
                    return;
                }
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirmed();
                }
                hideInput(mContext,m_bt_yes);
               this.dismiss();
            break;
            default:
            break;
        }
    }

    /**
     * Hides the keyboard if the focused view is a TextView (an EditText is one). cancel() on the
     * back key also ends here, so every way of closing hides the keyboard.
     */
    public void dismiss()
    {
        View view = Dlg_Set_Delay.this.getCurrentFocus();
        if(view instanceof TextView)
        {
            InputMethodManager mInputMethodManager  = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

    protected void UiDialog(String strPro)
    {
        // Only one message alert at a time; a new one is built only when none exists or the last
        // one is no longer showing.
        if (m_UIAlertDialog == null || !m_UIAlertDialog.isShowing())
        {
            m_UIAlertDialog = new UIDialog(mContext, "提示信息", strPro, false);
            m_UIAlertDialog.show();
            m_UIAlertDialog.SetButtonYes(new android.view.View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    m_UIAlertDialog.dismiss();
                }

            });
            m_UIAlertDialog.SetButtonCancel(new android.view.View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    m_UIAlertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Uses the given view's window token, so the view must be attached to this dialog's window for
     * the hide to take effect.
     */
    public void hideInput(Context context, View view){
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
