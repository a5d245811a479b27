/*
 * Exercises the file browser Act_Browse10 under Robolectric. Each test registers the devices,
 * launches the main screen, saves components with saveGJ (a file through writeGJ plus project and
 * component rows in the DB), and opens the browser through open. The click helpers idle the main
 * looper after each click. The tests cover listing and sorting, deleting, copying to the USB stick
 * with overwrite questions, upload with one file missing, import from the USB stick, and the
 * collect screen's round trip through finish. writeGJ fills the shared ProjInfoStr, TsHeadSt and
 * TsDataSt singletons before saving, so saves must run one at a time.
 */
package com.example.u8x_ceqiang.browse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.externalstorage.ExternalStorageProviderStandIn;
import com.example.u8x_ceqiang.Host;
import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_GJFileInfo;
import com.example.u8x_ceqiang.collect.CjActivity;
import com.example.u8x_ceqiang.collect.Dlg_Act_Browse10_UnmountU;
import com.example.u8x_ceqiang.data.DataStModel;
import com.example.u8x_ceqiang.db.DBService;
import com.example.u8x_ceqiang.data.ProjInfoStr;
import com.example.u8x_ceqiang.data.TsDataSt;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.network.Dlg_Comm_MsgAlert_File_FuGai;
import com.example.u8x_ceqiang.path.File_Path;

import hc.service.RemoteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Act_Browse10Test {

    @Test
    public void listsSavedProjectsAndSortsBothWays() throws Exception {
        Host.registerDevices();
        Activity main = Host.launch();
        saveGJ(main, "桥墩A", "GJ1", 3);
        // The sleep makes GJ2's stored time later than GJ1's, so the time sort has a defined
        // order.
        Thread.sleep(1100); // 库里的时间精确到秒
        saveGJ(main, "桥墩A", "GJ2", 6);
        saveGJ(main, "桥墩B", "Z1", 3);
        Activity browse = open(main, R.id.bt_file);

        assertEquals("[桥墩B, 桥墩A]", rows(browse, R.id.ui_selete_folder)); // 新建的在前
        ((ListView) browse.findViewById(R.id.ui_selete_folder)).performItemClick(null, 1, 1);
        Host.idle();
        assertEquals("[GJ2, GJ1]", rows(browse, R.id.ui_selete_file));
        String shown = Host.dump(browse.getWindow().getDecorView());
        // GJ2's 6 points over 3 per measure give record count 2. 1500000 available blocks of 4096
        // bytes make 6144000000 bytes, and dividing by 1024 twice gives 5859 MB.
        assertTrue(shown, shown.contains("tv_recordNum \"2\"") && shown.contains("未上传") && shown.contains("剩余空间：5859MB"));

        // The two expected orders swap after each check. Name, name, time, time give descending,
        // ascending, newest first, then oldest first.
        String[] sorted = {"[GJ2, GJ1]", "[GJ1, GJ2]"};
        for (int id : new int[]{R.id.tv_ComponentName, R.id.tv_ComponentName, R.id.tv_ComponentTime, R.id.tv_ComponentTime}) {
            click(browse, id);
            assertEquals(sorted[0], rows(browse, R.id.ui_selete_file));
            sorted = new String[]{sorted[1], sorted[0]};
        }
        assertEquals("修改日期▲", text(browse, R.id.tv_ComponentTime));
        // Two clicks on the project header sort the projects ascending.
        click(browse, R.id.tv_projectName);
        click(browse, R.id.tv_projectName);
        assertEquals("[桥墩A, 桥墩B]", rows(browse, R.id.ui_selete_folder));
    }

    @Test
    public void deleteRemovesTheFileAndItsRows() throws Exception {
        Host.registerDevices();
        Activity main = Host.launch();
        File gj1 = saveGJ(main, "删除工程", "GJ1", 3);
        File gj2 = saveGJ(main, "删除工程", "GJ2", 3);
        Activity browse = open(main, R.id.bt_file);
        click(browse, R.id.bt_caozuo); // 选中当前构件
        // Project names here are three characters long, so characters 1 to 3 of "[GJx, ...]" give
        // the first listed name. Both saves may fall in the same second, so the expected file is
        // chosen from it below.
        String first = rows(browse, R.id.ui_selete_file).substring(1, 4);
        click(browse, R.id.bt_collect_delete);
        click(ShadowDialog.getLatestDialog(), R.id.bt_yes);

        File deleted = first.equals("GJ1") ? gj1 : gj2;
        String kept = first.equals("GJ1") ? "GJ2" : "GJ1";
        assertFalse(deleted.exists());
        // The component's DB row is gone along with its file.
        assertFalse(Base_App.getInstance().db.queryGJId("删除工程", first, File_Path.DB_SOFT_TYPE));
        assertEquals("[" + kept + "]", rows(browse, R.id.ui_selete_file));

        click(browse, R.id.tv_pro_all_select); // 整个工程
        click(browse, R.id.bt_collect_delete);
        click(ShadowDialog.getLatestDialog(), R.id.bt_yes);
        // Deleting the whole project removes its folder, its project row and its remaining
        // component rows.
        assertFalse(gj1.getParentFile().exists());
        assertFalse(Base_App.getInstance().db.queryProJId("删除工程", File_Path.DB_SOFT_TYPE));
        assertFalse(Base_App.getInstance().db.queryGJId("删除工程", kept, File_Path.DB_SOFT_TYPE));
        assertEquals("[]", rows(browse, R.id.ui_selete_folder));
    }

    @Test
    public void copiesToTheUsbStickAndAsksBeforeOverwriting() throws Exception {
        Host.registerDevices();
        Activity main = Host.launch();
        File gj1 = saveGJ(main, "转存工程", "GJ1", 6);
        File gj2 = saveGJ(main, "转存工程", "GJ2", 3);
        // The copy lands under 测强数据/<project>/<component>.US9 on the USB stick.
        File usb1 = new File(Host.usbStick, "测强数据/转存工程/GJ1.US9");
        File usb2 = new File(Host.usbStick, "测强数据/转存工程/GJ2.US9");
        Activity browse = open(main, R.id.bt_file);
        click(browse, R.id.bt_caozuo);
        click(browse, R.id.tv_gj_all_select);
        click(browse, R.id.bt_copyToU);
        // The first copy asks nothing because the stick is empty. Cancel closes the progress
        // dialog after success.
        click(copied(), R.id.bt_cancel);
        assertArrayEquals(Files.readAllBytes(gj1.toPath()), Files.readAllBytes(usb1.toPath()));
        assertArrayEquals(Files.readAllBytes(gj2.toPath()), Files.readAllBytes(usb2.toPath()));

        // Three-byte files mark whether a later copy overwrote them.
        Files.write(usb1.toPath(), new byte[]{1, 2, 3});
        Files.write(usb2.toPath(), new byte[]{1, 2, 3});
        click(browse, R.id.bt_copyToU);
        Dialog ask = asked(1);
        // Applying the answer to all and then skipping leaves both files untouched after a single
        // question.
        click(ask, R.id.bt_all_select); // 全部应用
        click(ask, R.id.bt_tiaoguo);
        click(copied(), R.id.bt_cancel);
        // shown counts every dialog of the type shown so far in the test, including dismissed
        // ones, so only one question appeared.
        assertEquals(1, shown(Dlg_Comm_MsgAlert_File_FuGai.class).size());
        assertEquals(3, usb1.length());
        assertEquals(3, usb2.length());

        click(browse, R.id.bt_copyToU);
        // Counts keep running from the earlier round, so this round's two questions are numbers 2
        // and 3. Overwriting each one restores the full copies.
        click(asked(2), R.id.bt_fugai);
        click(asked(3), R.id.bt_fugai);
        Dialog progress = copied();
        assertArrayEquals(Files.readAllBytes(gj1.toPath()), Files.readAllBytes(usb1.toPath()));
        assertArrayEquals(Files.readAllBytes(gj2.toPath()), Files.readAllBytes(usb2.toPath()));
        // After success the progress dialog offers the safe-unmount button.
        assertEquals(View.VISIBLE, progress.findViewById(R.id.bt_save_unload).getVisibility());
        click(progress, R.id.bt_save_unload); // 安全卸载
    }

    /** The n-th overwrite question, once it shows. */
    private static Dialog asked(int n) throws InterruptedException {
        // Waits until n overwrite questions have been shown in total, then returns the n-th in the
        // order shown.
        waitFor(() -> shown(Dlg_Comm_MsgAlert_File_FuGai.class).size() == n);
        return shown(Dlg_Comm_MsgAlert_File_FuGai.class).get(n - 1);
    }

    /** The copy's progress dialog, once it shows success. */
    private static Dialog copied() throws InterruptedException {
        // The latest progress dialog, since earlier copies left theirs in the shown list.
        List<Dialog> all = shown(Dlg_Act_Browse10_UnmountU.class);
        Dialog progress = all.get(all.size() - 1);
        waitFor(() -> text(progress, R.id.tv_copyToU_status).equals("转存成功"));
        return progress;
    }

    @Test
    public void uploadMarksComponentsAndKeepsAMissingFileUnmarked() throws Exception {
        Host.registerDevices();
        Activity main = Host.launch();
        saveGJ(main, "上传工程", "GJ1", 3);
        saveGJ(main, "上传工程", "GJ2", 3);
        Activity browse = open(main, R.id.bt_file);
        click(browse, R.id.bt_caozuo);
        click(browse, R.id.tv_gj_all_select);
        // Characters 6 to 8 of "[GJx, GJy]" give the second name once both are selected.
        String second = rows(browse, R.id.ui_selete_file).substring(6, 9);
        File missing = new File(File_Path.getFileSavePath(browse), "上传工程/" + second + ".US9");
        // The bytes are kept so the file can be restored for the second half of the test.
        byte[] saved = Files.readAllBytes(missing.toPath());
        missing.delete();

        click(browse, R.id.bt_upLoad);
        Dialog upload = ShadowDialog.getLatestDialog();
        assertEquals("请选择WiFi网络", text(upload, R.id.tv_warn_text));
        click(upload, R.id.sel_wifi);
        ListView wifi = ShadowDialog.getLatestDialog().findViewById(R.id.wifi_list);
        wifi.performItemClick(null, 0, 0); // HC-Lab
        Host.idle();
        Dialog key = ShadowDialog.getLatestDialog();
        ((TextView) key.findViewById(R.id.et_gj_name)).setText("12345678");
        click(key, R.id.bt_yes);
        waitFor(() -> text(upload, R.id.tv_warn_text).equals("上传失败"));
        assertTrue(text(upload, R.id.tv_test_wifiStatus).contains("文件不存在"));
        // One of the two files went through before the missing one stopped the upload, hence 50 %.
        assertEquals("50 %", text(upload, R.id.check_update_textPercent));
        click(upload, R.id.btn_return);

        Files.write(missing.toPath(), saved);
        click(browse, R.id.bt_quit);
        String shown = Host.dump(open(main, R.id.bt_file).findViewById(R.id.ui_selete_file));
        // In the reopened list the uploaded label comes before the second component's name and the
        // not-uploaded label after it, so only the component whose file was missing stays
        // unmarked.
        assertTrue(shown, shown.indexOf("已上传") < shown.indexOf(second) && shown.indexOf(second) < shown.indexOf("未上传"));
    }

    @Test
    public void importsUS9FilesFromTheUsbStick() throws Exception {
        Host.registerDevices();
        Activity main = Host.launch();
        // Written straight to the stick's HC_DR/现场 folder with no DB rows, so opening the browser
        // finds it to import.
        File onUsb = writeGJ(main, "导入工程", "D1", 6, Host.usbStick + "/HC_DR/现场");
        Activity browse = open(main, R.id.bt_file);
        waitFor(browse::isFinishing); // 导入完成后关闭
        assertEquals("数据导入完成", ShadowToast.getTextOfLatestToast());
        File imported = new File(File_Path.getFileSavePath(main), "导入工程/D1.US9");
        assertArrayEquals(Files.readAllBytes(onUsb.toPath()), Files.readAllBytes(imported.toPath()));

        // The second opening lists only the project imported the first time.
        Activity again = open(main, R.id.bt_file); // 不再导入
        assertEquals("[导入工程]", rows(again, R.id.ui_selete_folder));
        assertEquals("[D1]", rows(again, R.id.ui_selete_file));
        // The import recorded 6 points over 3 per measure as record count 2.
        assertTrue(Host.dump(again.findViewById(R.id.ui_selete_file)).contains("tv_recordNum \"2\""));
    }

    @Test
    public void collectScreenOpensAFileAndLearnsWhenItIsDeleted() throws Exception {
        Host.registerDevices();
        Activity main = Host.launch();
        saveGJ(main, "打开工程", "GJ1", 6);
        main.findViewById(R.id.bt_cj).performClick();
        Activity cj = Robolectric.buildActivity(CjActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Host.idle();

        Activity browse = open(cj, R.id.bt_wenjian);
        // bt_browse opens the current component in the collect screen, which then lists its 6
        // points.
        click(browse, R.id.bt_browse);
        Intent result = finish(cj, browse);
        assertEquals("BrowseFile", result.getStringExtra("result"));
        assertEquals(6, ((ListView) cj.findViewById(R.id.lv_datast)).getAdapter().getCount());
        assertEquals("测区3", text(cj, R.id.tv_cequ_id));

        browse = open(cj, R.id.bt_wenjian);
        click(browse, R.id.bt_caozuo);
        click(browse, R.id.tv_pro_all_select);
        click(browse, R.id.bt_collect_delete);
        click(ShadowDialog.getLatestDialog(), R.id.bt_yes);
        click(browse, R.id.bt_quit);
        // After its own project is deleted, the browser returns BrowseExit flagged as the current
        // project, and the collect screen clears its list.
        result = finish(cj, browse);
        assertEquals("BrowseExit", result.getStringExtra("result"));
        assertTrue(result.getBooleanExtra("isCurrentProject", false));
        assertEquals(0, ((ListView) cj.findViewById(R.id.lv_datast)).getAdapter().getCount());
    }

    /** Opens the browser with the button of the calling screen, as the user does. */
    private static Activity open(Activity from, int buttonId) {
        from.findViewById(buttonId).performClick();
        // Robolectric only records the started intent, so the browser is built from it by hand.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity browse = Robolectric.buildActivity(Act_Browse10.class, intent).setup().get();
        Host.idle();
        return browse;
    }

    /** The browser has closed with its result: hand it to the screen that opened it. */
    private static Intent finish(Activity caller, Activity browse) {
        assertTrue(browse.isFinishing());
        ShadowActivity shadow = shadowOf(browse);
        // Robolectric does not deliver results on its own. The browser's result code and intent
        // are handed to the caller, and the looper is idled so the caller's handling runs.
        shadowOf(caller).receiveResult(browse.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        Host.idle();
        return shadow.getResultIntent();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s, and idles the main looper each time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Host.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<Dialog> shown(Class<? extends Dialog> type) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) found.add(d);
        }
        return found;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Host.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The names a list shows: projects, or the components of the current project. */
    private static String rows(Activity browse, int listId) {
        Adapter adapter = ((ListView) browse.findViewById(listId)).getAdapter();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Component rows are Bean_GJFileInfo and are reduced to their names. Project rows are
            // kept as they are.
            names.add(item instanceof Bean_GJFileInfo ? ((Bean_GJFileInfo) item).mFileGJName : item);
        }
        return names.toString();
    }

    /** Saves a component of nPoints records the way the collect screen does: file and DB rows. */
    private static File saveGJ(Context ctx, String proj, String gj, int nPoints) {
        File file = writeGJ(ctx, proj, gj, nPoints, File_Path.getFileSavePath(ctx) + File.separator + proj);
        Base_App app = Base_App.getInstance();
        // The project row is inserted only when absent, so a second component of the same project
        // does not add a duplicate.
        if (!app.db.queryProJId(proj, File_Path.DB_SOFT_TYPE)) {
            app.db.insertProJ(proj, File_Path.DB_SOFT_TYPE);
        }
        // The stored count is nPoints / getbMesrNum(). With 3 per measure, 6 points give 2.
        app.db.insertGJ(proj, gj, nPoints / TsHeadSt.getInstance().getbMesrNum(), File_Path.DB_SOFT_TYPE);
        return file;
    }

    private static File writeGJ(Context ctx, String proj, String gj, int nPoints, String dir) {
        // The names and records are set on the shared singletons, whose Save methods then write
        // the project info, head and data under gj plus FILE_SAVE_TYPE in dir.
        ProjInfoStr.getInstance().setStrProjName(proj);
        TsHeadSt.getInstance().setStrPileNo(gj);
        LinkedList<DataStModel> list = new LinkedList<>();
        for (int i = 0; i < nPoints; i++) {
            // Each record is initialised from an all-zero wave of 4096 samples.
            list.add(TsDataSt.getInstance().InitWsMap(ctx, i, new DataStModel(), new short[4096]));
        }
        TsDataSt.getInstance().SetDataStList(list);
        TsHeadSt.getInstance().setnRecordNum((short) nPoints);
        String name = gj + File_Path.FILE_SAVE_TYPE;
        ProjInfoStr.getInstance().SaveProjInfoStrData(ctx, dir, name);
        TsHeadSt.getInstance().SaveTsHeadStData(ctx, dir, name);
        TsDataSt.getInstance().SaveTsDataStData(ctx, dir, name);
        return new File(dir, name);
    }
}
