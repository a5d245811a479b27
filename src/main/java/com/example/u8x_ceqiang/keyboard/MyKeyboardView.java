/*
 * Draws the stock keyboard and then paints custom images over five function keys labelled OK, DEL,
 * CANCEL, "-" and ".", picking a pressed or released image for each key on every redraw. The host
 * must call setContext before the first draw, because resetOKBtn loads its images through the
 * stored context.
 */
package com.example.u8x_ceqiang.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.u8x_ceqiang.R;

import java.util.List;

public class MyKeyboardView extends KeyboardView implements View.OnTouchListener {
    private Drawable npd = null;
    private Context mContext;

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContext(Context context){
       mContext = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDraw(Canvas canvas) {
        // The stock keys are drawn first so the images painted afterwards cover them; reversing
        // the order would hide the custom art.
        super.onDraw(canvas);
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        // Labels are matched exactly and case-sensitively. A key whose label matches none of the
        // five keeps its stock look.
        for (Keyboard.Key key : keys) {
            //判断是否pressed,显示不同的图片
            if (key.label.equals("OK")) {
                if (key.pressed)
                    resetOKBtn(key, canvas, R.drawable.key_ok_press);
                else
                    resetOKBtn(key, canvas, R.drawable.key_ok_up);
            }
            if (key.label.equals("DEL")) {
                if (key.pressed)
                    resetOKBtn(key, canvas, R.drawable.key_del_press);
                else
                    resetOKBtn(key, canvas, R.drawable.key_del_up);
            }
            if (key.label.equals("CANCEL")) {
                if (key.pressed)
                    resetOKBtn(key, canvas, R.drawable.key_back_press);
                else
                    resetOKBtn(key, canvas, R.drawable.key_back_up);
            }
            if (key.label.equals("-")) {
                if (key.pressed)
                    resetOKBtn(key, canvas, R.drawable.key_minus_press);
                else
                    resetOKBtn(key, canvas, R.drawable.key_minus_up);
            }
            if (key.label.equals(".")) {
                if (key.pressed)
                    resetOKBtn(key, canvas, R.drawable.key_point_press);
                else
                    resetOKBtn(key, canvas, R.drawable.key_point_up);
            }
        }
    }

    private void resetOKBtn(Keyboard.Key key, Canvas canvas, int nResource) {
        // A new Drawable is loaded on every call, once per matching key per frame.
        Drawable npd = mContext.getResources().getDrawable(nResource);
        // The image fills the key's rectangle. For example, a key at x=10, y=20 with width 100 and
        // height 50 gets bounds (10, 20, 110, 70).
        npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        npd.draw(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false marks the touch as not consumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
