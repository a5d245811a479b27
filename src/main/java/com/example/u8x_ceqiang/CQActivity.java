/*
 * Main menu screen: four radio buttons open the collection screen, the file browser (expecting a
 * result), the settings screen, or call AppDatPara.exit(). A receiver registered in onCreate and
 * unregistered in onDestroy only sets bIsReload on a "ceqiang.theme.reload" broadcast. The next
 * onResume clears that flag and calls reload(), so a theme change is applied when this screen is
 * shown again.
 */
package com.example.u8x_ceqiang;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.u8x_ceqiang.base.BaseActivity;
import com.example.u8x_ceqiang.browse.Act_Browse10;
import com.example.u8x_ceqiang.paraset.SettingActivity;
import com.example.u8x_ceqiang.collect.CjActivity;

import java.text.DecimalFormat;

@SuppressLint({ "HandlerLeak", "InlinedApi" })
public class CQActivity extends BaseActivity{
	// Fixed slots filled in initViews in this order: collect, file, settings, exit.
	private RadioButton[] m_Rbutton = new RadioButton[4];
	// Pattern "00" pads to two digits, so 5 formats as "05"; it is only created while still null.
	private DecimalFormat dfs;
	public TextView m_tvYIQIDY;
	private TextView m_tv_version = null;

	private boolean bIsReload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		AppDatPara.addActivity(this);
		String strVer = "软件版本:V" + AppDatPara.getVersion();
		m_tv_version = (TextView) findViewById(R.id.tv_version);
		// The null check lets a layout without tv_version skip the version text.
		if(m_tv_version!=null)
			m_tv_version.setText(strVer);

		m_tvYIQIDY = (TextView) findViewById(R.id.tv_yiqiDY);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ceqiang.theme.reload");
		// Connectivity broadcasts also arrive, but onReceive only reacts to the theme action.
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, filter);
		bIsReload = false;

	}
	@Override
	protected int getContentLayout(){
		return R.layout.activity_main;
	}
	@Override
	protected void initViews(){
		if (dfs == null) {
			dfs = new DecimalFormat("00");
		}
		m_Rbutton[0] = (RadioButton) findViewById(R.id.bt_cj);
		m_Rbutton[1] = (RadioButton) findViewById(R.id.bt_file);
		m_Rbutton[2] = (RadioButton) findViewById(R.id.bt_set);
		m_Rbutton[3] = (RadioButton) findViewById(R.id.bt_exit);
		m_Rbutton[0].setOnClickListener(v -> startActivity(new Intent(this, CjActivity.class)));
		// Request code 2; onActivityResult checks only the "result" extra, not this code.
		m_Rbutton[1].setOnClickListener(v -> startActivityForResult(new Intent(this, Act_Browse10.class).putExtra("softType", 1), 2));
		m_Rbutton[2].setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
		m_Rbutton[3].setOnClickListener(v -> AppDatPara.exit());
	}
	// 文件浏览中查看的构件在采集界面打开
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && "BrowseFile".equals(data.getStringExtra("result"))) {
			startActivity(new Intent(this, CjActivity.class).putExtra("result", "BrowseFile"));
		}
	}
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ceqiang.theme.reload")) {
				bIsReload = true;
			} 
		}
	};

	@Override
	public void setPresenter(Object presenter) {
	}
	@Override
	protected void onResume(){
		// Clearing the flag first means one broadcast gives one reload, done before
		// super.onResume.
		if(bIsReload){
			bIsReload = false;
			reload();
		}
		super.onResume();
	}
	@Override 
	public void onWindowFocusChanged(boolean hasFocus) { 
		super.onWindowFocusChanged(hasFocus);
	} 
	@Override
	protected void onDestroy(){
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	// The back key is swallowed
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is consumed; auto-repeat events (repeat count above zero) and all
		// other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
    
}
