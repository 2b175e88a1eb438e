/*
 * Binder interface for controlling LocationService within this process. Stub attaches itself under
 * DESCRIPTOR, and asInterface looks it up with queryLocalInterface, which returns the local object
 * only when the binder lives in the same process. There is no proxy, so a binder from another
 * process gives null.
 */
package com.evlato.panther.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Control of LocationService, bound in this process (MainActivity, SettingActivity, FenceNoticeSettingActivity). */
public interface ILocationService extends IInterface {
    void setTracking(boolean tracking) throws RemoteException;

    void setAmapInfo(long sid, long tid, long trid) throws RemoteException;

    void stopGathering() throws RemoteException;

    void stopLocating() throws RemoteException;

    void release() throws RemoteException;

    void startFence(String id, int radius, double lat, double lon) throws RemoteException;

    void stopFence(String id) throws RemoteException;

    abstract class Stub extends Binder implements ILocationService {
        private static final String DESCRIPTOR = "com.evlato.panther.service.ILocationService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILocationService asInterface(IBinder binder) {
            // A null binder gives null rather than an exception.
            return binder == null ? null : (ILocationService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
