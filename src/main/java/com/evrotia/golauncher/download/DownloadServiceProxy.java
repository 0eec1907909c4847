/*
 * Forwards each RemoteDownloadService method across a binder to a service in another process.
 * Every method goes through call, which writes the DownloadServiceStub descriptor and the
 * arguments as Parcel values, runs the transaction under the method's stub code, rethrows any
 * exception the service wrote back, and returns the single reply value for the method to cast. The
 * codes and the descriptor are the stub's constants, so a new method needs a code there, a case in
 * its onTransact and a forwarding method here. No state is shared beyond the remote binder, since
 * both parcels are obtained and recycled within each call.
 */
package com.evrotia.golauncher.download;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Client side of DownloadServiceStub for a service in another process.
 */
class DownloadServiceProxy implements RemoteDownloadService {

    /**
     * The service's binder; every transaction goes through it, and asBinder hands it back.
     */
    private final IBinder remote;

    DownloadServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Sends the arguments as Parcel values (a callback as its binder) and returns the reply's
     * value; a dummy first argument keeps the stub's read of it uniform.
     */
    private Object call(int code, Object... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DownloadServiceStub.DESCRIPTOR);
            if (args.length == 0) {
                // For codes with no argument, such as TASK_MAP, this null is the one value the
                // stub reads before its switch, and the stub then ignores it.
                data.writeValue(null);
            }
            for (Object arg : args) {
                // A callback travels as its IBinder, and the stub wraps it again with
                // readCallback; an id is boxed and written as a Long, so addCallback(7, cb) sends
                // Long 7 and then cb's binder.
                data.writeValue(arg instanceof IInterface ? ((IInterface) arg).asBinder() : arg);
            }
            // Flags 0 make this a synchronous call that blocks until the service has replied.
            remote.transact(code, data, reply, 0);
            // The stub writes its no-exception marker before the result, so this must run before
            // readValue to keep the reply's read position in step.
            reply.readException();
            // The class loader lets readValue rebuild Parcelable results such as
            // UtilsDownloadBean; for void methods the stub wrote null.
            return reply.readValue(getClass().getClassLoader());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean startTask(UtilsDownloadBean down) throws RemoteException {
        // The stub writes the boolean result boxed, so this cast unboxes it.
        return (Boolean) call(DownloadServiceStub.START_BEAN, down);
    }

    @Override
    public boolean startTask(long id) throws RemoteException {
        return (Boolean) call(DownloadServiceStub.START_ID, id);
    }

    @Override
    public void removeTask(long id) throws RemoteException {
        // The null the stub writes for a void method is read and dropped.
        call(DownloadServiceStub.REMOVE, id);
    }

    @Override
    public boolean cancelTask(long id) throws RemoteException {
        return (Boolean) call(DownloadServiceStub.CANCEL, id);
    }

    @Override
    public boolean cancelTasks(List ids) throws RemoteException {
        return (Boolean) call(DownloadServiceStub.CANCEL_ALL, ids);
    }

    @Override
    public boolean isTaskRunning(long id) throws RemoteException {
        return (Boolean) call(DownloadServiceStub.IS_RUNNING, id);
    }

    @Override
    public boolean resetTask(long id) throws RemoteException {
        return (Boolean) call(DownloadServiceStub.RESET, id);
    }

    @Override
    public boolean toggleTask(long id) throws RemoteException {
        return (Boolean) call(DownloadServiceStub.TOGGLE, id);
    }

    @Override
    public UtilsDownloadBean getTask(long id) throws RemoteException {
        return (UtilsDownloadBean) call(DownloadServiceStub.GET, id);
    }

    @Override
    public void addCallback(long id, RemoteDownloadCallback callback) throws RemoteException {
        call(DownloadServiceStub.ADD_CALLBACK, id, callback);
    }

    @Override
    public long removeCallback(long id, RemoteDownloadCallback callback) throws RemoteException {
        // The stub boxes the long result, so it comes back as a Long.
        return (Long) call(DownloadServiceStub.REMOVE_CALLBACK, id, callback);
    }

    @Override
    public boolean addCallbackByClassName(long id, String className) throws RemoteException {
        // The class name goes as a second value, which the stub reads after the id.
        return (Boolean) call(DownloadServiceStub.ADD_CALLBACK_BY_NAME, id, className);
    }

    @Override
    public Map getTaskMap() throws RemoteException {
        // A raw Map whose entries are whatever readValue rebuilds from the service's reply.
        return (Map) call(DownloadServiceStub.TASK_MAP);
    }

    @Override
    public List queryTasks(String packageName) throws RemoteException {
        return (List) call(DownloadServiceStub.QUERY, packageName);
    }

    @Override
    public List getDownloadList() throws RemoteException {
        return (List) call(DownloadServiceStub.DOWNLOAD_LIST);
    }

    @Override
    public List getActiveTasks() throws RemoteException {
        return (List) call(DownloadServiceStub.ACTIVE);
    }

    @Override
    public List getUncompletedTasks() throws RemoteException {
        return (List) call(DownloadServiceStub.UNCOMPLETED);
    }

    @Override
    public void deleteTask(long id) throws RemoteException {
        call(DownloadServiceStub.DELETE, id);
    }

    @Override
    public void deleteTasksByPackage(String pkg) throws RemoteException {
        call(DownloadServiceStub.DELETE_BY_PACKAGE, pkg);
    }
}
