/*
 * Finds attached USB mass-storage devices, asks permission for any not yet granted, mounts
 * permitted ones and stores the chosen partition's root directory in the app's m_strUDiskPath. The
 * permission answer arrives later as a broadcast with ACTION_USB_PERMISSION. The keyboard helpers
 * let a screen hide the soft keyboard when a touch falls outside the focused EditText.
 */
package com.example.u8x_ceqiang.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.u8x_ceqiang.base.Base_App;
import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.partition.Partition;

public class UtilComment {

    public static final String ACTION_USB_PERMISSION = "com.example.usbreadwriterdaemon.USB_PERMISSION";

    /**
     * 读取 u盘设备列表，没有u盘或尚未获得权限时返回 false
     */
    public static boolean readUDiskDevsList() {
        UsbManager usbManager = (UsbManager) Base_App.getInstance().getSystemService(Context.USB_SERVICE);//获取 USBManager
        UsbMassStorageDevice[] storageDevices = UsbMassStorageDevice.getMassStorageDevices(Base_App.getInstance());//获取 U盘设备数组
        // 申请权限的广播
        PendingIntent pendingIntent = PendingIntent.getBroadcast(Base_App.getInstance(), 0, new Intent(ACTION_USB_PERMISSION), 0);
        // Devices are handled in order, and the loop stops at the first one lacking permission and
        // returns false, after mounting any before it. With several permitted devices each mount
        // overwrites m_strUDiskPath, so the last one wins.
        for (UsbMassStorageDevice device : storageDevices) { // 可能有多个 u 盘
            if (usbManager.hasPermission(device.getUsbDevice())) {// 判断是否有权限
                readDevice(device);
            } else {
                usbManager.requestPermission(device.getUsbDevice(), pendingIntent);// 若没有权限,则执行申请，然后会触发广播pendingIntent
                return false;
            }
        }

        // No devices gives false. A failed mount also gives false, since readDevice then sets the
        // path to null.
        return storageDevices.length != 0 && Base_App.getInstance().m_strUDiskPath != null;
    }

    // 挂载设备，单个u盘
    private static void readDevice(UsbMassStorageDevice device) {
        try {
            device.init();// 初始化
            // Throws when the device has no partitions; the catch below clears
            // m_strUDiskPath.
            Partition partition = device.getPartitions().get(0); // 获取第一个分区
            // Exactly two partitions selects the second; one, or three or more, keeps the first.
            if (device.getPartitions() != null && device.getPartitions().size() == 2) {
                partition = device.getPartitions().get(1); // 有两个分区时取第二个分区
            }
            FileSystem currentFs = partition.getFileSystem();// 获取文件系统
            Log.i("fei", "当前设备标识:" + currentFs.getVolumeLabel() + "   TYPE:" + currentFs.getType());
            // Stored only after the file system has been read; any exception on the way leaves the
            // path null instead.
            Base_App.getInstance().m_strUDiskPath = currentFs.getRootDirectory();
        } catch (Exception e) {
            e.printStackTrace();
            Base_App.getInstance().m_strUDiskPath = null;
        }
    }

    /**
     * Returns true when v is an EditText and the touch lies outside its bounds, and false for null
     * or other views.
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict, so a touch exactly on an edge counts as outside. Example: left
            // 100 and width 200 give right 300, and x = 300 returns true.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public static void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) Base_App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null token skips this call; HIDE_NOT_ALWAYS leaves a keyboard shown explicitly by
            // the user in place.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
