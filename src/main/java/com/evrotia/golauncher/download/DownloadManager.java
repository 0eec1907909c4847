/*
 * Keeps download tasks in three lists, waiting, running and failed, and acts as the listener of
 * every task added or requeued. Task events therefore come back here to move tasks between lists,
 * set bean status, forward the event to each bean's remote callbacks and send an update broadcast.
 * Tasks enter through addTask and are started from the waiting list by startNextWaiting; a
 * completion or a final failure starts the next waiting task. Errors are retried up to three times
 * per task, with one extra reset-and-retry for an MD5 mismatch, and a running total of reserved
 * bytes is checked against free storage before each segment download.
 */
package com.evrotia.golauncher.download;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import java.util.ArrayList;

public class DownloadManager implements DownloadCallback {
    /**
     * Tasks queued but not started; startNextWaiting takes from the head, so they start first in,
     * first out.
     */
    private ArrayList waitingTasks = new ArrayList();
    private ArrayList runningTasks = new ArrayList();
    /**
     * Tasks that used up their retries; requeueFailed moves them back to waiting.
     */
    private ArrayList failedTasks = new ArrayList();
    private Context context;
    /**
     * Persistent task store; reserveSpace adds a task to it and onCompleted removes the task.
     */
    private DownloadTaskManager dataStore;

    public DownloadTaskManager getDataStore() {
        return dataStore;
    }

    public DownloadManager(Context context) {
        super();
        dataStore = new DownloadTaskManager(context);
        this.context = context;
    }

    /**
     * Marks the task waiting and routes its events here. If the id is already waiting or running,
     * the old task is aborted and removed from every list, and the new task is put in the running
     * list without being started here; a new id is appended to the waiting list instead.
     */
    public synchronized boolean addTask(DownloadTask task) {
        if (task == null) {
            return false;
        }

        task.bean.setStatus(1);
        task.setListener(this);

        DownloadTask task1 = findTask(task.bean.id);
        if (task1 != null) {
            task1.setListener(this);
            removeTask(task1.bean.id);

            runningTasks.add(task);

        } else {
            return waitingTasks.add(task);
        }

        return true;
    }

    /**
     * 如果该任务在运行队列中，则将其置为等待并重新开始下载；
     * 否则在运行任务少于16个时，开始等待队列中的下一个任务
     * 
     * @param taskId
     */
    public void pauseTask(long taskId) {
        DownloadTask task = null;

        int n = runningTasks.size();
        for (int i = 0; i < n; i++) {
            task = (DownloadTask) runningTasks.get(i);
            if (task != null && task.bean.id == taskId) {
                onWaiting(task.bean);
                task.startDownload();
                return;
            }
        }

        // 16 is the cap on running tasks, shared with requeueFailed.
        if (runningTasks.size() < 16) {
            startNextWaiting();
        }

    }

    /**
     * Walks the failed list from its end, so removing index i never shifts entries still to be
     * visited. Each task is reset to waiting, and while fewer than 16 run, the head of the waiting
     * list is started at once.
     */
    public void requeueFailed() {
        DownloadTask task = null;
        for (int i = failedTasks.size() - 1; i >= 0; i--) {
            task = (DownloadTask) failedTasks.get(i);
            task.bean.setStatus(1);
            task.setListener(this);
            failedTasks.remove(i);
            waitingTasks.add(task);
            if (runningTasks.size() < 16) {
                startNextWaiting();
            }
        }
    }

    /**
     * Starts the next waiting task if any. <br>
     * 
     * @return true if a new task is started or there is no waiting task,
     *         otherwise false.
     */
    private synchronized boolean startNextWaiting() {
        if (waitingTasks.size() <= 0) {
            return true;
        }

        // remove(0) takes the oldest waiting entry; a null entry is dropped and reported as false.
        DownloadTask task = (DownloadTask) waitingTasks.remove(0);

        if (task != null) {
            task.bean.setStatus(1);
            onWaiting(task.bean);

            runningTasks.add(task);
            task.startDownload();
            return true;
        }

        return false;
    }

    /**
     * Linear search of the failed list by bean id; returns null when absent.
     */
    public DownloadTask findFailedTask(long taskId) {
        DownloadTask task = null;
        int n = failedTasks.size();
        for (int i = 0; i < n; i++) {
            task = (DownloadTask) failedTasks.get(i);
            if (task != null && task.bean.id == taskId) {
                return task;
            }
        }

        return null;
    }

    /**
     * Searches waiting before running, so an id present in both returns the waiting task; failed
     * tasks are not searched.
     */
    public DownloadTask findTask(long taskId) {
        DownloadTask task = null;
        int n = waitingTasks.size();

        for (int i = 0; i < n; i++) {
            task = (DownloadTask) waitingTasks.get(i);

            if (task != null && task.bean.id == taskId) {
                return task;
            }
        }

        n = runningTasks.size();
        for (int i = 0; i < n; i++) {
            task = (DownloadTask) runningTasks.get(i);
            if (task != null && task.bean.id == taskId) {
                return task;
            }
        }

        return null;
    }

    /**
     * Aborts and removes the first task with this id from each of the three lists in turn. Each
     * abort of a bean whose status is not 5 fires onCancelled, which lowers reservedBytes. Returns
     * true whether or not anything matched.
     */
    public boolean removeTask(long taskId) {

        DownloadTask task = null;

        int n = runningTasks.size();
        for (int i = 0; i < n; i++) {
            task = (DownloadTask) runningTasks.get(i);
            if (task != null && task.bean.id == taskId) {
                task.abort();
                runningTasks.remove(task);
                break;
            }
        }

        n = waitingTasks.size();
        for (int i = 0; i < n; i++) {
            task = (DownloadTask) waitingTasks.get(i);
            if (task != null && task.bean.id == taskId) {
                task.abort();
                waitingTasks.remove(task);
                break;
            }
        }

        n = failedTasks.size();
        for (int i = 0; i < n; i++) {
            task = (DownloadTask) failedTasks.get(i);
            if (task != null && task.bean.id == taskId) {
                task.abort();
                failedTasks.remove(task);
                break;
            }
        }

        return true;
    }

    // 当文件下载完成后，则会调用该方法
    @Override
    public void onCompleted(UtilsDownloadBean bean) {
        // Releases the finished file's size from the reservation before the task is dropped from
        // the lists and from the store.
        reservedBytes -= bean.totalSize;
        // Status 5 must be set before removeTask, because abort fires onCancelled for any other
        // status, which would lower reservedBytes a second time.
        bean.setStatus(5);
        removeTask(bean.id);
        dataStore.removeTask(bean.id);
        startNextWaiting();

        if (bean.callbacks != null) {
            int n = bean.callbacks.size();
            for (int i = 0; i < n; i++) {
                try {
                    if (bean.callbacks.get(i) != null) {
                        ((RemoteDownloadCallback) bean.callbacks.get(i))
                                .onComplete(bean);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        bean.callbacks.clear();
        dataStore.getStorage().addCompleted(bean);

        broadcastUpdate(bean);

    }

    /**
     * 当发生异常时，就会调用该方法：如果当前任务的重连次数小于3次，则当前任务会重连，
     * 否则将其移入失败队列，通知回调并下载下一个
     * 
     * @param bean
     * @param error
     */
    @Override
    public void onError(UtilsDownloadBean bean, int error) {
        // The reservation is released on every error, even when the task is retried; a retry
        // passes through ConnectionThread again, which reserves the size anew through
        // reserveSpace.
        reservedBytes -= bean.totalSize;

        DownloadTask task = findTask(bean.id);
        if (task != null && task.bean != null) {
            // Status 11 marks the failure, and restart only proceeds from a status other than 3,
            // 12 or 1, so this also lets the retries below go ahead.
            task.bean.setStatus(11);
        }
        if (bean != null) {
            bean.setStatus(11);
        }

        // MD5 校验失败时，删除临时文件后重新下载一次
        if (task != null && error == 7
                && !task.rangeRetried) {
            // rangeRetried limits the MD5 reset to once per task; retryCount then starts from 0
            // for the normal retries that follow.
            task.rangeRetried = true;
            task.retryCount = 0;
            task.bean.maxRetries = task.retryCount;

            task.deleteTempFiles();

            task.restart();

            return;
        }

        // With retryCount 0, 1 and 2 the task restarts, so it gets three retries; the error that
        // finds retryCount at 3 moves it to the failed list. Every code counts toward this,
        // including no network (10) and low space (8), and an id found in neither waiting nor
        // running goes straight to the failure report.
        if (task != null && task.retryCount < 3) {
            // 如果当前任务的重连次数小于3次，则下载当前任务
            task.retryCount++;
            bean.maxRetries = task.retryCount;

            task.restart();

        } else {
            if (task != null) {
                task.retryCount = 0;
                task.bean.maxRetries = task.retryCount;
                // removeTask aborts the task, and because the status is 11 that fires onCancelled
                // before the task joins the failed list.
                removeTask(bean.id);
                failedTasks.add(task);
            }

            UtilsErrorDispatchResult result = new UtilsErrorDispatchResult();
            // Set again because the abort inside removeTask changed the status to 7.
            bean.setStatus(11);

            if (bean.callbacks != null) {
                int n = bean.callbacks.size();
                RemoteDownloadCallback cb = null;
                for (int i = 0; i < n; i++) {
                    try {
                        cb = (RemoteDownloadCallback) bean.callbacks.get(i);
                        if (cb != null) {
                            cb.onException(bean, error, result);
                            cb.onFail(bean);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            broadcastUpdate(bean);

            startNextWaiting();
        }
    }

    @Override
    public void onProgress(UtilsDownloadBean bean) {
        // The saved size is stored on every call, but callbacks and broadcasts are throttled by
        // the shared lastUpdateTime. For example, calls at t, t+1500 and t+2100 ms notify only at
        // t and t+2100.
        bean.saveCurrentSize(bean.downloadedSize);

        long currentTimeSpace = System.currentTimeMillis();

        if (currentTimeSpace - lastUpdateTime >= 2000) {
            lastUpdateTime = currentTimeSpace;

            // A zero progress sends no notification yet still uses up the 2000 ms window, since
            // lastUpdateTime was already moved.
            if (bean.getProgress() > 0) {
                if (bean.callbacks != null) {
                    int n = bean.callbacks.size();
                    for (int i = 0; i < n; i++) {
                        try {
                            if (bean.callbacks.get(i) != null) {
                                ((RemoteDownloadCallback) bean.callbacks.get(i))
                                        .onUpdate(bean);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                broadcastUpdate(bean);
            }
        }

    }

    @Override
    public void onStarted(UtilsDownloadBean bean) {
        // Status 3 marks the task as running; restart refuses to act while the bean is in this
        // state.
        bean.setStatus(3);

        if (bean.callbacks != null) {
            int n = bean.callbacks.size();
            for (int i = 0; i < n; i++) {
                try {
                    if (bean.callbacks.get(i) != null) {
                        ((RemoteDownloadCallback) bean.callbacks.get(i))
                                .onStart(bean);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        broadcastUpdate(bean);
    }

    @Override
    public void onStopped(UtilsDownloadBean bean) {
        bean.setStatus(7);

        if (bean.callbacks != null) {
            int n = bean.callbacks.size();
            for (int i = 0; i < n; i++) {
                try {
                    if (bean.callbacks.get(i) != null) {
                        ((RemoteDownloadCallback) bean.callbacks.get(i))
                                .onStop(bean);
                    }

                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        broadcastUpdate(bean);
    }

    // 将任务移回运行队列
    @Override
    public void onResumed(UtilsDownloadBean bean) {
        // Looks in waiting and running first, then in failed, and moves the task to the end of the
        // running list. Removing it from all three lists first keeps it from appearing twice.
        DownloadTask task = findTask(bean.id);

        if (task == null) {
            task = findFailedTask(bean.id);
        }

        if (task != null) {
            runningTasks.remove(task);
            waitingTasks.remove(task);
            failedTasks.remove(task);
            runningTasks.add(task);
        }

    }

    @Override
    public void onWaiting(UtilsDownloadBean bean) {
        // Status 1 is the state restart treats as already queued.
        bean.setStatus(1);

        if (bean.callbacks != null) {
            int n = bean.callbacks.size();
            for (int i = 0; i < n; i++) {
                try {
                    if (bean.callbacks.get(i) != null) {
                        ((RemoteDownloadCallback) bean.callbacks.get(i))
                                .onWait(bean);
                    }

                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        broadcastUpdate(bean);
    }

    @Override
    public void onCancelled(UtilsDownloadBean bean) {
        // Releases the reservation the same way as onCompleted and onError; remote callbacks
        // receive onStop, just as for a stop.
        reservedBytes -= bean.totalSize;
        bean.setStatus(7);

        if (bean.callbacks != null) {
            int n = bean.callbacks.size();
            for (int i = 0; i < n; i++) {
                try {
                    if (bean.callbacks.get(i) != null) {
                        ((RemoteDownloadCallback) bean.callbacks.get(i))
                                .onStop(bean);
                    }

                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        broadcastUpdate(bean);

    }

    /**
     * Shared by all tasks, so the 2000 ms throttle in onProgress applies to the manager as a
     * whole.
     */
    protected long lastUpdateTime;
    /**
     * Sum of totalSize added by reserveSpace and lowered by onCompleted, onError and onCancelled;
     * it can fall below 0 between reservations and is clamped only inside reserveSpace.
     */
    private long reservedBytes = 0;

    /**
     * Adds this download's size to the reservation and requires a 20 MiB margin on top of it. For
     * example, with 100 MiB reserved and a 50 MiB file, anything under 170 MiB of free space
     * counts as insufficient.
     */
    @Override
    public boolean reserveSpace(UtilsDownloadBean bean) {
        boolean insufficientSpace = false;
        long spareSpace = com.evrotia.go.mini.launcher.crashreport.StorageUtil.getAvailableSpace();

        reservedBytes += bean.totalSize;
        if (reservedBytes < 0) {
            reservedBytes = 0;
        }
        dataStore.addTask(bean);

        // 如果当前待下载的文件大于磁盘剩余空间，就需要提示用户你的磁盘空间不足了
        if (reservedBytes + 20 * 1024 * 1024 > spareSpace) {
            insufficientSpace = true;
            // onError releases this size again and may restart the task, which counts against its
            // retries.
            onError(bean, 8);
        }

        return insufficientSpace;
    }

    /**
     * Receivers get the whole bean in one extra, so status and sizes arrive together.
     */
    public void broadcastUpdate(UtilsDownloadBean bean) {
        Intent intent = new Intent("ACTION_DOWNLOAD_ZEORTEAM_ZEROLAUNCHER");
        intent.putExtra("UPDATE_DOWNLOAD_INFO", bean);
        context.sendBroadcast(intent);
    }

}
