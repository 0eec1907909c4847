/*
 * Client side of the download service: one shared instance binds to DownloadService and holds the
 * remote interface once connected. Requests to start a task or attach a callback are wrapped as
 * runnables. They run at once when the service is bound. Otherwise they wait in pendingQueue until
 * DownloadServiceConnection runs them on connect. getInstance must run before the static methods,
 * because those read instance directly.
 */
package com.evrotia.golauncher.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.evrotia.go.mini.launcher.LauncherPaths;

import java.util.LinkedList;
import java.util.Queue;

public class DownloadServiceClient {
	
	/**
	 * Set and cleared by DownloadServiceConnection; while it is null, requests are queued instead
	 * of run.
	 */
	RemoteDownloadService service;
	
	private RemoteDownloadCallback listener;

	// work waiting for the service to be bound
	Queue pendingQueue = new LinkedList();
	
	public final static String directory = LauncherPaths.DOWNLOAD_DIR;
    
    static DownloadServiceClient instance;

    private Context context = null;
    
    private ServiceConnection connection = new DownloadServiceConnection(this);
    
    
	public DownloadServiceClient(Context context) {
		this.context = context;
	}
	
	/**
	 * The listener is stored only when the instance is first created; later calls return the
	 * existing client and ignore their listener.
	 */
	public static synchronized DownloadServiceClient getInstance(Context context, RemoteDownloadCallback listener){
		
		if (instance == null) {
			instance = new DownloadServiceClient(context);
			instance.bindService();
			instance.listener = listener;
		}
		
	
		return instance;
	}
	
    final void bindService() {
        try {
            context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Fills defaults before dispatch: with fileName "game" and a clock of 12345 ms, savePath
     * becomes directory + "game12345.apk", and an id of 0 becomes 12345.
     */
    public static synchronized void startDownload(UtilsDownloadBean bean, Context context) {
    	
    	if (bean.savePath == null) {
    		bean.savePath = directory + bean.fileName + System.currentTimeMillis() + ".apk";
    	}
    	
    	if (bean.id == 0) {
    		bean.id = System.currentTimeMillis();
    	}
    	
    	
    	// A bean with no callbacks gets the listener given to getInstance.
    	if (bean.callbacks.size() <= 0) {
    		bean.callbacks.add(instance.listener);
    	}
    	
    	
    	Runnable trans = new StartDownloadRunnable(bean);
    	if (instance.service == null) {
    		instance.enqueue(trans);
    	} else {
    		trans.run();
    	}    	
    	
    }
    
    /**
     * Also requests a bind, so the queue is drained once the connection arrives.
     */
    private synchronized void enqueue(Runnable trans) {
    	pendingQueue.offer(trans);
    	bindService();
    }
 
   public static UtilsDownloadBean queryTask(long id) {
	   UtilsDownloadBean bean = null;
	   if (instance.service != null) {
		   try {
			bean = instance.service.getTask(id);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	   }
	   
	   return bean;
   }

   public static long registerListener(long id, RemoteDownloadCallback callback) {
	   Runnable trans = new ObserveTaskRunnable(id, callback);
		if (instance.service == null) {
			instance.enqueue(trans);
		} else {
			trans.run();
		}
		
	    return 0;
   }
}
