/*
 * Binder glue for a single-method callback. Stub is the receiving side: it unpacks a transaction
 * into onResult. Proxy is the sending side: it packs an Intent into a parcel and transacts it.
 * asInterface chooses between them, returning the local Stub itself in the same process and
 * wrapping the binder in a Proxy otherwise. The Intent travels as an int flag followed by the
 * parcelled Intent, written by IAddBillService.Stub.writeIntent and read back here, so both sides
 * must keep that order.
 */
package com.meizu.flyme.wallet;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface (AIDL shape) on which another app hears the outcome of a bill it added. */
public interface IAddBillCallback extends IInterface {
    void onResult(Intent intent) throws RemoteException;

    abstract class Stub extends Binder implements IAddBillCallback {
        static final String DESCRIPTOR = "com.meizu.flyme.wallet.IAddBillCallback";
        /**
         * The only call code. Sender and receiver must use the same number.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAddBillCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns an object only when one was attached under this
            // descriptor in this process, which the Stub constructor does.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAddBillCallback) {
                return (IAddBillCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onResult) {
                // Checks the token that Proxy wrote with writeInterfaceToken, and throws
                // SecurityException on a mismatch.
                data.enforceInterface(DESCRIPTOR);
                // A flag of 0 means a null intent was sent; any other value means the Intent
                // follows.
                onResult(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
                // Writes the no-exception marker that Proxy's readException consumes.
                reply.writeNoException();
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                // Answers the standard descriptor query without an interface-token check.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAddBillCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    IAddBillService.Stub.writeIntent(data, intent);
                    // Flags 0 make the call synchronous: it blocks until the other side's
                    // onTransact returns. readException then rethrows any exception that side
                    // reported.
                    mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    // Parcels come from a pool, and both are recycled whether or not transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
