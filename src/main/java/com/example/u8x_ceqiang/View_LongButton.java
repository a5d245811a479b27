/*
 * Button that keeps acting while held. ACTION_DOWN sets m_bWork and starts a WorkThread unless one
 * is still alive, and ACTION_UP or ACTION_CANCEL clears the flag so the loop ends. Meanwhile the
 * thread steps TsSiteUtil.nYuZhi by 2 every 50 ms, choosing the direction from the button text.
 */
package com.example.u8x_ceqiang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.math.TsSiteUtil;

public class View_LongButton extends Button {
	Base_App app;
	TsSiteUtil m_SiteUtil;
	int m_nDrawType;
	public void setTsSiteUtil(TsSiteUtil SiteUtil )
	{
		m_SiteUtil = SiteUtil;
	}
	private boolean m_bWork = false;
	private WorkThread m_WorkThread = null;
	/**
	 * Read once, after the Button constructor has applied the XML text; later setText calls do not
	 * change which action runs.
	 */
	String m_strName = "" + this.getText();
	
	public View_LongButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (Base_App) context.getApplicationContext();
		m_SiteUtil = TsSiteUtil.getInstance();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			m_bWork = true;
			if (m_WorkThread == null || !m_WorkThread.isAlive()) {
				m_WorkThread = new WorkThread();
				m_WorkThread.start();
			}

		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			m_bWork = false;
		}
		return super.onTouchEvent(event);
	}

	class WorkThread extends Thread {

		@Override
		public void run() {
			while (m_bWork) {
				if (m_strName.equals("阈值+")) {
					if(m_SiteUtil!=null)
						m_SiteUtil.nYuZhi +=2;
					if(m_SiteUtil.nYuZhi>200)
						m_SiteUtil.nYuZhi = 200;
				}
				if (m_strName.equals("阈值-")) {
					if(m_SiteUtil!=null)
						m_SiteUtil.nYuZhi -=2;
					if(m_SiteUtil.nYuZhi<30)
						m_SiteUtil.nYuZhi = 30;
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			super.run();
		}
	}
}
