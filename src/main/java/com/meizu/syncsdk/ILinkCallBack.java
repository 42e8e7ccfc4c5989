/*
 * Binder plumbing for a four-method callback, written in the form AIDL generates. On the receiving
 * side, Stub.onTransact checks the interface token, reads the arguments and calls the matching
 * abstract method on the subclass. On the calling side, Proxy writes the token and arguments into
 * a Parcel and makes a blocking transact. asInterface chooses between the two: it returns the
 * local object in the same process and a Proxy otherwise. Both sides must agree on the descriptor,
 * each method's code and the order of the arguments.
 */
package com.meizu.syncsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which SyncService reports the sync's progress to the side that bound it.
 */
public interface ILinkCallBack extends IInterface {

    void onBeforeSync() throws RemoteException;

    void onModelSyncStart(String modelName) throws RemoteException;

    void onSyncException(String[] codes, String[] messages) throws RemoteException;

    void onAfterSync() throws RemoteException;

    abstract class Stub extends Binder implements ILinkCallBack {
        /**
         * Proxy writes this token with each call and onTransact checks it, so both ends must use
         * the same string.
         */
        private static final String DESCRIPTOR = "com.meizu.syncsdk.ILinkCallBack";
        /**
         * Codes follow FIRST_CALL_TRANSACTION one per method; caller and receiver must map each
         * method to the same number.
         */
        static final int BEFORE = IBinder.FIRST_CALL_TRANSACTION;
        static final int MODEL_START = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int EXCEPTION = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int AFTER = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process, which then skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it is local, and otherwise a
         * Proxy that forwards calls over the binder.
         */
        public static ILinkCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILinkCallBack) {
                return (ILinkCallBack) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This transaction carries no interface token and only asks for the descriptor, so it
            // is answered before enforceInterface.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // enforceInterface throws a SecurityException when the token in data does not match
            // DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case BEFORE:
                    onBeforeSync();
                    break;
                case MODEL_START:
                    onModelSyncStart(data.readString());
                    break;
                case EXCEPTION:
                    // Codes are read before messages, matching the order Proxy writes them; a null
                    // array written by the proxy reads back as null.
                    onSyncException(data.createStringArray(), data.createStringArray());
                    break;
                case AFTER:
                    onAfterSync();
                    break;
                default:
                    // Codes not listed here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
            // Writes an empty exception header, so the proxy's readException sees success.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ILinkCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * One marshaller serves all four methods: name is written only for MODEL_START and the
             * two arrays only for EXCEPTION, in the same order onTransact reads them.
             */
            private void call(int code, String name, String[] codes, String[] messages) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == MODEL_START) {
                        data.writeString(name);
                    } else if (code == EXCEPTION) {
                        data.writeStringArray(codes);
                        data.writeStringArray(messages);
                    }
                    // A flags value of 0 makes the call synchronous: it returns only after the
                    // remote onTransact has finished.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows here any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels are returned to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBeforeSync() throws RemoteException {
                call(BEFORE, null, null, null);
            }

            @Override
            public void onModelSyncStart(String modelName) throws RemoteException {
                call(MODEL_START, modelName, null, null);
            }

            @Override
            public void onSyncException(String[] codes, String[] messages) throws RemoteException {
                call(EXCEPTION, null, codes, messages);
            }

            @Override
            public void onAfterSync() throws RemoteException {
                call(AFTER, null, null, null);
            }
        }
    }
}
