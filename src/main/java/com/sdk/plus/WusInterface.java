package com.sdk.plus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WusInterface extends IInterface {
    String getVersion(String paramString);

    abstract class Stub extends Binder implements WusInterface {

        public Stub() {
            // Clients must pass this same descriptor to enforceInterface, so changing it breaks
            // every peer.
            attachInterface(this, "com.sdk.plus.WusInterface");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // The reply is the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.sdk.plus.WusInterface");
                    return true;
                // The first call code falls through to getVersion. The call reads one string, then writes the
                // no-exception header and one string.
                case FIRST_CALL_TRANSACTION:
            }
            data.enforceInterface("com.sdk.plus.WusInterface");
            String version = getVersion(data.readString());
            reply.writeNoException();
            reply.writeString(version);
            return true;
        }
    }

}
