/*
 * Binder plumbing for the service's control interface, in the same form as ILinkCallBack.
 * Stub.onTransact checks the token, decodes each call and runs the subclass's method, and Proxy
 * encodes calls on the client side. setCallBack carries a binder, which the receiver wraps through
 * ILinkCallBack.Stub.asInterface, so the callback can later be invoked across processes. The
 * remaining calls carry at most one int.
 */
package com.meizu.syncsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of SyncService: the SyncManager side sets its callback and starts, stops or
 * restarts the sync worker.
 */
public interface ILinkInterface extends IInterface {

    void setCallBack(ILinkCallBack callBack) throws RemoteException;

    void start(boolean isAutoSync) throws RemoteException;

    void quit() throws RemoteException;

    void restart() throws RemoteException;

    abstract class Stub extends Binder implements ILinkInterface {
        /**
         * Written by Proxy and checked by onTransact; both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.meizu.syncsdk.ILinkInterface";
        /**
         * Caller and receiver must give each method the same code.
         */
        static final int SET_CALLBACK = IBinder.FIRST_CALL_TRANSACTION;
        static final int START = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int QUIT = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int RESTART = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Lets callers in the same process get this object back from queryLocalInterface and
            // call it directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when in the same process, and otherwise
         * a Proxy.
         */
        public static ILinkInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILinkInterface) {
                return (ILinkInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answered before enforceInterface, because this transaction carries no interface
            // token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case SET_CALLBACK:
                    // A null binder becomes a null callback; a binder from the same process
                    // becomes the callback object itself, and any other becomes a callback Proxy.
                    setCallBack(ILinkCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case START:
                    // The boolean travels as an int: any nonzero value means true.
                    start(data.readInt() != 0);
                    break;
                case QUIT:
                    quit();
                    break;
                case RESTART:
                    restart();
                    break;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
            // Marks success for the proxy's readException.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ILinkInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * One marshaller for all four calls: binder is written only for SET_CALLBACK and arg
             * only for START, mirroring what onTransact reads.
             */
            private void call(int code, IBinder binder, int arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == SET_CALLBACK) {
                        data.writeStrongBinder(binder);
                    } else if (code == START) {
                        data.writeInt(arg);
                    }
                    // Blocking call with flags 0; it returns after the remote side has handled it.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception the remote side reported in the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCallBack(ILinkCallBack callBack) throws RemoteException {
                // A null callback is sent as a null binder, which the receiving side turns back
                // into null.
                call(SET_CALLBACK, callBack != null ? callBack.asBinder() : null, 0);
            }

            @Override
            public void start(boolean isAutoSync) throws RemoteException {
                // true is sent as 1 and false as 0.
                call(START, null, isAutoSync ? 1 : 0);
            }

            @Override
            public void quit() throws RemoteException {
                call(QUIT, null, 0);
            }

            @Override
            public void restart() throws RemoteException {
                call(RESTART, null, 0);
            }
        }
    }
}
