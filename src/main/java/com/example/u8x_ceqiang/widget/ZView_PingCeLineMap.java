/*
 * Draws a chart of Bean_DaiBiaoZhi.Point values, with shengshi on the horizontal axis, labelled
 * t(μs), and ceju on the vertical axis, labelled L(mm). onSizeChanged derives the margins and
 * arrow length from the view size. setData stores the points and raises the running maxima used
 * for scaling. onDraw paints a white background and the axes, then each point as a dot joined to
 * the previous one by a red segment. Points whose shengshi is -1 are skipped, and the line bridges
 * over them. maxValue and maxTime are never reset, so they hold the largest values seen across all
 * setData calls.
 */
package com.example.u8x_ceqiang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.example.u8x_ceqiang.bean.Bean_DaiBiaoZhi;

import java.util.List;

public class ZView_PingCeLineMap extends View {
    private Context context;

    private int width = 0;//控件宽度
    private int hight = 0;
    private int leftGap = 0;//左边界
    private int buttomGap = 0;//底部边界
    private int arrawLength = 0;//箭头长度
    private String xDanWei = "t(μs)";//x坐标单位
    private String yDanWei = "L(mm)";//y坐标单位
    private String zero = "O";//坐标原点

    /**
     * This is an int because ceju values are ints.
     */
    private int maxValue = 0;//最大测距（纵坐标）
    private float valueGap = 0;//纵坐标每单位测距对应的像素数
    private float maxTime = 0;//x坐标最大声时（横坐标）
    private float timeGap = 0;//横坐标每单位声时对应的像素数

    private List<Bean_DaiBiaoZhi.Point> data;

    private Paint zBPaint;//坐标画笔
    private Paint textPaint;//文字画笔
    private Paint linePaint;//数据线画笔

    public ZView_PingCeLineMap(Context context) {
        super(context);
        init( context );
    }

    public ZView_PingCeLineMap(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init( context );
    }

    private void init( Context context ) {
        this.context = context;

        if ( zBPaint == null ) {
            zBPaint = new Paint();
            zBPaint.setColor(Color.BLACK);
            zBPaint.setStrokeWidth(2f );
            zBPaint.setStyle( Paint.Style.FILL );
        }

        if( textPaint == null ) {
            textPaint = new Paint();
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(15f);
        }

        if ( linePaint == null ) {
            linePaint = new Paint();
            linePaint.setColor(Color.RED);
            linePaint.setStrokeWidth(3f);
        }
    }

    /**
     * 数据转递
     * @param data
     */
    public void setData ( List<Bean_DaiBiaoZhi.Point> data ) {
        this.data = data;
        if ( data != null && data.size() != 0 ) {
            for ( int i = 0; i < data.size(); i ++ ) {
                // Each maximum only rises here, so a later, smaller data set keeps the scale of an
                // earlier, larger one.
                if ( maxValue < data.get(i).getCeju() ) {
                    maxValue = data.get(i).getCeju();
                }
                if ( maxTime < data.get(i).getShengshi() ) {
                    maxTime = data.get(i).getShengshi();
                }

            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        hight = h;
        // Example: a 1000x700 view gives leftGap 50, buttomGap 100 and arrawLength 20.
        leftGap = width/20;
        buttomGap = hight/7;
        arrawLength = width/50;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画白色背景
        canvas.drawColor(Color.WHITE);
        //画坐标系
        drawZuoBiao ( canvas );
        // The axes are still drawn when there is no data; only the points are skipped.
        if ( data == null || data.size() == 0 ) {
            return;
        }
        drawData( canvas );
    }

    /**
     * 画坐标系
     * @param canvas
     */
    private void drawZuoBiao (Canvas canvas) {
        //--------------------画纵坐标---------------
        canvas.drawLine( leftGap, hight-buttomGap/2, leftGap, buttomGap, zBPaint );//纵坐标
        // This line and the next run diagonally down from the top of the vertical axis to form its
        // arrowhead.
        canvas.drawLine( leftGap, buttomGap, leftGap - arrawLength, buttomGap + arrawLength, zBPaint );
        canvas.drawLine( leftGap, buttomGap, leftGap + arrawLength, buttomGap + arrawLength, zBPaint );
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float wordHeight = fm.descent - fm.ascent;
        float wordWidth = textPaint.measureText( zero );
        // The origin label sits one and a half label widths left of the vertical axis, with its
        // baseline half a text height below the horizontal axis.
        canvas.drawText( zero,  leftGap - 3*wordWidth/2, hight - buttomGap + wordHeight/2, textPaint);//坐标原点
        canvas.drawText( yDanWei,  leftGap + arrawLength, buttomGap + arrawLength, textPaint);//纵坐标单位

        //-------------------画横坐标----------------
        canvas.drawLine( leftGap, hight-buttomGap, width - leftGap, hight - buttomGap, zBPaint );
        canvas.drawLine( width - leftGap, hight - buttomGap, width - leftGap - arrawLength, hight - buttomGap - arrawLength, zBPaint );
        canvas.drawLine( width - leftGap, hight - buttomGap, width - leftGap - arrawLength, hight - buttomGap + arrawLength, zBPaint );
        wordWidth = textPaint.measureText( xDanWei );
        // The x unit label is placed so it ends just before the arrowhead, halfway down the bottom
        // margin.
        canvas.drawText( xDanWei, width - wordWidth - leftGap - arrawLength, hight - buttomGap/2, textPaint );
    }

    /**
     * 画数据
     */
    private void drawData ( Canvas canvas ) {
        // The plot height excludes both bottom-gap margins, and the largest ceju reaches
        // two-thirds of it. Example: hight 700, buttomGap 100 and maxValue 250 give 500*2/3/250 ≈
        // 1.33 px per unit.
        valueGap = ( hight - buttomGap - buttomGap )*2.0f/3.0f / maxValue;
        // Example: width 1000, leftGap 50 and maxTime 300 give 900*2/3/300 = 2 px per unit, so
        // shengshi 300 lands at x = 650.
        timeGap = ( width - leftGap - leftGap )*2.0f/3.0f / maxTime ;
        for ( int i = 0; i < data.size(); i ++ ) {
            float time = data.get(i).getShengshi();
            // A shengshi of -1 marks a point that is neither drawn nor connected.
            if ( time == -1 ) continue;
            int value = data.get(i).getCeju();
            // Screen y grows downward, so the scaled value is subtracted from the axis line.
            // Example: value 250 at 1.33 px per unit lands near y = 600 - 333 = 267.
            canvas.drawCircle( leftGap + timeGap*time, hight - buttomGap - value * valueGap, 4, zBPaint );
            if ( i > 0 ) {
                // connect to the nearest earlier valid point
                for ( int mm = i-1; mm >= 0; mm -- ) {
                    float beforeTime = data.get(mm).getShengshi();
                    // Earlier -1 points are passed over, so the segment bridges the gap to the
                    // last drawable point.
                    if ( beforeTime == -1 ) continue;
                    int beforeValue = data.get(mm).getCeju();
                    canvas.drawLine(leftGap + timeGap*beforeTime, hight - buttomGap - beforeValue*valueGap,
                            leftGap + timeGap*time, hight - buttomGap - value*valueGap, linePaint);
                    // Stopping at the first valid earlier point means each drawn point gets at
                    // most one segment back.
                    break;
                }
            }
        }
    }
}
