// Stand-in for the voice assistant app's AIDL service interface (written as Binder code) that the
// wallet binds to register its voice bill entry.
package com.meizu.voiceassistant.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVoiceAssistantService extends IInterface {
    void setFocuses(String packageName, int focuses) throws RemoteException;

    void registerCallback(String packageName, IVoiceAssistantCallback callback) throws RemoteException;

    void unregisterCallback(String packageName) throws RemoteException;

    void setHintText(String hintText, String packageName) throws RemoteException;

    boolean isPopWindowShowing() throws RemoteException;

    void displayPopWindow(String packageName, IBinder token) throws RemoteException;

    void hidePopWindow(IBinder token) throws RemoteException;

    abstract class Stub extends Binder implements IVoiceAssistantService {
        static final String DESCRIPTOR = "com.meizu.voiceassistant.support.IVoiceAssistantService";
        static final int TRANSACTION_setFocuses = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setHintText = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isPopWindowShowing = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_displayPopWindow = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_hidePopWindow = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVoiceAssistantService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IVoiceAssistantService ? (IVoiceAssistantService) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setFocuses:
                    data.enforceInterface(DESCRIPTOR);
                    setFocuses(data.readString(), data.readInt());
                    break;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    registerCallback(data.readString(), IVoiceAssistantCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(data.readString());
                    break;
                case TRANSACTION_setHintText:
                    data.enforceInterface(DESCRIPTOR);
                    setHintText(data.readString(), data.readString());
                    break;
                case TRANSACTION_isPopWindowShowing:
                    data.enforceInterface(DESCRIPTOR);
                    boolean showing = isPopWindowShowing();
                    reply.writeNoException();
                    reply.writeInt(showing ? 1 : 0);
                    return true;
                case TRANSACTION_displayPopWindow:
                    data.enforceInterface(DESCRIPTOR);
                    displayPopWindow(data.readString(), data.readStrongBinder());
                    break;
                case TRANSACTION_hidePopWindow:
                    data.enforceInterface(DESCRIPTOR);
                    hidePopWindow(data.readStrongBinder());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IVoiceAssistantService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void setFocuses(String packageName, int focuses) throws RemoteException {
                Parcel data = start();
                data.writeString(packageName);
                data.writeInt(focuses);
                call(TRANSACTION_setFocuses, data);
            }

            @Override
            public void registerCallback(String packageName, IVoiceAssistantCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeString(packageName);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_registerCallback, data);
            }

            @Override
            public void unregisterCallback(String packageName) throws RemoteException {
                Parcel data = start();
                data.writeString(packageName);
                call(TRANSACTION_unregisterCallback, data);
            }

            @Override
            public void setHintText(String hintText, String packageName) throws RemoteException {
                Parcel data = start();
                data.writeString(hintText);
                data.writeString(packageName);
                call(TRANSACTION_setHintText, data);
            }

            @Override
            public boolean isPopWindowShowing() throws RemoteException {
                Parcel data = start();
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(TRANSACTION_isPopWindowShowing, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void displayPopWindow(String packageName, IBinder token) throws RemoteException {
                Parcel data = start();
                data.writeString(packageName);
                data.writeStrongBinder(token);
                call(TRANSACTION_displayPopWindow, data);
            }

            @Override
            public void hidePopWindow(IBinder token) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(token);
                call(TRANSACTION_hidePopWindow, data);
            }
        }
    }
}
