/*
 * Full-screen input dialog for a single value, prefilled from an int by setCon. Confirm refuses
 * empty text with a toast and otherwise passes the text to the listener; cancel passes false and
 * null. Neither button closes the dialog; both hide the soft keyboard and leave dismissal to the
 * listener.
 */
package com.example.u8x_ceqiang.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

public class Dlg_CeJuDataEdit extends Dialog implements View.OnClickListener {
    private EditText et_ceJuData_input;
    private Button bt_ceJuData_yes,bt_ceJuData_cancel;
    /**
     * Typed as the listener of Dlg_EditDataSelf, so one implementation can be given to either edit
     * dialog.
     */
    private Dlg_EditDataSelf.OnEditOKLisenter onEditOKLisenter;
    private Context context;

    public Dlg_CeJuDataEdit(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    public Dlg_CeJuDataEdit(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected Dlg_CeJuDataEdit(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features are requested before super.onCreate and setContentView, as Android
        // requires them before content is added.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_cejudataedit);

        initView();
        initLisenter();
    }

    private void initView() {
        et_ceJuData_input=findViewById(R.id.et_ceJuData_input);

        bt_ceJuData_yes=findViewById(R.id.bt_ceJuData_yes);
        bt_ceJuData_cancel=findViewById(R.id.bt_ceJuData_cancel);
    }

    private void initLisenter() {
        bt_ceJuData_yes.setOnClickListener(this);
        bt_ceJuData_cancel.setOnClickListener(this);
    }


    /**
     * Has effect only after onCreate has found the field; called earlier, it does nothing. The
     * cursor goes after the text, so 250 becomes "250" with the cursor at 3.
     */
    public void setCon(int con){
        if(et_ceJuData_input!=null){et_ceJuData_input.setText(con+"");
            et_ceJuData_input.setSelection((con+"").length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_ceJuData_cancel:{
                if(onEditOKLisenter !=null){onEditOKLisenter.onEdit(false,null);}
                hideInput();
                break;
            }
            case R.id.bt_ceJuData_yes:{
                String strData=et_ceJuData_input.getText().toString();
                // Empty input shows the CjNoNull toast and returns, so the listener is not called
                // and the keyboard stays up.
                if(Util_Str.isEmpty(strData)){ToastUtils.showToast(context,context.getString(R.string.CjNoNull));return;}
                if(onEditOKLisenter !=null){onEditOKLisenter.onEdit(true,strData);}
                hideInput();
                break;
            }
        }
    }



    /**
     * 隐藏软键盘
     */
    private void hideInput() {
        // Relies on the dialog having a focused view, whose window token tells the input manager
        // which window's keyboard to hide.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setOnEditOKLisenter(Dlg_EditDataSelf.OnEditOKLisenter onEditOKLisenter){
        this.onEditOKLisenter=onEditOKLisenter;
    }

    public interface OnEditOKLisenter{
        void onEdit(boolean isYes,String data);
    }

    
}
