/*
 * Declares the operations a download service exposes over binder, most of them keyed by a task id.
 * DownloadServiceProxy is the calling side and DownloadServiceStub the receiving side. Both number
 * these methods 1 to 19 in the order declared here.
 */
package com.evrotia.golauncher.download;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * The download service's binder interface. startTask(bean) adds a task to the queue, and
 * startTask(id) starts it.
 */
public interface RemoteDownloadService extends IInterface {

    boolean startTask(UtilsDownloadBean down) throws RemoteException;

    boolean startTask(long id) throws RemoteException;

    void removeTask(long id) throws RemoteException;

    boolean cancelTask(long id) throws RemoteException;

    /**
     * The list is sent with Parcel.writeValue, so its elements must be types that Parcel can
     * write.
     */
    boolean cancelTasks(List ids) throws RemoteException;

    boolean isTaskRunning(long id) throws RemoteException;

    boolean resetTask(long id) throws RemoteException;

    boolean toggleTask(long id) throws RemoteException;

    UtilsDownloadBean getTask(long id) throws RemoteException;

    /**
     * The callback crosses the binder as its IBinder and is rebuilt on the service side.
     */
    void addCallback(long id, RemoteDownloadCallback callback) throws RemoteException;

    long removeCallback(long id, RemoteDownloadCallback callback) throws RemoteException;

    boolean addCallbackByClassName(long id, String className) throws RemoteException;

    Map getTaskMap() throws RemoteException;

    List queryTasks(String packageName) throws RemoteException;

    List getDownloadList() throws RemoteException;

    List getActiveTasks() throws RemoteException;

    List getUncompletedTasks() throws RemoteException;

    void deleteTask(long id) throws RemoteException;

    void deleteTasksByPackage(String pkg) throws RemoteException;
}
