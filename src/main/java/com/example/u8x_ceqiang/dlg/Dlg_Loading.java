/*
 * Full-screen loading indicator that runs the round_loading animation on an image while the dialog
 * is visible. The animation starts in onStart and is cleared in onStop, so it restarts each time
 * the dialog is shown again.
 */
package com.example.u8x_ceqiang.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.u8x_ceqiang.R;

public class Dlg_Loading extends Dialog {
    private Context context;
    private ImageView iv_loading_show;


    public Dlg_Loading(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    public Dlg_Loading(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;

    }

    protected Dlg_Loading(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setContentView runs before super.onCreate here, but after requestWindowFeature, which
        // must come before content is added.
        setContentView(R.layout.dlg_loading);
        super.onCreate(savedInstanceState);

        initView();
        initListener();
    }

     private void setWindowLayoutParam(){
     WindowManager.LayoutParams lp = getWindow().getAttributes();
     lp.dimAmount=0.2f; 
     getWindow().setAttributes(lp);
     }
    private void initView(){		 
        this.iv_loading_show=findViewById(R.id.iv_loading_show);
    }

    private void initListener() {



    }

    @Override
    protected void onStart() {
        super.onStart();
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.round_loading);
        // A linear interpolator replaces whatever interpolator the animation resource sets, so the
        // animation runs at constant speed with no easing at the ends.
        LinearInterpolator lir = new LinearInterpolator();
        anim.setInterpolator(lir);
        iv_loading_show.startAnimation(anim);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the animation when the dialog leaves the screen, so it does not keep running on
        // the hidden view.
        iv_loading_show.clearAnimation();

    }
}
