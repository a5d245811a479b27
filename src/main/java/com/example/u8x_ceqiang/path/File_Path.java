/*
 * Builds and caches the storage paths the app uses: the record root and save folder on a chosen
 * external volume, plus the database and log folders on the first volume. Volume paths come from
 * StorageManager's getVolumePaths, called through reflection. InitPath chooses which entry is the
 * record volume from the instrument type and API level, and stores that choice in nSDPathNidx.
 * InitPath should run first; the getters, size checks and existence checks read the volume list
 * again with that index and overwrite the shared static path fields as a side effect.
 * checkFileExist joins the save folder, a project folder and a pile file name with the .US9
 * suffix.
 */
package com.example.u8x_ceqiang.path;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.utils.FileUtil;
import com.example.u8x_ceqiang.utils.Utl_YiQiType;

import java.io.File;
import java.lang.reflect.Method;

public class File_Path {
    public static final int DB_SOFT_TYPE = 1;
    /**
     * Index into the getVolumePaths array of the volume that holds records; it is 0 until InitPath
     * changes it, and every later lookup reads it.
     */
    private static int nSDPathNidx = 0;
    /**
     * InitPath sets this to 3 or 1 together with nSDPathNidx, but this class never reads it.
     */
    public static int nUPanPathNidx; //u盘
    public static String ExtSD_PATH = "";
    public static String FILE_SYS_PATH = ""; //原始记录的路径
    public static String FILE_SAVE_PATH = "";
    /**
     * checkFileExist uses this upper-case suffix; FILE_SAVE_TYPE2 holds the lower-case spelling.
     */
    public static String FILE_SAVE_TYPE = ".US9"; //  记录文件后缀名
    public static String FILE_SAVE_TYPE2 = ".us9"; //  记录文件后缀名
    /**
     * These four fields are set at class load while ExtSD_PATH is still empty, so they start
     * rooted at "/HC-U9" until InitPath rebuilds them from the volume list.
     */
    public static String DB_SYS_PATH = ExtSD_PATH + "/HC-U9";
    public static String DB_PATH = DB_SYS_PATH + "/DB";
    public static String DB_PATH_NAME = DB_PATH + "/User.db";
    public static String LOG_PATH = DB_SYS_PATH + "/Log";
    /**
     * Chooses the record volume, derives every path field, waits for external storage to be
     * mounted, then creates the record, save, DaiBiaoZhi, database root and DB folders. The Log
     * folder is not created here. For an instrument type in neither list, ExtSD_PATH and both
     * indexes keep their previous values.
     */
    public static void InitPath(Context ctx)
    {
        int nOSVer = Build.VERSION.SDK_INT;// 获取API版本号
        if (Utl_YiQiType.getYiQiType().equals("U96") || Utl_YiQiType.getYiQiType().equals("U93") ||
                Utl_YiQiType.getYiQiType().equals("U96S")) {
            // On these three types below API 20, the record volume is entry 1 and the second index
            // is 3; otherwise they are entries 0 and 1.
            if (nOSVer < 20) {
                ExtSD_PATH = getSecondaryStoragePath(ctx)[1];
                nSDPathNidx = 1;
                nUPanPathNidx = 3;
            } else {
                ExtSD_PATH = getSecondaryStoragePath(ctx)[0];
                nSDPathNidx = 0;
                nUPanPathNidx = 1;
            }
        }
        if (Utl_YiQiType.getYiQiType().equals("U92") || Utl_YiQiType.getYiQiType().equals("U81") ||
                Utl_YiQiType.getYiQiType().equals("U82") ||Utl_YiQiType.getYiQiType().equals("F800") ||
                Utl_YiQiType.getYiQiType().equals("U91")||Utl_YiQiType.getYiQiType().equals("F900")) {
            ExtSD_PATH = getSecondaryStoragePath(ctx)[0];
            nSDPathNidx = 0;
            nUPanPathNidx = 1;
        }
        FILE_SYS_PATH = ExtSD_PATH + "/HC-U9";
        FILE_SAVE_PATH = FILE_SYS_PATH + File.separator + "测强数据";
        // The database and log always live on the first volume, whatever nSDPathNidx is.
        DB_SYS_PATH = getSecondaryStoragePath(ctx)[0] + "/HC-U9";
        DB_PATH = DB_SYS_PATH + "/DB";
        DB_PATH_NAME = DB_PATH + "/User.db";
        LOG_PATH = DB_SYS_PATH + "/Log";
        // 等待外部存储挂载，被中断时不再等待
        while (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
        try {
            // Polls every 500 ms, so the calling thread blocks for as long as storage stays
            // unmounted.
            Thread.sleep(500);
        } catch (InterruptedException e) {

            e.printStackTrace();

            break;
        }
    }
    File fileZero = new File(FILE_SYS_PATH);
        // mkdirs also creates any missing parent folders.
        if (!fileZero.exists()) {
        fileZero.mkdirs();
    }
    File fileS = new File(FILE_SAVE_PATH);
        if (!fileS.exists())
    {
        fileS.mkdirs();
    }
    File fileSDaibiaozhi = new File(FILE_SAVE_PATH + "/DaiBiaoZhi");
        if (!fileSDaibiaozhi.exists())
    {
        fileSDaibiaozhi.mkdirs();
    }


    File fileDBZZ = new File(DB_SYS_PATH);
        if (!fileDBZZ.exists()) {
        fileDBZZ.mkdirs();
    }
    File fileDB = new File(DB_PATH);
        if (!fileDB.exists()) {
        fileDB.mkdirs();
    }
}

    /**
     * Reads the volume list again with the saved index, rebuilds FILE_SYS_PATH and returns it. On
     * API 20 neither branch runs and the previous ExtSD_PATH is reused.
     */
    public static String getFileSysPath(Context ctx) {
        int nOSVer = Build.VERSION.SDK_INT;// 获取API版本号
        if(nOSVer >= 21) {
            ExtSD_PATH = getSecondaryStoragePath(ctx)[nSDPathNidx];
        } else if (nOSVer <= 19) {
            ExtSD_PATH = getSecondaryStoragePath(ctx)[nSDPathNidx];
        }
        FILE_SYS_PATH = ExtSD_PATH + "/HC-U9";
        return FILE_SYS_PATH;
    }

    /**
     * Does the same refresh as getFileSysPath, then appends the 测强数据 folder to give the save path.
     */
    public static String getFileSavePath(Context ctx) {
        int nOSVer = Build.VERSION.SDK_INT;// 获取API版本号
        if (nOSVer >= 21) {
            ExtSD_PATH = getSecondaryStoragePath(ctx)[nSDPathNidx];
        } else if (nOSVer <= 19) {
            ExtSD_PATH = getSecondaryStoragePath(ctx)[nSDPathNidx];
        }
        FILE_SYS_PATH = ExtSD_PATH + "/HC-U9";
        FILE_SAVE_PATH = FILE_SYS_PATH + File.separator + "测强数据";

        return FILE_SAVE_PATH;
    }

    /**
     * getVolumePaths is reached through reflection. Any exception, such as a missing method, an
     * access error or a failed cast, is swallowed and null is returned.
     */
    public static String[] getSecondaryStoragePath(Context context) {
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            final Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
            String[] paths = (String[]) getVolumePathsMethod.invoke(sm);
            return paths;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the record volume's total capacity in MiB, or -1 when its path does not exist.
     */
    public static long getTotalSize(Context ctx) { //获取外部存储卡总容量大小
        int nOSVer = Build.VERSION.SDK_INT;// 获取API版本号
        if(nOSVer >= 21) {
            ExtSD_PATH = getSecondaryStoragePath(ctx)[nSDPathNidx];
        } else if (nOSVer <= 19) {
            ExtSD_PATH = getSecondaryStoragePath(ctx)[nSDPathNidx];
        }
        File sPath = new File(ExtSD_PATH);
        if (sPath.exists()) {
            StatFs sf = new StatFs(sPath.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long Total_SIZE;
            long busyCount = blockCount;
            // Example: 4096-byte blocks × 262144 blocks = 1073741824 bytes, and dividing by 1024
            // twice gives 1024.
            Total_SIZE = (blockSize * busyCount) / 1024 / 1024;
            return Total_SIZE;
        } else {
            return -1;
        }

    }

    /**
     * Uses whatever ExtSD_PATH was last set, without reading the volume list again. Returns the
     * free space available to the app in MiB, or 0 when the path is missing.
     */
    public static long getAvailableSize(Context ctx) { //获取外部存储卡可用容量大小

        File sPath = new File(ExtSD_PATH);
        if (sPath.exists()) {
            StatFs sf = new StatFs(sPath.getPath());
            long blockSize = sf.getBlockSize();
            long blockavailable = sf.getAvailableBlocks();
            long AvailableSize = 0;
            AvailableSize = (blockavailable * blockSize) / 1024 / 1024;
            return AvailableSize;
        } else {
            return 0;
        }

    }

    /**
     * Both helpers run the same check, so the API split only decides which one is called.
     */
    public static boolean checkSDExist(Context context) {
        int nOSVer = Build.VERSION.SDK_INT;// 获取API版本号
        boolean flag = false;
        if (nOSVer >= 21) {
            flag = checkSDExist5_0(context); // 5.0 以上
        } else {
            flag = checkSDExist4_0(context); // 安卓4.0
        }

        return flag;
    }

    /**
     * Refreshes ExtSD_PATH from the volume list and returns true only when that folder exists and
     * FileUtil.canWrite accepts it.
     */
    public static boolean checkSDExist4_0(Context ctx)
    {
        boolean flag = false;
        ExtSD_PATH = getSecondaryStoragePath(ctx)[nSDPathNidx];
        File file = new File(ExtSD_PATH);
        if (file.exists())
        {
            flag = FileUtil.canWrite(file);
            return flag;
        }
        return flag;

    }

    /**
     * Same check as checkSDExist4_0.
     */
    public static boolean checkSDExist5_0(Context ctx)
    {
        boolean flag = false;
        ExtSD_PATH = getSecondaryStoragePath(ctx)[nSDPathNidx];
        File file = new File(ExtSD_PATH);
        if (file.exists())
        {
            flag = FileUtil.canWrite(file);
            return flag;
        }
        return flag;

    }

    /**
     * Returns true only for a record file that exists and is non-empty. For example, project "P1"
     * and pile "3" give <save path>/P1/3.US9. Calling it also refreshes the static save path
     * fields.
     */
    public static boolean checkFileExist(String m_strProjName, String m_strPileNo)
    {
        String fileName;
        boolean flag = false;
        fileName = File_Path.getFileSavePath(Base_App.getInstance()) + File.separator + m_strProjName + File.separator + m_strPileNo
                + File_Path.FILE_SAVE_TYPE;

        File fileOpen = new File(fileName);
        if (fileOpen.exists() && fileOpen.length() > 0)
        {
            flag = true;
        }
        return flag;
    }
}
