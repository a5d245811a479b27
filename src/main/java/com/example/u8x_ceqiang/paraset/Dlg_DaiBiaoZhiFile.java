/*
 * Shows the saved DaiBiaoZhi entries for one file type in a list, lets the user pick one, and
 * hands the picked bean to the caller's listener on confirm. The adapter holds the selection, and
 * row clicks only update it. Deleting first asks for confirmation through Dlg_Alert. It then
 * removes the matching file from the DaiBiaoZhi folder under FILE_SAVE_PATH and reloads the list
 * from Utl_DaiBiaoZhi.
 */
package com.example.u8x_ceqiang.paraset;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.bean.Bean_DaiBiaoZhi;
import com.example.u8x_ceqiang.dlg.Dlg_Alert;
import com.example.u8x_ceqiang.path.File_Path;
import com.example.u8x_ceqiang.utils.ToastUtils;
import com.example.u8x_ceqiang.utils.Utl_DaiBiaoZhi;

import java.io.File;
import java.util.List;

@SuppressLint("HandlerLeak")
public class Dlg_DaiBiaoZhiFile extends Dialog implements View.OnClickListener {
    private Context m_context = null;
	private Button mBtnOk,bt_DBZ_del;
	private Button mBtnReturn;
	private ListView mList;
	private Dlg_CollectSVOrST.OnFileSelectListener listener;
	private Adt_DaiBiaoZhi adapter;
	/**
	 * Chooses both which list is loaded and which file extension a delete targets.
	 */
	private int fileType;
	public Dlg_DaiBiaoZhiFile(Context context, int fileType,Dlg_CollectSVOrST.OnFileSelectListener listener) {
		super(context);
		m_context = context;
		this.listener = listener;
		this.fileType=fileType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_daibiaozhi_list);
		initView();
	}

	private void initView() {
		mList = (ListView) findViewById(R.id.lv_list);
		mBtnOk = (Button) findViewById(R.id.bt_yes);
		bt_DBZ_del=(Button)findViewById(R.id.bt_DBZ_del);
		mBtnReturn = (Button) findViewById(R.id.bt_cancel);
		mBtnOk.setOnClickListener(this);
		bt_DBZ_del.setOnClickListener(this);
		mBtnReturn.setOnClickListener(this);
		initFileList();
	}

	/***
	 * 初始化item项
	 */
	private void initFileList() {
		List<Bean_DaiBiaoZhi> list;
		list=Utl_DaiBiaoZhi.getDaiBiaoZhiList(fileType);
		adapter = new Adt_DaiBiaoZhi(m_context,list);
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				adapter.setSelect(i);
			}
		});
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_yes:
				// The listener is called only when the list has entries; the dialog closes either
				// way.
				if(adapter.getCount()!=0) {
					listener.onFileSelect(adapter.getSelectBean());
				}
				dismiss();
				break;
			case R.id.bt_cancel:
				dismiss();
				break;
			case R.id.bt_DBZ_del:
				// Captured here and used later by the confirm callback, so the file deleted is the
				// one selected when Delete was pressed.
				Bean_DaiBiaoZhi bean =adapter.getSelectBean();
				if (bean==null){
					ToastUtils.showToast(m_context,"未选中");
					return;
				}
				String mess=m_context.getString(R.string.wj_delete_all);
				Dlg_Alert alert=new Dlg_Alert(m_context,
						m_context.getString(R.string.str_tips),mess,true);
				alert.setListener(new Dlg_Alert.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						if(confirm){
							delFile(bean.getName(),fileType);
							// Builds a fresh adapter from storage so the deleted entry drops out;
							// the selection kept by the old adapter is discarded with it.
							initFileList();
						}
						dialog.dismiss();
					}
				});
				alert.show();

				break;
		}
	}

	private void delFile(String fileName,int fileType){
		File file=new File(File_Path. FILE_SAVE_PATH +"/DaiBiaoZhi");
		String endName;
		// Type 1 maps to .pJson and every other value to .dJson; for example, name A with type 1
		// targets FILE_SAVE_PATH/DaiBiaoZhi/A.pJson.
		if (fileType==1){
			endName=".pJson";
		}else{
			endName=".dJson";
		}
		// The same success toast is shown when the folder or file is absent as when a file is
		// actually deleted.
		if(!file.exists()){
			ToastUtils.showToast(m_context,"删除成功");
			return;
		}
		File fileFile=new File(File_Path. FILE_SAVE_PATH +"/DaiBiaoZhi"+"/"+fileName+endName);
		if (!fileFile.exists()){
			ToastUtils.showToast(m_context,"删除成功");
			return;
		}
		fileFile.delete();
		ToastUtils.showToast(m_context,"删除成功");
	}

}
