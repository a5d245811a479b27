/*
 * Draws one waveform from the entry at m_Position of a list of point sets into an offscreen
 * bitmap, then copies that bitmap to the view's canvas. The bitmap also gets a centre line, a gain
 * bar, a vertical cursor, a marker line and, in some cases, dashed threshold lines. Press-and-hold
 * controls start worker threads that loop while a flag is set and post message codes to
 * UpdateUIHandler. The handler changes the cursor, sample offset, zoom, gain, delay or baseline
 * offset, then calls invalidate, so all drawing state changes on the handler's thread. m_isCj
 * switches taps, scrolls and most controls between moving the cursor or zoom and changing the gain
 * and delay held by Bean_SocketDataOp. Most changes then notify the registered listener through
 * update.
 */
package com.example.u8x_ceqiang.collect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;
import com.example.u8x_ceqiang.data.ClasPointsInfo;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.data.CursorInfo;
import com.example.u8x_ceqiang.math.TsSiteUtil;
import com.example.u8x_ceqiang.utils.ThreadSleep;

import java.util.List;

@SuppressLint("HandlerLeak")
public class ClasGraphView extends View implements GestureDetector.OnGestureListener {
	private Context m_appContext;
	private float mfWidth = 0, mfHeight = 0;// 本view的宽高;
	Bitmap cacheBitmap = null;// 保存画布图片的地方
	private Paint Tpaint = null, middPaint = null; // 波形画笔对象
	/**
	 * Every list read uses this index, and no code here changes it from 0.
	 */
	private int m_Position = 0;// 当前绘制的数据位置;
	private boolean m_isCursor = false;
	/**
	 * Set only through SetCursorFlag; true sends scrolls and the move and zoom controls to the
	 * gain and delay in Bean_SocketDataOp instead of the cursor and zoom.
	 */
	private boolean m_isCj = false;

	/**
	 * It is set to null on detach, which is why every worker thread checks it before sending.
	 */
	private UpdateUIHandler m_UpdateUIHandler = null;// 刷新波形uI使用到的handler;

	private FangDa m_fangda = null;// 放大数据线程
	private SuoXiao m_suoxiao = null;// 缩小数据线程

	/**
	 * Handler message codes; together with the codes declared further down they are 0 to 7, each
	 * with its own branch in UpdateUIHandler.
	 */
	private static final int UPDATE_CURSOR_FANGDA = 2;
	private static final int UPDATE_CURSOR_SUOXIAO = 3;
	private boolean m_bFang = false;
	private boolean m_bSuo = false;

	/**
	 * Working copy of the delay read from Bean_SocketDataOp; it is clamped to 0..10000 before
	 * being written back.
	 */
	private int m_sMoveDisX = 0;// 扫查基线移动距离
	/**
	 * Working copy of the gain, refreshed from Bean_SocketDataOp before each use.
	 */
	private short sAmp = (short) 5;

	private Base_App AppDatPara = null;

	/**
	 * Cursor x in pixels. DrawCursor recomputes it from nSTSite on every draw, so values set
	 * elsewhere last only until the next draw unless nSTSite is updated from them.
	 */
	private float m_fCMoveDisX = 0;
	private CursorInfo m_CursorInfo = null;

	private float m_distanceX = 0;

	/**
	 * Dash of 6 px on and 8 px off, used for the threshold lines.
	 */
	PathEffect m_Path52 = new DashPathEffect(new float[] { 6, 8 }, 1);
	/**
	 * A gap of length 0 gives a solid line; it is set back on Tpaint after the dashed lines.
	 */
	PathEffect m_Path50 = new DashPathEffect(new float[] { 5, 0 }, 0);

	nSASiteChangeListener m_listener = null;

	/**
	 * Registers only while no listener is held, so once a non-null listener is set, later calls
	 * leave it in place.
	 */
	public void nSASiteChangeListener(nSASiteChangeListener listener) {
		if (m_listener == null) {
			m_listener = listener;
		}
	}

	// 波形可以显示的最大高度
	private float m_fWaveHeight = 1024;

	/**
	 * Static, so it is shared by every instance of this view; drawGraph resets it on each draw.
	 */
	private static int m_DrawWaveLength = ClasSysPara.WAVEFORM_NUM_ARRAY_INT[0];

	// 控制波形放大缩小的变量
	private float m_fDensityX;// 控制波形X轴距离 完整波形宽度/要绘制的点个数。
	/**
	 * Pixels per y unit: view height divided by m_fWaveHeight, times m_fFangDaY. For example,
	 * height 512 at zoom 1.0 gives 0.5.
	 */
	private float m_fDensityY;
	/**
	 * Vertical zoom factor, moved in steps of 0.2 by the zoom messages and kept between 0.2 and
	 * 2.0.
	 */
	private float m_fFangDaY = 1.0f;

	/**
	 * Held by reference; the caller's list is read on each draw.
	 */
	private List<ClasPointsInfo> m_PointsList = null;// 要绘制的波形数据对象.

	/**
	 * Bound to cacheBitmap in onDraw, so everything drawn on it lands in the cached image.
	 */
	private Canvas m_curCanvas = new Canvas();

	public ClasGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_appContext = context;
		if (mGestureDetector == null) {
			mGestureDetector = new GestureDetector(context, this);
		}
		if (m_UpdateUIHandler == null) {
			m_UpdateUIHandler = new UpdateUIHandler();
		}

		if (m_CursorInfo == null) {
			m_CursorInfo = new CursorInfo();
		}

		if (AppDatPara == null)
			AppDatPara = (Base_App) m_appContext.getApplicationContext();

		if (middPaint == null)
			middPaint = new Paint();
	}

	/**
	 * Takes the start offset from the selected entry's fMeasurePointSite, truncated to int, and
	 * resets the zoom to 1.0. With a null or empty list the offset is kept and drawGraph draws no
	 * waveform.
	 */
	public void setPointsAndDrawType(List<ClasPointsInfo> pointsList) {
		m_PointsList = pointsList;
		if (m_PointsList != null && m_PointsList.size() > 0) {
			m_nCMoveWaveDisX = (int) m_PointsList.get(m_Position).fMeasurePointSite;
		}
		m_fFangDaY = 1.0f;// 恢复缩放值
		invalidate();// 更新绘制波形
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Recreated here because onDetachedFromWindow sets the handler to null.
		if (m_UpdateUIHandler == null) {
			m_UpdateUIHandler = new UpdateUIHandler();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing these flags lets the left/right, shift and zoom threads leave their loops after
		// their current sleep.
		m_bZuoWave = false;
		m_bYouWave = false;
		m_bZuo = false;
		m_bYou = false;
		m_bFang = false;
		m_bSuo = false;

		if (m_UpdateUIHandler != null) {
			m_UpdateUIHandler.removeMessages(0);
			m_UpdateUIHandler.removeMessages(1);
			m_UpdateUIHandler.removeMessages(2);
			m_UpdateUIHandler.removeMessages(3);
			m_UpdateUIHandler = null;
		}

		// 释放位图资源
		if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
			cacheBitmap.recycle();
		}
		cacheBitmap = null;

		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		// The size is read on every draw; the density values below depend on it.
		mfWidth = this.getWidth();
		mfHeight = this.getHeight();

		// The bitmap is created only once, at the first draw size. A later size change keeps the
		// old bitmap. The field is cleared when onDetachedFromWindow recycles the bitmap, so it is
		// recreated on the next draw.
		if (cacheBitmap == null) {
			cacheBitmap = Bitmap.createBitmap((int) mfWidth, (int) mfHeight, Bitmap.Config.ARGB_8888);
			m_curCanvas.setBitmap(cacheBitmap);
		}

		// 清空画布
		m_curCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// Created lazily here, before drawGraph, because drawGraph and the threshold lines both
		// draw with it.
		if (Tpaint == null) {
			Tpaint = new Paint();
		}

		middPaint.setColor(Color.rgb(180, 180, 180));// 画中间线
		m_curCanvas.drawLine(0, mfHeight / 2, mfWidth, mfHeight / 2, middPaint);

		// Gain change per pixel of vertical scroll. For example, a height of 600 gives 0.05.
		m_fScrollDensityY = (float) (30.0 / getHeight());// 聚合声时漂移数据

		// Must run before the threshold lines, since it sets m_fDensityY. With no data it returns
		// early, and the previous value is kept (0 before the first waveform).
		drawGraph(m_curCanvas);
		// The two dashed lines lie symmetric about the centre at plus and minus nYuZhi times
		// m_fDensityY. For example, nYuZhi 100 at density 0.5 puts them 50 px above and below.
		if (!Base_App.getInstance().bT0Flag) {
			if (TsSiteUtil.getInstance().nYuZhi != 0) {
				Tpaint.setAntiAlias(false);
				Tpaint.setStyle(Paint.Style.STROKE);
				Tpaint.setStrokeWidth(1.0f);
				Tpaint.setColor(Color.rgb(150, 150, 150));
				Path path = new Path();
				path.moveTo(0, mfHeight / 2 + TsSiteUtil.getInstance().nYuZhi * m_fDensityY);
				path.lineTo(getWidth(), mfHeight / 2 + TsSiteUtil.getInstance().nYuZhi * m_fDensityY);
				Tpaint.setPathEffect(m_Path52);
				m_curCanvas.drawPath(path, Tpaint);

				Path path1 = new Path();
				path1.moveTo(0, mfHeight / 2 - TsSiteUtil.getInstance().nYuZhi * m_fDensityY);
				path1.lineTo(getWidth(), mfHeight / 2 - TsSiteUtil.getInstance().nYuZhi * m_fDensityY);
				m_curCanvas.drawPath(path1, Tpaint);
				// Restores the solid effect so that later strokes with Tpaint are not dashed.
				Tpaint.setPathEffect(m_Path50);
			}
		}
		// 画上述图层
		canvas.drawBitmap(cacheBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

		// The cached image is drawn before the superclass call.
		super.onDraw(canvas);
	}

	/**
	 * Also read by the left-shift handler branch to keep the window inside the list.
	 */
	private int m_nlistXSize = 0;// 波形的数据点个数。

	/**
	 * Draws the gain bar and cursor first, then the waveform as line segments over them, all onto
	 * the cached canvas.
	 */
	private void drawGraph(Canvas canvas) {// 读取数据，通过线划出

		if (m_PointsList == null || m_PointsList.size() == 0) {
			return;
		}
		// 波形粗细
		float fWaveSize = mfHeight / 220;
		// 扫查线
		float fWaveSizeGreen = mfHeight / 120;
		m_nlistXSize = m_PointsList.get(m_Position).m_ListX.size();
		if (m_nlistXSize <= 0) {
			return;
		}
		// m_DrawWaveLength is restarted from the default length on each draw and then clamped to
		// the size of the current list.
		m_DrawWaveLength = ClasSysPara.WAVEFORM_NUM_ARRAY_INT[0];
		if (m_DrawWaveLength > m_nlistXSize) {
			m_DrawWaveLength = m_nlistXSize;
		}
		List<Float> xList = m_PointsList.get(m_Position).m_ListX;
		List<Float> yList = m_PointsList.get(m_Position).m_ListY;

		// For example, an 800 px width with 400 samples shown gives 2 px per sample.
		m_fDensityX = mfWidth / m_DrawWaveLength;// 控制波形间隔距离
		m_fDensityY = mfHeight / m_fWaveHeight * m_fFangDaY;// 形高与view高的比率。

		DrawAmp();
		DrawCursor(m_curCanvas, fWaveSizeGreen);
		// Each segment takes four floats (x0, y0, x1, y1), and N points give N-1 segments. A
		// length of 1 gives an empty array, so nothing is drawn.
		float[] fArr = new float[(m_DrawWaveLength - 1) * 4];

		int nAddr = 0;
		// Covers samples from the offset to offset+length-1. Each segment joins sample i to i+1; x
		// is the stored x minus the offset, scaled by m_fDensityX, and y is scaled and shifted so
		// that 0 falls on the centre line.
		for (int i = m_nCMoveWaveDisX; i < m_DrawWaveLength + m_nCMoveWaveDisX - 1; i++) {
			fArr[nAddr + 0] = (xList.get(i) - m_nCMoveWaveDisX) * m_fDensityX;
			fArr[nAddr + 1] = yList.get(i) * m_fDensityY + mfHeight / 2;
			fArr[nAddr + 2] = (xList.get(i + 1) - m_nCMoveWaveDisX) * m_fDensityX;
			fArr[nAddr + 3] = yList.get(i + 1) * m_fDensityY + mfHeight / 2;
			nAddr += 4;
		}

		// 设置数据曲线颜色
		GetThemeColor(fWaveSize);

		// 画波形数据
		canvas.drawLines(fArr, Tpaint);

	}

	// 根据系统主题 设置画笔颜色
	private void GetThemeColor(float fWaveSize) {
		// The white theme gets a black curve; every other theme gets a white one.
		if (AppDatPara.nTheme == R.style.AppTheme_White) {
			SetPaint(Tpaint, Paint.Style.FILL, fWaveSize, Color.BLACK, 0);
		} else {
			Tpaint.setColor(Color.WHITE);
			SetPaint(Tpaint, Paint.Style.FILL, fWaveSize, Color.WHITE, 0);
		}
	}

	/**
	 * 设置画笔样式
	 */
	public Paint SetPaint(Paint paint, Paint.Style Stype, float width, int color, float fty) {
		paint.setStyle(Stype);// 样式
		paint.setStrokeWidth(width);// 粗细
		paint.setAntiAlias(true);// 抗锯齿
		paint.setColor(color);// 颜色
		paint.setDither(true);
		if (fty != 0) {
			paint.setTextSize(fty);
		}
		return paint;
	}

	private float mfAmpWidth = 0; // 增益条的宽度

	/**
	 * Bar height is (gain - nMinAmp) * height / (nMaxAmp - nMinAmp). For example, with range
	 * 0..100, gain 50 and height 400, the bar is 200 px tall and grows up from the bottom edge.
	 */
	private void DrawAmp() {
		sAmp = Bean_SocketDataOp.getInstance().getAMP();

		float fAmpBiLi = (sAmp - Base_App.nMinAmp) * mfHeight / (Base_App.nMaxAmp - Base_App.nMinAmp);// 画增益大小
		mfAmpWidth = mfWidth / 120;
		SetPaint(Tpaint, Paint.Style.FILL, mfAmpWidth, Color.parseColor("#44C102"), 0);
		// Drawn as a thick vertical line centred half its width in from the right edge, so the
		// whole stroke stays inside the view.
		m_curCanvas.drawLine(mfWidth - mfAmpWidth / 2, mfHeight, mfWidth - mfAmpWidth / 2, mfHeight - fAmpBiLi, Tpaint);
	}

	/**
	 * Index of the first drawn sample; both the cursor and the waveform x positions subtract it.
	 */
	private int m_nCMoveWaveDisX = 0;
	private float m_fScrollDensityY; // y轴滑动增益比例

	/**
	 * Cursor x is (nSTSite - offset) * m_fDensityX. For example, nSTSite 150, offset 100 and
	 * density 2 give 100 px. The cursor is drawn only when that value is above 0, and it spans the
	 * middle three fifths of the height.
	 */
	private void DrawCursor(Canvas cacheCanvas, float fWaveSizeGreen) {
		// 画扫查线
		m_fCMoveDisX = (CursorInfo.getInstance().getnSTSite() - m_nCMoveWaveDisX) * m_fDensityX;

		if (m_fCMoveDisX > 0) {
			SetPaint(Tpaint, Paint.Style.FILL, fWaveSizeGreen, Color.parseColor("#C60505"), 0);
			// 通过drawLine做的竖线 表示检测位置,它的绘制是由m_fCMoveDisX的位置决定的
			cacheCanvas.drawLine(m_fCMoveDisX, mfHeight / 5, m_fCMoveDisX, mfHeight - mfHeight / 5, Tpaint);
			// 画声速
			m_nSASite = CursorInfo.getInstance().getnSASite();
			// The marker is a 100 px horizontal line at the y of sample nSASite, drawn only when
			// that index is inside the list.
			if (m_nSASite >= 0 && m_nSASite < m_PointsList.get(m_Position).m_ListX.size()) {
				Float fSASite_x = (m_PointsList.get(m_Position).m_ListX.get(m_nSASite) - m_nCMoveWaveDisX)
						* m_fDensityX;

				float fSASite_y = m_PointsList.get(m_Position).m_ListY.get(m_nSASite) * m_fDensityY + mfHeight / 2;

				SetPaint(Tpaint, Paint.Style.FILL, fWaveSizeGreen, Color.parseColor("#064ECC"), 0);

				cacheCanvas.drawLine(fSASite_x - 50, fSASite_y, fSASite_x + 50, fSASite_y, Tpaint);
			}
		}
	}

	private int m_nSASite = 0;// 声速点标记

	// ——————————————————————————————————————————控制滚动条变化———————————————————————————
	private MoveLeftWaveThread mMoveLeftWave = null;
	private MoveRightWaveThread mMoveRightWave = null;
	private MoveUpWaveThread mMoveUpWave = null;
	private MoveDownWaveThread mMoveDownWave = null;

	private boolean m_bZuoWave = false;
	private boolean m_bYouWave = false;
	private boolean m_bUpWave = false;
	private boolean m_bDownWave = false;

	/**
	 * A new thread starts only when none is alive, so repeated calls during a hold create no extra
	 * threads. If the old thread is still sleeping after a cancel, setting the flag again keeps it
	 * looping.
	 */
	public void startLeftMoveWaveThread() {
		m_bZuoWave = true;
		if (mMoveLeftWave == null || !mMoveLeftWave.isAlive()) {
			mMoveLeftWave = new MoveLeftWaveThread();
			mMoveLeftWave.start();
		}
	}

	/**
	 * Clears the flag only; the thread stops after its current sleep.
	 */
	public void cancelLeftMoveWaveThread() {
		m_bZuoWave = false;
	}

	public void startRightMoveWaveThread() {
		m_bYouWave = true;
		if (mMoveRightWave == null || !mMoveRightWave.isAlive()) {
			mMoveRightWave = new MoveRightWaveThread();
			mMoveRightWave.start();
		}
	}

	public void cancelRightMoveWaveThread() {
		m_bYouWave = false;
	}

	public void startUpMoveWaveThread() {
		m_bUpWave = true;
		if (mMoveUpWave == null || !mMoveUpWave.isAlive()) {
			mMoveUpWave = new MoveUpWaveThread();
			mMoveUpWave.start();
		}
	}

	public void cancelUpMoveWaveThread() {
		m_bUpWave = false;
	}

	public void startDownMoveWaveThread() {
		m_bDownWave = true;
		if (mMoveDownWave == null || !mMoveDownWave.isAlive()) {
			mMoveDownWave = new MoveDownWaveThread();
			mMoveDownWave.start();
		}
	}

	public void cancelDownMoveWaveThread() {
		m_bDownWave = false;
	}

	// 聚合声时漂移曲线向右
	private static final int UPDATE_CURSOR_YOUYI_WAVE = 5;
	// 聚合声时漂移曲线向左
	private static final int UPDATE_CURSOR_ZUOYI_WAVE = 4;

	// 聚合声时漂移曲下
	private static final int UPDATE_CURSOR_DOWNYI_WAVE = 7;
	// 聚合声时漂移曲上
	private static final int UPDATE_CURSOR_UPYI_WAVE = 6;

	/**
	 * Sleeps before each post, so the first step comes 100 ms after the start and the steps repeat
	 * every 100 ms while the flag is set.
	 */
	class MoveLeftWaveThread extends Thread {
		@Override
		public void run() {
			while (m_bZuoWave) {
				ThreadSleep.getInstance().SetSleepTime(100);
				if (m_UpdateUIHandler != null) {
					m_UpdateUIHandler.sendEmptyMessage(UPDATE_CURSOR_ZUOYI_WAVE);
				}
			}
			super.run();
		}
	}

	class MoveRightWaveThread extends Thread {
		@Override
		public void run() {
			while (m_bYouWave) {
				ThreadSleep.getInstance().SetSleepTime(100);
				if (m_UpdateUIHandler != null) {
					m_UpdateUIHandler.sendEmptyMessage(UPDATE_CURSOR_YOUYI_WAVE);
				}
			}
			super.run();
		}
	}

	class MoveUpWaveThread extends Thread {
		@Override
		public void run() {
			// One step is posted at once, then a 500 ms pause comes before the 100 ms repeats. The
			// flag is not checked during that pause.
			if (m_UpdateUIHandler != null) {
				m_UpdateUIHandler.sendEmptyMessage(UPDATE_CURSOR_UPYI_WAVE);
			}
			ThreadSleep.getInstance().SetSleepTime(500);
			while (m_bUpWave) {
				ThreadSleep.getInstance().SetSleepTime(100);
				if (m_UpdateUIHandler != null) {
					m_UpdateUIHandler.sendEmptyMessage(UPDATE_CURSOR_UPYI_WAVE);
				}
			}
			super.run();
		}
	}

	class MoveDownWaveThread extends Thread {
		@Override
		public void run() {
			while (m_bDownWave) {
				ThreadSleep.getInstance().SetSleepTime(100);
				if (m_UpdateUIHandler != null) {
					m_UpdateUIHandler.sendEmptyMessage(UPDATE_CURSOR_DOWNYI_WAVE);
				}
			}
			super.run();
		}
	}

	// ——————————————————————————————————————————控制本身滚动———————————————————————————
	private boolean m_bZuo = false;
	private boolean m_bYou = false;

	public void StartYouYiThread() {
		m_bYou = true;
		if (m_youyi == null || !m_youyi.isAlive()) {
			m_youyi = new YouYi();
			m_youyi.start();
		}
	}

	public void CancelYouYiThread() {
		m_bYou = false;
	}

	public void StartZuoYiThread() {
		m_bZuo = true;
		if (m_zuoyi == null || !m_zuoyi.isAlive()) {
			m_zuoyi = new ZuoYi();
			m_zuoyi.start();
		}
	}

	public void CancelZuoYiThread() {
		m_bZuo = false;
	}

	public void StartFangDaThread() {
		m_bFang = true;
		if (m_fangda == null || !m_fangda.isAlive()) {
			m_fangda = new FangDa();
			m_fangda.start();
		}
	}

	public void CancelFangDaThread() {
		m_bFang = false;
	}

	public void StartSuoXiaoThread() {
		m_bSuo = true;
		if (m_suoxiao == null || !m_suoxiao.isAlive()) {
			m_suoxiao = new SuoXiao();
			m_suoxiao.start();
		}
	}

	public void CancelSuoXiaoThread() {
		m_bSuo = false;
	}

	private ZuoYi m_zuoyi = null;
	private YouYi m_youyi = null;

	private static final int UPDATE_CURSOR_YOUYI = 0;
	private static final int UPDATE_CURSOR_ZUOYI = 1;

	class ZuoYi extends Thread {

		@Override
		public void run() {
			// One step is posted at once, then a wait of up to 50 × 10 ms that checks the flag
			// every 10 ms, so an early release ends the thread quickly. Repeats follow every 100
			// ms.
			if (m_UpdateUIHandler != null) {
				m_UpdateUIHandler.sendEmptyMessage(UPDATE_CURSOR_ZUOYI);
			}

			for (int i = 0; m_bZuo && i < 50; i++) {
				ThreadSleep.getInstance().SetSleepTime(10);
			}

			while (m_bZuo) {
				ThreadSleep.getInstance().SetSleepTime(100);
				if (m_UpdateUIHandler != null) {
					m_UpdateUIHandler.sendEmptyMessage(UPDATE_CURSOR_ZUOYI);
				}
			}
			super.run();
		}
	}

	class YouYi extends Thread {

		@Override
		public void run() {
			if (m_UpdateUIHandler != null) {
				m_UpdateUIHandler.sendEmptyMessage(UPDATE_CURSOR_YOUYI);
			}

			for (int i = 0; m_bYou && i < 50; i++) {
				ThreadSleep.getInstance().SetSleepTime(10);
			}

			while (m_bYou) {
				ThreadSleep.getInstance().SetSleepTime(100);

				if (m_UpdateUIHandler != null) {
					m_UpdateUIHandler.sendEmptyMessage(UPDATE_CURSOR_YOUYI);
				}
			}
			super.run();
		}
	}

	// 放大
	class FangDa extends Thread {
		@Override
		public void run() {
			// Zoom steps repeat every 50 ms, twice the rate of the move threads.
			while (m_bFang) {
				ThreadSleep.getInstance().SetSleepTime(50);

				if (m_UpdateUIHandler != null) {
					m_UpdateUIHandler.sendEmptyMessage(UPDATE_CURSOR_FANGDA);
				}
			}
			super.run();
		}
	}

	// 缩小
	class SuoXiao extends Thread {
		@Override
		public void run() {
			while (m_bSuo) {
				ThreadSleep.getInstance().SetSleepTime(50);
				if (m_UpdateUIHandler != null) {
					m_UpdateUIHandler.sendEmptyMessage(UPDATE_CURSOR_SUOXIAO);
				}
			}
			super.run();
		}
	}

	// 计算scanline时间
	public void updateSonicTimeSite() {
		Log.i("main", "m_DrawWaveLength：" + m_DrawWaveLength + "   m_fCMoveDisX：" + m_fCMoveDisX + "    mfWidth："
				+ mfWidth + "     m_nCMoveWaveDisX：" + m_nCMoveWaveDisX);
		float flagValue = (m_DrawWaveLength * m_fCMoveDisX / mfWidth) + m_nCMoveWaveDisX;
		CursorInfo.getInstance().setnSTSite((short) Math.round(flagValue));
		Log.i("main", "setnSTSite1111: " + (int) CursorInfo.getInstance().getnSTSite());
		invalidate();
		// 计算完成更新扫查线对应文本值
		if (m_listener != null)

			m_listener.update();
	}

	// ————————————————————————————————————————————刷新函数———————————————————————————
	@SuppressLint("HandlerLeak")
	class UpdateUIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Without m_isCj, the cursor moves right 2 px per step up to the view width, and
			// updateSonicTimeSite turns it into nSTSite. With m_isCj, the delay drops by 1 per
			// step, down to a floor of 0.
			if (msg.what == UPDATE_CURSOR_YOUYI) {
				if (!m_isCj) {// 普通波形右移扫查位置
					if (m_fCMoveDisX < mfWidth) {
						m_fCMoveDisX += 2;
					} else {
						m_fCMoveDisX = mfWidth;
						Base_App.getInstance().InitSysMedia();
					}
					updateSonicTimeSite();
				} else {// 聚合声时漂移 数据右移
					m_sMoveDisX = Bean_SocketDataOp.getInstance().getAdDelay();
					if (m_sMoveDisX < 1) {
						m_sMoveDisX = 0;
						Base_App.getInstance().InitSysMedia();
					} else {
						m_sMoveDisX -= 1;
					}

					Bean_SocketDataOp.getInstance().setAdDelay(m_sMoveDisX);
					invalidate();
				}
			} else if (msg.what == UPDATE_CURSOR_ZUOYI) {
				// Without m_isCj, the cursor moves left 2 px, with a floor of 0. With m_isCj, the
				// delay rises by 1; a value of 9999 becomes 10000, and anything above 9999 is set
				// to 10000.
				if (!m_isCj) {// 普通波形左移扫查位置
					if (m_fCMoveDisX < 2) {
						m_fCMoveDisX = 0;
						Base_App.getInstance().InitSysMedia();
					} else {
						m_fCMoveDisX -= 2;
					}
					updateSonicTimeSite();
				} else {// 聚合声时漂移 数据左移
					m_sMoveDisX = Bean_SocketDataOp.getInstance().getAdDelay();
					if (m_sMoveDisX > 9999) {
						m_sMoveDisX = 10000;
						Base_App.getInstance().InitSysMedia();
					} else {
						m_sMoveDisX += 1;
					}

					Bean_SocketDataOp.getInstance().setAdDelay(m_sMoveDisX);
				}
				invalidate();
			} else if (msg.what == UPDATE_CURSOR_FANGDA) {
				if (!m_isCj) {// 图片放大
					// Steps up by 0.2 while the value is in [0.2, 2). Any other value is set to
					// 2.0.
					if (m_fFangDaY >= 0.2f && m_fFangDaY < 2) {// 控制倍数在0.2倍以上
						m_fFangDaY += 0.2f;
					} else {
						m_fFangDaY = 2.0f;
					}
				} else {// 声时漂移放大
					sAmp = Bean_SocketDataOp.getInstance().getAMP();
					// Only the low 8 bits of the gain are compared with nMaxAmp.
					if ((short) (sAmp & 0xFF) >= Base_App.nMaxAmp) {
						sAmp = (short) (Base_App.nMaxAmp);
						Base_App.getInstance().InitSysMedia();
					}else{
						sAmp = (short) (sAmp + 1);
					}
					Bean_SocketDataOp.getInstance().setAMP(sAmp);
				}
				invalidate();
			} else if (msg.what == UPDATE_CURSOR_SUOXIAO) {
				if (!m_isCj) {// 图片缩小
					// Values at or below 0.2 become 0.2, and values above 0.4 step down by 0.2.
					// Values in (0.2, 0.4] stay unchanged.
					if (m_fFangDaY <= 0.2f) {// 控制在当前设备宽度下，缩小倍数为0.2f。
						m_fFangDaY = 0.2f;
					} else if (m_fFangDaY > 0.4f && m_fFangDaY <= 2) {
						m_fFangDaY -= 0.2f;
					}
				} else {// 聚合声时漂移缩小
					sAmp = Bean_SocketDataOp.getInstance().getAMP();
					
					// The gain drops by 1; at or below nMinAmp it is set to nMinAmp.
					if (sAmp < Base_App.nMinAmp + 1) {
						sAmp = (short) (Base_App.nMinAmp);
						Base_App.getInstance().InitSysMedia();
					}else{
						sAmp = (short) (sAmp - 1);
					}
					Bean_SocketDataOp.getInstance().setAMP(sAmp);
				}
				invalidate();
			} else if (msg.what == UPDATE_CURSOR_ZUOYI_WAVE) {// 左移波形
				// The offset moves 6 samples only while the window stays inside the list. For
				// example, size 1000, length 400 and offset 590 give 996 < 1000, so the offset
				// becomes 596; the next step would reach 1002, so the offset stays.
				if ((m_nCMoveWaveDisX + m_DrawWaveLength + 6) < m_nlistXSize) {
					m_nCMoveWaveDisX += 6;
				} else {
					Base_App.getInstance().InitSysMedia();
				}

				// The new offset is copied to CursorInfo so that other readers see the current
				// window start.
				CursorInfo.getInstance().fMeasurePointSite = m_nCMoveWaveDisX;

				invalidate();
				// 计算完成更新扫查线对应文本值
				if (m_listener != null)
					m_listener.update();
			} else if (msg.what == UPDATE_CURSOR_YOUYI_WAVE) {// 右移波形
				// The offset moves back 6 at a time and never goes below 0, even for a value that
				// is not a multiple of 6, such as one from setPointsAndDrawType.
				if (m_nCMoveWaveDisX <= 0) {
					m_nCMoveWaveDisX = 0;
					Base_App.getInstance().InitSysMedia();
				} else {
					m_nCMoveWaveDisX = Math.max(0, m_nCMoveWaveDisX - 6);
				}
				CursorInfo.getInstance().fMeasurePointSite = m_nCMoveWaveDisX;

				invalidate();
				// 计算完成更新扫查线对应文本值
				if (m_listener != null)
					m_listener.update();
			} else if (msg.what == UPDATE_CURSOR_UPYI_WAVE) {

				// The baseline offset moves 1 per step and stays within -40..40.
				if (TsSiteUtil.getInstance().sBaseLineOffset > -40) {
					TsSiteUtil.getInstance().sBaseLineOffset--;
				}
				invalidate();

				if (m_listener != null)
					m_listener.update();
			} else if (msg.what == UPDATE_CURSOR_DOWNYI_WAVE) {
				if (TsSiteUtil.getInstance().sBaseLineOffset < 40) {
					TsSiteUtil.getInstance().sBaseLineOffset++;
				}
				invalidate();

				if (m_listener != null)
					m_listener.update();
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Vertical drag distance already applied to the gain, so each scroll event applies only the
	 * change since then.
	 */
	private float fOldScrollDistanceY;
	private float mfScrollDistanceX, mfScrollDistanceY;// 滑动整只手指位置

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The superclass result is ignored. While m_bFindHead is set, the view returns false and
		// the detector sees no events.
		super.onTouchEvent(event);
		if (AppDatPara.m_bFindHead) {
			return false;
		}

		return mGestureDetector.onTouchEvent(event);
	}

	private GestureDetector mGestureDetector = null;

	/**
	 * Returning true lets the detector go on to deliver scroll and tap callbacks for this gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		m_distanceX = 0;
		fOldScrollDistanceY = 0;
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		// e.getX();e.getY() 返回的都是相当于当前视图view的坐标，如果不在view上，返回值会变成负值了
		if (m_listener != null) {
			m_listener.isShowPopWindow();
		}

		if (!m_isCj) {
			m_fCMoveDisX = e.getX();
			Log.i("main", "************************ m_fCMoveDisX3 = " + m_fCMoveDisX);
			CursorInfo.getInstance()
					.setnSTSite((short) (m_DrawWaveLength * m_fCMoveDisX / mfWidth + m_nCMoveWaveDisX));
			if (m_listener != null) {
				m_listener.update();
			}
			invalidate();
		}
		m_distanceX = 0;
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (m_isCj) {
			mfScrollDistanceX = e2.getX() - e1.getX();
			mfScrollDistanceY = e2.getY() - e1.getY();
			if (Math.abs(mfScrollDistanceX) < Math.abs(mfScrollDistanceY)) {
				short sAmp = Bean_SocketDataOp.getInstance().getAMP();
				// Dragging down subtracts gain. For example, 40 px of new downward drag at 0.05
				// per pixel lowers the gain by 2.
				float fScrollZhengYi = (mfScrollDistanceY - fOldScrollDistanceY) * m_fScrollDensityY;
				// When the gain's magnitude is 1 or less, the value is written back unchanged and
				// fOldScrollDistanceY is not advanced.
				if (Math.abs(sAmp) > 1) {
					fOldScrollDistanceY = mfScrollDistanceY;
					// The result is clamped to nMaxAmp at the top. Below nMinAmp + 1 it becomes
					// nMinAmp.
					if ((float) (sAmp - fScrollZhengYi) <= Base_App.nMaxAmp
							&& (float) (sAmp - fScrollZhengYi) >= Base_App.nMinAmp+1) {
						sAmp = (short) (sAmp - fScrollZhengYi);
					} else if ((float) (sAmp - fScrollZhengYi) > Base_App.nMaxAmp) {
						sAmp = (short) Base_App.nMaxAmp;
					} else if ((float) (Bean_SocketDataOp.getInstance().getAMP() - fScrollZhengYi) < Base_App.nMinAmp+1) {
						sAmp = (short) Base_App.nMinAmp;
					}
				}
				Bean_SocketDataOp.getInstance().setAMP(sAmp);
			} else {
				m_distanceX = distanceX;
				m_sMoveDisX = Bean_SocketDataOp.getInstance().getAdDelay();
				// distanceX is the detector's step since the last scroll event. The step is scaled
				// by 1024 times the period value parsed from m_strCyCycle, over the width, and
				// truncated. For example, a period of 0.1, a step of 20 and width 800 give 2.56,
				// so 2.
				m_sMoveDisX += (short) ((1024*Float.valueOf(ClasSysPara.m_strCyCycle[Bean_SocketDataOp.getInstance().getPeriod()])* m_distanceX / mfWidth));
				// The delay is kept within 0..10000.
				if (m_sMoveDisX < 0) {
					m_sMoveDisX = 0;
					Base_App.getInstance().InitSysMedia();
				} else if (m_sMoveDisX > 9999) {
					m_sMoveDisX = 10000;
					Base_App.getInstance().InitSysMedia();
				}

				Bean_SocketDataOp.getInstance().setAdDelay(m_sMoveDisX);
				m_distanceX = distanceX;
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings are not consumed.
		return false;
	}

	/**
	 * Redraws at once so that the view reflects the new mode.
	 */
	public void SetCursorFlag(boolean isCj) {
		m_isCj = isCj;
		invalidate();
	}

}
