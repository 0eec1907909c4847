/*
 * Implements the remote download-service interface by delegating each call to the owning
 * DownloadService's downloadStorage, which holds live tasks, failed tasks and a data store of
 * saved beans. Lookups by id try live tasks first, then failed tasks, then the data store's beans,
 * so a call can still act on a download that has no task object. Starting a bean replaces any task
 * with the same id, adds the new task to storage, records its bean in the data store and then
 * calls release() on the data store. Cancelling removes the download from storage and data store,
 * notifies the bean's callbacks and broadcasts the final bean.
 */
package com.evrotia.golauncher.download;

import android.content.Context;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Binder side of the download service: forwards remote calls to the service's tasks.
 */
class DownloadServiceBinder extends DownloadServiceStub {
    
    final DownloadService service;
    
    DownloadServiceBinder(final DownloadService service) {
        this.service = service;
    }

    @Override
    public boolean startTask(UtilsDownloadBean down) throws RemoteException {
        // An existing task with this id is aborted first, and a new task built from the bean takes
        // its place in storage.
        DownloadTask tmp = service.downloadStorage.findTask(down.id);
        if (tmp != null) {
            tmp.abort();
        }
        tmp = new DownloadTask(down, service.getApplicationContext());
        service.downloadStorage.addTask(tmp);
        service.downloadStorage.getDataStore().addTask(tmp.bean);
        service.downloadStorage.getDataStore().release();
        return true;
    }

    /**
     * Starts the task once it is first in the waiting queue (runs it again when it is running).
     */
    @Override
    public boolean startTask(long id) throws RemoteException {
        service.downloadStorage.pauseTask(id);
        return true;
    }

    @Override
    public void removeTask(long id) throws RemoteException {
        service.downloadStorage.removeTask(id);
    }
    
    @Override
    public boolean cancelTask(long id) throws RemoteException {
        // getTask can return a data-store bean with no task, and such a download is still removed
        // from storage and data store here.
        UtilsDownloadBean bean = getTask(id);
        if (bean != null) {
            service.downloadStorage.removeTask(id);
            service.downloadStorage.getDataStore().removeTask(id);
            // With no callback list the call returns true at once, skipping status 6 and the
            // broadcast.
            if (bean.callbacks == null) {
                return true;
            }
            // Status 6 is set before notifying, so every callback and the broadcast see the
            // cancelled bean.
            bean.setStatus(6);
            int cnt = bean.callbacks.size();
            for (int i = 0; i < cnt; i++) {
                // A RemoteException from one callback is logged and the loop goes on to the rest.
                try {
                    ((RemoteDownloadCallback) bean.callbacks.get(i)).onCancel(bean);
                    ((RemoteDownloadCallback) bean.callbacks.get(i)).onDestroy(bean);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            service.downloadStorage.broadcastUpdate(bean);
            // Callbacks are dropped only after the broadcast, so the bean holds no listeners once
            // cancelled.
            bean.callbacks.clear();
            return true;
        }
        return false;
    }

    @Override
    public boolean cancelTasks(List ids) throws RemoteException {
        int idCounts = ids.size();
        for (int i = 0; i < idCounts; ++i) {
            // Each element is cast to long, and each cancelTask result is ignored; the method
            // returns true even if no id matched.
            cancelTask((long)ids.get(i));
        }
        return true;
    }

    @Override
    public boolean isTaskRunning(long id) throws RemoteException {
        DownloadTask t = service.downloadStorage.findTask(id);
        if (t == null) {
            return false;
        } else {
            // Statuses 3 and 1 count as running, the same test toggleTask uses to decide between
            // stop and restart.
            return t.bean.getStatus() == 3 || t.bean.getStatus() == 1;
        }
    }

    @Override
    public boolean resetTask(long id) throws RemoteException {
        DownloadTask t = service.downloadStorage.findTask(id);
        if (t == null) {
            t = service.downloadStorage.findFailedTask(id);
        }
        if (t == null) {
            // With neither a live nor a failed task, a saved bean is started as a new task through
            // startTask(bean), and removeTask(id) is then called for the same id.
            UtilsDownloadBean bean = service.downloadStorage.getDataStore().getTask(id);
            if (bean != null) {
                startTask(bean);
                removeTask(id);
            }
        } else {
            // retryCount is zeroed and maxRetries copied from it, so both are 0 when restart()
            // runs.
            t.retryCount = 0;
            t.bean.maxRetries = t.retryCount;
            t.restart();
        }
        return true;
    }

    @Override
    public boolean toggleTask(long id) throws RemoteException {
        DownloadTask task = service.downloadStorage.findTask(id);
        if (task == null) {
            task = service.downloadStorage.findFailedTask(id);
        }
        if (task == null) {
            UtilsDownloadBean bean = service.downloadStorage.getDataStore().getTask(id);
            if (bean != null) {
                startTask(bean);
                removeTask(id);
            }
        } else {
            // Running tasks (status 3 or 1) are stopped; any other status is reset exactly as in
            // resetTask and restarted.
            if(task.bean.getStatus() == 3 
                || task.bean.getStatus() == 1 ) {
                task.stop();
            } else {
                task.retryCount = 0;
                task.bean.maxRetries = task.retryCount;
                task.restart();
            }
        }
        return true;
    }

    @Override
    public UtilsDownloadBean getTask(long id) throws RemoteException {
        DownloadTask task = service.downloadStorage.findTask(id);
        if (task == null) {
            task = service.downloadStorage.findFailedTask(id);
        }
        if (task == null) {
            UtilsDownloadBean t = service.downloadStorage.getDataStore().getTask(id);
            if (t != null) {
                return t;
            }
        }
        // Returns null only when no live task, failed task or saved bean has this id.
        return task == null ? null : task.bean;
    }

    @Override
    public void addCallback(long id, RemoteDownloadCallback callback) throws RemoteException {
        DownloadTask task = service.downloadStorage.findTask(id);
        if (task == null) {
            task = service.downloadStorage.findFailedTask(id);
        }
        // Beans that exist only in the data store get no callback, since only task beans are
        // searched.
        if (task != null) {
            task.bean.addCallback(callback);
        }
    }

    @Override
    public long removeCallback(long id, RemoteDownloadCallback callback) throws RemoteException {
        DownloadTask task = service.downloadStorage.findTask(id);
        if (task == null) {
            task = service.downloadStorage.findFailedTask(id);
        }
        if (task != null) {
            task.bean.removeCallback(callback);
        }
        // Returns 0 whether or not a task was found.
        return 0;
    }

    @Override
    public boolean addCallbackByClassName(long id, String name) throws RemoteException {
        Class cls = null;
        // The class is loaded through the application's class loader and must implement
        // RemoteDownloadCallback; its static getInstance(Context) is called with the application
        // context.
        ClassLoader loader = service.getApplicationContext().getClassLoader();
        RemoteDownloadCallback tmp = null;
        try {
            cls = loader.loadClass(name);
            if (!RemoteDownloadCallback.class.isAssignableFrom(cls)) {
                return false;
            }
            Method m = cls.getMethod("getInstance", new Class[] { Context.class });
            Object cb = m.invoke(null, service.getApplicationContext());
            tmp = (RemoteDownloadCallback) cb;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Any reflection failure caught above leaves tmp null and yields false.
        if (null == tmp) {
            return false;
        }

        // Returns true even when no task with this id exists to receive the callback.
        addCallback(id, tmp);
        return true;
    }

    @Override
    public Map getTaskMap() throws RemoteException {
        return service.downloadStorage.getDataStore().getTaskMap();
    }

    @Override
    public List queryTasks(String packageName) throws RemoteException {
        return service.downloadStorage.getDataStore().getStorage().queryTasks(packageName);
    }

    @Override
    public List getDownloadList() throws RemoteException {
        return service.downloadStorage.getDataStore().getStorage().getAllTasks();
    }

    @Override
    public List getActiveTasks() throws RemoteException {
        // Unlike the other list queries, this reads the data store's visible in-memory beans
        // rather than its storage.
        return service.downloadStorage.getDataStore().getVisibleTasks();
    }

    @Override
    public List getUncompletedTasks() throws RemoteException {
        return service.downloadStorage.
                getDataStore().getStorage().getUncompletedTasks();
    }

    @Override
    public void deleteTask(long id) throws RemoteException {
        // Deletion here touches only the data store's storage; live tasks in downloadStorage are
        // left as they are.
        service.downloadStorage.getDataStore().getStorage().deleteTask(id);
    }

    @Override
    public void deleteTasksByPackage(String pkg) throws RemoteException {
        service.downloadStorage.getDataStore().getStorage().deleteTasksByPackage(pkg);
    }
}
