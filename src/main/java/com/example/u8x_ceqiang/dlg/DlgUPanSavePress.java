/*
 * Copies the work files selected in a project list to a USB drive and shows the progress in a
 * full-screen dialog that cannot be cancelled. The files go under one top folder, with one
 * subfolder for each selected project. init must run before show: it stores the drive root and the
 * project list and installs an app-wide USB state listener. show then starts a worker thread that
 * counts the selected files, creates the folders and files, and streams each source file across.
 * The worker reports back through the handler, and the flag isStopCopy, shared by the worker, the
 * listener, the button and the completion step, stops the copy between chunks.
 */
package com.example.u8x_ceqiang.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_GJFileInfo;
import com.example.u8x_ceqiang.bean.Bean_ProjFileInfo;
import com.example.u8x_ceqiang.utils.UtilComment;
import com.github.mjdev.libaums.fs.UsbFile;
import com.github.mjdev.libaums.fs.UsbFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.List;

public class DlgUPanSavePress extends Dialog implements View.OnClickListener {

    /**
     * Root of the USB drive; the worker returns at once if this or the project list is still null.
     */
    private UsbFile upanFile;
    private List<Bean_ProjFileInfo> m_listProjInfo;
    private TextView tv_upanS_mess;
    private ProgressBar pb_upanS_press;
    private Button bt_upanS_cancel;
    private Context context;
    /**
     * Checked by the worker before each file and each chunk; once it is true the worker returns
     * without writing the rest of the current file.
     */
    private boolean isStopCopy=false;
    /**
     * allFileNum and copyNum hold the total of selected files and the files finished so far; their
     * ratio drives the progress bar.
     */
    private int allFileNum=0;
    private int copyNum=0;

    DecimalFormat decimalFormat=new DecimalFormat("0.00");

    /**
     * Built with the looper of the thread that constructs the dialog, so messages the worker posts
     * are handled there. 12345 redraws progress, -12345 calls UtilComment.readUDiskDevsList and
     * dismisses, and 12123 enables the button and sets its text to opaque black.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==12345){
                changeView();
            }else if(msg.what==-12345){
                UtilComment.readUDiskDevsList();
                dismiss();
            }else if(msg.what==12123){
                bt_upanS_cancel.setEnabled(true);
                bt_upanS_cancel.setTextColor(0xff000000);
            }
        }
    };


    public DlgUPanSavePress(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    public DlgUPanSavePress(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected DlgUPanSavePress(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dlg_upansavepress);

        // The back key and outside touches cannot close the dialog; it closes only through the
        // button or the USB listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initView();
        initListtener();
    }

    private void initView() {
        tv_upanS_mess=findViewById(R.id.tv_upanS_mess);
        // The message shows 0 percent until the first file completes.
        tv_upanS_mess.setText(String.format(getContext().getString(R.string.otherSaveing),0));
        pb_upanS_press=findViewById(R.id.pb_upanS_press);
        bt_upanS_cancel=findViewById(R.id.bt_upanS_cancel);
    }

    private void initListtener() {
        bt_upanS_cancel.setOnClickListener(this);
    }


    public void init(UsbFile upanFile,
                     List<Bean_ProjFileInfo> listProjInfo){
        this.upanFile=upanFile;
        this.m_listProjInfo=listProjInfo;
        // When the listener reports isExit false, it removes itself, stops the copy and dismisses
        // at once, without the device list refresh that the button path does.
        Base_App.getInstance().onUsbStateLisenter=new Base_App.OnUsbStateLisenter() {
            @Override
            public void onUsbSate(boolean isExit) {
                if(!isExit){
                    Base_App.getInstance().onUsbStateLisenter=null;
                    isStopCopy=true;
                    dismiss();
                }
            }
        };
    }


    @Override
    public void show() {
        super.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                if(upanFile==null || m_listProjInfo==null){return;}
                // Counts only files flagged bIsSelect inside projects whose nIsSelect is not 0,
                // the same filter the copy loop uses. For example, two selected projects with 3
                // and 5 selected files give 8.
                allFileNum=0;
                copyNum=0;
                for(Bean_ProjFileInfo bean:m_listProjInfo){
                    if(bean.nIsSelect==0){continue;}
                    for(Bean_GJFileInfo gjFileInfo:bean.mstrArrFileGJ){
                        if(gjFileInfo.bIsSelect){allFileNum++;}
                    }
                }
                // Arms the 5-second button enable. It is removed and re-armed after each finished
                // file, so it fires 5 s after the start or after the last completed file.
                handler.sendEmptyMessageDelayed(12123,5000);
                try {
                    //USB盘内创建"测强数据"目录
                    String uPathStr="测强数据";
                    Log.i("fei","根目录："+upanFile.getName());
                    UsbFile uSaveFile=upanFile.search(uPathStr);
                    // A failed create is tried once more; a second failure goes to the outer catch
                    // and ends the run.
                    if(uSaveFile==null){//没找到
                        try{
                            uSaveFile=upanFile.createDirectory(uPathStr);//创建目录
                        }catch (Exception e){
                            uSaveFile=upanFile.createDirectory(uPathStr);//创建目录
                        }
                    }
                    for(Bean_ProjFileInfo bean:m_listProjInfo){
                        if(bean.nIsSelect==0){continue;}
                        // A project folder or work file that is already found by name is reused
                        // rather than created again.
                        UsbFile uFileProj=uSaveFile.search(bean.mFileProjectName);
                        if(uFileProj==null){//没有此工程
                            uFileProj=uSaveFile.createDirectory(bean.mFileProjectName);//创建工程目录
                        }//选中的 工程

                        for(Bean_GJFileInfo gjFileInfo:bean.mstrArrFileGJ){
                            if(!gjFileInfo.bIsSelect){continue;}
                            if(isStopCopy){return;}
                            UsbFile uFileGj=uFileProj.search(gjFileInfo.mFileGJName+".U9S");
                            if(uFileGj==null){//没有此工况文件
                                uFileGj=uFileProj.createFile(gjFileInfo.mFileGJName+".U9S");//创建工况文件
                            }//选中的 工况

                            //复制工况文件内容到USB
                            File fileSourceU9S=new File(gjFileInfo.mFileGJDir);
                            FileInputStream fInputStream=new FileInputStream(fileSourceU9S);
                            FileChannel inChannel = fInputStream.getChannel();
                            UsbFileOutputStream uOutputStream=new UsbFileOutputStream(uFileGj);
                            byte[] byteArr;
                            // The chunk is 1024 bytes when the byte count reported as available is
                            // a multiple of 1000, and 1000 bytes otherwise. For example, 5000
                            // gives 1024 and 2500 gives 1000.
                            if(fInputStream.available()%1000==0){
                                byteArr=new byte[1024];
                            }else{
                                byteArr=new byte[1000];}
                            int readLen;
                            while ((readLen=fInputStream.read(byteArr))!=-1){
                                if(byteArr!=null && byteArr.length>0){
                                    if(isStopCopy){return;}
                                    uOutputStream.write(byteArr,0,readLen);
                                    // Adds 5 ms per chunk, so a 100,000-byte file read in
                                    // 1000-byte chunks spends about 0.5 s sleeping.
                                    Thread.sleep(5);
                                }
                            }
                            // The progress redraw is posted before this file's output stream is
                            // flushed and closed.
                            copyNum++;
                            if(handler!=null){
                                handler.sendEmptyMessage(12345);
                                while (handler.hasMessages(12123)){
                                    handler.removeMessages(12123);
                                }
                                handler.sendEmptyMessageDelayed(12123,5000);
                            }
                            uOutputStream.flush();
                            uOutputStream.close();
                            inChannel.close();
                            fInputStream.close();

                         }
                    }
                    // Forces the final redraw into the completion branch of changeView. If no
                    // files were selected, both counts are 0 and the success text appears at once.
                    copyNum=allFileNum;
                    if(handler!=null){handler.sendEmptyMessage(12345);}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void changeView() {
        if(context==null || tv_upanS_mess==null || pb_upanS_press==null){return;}
        // Percentage of finished files, truncated when shown: 3 of 8 gives 37.5 and shows 37. With
        // allFileNum at 0 the value is NaN, which the int casts turn into 0.
        float messi = ((copyNum*100.0f)/allFileNum);

        pb_upanS_press.setProgress((int)messi);
        tv_upanS_mess.setText(String.format(getContext().getString(R.string.otherSaveing),(int)messi));
        // On completion the flag blocks further work, the text switches to the success string and
        // the button becomes the confirm button.
        if(allFileNum==copyNum){
            isStopCopy=true;
            tv_upanS_mess.setText(getContext().getString(R.string.zc_success));
            bt_upanS_cancel.setText(getContext().getString(R.string.queding));
            bt_upanS_cancel.setEnabled(true);
            bt_upanS_cancel.setTextColor(0xff000000);
        }
    }


    @Override
    public void onClick(View v) {
        // Clears the USB listener and stops the copy first, then dismisses 200 ms later through
        // message -12345.
        if(v.getId()==R.id.bt_upanS_cancel){
            Base_App.getInstance().onUsbStateLisenter=null;
            isStopCopy=true;
            handler.sendEmptyMessageDelayed(-12345,200);
        }
    }


}
