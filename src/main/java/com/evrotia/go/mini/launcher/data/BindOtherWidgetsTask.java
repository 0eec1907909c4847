/*
 * Refreshes one widget on a screen other than the current one through the loader's callbacks.
 * getCallbacksIfCurrent decides whether the captured callbacks are still usable; a null result
 * skips updateItem, and distinct trace markers bracket the check.
 */
package com.evrotia.go.mini.launcher.data;

import com.evrotia.go.mini.launcher.debug.TraceLogger;

class BindOtherWidgetsTask implements Runnable {
	final LoaderTask loader;
	final LauncherCallbacks callbacks;
	final AppWidgetInfo widget;
	
	BindOtherWidgetsTask(final LoaderTask loader, final LauncherCallbacks callbacks, final AppWidgetInfo widget) {
		this.loader = loader;
		this.callbacks = callbacks;
		this.widget = widget;
	}
	
	@Override
	public void run()
	{
        TraceLogger.begin("LauncherModel$bindWorkspace$callbacks.bindAppWidget(other screen)");
        LauncherCallbacks callbacksImpl = this.loader.getCallbacksIfCurrent(this.callbacks);       
        if (callbacksImpl != null) {

        	callbacksImpl.updateItem(this.widget);
        }
        TraceLogger.end("LauncherModel$bindWorkspace$callbacks.bindAppWidget(other screen)");
	}	
}
