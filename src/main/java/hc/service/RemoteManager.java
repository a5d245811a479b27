/*
 * Keeps one binder connection to the device service and exposes it as the static mProxy that
 * RemoteListener uses. bind starts a connection when none exists. On connect, the binder is
 * wrapped, RemoteListener's callback is registered and a death recipient is linked. If the service
 * process dies, the recipient clears the proxy and binds again with the last context. unbind
 * releases the connection only while the binder is still alive.
 */
package hc.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class RemoteManager {
    /**
     * Null whenever the service is not connected, so callers check it before each use.
     */
    public static IU9Interface mProxy = null;
    private static Context mContext;
    private static ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.i("", "devx, socketInfo service="+service);
            mProxy = IU9Interface.Stub.asInterface(service);
            Log.i("", "devx,start mProxy="+mProxy);
            try {
                // If registration fails, the proxy is still kept but no results will reach
                // RemoteListener.
                mProxy.registRemoteListener(RemoteListener.getInstance().deviListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
           try {
                service.linkToDeath(mDeathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            Log.i("", "devx,onServiceDisconnected");
            mProxy = null;
        }
    };

    private static IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Copied to a local so that a concurrent clear of mProxy cannot turn into a null
            // dereference between the check and the use.
            IU9Interface proxy = mProxy;
            if (proxy == null)
                return;
            proxy.asBinder().unlinkToDeath(mDeathRecipient, 0);
            mProxy = null;
            // Rebinding relies on the context saved by the most recent bind call.
            bind(mContext);
        }
    };

    public static void bind(Context context) {
        Log.i("", "devx, socketInfo bind");
        Intent intent = new Intent("com.example.sampleuser.aidlproject.MyService");
        intent.setPackage("com.hc.start");
        mContext = context;
        // Locking on the connection object keeps bind and unbind from running at the same time.
        // bind is skipped when a proxy already exists.
        synchronized (mConnection) {
            if (mProxy == null) {
                mContext.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    public static void unbind() {
        synchronized (mConnection) {
            if (mProxy != null) {
                if (null != mConnection && mProxy.asBinder().isBinderAlive()) {
                    try {
                        mContext.getApplicationContext().unbindService(mConnection);
                        mProxy = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
