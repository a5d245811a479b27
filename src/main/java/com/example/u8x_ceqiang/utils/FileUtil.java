/*
 * File helpers that append record segments to local files, size and copy the selected files to a
 * local path or through a DocumentFile tree on a USB drive, delete files there or locally, and
 * read or write UTF-8 text. Copy progress lives in the shared mLfileSize counter. The caller
 * zeroes it, then copyFile and tiaoGuoFileSize add to it and post the running total to a Handler
 * as message what 0, with -1 marking a failed copy. One instance is created on first use and
 * shared.
 */
package com.example.u8x_ceqiang.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.documentfile.provider.DocumentFile;

import com.example.u8x_ceqiang.bean.Bean_GJFileInfo;
import com.example.u8x_ceqiang.bean.Bean_ProjFileInfo;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 文件读写、复制到 U 盘、删除
 */
public class FileUtil {

    private static FileUtil mInstance = null;

    /**
     * 本次复制到 U 盘已完成（含跳过）的字节数，复制前由调用者清零
     */
    public long mLfileSize = 0;

    public static FileUtil getInstance() {
        if (mInstance == null) {
            mInstance = new FileUtil();
        }
        return mInstance;
    }

    /**
     * 从流中读满 n 个字节；流提前结束时抛 EOFException
     */
    public static byte[] readFile(InputStream in, int n) throws IOException {
        byte[] data = new byte[n];
        int nRead = 0;
        // read may return fewer bytes than asked, so the loop continues until n bytes are filled.
        // A -1 before that throws, so asking for 8 bytes from a 5-byte stream fails with "got 5".
        while (nRead < n) {
            int len = in.read(data, nRead, n - nRead);
            if (len < 0) {
                throw new EOFException("need " + n + " bytes, got " + nRead);
            }
            nRead += len;
        }
        return data;
    }

    /**
     * 目录是否真能写入：建一个临时文件再删掉
     */
    public static boolean canWrite(File file) {
        try {
            // Creating and deleting a real file tests writability directly, and any IOException
            // counts as not writable.
            File test = File.createTempFile("test", ".tmp", file);
            test.delete();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 把各段字节依次追加到 strDir/strName 末尾（目录不存在时创建）。
     * 一个记录文件由工程头、构件头、各测点数据多次调用依次写成。
     */
    public void SaveFile(Context context, ArrayList<byte[]> dataList, String strDir, String strName) {
        File dir = new File(strDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // The true flag opens in append mode, so repeated calls build one file segment by
            // segment, and a call for an existing name adds to it rather than replacing it.
            out = new FileOutputStream(new File(dir, strName), true);
            for (byte[] data : dataList) {
                out.write(data);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 选中工程里选中构件文件的总字节数
     */
    public long GetFileSize(List<Bean_ProjFileInfo> projList) {
        long lSize = 0;
        for (Bean_ProjFileInfo proj : projList) {
            // A project with nIsSelect zero or below is skipped entirely, whatever its components'
            // own selections.
            if (proj.nIsSelect <= 0) {
                continue;
            }
            for (Bean_GJFileInfo gj : proj.mstrArrFileGJ) {
                if (gj.bIsSelect) {
                    // File.length gives 0 for a missing file, so a missing file adds nothing to
                    // the total.
                    lSize += new File(gj.mFileGJDir).length();
                }
            }
        }
        return lSize;
    }

    public boolean fileIsExists(File file) {
        return file.exists();
    }

    public boolean FileExist(String strPath) {
        return new File(strPath).exists();
    }

    /**
     * 跳过一个文件：它的大小仍计入进度
     */
    public void tiaoGuoFileSize(File sourceFile, Handler handler) {
        // A skipped file still advances the counter, so the running total keeps pace with
        // GetFileSize's sum over the same files.
        mLfileSize += sourceFile.length();
        sendProgress(handler, mLfileSize);
    }

    /**
     * 把 sourceFile 复制为 targetFile。upanFile（U 盘根目录树）不为空时经 DocumentFile 写入
     * 根目录/类型目录/strProjName/文件名，否则直接写 targetFile。
     * 每写一块向 handler 发 what=0、obj=累计字节数(Long)；失败时发 -1。
     */
    public void copyFile(File sourceFile, File targetFile, Handler handler, DocumentFile upanFile,
                         String strProjName, Activity activity) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(sourceFile);
            if (upanFile != null) {
                // The USB location is rebuilt from the name of targetFile's grandparent folder and
                // from strProjName; only the file name of targetFile itself is reused.
                DocumentFile projDir = findProjDir(upanFile, targetFile, strProjName);
                DocumentFile target = projDir.createFile("application/octet-stream", targetFile.getName());
                out = activity.getContentResolver().openOutputStream(target.getUri());
            } else {
                out = new FileOutputStream(targetFile);
            }
            byte[] buf = new byte[8192];
            int len;
            // Progress is posted after every block of up to 8192 bytes. A 20000-byte file posts
            // three times, adding 8192, 8192 and 3616 to the earlier total.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
                mLfileSize += len;
                sendProgress(handler, mLfileSize);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // -1 is sent as a Long in the same what-0 message, so the receiver tells failure from
            // a byte count by its sign.
            sendProgress(handler, -1L);
        } finally {
            // Both streams are closed whether the copy succeeded or failed.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 删除 U 盘上的 targetFile（是目录时连同其中全部文件）
     */
    public void deleteAllFilesOfDir(File targetFile, DocumentFile upanFile, String strProjName) {
        // On the USB tree, only the named entry inside the type/project folder is deleted through
        // DocumentFile. Nothing happens if either folder or the entry is absent.
        if (upanFile != null) {
            DocumentFile projDir = findProjDir(upanFile, targetFile, strProjName);
            if (projDir != null) {
                DocumentFile target = projDir.findFile(targetFile.getName());
                if (target != null) {
                    target.delete();
                }
            }
        } else {
            deleteRecursive(targetFile);
        }
    }

    /**
     * 删除本机存储上的文件或目录（连同其中全部文件）
     */
    public void deleteSDAllFilesOfDir(Context context, File file) {
        deleteRecursive(file);
    }

    public String readFileToString(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            // A read failure returns "", the same result as an empty file.
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 把文字（首波实验数据 JSON）按 UTF-8 写入 file，覆盖原内容
     */
    public void SaveFileTest(String strData, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(strData.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 目录下的文件按名称升序；目录不存在时返回 null
     */
    public File[] orderByName(String strDir) {
        File[] files = new File(strDir).listFiles();
        if (files == null) {
            return null;
        }
        // Plain String comparison is case-sensitive and goes by character code, so "B" sorts
        // before "a" and "f10" before "f2".
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return f1.getName().compareTo(f2.getName());
            }
        });
        return files;
    }

    // U 盘根目录树下 类型目录/工程目录（类型目录即 targetFile 上两级目录的名称）
    private DocumentFile findProjDir(DocumentFile upanFile, File targetFile, String strProjName) {
        // For a target such as .../Type/Proj/file, the grandparent name "Type" picks the type
        // folder, while strProjName, not the parent's name, picks the project folder.
        DocumentFile typeDir = upanFile.findFile(targetFile.getParentFile().getParentFile().getName());
        if (typeDir == null) {
            return null;
        }
        return typeDir.findFile(strProjName);
    }

    private void deleteRecursive(File file) {
        // Children are removed first because File.delete does not remove a non-empty directory.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        file.delete();
    }

    private void sendProgress(Handler handler, long lSize) {
        // obtainMessage takes a Message from the pool; obj carries the byte count as a Long.
        Message msg = handler.obtainMessage(0, Long.valueOf(lSize));
        handler.sendMessage(msg);
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                // A close error is only logged, so a failure closing one stream does not prevent
                // closing the other.
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
