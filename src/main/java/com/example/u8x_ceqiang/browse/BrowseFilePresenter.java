/*
 * Loads a list of projects, each holding a list of GJ entries, from the app database, and keeps
 * selection state on both levels that drives copying, deleting, uploading and sorting. Copying to
 * the removable volume runs on a background thread that walks the selected entries and reports to
 * m_CopuUHandler. When a target file already exists, the thread posts message 1 and blocks on
 * m_objWaitSync until a button in the file-same dialog stores a choice in m_nFuGaiOrTiaoGuo and
 * notifies it. Deleting removes folders and database rows, then reloads the list. The list-based
 * methods need m_ListProject, which initData or SearchGjFile fills first.
 */
package com.example.u8x_ceqiang.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.StatFs;
import android.os.storage.IMountService;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_GJFileInfo;
import com.example.u8x_ceqiang.bean.Bean_ProjFileInfo;
import com.example.u8x_ceqiang.collect.Dlg_Act_Browse10_UnmountU;
import com.example.u8x_ceqiang.constant.Const_Browse_Type;
import com.example.u8x_ceqiang.data.ProjInfoStr;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.network.DLG_Comm_Upload;
import com.example.u8x_ceqiang.network.Dlg_Comm_MsgAlert_File_FuGai;
import com.example.u8x_ceqiang.path.File_Path;
import com.example.u8x_ceqiang.utils.ElementSort;
import com.example.u8x_ceqiang.utils.FileUtil;
import com.example.u8x_ceqiang.utils.ThreadSleep;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BrowseFilePresenter implements BrowseFileContract.Presenter {

    /**
     * The view is also cast to Context for dialogs, file checks and database queries, so the
     * object passed as the view must be a Context.
     */
    private BrowseFileContract.View mBrowseFileView;
    private Activity mActivity;
    //U盘默认路径
    public String m_UPath = "";
    public String m_URootPath = "";
    private Base_App mBaseApplication = null;
    /**
     * Written by the copy thread just before it posts message 1, and read by showFileSameDialog on
     * the handler's thread to name the clashing entry.
     */
    private String m_strUExistfileName;
    /**
     * A project's nIsSelect is 0 when none of its entries is selected, 1 when some are and 2 when
     * all are, as updateProJandGjSelectByGJClick sets it; DelFile removes the whole project folder
     * only for 2.
     */
    private List<Bean_ProjFileInfo> m_ListProject = null;                           //全部文件数据整合
    private SimpleDateFormat m_DateFormat;
    private SimpleDateFormat m_TimeFormat;
    /**
     * Stays true once set for the life of the presenter, and ExitBrowse passes it back as the
     * "isCurrentProject" extra.
     */
    private boolean isCurrentProject = false;
    /**
     * Passed to initListView after a delete; for partly selected projects it reflects the last
     * selected entry DelFile handled.
     */
    private boolean mDelfolder = false;
    /**
     * Each of these four flags flips on every call to its sort method, so repeated taps on the
     * same header switch the sort direction.
     */
    private boolean mbProjectNameOrderType = false;
    private boolean mbProjectTimeOrderType = false;
    private boolean mbComponentNameOrderType = false;
    private boolean mbComponentTimeOrderType = false;
    private DLG_Comm_Upload m_Dlg_Upload;
    private Dlg_Act_Browse10_UnmountU m_ProgressDialog;                            //进度条对话框
    private Dlg_Comm_MsgAlert20 m_DelUIDialog;
    private Dlg_Comm_MsgAlert10 m_UIAlertDialog;
    private Dlg_Comm_MsgAlert10 m_Errordialog;
    private Dlg_Comm_MsgAlert_File_FuGai m_FileSameDialog;
    private long m_LTotalfileSize = 0;                                    //工程文件备份  大小
    /**
     * Both counts are recomputed by checkSelect: selected projects, and selected entries across
     * them; onUpLoad passes them to the upload dialog.
     */
    int m_nProTotal = 0;
    int m_nTotal = 0;
    /**
     * showFileSameDialog resets this to -1 before asking, and the copy thread acts only on 0 or 1.
     */
    private int m_nFuGaiOrTiaoGuo = -1;	//0：跳过，1：覆盖
    /**
     * When true, the copy thread stops asking and applies the last m_nFuGaiOrTiaoGuo to each later
     * existing file; each copy run starts with it false.
     */
    private boolean m_bAllFile = false;
    /**
     * Set by the progress dialog's cancel button; the copy thread reads it only before starting
     * each entry.
     */
    private boolean m_bcopyFileCancel = false;
    /**
     * Monitor shared by the copy thread, which waits on it, and the TiaoGuo and FuGai button
     * handlers, which notify it.
     */
    Object m_objWaitSync = new Object();
    /**
     * Formats the upload size in megabytes with at most two decimals, e.g. 3670016 bytes / 1048576
     * gives 3.5, shown as "3.5".
     */
    DecimalFormat df = new DecimalFormat("##.##");

    /**
     * Sets only the view and the activity; every other field keeps its declared default.
     */
    BrowseFilePresenter(BrowseFileContract.View view, Activity activity) {
        mBrowseFileView = view;
        mActivity = activity;
    }

    /**
     * Leaves the view and the activity null, so only the two-argument constructor supports the
     * methods that show dialogs or reach the list view.
     */
    public BrowseFilePresenter() {
        if (mBaseApplication == null) {
            mBaseApplication = Base_App.getInstance();
        }
    }

    @Override
    public void initData(int nSoftType) {
        if (m_DateFormat == null) {
            m_DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        if (m_TimeFormat == null) {
            m_TimeFormat = new SimpleDateFormat("yyyy-MM-dd hh-mm-ss");
        }
        SearchGjFile(nSoftType);
        mBrowseFileView.initListView(0, m_ListProject, mDelfolder, false);
        mBrowseFileView.updateAdapter();
    }

    public void SearchGjFile(int nSoftType) {
        // The list is created once and the same instance is handed to the database query and to
        // the view on every reload.
        if (m_ListProject == null) {
            m_ListProject = new ArrayList<>();
        }
        Base_App.getInstance().db.queryProJList((Context) mBrowseFileView, m_ListProject, nSoftType);
    }

    /***
     * 功  能：提示信息对话框
     */
    public void UiDialog(String strPro) {
        // A new dialog is built only when none is open, so a message sent while one is still
        // showing is dropped.
        if (m_UIAlertDialog == null || !m_UIAlertDialog.isShowing()) {
            m_UIAlertDialog = new Dlg_Comm_MsgAlert10((Context) mBrowseFileView, mActivity.getString(R.string.str_tips), strPro, false);
            m_UIAlertDialog.setCanceledOnTouchOutside(true);
            m_UIAlertDialog.show();
            m_UIAlertDialog.SetButtonYes(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    m_UIAlertDialog.dismiss();
                }
            });
            m_UIAlertDialog.SetButtonCancel(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    m_UIAlertDialog.dismiss();
                }
            });
        }
    }

    /**
     * 功  能：操作文件删除对话框
     */
    protected void DelFiledialog(int nSoftType, int nProJPos) {
        // Only the yes button deletes; it passes the soft type and the position captured at the
        // time the dialog was opened.
        if (m_DelUIDialog == null || !m_DelUIDialog.isShowing()) {
            m_DelUIDialog = new Dlg_Comm_MsgAlert20((Context) mBrowseFileView, mActivity.getString(R.string.str_tips), mActivity.getString(R.string.wj_delete_all), true);
            m_DelUIDialog.setCanceledOnTouchOutside(false);
            m_DelUIDialog.show();
            m_DelUIDialog.SetButtonYes(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    DelFile(nSoftType, nProJPos);
                    m_DelUIDialog.dismiss();
                }
            });
            m_DelUIDialog.SetButtonCancel(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    m_DelUIDialog.dismiss();
                }
            });
        }
    }

    /**
     * 功  能：提示信息对话框
     */
    public void Errordialog() {
        // Same reuse rule as UiDialog, but the message is always wj_u_disk_fail and there is only
        // a yes button.
        if (m_Errordialog == null || !m_Errordialog.isShowing()) {
            String strPro = mActivity.getString(R.string.wj_u_disk_fail);
            m_Errordialog = new Dlg_Comm_MsgAlert10((Context) mBrowseFileView, mActivity.getString(R.string.str_tips), strPro, false);
            m_Errordialog.setCanceledOnTouchOutside(true);
            m_Errordialog.show();
            m_Errordialog.SetButtonYes(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    m_Errordialog.dismiss();
                }
            });
        }
    }

    public boolean ExistSelectFile() {
        // Returns true when any project has nIsSelect above 0; an empty list gives false.
        boolean bISSelect = false;
        for (int i = 0; i < m_ListProject.size(); i++) {
            if (m_ListProject.get(i).nIsSelect > 0) {
                bISSelect = true;
            }
        }
        return bISSelect;
    }

    @Override
    public void BrowseGjFile(int nProJPos, int nGjPos) {
        // Any exception, such as an index beyond either list, ends up in the same wj_no_file
        // dialog as a null path.
        try {
            String strgjDir = m_ListProject.get(nProJPos).mstrArrFileGJ.get(nGjPos).mFileGJDir;
            if (null != strgjDir) {
                final boolean bSDExist = File_Path.checkSDExist((Context) mBrowseFileView);
                // File.length() returns 0 for a path that does not exist, so a missing file also
                // gets the bad-file dialog, as does any file under 100 bytes.
                if (new File(strgjDir).length() < 100) {
                    UiDialog(mActivity.getString(R.string.wj_bad_file));
                    return;
                }
                Log.d("", "dbg,bSDExist:" + bSDExist);
                if (bSDExist) {
                    // The project and entry names go to the shared singletons and the path to
                    // Base_App before the activity returns result code 2 with "BrowseFile", so the
                    // caller can open that entry.
                    ProjInfoStr.getInstance().setStrProjName(m_ListProject.get(nProJPos).mFileProjectName);
                    TsHeadSt.getInstance().setStrPileNo(m_ListProject.get(nProJPos).mstrArrFileGJ.get(nGjPos).mFileGJName);
                    Base_App.getInstance().SetFileDir(strgjDir);
                    Intent intent = new Intent();
                    intent.putExtra("result", "BrowseFile");
                    mActivity.setResult(2, intent);
                    mActivity.finish();
                } else {
                    UiDialog(mActivity.getString(R.string.wj_check_sd));
                }
            } else {
                UiDialog(mActivity.getString(R.string.wj_no_file));
            }
        } catch (Exception e) {
            UiDialog(mActivity.getString(R.string.wj_no_file));
        }
    }

    @Override
    public void copyEvent(int nSoftType) {
        // checkSelect also refreshes m_nProTotal and m_nTotal as a side effect.
        if (!checkSelect()) {
            UiDialog(mActivity.getString(R.string.wj_no_select));
            return;
        } else {
            final boolean bSDExist = File_Path.checkSDExist((Context) mBrowseFileView);
            if (!bSDExist) {
                UiDialog(mActivity.getString(R.string.wj_check_sd));
                return;
            }
            if (m_ListProject.size() <= 0) {
                return;
            }
            // From API 21 the target folders are made through the storage document tree; older
            // versions write with plain File calls.
            if (Build.VERSION.SDK_INT >= 21) {
                // Fewer than two secondary storage paths means no removable volume is counted;
                // otherwise nUPanPathNidx picks its root.
                if (File_Path.getSecondaryStoragePath(mActivity).length < 2) {
                    Errordialog();
                    return;
                } else {
                    m_URootPath = File_Path.getSecondaryStoragePath(mActivity)[File_Path.nUPanPathNidx];
                }
                // Uses the part after "/storage/" as the volume id, e.g. root "/storage/ABCD-1234"
                // gives the tree URI ".../tree/ABCD-1234%3A", where %3A is an encoded colon naming
                // the volume's root.
                String[] pathStr = m_URootPath.split("/storage/");
                Uri treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/" + pathStr[pathStr.length - 1] + "%3A");
                DocumentFile UpanFile = DocumentFile.fromTreeUri(mActivity, treeUri);
                m_UPath = m_URootPath + File.separator + Const_Browse_Type.SAVE_FILE_PATH[nSoftType];
                File f = new File(m_UPath);
                // The folder is created only when the plain File check says it is missing;
                // findFile then confirms it exists in the tree, and null aborts with the error
                // dialog.
                if (!f.exists()) {
                    UpanFile.createDirectory(Const_Browse_Type.SAVE_FILE_PATH[nSoftType]);
                }
                DocumentFile CZData = UpanFile.findFile(Const_Browse_Type.SAVE_FILE_PATH[nSoftType]);
                if (CZData == null) {
                    Errordialog();
                    return;
                }
                copyFileToU(nSoftType, UpanFile);


            } else {
                // Before API 21, checkU needs at least three secondary paths and a readable,
                // writable target folder.
                m_URootPath = File_Path.getSecondaryStoragePath(mActivity)[File_Path.nUPanPathNidx];
                if (checkU(nSoftType)) return;
                if (ExistSelectFile()) {
                    // A null DocumentFile makes the copy thread create missing project folders
                    // with File.mkdirs.
                    copyFileToU(nSoftType, null);
                } else {
                    UiDialog(mActivity.getString(R.string.wj_select_file));
                }
            }
        }
    }

    @Override
    public void copyDocumentFile(int nSoftType, DocumentFile file) {

    }


    /**
     * Returns true when the copy must stop, after showing the error dialog, and false once m_UPath
     * exists and is both readable and writable.
     */
    private boolean checkU(int nSoftType) {
        if (File_Path.getSecondaryStoragePath(mActivity).length < 3) {
            Errordialog();
            return true;
        } else {
            m_UPath = m_URootPath + File.separator + Const_Browse_Type.SAVE_FILE_PATH[nSoftType];
            File targetFile = new File(m_UPath);
            if (!targetFile.exists()) {
                // mkdirs also creates the parents; if it fails, the canRead/canWrite check below
                // catches it.
                targetFile.mkdirs();
            }
            if (!targetFile.canRead() || !targetFile.canWrite()) {
                Errordialog();
                return true;
            }
        }
        return false;
    }

    private void copyFileToU(int nSoftType, DocumentFile UpanFile) {
        // Resets FileUtil's running byte count and takes the selection total as the progress
        // maximum before the dialog is built, because showCopyProgress passes m_LTotalfileSize to
        // the dialog.
        FileUtil.getInstance().mLfileSize = 0;
        m_LTotalfileSize = FileUtil.getInstance().GetFileSize(m_ListProject);
        showCopyProgress();
        setCopyUAlert(true);
        new Thread() {
            File sourceGJF = null;
            File tarProJF = null;
            File targetF = null;

            @Override
            public void run() {
                // Both flags are reset at the start of each run, so a cancel or an all-file choice
                // from an earlier copy does not carry over.
                m_bcopyFileCancel = false;
                m_bAllFile = false;
                for (int i = 0; i < m_ListProject.size(); i++) {
                    ThreadSleep.getInstance().SetSleepTime(500);
                    // Only projects with some or all entries selected are walked, and within them
                    // only entries whose bIsSelect is true.
                    if (m_ListProject.get(i).nIsSelect == 1 || m_ListProject.get(i).nIsSelect == 2) {
                        for (int j = 0; j < m_ListProject.get(i).mstrArrFileGJ.size(); j++) {
                            if (m_ListProject.get(i).mstrArrFileGJ.get(j).bIsSelect) {
                                if (!m_bcopyFileCancel) {
                                    sourceGJF = new File(m_ListProject.get(i).mstrArrFileGJ.get(j).mFileGJDir);
                                    tarProJF = new File(m_UPath + File.separator + m_ListProject.get(i).mFileProjectName);
                                    // Target is m_UPath/<project name>/<entry name> plus
                                    // FILE_TYPE[nSoftType], e.g. project "P1" and entry "A" give
                                    // m_UPath/P1/A with that suffix appended.
                                    targetF = new File(tarProJF.toString() + File.separator + m_ListProject.get(i).mstrArrFileGJ.get(j).mFileGJName + Const_Browse_Type.FILE_TYPE[nSoftType]);
                                    if (tarProJF.exists()) {
                                        if (FileUtil.getInstance().fileIsExists(targetF)) {
                                            if (!m_bAllFile) {
                                                m_strUExistfileName = m_ListProject.get(i).mstrArrFileGJ.get(j).mFileGJName;
                                                // The handler belongs to the thread that created the
                                                // presenter, so the dialog is built there while this
                                                // thread waits for a button to notify m_objWaitSync.
                                                m_CopuUHandler.sendEmptyMessage(1);
                                                synchronized (m_objWaitSync) {
                                                    try {
                                                        m_objWaitSync.wait();
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // 0 passes the source to tiaoGuoFileSize instead of
                                                // copying; 1 deletes the existing target, pauses 500
                                                // ms, then copies again.
                                                if (m_nFuGaiOrTiaoGuo == 0) {
                                                    FileUtil.getInstance().tiaoGuoFileSize(sourceGJF, m_CopuUHandler);
                                                } else if (m_nFuGaiOrTiaoGuo == 1) {
                                                    FileUtil.getInstance().deleteAllFilesOfDir(targetF, UpanFile, tarProJF.getName());
                                                    try {
                                                        sleep(500);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    FileUtil.getInstance().copyFile(sourceGJF, targetF, m_CopuUHandler, UpanFile, tarProJF.getName(), mActivity);
                                                }
                                            } else {
                                                // With m_bAllFile set, the last answer is reused
                                                // without asking, and there is no pause between
                                                // delete and copy.
                                                if (m_nFuGaiOrTiaoGuo == 0) {
                                                    FileUtil.getInstance().tiaoGuoFileSize(sourceGJF, m_CopuUHandler);
                                                } else if (m_nFuGaiOrTiaoGuo == 1) {
                                                    FileUtil.getInstance().deleteAllFilesOfDir(targetF, UpanFile, tarProJF.getName());
                                                    FileUtil.getInstance().copyFile(sourceGJF, targetF, m_CopuUHandler, UpanFile, tarProJF.getName(), mActivity);
                                                }
                                            }

                                        } else {
                                            FileUtil.getInstance().copyFile(sourceGJF, targetF, m_CopuUHandler, UpanFile, tarProJF.getName(), mActivity);
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= 21) {
                                            // On API 21+ a missing project folder is created
                                            // through the document tree, under SAVE_FILE_PATH[nSoftType].
                                            DocumentFile CZData = UpanFile.findFile(Const_Browse_Type.SAVE_FILE_PATH[nSoftType]);
                                            // CZData is the save folder that copyEvent confirmed
                                            // through findFile before the thread started.
                                            if (!tarProJF.exists()) {
                                                CZData.createDirectory(tarProJF.getName());
                                            }
                                        } else {
                                            // Below API 21 UpanFile is null, so the folder is
                                            // created directly on the file system.
                                            tarProJF.mkdirs();
                                        }
                                        FileUtil.getInstance().copyFile(sourceGJF, targetF, m_CopuUHandler, UpanFile, tarProJF.getName(), mActivity);
                                    }

                                    try {
                                        // A 500 ms pause follows each entry that was handled,
                                        // whether copied, skipped or overwritten.
                                        sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }.start();
    }

    /***
     * 功  能：开启进度条对话框
     */
    private void showCopyProgress() {
        // The cancel button only raises m_bcopyFileCancel; the other button posts message 2, which
        // unmounts the volume through doUnMountU.
        if (m_ProgressDialog == null || !m_ProgressDialog.isShowing()) {
            m_ProgressDialog = new Dlg_Act_Browse10_UnmountU((Context) mBrowseFileView, m_LTotalfileSize);
            m_ProgressDialog.setCanceledOnTouchOutside(false);
            m_ProgressDialog.show();
            m_ProgressDialog.setButtonCancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_bcopyFileCancel = true;
                    m_ProgressDialog.dismiss();
                }
            });
            m_ProgressDialog.setButtonSaveUnLoad(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CopuUHandler.sendEmptyMessage(2);
                    m_ProgressDialog.dismiss();
                }
            });
        }
    }

    private void setCopyUAlert(boolean bCopyUStatus) {

        // Does nothing when the progress dialog is missing or already dismissed.
        if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
            m_ProgressDialog.setCopyUAlert(bCopyUStatus);

        }
    }

    /***
     * 功  能：更新当前备份工程大小进度
     * @param lProgressValue 已复制的大小
     */
    public void setProgress(Long lProgressValue) {
        // The alert is switched off only when the reported value equals the total exactly, e.g.
        // 2048 of 2048 bytes, not when it passes it.
        if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
            m_ProgressDialog.setProgressValue(lProgressValue);
            if (lProgressValue.longValue() == m_LTotalfileSize) {
                setCopyUAlert(false);
            }
        }
    }

    /***
     * 功  能：文件名重复对话框
     */
    public void showFileSameDialog() {
        // Reset before the dialog opens so the copy thread does not act on the previous answer if
        // it wakes without a new one.
        m_nFuGaiOrTiaoGuo = -1;
        if (m_FileSameDialog == null || !m_FileSameDialog.isShowing()) {
            m_FileSameDialog = new Dlg_Comm_MsgAlert_File_FuGai((Context) mBrowseFileView, m_strUExistfileName);
            m_FileSameDialog.setCanceledOnTouchOutside(false);
            m_FileSameDialog.show();

            m_FileSameDialog.SetButtonTiaoGuo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is stored before notify so the woken copy thread reads it after
                    // wait returns.
                    m_nFuGaiOrTiaoGuo = 0;
                    m_FileSameDialog.dismiss();
                    synchronized (m_objWaitSync) {
                        m_objWaitSync.notify();
                    }
                }
            });

            m_FileSameDialog.SetButtonFuGai(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_nFuGaiOrTiaoGuo = 1;
                    m_FileSameDialog.dismiss();
                    synchronized (m_objWaitSync) {
                        m_objWaitSync.notify();
                    }
                }
            });

            m_FileSameDialog.setButtonAllSelect(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only toggles all-file mode and the button's look; the copy thread keeps
                    // waiting until TiaoGuo or FuGai is pressed.
                    if (!m_bAllFile) {
                        m_bAllFile = true;
                    } else {
                        m_bAllFile = false;
                    }
                    m_FileSameDialog.setBtAllSelectBg(m_bAllFile);
                }
            });
        }
    }

    @Override
    public void DelOperation(int nSoftType, int nProJPos) {
        final boolean bSDExist = File_Path.checkSDExist((Context) mBrowseFileView);
        if (!bSDExist) {
            UiDialog(mActivity.getString(R.string.wj_check_sd));
        } else {
            if (ExistSelectFile()) {
                DelFiledialog(nSoftType, nProJPos);
                mBrowseFileView.InitMemory();
            } else {
                UiDialog(mActivity.getString(R.string.wj_select_file));
            }

        }

    }

    /**
     * A project at 2 loses its whole folder and all database rows; a project at 1 loses only its
     * selected entries, and its folder once empty. The list is then reloaded from the database.
     */
    private void DelFile(int nSoftType, int nProJPos) {
        if (m_ListProject != null) {
            for (int i = 0; i < m_ListProject.size(); i++) {
                File sourceProF = new File(m_ListProject.get(i).mFileProjectDir);
                if (m_ListProject.get(i).nIsSelect == 2) {
                    // File.list() returns null when the folder is missing or not a directory, so
                    // an empty array keeps the loop valid.
                    for (String fileName : sourceProF.list() != null ? sourceProF.list() : new String[0]) {
                        // isCurrentProject is set when a deleted file is the stored "strPileNo"
                        // with its file type. ExitBrowse returns it to the caller.
                        if (fileName.equals(Base_App.getInstance().m_CQSharedPreUtil.getObject("strPileNo") + Const_Browse_Type.FILE_TYPE[nSoftType])) {
                            isCurrentProject = true;
                        }
                    }
                    FileUtil.getInstance().deleteSDAllFilesOfDir((Context) mActivity, sourceProF);
                    Base_App.getInstance().db.deleteProJ(m_ListProject.get(i).mFileProjectName, nSoftType);
                    Base_App.getInstance().db.deleteAllGJ(m_ListProject.get(i).mFileProjectName, m_ListProject.get(i).mstrArrFileGJ, nSoftType);
                    mDelfolder = true;
                } else if (m_ListProject.get(i).nIsSelect == 1) {
                    for (int j = 0; j < m_ListProject.get(i).mstrArrFileGJ.size(); j++) {
                        if (m_ListProject.get(i).mstrArrFileGJ.get(j).bIsSelect) {
                            File sourceGJF = new File(m_ListProject.get(i).mstrArrFileGJ.get(j).mFileGJDir);
                            // Entry names are compared here without the FILE_TYPE suffix that the
                            // whole-project branch adds.
                            if (m_ListProject.get(i).mstrArrFileGJ.get(j).mFileGJName.equals(Base_App.getInstance().m_CQSharedPreUtil.getObject("strPileNo"))) {
                                isCurrentProject = true;
                            }
                            FileUtil.getInstance().deleteSDAllFilesOfDir((Context) mActivity, sourceGJF);
                            Base_App.getInstance().db.deleteSingleGJ(m_ListProject.get(i).mFileProjectName, m_ListProject.get(i).mstrArrFileGJ.get(j).mFileGJName, nSoftType);
                            // A size of 1 means the selected entry was the project's only entry,
                            // so the project row goes too.
                            if (m_ListProject.get(i).mstrArrFileGJ.size() == 1) {
                                Base_App.getInstance().db.deleteProJ(m_ListProject.get(i).mFileProjectName, nSoftType);
                                mDelfolder = true;
                            } else {
                                mDelfolder = false;
                            }
                        }
                    }
                    // Removes the project folder once its last file has been deleted.
                    if (sourceProF.listFiles().length == 0) {
                        FileUtil.getInstance().deleteSDAllFilesOfDir((Context) mActivity, sourceProF);
                    }
                }
            }
            // Reload after all deletes so the list matches the database, then redisplay at the
            // caller's project position.
            SearchGjFile(nSoftType);
            mBrowseFileView.initListView(nProJPos, m_ListProject, mDelfolder, true);
        }
    }

    private boolean checkSelect() {
        // Counts as it tests, e.g. project A at 2 with 3 entries selected and B at 1 with 1 of 4
        // selected give m_nProTotal 2, m_nTotal 4 and true.
        boolean bISSelect = false;
        m_nProTotal = 0;
        m_nTotal = 0;
        for (int i = 0; i < m_ListProject.size(); i++) {
            if (m_ListProject.get(i).nIsSelect > 0) {
                m_nProTotal++;
                List<Bean_GJFileInfo> fileGJ = m_ListProject.get(i).mstrArrFileGJ;
                for (int j = 0; j < fileGJ.size(); j++) {
                    if (fileGJ.get(j).bIsSelect) {
                        m_nTotal++;
                    }
                }
                bISSelect = true;
            }

        }
        return bISSelect;
    }

    /**
     * 功  能：传至远程按钮操作
     */
    @Override
    public void onUpLoad(Handler browseHandler, int nSoftType) {
        final boolean bSDExist = File_Path.checkSDExist((Context) mBrowseFileView);
        if (!bSDExist) {
            UiDialog(mActivity.getString(R.string.wj_check_sd));
        } else {
            if (!checkSelect()) {
                UiDialog(mActivity.getString(R.string.wj_no_file));
            } else {
                Long nAllGJSize = FileUtil.getInstance().GetFileSize(m_ListProject);
                String strAllGJSize = df.format((float) nAllGJSize / (1024 * 1024));
                // An upload dialog that is already open, or a total of 0 bytes, shows wj_check_sd
                // instead.
                if (m_Dlg_Upload != null && m_Dlg_Upload.isShowing() || nAllGJSize == 0) {
                    UiDialog(mActivity.getString(R.string.wj_check_sd));
                } else {
                    m_Dlg_Upload = new DLG_Comm_Upload((Context) mBrowseFileView, browseHandler, m_ListProject, m_nProTotal, m_nTotal, strAllGJSize, nSoftType);
                    m_Dlg_Upload.show();
                }
            }
        }
    }


    @Override
    public void ExitBrowse() {
        Intent intent = new Intent();
        intent.putExtra("result", "BrowseExit");
        intent.putExtra("isCurrentProject", isCurrentProject);
        mActivity.setResult(2, intent);
        mActivity.finish();
    }

    @Override
    public void projectNameSort() {
        if (mbProjectNameOrderType) {
            mbProjectNameOrderType = false;
        } else {
            mbProjectNameOrderType = true;
        }
        mBrowseFileView.setProJTitleText(true, mbProjectNameOrderType);
        ElementSort.getInstance().projectOrderByName(m_ListProject, mbProjectNameOrderType);
        mBrowseFileView.updateAdapter();
        mBrowseFileView.updateGjList(m_ListProject);
    }

    @Override
    public void projectTimeSort() {
        if (mbProjectTimeOrderType) {
            mbProjectTimeOrderType = false;
        } else {
            mbProjectTimeOrderType = true;
        }
        mBrowseFileView.setProJTitleText(false, mbProjectTimeOrderType);
        ElementSort.getInstance().projectOrderByTime(m_ListProject, mbProjectTimeOrderType);
        mBrowseFileView.updateAdapter();
        mBrowseFileView.updateGjList(m_ListProject);
    }

    @Override
    public void componentNameSort(int nProJPos) {
        if (mbComponentNameOrderType) {
            mbComponentNameOrderType = false;
        } else {
            mbComponentNameOrderType = true;
        }
        mBrowseFileView.setGJTitleText(true, mbComponentNameOrderType);
        if (nProJPos < m_ListProject.size()) {
            ElementSort.getInstance().componentOrderByName(m_ListProject.get(nProJPos).mstrArrFileGJ, mbComponentNameOrderType);
        }
        mBrowseFileView.updateAdapter();
    }

    @Override
    public void componentTimeSort(int nProJPos) {
        if (mbComponentTimeOrderType) {
            mbComponentTimeOrderType = false;
        } else {
            mbComponentTimeOrderType = true;
        }
        mBrowseFileView.setGJTitleText(false, mbComponentTimeOrderType);
        if (nProJPos < m_ListProject.size()) {
            ElementSort.getInstance().componentOrderByTime(m_ListProject.get(nProJPos).mstrArrFileGJ, mbComponentTimeOrderType);
        }
        mBrowseFileView.updateAdapter();
    }

    /**
     * Message 0 carries a Long progress value, and a negative value closes the progress dialog and
     * shows the U disk error; 1 opens the file-same dialog; 2 unmounts.
     */
    private Handler m_CopuUHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Long lProgressValue = (Long) msg.obj;
                    if (lProgressValue >= 0) {
                        setProgress(lProgressValue);
                    } else {
                        dissProgressDialog();
                        Errordialog();
                    }
                    break;
                case 1:
                    showFileSameDialog();
                    break;
                case 2:
                    doUnMountU();
                    break;
            }
            return false;
        }
    });

    @Override
    public void updateAllSel(int nProJPos) {
        if (m_ListProject.size() <= 0) {
            return;
        }
        if (m_ListProject.get(nProJPos).mstrArrFileGJ.size() <= 0) {
            return;
        }
        boolean bProJAllSel = false;
        boolean bGJAllSel = false;
        for (int i = 0; i < m_ListProject.size(); i++) {
            if (m_ListProject.get(i).nIsSelect == 0) {
                bProJAllSel = true;
                break;
            }
        }

        List<Bean_GJFileInfo> strArrFileGJ = m_ListProject.get(nProJPos).mstrArrFileGJ;
        for (int i = 0; i < strArrFileGJ.size(); i++) {
            if (!strArrFileGJ.get(i).bIsSelect) {
                bGJAllSel = true;
                break;
            }
        }
        mBrowseFileView.setProJAllselText(bProJAllSel);
        mBrowseFileView.setGJAllselText(bGJAllSel);
    }

    @Override
    public void selectAllProJ(int nIsSelect, boolean bIsSelect) {
        for (int i = 0; i < m_ListProject.size(); i++) {
            m_ListProject.get(i).nIsSelect = nIsSelect;
            List<Bean_GJFileInfo> fileGJ = m_ListProject.get(i).mstrArrFileGJ;
            for (int j = 0; j < fileGJ.size(); j++) {
                fileGJ.get(j).bIsSelect = bIsSelect;
            }
        }
        mBrowseFileView.updateAdapter();
    }

    @Override
    public void selectAllGJ(int nProjectSeleteNidx, int nIsSelect, boolean bIsSelect) {
        if (nProjectSeleteNidx >= m_ListProject.size()) {
            return;
        }
        m_ListProject.get(nProjectSeleteNidx).nIsSelect = nIsSelect;
        List<Bean_GJFileInfo> strArrFileGJ = m_ListProject.get(nProjectSeleteNidx).mstrArrFileGJ;
        for (int i = 0; i < strArrFileGJ.size(); i++) {
            strArrFileGJ.get(i).bIsSelect = bIsSelect;
        }
        mBrowseFileView.updateAdapter();
    }

    @Override
    public void updateProJandGjSelectByProJClick(int nPosition) {
        if (m_ListProject.get(nPosition).nIsSelect == 1 || m_ListProject.get(nPosition).nIsSelect == 2) {
            m_ListProject.get(nPosition).nIsSelect = 0;
            for (Bean_GJFileInfo bean_GJFileInfo : m_ListProject.get(nPosition).mstrArrFileGJ) {
                bean_GJFileInfo.bIsSelect = false;
            }
        } else {
            m_ListProject.get(nPosition).nIsSelect = 2;
            for (Bean_GJFileInfo bean_GJFileInfo : m_ListProject.get(nPosition).mstrArrFileGJ) {
                bean_GJFileInfo.bIsSelect = true;
            }
        }
        updateAllSel(nPosition);
    }

    @Override
    public void updateProJandGjSelectByGJClick(int nProJMorePos, int nPosition) {
        int nTrue = 0;
        int nFalse = 0;
        if (!m_ListProject.get(nProJMorePos).mstrArrFileGJ.get(nPosition).bIsSelect) {
            m_ListProject.get(nProJMorePos).mstrArrFileGJ.get(nPosition).bIsSelect = true;
        } else {
            m_ListProject.get(nProJMorePos).mstrArrFileGJ.get(nPosition).bIsSelect = false;
        }
        for (int i = 0; i < m_ListProject.get(nProJMorePos).mstrArrFileGJ.size(); i++) {
            if (m_ListProject.get(nProJMorePos).mstrArrFileGJ.get(i).bIsSelect) {
                nTrue++;
            } else {
                nFalse++;
            }
        }
        if (nTrue == m_ListProject.get(nProJMorePos).mstrArrFileGJ.size()) {
            m_ListProject.get(nProJMorePos).nIsSelect = 2;
        }
        if (nTrue > 0 && nFalse > 0) {
            m_ListProject.get(nProJMorePos).nIsSelect = 1;
        }
        if (nFalse == m_ListProject.get(nProJMorePos).mstrArrFileGJ.size()) {
            m_ListProject.get(nProJMorePos).nIsSelect = 0;
        }
        updateAllSel(nProJMorePos);
    }


    @Override
    public void initSelect(int nProJPos, int nGjPos, boolean bIsCaoZuo) {
        for (int i = 0; i < m_ListProject.size(); i++) {
            if (i == nProJPos) {
                m_ListProject.get(i).nIsSelect = 1;
                for (int j = 0; j < m_ListProject.get(i).mstrArrFileGJ.size(); j++) {
                    if (j == nGjPos) {
                        m_ListProject.get(i).mstrArrFileGJ.get(j).bIsSelect = true;
                    } else {
                        m_ListProject.get(i).mstrArrFileGJ.get(j).bIsSelect = false;
                    }
                }
            } else {
                m_ListProject.get(i).nIsSelect = 0;
                for (int j = 0; j < m_ListProject.get(i).mstrArrFileGJ.size(); j++) {
                    m_ListProject.get(i).mstrArrFileGJ.get(j).bIsSelect = false;
                }
            }
        }
    }

    /**
     * Reads the volume root again, then asks the platform mount service, looked up as "mount", to
     * unmount only the path equal to it; a RemoteException is only printed.
     */
    public void doUnMountU() {
        m_URootPath = File_Path.getSecondaryStoragePath(mActivity)[File_Path.nUPanPathNidx];
        String[] arrStrPath = File_Path.getSecondaryStoragePath(mActivity);
        IMountService service = IMountService.Stub.asInterface(ServiceManager.getService("mount"));
        try {
            for (String path : arrStrPath) {
                if (path.equals(m_URootPath)) {
                    service.unmountVolume(path, true, false);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取可用的sdcard路径集合
     */
    public static List<String> getStoragePaths(Context cxt) {
        // StorageManager通过反射获取
        List<String> pathsList = new ArrayList<>();
        StorageManager storageManager = (StorageManager) cxt
                .getSystemService(Context.STORAGE_SERVICE);
        try {
            Method method = StorageManager.class.getDeclaredMethod("getVolumePaths");
            method.setAccessible(true);
            Object result = method.invoke(storageManager);
            if (result != null && result instanceof String[]) {
                String[] pathes = (String[]) result;
                for (String path : pathes) {
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        // 检验该路径是否可用
                        StatFs statFs = new StatFs(path);
                        long blockCount = statFs.getBlockCount();
                        long blockSize = statFs.getBlockSize();
                        // Block count times block size is the volume size, e.g. 1000 blocks of
                        // 4096 bytes give 4096000, so the path is kept.
                        if (blockCount * blockSize != 0) {
                            pathsList.add(path);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception adds the primary external storage folder, after whatever paths were
            // already added.
            e.printStackTrace();
            //如果StorageManager获取失败；默认返回 Environment.getExternalStorageDirectory()
            File externalFolder = Environment.getExternalStorageDirectory();
            if (externalFolder != null) {
                pathsList.add(externalFolder.getAbsolutePath());
            }
        }
        return pathsList;
    }


    /***
     * 功  能：关闭进度条对话框
     */
    public void dissProgressDialog() {
        if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
            m_ProgressDialog.dismiss();
        }
    }
}
