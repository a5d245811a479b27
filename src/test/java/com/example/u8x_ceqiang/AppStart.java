package com.example.u8x_ceqiang;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program in its host: the application and the launcher activity from the manifest,
 * with the tester's devices as stand-ins, then prints what the screen and any dialog show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.registerDevices();
        Activity activity = Host.launch();
        System.out.println("== screen " + activity.getClass().getName());
        System.out.print(Host.dump(activity.getWindow().getDecorView()));
        System.out.print(Host.dumpDialogs());
    }
}
