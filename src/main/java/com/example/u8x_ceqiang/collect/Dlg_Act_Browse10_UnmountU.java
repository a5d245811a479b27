/*
 * Full-screen, undimmed dialog that shows the progress of a copy of known total size and then
 * switches to a success state with an unmount button. The caller passes the total size to the
 * constructor, shows the dialog, reports progress through setProgressValue and calls
 * setCopyUAlert(false) when the copy ends. It wires the two buttons through setButtonCancel and
 * setButtonSaveUnLoad. Views and the number format are set up in onCreate, so these calls must
 * come after show(). InfoDialog2Btn opens a second alert whose confirm button opens the system
 * storage settings.
 */
package com.example.u8x_ceqiang.collect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Dlg_Act_Browse10_UnmountU extends Dialog {

	private TextView m_tv_copyToU_status, m_bt_copyToU_alert_title, m_bt_copyToU_alert;
	private Button m_bt_save_unload;
	private Button m_bt_cancel = null;
	private ProgressBar m_Progress;
	private TextView m_tv_progress_value;
	/**
	 * Denominator of the progress ratio in setProgressValue.
	 */
	private long mlTotalfileSize = 0;

	private Context mContext = null;
	private DecimalFormat df;
	private Dlg_Act_Browse10_UnmountU_SafeAlert m_ProgressAlertDlg = null;

	public Dlg_Act_Browse10_UnmountU(Context context,long lTotalfileSize ) {
		super(context);
		this.mContext = context;
		this.mlTotalfileSize = lTotalfileSize;
	}

	/**
	 * The title feature must be requested before setContentView, because the window rejects
	 * feature requests once content has been added.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dlg_act_browse10_unmountu);
		super.onCreate(savedInstanceState);

		setWindowLayoutParam();
		if(df == null){
			// A US locale makes the decimal separator a period, which Float.valueOf in
			// setProgressValue can parse; a comma-decimal default locale would make that parse
			// fail.
			df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
		}
		InitView();
	}

	private void setWindowLayoutParam() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// A dim amount of 0 leaves the screen behind the dialog undarkened.
		lp.dimAmount = 0.0f;
		getWindow().setAttributes(lp);
	}

	private void InitView() {
		m_tv_copyToU_status = (TextView) findViewById(R.id.tv_copyToU_status);
		m_bt_copyToU_alert_title = (TextView) findViewById(R.id.bt_copyToU_alert_title);
		m_bt_copyToU_alert = (TextView) findViewById(R.id.bt_copyToU_alert);

		m_tv_progress_value = (TextView) findViewById(R.id.tv_progress_value);
		m_tv_progress_value.setVisibility(View.VISIBLE);
		if (m_tv_progress_value != null) {
			m_tv_progress_value.setText("0%");
		}

		m_bt_save_unload = (Button) findViewById(R.id.bt_save_unload);
		m_bt_cancel = (Button) findViewById(R.id.bt_cancel);
		m_Progress = (ProgressBar) findViewById(R.id.progressBar1);
		if (m_Progress != null) {
			// A range of 0 to 100 lets the bar take the same whole-number percent that is shown as
			// text.
			m_Progress.setMax(100);
			m_Progress.setProgress(0);
			m_Progress.setIndeterminate(false);
		}
	}

	/**
	 * True shows the in-progress state with a cancel button; false shows the success state, an
	 * exit button and the unmount button, and hides the percent text.
	 */
	public void setCopyUAlert(boolean bCopyUStatus) {
		if (bCopyUStatus) {
			if (m_bt_cancel != null) {
				m_bt_cancel.setText(mContext.getString(R.string.zc_cancel));
			}
			if (m_tv_copyToU_status != null) {
				m_tv_copyToU_status.setText(mContext.getString(R.string.zc_zhuancun));
				m_tv_copyToU_status.setTextColor(Color.parseColor("#333333"));
			}
			if (m_bt_copyToU_alert_title != null) {
				m_bt_copyToU_alert_title.setVisibility(View.INVISIBLE);
			}
			if (m_bt_copyToU_alert != null) {
				m_bt_copyToU_alert.setText("");
			}
			if (m_bt_save_unload != null) {
				m_bt_save_unload.setVisibility(View.INVISIBLE);
			}
		} else {
			if (m_bt_cancel != null) {
				m_bt_cancel.setText(mContext.getString(R.string.zc_exit));
			}
			if (m_tv_copyToU_status != null) {
				m_tv_copyToU_status.setText(mContext.getString(R.string.zc_success));
				m_tv_copyToU_status.setTextColor(Color.parseColor("#5CAD02"));
			}
			if (m_tv_progress_value != null) {
				m_tv_progress_value.setVisibility(View.INVISIBLE);
			}
			// The copy is done: the drive may now be unmounted safely.
			if (m_bt_save_unload != null) {
				m_bt_save_unload.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setButtonCancel(android.view.View.OnClickListener listener) {
		if (m_bt_cancel != null) {
			m_bt_cancel.setOnClickListener(listener);
		}
	}

	public void setButtonSaveUnLoad(android.view.View.OnClickListener listener) {
		if (m_bt_save_unload != null) {
			m_bt_save_unload.setOnClickListener(listener);
		}
	}

	public void setProgressValue(Long progressValue) {
		// The ratio is rounded to two decimals as text, parsed back, multiplied by 100 and
		// truncated. For example, 512 of 2048 gives "0.25" and then 25, and 1 of 3 gives "0.33"
		// and then 33.
		int nValue = (int) (100 * Float.valueOf(df.format((double) (progressValue / (double) mlTotalfileSize))));
		m_Progress.setProgress(nValue);

		if (m_tv_progress_value != null) {
			m_tv_progress_value.setText(nValue + "%");
		}
	}

	/**
	 * The first press of the back key cancels the dialog, and held-key repeats are ignored; the
	 * method returns false in every case.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cancel();
			return false;
		}
		return false;
	}

	public void InfoDialog2Btn(String strInfo) {
		// A new alert is built only when none exists or the previous one is no longer showing, so
		// repeated calls never stack alerts.
		if (m_ProgressAlertDlg == null || !m_ProgressAlertDlg.isShowing()) {
			m_ProgressAlertDlg = new Dlg_Act_Browse10_UnmountU_SafeAlert(mContext,
					mContext.getString(R.string.str_tips), strInfo, true);
			m_ProgressAlertDlg.setCanceledOnTouchOutside(false);
			// show() has to come before the button setters, because the alert finds its buttons in
			// onCreate, which runs during show; setting the listeners earlier would dereference
			// null buttons.
			m_ProgressAlertDlg.show();
			m_ProgressAlertDlg.SetButtonYes(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// Opens the system storage settings screen, then closes the alert.
					Intent intent = new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS);
					mContext.startActivity(intent);
					m_ProgressAlertDlg.dismiss();
				}
			});
			m_ProgressAlertDlg.SetButtonCancel(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_ProgressAlertDlg.dismiss();
				}
			});
		}
	}
}
