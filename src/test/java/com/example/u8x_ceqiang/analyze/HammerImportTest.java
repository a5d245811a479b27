/*
 * Drives the collect screen's hammer import under Robolectric. host registers the devices, and
 * collectWithZones opens the collect screen and stores zones times getbMesrNum points into the
 * TsDataSt singleton. openSearch lets the import dialog's wait for a hammer run out and then opens
 * the device search. connectAndList connects the first bonded device and waits until the hammer's
 * files are listed. The tests then tick files and zones, import, and compare the stored points'
 * averages with the values the dialog showed. Connection work runs off the main thread, so waitFor
 * polls and idles the main looper until a condition holds.
 */
package com.example.u8x_ceqiang.analyze;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hammer.HammerStandIn;
import com.example.u8x_ceqiang.Host;
import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bluetooth.BlueService;
import com.example.u8x_ceqiang.bluetooth.BlueServiceManager;
import com.example.u8x_ceqiang.collect.CjActivity;
import com.example.u8x_ceqiang.data.DataStModel;
import com.example.u8x_ceqiang.data.TsDataSt;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Rebound values imported from a Bluetooth hammer into the collect screen's zones (bt_daoru). */
@RunWith(RobolectricTestRunner.class)
public class HammerImportTest {
    /**
     * Passed to HammerStandIn.pair and compared with the device name shown in the first bonded
     * row.
     */
    private static final String HAMMER = "HT225-0001", HAMMER_ADDR = "00:1B:35:0A:00:01";

    @After
    public void hangUp() {
        // Closes the Bluetooth link after each test so it does not outlive that test. The null
        // check covers a test in which bindService was never set.
        if (BlueServiceManager.bindService != null) {
            BlueServiceManager.bindService.closeSocket();
        }
    }

    @Test
    public void userConnectsTheHammerListsItsFilesAndImportsTheirReboundValues() throws Exception {
        host();
        HammerStandIn.pair(HAMMER, HAMMER_ADDR);
        CjActivity cj = collectWithZones(2);
        String strength = text(cj.getWindow().getDecorView(), R.id.tv_fQDInfer);

        // Two files are expected: GJ-1 and GJ-2, which the paired hammer holds.
        Dialog_HtFile ht = connectAndList(cj, 2);
        ListView files = list(ht, R.id.prlv_htFile_proList);
        assertEquals("GJ-2", text(row(files, 0), R.id.tv_gjFile_gjNo));     // latest first
        assertEquals("GJ-1", text(row(files, 1), R.id.tv_gjFile_gjNo));
        // The position passed to performItemClick counts header views, so data row 1 sits at the
        // header count plus 1.
        files.performItemClick(row(files, 1), files.getHeaderViewsCount() + 1, 1);
        Host.idle();
        ListView zones = list(ht, R.id.prlv_htFile_ceQuList);
        // GJ-1 holds three zones, counted as adapter items minus headers.
        assertEquals(3, zones.getAdapter().getCount() - zones.getHeaderViewsCount());
        float[] shown = new float[3];
        for (int i = 0; i < 3; i++) {
            shown[i] = Float.parseFloat(text(row(zones, i), R.id.tv_cQFile_Value));
        }
        // The first data row sits at exactly the header count, so this click toggles zone 1 off.
        zones.performItemClick(row(zones, 0), zones.getHeaderViewsCount(), 0);  // zone 1 unticked
        Host.idle();

        ht.findViewById(R.id.btn_htFile_import).performClick();
        assertFalse(ht.isShowing());
        List<DataStModel> points = TsDataSt.getInstance().GetDataStList();
        // Each zone fills three points, so i / 3 + 1 maps points 0 to 2 to shown[1] (hammer zone
        // 2) and points 3 to 5 to shown[2] (hammer zone 3), skipping the unticked zone 1.
        for (int i = 0; i < points.size(); i++) {          // zones 2 and 3 of the hammer fill the 2 here
            assertEquals(shown[i / 3 + 1], points.get(i).getHtAvg(), 0.001f);
        }
        // The inferred strength label changes, so the import also recomputed the result, not only
        // the stored points.
        assertNotEquals(strength, text(cj.getWindow().getDecorView(), R.id.tv_fQDInfer));
    }

    @Test
    public void aFrameThatFailsItsChecksumIsAskedForAgain() throws Exception {
        host();
        HammerStandIn hammer = HammerStandIn.pair(HAMMER, HAMMER_ADDR);
        // An even zone of sixteen 36s averages 36. The second zone, 40 through 55, averages (40 +
        // 55) / 2 = 47.5.
        int[] even = new int[16];
        Arrays.fill(even, 36);
        hammer.addFile("HT", "GJ-9", "240401080000", new int[][]{even, IntStream.range(40, 56).toArray()});  // 47.5
        hammer.garbleOnce("/HT/GJ-9");                      // its zone values arrive damaged once
        CjActivity cj = collectWithZones(2);

        // Three files: GJ-9 added to the two the hammer already holds.
        Dialog_HtFile ht = connectAndList(cj, 3);
        ht.findViewById(R.id.btn_htFile_import).performClick();  // GJ-9 is the latest: selected
        List<DataStModel> points = TsDataSt.getInstance().GetDataStList();
        // No zone is unticked, so point 0 (first of zone 1) gets 36 and point 5 (last of zone 2)
        // gets 47.5. These exact values show that the garbled frame was replaced by a good one.
        assertEquals(36.0f, points.get(0).getHtAvg(), 0.001f);
        assertEquals(47.5f, points.get(5).getHtAvg(), 0.001f);
    }

    @Test
    public void connectingToAnAbsentHammerReportsTheFailure() throws Exception {
        host();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice absent = adapter.getRemoteDevice("00:1B:35:0A:00:02");  // paired once, now switched off
        shadowOf(absent).setName("HT225-0002");
        shadowOf(absent).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(absent));
        BluetoothSocket link = absent.createRfcommSocketToServiceRecord(HammerStandIn.SPP);
        shadowOf(link).setConnectException(new IOException("no answer"));
        link.close();
        // No zones are sampled, since only the connection attempt is under test.
        CjActivity cj = collectWithZones(0);

        Dialog_BluetoothSearch search = openSearch(cj);
        ListView bonded = list(search, R.id.prlv_blue_bondList);
        row(bonded, 0).performClick();
        Host.idle();
        // While the attempt runs, the bonded row shows the connecting text.
        assertEquals("正在连接…", text(row(bonded, 0), R.id.tv_BTBond_info));
        // The connect flag falls back to 0 once the attempt has failed.
        waitFor(() -> BlueService.mbBTSocketConnflag == 0);
        Host.idle();
        // After a failure the search dialog stays open and the row's info label is hidden again.
        assertTrue(search.isShowing());
        assertEquals(View.GONE, row(bonded, 0).findViewById(R.id.tv_BTBond_info).getVisibility());
    }

    /** The host's part: the tester's devices, with its Bluetooth switched on. */
    private static void host() throws IOException {
        Host.registerDevices();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Main menu, collect screen, and zones*3 points stored from the sampled wave. */
    private static CjActivity collectWithZones(int zones) throws Exception {
        // Robolectric records started activities instead of launching them, so the collect screen
        // is built from the intent that the bt_cj click recorded.
        Activity main = Host.launch();
        main.findViewById(R.id.bt_cj).performClick();
        CjActivity cj = Robolectric.buildActivity(CjActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Host.idle();
        if (zones > 0) {
            // Starts sampling, then waits until the head search has ended and tv_fST shows a value
            // other than "0.0".
            cj.findViewById(R.id.bt_caiyang).performClick();
            waitFor(() -> !Base_App.getInstance().m_bFindHead
                    && !text(cj.getWindow().getDecorView(), R.id.tv_fST).equals("0.0"));   // a head wave is shown
            // One bt_cundian click per point stores zones * getbMesrNum() points.
            for (int i = 0; i < zones * TsHeadSt.getInstance().getbMesrNum(); i++) {
                cj.findViewById(R.id.bt_cundian).performClick();
                Host.idle();                                   // a further click is taken once idle
            }
            // bt_caiyang is clicked a second time once all points are stored.
            cj.findViewById(R.id.bt_caiyang).performClick();
            Host.idle();
        }
        return cj;
    }

    /** bt_daoru with no hammer connected: the wait runs out, then "change device" opens the search. */
    private static Dialog_BluetoothSearch openSearch(CjActivity cj) {
        cj.findViewById(R.id.bt_daoru).performClick();
        Host.idle();
        Dialog_HtFile ht = shown(Dialog_HtFile.class);
        // Advances main-looper time by 30 s so the dialog's wait for a connected hammer expires
        // and the change-device button becomes enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(ht.findViewById(R.id.btn_htFile_changeDev).isEnabled());
        ht.findViewById(R.id.btn_htFile_changeDev).performClick();
        Host.idle();
        return shown(Dialog_BluetoothSearch.class);
    }

    /** Connects the paired hammer from the search; the import dialog then lists its files by itself. */
    private static Dialog_HtFile connectAndList(CjActivity cj, int files) throws Exception {
        Dialog_BluetoothSearch search = openSearch(cj);
        // The import dialog stays open under the search, so it is captured here and later fills
        // its file list.
        Dialog_HtFile ht = shown(Dialog_HtFile.class);
        ListView bonded = list(search, R.id.prlv_blue_bondList);
        assertEquals(HAMMER, text(row(bonded, 0), R.id.tv_BTBond_devName));
        row(bonded, 0).performClick();
        waitFor(() -> !search.isShowing());
        // The connect flag reads 2 once the search has closed on a successful connect.
        assertEquals(2, BlueService.mbBTSocketConnflag);
        ListView list = list(ht, R.id.prlv_htFile_proList);
        // Waits until exactly the expected number of files is listed and import is enabled. The
        // progress label then reads files/files, for example "数据（3/3）".
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == files
                && ht.findViewById(R.id.btn_htFile_import).isEnabled());
        assertEquals("数据（" + files + "/" + files + "）", text(ht.getWindow().getDecorView(), R.id.mTvProess));
        return ht;
    }

    /**
     * Returns the first dialog of the given type that is still showing. Otherwise it fails with a
     * dump of every shown dialog to help diagnosis.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing:\n" + Host.dumpDialogs());
    }

    private static ListView list(Dialog dialog, int id) {
        // The pull-to-refresh widget wraps the ListView, which holds the header views and the
        // rows.
        return ((PullToRefreshListView) dialog.findViewById(id)).getRefreshableView();
    }

    /** The row view of data position i, as the list shows it. */
    private static View row(ListView list, int i) {
        // getChildAt indexes only the child views on screen. For example, with 1 header, row i = 2
        // and first visible position 0, this takes child 3. An off-screen row gives null.
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 600 times at 50 ms, about 30 s, and idles the main looper each time so
        // results posted from background threads run.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Host.idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
