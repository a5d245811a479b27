/*
 * Sorts record or project lists in place by their time string, with a boolean choosing the
 * direction. Each method returns at once on a null list; otherwise it hands Collections.sort a
 * comparator that compares the time fields as plain strings.
 */
package com.ixnovia.hcbluetoothjar.bean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 项目和管节排序
 */

public class Bean_Sort {
    /**
     * OrderType true puts the greatest time string first, and false puts the smallest first.
     * String.compareTo works character by character, so "9:30" ranks above "10:05", and times
     * written with different widths may not sort chronologically.
     */
    public static void gjOrderByTime(List<Bean_Bt_SocketGJInfo> ListGJ, final boolean OrderType) {
        if (ListGJ == null) {
            return;
        }

        if (OrderType) {
            // Collections.sort is stable, so records with equal time strings keep their original
            // relative order.
            Collections.sort(ListGJ, new Comparator<Bean_Bt_SocketGJInfo>() {
                @Override
                public int compare(Bean_Bt_SocketGJInfo f1, Bean_Bt_SocketGJInfo f2) {
                    //对比f1,f2文档更新时间，最早的时间排后面
                    int diff = f1.strGjFileTime.compareTo(f2.strGjFileTime);
                    // A negative diff means f1 is smaller, and returning 1 moves it after f2,
                    // which gives descending order.
                    if (diff < 0) {
                        return 1;
                    } else if (diff == 0) {
                        return 0;
                    }
                    {
                        // This bare block runs when diff is positive, putting the greater f1
                        // first.
                        return -1;
                    }
                }

                // Only compare drives the sort; this equals override has no effect on the order
                // produced.
                @Override
                public boolean equals(Object object) {
                    return true;
                }
            });
        } else {
            Collections.sort(ListGJ, new Comparator<Bean_Bt_SocketGJInfo>() {
                @Override
                public int compare(Bean_Bt_SocketGJInfo f1, Bean_Bt_SocketGJInfo f2) {
                    //对比f1,f2文档更新时间，最早的时间排前面
                    int diff = f2.strGjFileTime.compareTo(f1.strGjFileTime);
                    // The operands are swapped in this branch, so the same sign mapping yields
                    // ascending order.
                    if (diff < 0) {
                        return 1;
                    } else if (diff == 0) {
                        return 0;
                    }
                    {
                        return -1;
                    }
                }

                @Override
                public boolean equals(Object object) {
                    return true;
                }
            });
        }

    }

    /**
     * Applies the same two orderings as gjOrderByTime to mProjFileTime, with the same
     * string-comparison caveat and a null list left untouched.
     */
    public static void projOrderByTime(List<Bean_Bt_SocketProjInfo> ListProj, final boolean OrderType) {
        if (ListProj == null) {
            return;
        }

        if (OrderType) {
            Collections.sort(ListProj, new Comparator<Bean_Bt_SocketProjInfo>() {
                @Override
                public int compare(Bean_Bt_SocketProjInfo f1, Bean_Bt_SocketProjInfo f2) {
                    //对比f1,f2文档更新时间，最早的时间排后面
                    int diff = f1.mProjFileTime.compareTo(f2.mProjFileTime);
                    if (diff < 0) {
                        return 1;
                    } else if (diff == 0) {
                        return 0;
                    }
                    {
                        return -1;
                    }
                }

                @Override
                public boolean equals(Object object) {
                    return true;
                }
            });
        } else {
            Collections.sort(ListProj, new Comparator<Bean_Bt_SocketProjInfo>() {
                @Override
                public int compare(Bean_Bt_SocketProjInfo f1, Bean_Bt_SocketProjInfo f2) {
                    //对比f1,f2文档更新时间，最早的时间排前面
                    int diff = f2.mProjFileTime.compareTo(f1.mProjFileTime);
                    if (diff < 0) {
                        return 1;
                    } else if (diff == 0) {
                        return 0;
                    }
                    {
                        return -1;
                    }
                }

                @Override
                public boolean equals(Object object) {
                    return true;
                }
            });
        }

    }
}
