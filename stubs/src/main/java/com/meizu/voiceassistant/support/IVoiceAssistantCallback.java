// Stand-in for the voice assistant app's AIDL callback interface (written as Binder code): the wallet
// implements it so the assistant can hand over a recognised bill.
package com.meizu.voiceassistant.support;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVoiceAssistantCallback extends IInterface {
    void onSuccess(Intent result) throws RemoteException;

    void onFailure(Intent result) throws RemoteException;

    void onRecordStart() throws RemoteException;

    abstract class Stub extends Binder implements IVoiceAssistantCallback {
        static final String DESCRIPTOR = "com.meizu.voiceassistant.support.IVoiceAssistantCallback";
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onRecordStart = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVoiceAssistantCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IVoiceAssistantCallback ? (IVoiceAssistantCallback) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code >= TRANSACTION_onSuccess && code <= TRANSACTION_onRecordStart) {
                data.enforceInterface(DESCRIPTOR);
                Intent intent = code != TRANSACTION_onRecordStart && data.readInt() != 0
                        ? Intent.CREATOR.createFromParcel(data) : null;
                if (code == TRANSACTION_onSuccess) {
                    onSuccess(intent);
                } else if (code == TRANSACTION_onFailure) {
                    onFailure(intent);
                } else {
                    onRecordStart();
                }
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IVoiceAssistantCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, Intent intent, boolean withIntent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (withIntent) {
                        if (intent != null) {
                            data.writeInt(1);
                            intent.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSuccess(Intent result) throws RemoteException {
                call(TRANSACTION_onSuccess, result, true);
            }

            @Override
            public void onFailure(Intent result) throws RemoteException {
                call(TRANSACTION_onFailure, result, true);
            }

            @Override
            public void onRecordStart() throws RemoteException {
                call(TRANSACTION_onRecordStart, null, false);
            }
        }
    }
}
