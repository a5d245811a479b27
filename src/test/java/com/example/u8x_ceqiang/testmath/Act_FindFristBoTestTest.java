/*
 * Writes two JSON waves into the test folder and opens the first-wave test screen with an explicit
 * intent. It checks the title and clock format, that both files are listed, and the start time and
 * speed of the selected wave. The first wave is selected on open. Next moves the selection and
 * refreshes both fields, and from the last wave it wraps to the first. A speed of 0 is shown as
 * "--".
 */
package com.example.u8x_ceqiang.testmath;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.u8x_ceqiang.Host;
import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.constant.Const_DataPath;
import com.example.u8x_ceqiang.data.DataStModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Act_FindFristBoTestTest {

    /** A test waveform as the test folder keeps it: JSON of DataStModel, a sine burst after sample 200. */
    private static void writeWave(String name, float fST, float fSV) throws Exception {
        DataStModel model = new DataStModel();
        model.nBaseLine = 2048;
        model.nAmp = 50;
        model.sYuZhi = 30;
        model.fST = fST;
        model.fSV = fSV;
        model.fSA = 80.5f;
        model.WS_DAT = new short[1024];
        for (int i = 0; i < model.WS_DAT.length; i++) {
            // Samples before 200 sit at the 2048 baseline; afterwards a sine of amplitude 600 with
            // a period of 16π, about 50 samples, swings between 1448 and 2648.
            double a = i < 200 ? 0 : 600 * Math.sin((i - 200) / 8.0);
            model.WS_DAT[i] = (short) (2048 + a);
        }
        File dir = new File(Const_DataPath.TEST_PATH);
        dir.mkdirs();
        // Gson serializes the model's fields by name, so these are the values the screen has to
        // show.
        Files.write(new File(dir, name).toPath(), new Gson().toJson(model).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void listsTestWavesAndStepsThroughThem() throws Exception {
        Host.registerDevices();
        writeWave("wave1.txt", 45.6f, 4.123f);
        // A speed of 0 is written here so the test can check the "--" display.
        writeWave("wave2.txt", 78.9f, 0f);
        // Nothing in the app opens this screen: it is started by its intent, as the manifest exports it.
        Intent intent = new Intent().setClassName("com.example.u8x_ceqiang", Act_FindFristBoTest.class.getName());
        Activity activity = Robolectric.buildActivity(Act_FindFristBoTest.class, intent).setup().get();
        Host.idle();

        // The title bar: screen name and clock.
        assertEquals("首波测试界面", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.title_time)).getText().toString()
                .matches("\\d{4}-\\d{2}-\\d{2} +\\d{2}:\\d{2}"));

        ListView list = activity.findViewById(R.id.lv_findF_datast);
        TextView st = activity.findViewById(R.id.tv_fST);
        TextView sv = activity.findViewById(R.id.tv_bosu);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("45.6", st.getText().toString());
        assertEquals("4.123", sv.getText().toString());

        activity.findViewById(R.id.bt_findF_next).performClick();
        // After one Next from index 0, the selected item is index 1.
        assertEquals(1, ((Adt_Act_FindFristBoTest) list.getAdapter()).getClickItem());
        assertEquals("78.9", st.getText().toString());
        assertEquals("--", sv.getText().toString());

        // Next from the last one wraps to the first.
        Host.idle();
        activity.findViewById(R.id.bt_findF_next).performClick();
        assertEquals("45.6", st.getText().toString());
    }
}
