/*
 * Runs the collect presenter against the registered devices and checks the wave it samples. The
 * test resumes the presenter and checks that RemoteManager.mProxy is set, sets gain and distance,
 * and starts the socket. It then drives the main looper until the screen handler has seen message
 * 0 three times. Finally it clears g_bCaiJiThread, waits, and destroys the presenter. Last, it
 * parses the current wave as the screen would and checks the first arrival time and the speed.
 */
package com.example.u8x_ceqiang.collect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.u8x_ceqiang.Host;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;
import com.example.u8x_ceqiang.data.ClasSocketDataInfo;
import com.example.u8x_ceqiang.data.DataStModel;
import com.example.u8x_ceqiang.data.TsDataSt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import hc.service.RemoteManager;
import hc.service.U9PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlatformSamplingTest {
    @Test
    public void samplingFindsHeadWaveAtPathArrival() throws Exception {
        Host.registerDevices();
        Base_App app = (Base_App) RuntimeEnvironment.getApplication();
        final List<Integer> got = new ArrayList<>();
        Handler screen = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                // Runs on the main looper, so entries appear only when Host.idle drains it on the
                // test thread.
                got.add(m.what);
            }
        };
        CjPresenter presenter = new CjPresenter(p -> { }, app, screen);
        presenter.onResume();
        Host.idle();
        assertNotNull(RemoteManager.mProxy);
        Bean_SocketDataOp.getInstance().setAMP((short) 50); // 增益，as the adjust popup sets it
        DataStModel.getInstance().setnGap((int) U9PlatformStandIn.sPathLengthMm); // 测距 = 探头间距
        presenter.startSocket(app);
        // Ends after the third message 0 or after 200 rounds of 50 ms, about 10 s; the assert
        // below prints the codes received if it timed out.
        for (int i = 0; i < 200 && Collections.frequency(got, 0) < 3; i++) {
            Thread.sleep(50);
            Host.idle();
        }
        // Clearing the flag lets the sampling loop end; the 300 ms sleep and idle drain what it
        // posted before onDestroy.
        app.g_bCaiJiThread = false;
        Thread.sleep(300);
        Host.idle();
        presenter.onDestroy();
        assertTrue(got.toString(), Collections.frequency(got, 0) >= 3);

        // as the screen shows a new wave (message 0)
        DataStModel shown = TsDataSt.getInstance().InitWsMapHuiGui(app, 0, DataStModel.getInstance(),
                ClasSocketDataInfo.getInstance().GetWSdat());
        // Millimetres divided by km/s give microseconds (1 mm at 1 km/s is 1 µs), so this is
        // travel time plus the zero time.
        float arrival = U9PlatformStandIn.sPathLengthMm / U9PlatformStandIn.sSpeedKmPerS + U9PlatformStandIn.sZeroTimeUs;
        assertEquals(arrival, shown.getfST(), 1f);
        assertEquals(U9PlatformStandIn.sSpeedKmPerS, shown.getfSV(), 0.1f);
    }
}
