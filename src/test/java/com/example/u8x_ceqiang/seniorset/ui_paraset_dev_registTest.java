/*
 * Goes from the main screen into the collect screen and long-presses exit to open device
 * registration. It types a serial number on the dialog's number keyboard, enters a user name and a
 * wrong code, and submits. It then checks that an info dialog shows the error text and that the
 * registration dialog stays open. It also checks that the registration table is still empty and
 * that sysPara's device number is unchanged. Each dialog is taken with
 * ShadowDialog.getLatestDialog right after the step that opens it, so the steps must stay in this
 * order.
 */
package com.example.u8x_ceqiang.seniorset;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.widget.EditText;
import android.widget.TextView;

import com.example.u8x_ceqiang.Host;
import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.collect.CjActivity;
import com.example.u8x_ceqiang.collect.UIDialog;
import com.example.u8x_ceqiang.db.DBService;
import com.example.u8x_ceqiang.keyboard.KeyboardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ui_paraset_dev_registTest {

    @Test
    public void wrongCodeIsRefusedAndNothingStored() throws Exception {
        Host.registerDevices();
        Activity main = Host.launch();
        main.findViewById(R.id.bt_cj).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric only records the started intent, so the collect activity is built from it by
        // hand.
        Activity collect = Robolectric.buildActivity(CjActivity.class, intent).setup().get();
        Host.idle();
        // A long press on 退出 in the collect screen opens the device registration.
        collect.findViewById(R.id.bt_tuichu).performLongClick();
        Host.idle();
        ui_paraset_dev_regist regist = (ui_paraset_dev_regist) ShadowDialog.getLatestDialog();
        // Read before submitting, so the last assert shows that the failed attempt left the device
        // number untouched.
        String devNo = Base_App.getInstance().sysPara.strDevNO;

        // The serial number is typed on its number keyboard, then a user name and a made-up code.
        regist.findViewById(R.id.dev_sn).performClick();
        KeyboardUtil keyboard = (KeyboardUtil) ShadowDialog.getLatestDialog();
        for (char c : "19012345678".toCharArray()) {
            // Keys arrive as character codes; the assert after KEYCODE_DONE checks that the digits
            // reached the serial field.
            keyboard.onKey(c, null);
        }
        keyboard.onKey(Keyboard.KEYCODE_DONE, null);
        assertEquals("19012345678", ((EditText) regist.findViewById(R.id.dev_sn)).getText().toString());
        ((EditText) regist.findViewById(R.id.dev_username)).setText("张工");
        ((EditText) regist.findViewById(R.id.dev_password)).setText("wrongcode");
        regist.findViewById(R.id.btn_regist).performClick();
        Host.idle();

        UIDialog info = (UIDialog) ShadowDialog.getLatestDialog();
        assertEquals("注册码输入错误，请重新输入。",
                ((TextView) info.findViewById(R.id.tv_message_value)).getText().toString());
        assertTrue(regist.isShowing());
        assertTrue(DBService.getInstence(collect).dbReadRegDevTable().isEmpty());
        assertEquals(devNo, Base_App.getInstance().sysPara.strDevNO);
    }
}
