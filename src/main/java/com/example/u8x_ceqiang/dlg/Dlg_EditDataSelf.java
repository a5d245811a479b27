/*
 * Plain input dialog that hands whatever text was typed to an OnEditOKLisenter: true with the text
 * on confirm, false with null on cancel. Unlike Dlg_CeJuDataEdit, it keeps the default window
 * title and size and accepts empty text. Both buttons hide the soft keyboard but leave dismissal
 * to the listener.
 */
package com.example.u8x_ceqiang.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.u8x_ceqiang.R;

public class Dlg_EditDataSelf extends Dialog implements View.OnClickListener {
    private EditText et_editData_input;
    private Button bt_editData_yes,bt_editData_cancel;
    private OnEditOKLisenter onEditOKLisenter;
    private Context context;

    public Dlg_EditDataSelf(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    public Dlg_EditDataSelf(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected Dlg_EditDataSelf(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_editdataself);

        initView();
        initLisenter();
    }

    private void initView() {
        et_editData_input=findViewById(R.id.et_editData_input);

        bt_editData_yes=findViewById(R.id.bt_editData_yes);
        bt_editData_cancel=findViewById(R.id.bt_editData_cancel);
    }

    private void initLisenter() {
        bt_editData_yes.setOnClickListener(this);
        bt_editData_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_editData_cancel:{
                if(onEditOKLisenter !=null){onEditOKLisenter.onEdit(false,null);}
                hideInput();
                break;
            }
            case R.id.bt_editData_yes:{
                // An empty field is passed on as an empty string; no check is made here.
                String strData=et_editData_input.getText().toString();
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
        // Needs a focused view in the dialog window; that view's token identifies the window whose
        // keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setOnEditOKLisenter(OnEditOKLisenter onEditOKLisenter){
        this.onEditOKLisenter=onEditOKLisenter;
    }

    /**
     * Callback for both edit dialogs: isYes tells confirm from cancel, and data is null on cancel.
     */
    public interface OnEditOKLisenter{
        void onEdit(boolean isYes,String data);
    }

}
