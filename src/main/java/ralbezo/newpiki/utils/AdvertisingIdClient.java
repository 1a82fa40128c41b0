/*
 * Reads the advertising id and the limit-ad-tracking flag by binding to the Google Play services
 * identifier service and talking to its binder directly. getAdvertisingIdInfo binds with an
 * AdvertisingConnection, waits for the binder it receives, wraps it in AdvertisingInterface for
 * two raw transactions, and unbinds afterwards. Each connection object hands out its binder once.
 */
package ralbezo.newpiki.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from Google Play services' identifier service. Blocks, so it must
 * not run on the main thread.
 */
public class AdvertisingIdClient {

    public static final class AdInfo {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        AdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // Service connection callbacks arrive on the main thread, so waiting for the binder there
        // would block that very delivery until the timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Throws PackageManager.NameNotFoundException when the com.android.vending package is not
        // installed, ending the call before any binding.
        context.getPackageManager().getPackageInfo("com.android.vending", 0);

        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new java.io.IOException("Google Play connection failed");
        }
        try {
            AdvertisingInterface adInterface = new AdvertisingInterface(connection.getBinder());
            return new AdInfo(adInterface.getId(), adInterface.isLimitAdTrackingEnabled(true));
        } finally {
            // Runs whether the reads succeed or throw, so the binding never outlives the call.
            context.unbindService(connection);
        }
    }

    private static final class AdvertisingConnection implements ServiceConnection {
        private boolean retrieved = false;
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // offer does not block the main thread; with the single slot already full, a further
            // binder is dropped.
            queue.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        IBinder getBinder() throws InterruptedException, java.util.concurrent.TimeoutException {
            // A second getBinder call throws, even when the first one timed out.
            if (retrieved) {
                throw new IllegalStateException();
            }
            retrieved = true;
            // Waits up to 10 seconds for onServiceConnected; a null result means nothing arrived
            // in time.
            IBinder binder = queue.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new java.util.concurrent.TimeoutException("advertising id service");
            }
            return binder;
        }
    }

    private static final class AdvertisingInterface implements IInterface {
        private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
        private final IBinder binder;

        AdvertisingInterface(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The service checks this interface token before handling transaction 1;
                // reply.readException rethrows an exception the service wrote into the reply.
                data.writeInterfaceToken(DESCRIPTOR);
                binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels go back to the pool in finally, also when transact or a read
                // throws.
                reply.recycle();
                data.recycle();
            }
        }

        boolean isLimitAdTrackingEnabled(boolean paramBoolean) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // The flag is sent as an int, 1 or 0, and getAdvertisingIdInfo always passes true;
                // the answer is read back as an int where nonzero means true.
                data.writeInt(paramBoolean ? 1 : 0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
