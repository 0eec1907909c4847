/*
 * Server side of Binder IPC for RemoteDownloadCallback: a subclass supplies the callback methods,
 * and onTransact turns each incoming transaction code into a call on them. The constructor
 * attaches this object under the interface descriptor string, so asInterface returns it directly
 * to callers in the same process and wraps any other IBinder in a UtilsDownloadCallbackProxy. Each
 * bean argument is preceded by an int flag, where 0 means null and any other value means a
 * UtilsDownloadBean follows, built through its CREATOR.
 */
package com.evrotia.golauncher.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class UtilsDownloadCallbackStub extends Binder implements RemoteDownloadCallback {

	public UtilsDownloadCallbackStub()
	{
		attachInterface(this, "com.evrotia.golauncher.download.IUtilsDownloadCallback");
	}
	
	public static RemoteDownloadCallback asInterface(IBinder obj)
	{
		if (obj == null) {
			return null;
		}
		// queryLocalInterface finds the object only when the binder lives in this process and was
		// attached under the same descriptor.
		IInterface iin = (IInterface) obj.queryLocalInterface("com.evrotia.golauncher.download.IUtilsDownloadCallback");
		if ((iin != null) && ((iin instanceof RemoteDownloadCallback))) {
			return (RemoteDownloadCallback) iin;
		}
		// Any other binder is wrapped so that calls are marshalled across processes.
		return new UtilsDownloadCallbackProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		// The stub is its own binder object.
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {

		// transaction codes: 1 onStart, 2 onWait, 3 onUpdate, 4 onComplete, 5 onFail, 6 onReset,
		// 7 onStop, 8 onCancel, 9 onDestroy, 10 onConnectionSuccess, 11 onException, 12 getId
		switch (code) {
		
		case INTERFACE_TRANSACTION:
			// Binder's interface query is answered with the descriptor string.
			reply.writeString("com.evrotia.golauncher.download.IUtilsDownloadCallback");
			return true;

		case 10:
			// enforceInterface checks that the caller wrote the same descriptor token before the
			// arguments; Binder throws SecurityException otherwise.
			data.enforceInterface("com.evrotia.golauncher.download.IUtilsDownloadCallback");
			
			UtilsDownloadBean task = data.readInt() == 0 ? null
					: (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data);		
			onConnectionSuccess(task);
			
			// The no-exception header goes first so the calling side reads success before any
			// result.
			reply.writeNoException();
			return true;
			
		case 1:
			data.enforceInterface("com.evrotia.golauncher.download.IUtilsDownloadCallback");
			
			UtilsDownloadBean task1 = data.readInt() == 0 ? null
					: (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data);			
			onStart(task1);

			reply.writeNoException();
			return true;

		case 3:
			data.enforceInterface("com.evrotia.golauncher.download.IUtilsDownloadCallback");
			
			UtilsDownloadBean task3 = data.readInt() == 0 ? null
					: (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data);
			onUpdate(task3);
			
			reply.writeNoException();
			return true;

		case 4:
			data.enforceInterface("com.evrotia.golauncher.download.IUtilsDownloadCallback");
			
			UtilsDownloadBean task4 = data.readInt() == 0 ? null
					: (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data);
			onComplete(task4);
			
			reply.writeNoException();
			return true;

		case 5:
			data.enforceInterface("com.evrotia.golauncher.download.IUtilsDownloadCallback");
			
			UtilsDownloadBean task5 = data.readInt() == 0 ? null
					: (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data);
			onFail(task5);
			
			reply.writeNoException();
			return true;

		case 6:
			data.enforceInterface("com.evrotia.golauncher.download.IUtilsDownloadCallback");
			
			UtilsDownloadBean task6 = data.readInt() == 0 ? null
					: (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data);
			onReset(task6);
			
			reply.writeNoException();
			return true;

		case 7:
			data.enforceInterface("com.evrotia.golauncher.download.IUtilsDownloadCallback");
			
			UtilsDownloadBean task7 = data.readInt() == 0 ? null
					: (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data);
			onStop(task7);
			
			reply.writeNoException();
			return true;

		case 8:
			data.enforceInterface("com.evrotia.golauncher.download.IUtilsDownloadCallback");
			
			UtilsDownloadBean task8 = data.readInt() == 0 ? null
					: (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data);
			onCancel(task8);
			
			reply.writeNoException();
			return true;

		case 9:
			data.enforceInterface("com.evrotia.golauncher.download.IUtilsDownloadCallback");
			
			UtilsDownloadBean task9 = data.readInt() == 0 ? null
					: (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data);
			onDestroy(task9);
			
			reply.writeNoException();
			return true;

		case 12:
			data.enforceInterface("com.evrotia.golauncher.download.IUtilsDownloadCallback");
			long result2 = getId();
			reply.writeNoException();
			// The id follows the no-exception header, in that order.
			reply.writeLong(result2);
			return true;
			
		case 2:
			data.enforceInterface("com.evrotia.golauncher.download.IUtilsDownloadCallback");
			
			UtilsDownloadBean waitTask = data.readInt() == 0 ? null
					: (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data);
			onWait(waitTask);
			
			reply.writeNoException();
			return true;
					
		case 11:
			data.enforceInterface("com.evrotia.golauncher.download.IUtilsDownloadCallback");
			
			UtilsDownloadBean exceptTask = data.readInt() == 0 ? null
					: (UtilsDownloadBean) UtilsDownloadBean.CREATOR.createFromParcel(data);
			// The error code is read after the bean, so the sender must write them in this order.
			int exceptCode = data.readInt();
			// The result is created here and passed to onException to fill in, and it travels back
			// in the reply.
			UtilsErrorDispatchResult result = new UtilsErrorDispatchResult();
			
			onException(exceptTask,exceptCode,result);
			
			reply.writeNoException();
            if (result != null) {
                // Flag 1 precedes the result parcel, matching the flag convention used for beans.
                reply.writeInt(1);
                result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
			return true;
		}
		
		// Codes not handled above go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
