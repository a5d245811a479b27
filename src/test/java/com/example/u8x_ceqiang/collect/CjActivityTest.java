/*
 * Robolectric tests that drive the collect screen CjActivity from the main menu as a user would.
 * sampleAndStore starts sampling, waits for the head search to settle on a sonic time, stores
 * points and stops sampling. Each test then checks the shared TsDataSt, TsHeadSt and ProjInfoStr
 * singletons together with the screen's views. Between them the tests cover each point's stored
 * path, time and speed, the strength a rebound entry yields, a checked gap edit, and the file
 * saved on exit that the menu's browser reopens. Readings come from U9PlatformStandIn's static
 * path length, speed and zero time.
 */
package com.example.u8x_ceqiang.collect;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.u8x_ceqiang.Host;
import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.browse.Act_Browse10;
import com.example.u8x_ceqiang.data.DataStModel;
import com.example.u8x_ceqiang.data.ProjInfoStr;
import com.example.u8x_ceqiang.data.TsDataSt;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.paraset.SettingActivity;
import com.example.u8x_ceqiang.utils.BytesTransUtil;

import hc.service.U9PlatformStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CjActivityTest {

    @Test
    public void storedPointsCarryThePathTimeAndSpeed() throws Exception {
        CjActivity cj = sampleAndStore(3);
        LinkedList<DataStModel> list = TsDataSt.getInstance().GetDataStList();
        assertEquals(3, list.size());
        int gap = TsHeadSt.getInstance().getnMeasureStep();
        // The expected sonic time is the path over the speed plus the zero time: with a 200 mm gap
        // at 4 km/s (4 mm/µs) that is 50 µs plus sZeroTimeUs. The 1 µs tolerance leaves room for
        // the head search's pick.
        float arrival = gap / U9PlatformStandIn.sSpeedKmPerS + U9PlatformStandIn.sZeroTimeUs;
        for (int i = 0; i < 3; i++) {
            DataStModel p = list.get(i);
            assertEquals("1-" + (i + 1), BytesTransUtil.getInstance().getString(p.getStrIndex()).trim());
            assertEquals(gap, p.getnGap());
            assertEquals(arrival, p.getfST(), 1f);
            // Speed is gap over time, and mm per µs equals km/s. For example, 200 mm / 50 µs gives
            // 4.0.
            assertEquals(p.getnGap() / p.getfST(), p.getfSV(), 0.01f);
        }
        // Three stored points fill the first zone, as sampleAndStore(4) also assumes, so the
        // screen has already moved on to zone 2.
        assertEquals("测区2", text(cj, R.id.tv_cequ_id));

        // 有测点时名称锁定：未输入过的构件名取参数界面的默认名，参数界面仍可确定
        cj.findViewById(R.id.bt_canshu).performClick();
        // The settings screen is built from the intent the collect screen just started, and
        // confirming must still finish it while the names are locked.
        Activity set = Robolectric.buildActivity(SettingActivity.class, shadowOf(cj).getNextStartedActivity()).setup().get();
        set.findViewById(R.id.bt_yes).performClick();
        assertTrue(set.isFinishing());
    }

    @Test
    public void reboundEntryGivesTheStandardsStrength() throws Exception {
        CjActivity cj = sampleAndStore(3);
        LinkedList<DataStModel> list = TsDataSt.getInstance().GetDataStList();
        ListView lv = cj.findViewById(R.id.lv_datast); // no view of the screen holds focus
        lv.getChildAt(0).findViewById(R.id.bt_shuru).performClick();
        Dialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dlg.findViewById(R.id.et_ht_avg)).setText("");
        dlg.findViewById(R.id.et_ht_avg).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ((TextView) dlg.findViewById(R.id.et_ht_avg)).setText("40");
        ((TextView) dlg.findViewById(R.id.et_th_value)).setText("0");
        dlg.findViewById(R.id.bt_yes).performClick();
        Host.idle();

        // CECS 02:2005 (rule 0, pebble aggregate): f = 0.0056 v^1.439 R^1.769, v the zone's average
        // speed, R the rebound average corrected for the angle (default +90°: -4.0 at 40) and the face
        double v = 0;
        for (DataStModel p : list) {
            v += p.getnGap() / p.getfST();
        }
        // The zone speed is the mean of the three point speeds rounded to two decimals, as the
        // strength formula uses it.
        v = Math.round(v / 3 * 100) / 100.0;
        double f = Math.round(0.0056 * Math.pow(v, 1.439) * Math.pow(40 - 4.0, 1.769) * 10) / 10.0;
        assertEquals(36f, list.get(0).getfHTai(), 0.01f);
        assertEquals(f, list.get(0).getfQD(), 0.051);
        assertEquals(String.format("%.1f", f), text(cj, R.id.tv_fQDInfer));
        assertEquals(String.format("%.1f", f), text(cj, R.id.tv_dQDMin));
    }

    @Test
    public void aGapEditedInTheListIsCheckedAndRecomputesTheZone() throws Exception {
        CjActivity cj = sampleAndStore(3);
        LinkedList<DataStModel> list = TsDataSt.getInstance().GetDataStList();
        // A negative gap is placed on the first point so that its edit dialog opens with an
        // out-of-range value.
        list.get(0).setnGap(-5);
        ListView lv = cj.findViewById(R.id.lv_datast); // no view of the screen holds focus
        lv.getChildAt(0).findViewById(R.id.rl_ceju).performClick();
        Dialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        dlg.findViewById(R.id.bt_yes).performClick(); // the shown "0" is out of range
        // A refused value keeps the edit dialog open and shows the range message in a separate
        // dialog.
        assertTrue(dlg.isShowing());
        assertEquals(cj.getString(R.string.ceju_fanwei), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_value)).getText().toString());

        ((TextView) dlg.findViewById(R.id.et_ceju)).setText("300");
        dlg.findViewById(R.id.bt_yes).performClick();
        Host.idle();
        assertFalse(dlg.isShowing());
        assertEquals(300, list.get(0).getnGap());
        // Accepting 300 recomputes the point's speed from its unchanged time.
        assertEquals(300 / list.get(0).getfST(), list.get(0).getfSV(), 0.01f);
    }

    @Test
    public void exitSavesAFileThatTheMenusBrowserOpens() throws Exception {
        // st is the third point's time, compared after the reload to show the saved file keeps it
        // exactly (tolerance 0).
        CjActivity cj = sampleAndStore(4); // one full zone and one point of the next
        float st = TsDataSt.getInstance().GetDataStList().get(2).getfST();
        cj.findViewById(R.id.bt_tuichu).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((TextView) save.findViewById(R.id.et_Pro_name)).setText("桥A");
        ((TextView) save.findViewById(R.id.et_gj_name)).setText("梁1");
        save.findViewById(R.id.bt_yes).performClick();
        Host.idle();
        assertTrue(cj.isFinishing());

        // The project and member names become a folder and a file name under the data folder on
        // the SD card.
        File file = new File(Host.sdCard, "HC-U9/测强数据/桥A/梁1.US9");
        // The expected length counts three points of 8528 bytes, matching the three records
        // reloaded below, so the lone fourth point is not written.
        assertEquals(1600 + 624 + 3 * 8528, file.length());
        // The list is cleared and both names are changed so that the values checked later can only
        // have come from the file.
        TsDataSt.getInstance().GetDataStList().clear();
        ProjInfoStr.getInstance().setStrProjName("桥B");
        TsHeadSt.getInstance().setStrPileNo("梁2");

        // 主界面 → 文件浏览 → 查看：采集界面显示该构件
        Activity main = Host.launch();
        main.findViewById(R.id.bt_file).performClick();
        Activity browse = Robolectric.buildActivity(Act_Browse10.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Host.idle();
        browse.findViewById(R.id.bt_browse).performClick();
        // The browser's result is handed back to the menu, which then starts the collect screen
        // with the chosen file.
        shadowOf(main).receiveResult(browse.getIntent(), shadowOf(browse).getResultCode(), shadowOf(browse).getResultIntent());
        cj = Robolectric.buildActivity(CjActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(3, ((ListView) cj.findViewById(R.id.lv_datast)).getAdapter().getCount());
        assertEquals("桥A", ProjInfoStr.getInstance().getValProjName());
        assertEquals("梁1", TsHeadSt.getInstance().getValPileNo());
        assertEquals(3, TsHeadSt.getInstance().getnRecordNum());
        LinkedList<DataStModel> back = TsDataSt.getInstance().GetDataStList();
        assertEquals(3, back.size());
        assertEquals("1-3", BytesTransUtil.getInstance().getString(back.get(2).getStrIndex()).trim());
        assertEquals(st, back.get(2).getfST(), 0f);
    }

    /** From the menu: collect, sample until the head search has set the readings, store n points, stop. */
    private static CjActivity sampleAndStore(int n) throws Exception {
        Host.registerDevices();
        Activity main = Host.launch();
        // The path length is set to the probe spacing the head is configured with, so each stored
        // point's gap and path agree.
        U9PlatformStandIn.sPathLengthMm = TsHeadSt.getInstance().getnMeasureStep(); // 测距 = 探头间距
        main.findViewById(R.id.bt_cj).performClick();
        CjActivity cj = Robolectric.buildActivity(CjActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        cj.findViewById(R.id.bt_caiyang).performClick();
        Base_App app = Base_App.getInstance();
        // The loop polls every 50 ms for at most 200 rounds. The counter restarts while the head
        // search runs or the time still reads 0.0, so the loop ends only after six settled frames
        // in a row.
        for (int i = 0, after = 0; i < 200 && after < 6; i++) { // 首波搜索结束后再收几帧
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            after = app.m_bFindHead || text(cj, R.id.tv_fST).equals("0.0") ? 0 : after + 1;
        }
        // If the search never settles within the 200 rounds, the test fails here rather than
        // storing empty points.
        assertFalse("no head wave found", text(cj, R.id.tv_fST).equals("0.0"));
        for (int i = 0; i < n; i++) {
            cj.findViewById(R.id.bt_cundian).performClick();
            Host.idle(); // ButterKnife 只在主线程空闲后再接受点击
        }
        // Sampling is stopped before returning, so the stored list no longer changes while the
        // tests read it.
        cj.findViewById(R.id.bt_caiyang).performClick();
        Host.idle();
        return cj;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
