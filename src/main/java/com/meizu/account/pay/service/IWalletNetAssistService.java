/*
 * Defines a Binder interface with one call, request, that sends a request Bundle to a service and
 * gets a response Bundle back. Callers turn an IBinder into the interface through
 * Stub.asInterface, which returns the local object when it is in the same process and a Proxy
 * otherwise. Proxy.request flattens the request into a Parcel and transacts. On the service side,
 * Stub.onTransact rebuilds the request, runs the implementation's request and writes the filled
 * response into the reply, which Proxy then reads into the caller's Bundle.
 */
package com.meizu.account.pay.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWalletNetAssistService extends IInterface {
    void request(Bundle request, Bundle response) throws RemoteException;

    public static abstract class Stub extends Binder implements IWalletNetAssistService {
        /**
         * Proxy writes this as the interface token and onTransact checks it, so both ends must use
         * this exact string.
         */
        private static final String DESCRIPTOR = "com.meizu.account.pay.service.IWalletNetAssistService";
        /**
         * Both sides must agree on this code; Proxy.request passes it too.
         */
        static final int TRANSACTION_request = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWalletNetAssistService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls go straight to
            // the object without any parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IWalletNetAssistService)) {
                return new Proxy(obj);
            }
            return (IWalletNetAssistService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle _arg0;
            // INTERFACE_TRANSACTION is the framework's query for the descriptor; unknown codes
            // fall through to Binder's default handling.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_request:
                        data.enforceInterface(DESCRIPTOR);
                        // The leading int is the null marker written by Proxy: 0 means the caller
                        // passed a null request, so the implementation receives null.
                        if (data.readInt() != 0) {
                            _arg0 = Bundle.CREATOR.createFromParcel(data);
                        } else {
                            _arg0 = null;
                        }
                        // The implementation always gets a fresh, non-null response Bundle to
                        // fill, whatever Bundle the caller passed on its side.
                        Bundle _arg1 = new Bundle();
                        request(_arg0, _arg1);
                        reply.writeNoException();
                        // Always marks the response as present; the flag 1 passed to writeToParcel
                        // is PARCELABLE_WRITE_RETURN_VALUE.
                        reply.writeInt(1);
                        _arg1.writeToParcel(reply, 1);
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements IWalletNetAssistService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void request(Bundle request, Bundle response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_request, _data, _reply, 0);
                    // Rethrows any exception the service side wrote into the reply, before the
                    // response is read.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        // The service always writes a present marker, so response must be non-null
                        // here or this call fails.
                        response.readFromParcel(_reply);
                    }
                } finally {
                    // Both parcels come from a shared pool, so they are returned on every path,
                    // including when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
