/*
 * Collects a password in an undimmed, title-less full-screen dialog and hands the non-empty entry
 * to an OnInputListener. onCreate prepares the window before and after calling super, then binds
 * the field and the two buttons. Cancel dismisses; confirm validates, hides the soft keyboard and
 * calls the listener. Touching the window hides the keyboard without consuming the touch.
 */
package com.example.u8x_ceqiang.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.utils.ToastUtils;
import com.example.u8x_ceqiang.utils.Util_Str;

public class Dlg_PassWord extends Dialog implements View.OnClickListener {

    private Context context;

    private EditText et_pwd_input;
    private Button bt_pwd_yes;
    private Button bt_pwd_cancel;

    private OnInputListener onInputListener;

    public Dlg_PassWord(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public Dlg_PassWord(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected Dlg_PassWord(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be removed before setContentView adds content, or the platform
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dlg_password);
        super.onCreate(savedInstanceState);
        setWindowLayoutParam();

        initView();
        initListener();
    }

    /**
     * Zero dim keeps the background undimmed. Touches outside do not cancel the dialog.
     */
    private void setWindowLayoutParam() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        // The field starts blank; nothing is prefilled.
        et_pwd_input = (EditText) findViewById(R.id.et_pwd_input);
        bt_pwd_yes = (Button) findViewById(R.id.bt_pwd_yes);
        bt_pwd_cancel = (Button) findViewById(R.id.bt_pwd_cancel);
    }

    private void initListener() {
        bt_pwd_yes.setOnClickListener(this);
        bt_pwd_cancel.setOnClickListener(this);

        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false passes the touch on after the keyboard is hidden.
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_pwd_yes:
                String con = et_pwd_input.getText().toString();
                // The warning text comes from a string resource. An empty entry returns early and
                // keeps the dialog open.
                if (Util_Str.isEmpty(con)) {
                    ToastUtils.showToast(context, context.getString(R.string.密码不能为空));
                    return;
                }

                InputMethodManager methodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (methodManager != null)
                    methodManager.hideSoftInputFromWindow(et_pwd_input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // There is no dismiss on this path, so after a valid entry the dialog stays open
                // unless the listener closes it. Without a listener, only the keyboard is hidden.
                if (onInputListener != null) {
                    onInputListener.onInput(con);
                }

                break;
            case R.id.bt_pwd_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Overwrites any previous listener; it is read only when confirm is clicked.
     */
    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /**
     * Receives text that passed the Util_Str.isEmpty check.
     */
    public interface OnInputListener {
        void onInput(String input);
    }
}
