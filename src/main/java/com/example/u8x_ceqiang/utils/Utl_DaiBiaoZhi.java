/*
 * Stores and lists representative-value groups as JSON files through Gson, using FileUtil for text
 * I/O. Saving stamps the name from the current project and component plus the current time, then
 * writes the file. Listing filters the folder by extension and parses each file. The existence
 * check rebuilds the same file name, so all three depend on the shared project and component state
 * being current.
 */
package com.example.u8x_ceqiang.utils;

import com.example.u8x_ceqiang.bean.Bean_DaiBiaoZhi;
import com.example.u8x_ceqiang.data.ProjInfoStr;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.path.File_Path;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 代表值（平测 / 对测声速采集结果）的保存与读取。
 * 每组存为 JSON：File_Path.FILE_SAVE_PATH/DaiBiaoZhi/名称 + ".pJson"（type 1 平测）或 ".dJson"（其他，对测），
 * 文件名与组内 name 相同（Dlg_DaiBiaoZhiFile 按 name 删除）。
 * 名称取当前 工程名_构件名，同一构件再次保存即覆盖。
 */
public class Utl_DaiBiaoZhi {

    private static String getDir() {
        return File_Path.FILE_SAVE_PATH + "/DaiBiaoZhi";
    }

    private static String getEndName(int type) {
        return type == 1 ? ".pJson" : ".dJson";
    }

    private static String getCurName() {
        // Project "P1" and component "3" give "P1_3", which is stored as "P1_3.pJson" for type 1.
        return ProjInfoStr.getInstance().getValProjName() + "_" + TsHeadSt.getInstance().getValPileNo();
    }

    /**
     * 该类型已保存的全部代表值，按文件名排序；目录不存在时为空列表
     */
    public static List<Bean_DaiBiaoZhi> getDaiBiaoZhiList(int type) {
        List<Bean_DaiBiaoZhi> list = new ArrayList<Bean_DaiBiaoZhi>();
        File[] files = new File(getDir()).listFiles();
        if (files == null) {
            return list;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return f1.getName().compareTo(f2.getName());
            }
        });
        Gson gson = new Gson();
        for (File file : files) {
            // Only plain files with the type's extension are read, and any type other than 1 reads
            // .dJson files.
            if (!file.isFile() || !file.getName().endsWith(getEndName(type))) {
                continue;
            }
            try {
                Bean_DaiBiaoZhi bean = gson.fromJson(FileUtil.getInstance().readFileToString(file), Bean_DaiBiaoZhi.class);
                // Gson returns null for empty text, which is what readFileToString gives on
                // failure, so such files are skipped.
                if (bean != null) {
                    list.add(bean);
                }
            } catch (JsonSyntaxException e) {
                // 损坏的文件不列出
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 以当前 工程名_构件名 为名称、当前时间为时间保存（已有同名文件则覆盖）
     */
    public static void saveDaiBiaoZhi(Bean_DaiBiaoZhi bean, int type) {
        bean.setName(getCurName());
        // Local time to the second; the formatter is created on each call.
        bean.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        File dir = new File(getDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileUtil.getInstance().SaveFileTest(new Gson().toJson(bean), new File(dir, bean.getName() + getEndName(type)));
    }

    /**
     * 当前构件的该类型代表值是否已保存
     */
    public static boolean isDaiBiaoExit(int type) {
        return new File(getDir(), getCurName() + getEndName(type)).exists();
    }
}
