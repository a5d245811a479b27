/*
 * Shows an undimmed, title-less full-screen dialog for entering a file name, prefilled with the
 * current time in milliseconds. onCreate sets up the window, binds the field and two buttons, and
 * wires the clicks. Confirming passes non-empty text to the registered OnInputListener; cancelling
 * only dismisses. A touch anywhere on the window hides the soft keyboard and still lets the touch
 * through.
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

/**
 * Handles clicks for both of its own buttons, so onClick tells them apart by view id.
 */
public class Dlg_NewFileName extends Dialog implements View.OnClickListener {

    private Context context;

    private EditText et_file_input;
    private Button bt_file_yes;
    private Button bt_file_cancel;

    private OnInputListener onInputListener;

    public Dlg_NewFileName(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public Dlg_NewFileName(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected Dlg_NewFileName(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, because the platform refuses
        // window features once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dlg_newfilename);
        super.onCreate(savedInstanceState);
        setWindowLayoutParam();

        initView();
        initListener();
    }

    /**
     * A dim amount of zero leaves whatever is behind the dialog undimmed. Outside touches no
     * longer cancel it.
     */
    private void setWindowLayoutParam() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {

        et_file_input = (EditText) findViewById(R.id.et_file_input);
        bt_file_yes = (Button) findViewById(R.id.bt_file_yes);
        bt_file_cancel = (Button) findViewById(R.id.bt_file_cancel);

        // The default name is the clock value as a digit string. The user may keep it or overwrite
        // it.
        et_file_input.setText(System.currentTimeMillis() + "");
    }

    private void initListener() {
        bt_file_yes.setOnClickListener(this);
        bt_file_cancel.setOnClickListener(this);

        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch to other handlers, so hiding the keyboard does
                // not swallow taps on the window.
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_file_yes:
                String con = et_file_input.getText().toString();
                // Empty input stops here with a toast and leaves the dialog open for another try.
                if (Util_Str.isEmpty(con)) {
                    ToastUtils.showToast(context, "文件名不能为空");
                    return;
                }

                // The manager is checked for null before it is used. Hiding uses the field's
                // window token.
                InputMethodManager methodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (methodManager != null)
                    methodManager.hideSoftInputFromWindow(et_file_input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // The confirm branch never calls dismiss. With no listener, only the keyboard is
                // hidden and the dialog stays open; otherwise closing it is left to the listener's
                // owner.
                if (onInputListener != null) {
                    onInputListener.onInput(con);
                }

                break;
            case R.id.bt_file_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Replaces any earlier listener. It is read only at click time, so it may be set before or
     * after show.
     */
    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /**
     * Called only with text that passed the Util_Str.isEmpty check.
     */
    public interface OnInputListener {
        void onInput(String input);
    }

}
