/*
 * Draws a vertical stack of waveforms, one per row, into an offscreen bitmap and then copies that
 * bitmap onto the view's canvas. The screen is split into fWsNum rows of height fGps. Each point
 * list is scaled horizontally from the view width and a global waveform-length table, and
 * vertically so that 1024 units span one row. The row whose listNidx equals m_nClickPosition is
 * drawn red and thicker. The shared offset m_fMoveDistance shifts every row: drags change it,
 * setYMoveDistance changes it to bring a row into view, and ResetLocation clamps it. A tap maps
 * its Y back to a row index and reports that index to the item listener. AppDatPara is only
 * fetched in setPointsAndDrawType, but drawing and touch handling both read it.
 */
package com.example.u8x_ceqiang.collect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.data.ClasPointsInfo;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.data.TsHeadSt;

import java.util.List;

public class ClasMoreGraphView extends View {

	private Context m_appContext; 		 

	private Canvas m_curCanvas = new Canvas();	
	/**
	 * Pixel offset added to every row's Y; 0 puts the first row at the top, and negative values
	 * scroll the list up.
	 */
	private float m_fMoveDistance;					// 绘图的平移距离
	private GestureListener m_GestureListener = new GestureListener();
	private GestureDetector m_GestureDetector;
	/**
	 * Application object, set lazily in setPointsAndDrawType; it supplies the theme and the
	 * m_bFindHead touch lock.
	 */
	private Base_App AppDatPara =  null;	

	private List<ClasPointsInfo> m_PointList;   // 位移/时间点列表
	private Paint m_PaintDrawGraph;		// 绘图画笔
	private Paint m_PaintSTSite;
	private float m_fDensityX; 		// 根据波形点数定出X密度
	/**
	 * Created once on the first non-empty draw at the view's size, then reused for every frame
	 * until detach.
	 */
	private Bitmap m_bitMap;

	private float m_fWidth; 	 //View控件宽度
	private float m_fHeight;	 //view控件高度
	private float m_fYSpace;
	/**
	 * Row height, recomputed in every onDraw and used by the scroll and tap math between draws.
	 */
	private float fGps ; //每格
	private float fWsNum = 13; //每屏波形个数
	
	/**
	 * Identity matrix, so the bitmap is copied to the canvas unscaled.
	 */
	Matrix mMatrix = new Matrix();
	private int m_nClickPosition = 0;
	/**
	 * Previous selection, compared in setYMoveDistance to tell whether the selection moved down or
	 * up.
	 */
	private int nhPos = m_nClickPosition;  //记下上一次位置

	 /**
	  * Called on tap with a null parent and a null view; position and id both carry the row index.
	  */
	 AdapterView.OnItemClickListener m_listener;
	/*
	 * Function	: 构造函数
	 */
	public ClasMoreGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.m_appContext = context;
		// The detector is built once and feeds GestureListener from onTouchEvent.
		if (m_GestureDetector == null) 
			m_GestureDetector = new GestureDetector(context, m_GestureListener);

	}
	 public void SetOnItemClickListener(AdapterView.OnItemClickListener l){
		 m_listener = l;
	 }
	public void setPointsAndDrawType(List<ClasPointsInfo> Points ){
		// A null list is ignored, so the previous list keeps being drawn.
		if (Points == null) {
			return;
		} 
		// Only the reference is stored, so later changes to the caller's list appear on the next
		// redraw.
		this.m_PointList = Points;
		
		if (AppDatPara == null) {
			AppDatPara = (Base_App) m_appContext.getApplicationContext();
		} 
		invalidate();

	}
	public void setClickPosition(int position){
		this.m_nClickPosition  = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn for an empty list, so the bitmap is not created yet.
		if (m_PointList == null||m_PointList.size() == 0) {
			return;
		}
		m_fWidth = this.getWidth();		
		m_fHeight = this.getHeight();		
		 // For example, a height of 1300 gives rows 100 px high.
		 fGps = m_fHeight/fWsNum; //每格 ，竖直高度/13格
		
		if (m_bitMap == null) {
			m_bitMap = Bitmap.createBitmap((int)this.getWidth() , (int) this.getHeight(), Config.ARGB_4444);
			m_curCanvas.setBitmap(m_bitMap);
		}
		// Wipes the previous frame to transparent so rows from an older offset do not remain.
		m_curCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); 
		// Horizontal pixels per sample step for the current waveform-length flag; a width of 1024
		// and a table entry of 512 give 2 px.
		m_fDensityX = (float)this.getWidth() / (float)ClasSysPara.WAVEFORM_NUM_ARRAY_INT[TsHeadSt.getInstance().getnWSLgthFlag()];
		drawGraph(m_curCanvas);

		canvas.drawBitmap(m_bitMap, mMatrix, new Paint(Paint.DITHER_FLAG));
		super.onDraw(canvas);
		

	}
    
	/*
	 * Function	: 绘制所有波形、序号和标记线
	 */
	private void drawGraph(Canvas canvas) {
		// 画笔的赋值
		float fTextSize = m_fHeight / 35f;  //字体大小
		// Every size scales with view height; a height of 1200 gives 2 px normal lines, 5 px
		// selected lines and a 7.5 px marker stroke.
		float fWaveSizeRed = m_fHeight / 240f; //选中波形线粗细
		float fSTSiteSize = m_fHeight / 160f ;
		//画波形线粗细
		float fWaveSize = m_fHeight / 600f; //黑色细线
		// Waveforms start at fTSpace + fPSpace from the left; the row number is centred at fTSpace
		// because the paint aligns text to the centre.
		float fTSpace = m_fHeight/35f;
		float fPSpace = m_fHeight/35f;
		float fCSpace = m_fHeight/75f; //数字根波形间的间隙

		// Both paints are built once, so their text size comes from the height at the first draw.
		if ( m_PaintDrawGraph == null) {
			m_PaintDrawGraph =getPaint(Style.FILL, fWaveSize, Color.WHITE,fTextSize);
		}
		if (m_PaintSTSite == null) {
			 m_PaintSTSite = getPaint(Style.FILL, (int)fSTSiteSize, Color.GREEN, fTextSize);
		} 

		m_PaintDrawGraph.setAntiAlias(true);
		GetThemeColor(fWaveSize);
		ClasPointsInfo ClasPoint;
		
		// Y scale: a sample value of 1024 is one full row height.
		float m_fDensityY = fGps / 1024f;
		
		for(int n = 0; n < m_PointList.size(); n++){
			
			// The row's vertical centre; with no offset and 100 px rows, row 2 is centred at 250.
			float nSpace = m_fMoveDistance + fGps *n + fGps /2;
			 ClasPoint = m_PointList.get(n);
			
			
				int listXSize = m_PointList.get(n).m_ListX.size();
				// Four floats per segment between consecutive points; m_ListY must have at least
				// as many entries as m_ListX.
				float[] fArr = new float[(listXSize - 1) * 4];
				int nAddr = 0;
				for (int i = 0; i < listXSize - 1; i++) {
					fArr[nAddr] = ClasPoint.m_ListX.get(i) * m_fDensityX +fTSpace + fPSpace;
					fArr[nAddr + 1] = ClasPoint.m_ListY.get(i) *m_fDensityY +nSpace;
					fArr[nAddr + 2] = ClasPoint.m_ListX.get(i + 1) * m_fDensityX +fTSpace + fPSpace;
					fArr[nAddr + 3] = ClasPoint.m_ListY.get(i + 1) * m_fDensityY +nSpace;
					nAddr += 4;
				}

				// Selection is matched against the point set's own listNidx, not the loop index n.
				if(m_nClickPosition == ClasPoint.listNidx){
					m_PaintDrawGraph.setColor(Color.RED);
					m_PaintDrawGraph.setStrokeWidth(fWaveSizeRed);		
				}else{
					
					// The paint is shared across rows, so the theme colour and width must be
					// restored after a red row.
					GetThemeColor(fWaveSize);

				}
			
			int order = ClasPoint.listNidx +1;
				// Indices 0 to 8 are zero-padded to "01" through "09"; index 9 prints "10".
				if (ClasPoint.listNidx >= 0 && (ClasPoint.listNidx)<9 ) {
					
					canvas.drawText(String.valueOf("0"+order),fTSpace,nSpace +fCSpace,  m_PaintDrawGraph);
				}else {
					
					canvas.drawText(String.valueOf(order),fTSpace,nSpace +fCSpace,m_PaintDrawGraph);
				}
			// Text and lines use the same paint, so the row number takes the selection colour too.
			canvas.drawLines(fArr, m_PaintDrawGraph);
			float fSTSite_x = m_PointList.get(n).nSTSite * m_fDensityX + fTSpace + fPSpace;


			 // A marker at sample 0 or before is skipped; otherwise a tick half a row tall is
			 // drawn, centred on the row.
			 if (fSTSite_x > fTSpace+fPSpace) {
				canvas.drawLine(fSTSite_x,nSpace- fGps /4, fSTSite_x,nSpace+ fGps /4, m_PaintSTSite);
			}
			
		}

	}
	/**
	 * Black lines on the white theme, white lines on any other theme; the stroke width is reset
	 * either way.
	 */
	private void GetThemeColor(float Width) {
		//白色底 ，黑色线；黑色底，白色线
		
		if (AppDatPara.nTheme == R.style.AppTheme_White) {//当颜色是白色,界面背景为白色
			m_PaintDrawGraph.setColor(Color.BLACK);//设置画笔颜色
			m_PaintDrawGraph.setStrokeWidth(Width);

		} else {
			m_PaintDrawGraph.setColor(Color.WHITE);
			m_PaintDrawGraph.setStrokeWidth(Width);
		}
	}
	/*
	 * Function	: 得到自定义的画笔
	 */
	public Paint getPaint(Style style, float size, int color,float textSize) {
		Paint paint = new Paint();                     
		paint.setStyle(style);                 
		paint.setAntiAlias(true);                 
		paint.setStrokeWidth(size);                
		paint.setColor(color); 
		 // Centre alignment makes the x passed to drawText the middle of the number.
		 paint.setTextAlign(Align.CENTER);//设置文字剧中

		// A text size of 0 leaves the Paint default.
		if (textSize !=0) {
			paint.setTextSize(textSize);
		}
		
		return paint; 
	}

	
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		 super.onSizeChanged(w, h, oldw, oldh);
	}

	
	/**
	 * Scrolls so that position is visible. Going down, with 100 px rows, no offset and position
	 * 15: the last visible row is 12, so the offset becomes -300. Going up, with offset -500 the
	 * top row is 5; position 2 adds 400, giving -100, so one row above the target stays visible.
	 */
	public void setYMoveDistance(int position) {
		int nSpace;
		if(position  > nhPos){
			nSpace = (int)fWsNum - 1 +(int)(Math.abs(m_fMoveDistance) /fGps);

			//nSpace 可见处的最后一行
			if(position  > nSpace){
				m_fMoveDistance += -(position -nSpace)* fGps;
				
			}
		}
		if(position < nhPos){
			nSpace = (int)(Math.abs(m_fMoveDistance)/fGps);

			//nSpace 可见处的最顶行
			if(position < nSpace){
				 m_fMoveDistance += -(position -1 -nSpace)* fGps;
			}
		}
		// Records m_nClickPosition rather than the argument, so callers are expected to set the
		// click position first.
		nhPos = m_nClickPosition;  //记下上一次位置
		ResetLocation();
		invalidate();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches are refused while the Base_App m_bFindHead flag is set.
		if (AppDatPara.m_bFindHead) {
			return false;
		} 
		// On release, the one-row overscroll that onScroll allows is pulled back inside the
		// limits.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			ResetLocation();
		} 
		invalidate();
		return m_GestureDetector.onTouchEvent(event);

	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener { 
		
		@Override
		public boolean onDown(MotionEvent e) { 
			// Returning true on down lets the view keep receiving the rest of the gesture.
			return true; 
		} 
		@Override
		public boolean onSingleTapUp(MotionEvent e) {  

			// Converts the screen Y to a list Y; a tap at 250 with offset -300 gives 550, which is
			// row 5 for 100 px rows.
			float downY = e.getY()-m_fMoveDistance;
            if (m_PointList == null) {
				return super.onSingleTapUp(e);  
			}
			for (int i = 0; i < m_PointList.size(); i++) {
				// Row edges are inclusive, so a tap exactly on a boundary picks the upper row
				// because of the break.
				if (downY >= fGps * i && downY <= fGps * (i +1)) {
					m_nClickPosition = i;
					if(m_listener!=null){ //移动的绘图的item事件
						m_listener.onItemClick(null, null, (int)m_nClickPosition, (int)m_nClickPosition);
					}
					break;
				}	
			}

			invalidate();
			return super.onSingleTapUp(e);              
		}  
		@Override
		public void onShowPress(MotionEvent e) {  
			super.onShowPress(e);   
		}  
		
		@Override
		public void onLongPress(MotionEvent e) {
		}
		/*
		 * Function : 绘图上滑或是下滑
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, so subtracting it scrolls the
				// content up with the finger.
				m_fMoveDistance -= distanceY;
				if (distanceY <= 0) { // 下滑
					if (m_fMoveDistance > fGps) {	// 最多下移一格
						m_fMoveDistance = fGps;
					}
				} else {
					if (m_PointList.size() > fWsNum) {

						// Lowest offset while dragging; for 26 rows and a height of 1300 it is
						// -1300*(2-1)-100 = -1400, one row past the end.
						if (m_fMoveDistance < -m_fHeight * (m_PointList.size() / fWsNum - 1)-fGps) {
							m_fMoveDistance = -m_fHeight * (m_PointList.size() / fWsNum - 1)-fGps;
						}
					}else {
						// A list that fits on one screen never scrolls up.
						m_fMoveDistance = 0;
					}
				}
				invalidate();
				return true;
			
		}  
	} 

	/**
	 * Clamps the offset to at most 0 and, on the other side, to -height*(size/fWsNum - 1);
	 * m_PointList must be set.
	 */
	private void ResetLocation() {
		if (m_fMoveDistance >= 0) { //波形首部移出屏幕
			m_fMoveDistance = 0;
		} else if (m_fMoveDistance <= -m_fHeight * (m_PointList.size() / fWsNum - 1)) {
			m_fMoveDistance = -m_fHeight * (m_PointList.size() / fWsNum - 1);
		}
	}

	/**
	 * Frees the offscreen bitmap; m_bitMap is cleared, so drawing again after reattach creates
	 * a new one.
	 */
	protected void onDetachedFromWindow() {
		if (m_bitMap != null) {
			if(!m_bitMap.isRecycled()){
				m_bitMap.recycle();
			}
			m_bitMap = null;
		}
		
		super.onDetachedFromWindow();
	}
	

}
