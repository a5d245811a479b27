/*
 * Keeps one SQLite database, opened through myDBOpenHelper, and offers read and write helpers for
 * system parameters, registered devices, and the project and GJ tables of each software type.
 * getInstence must run first, because it stores the Context and creates the helper that every
 * other method reaches through static fields. Project and GJ methods pick their table by using
 * nSoftType as an index into the Const_Browse_Type arrays, so one method serves every type.
 * Listing projects also checks the file system: projects whose directory is gone are deleted along
 * with their GJ rows, and GJ rows are listed only when their file exists. dbReadSysPara loads or
 * seeds the parameter row and places it on the Base_App object, together with a registration
 * serial kept in shared preferences.
 */
package com.example.u8x_ceqiang.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_GJFileInfo;
import com.example.u8x_ceqiang.bean.Bean_ProjFileInfo;
import com.example.u8x_ceqiang.constant.Const_Browse_Type;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.path.File_Path;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class DBService {
    /**
     * Created once in getInstence and shared by every database method, so any of them called
     * before getInstence meets a null helper.
     */
    private static myDBOpenHelper dbOpenHelper;
    /**
     * Set from mContext's application context in dbReadSysPara and dbAddRegDevTable;
     * initDevRegistSN writes through it, so it relies on dbReadSysPara having set it first.
     */
    static Base_App AppDatPara;
    /**
     * Holds only the Context given to the first getInstence call; a Context passed on later calls
     * is not stored.
     */
    static Context mContext;
    public static DBService instence = null;

    /**
     * Double-checked locking: the first call builds the instance and the helper, and later calls
     * return that same instance without using their argument.
     */
    public static DBService getInstence(Context cContext) {
        if (instence == null) {
            synchronized (DBService.class) {
                if (instence == null) {
                    mContext = cContext;
                    instence = new DBService();
                    dbOpenHelper = new myDBOpenHelper(cContext);
                }
            }
        }
        return instence;
    }

    /**
     * Inserts a new SysPara row holding only the four string fields, leaving the other columns
     * null; on a table that has never held a row, this row gets id 1, which is the row
     * dbSaveSysPara updates.
     */
    public synchronized void dbInitSysPara(ClasSysPara sysPara) {
        SQLiteDatabase sqlitedb = dbOpenHelper.getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("strDevType", sysPara.strDevType);
        contentvalues.put("strDevNO", sysPara.strDevNO);
        contentvalues.put("strWifiName", sysPara.strWifiName);
        contentvalues.put("strUserName", sysPara.strUserName);

        synchronized (DBService.class) {
            sqlitedb.insert("SysPara", null, contentvalues);
        }
    }

    /**
     * Changes only the row with id 1; if that row is missing, nothing is updated and the returned
     * count is ignored.
     */
    public synchronized void dbSaveSysPara(ClasSysPara sysPara) {
        SQLiteDatabase sqlitedb = dbOpenHelper.getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("strDevType", sysPara.strDevType);
        contentvalues.put("strDevNO", sysPara.strDevNO);
        contentvalues.put("strWifiName", sysPara.strWifiName);
        contentvalues.put("strUserName", sysPara.strUserName);

        synchronized (DBService.class) {
            sqlitedb.update("SysPara", contentvalues, "id = 1", null);
        }
    }

    /**
     * Only the first row is read because the loop breaks at once; with no rows, defaults are
     * written so that later reads find one.
     */
    public void dbReadSysPara() {
        Cursor cursor;
        ClasSysPara syspar = new ClasSysPara();
        boolean bFlag = false;
        SQLiteDatabase sqlitedb = dbOpenHelper.getReadableDatabase();
        String sql = "select * from SysPara";
        cursor = sqlitedb.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            syspar.strDevType = cursor.getString(cursor.getColumnIndex("strDevType"));
            syspar.strDevNO = cursor.getString(cursor.getColumnIndex("strDevNO"));
            syspar.strWifiName = cursor.getString(cursor.getColumnIndex("strWifiName"));
            syspar.strUserName = cursor.getString(cursor.getColumnIndex("strUserName"));

            bFlag = true;
            break;
        }
        cursor.close();

        // The defaults go through dbInitSysPara so that the next start reads them back from the
        // table instead of seeding them again.
        if (bFlag == false) { //无数据，需初始化数据
            syspar.strDevType = "HC-DT51";
            syspar.strDevNO = "";
            syspar.strWifiName = "DT51_0002";
            syspar.strUserName = "";

            dbInitSysPara(syspar);
        }

        // Must come before initDevRegistSN, which writes into AppDatPara.sysPara.
        AppDatPara = (Base_App) mContext.getApplicationContext();
        AppDatPara.sysPara = syspar;

        //读取/生成 注册设备号
        if(AppDatPara.m_CQSharedPreUtil.getObject("strDevRegistSN") == null){
            // A serial is generated only when shared preferences hold none, and is then saved
            // there, so every later start reuses the same value.
            initDevRegistSN();
            AppDatPara.m_CQSharedPreUtil.setObject("strDevRegistSN", AppDatPara.sysPara.strDevRegistSN);
        }else{
            AppDatPara.sysPara.strDevRegistSN = (String) AppDatPara.m_CQSharedPreUtil.getObject("strDevRegistSN");
        }
    }

    //生成注册设备号
    public void initDevRegistSN() {
        // The pattern gives 15 digits; dropping the last millisecond digit leaves 14, and the
        // "190" prefix makes a 17-character serial at tenth-of-a-second resolution.
        String str = new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date());
        str = str.substring(0, str.length()-1);

        AppDatPara.sysPara.strDevRegistSN = "190"+str;
    }

    /**
     * Removes every row whose strDevSN matches; when nothing matches, no rows change.
     */
    public void dbDeleteRegDevTable(String strDevSN) {
        SQLiteDatabase sqlitedb = dbOpenHelper.getWritableDatabase();
        String sql = "delete from RegDevTable where strDevSN=?";
        sqlitedb.execSQL(sql, new Object[]{strDevSN});
    }

    /**
     * Nothing checks for an existing serial, so repeated calls add duplicate rows; strBeiZhu
     * always gets the same fixed text.
     */
    public synchronized void dbAddRegDevTable(String strDevSN, String strUserName) {
        SQLiteDatabase sqlitedb = dbOpenHelper.getWritableDatabase();
        AppDatPara = (Base_App) mContext.getApplicationContext();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("strDevSN", strDevSN);
        contentvalues.put("strUserName", strUserName);
        contentvalues.put("strBeiZhu", "beizhu");

        synchronized (DBService.class) {
            sqlitedb.insert("RegDevTable", null, contentvalues);
        }
    }

    /**
     * Returns a flat list with two entries per row: index 2k holds row k's serial and 2k+1 its
     * user name, so the size is twice the row count.
     */
    public synchronized List<String> dbReadRegDevTable() {
        Cursor cursor;
        List<String> strlist = new ArrayList<>();

        SQLiteDatabase sqlitedb = dbOpenHelper.getReadableDatabase();
        String sql = "select * from RegDevTable ";
        cursor = sqlitedb.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            strlist.add(cursor.getString(cursor.getColumnIndex("strDevSN")));
            strlist.add(cursor.getString(cursor.getColumnIndex("strUserName")));
        }
        cursor.close();

        return strlist;
    }

    /**
     * Returns the package's versionName, or null if the lookup throws.
     */
    public String getVersion() {
        String version =null;

        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /******************************** 工程信息表操作函数 ***************************************/
    /* 根据工程名称，查询工程信息 是否存在 */
    public boolean queryProJId(String strProJName, int nSoftType)
    {
        // The table name is joined into the SQL from DB_PROJ_TYPE[nSoftType]; only the presence of
        // a matching row counts, so the ORDER BY has no effect on the result.
        SQLiteDatabase sqlitedb = dbOpenHelper.getReadableDatabase();

        Cursor cursor = sqlitedb.rawQuery("SELECT nProJId FROM "+ Const_Browse_Type.DB_PROJ_TYPE[nSoftType] +
                " where strProJName = ? order by strProJCreateTime DESC", new String[]{strProJName});
        boolean bExist = cursor.moveToNext();
        cursor.close();

        return bExist;
    }

    /* 添加工程信息到工程表 */
    public synchronized void insertProJ (String strProJName, int nSoftType) {
        // Does not check for an existing name, so queryProJId is the shown way to avoid
        // duplicates; the zero-padded fixed-width time text sorts in time order, which the DESC
        // sorts rely on.
        SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put ("strProJName", strProJName);
        contentvalues.put ("strProJCreateTime",
                (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")).format(new Date()));

        synchronized (DBService.class) {
            sqliteDb.insert(Const_Browse_Type.DB_PROJ_TYPE[nSoftType], null, contentvalues);
        }
    }

    /* 删除工程信息 */
    public void deleteProJ(String strProJName, int nSoftType) {
        //删除某个工程
        SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
        // Removes every project row with that name within one transaction.
        sqliteDb.beginTransaction();
        sqliteDb.delete(Const_Browse_Type.DB_PROJ_TYPE[nSoftType] , "strProJName = ?", new String[]{strProJName});
        sqliteDb.setTransactionSuccessful();
        sqliteDb.endTransaction();
        sqliteDb.close();
    }

    /* 查询数据库，获取工程信息列表 */
    public List<Bean_ProjFileInfo> queryProJList(Context mcontext, List<Bean_ProjFileInfo> listProject, int nSoftType) {
        Cursor cursor;
        // A null list returns null without touching the database; otherwise the given list is
        // cleared, refilled and returned as the same object.
        if(listProject == null)
            return null;

        listProject.clear();

        SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
        String sql = "select * from " + Const_Browse_Type.DB_PROJ_TYPE[nSoftType] + " order by strProJCreateTime DESC";
        List<String> listDelProJ = new ArrayList<>();
        cursor = sqliteDb.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Bean_ProjFileInfo bean_ProjFileInfo = new Bean_ProjFileInfo();
            bean_ProjFileInfo.mFileProjectName = cursor.getString(cursor.getColumnIndex("strProJName"));
            bean_ProjFileInfo.mFileProjectTime = cursor.getString(cursor.getColumnIndex("strProJCreateTime"));
            // The directory is the app file root, then SAVE_FILE_PATH[nSoftType], then the project
            // name, joined by File.separator.
            bean_ProjFileInfo.mFileProjectDir = File_Path.getFileSysPath(mcontext) + File.separator + Const_Browse_Type.SAVE_FILE_PATH[nSoftType] + File.separator + bean_ProjFileInfo.mFileProjectName;
            bean_ProjFileInfo.nIsSelect = 0; // 默认不选中
            File dir = new File(bean_ProjFileInfo.mFileProjectDir);
            if(dir.exists()) {

                //若工程文件加存在文件，才加入；否则，删除数据库相关，保证工程有文件
                listProject.add(bean_ProjFileInfo);

                // 根据File列表，获取gj数据库数据
                queryGJList(listProject.get(listProject.size()-1).mstrArrFileGJ, listProject.get(listProject.size()-1).mFileProjectName, bean_ProjFileInfo.mFileProjectDir, nSoftType);
                // The count covers only GJ rows whose files exist, because queryGJList skips the
                // others.
                listProject.get(listProject.size()-1).mFileProjectNum = listProject.get(listProject.size()-1).mstrArrFileGJ.size();
            }else{
                listDelProJ.add(bean_ProjFileInfo.mFileProjectName);
            }
        }
        cursor.close();

        // Deletions wait until the cursor is closed, so the table is not changed while its rows
        // are still being read.
        for (String strDelProJ : listDelProJ) {
            // The project row and all of its GJ rows in that type's GJ table are removed.
            deleteProJ(strDelProJ, nSoftType);
            deleteAllGJByProJ(strDelProJ, nSoftType);
        }

        return listProject;
    }

    /******************************** 管件信息表操作函数 ***************************************/
    /* 根据工程名称和管件名称，查询管件信息 是否存在 */
    public boolean queryGJId(String strProJName, String strGJName, int nSoftType)
    {
        SQLiteDatabase sqlitedb = dbOpenHelper.getReadableDatabase();

        // A match needs both the project name and the GJ name.
        Cursor cursor = sqlitedb.rawQuery("SELECT nGJId FROM "+ Const_Browse_Type.DB_GJ_TYPE [nSoftType] +
                " where strProJName = ? and strGJName = ?", new String[]{strProJName, strGJName});
        boolean bExist = cursor.moveToNext();
        cursor.close();

        return bExist;
    }

    /* 添加管件信息到管件表 */
    public synchronized void insertGJ (String strProJName, String strGJName, int nRecordNum, int nSoftType) {
        // Like insertProJ, this adds a row without checking for duplicates; nGJUpLoadStatus starts
        // at 0.
        SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put ("strProJName", strProJName);
        contentvalues.put ("strGJName", strGJName);
        contentvalues.put ("nRecordNum", nRecordNum);
        contentvalues.put ("strGJUpdateTime", (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")).format(new Date()));
        contentvalues.put ("nGJUpLoadStatus", 0);

        synchronized (DBService.class) {
            sqliteDb.insert(Const_Browse_Type.DB_GJ_TYPE[nSoftType], null, contentvalues);
        }
    }

    /* 根据工程名称和管件名称， 修改管件信息 */
    public long updateGJ (String strProJName, String strGJName, int nRecordNum, int nSoftType) {
        SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("nRecordNum", nRecordNum);
        contentvalues.put ("strGJUpdateTime",
                (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")).format(new Date()));
        contentvalues.put ("nGJUpLoadStatus", 0);
        // The ""+ turns a null name into the text "null", which then matches only rows that hold
        // that literal text; the return value is the number of changed rows, and nGJUpLoadStatus
        // is reset to 0, the value insertGJ starts with.
        long update = sqliteDb.update(Const_Browse_Type.DB_GJ_TYPE[nSoftType], contentvalues, "strProJName = ? and strGJName = ?",
                new String[]{""+strProJName, ""+strGJName});
        sqliteDb.close();
        return update;
    }

    /* 根据工程名称和管件名称， 修改管件上传状态 */
    public long updateGJStatus (String strProJName, String strGJName, int nGJUpLoadStatus, int nSoftType) {
        SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put ("nGJUpLoadStatus", nGJUpLoadStatus);
        // Changes only nGJUpLoadStatus and returns the number of matching rows, which is 0 when
        // the pair is not found.
        long update = sqliteDb.update(Const_Browse_Type.DB_GJ_TYPE[nSoftType], contentvalues, "strProJName = ? and strGJName = ?",
                new String[]{""+strProJName, ""+strGJName});
        sqliteDb.close();
        return update;
    }

    /* 删除管件信息 */
    public void deleteSingleGJ(String strProJName, String strGJName, int nSoftType) {
        SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
        sqliteDb.beginTransaction();
        // Removes every row matching both names within one transaction.
        sqliteDb.delete(Const_Browse_Type.DB_GJ_TYPE [nSoftType], "strProJName = ? and strGJName = ?", new String[]{strProJName, strGJName});
        sqliteDb.setTransactionSuccessful();
        sqliteDb.endTransaction();
        sqliteDb.close();
    }

    /* 删除某工程的所有GJ */
    public void deleteAllGJ(String strProJName, List<Bean_GJFileInfo> strArrFileGJ, int nSoftType) {
        SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
        sqliteDb.beginTransaction();
        // Issues one delete per listed name inside a single transaction; project rows not in the
        // list stay, and an empty list deletes nothing, unlike deleteAllGJByProJ, which clears the
        // whole project.
        for(int i=0; i<strArrFileGJ.size(); i++)
        {
            sqliteDb.delete(Const_Browse_Type.DB_GJ_TYPE [nSoftType], "strProJName = ? and strGJName = ?",
                    new String[]{strProJName, strArrFileGJ.get(i).mFileGJName});
        }
        sqliteDb.setTransactionSuccessful();
        sqliteDb.endTransaction();
        sqliteDb.close();
    }

    /*根据工程删除管件数据*/
    public void deleteAllGJByProJ(String strProJName, int nSoftType) {
        SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
        sqliteDb.beginTransaction();
        // Removes every GJ row of the project in that type's table, whatever its name.
        sqliteDb.delete(Const_Browse_Type.DB_GJ_TYPE [nSoftType], "strProJName = ?", new String[]{strProJName});
        sqliteDb.setTransactionSuccessful();
        sqliteDb.endTransaction();
        sqliteDb.close();
    }

    /* 查询管件信息 */
    public void queryGJList(List<Bean_GJFileInfo> listGJ, String strProJName, String strProJPath, int nSoftType) {
        // A null list returns at once; otherwise the list is cleared before it is refilled, newest
        // first.
        if(listGJ == null)
        {
            return;
        }

        listGJ.clear();

        SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
        Cursor cursor = sqliteDb.rawQuery("SELECT * FROM "+ Const_Browse_Type.DB_GJ_TYPE[nSoftType] +" WHERE strProJName = ? order by strGJUpdateTime DESC", new String[]{""+strProJName});
        while (cursor.moveToNext())
        {
            Bean_GJFileInfo bean_GJFileInfo = new Bean_GJFileInfo();
            //类型0的管件表字段与其他类型不同
            if (nSoftType == 0){
                // Type 0 reads nGuanNum and fPileLenth, spelled as in the schema, and leaves
                // mGJRecordNum unset; the other types read nRecordNum instead.
                bean_GJFileInfo.mnGuanNum = cursor.getInt(cursor.getColumnIndex("nGuanNum"));
                // The length column holds a float value.
                bean_GJFileInfo.mfPileLength = cursor.getFloat(cursor.getColumnIndex("fPileLenth"));
            }else{
                bean_GJFileInfo.mGJRecordNum = cursor.getInt(cursor.getColumnIndex("nRecordNum"));
            }
            bean_GJFileInfo.mFileGJName = cursor.getString(cursor.getColumnIndex("strGJName"));
            bean_GJFileInfo.mFileGJTime = cursor.getString(cursor.getColumnIndex("strGJUpdateTime"));
            bean_GJFileInfo.bIsUpload   = cursor.getInt(cursor.getColumnIndex("nGJUpLoadStatus"));
            // FILE_TYPE[nSoftType] is appended straight after the name, with no separator.
            bean_GJFileInfo.mFileGJDir  = strProJPath + File.separator + bean_GJFileInfo.mFileGJName + Const_Browse_Type.FILE_TYPE[nSoftType];
            bean_GJFileInfo.bIsSelect = false;
            File dir = new File(bean_GJFileInfo.mFileGJDir);
            // Rows with a missing file are skipped but, unlike missing projects in queryProJList,
            // are not deleted.
            if(dir.exists()) {
                //若管件文件存在，才加入
                listGJ.add(bean_GJFileInfo);
            }
        }
        cursor.close();
    }

}
