/*
 * Forwards RemoteDownloadCallback events to a callback object in another process. Each event
 * method calls send with a fixed code, which writes the descriptor, a presence flag and the bean,
 * and for onException the error code as well. send returns the reply, and the caller reads what it
 * needs from it and recycles it. The codes and the parcel layout must match what
 * UtilsDownloadCallbackStub reads.
 */
package com.evrotia.golauncher.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of UtilsDownloadCallbackStub: the service reports to a callback in another process
 * through it, with the stub's transaction codes.
 */
class UtilsDownloadCallbackProxy implements RemoteDownloadCallback {

    /**
     * The string is kept here as its own copy, so it must match the receiving stub's descriptor
     * exactly.
     */
    private static final String DESCRIPTOR = "com.evrotia.golauncher.download.IUtilsDownloadCallback";

    private final IBinder remote;

    UtilsDownloadCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Sends the bean (a 0/1 presence flag, then its fields) and, for onException, the error code;
     * returns the reply for the caller to read and recycle.
     */
    private Parcel send(int code, UtilsDownloadBean bean, Integer errorCode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 12 is getId, which sends neither the flag nor a bean.
            if (code != 12) {
                // The flag lets the receiver tell a null bean apart from a written one.
                if (bean != null) {
                    data.writeInt(1);
                    bean.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
            // Only onException passes a code, written after the bean: onException(bean, 3, r)
            // sends 1, the bean's fields, then 3.
            if (errorCode != null) {
                data.writeInt(errorCode);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    private void notify(int code, UtilsDownloadBean bean) throws RemoteException {
        send(code, bean, null).recycle();
    }

    @Override
    public long getId() throws RemoteException {
        Parcel reply = send(12, null, null);
        // After readException, the reply holds only this long.
        long id = reply.readLong();
        reply.recycle();
        return id;
    }

    @Override
    public void onStart(UtilsDownloadBean t) throws RemoteException {
        notify(1, t);
    }

    @Override
    public void onWait(UtilsDownloadBean t) throws RemoteException {
        notify(2, t);
    }

    @Override
    public void onUpdate(UtilsDownloadBean t) throws RemoteException {
        notify(3, t);
    }

    @Override
    public void onComplete(UtilsDownloadBean t) throws RemoteException {
        notify(4, t);
    }

    @Override
    public void onFail(UtilsDownloadBean t) throws RemoteException {
        notify(5, t);
    }

    @Override
    public void onReset(UtilsDownloadBean t) throws RemoteException {
        notify(6, t);
    }

    @Override
    public void onStop(UtilsDownloadBean t) throws RemoteException {
        notify(7, t);
    }

    @Override
    public void onCancel(UtilsDownloadBean t) throws RemoteException {
        notify(8, t);
    }

    @Override
    public void onDestroy(UtilsDownloadBean t) throws RemoteException {
        notify(9, t);
    }

    @Override
    public void onConnectionSuccess(UtilsDownloadBean t) throws RemoteException {
        notify(10, t);
    }

    @Override
    public void onException(UtilsDownloadBean bean, int resultCode,
            UtilsErrorDispatchResult result) throws RemoteException {
        Parcel reply = send(11, bean, resultCode);
        // A nonzero flag means the receiver wrote a result, and its fields are then read into the
        // caller's object, which must be non-null in that case.
        if (reply.readInt() != 0) {
            result.readFromParcel(reply);
        }
        reply.recycle();
    }
}
