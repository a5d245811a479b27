/*
 * Lazily created singleton that hands out one shared SocketUtils connection, building a new one
 * whenever the current one is absent or not started.
 */
package com.example.u8x_ceqiang;

import com.example.u8x_ceqiang.utils.SocketUtils;
import com.example.u8x_ceqiang.utils.ThreadSleep;

public class SocketManager {
	private static SocketManager instance = null;
	private SocketUtils g_SocketUtils;

	public static SocketManager getInstance() {
		if (instance == null)
			instance = new SocketManager();
		return instance;
	}

	public SocketUtils getSocketUtils() {
		
		if (g_SocketUtils != null && g_SocketUtils.g_SocketStart)
			return g_SocketUtils;
		g_SocketUtils = new SocketUtils("10.10.100.254", 8899);
		int n = 0;
		// Polls g_SocketStart at most 100 times, calling SetSleepTime(20) between checks; if it is
		// still not started, null is returned.
		while (!g_SocketUtils.g_SocketStart) {
			ThreadSleep.getInstance().SetSleepTime(20);
			if (++n == 100)
				break;
		}
		if (g_SocketUtils != null && g_SocketUtils.g_SocketStart)
			return g_SocketUtils;
		return null;
	}
}
