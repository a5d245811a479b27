/*
 * Dialog that turns off background dimming once it is created, so the screen behind the spinner
 * list keeps its normal brightness.
 */
package com.example.u8x_ceqiang.paraset;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

public class ParaSpinnerDialog extends Dialog{

    public ParaSpinnerDialog(Context context, int theme) {
        super(context, theme);
    }
    public ParaSpinnerDialog(Context context) {
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setWindowLayoutParam();
    }
/**************************************************************************************************/
/********************************** 取消对话框背景变暗 ************************************************/
/**************************************************************************************************/
private void  setWindowLayoutParam(){
	WindowManager.LayoutParams lp = this.getWindow().getAttributes();
	// A dim amount of 0 leaves the content behind the window undimmed; onCreate applies it to this
	// dialog's window.
	lp.dimAmount=0;
	this.getWindow().setAttributes(lp);
}
}
