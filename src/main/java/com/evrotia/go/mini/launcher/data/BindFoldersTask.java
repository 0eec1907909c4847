/*
 * Binds folder contents for the workspace from a map the loader supplies. The map goes unchanged
 * to bindFolderContents, only when getCallbacksIfCurrent returns non-null callbacks; trace markers
 * bracket the check.
 */
package com.evrotia.go.mini.launcher.data;

import com.evrotia.go.mini.launcher.debug.TraceLogger;

import java.util.HashMap;

class BindFoldersTask implements Runnable {
	final LoaderTask loader;
	final LauncherCallbacks callbacks;
	final HashMap folders;
	
	BindFoldersTask(final LoaderTask loader, final LauncherCallbacks callbacks, final HashMap folders) {
		this.loader = loader;
		this.callbacks = callbacks;
		this.folders = folders;
	}
	
	@Override
	public void run()
	{
        TraceLogger.begin("LauncherModel$bindWorkspace$callbacks.bindFolders");
        LauncherCallbacks callbacksImpl = this.loader.getCallbacksIfCurrent(this.callbacks);       
        if (callbacksImpl != null) {

        	callbacksImpl.bindFolderContents(this.folders);
        }
        TraceLogger.end("LauncherModel$bindWorkspace$callbacks.bindFolders");
	}
}
