/*
 * Shows a save dialog whose two text fields are filled, when the dialog is created, from the
 * shared project-info and header singletons. The project field offers completion over the entry
 * names found in the app's save folder. Callers show the dialog, attach click listeners to its two
 * buttons, and read the edited values back through the getters, which turn blank input into an
 * empty string. Listeners can only be attached after onCreate has run, because that is where the
 * buttons are looked up.
 */
package com.example.u8x_ceqiang.collect;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.data.ProjInfoStr;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.path.File_Path;

import java.io.File;

/**
 * 保存数据 Dialog
 */
public class SaveAlertDialog extends Dialog {
    private Context mContext=null;
    private TextView m_tv_title=null;
    private Button m_bt_yes=null;
    private Button m_bt_no=null;
    private AutoCompleteTextView m_et_Pro_name=null;
    private EditText m_et_gj_name=null;

    private String m_strTitle="";
    private String m_strProjName="";
    private String m_strPileNo="";
    /**
     * Entry names of the save folder, used as completion choices; stays null when that path is not
     * a directory, and then no adapter is set.
     */
    private String[]  strArrProject=null;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     * @param theme   样式
     */
    public SaveAlertDialog(Context context, int theme) {
        super(context, theme);
        mContext=context;
    }

    /**
     * 构造方法
     *
     * @param context  上下文对象
     *
     */
    public SaveAlertDialog(Context context, String strTitle) {
        super(context);
        // 将参数通过实例的方式传递进来
        this.mContext=context;
        this.m_strTitle=strTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call stays first; the
        // fullscreen flag also hides the status bar while the dialog is up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.save_dialog);
        super.onCreate(savedInstanceState);
        setWindowLayoutParam();
        // InitData has to run before InitView, because InitView reads the name strings and the
        // folder list that InitData fills.
        InitData();
        InitView();
    }

    /**
     * 设置对话框参数，使窗口背景不变暗
     */
    private void setWindowLayoutParam() {
        WindowManager.LayoutParams params=getWindow().getAttributes();
        params.dimAmount=0;
        getWindow().setAttributes(params);
    }

    private void InitData(){
        m_strProjName=ProjInfoStr.getInstance().getValProjName();
        m_strPileNo= TsHeadSt.getInstance().getValPileNo();

        SearchGjFile(); //搜索Gj文件
    }

    /**
     *   搜索Gj文件
    */
    private void SearchGjFile(){
        File fileDataFolder=new File(File_Path.getFileSavePath(mContext));

        if(fileDataFolder.isDirectory()){
            // list() returns the name of every entry in the folder, subfolders included, not only
            // files.
            strArrProject=fileDataFolder.list();
        }
    }

    private void InitView() {
        /*---项目名称---*/
        m_et_Pro_name =  findViewById(R.id.et_Pro_name);
        if( m_et_Pro_name !=null){
            // Concatenating with an empty string turns the value into text, so a null name would
            // show as the word null.
            m_et_Pro_name.setText(""+m_strProjName);

            if(strArrProject!=null){
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                        mContext, R.layout.dialog_setting_item, strArrProject);
                m_et_Pro_name.setAdapter(arrayAdapter);
            }
        }

        /*---钢筋名称---*/
        m_et_gj_name =  findViewById(R.id.et_gj_name);
        if( m_et_gj_name !=null) {
            m_et_gj_name.setText(""+m_strPileNo);
        }

        /*---Title---*/
        m_tv_title =  findViewById(R.id.tv_title);
        if( m_tv_title !=null) {
            m_tv_title.setText(" "+m_strTitle);
        }
        /*---确定---*/
        m_bt_yes =  findViewById(R.id.bt_yes);

        /*---取消---*/
        m_bt_no =  findViewById(R.id.bt_no);
    }

    public String GetEtProName() {
        if( m_et_Pro_name!=null){
            // The blank test removes only space characters, so input made only of spaces gives an
            // empty string, while other text such as " a " is returned untrimmed.
            if( m_et_Pro_name.getText().toString().replace(" ","")==null || m_et_Pro_name.getText().toString().replace(" ","").equals("")){
                return "";
            }
            else {
                return  m_et_Pro_name.getText().toString();
            }
        }
        else {
            return "";
        }
    }

    public String GetEtGjName() {
        if( m_et_gj_name !=null){
            // Uses the same blank rule as GetEtProName: spaces alone give an empty string, and
            // anything else comes back as typed.
            if(m_et_gj_name.getText().toString().replace(" ","")==null || m_et_gj_name.getText().toString().replace(" ","").equals("") ){
                return "";
            }
            else {
                return  m_et_gj_name.getText().toString();
            }
        }
        else {
            return "";
        }
    }

    public void SetEtProName(String strEtProName){
        if(  m_et_Pro_name !=null){
            m_et_Pro_name.setText(""+strEtProName);
        }
    }

    public void SetEtGjName(String strEtGjName){
        if( m_et_gj_name !=null){
            m_et_gj_name.setText(""+strEtGjName);
        }
    }

    /**
     * 设置点击事件
     * @param yesOnClick 当前点击的是确定
     */
    public void SetButtonYes(android.view.View.OnClickListener yesOnClick) {
        // Throws if called before onCreate, since m_bt_yes is assigned only in InitView.
        m_bt_yes.setOnClickListener(yesOnClick);
    }

    /**
     * 设置点击事件
     * @param noOnClick 当前点击的是取消
     */
    public void SetButtonNo(android.view.View.OnClickListener noOnClick) {
        m_bt_no.setOnClickListener(noOnClick);
    }

    /**
     * 此对话框没有单独的取消按钮，不做任何事
     * @param CancelOnClick 未使用
     */
    public void SetButtonCancel(android.view.View.OnClickListener CancelOnClick) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press cancels the dialog, and auto-repeat events from
        // a held key are ignored. Returning false reports the key as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancel();//点击 返回键 时  消失
        }
        return false;
    }
}
