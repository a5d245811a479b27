/*
 * Stand-in for the hidden platform interface android.os.storage.IMountService, which the SDK jar
 * does not carry. The browser's safe unmount calls unmountVolume on it; here there is no mount
 * service, so asInterface gives a binder-less object whose unmount does nothing.
 */
package android.os.storage;

import android.os.IBinder;
import android.os.RemoteException;

public interface IMountService {
    void unmountVolume(String mountPoint, boolean force, boolean removeEncryption) throws RemoteException;

    abstract class Stub implements IMountService {
        /**
         * The binder is ignored and unmount does nothing, unlike the real service, which unmounts
         * the volume.
         */
        public static IMountService asInterface(IBinder binder) {
            return new IMountService() {
                @Override
                public void unmountVolume(String mountPoint, boolean force, boolean removeEncryption) {
                }
            };
        }
    }
}
