/*
 * Sorts lists of file info records in place by their time field, with one method for each record
 * type. Each method chooses one of two anonymous comparators. With OrderType true the later time
 * comes first, and with false the earlier time comes first. A null list makes the method return at
 * once, and the time fields are compared with their own compareTo.
 */
package com.example.u8x_ceqiang.bean;

import com.ixnovia.hcbluetoothjar.bean.Bean_Bt_SocketGJInfo;
import com.ixnovia.hcbluetoothjar.bean.Bean_Bt_SocketProjInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Bean_Sort {
    public static void gjOrderByTime(List<Bean_Bt_SocketGJInfo> ListGj, boolean OrderType) {
        if(ListGj==null){
            return;
        }

        // True sorts in descending order: the compare result is inverted, so f1 goes after f2
        // whenever f1's time is smaller.
        if (OrderType) {
            Collections.sort(ListGj, new Comparator<Bean_Bt_SocketGJInfo>() {
                @Override
                public int compare(Bean_Bt_SocketGJInfo f1, Bean_Bt_SocketGJInfo f2) {
                    // Only the sign of i is used, mapped to 1, 0 or -1 in inverted form. If f1 is
                    // earlier than f2, the result is 1, which places f2 first.
                    int i = f1.strGjFileTime.compareTo(f2.strGjFileTime);

                    if (i < 0) {
                        return 1;
                    }
                    if (i == 0) {
                        // Equal times return 0. Collections.sort is stable, so such records keep
                        // their existing relative order.
                        return 0;
                    }
                    return -1;
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });
        } else {
            // False sorts in ascending order: swapping f1 and f2 before inverting the sign cancels
            // the inversion, so earlier times come first.
            Collections.sort(ListGj, new Comparator<Bean_Bt_SocketGJInfo>() {
                @Override
                public int compare(Bean_Bt_SocketGJInfo f1, Bean_Bt_SocketGJInfo f2) {
                    int i = f2.strGjFileTime.compareTo(f1.strGjFileTime);

                    if (i < 0) {
                        return 1;
                    }
                    if (i == 0) {
                        return 0;
                    }
                    return -1;
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });
        }
    }

    /**
     * Applies the same ordering rules as gjOrderByTime to project records, keyed by mProjFileTime.
     */
    public static void projOrderByTime(List<Bean_Bt_SocketProjInfo> ListProj, boolean OrderType) {
        if(ListProj==null){
            return;
        }

        if (OrderType) {
            Collections.sort(ListProj, new Comparator<Bean_Bt_SocketProjInfo>() {
                @Override
                public int compare(Bean_Bt_SocketProjInfo f1, Bean_Bt_SocketProjInfo f2) {
                    int i = f1.mProjFileTime.compareTo(f2.mProjFileTime);

                    if (i < 0) {
                        return 1;
                    }
                    if (i == 0) {
                        return 0;
                    }
                    return -1;
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });
        } else {
            Collections.sort(ListProj, new Comparator<Bean_Bt_SocketProjInfo>() {
                @Override
                public int compare(Bean_Bt_SocketProjInfo f1, Bean_Bt_SocketProjInfo f2) {
                    int i = f2.mProjFileTime.compareTo(f1.mProjFileTime);

                    if (i < 0) {
                        return 1;
                    }
                    if (i == 0) {
                        return 0;
                    }
                    return -1;
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });
        }
    }
}
