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
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
            switch (paramInt1) {
                default:
                    return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                // The reply is the descriptor.
                case INTERFACE_TRANSACTION:
                    paramParcel2.writeString("com.sdk.plus.WusInterface");
                    return true;
                // Code 1 falls through to getVersion. The call reads one string, then writes the
                // no-exception header and one string.
                case 1:
            }
            paramParcel1.enforceInterface("com.sdk.plus.WusInterface");
            String version = getVersion(paramParcel1.readString());
            paramParcel2.writeNoException();
            paramParcel2.writeString(version);
            return true;
        }
    }

}
