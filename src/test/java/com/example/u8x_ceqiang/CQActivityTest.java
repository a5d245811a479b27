/*
 * Checks that the manifest's launcher activity, started after the devices are registered, is
 * CQActivity and that its version label starts with the expected prefix.
 */
package com.example.u8x_ceqiang;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CQActivityTest {
    @Test
    public void startsFromManifestAndShowsVersion() throws Exception {
        Host.registerDevices();
        Activity activity = Host.launch();
        assertTrue(activity instanceof CQActivity);
        TextView version = activity.findViewById(R.id.tv_version);
        assertTrue(version.getText().toString().startsWith("软件版本:V"));
    }
}
