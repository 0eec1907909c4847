/*
 * Receives RemoteDownloadService calls on the service side and dispatches them to the abstract
 * methods that a concrete service implements. asInterface returns the service itself when the
 * binder lives in this process, and otherwise wraps the binder in DownloadServiceProxy. onTransact
 * checks the code range and the descriptor token, reads one leading value, casts it for the method
 * that the code names, then writes the no-exception marker and the result value. The numeric codes
 * are shared with the proxy, so changing them on one side alone routes calls to the wrong method.
 */
package com.evrotia.golauncher.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder stub of RemoteDownloadService. Arguments and results travel as Parcel values
 * (writeValue/readValue), callbacks as their binders; codes follow the interface's order.
 */
public abstract class DownloadServiceStub extends Binder implements RemoteDownloadService {

    /**
     * The proxy writes this token first and enforceInterface checks it, so both sides must use
     * exactly this string.
     */
    static final String DESCRIPTOR = "com.evrotia.golauncher.download.IDownloadService";

    /**
     * The codes run from 1 to 19 without gaps; the range check and the default branch in
     * onTransact rely on DELETE_BY_PACKAGE being the highest, so a new code goes after it and the
     * bound moves with it.
     */
    static final int START_BEAN = 1, START_ID = 2, REMOVE = 3, CANCEL = 4, CANCEL_ALL = 5,
            IS_RUNNING = 6, RESET = 7, TOGGLE = 8, GET = 9, ADD_CALLBACK = 10,
            REMOVE_CALLBACK = 11, ADD_CALLBACK_BY_NAME = 12, TASK_MAP = 13, QUERY = 14,
            DOWNLOAD_LIST = 15, ACTIVE = 16, UNCOMPLETED = 17, DELETE = 18, DELETE_BY_PACKAGE = 19;

    public DownloadServiceStub() {
        // Registering this object under DESCRIPTOR is what lets queryLocalInterface return it
        // within the same process.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The service itself when it runs in this process, otherwise a proxy to it.
     */
    public static RemoteDownloadService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // This is non-null only for a binder that lives in this process and was attached under
        // this descriptor, so in-process calls skip parceling.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof RemoteDownloadService) {
            return (RemoteDownloadService) iin;
        }
        return new DownloadServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // The framework's descriptor query is answered before the token check, because the token
        // is not part of that query.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // Codes outside 1 to 19 fall back to Binder's own handling.
        if (code < START_BEAN || code > DELETE_BY_PACKAGE) {
            return super.onTransact(code, data, reply, flags);
        }
        // The token comes first in the parcel, so it must be checked before any value is read.
        data.enforceInterface(DESCRIPTOR);
        ClassLoader loader = getClass().getClassLoader();
        // Every proxy call writes at least one value, so this read keeps the parcel position
        // aligned even when the method takes no argument.
        Object first = data.readValue(loader);
        Object result = null;
        switch (code) {
            case START_BEAN:
                result = startTask((UtilsDownloadBean) first);
                break;
            case START_ID:
                // Casting to Long and unboxing selects the startTask(long) overload rather than
                // the bean one.
                result = startTask((Long) first);
                break;
            case REMOVE:
                removeTask((Long) first);
                break;
            case CANCEL:
                result = cancelTask((Long) first);
                break;
            case CANCEL_ALL:
                result = cancelTasks((List) first);
                break;
            case IS_RUNNING:
                result = isTaskRunning((Long) first);
                break;
            case RESET:
                result = resetTask((Long) first);
                break;
            case TOGGLE:
                result = toggleTask((Long) first);
                break;
            case GET:
                result = getTask((Long) first);
                break;
            case ADD_CALLBACK:
                // The proxy sent the id and then the callback's binder, in that order.
                addCallback((Long) first, readCallback(data, loader));
                break;
            case REMOVE_CALLBACK:
                result = removeCallback((Long) first, readCallback(data, loader));
                break;
            case ADD_CALLBACK_BY_NAME:
                result = addCallbackByClassName((Long) first, (String) data.readValue(loader));
                break;
            case TASK_MAP:
                result = getTaskMap();
                break;
            case QUERY:
                result = queryTasks((String) first);
                break;
            case DOWNLOAD_LIST:
                result = getDownloadList();
                break;
            case ACTIVE:
                result = getActiveTasks();
                break;
            case UNCOMPLETED:
                result = getUncompletedTasks();
                break;
            case DELETE:
                deleteTask((Long) first);
                break;
            // Only code 19 can reach here, since the range check above has already turned away
            // every other unmatched code.
            default:
                deleteTasksByPackage((String) first);
                break;
        }
        // Void methods leave result null, and the proxy reads that null and drops it.
        reply.writeNoException();
        reply.writeValue(result);
        return true;
    }

    /**
     * Turns the IBinder that the proxy wrote back into a RemoteDownloadCallback through
     * UtilsDownloadCallbackStub.asInterface.
     */
    private static RemoteDownloadCallback readCallback(Parcel data, ClassLoader loader) {
        return UtilsDownloadCallbackStub.asInterface((IBinder) data.readValue(loader));
    }
}
