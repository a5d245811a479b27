/*
 * Robolectric tests for the parameter screen SettingActivity, opened from the main menu or the
 * collect screen. The tests drive its own widgets: the number keyboard dialog, the list dialog of
 * the parameter spinner and the advanced dialog. Each test then checks what a save leaves in the
 * TsHeadSt and ProjInfoStr singletons, in Base_App's shared preferences and on the collect screen,
 * and how a chosen rule changes RuleStrUtil's strength results. Further tests check name
 * validation, the rebound range, and the zero-time and speed readings taken from
 * U9PlatformStandIn, whose statics resetStandIn restores after each test.
 */
package com.example.u8x_ceqiang.paraset;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.u8x_ceqiang.Host;
import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;
import com.example.u8x_ceqiang.collect.CjActivity;
import com.example.u8x_ceqiang.data.DataStModel;
import com.example.u8x_ceqiang.data.ProjInfoStr;
import com.example.u8x_ceqiang.data.TsDataSt;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.keyboard.KeyboardUtil;
import com.example.u8x_ceqiang.math.DGTJ08_2020_2017__ShangHai;
import com.example.u8x_ceqiang.math.RuleStrUtil;
import com.example.u8x_ceqiang.widget.ZView_Common_ParaSpinner;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import hc.service.RemoteManager;
import hc.service.U9PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void saveReachesHeadPrefsAndCollectScreen() throws Exception {
        Host.registerDevices();
        Activity main = Host.launch();
        main.findViewById(R.id.bt_cj).performClick();
        CjActivity cj = Robolectric.buildActivity(CjActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        cj.findViewById(R.id.bt_canshu).performClick();
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(cj).getNextStartedActivityForResult().intent).setup().get();
        Host.idle();
        saveNamesStepAndPoints(set);

        assertTrue(set.isFinishing());
        // 101 is the result code the collect screen receives for a confirmed save.
        assertEquals(101, shadowOf(set).getResultCode());
        assertEquals("桥梁工程", ProjInfoStr.getInstance().getValProjName());
        assertEquals("梁1", TsHeadSt.getInstance().getValPileNo());
        assertEquals(350, TsHeadSt.getInstance().getnMeasureStep());
        assertEquals(5, TsHeadSt.getInstance().getbMesrNum());
        // The step is kept in preferences as a Short and the point count as a Byte, so both are
        // read back with those types.
        assertEquals((short) 350, (short) Base_App.getInstance().m_CQSharedPreUtil.<Short>getObject("sMeasureStep"));
        assertEquals((byte) 5, (byte) Base_App.getInstance().m_CQSharedPreUtil.<Byte>getObject("bMesrNum"));
        // the collect screen, still in the background, took the new spacing from the broadcast
        assertEquals("350", ((TextView) cj.findViewById(R.id.tv_cs_type_distance)).getText().toString());
    }

    @Test
    public void savedSettingsAreTheOnesTheCollectScreenUsesAfterARestart() throws Exception {
        // 数据采集 → 退出 first, in the system's order: collect paused, menu resumed, collect destroyed
        Host.registerDevices();
        Activity main = Host.launch();
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        main.findViewById(R.id.bt_cj).performClick();
        // Robolectric does not move the menu through its lifecycle when another activity starts,
        // so its pause, stop, restart, start and resume are called by hand around the collect
        // screen's own lifecycle.
        system.callActivityOnPause(main);
        ActivityController<CjActivity> collect = Robolectric.buildActivity(CjActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        system.callActivityOnStop(main);
        Host.idle();
        collect.get().findViewById(R.id.bt_tuichu).performClick();
        collect.pause();
        system.callActivityOnRestart(main);
        system.callActivityOnStart(main);
        system.callActivityOnResume(main);
        // The collect screen is destroyed only after the menu has resumed, the order the comment
        // above describes.
        collect.stop().destroy();
        Host.idle();
        SettingActivity set = openSettings(main);
        // Before any change, the backlight slider shows the value the platform reports.
        assertEquals(60, ((SeekBar) set.findViewById(R.id.seekBar1)).getProgress()); // the platform's backlight
        chooseRule(set, 5);
        saveNamesStepAndPoints(set);

        // 退出, then a new process: the app's singletons start over, its preferences stay
        Base_App.getInstance().exit();
        // Each static field whose type is its own class is nulled, so the next getInstance builds
        // a fresh object. The preferences are left untouched, so the restarted app can only get
        // the saved settings from them.
        for (Class<?> c : new Class<?>[]{TsHeadSt.class, ProjInfoStr.class, Bean_SocketDataOp.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        RemoteManager.mProxy = null;
        // onCreate is run again on the same Base_App to load the preferences, as a fresh start of
        // the app would.
        Base_App.getInstance().onCreate();
        main = Host.launch();
        main.findViewById(R.id.bt_cj).performClick();
        CjActivity cj = Robolectric.buildActivity(CjActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("350", ((TextView) cj.findViewById(R.id.tv_cs_type_distance)).getText().toString());
        assertEquals(5, TsHeadSt.getInstance().getbMesrNum());
        assertEquals(5, TsHeadSt.getInstance().getnRule());
        // The point about to be measured already carries the saved 350 mm spacing as its gap.
        assertEquals(350, DataStModel.getInstance().getnGap()); // the next point's path length
    }

    @Test
    public void emptyOrIllegalNamesAreRefusedWithTheirMessage() throws Exception {
        SettingActivity set = openFromMainMenu();
        String pileBefore = TsHeadSt.getInstance().getValPileNo();
        EditText proj = set.findViewById(R.id.at_et_proName);
        EditText pile = set.findViewById(R.id.et_goujian_name);
        // The forbidden-character list the refusal messages end with. The names end up as a folder
        // and a file name, as the collect test's saved path shows.
        String chars = "\n \\ / : * ? \" < > |";

        // A name of only a space counts as empty and gets the empty-name message, not the
        // illegal-character one.
        proj.setText(" ");
        pile.setText("梁1");
        assertEquals(set.getString(R.string.set_dialog_str15), saveAndReadRefusal(set));
        proj.setText("工程/一");
        assertEquals(set.getString(R.string.set_dialog_str17) + chars, saveAndReadRefusal(set));
        proj.setText("工程一");
        pile.setText("梁:1");
        assertEquals(set.getString(R.string.set_dialog_str20) + chars, saveAndReadRefusal(set));

        // All three refusals leave the screen open and leave the member name stored before the
        // test unchanged.
        assertFalse(set.isFinishing());
        assertEquals(pileBefore, TsHeadSt.getInstance().getValPileNo());
    }

    @Test
    public void advancedRuleChoiceIsTheRuleStrengthIsComputedWith() throws Exception {
        SettingActivity set = openFromMainMenu();
        Dialog gaoji = chooseRule(set, 5); // DGTJ08-2020-2017 上海

        assertFalse(gaoji.isShowing());
        assertEquals(5, TsHeadSt.getInstance().getnRule());
        assertEquals((byte) 5, (byte) Base_App.getInstance().m_CQSharedPreUtil.<Byte>getObject("nRule"));

        LinkedList<DataStModel> list = new LinkedList<>();
        DataStModel zone = new DataStModel();
        // One zone with a speed of 4.2 and a rebound average of 38 is the only input CalcQD(0)
        // reads below.
        zone.setfSVai(4.2f);
        zone.setHtAvg(38f);
        list.add(zone);
        TsDataSt.getInstance().SetDataStList(list);
        RuleStrUtil.getInstance().CalcQD(0);
        float[] c = DGTJ08_2020_2017__ShangHai.dCoefSH;
        // The expected strength is c0 · v^c1 · R^c2 carried to one decimal. R is read back from
        // getfHTai, the corrected average the rule computed from 38, so the test does not assume
        // the correction.
        double expected = RuleStrUtil.Carry(c[0] * Math.pow(4.2f, c[1]) * Math.pow(zone.getfHTai(), c[2]), 1);
        assertEquals(expected, zone.getfQD(), 1e-4);
    }

    @Test
    public void shandongRuleLeavesOutAnOutlyingZoneWhenAskedTo() throws Exception {
        SettingActivity set = openFromMainMenu();
        chooseRule(set, 7); // DB37/T 2361-2022 山东: its outlier switch shows on the next open
        Thread.sleep(1000); // the screen ignores a second tap within 1 s
        set.findViewById(R.id.bt_seniorset_gaoji).performClick();
        Host.idle();
        Dialog gaoji = ShadowDialog.getLatestDialog();
        ((CompoundButton) gaoji.findViewById(R.id.sw_tichu)).setChecked(true);
        gaoji.findViewById(R.id.bt_yes).performClick();
        Host.idle();

        LinkedList<DataStModel> list = new LinkedList<>();
        // Nine zones run from 30 to 34 in steps of 0.5 (sum 288) and one outlier reads 60. The
        // mean of all ten is 348 / 10 = 34.8, and without the outlier it is 288 / 9 = 32.
        for (float f : new float[]{30, 30.5f, 31, 31.5f, 32, 32.5f, 33, 33.5f, 34, 60}) {
            DataStModel zone = new DataStModel();
            zone.setfQD(f);
            list.add(zone);
        }
        TsDataSt.getInstance().SetDataStList(list);
        // One point per zone and ten records make the ten entries count as ten zones for the
        // estimate.
        TsHeadSt.getInstance().setbMesrNum((byte) 1);
        TsHeadSt.getInstance().setnRecordNum((short) 10);
        RuleStrUtil.getInstance().CalcTuiDingQD();
        // Grubbs with the sample deviation: (60 - 34.8) / 8.95 = 2.82 > 2.290 for 10 zones, so 60 is left out
        assertEquals(32f, TsHeadSt.getInstance().getfQDAvg(), 1e-4);
    }

    @Test
    public void reboundAverageKeepsToItsRange() throws Exception {
        SettingActivity set = openFromMainMenu();
        key(set, R.id.et_huitan_avg, "99.5"); // 回弹平均值 10 … 99: a decimal above is cut back
        assertEquals("99.0", ((TextView) set.findViewById(R.id.et_huitan_avg)).getText().toString());
        key(set, R.id.et_huitan_avg, "5"); // below, and too short to be checked while typing
        assertEquals("99.0", ((TextView) set.findViewById(R.id.et_huitan_avg)).getText().toString());
    }

    @Test
    public void zeroTimeAndRepresentativeSpeedAreCollectedAndKept() throws Exception {
        SettingActivity set = openFromMainMenu();
        set.findViewById(R.id.bt_seniorset_gaoji).performClick();
        Host.idle();
        Dialog gaoji = ShadowDialog.getLatestDialog();
        pick(gaoji.findViewById(R.id.sp_rule_curve), 10); // CECS-T02-2020: flat test speeds shown

        // T0: transducers face to face, the platform samples at zero delay
        U9PlatformStandIn.sPathLengthMm = 0f;
        U9PlatformStandIn.sZeroTimeUs = 8f;
        Bean_SocketDataOp.getInstance().setAMP((short) 60); // gain set on the collect screen
        gaoji.findViewById(R.id.bt_belling_reset).performClick();
        Dialog t0 = ShadowDialog.getLatestDialog();
        assertTrue(t0 instanceof Dlg_T0Modify);
        waitForReading(t0);
        t0.findViewById(R.id.rb_yes).performClick();
        Host.idle();
        // The 0.5 µs tolerance allows for where the head search places the first arrival.
        assertEquals(8f, Float.parseFloat(((TextView) gaoji.findViewById(R.id.et_belling_reset)).getText().toString()), 0.5f);
        assertEquals(60, Bean_SocketDataOp.getInstance().getAMP());

        // opposite-face speed: 8 points at 200 mm, kept as a saved set
        resetStandIn();
        gaoji.findViewById(R.id.btn_collect_duice).performClick();
        Dialog sv = ShadowDialog.getLatestDialog();
        sv.findViewById(R.id.rb_caiji).performClick();
        waitForReading(sv);
        for (int i = 0; i < 8; i++) {
            sv.findViewById(R.id.rb_cundian).performClick();
        }
        sv.findViewById(R.id.rb_ok).performClick();
        Host.idle();
        assertFalse(sv.isShowing());
        // Eight points at 200 mm with no zero time average to the speed shown with two decimals.
        // The gain is again left as it was.
        assertEquals("4.00", ((TextView) gaoji.findViewById(R.id.et_duice_v)).getText().toString());
        assertEquals(60, Bean_SocketDataOp.getInstance().getAMP());

        gaoji.findViewById(R.id.btn_collect_duice).performClick();
        sv = ShadowDialog.getLatestDialog();
        sv.findViewById(R.id.rb_file).performClick();
        Dialog sets = ShadowDialog.getLatestDialog();
        ListView lv = sets.findViewById(R.id.lv_list);
        // Reopening and choosing the file option lists the saved sets, and the one from above is
        // the only entry.
        assertEquals(1, lv.getAdapter().getCount());
        sets.findViewById(R.id.bt_yes).performClick();
        assertTrue(((TextView) sv.findViewById(R.id.mTextAvgSV)).getText().toString().endsWith("4.00"));
    }

    @After
    public void resetStandIn() {
        U9PlatformStandIn.sPathLengthMm = 200f;
        U9PlatformStandIn.sZeroTimeUs = 0f;
    }

    private static SettingActivity openFromMainMenu() throws Exception {
        Host.registerDevices();
        return openSettings(Host.launch());
    }

    /** 参数设置 from the main menu. */
    private static SettingActivity openSettings(Activity main) {
        main.findViewById(R.id.bt_set).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        Host.idle();
        return set;
    }

    /** Names 桥梁工程 / 梁1, step 350 mm, 5 points per zone, then OK. */
    private static void saveNamesStepAndPoints(SettingActivity set) throws InterruptedException {
        ((EditText) set.findViewById(R.id.at_et_proName)).setText("桥梁工程");
        ((EditText) set.findViewById(R.id.et_goujian_name)).setText("梁1");
        key(set, R.id.et_interval_test, "350");
        key(set, R.id.et_msr_point, "5");
        set.findViewById(R.id.bt_yes).performClick();
        Host.idle();
    }

    /** 高级设置: picks the rule curve and confirms; returns the advanced dialog. */
    private static Dialog chooseRule(SettingActivity set, int rule) {
        set.findViewById(R.id.bt_seniorset_gaoji).performClick();
        Host.idle();
        Dialog gaoji = ShadowDialog.getLatestDialog();
        pick(gaoji.findViewById(R.id.sp_rule_curve), rule);
        gaoji.findViewById(R.id.bt_yes).performClick();
        Host.idle();
        return gaoji;
    }

    /** Taps the field and types the value on the screen's number keyboard. */
    private static void key(Activity activity, int id, String value) throws InterruptedException {
        Thread.sleep(1000); // the screen ignores a second tap within 1 s
        activity.findViewById(id).performClick();
        // The dialog the field opens is the screen's own keyboard, and its onKey handler receives
        // the typed characters.
        KeyboardUtil keyboard = (KeyboardUtil) ShadowDialog.getLatestDialog();
        for (char c : value.toCharArray()) {
            // Each digit or point character is passed as its own code, since onKey takes it as an
            // int.
            keyboard.onKey(c, null);
        }
        // DONE commits the typed text to the field, where range checks such as the rebound limit
        // apply.
        keyboard.onKey(Keyboard.KEYCODE_DONE, null);
        Host.idle();
    }

    /** Chooses an option in the parameter spinner's own list dialog. */
    private static void pick(ZView_Common_ParaSpinner spinner, int position) {
        spinner.performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ListView lv = list.findViewById(R.id.lv_para);
        // The row view comes straight from the adapter, because the list dialog's ListView is not
        // laid out under Robolectric. Position doubles as the row id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        list.findViewById(R.id.bt_yes).performClick();
        Host.idle();
    }

    /**
     * Taps OK, reads the refusal text from the alert, dismisses it so the next attempt starts
     * clean, and returns the text.
     */
    private static String saveAndReadRefusal(SettingActivity set) {
        set.findViewById(R.id.bt_yes).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        String message = ((TextView) alert.findViewById(R.id.tv_message_value)).getText().toString();
        alert.findViewById(R.id.bt_yes).performClick();
        return message;
    }

    /** Lets the platform stand-in deliver waveforms until the dialog shows a sonic time. */
    private static void waitForReading(Dialog dialog) throws InterruptedException {
        TextView st = dialog.findViewById(R.id.tv_fST);
        // The loop waits up to 100 rounds of 100 ms until a positive time appears and the head
        // search has finished. The extra 300 ms afterwards lets a few more frames arrive before
        // the dialog is confirmed.
        for (int i = 0; i < 100 && (Float.parseFloat(st.getText().toString()) <= 0 || Base_App.getInstance().m_bFindHead); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }
}
