/*
 * The same binder pattern for a three-call service: addBill sends an Intent, while
 * registerCallback and unregisterCallback send a callback's binder. Proxy sends all three through
 * call(), which writes the interface token and then either the Intent or the binder, depending on
 * the code. Stub.onTransact reads them back in that order and turns a callback binder into an
 * IAddBillCallback through its asInterface. The transaction codes run consecutively from
 * FIRST_CALL_TRANSACTION, so their numbering is part of the contract with the other app.
 */
package com.meizu.flyme.wallet;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface (AIDL shape) through which another app, such as a voice assistant, adds a bill. */
public interface IAddBillService extends IInterface {
    void addBill(Intent intent) throws RemoteException;

    void registerCallback(IAddBillCallback callback) throws RemoteException;

    void unregisterCallback(IAddBillCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IAddBillService {
        static final String DESCRIPTOR = "com.meizu.flyme.wallet.IAddBillService";
        static final int TRANSACTION_addBill = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAddBillService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAddBillService) {
                return (IAddBillService) local;
            }
            return new Proxy(obj);
        }

        /**
         * Writes a nullable Intent as a presence flag (1 or 0) followed by the Intent.
         * IAddBillCallback uses the same method, so both interfaces share one format, and a reader
         * must check the flag before reading an Intent.
         */
        static void writeIntent(Parcel data, Intent intent) {
            if (intent != null) {
                data.writeInt(1);
                intent.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // The descriptor query is answered before any token check, since it carries no
                    // token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_addBill:
                    data.enforceInterface(DESCRIPTOR);
                    addBill(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder becomes a null callback. A remote binder becomes a new Proxy
                    // on each call, so the object passed to unregisterCallback is never the same
                    // object that was passed to registerCallback.
                    registerCallback(IAddBillCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(IAddBillCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAddBillService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * The code decides what is written: addBill writes only the Intent, and the two
             * callback calls write only the callback's binder (or null). The unused argument is
             * ignored.
             */
            private void call(int code, Intent intent, IAddBillCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_addBill) {
                        writeIntent(data, intent);
                    } else {
                        // For a local Stub, asBinder returns the Stub itself, so the receiving
                        // process gets a binder reference, and its onResult calls come back to
                        // this process.
                        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    }
                    // Synchronous, like IAddBillCallback's proxy. Remote exceptions come back
                    // through readException.
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addBill(Intent intent) throws RemoteException {
                call(TRANSACTION_addBill, intent, null);
            }

            @Override
            public void registerCallback(IAddBillCallback callback) throws RemoteException {
                call(TRANSACTION_registerCallback, null, callback);
            }

            @Override
            public void unregisterCallback(IAddBillCallback callback) throws RemoteException {
                call(TRANSACTION_unregisterCallback, null, callback);
            }
        }
    }
}
