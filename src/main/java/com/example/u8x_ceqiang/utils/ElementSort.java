/*
 * Sorts file listings and lists of file-info beans for display. OrderByDate returns a directory's
 * entries newest first. The four list methods sort the given list in place by a name or time
 * field, descending when OrderType is true and ascending when it is false. They do nothing for a
 * null list. Every comparator turns a compareTo result or a time difference into -1, 0 or 1, and
 * all of them are reached through one lazily created shared instance.
 */
package com.example.u8x_ceqiang.utils;

import com.example.u8x_ceqiang.bean.Bean_GJFileInfo;
import com.example.u8x_ceqiang.bean.Bean_ProjFileInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ElementSort {
    private static ElementSort mInstance;
    private List<Bean_ProjFileInfo> ListProjects = null;

    /**
     * Creates the instance on the first call and returns the same one after that. The sort methods
     * keep no state in it between calls.
     */
    public static ElementSort getInstance(){
        if(mInstance == null){
            mInstance = new ElementSort();
        }
        return mInstance;
    }

    //列表按最近时间排序
    public File[] OrderByDate(String fliePath) {
        // listFiles returns null when the path is not a readable directory, and this method then
        // returns null, so callers must check. An empty directory gives an empty array.
        File file = new File(fliePath);
        File[] fs = file.listFiles();
        if(fs == null) return null;
        Arrays.sort(fs, new Comparator<File>() {
            public int compare(File f1, File f2) {
                // The long difference is tested by its sign instead of being cast to int, so large
                // gaps keep their sign. With f1 at 2000 ms and f2 at 1000 ms the result is -1,
                // which puts the newer f1 first.
                long diff = f1.lastModified() - f2.lastModified();
                if (diff < 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }
            // Sorting never calls a comparator's equals, so this has no effect on the order.
            public boolean equals(Object obj) {
                return true;
            }

        });
        return fs;
    }

    //列表数据按名称排序
    public void projectOrderByName(List<Bean_ProjFileInfo> ListProject, final boolean OrderType){
        // Collections.sort is stable, so entries with equal names keep their earlier order. Each
        // element needs a non-null name, because compareTo is called on it.
        if(ListProject == null) return;
        if(OrderType) {//降序
            Collections.sort(ListProject, new Comparator<Bean_ProjFileInfo>() {
                public int compare(Bean_ProjFileInfo f1, Bean_ProjFileInfo f2) {
                    // Names "A" and "B" give a negative diff, so 1 is returned and "B" sorts
                    // before "A": descending.
                    int diff = f1.mFileProjectName.compareTo(f2.mFileProjectName);
                    if (diff < 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }

                public boolean equals(Object obj) {
                    return true;
                }

            });
        }
        else{
            Collections.sort(ListProject, new Comparator<Bean_ProjFileInfo>() {
                public int compare(Bean_ProjFileInfo f1, Bean_ProjFileInfo f2) {
                    // Swapping the operands turns the result around, so "A" sorts before "B":
                    // ascending.
                    int diff = f2.mFileProjectName.compareTo(f1.mFileProjectName);
                    if (diff < 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }

                public boolean equals(Object obj) {
                    return true;
                }

            });
        }
    }

    //列表数据按时间排序
    public void projectOrderByTime(List<Bean_ProjFileInfo> ListProject, final boolean OrderType){
        // Same scheme as projectOrderByName, but on the time field compared with its own
        // compareTo. Elements need a non-null time.
        if(ListProject == null) return;

        if(OrderType) {//降序
            Collections.sort(ListProject, new Comparator<Bean_ProjFileInfo>() {
                public int compare(Bean_ProjFileInfo f1, Bean_ProjFileInfo f2) {
                    int diff = f1.mFileProjectTime.compareTo(f2.mFileProjectTime);
                    if (diff < 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }

                public boolean equals(Object obj) {
                    return true;
                }
            });
        }
        else{
            Collections.sort(ListProject, new Comparator<Bean_ProjFileInfo>() {
                public int compare(Bean_ProjFileInfo f1, Bean_ProjFileInfo f2) {
                    int diff = f2.mFileProjectTime.compareTo(f1.mFileProjectTime);
                    if (diff < 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }

                public boolean equals(Object obj) {
                    return true;
                }

            });
        }
    }

    //列表数据按名称排序
    public void componentOrderByName(List<Bean_GJFileInfo> strArrFileGJ, final boolean OrderType){
        // Same ordering rules as projectOrderByName, applied to the component beans' name field.
        // Elements need non-null names.
        if(strArrFileGJ == null) return;
        if(OrderType) {//降序
            Collections.sort(strArrFileGJ, new Comparator<Bean_GJFileInfo>() {
                public int compare(Bean_GJFileInfo f1, Bean_GJFileInfo f2) {
                    int diff = f1.mFileGJName.compareTo(f2.mFileGJName);
                    if (diff < 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }

                public boolean equals(Object obj) {
                    return true;
                }

            });
        }
        else{
            Collections.sort(strArrFileGJ, new Comparator<Bean_GJFileInfo>() {
                public int compare(Bean_GJFileInfo f1, Bean_GJFileInfo f2) {
                    int diff = f2.mFileGJName.compareTo(f1.mFileGJName);
                    if (diff < 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }

                public boolean equals(Object obj) {
                    return true;
                }

            });
        }
    }

    //列表数据按时间排序
    public void componentOrderByTime(List<Bean_GJFileInfo> strArrFileGJ, final boolean OrderType){
        // Same as componentOrderByName, but keyed on the time field.
        if(strArrFileGJ == null) return;
        if(OrderType) {//降序
            Collections.sort(strArrFileGJ, new Comparator<Bean_GJFileInfo>() {
                public int compare(Bean_GJFileInfo f1, Bean_GJFileInfo f2) {
                    int diff = f1.mFileGJTime.compareTo(f2.mFileGJTime);
                    if (diff < 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }

                public boolean equals(Object obj) {
                    return true;
                }
            });
        }
        else{
            Collections.sort(strArrFileGJ, new Comparator<Bean_GJFileInfo>() {
                public int compare(Bean_GJFileInfo f1, Bean_GJFileInfo f2) {
                    int diff = f2.mFileGJTime.compareTo(f1.mFileGJTime);
                    if (diff < 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }

                public boolean equals(Object obj) {
                    return true;
                }

            });
        }
    }
}
