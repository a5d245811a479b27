/*
 * Sleeps the calling thread for the given number of milliseconds through a shared, lazily created
 * instance.
 */
package com.ixnovia.hcbluetoothjar.utils;

public class Util_ThreadSleep 
{
	private static Util_ThreadSleep mInstance = null;

	public static Util_ThreadSleep getInstance() {
		if( mInstance == null )
		{
			mInstance = new Util_ThreadSleep();
		}
		return mInstance;
	}
	
	public void SetSleepTime( int nTime )
	{
		try {
			// An interruption ends the sleep early and is only printed, so the thread's
			// interrupted status is left cleared.
			Thread.sleep(nTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
