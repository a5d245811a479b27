package com.example.u8x_ceqiang;

import android.app.Activity;
import android.content.ComponentName;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hc.service.BluetoothServerStandIn;
import hc.service.RemoteManager;
import hc.service.U9PlatformStandIn;

import com.android.externalstorage.ExternalStorageProviderStandIn;
import com.example.u8x_ceqiang.bluetooth.BlueService;
import com.example.hammer.HammerStandIn;
import com.example.u8x_ceqiang.data.TsDataSt;
import com.example.u8x_ceqiang.db.DBService;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.LinkedList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start under Robolectric: the devices the tester would provide, the launcher
 * activity taken from the manifest, and a text dump of what a screen shows.
 */
public class Host {

    /** The tester's storage: its SD card, volume 0, and the USB stick, volume 1 (folders here). */
    public static File sdCard, usbStick;

    /**
     * Registers the stand-ins of the tester's devices, as the tester's platform hosts them. The
     * storage comes first: the application looks for its volumes when it is created.
     */
    public static void registerDevices() throws IOException {
        // A fresh process: the app's singletons from an earlier application in this JVM go.
        DBService.instence = null;
        RemoteManager.mProxy = null;
        TsDataSt.getInstance().SetDataStList(new LinkedList<>());
        File root = Files.createTempDirectory("u9host").toFile();
        sdCard = new File(root, "sdcard");
        // Mounted as on the tester, at /storage/<fsUuid>: the USB copy builds its document address from it.
        usbStick = new File(root, "storage/0123-4567");
        sdCard.mkdirs();
        usbStick.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(sdCard, 2000000, 1500000, 1500000);
        ShadowStatFs.registerStats(usbStick, 2000000, 1500000, 1500000);
        ShadowStorageManager storage = Shadow.extract(Shadow.newInstanceOf(StorageManager.class));
        storage.resetStorageVolumeList();
        storage.addStorageVolume(new StorageVolumeBuilder("sd", sdCard, "SD", UserHandle.getUserHandleForUid(0),
                Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        storage.addStorageVolume(new StorageVolumeBuilder("usb", usbStick, "USB", UserHandle.getUserHandleForUid(0),
                Environment.MEDIA_MOUNTED).setIsRemovable(true).setFsUuid("0123-4567").build());

        // The services are bound from the application's onCreate, so their binders are handed to
        // the instrumentation before the application is created; the services start after it.
        BlueService blueService = new BlueService();
        U9PlatformStandIn platform = new U9PlatformStandIn();
        BluetoothServerStandIn btServer = new BluetoothServerStandIn();
        Intent u9 = new Intent("com.example.sampleuser.aidlproject.MyService").setPackage("com.hc.start");
        Intent bt = new Intent("com.hc.u9.hcu9bluetooth.BluetoothServer").setPackage("com.hc.start");
        bind(u9, new ComponentName("com.hc.start", U9PlatformStandIn.class.getName()), platform.onBind(u9));
        bind(bt, new ComponentName("com.hc.start", BluetoothServerStandIn.class.getName()), btServer.onBind(bt));
        bind(new Intent().setClassName("com.example.u8x_ceqiang", BlueService.class.getName()),
                new ComponentName("com.example.u8x_ceqiang", BlueService.class.getName()), blueService.onBind(null));
        ServiceController.of(platform, u9).create();
        ServiceController.of(btServer, bt).create();
        ServiceController.of(blueService, null).create();
        // The tester's Bluetooth is on, with the rebound hammer paired.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        HammerStandIn.pair("HT225-0001", "00:1B:35:0A:00:01");
        // The system's documents provider, through which the USB stick is written.
        Robolectric.buildContentProvider(ExternalStorageProviderStandIn.class).create(ExternalStorageProviderStandIn.AUTHORITY);
    }

    private static void bind(Intent intent, ComponentName name, IBinder binder) {
        try {
            Method method = ShadowInstrumentation.class.getDeclaredMethod("setComponentNameAndServiceForBindServiceForIntent",
                    Intent.class, ComponentName.class, IBinder.class);
            method.setAccessible(true);
            method.invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()), intent, name, binder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each visible view's id and text, one a line. */
    public static String dump(View view) {
        StringBuilder sb = new StringBuilder();
        dump(view, sb, "");
        return sb.toString();
    }

    private static void dump(View view, StringBuilder sb, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = "#" + view.getId();
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (!id.isEmpty() || (text != null && text.length() > 0)) {
            sb.append(indent).append(view.getClass().getSimpleName()).append(' ').append(id);
            if (text != null) {
                sb.append(" \"").append(text).append('"');
            }
            sb.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), sb, indent + "  ");
            }
        }
    }

    /** The dialogs that opened and are still showing. */
    public static String dumpDialogs() {
        StringBuilder sb = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                sb.append("== dialog ").append(dialog.getClass().getName()).append('\n');
                sb.append(dump(dialog.getWindow().getDecorView()));
            }
        }
        return sb.toString();
    }
}
