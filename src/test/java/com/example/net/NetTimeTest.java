/*
 * Tests NetTime.getNetTime against a local TCP server. serve points the global Info.IP and
 * Info.Port at a loopback socket, answers each connection with a fixed reply on a background
 * thread, and records each request. One test decodes a BCD time reply. The other checks that a
 * "NULL " reply gives an empty time after three requests.
 */
package com.example.net;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetTimeTest {

    /** A time server on 127.0.0.1 that answers each of `times` requests with `reply`; the requests it got. */
    private static List<String> serve(final byte[] reply, final int times) throws Exception {
        // Port 0 takes a free port. If fewer than times connections arrive, the 15 s accept
        // timeout ends the server thread through the ignored exception.
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        server.setSoTimeout(15000);
        Info.IP = "127.0.0.1";
        Info.Port = server.getLocalPort();
        // Synchronized because the server thread adds to it while the test thread reads it.
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        new Thread(() -> {
            try {
                for (int n = 0; n < times; n++) {
                    try (Socket s = server.accept()) {
                        InputStream in = s.getInputStream();
                        byte[] buf = new byte[64];
                        // A single read of up to 64 bytes is taken as the whole request and
                        // decoded as GBK.
                        requests.add(new String(buf, 0, in.read(buf), "GBK"));
                        OutputStream out = s.getOutputStream();
                        out.write(reply);
                        out.flush();
                    }
                }
                server.close();
            } catch (Exception ignored) {
            }
        }).start();
        return requests;
    }

    @Test
    public void readsBcdTimeFromServer() throws Exception {
        // The 16-byte reply keeps its first five bytes. The copy below overwrites bytes 5 to 11,
        // and bytes 12 to 15 stay as they are.
        byte[] reply = "HCATIMEXXXXXXXXX".getBytes("GBK");
        // second, minute, hour, day, month, (week), year in BCD at bytes 5 to 11
        byte[] bcd = {0x30, 0x45, 0x13, 0x25, 0x08, 0x07, 0x24};
        System.arraycopy(bcd, 0, reply, 5, bcd.length);
        List<String> requests = serve(reply, 1);

        // Traced: 0x24 becomes year 2024, 0x08 the month, 0x25 the day, and 0x13, 0x45 and 0x30
        // the clock 13:45:30. The week byte 0x07 does not appear.
        assertEquals("2024-08-25 13:45:30", NetTime.getNetTime(new SQLConfiguration()));
        // The server records the request before it writes the reply, so the request is already
        // listed once getNetTime has returned.
        assertTrue(requests.get(0).startsWith("HCAGETTIME"));
    }

    @Test
    public void nullReplyGivesEmptyTime() throws Exception {
        // "NULL " each time: the three tries all fail.
        List<String> requests = serve("NULL ".getBytes("GBK"), 3);

        assertEquals("", NetTime.getNetTime(new SQLConfiguration()));
        assertEquals(3, requests.size());
    }
}
