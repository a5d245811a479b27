/*
 * Renders one curve from a list of point sets as a polyline over a gray horizontal center line,
 * with a green cursor, into an off-screen bitmap that onDraw then copies to the screen.
 * setPointsAndDrawType or setClickPosition store the data or index and request a redraw. onDraw
 * clears the cache and draws the axis, then drawGraph scales each point to pixels and calls
 * DrawCursor, which reads the cursor sites from the CursorInfo singleton. DrawCoordinates creates
 * the shared Tpaint, so it must run before drawGraph. The list is only assigned together with
 * AppDatPara, so the theme lookup has its app object whenever a list exists.
 */
package com.example.u8x_ceqiang.analyze;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.data.ClasPointsInfo;
import com.example.u8x_ceqiang.data.CursorInfo;

import java.util.List;

@SuppressLint("HandlerLeak")
public class ClasAnalyzeView extends View {
    private float mfWidth = 0;					//当前View的宽
    private float mfHeight = 0;					//当前View的高
    private float m_fDensityX;					//每个像素点X轴的长度
    private float m_fDensityY;					//每个像素点Y轴的长度
    private Paint Tpaint = null;				//绘图使用画笔
    private Canvas m_curCanvas = new Canvas();		//当前Canvas
    Bitmap cacheBitmap = null;						//图像缓存位图
    /**
     * Index of the curve in m_PointsList to draw. It starts at -1, so it must be set to a valid
     * index before a non-empty list is drawn.
     */
    private int m_Position = -1;

    private List<ClasPointsInfo> m_PointsList = null;

    private Context m_appContext;

    private Base_App AppDatPara = null;

    private float m_fCMoveDisX = 0;				//游标平移长度

    /****************************************以下为构造函数********************************************/
    public ClasAnalyzeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_appContext = context;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        mfWidth = getWidth();
        mfHeight = getHeight();
        // The cache bitmap is made once, at the view size of the first draw, and later draws reuse
        // it until detach clears it.
        if(null == cacheBitmap) {
            cacheBitmap = Bitmap.createBitmap((int)mfWidth, (int)mfHeight, Bitmap.Config.ARGB_8888);
            m_curCanvas.setBitmap(cacheBitmap);
        }

        // Clearing in CLEAR mode resets the previous frame to full transparency, so old curves and
        // cursors do not stay behind.
        m_curCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        //绘制图形坐标系
        DrawCoordinates(m_curCanvas, mfHeight/220);
        drawGraph(m_curCanvas);

        canvas.drawBitmap(cacheBitmap, 0, 0, new Paint(Paint.DITHER_FLAG));
        super.onDraw(canvas);
    }

    /**
     * The Base_App that GetThemeColor reads is fetched here on the first call, so a non-null list
     * always comes with it.
     */
    public void setPointsAndDrawType(Context appContext, List<ClasPointsInfo> pointsList, int position) {
        m_PointsList = pointsList;
        m_Position = position;

        if (null == AppDatPara) {
            AppDatPara = (Base_App) m_appContext.getApplicationContext();
        }

        invalidate();
    }

    private void drawGraph(Canvas canvas) {
        if (null == m_PointsList) {
            return;
        } else {
            if (m_PointsList.size() == 0) {
                return;
            }
        }

        // Line width scales with height: a 440-pixel view gives a 2-pixel wave and, from
        // height/120, a cursor line about 3.7 pixels wide.
        float fWaveSize = mfHeight/220;
        //游标像素点直径
        float fWaveSizeGreen = mfHeight/120;

        //获取当前曲线游标点数与数据点数（保持一致）
        int listXSize =  m_PointsList.get(m_Position).m_ListX.size();

        //当前曲线X轴像素点列表X轴数据点列表
        List<Float> xList = m_PointsList.get(m_Position).m_ListX;
        //当前曲线X轴像素点列表Y轴数据点列表
        List<Float> yList = m_PointsList.get(m_Position).m_ListY;

        //X\Y轴上每个像素点对应的长度
        m_fDensityX = mfWidth / listXSize;
        //Y轴由于后面计算没有统一进行转换，分辨率对应数据大小，
        //将分辨率最大值在计算时固定
        m_fDensityY = mfHeight/1024;

        //界面数据按起点与终点分段需4个数据，总数据点各少一个
        float []fArr = new float[(listXSize-1)*4];

        int nAddr = 0;

        // Each pass writes one segment as four floats (start x, start y, end x, end y), the layout
        // Canvas.drawLines expects, so n points give n-1 segments. X is scaled by width over point
        // count and Y by height over 1024, then shifted to the center. In a 1000 by 512 view with
        // 500 points, point (10, 100) maps to (20, 100*0.5+256 = 306). The Y list must be at least
        // as long as the X list.
        for(int i = 0; i < listXSize-1; i ++) {
            fArr[nAddr] = xList.get(i) * m_fDensityX;
            fArr[nAddr+1] = yList.get(i) * m_fDensityY + mfHeight/2;

            fArr[nAddr+2] = xList.get(i+1) * m_fDensityX;
            fArr[nAddr+3] = yList.get(i+1) * m_fDensityY + mfHeight/2;

            nAddr += 4;
        }

        //获取主题颜色
        GetThemeColor(fWaveSize);
        // GetThemeColor has just set Tpaint's color and width, so the wave follows the app theme.
        canvas.drawLines(fArr, Tpaint);

        //游标绘制
        DrawCursor(canvas, fWaveSizeGreen);
    }

    //绘制相关设置
    private void DrawCursor(Canvas cacheCanvas, float fWaveSizeGreen) {
        //游标颜色绿色
        SetPaint(Tpaint, Paint.Style.FILL, fWaveSizeGreen, Color.GREEN, 0);
        // The cursor x is the stored site index times the same per-point width as the curve, so it
        // lines up with the sample at that index. A site of 0 or less draws no cursor.
        m_fCMoveDisX = CursorInfo.getInstance().getnSTSite() * m_fDensityX;

        //游标？
        if(m_fCMoveDisX > 0) {
            // The vertical cursor spans the middle three fifths of the height, for example 100 to
            // 400 in a 500-pixel view.
            cacheCanvas.drawLine(m_fCMoveDisX, mfHeight/5, m_fCMoveDisX, mfHeight - mfHeight/5, Tpaint);

            //测量后且测量点有效？
            int nSASite = CursorInfo.getInstance().getnSASite();
            // The range check keeps the measurement index inside the selected curve. The marker is
            // a 100-pixel horizontal line centered on that sample, drawn with the same green
            // paint.
            if (nSASite >= 0 && nSASite < m_PointsList.get(m_Position).m_ListX.size()) {

                //线长度:100
                //X轴像素点数据
                Float fSASite_x = m_PointsList.get(m_Position).m_ListX.get(nSASite) * m_fDensityX;
                //Y轴像素点数据
                Float fSASite_y = m_PointsList.get(m_Position).m_ListY.get(nSASite) * m_fDensityY + mfHeight/2;
                //画标尺线
                cacheCanvas.drawLine(fSASite_x-50 , fSASite_y, fSASite_x+50, fSASite_y, Tpaint);
            }
        }
    }

    private void GetThemeColor(float fWaveSize) {
        // The white theme draws the wave in black, and any other theme draws it in white.
        if (AppDatPara.nTheme == R.style.AppTheme_White) {
            SetPaint(Tpaint, Paint.Style.FILL, fWaveSize, Color.BLACK, 0);
        } else {
            Tpaint.setColor(Color.WHITE);
            SetPaint(Tpaint, Paint.Style.FILL, fWaveSize, Color.WHITE,0);
        }
    }

    public Paint SetPaint(Paint paint, Paint.Style style, float size, int color, float textSize) {
        paint.setStyle(style);  		//设置画笔样式
        paint.setStrokeWidth(size);  	//设置画笔粗细
        paint.setAntiAlias(true);  		//指定是否使用抗锯齿功能,如果使用,会使绘图速度变慢
        paint.setColor(color);  		//设置画笔颜色
        paint.setDither(true);			//设置图像的抖动处理
        // A textSize of 0 leaves the paint's current text size unchanged.
        if (0 != textSize) {
            paint.setTextSize(textSize);
        }
        paint.setTypeface(Typeface.DEFAULT);
        return paint;
    }

    /**
     * 用于绘制坐标系
     * @param cacheCanvas
     */
    private void DrawCoordinates(Canvas cacheCanvas, float fCoordinateSize) {
        //新建Paint
        if(Tpaint == null)
            Tpaint = new Paint();
        // Tpaint is shared by every drawing step, so each step resets style, width and color
        // before use.
        SetPaint(Tpaint, Paint.Style.FILL, 2, Color.parseColor("#7D7D7D"),0);
        cacheCanvas.drawLine(0, mfHeight/2, mfWidth, mfHeight/2, Tpaint);//水平中线
    }

    /**
     * 设置画图的点
     * @param position
     */
    public void setClickPosition(int position) {
        // Only the index changes; the point list stays as last set.
        m_Position = position;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow () {
        // After the bitmap is recycled, cacheBitmap is cleared so that a reattach followed by
        // onDraw creates a new bitmap.
        if (null != cacheBitmap && (!cacheBitmap.isRecycled())) {
            cacheBitmap.recycle();
        }
        cacheBitmap = null;
        super.onDetachedFromWindow ();
    }
}
