/*
 * Events the download service reports about a task, each carrying its UtilsDownloadBean.
 * UtilsDownloadCallbackProxy sends them across processes as transactions 1 to 10, in declared
 * order from onStart to onConnectionSuccess, then 11 for onException and 12 for getId.
 */
package com.evrotia.golauncher.download;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteDownloadCallback extends IInterface {

    /**
     * Sent with no bean and no flag; the long is the only value in the reply.
     */
    public abstract long getId() throws RemoteException;

    public abstract void onStart(UtilsDownloadBean t) throws RemoteException;
    
    public abstract void onWait(UtilsDownloadBean t) throws RemoteException;

    public abstract void onUpdate(UtilsDownloadBean t) throws RemoteException;

    public abstract void onComplete(UtilsDownloadBean t) throws RemoteException;

    public abstract void onFail(UtilsDownloadBean t) throws RemoteException;

    public abstract void onReset(UtilsDownloadBean t) throws RemoteException;

    public abstract void onStop(UtilsDownloadBean t) throws RemoteException;

    public abstract void onCancel(UtilsDownloadBean t) throws RemoteException;

    public abstract void onDestroy(UtilsDownloadBean t) throws RemoteException;

    public abstract void onConnectionSuccess(UtilsDownloadBean t) throws RemoteException;

    /**
     * Only this event reads anything back: the receiver may fill result, and the proxy then copies
     * those fields into it.
     */
    public abstract void onException(UtilsDownloadBean bean, int resultCode,
            UtilsErrorDispatchResult result) throws RemoteException;
}
