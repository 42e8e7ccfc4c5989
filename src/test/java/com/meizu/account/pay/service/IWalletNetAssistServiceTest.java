/*
 * Sends a request across a binder that hides its local interface, so the generated proxy must
 * marshal both bundles through transact. The stub's request method writes an echo into the
 * response bundle. The test checks that the reply reaches the caller's response bundle.
 */
package com.meizu.account.pay.service;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IWalletNetAssistServiceTest {

    @Test
    public void requestCrossesTheBinderAndFillsResponse() throws RemoteException {
        // The server side: it reads q and puts it into the response with an exclamation mark
        // appended.
        final IWalletNetAssistService.Stub service = new IWalletNetAssistService.Stub() {
            @Override
            public void request(Bundle request, Bundle response) {
                response.putString("echo", request.getString("q") + "!");
            }
        };
        // A binder from another process: no local interface, every call goes through transact.
        Binder remote = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Every transaction goes to the stub's own dispatch, which unmarshals the call and
                // writes the reply parcel.
                return service.onTransact(code, data, reply, flags);
            }
        };
        // Because queryLocalInterface returns null, asInterface wraps the binder in a proxy
        // instead of returning the stub.
        IWalletNetAssistService proxy = IWalletNetAssistService.Stub.asInterface(remote);
        Bundle request = new Bundle();
        request.putString("q", "balance");
        Bundle response = new Bundle();
        proxy.request(request, response);
        // "balance!" can only appear if the response bundle was read back from the reply parcel.
        assertEquals("balance!", response.getString("echo"));
    }
}
