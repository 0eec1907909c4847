/*
 * Refreshes one widget on the current screen through the callbacks captured by the loader.
 * getCallbacksIfCurrent decides whether those callbacks are still usable; a null result skips
 * updateItem, while the trace begin and end markers still bracket the check.
 */
package com.evrotia.go.mini.launcher.data;

import com.evrotia.go.mini.launcher.debug.TraceLogger;

class BindCurrentWidgetsTask implements Runnable {
	final LoaderTask loader;
	final LauncherCallbacks callbacks;
	final AppWidgetInfo widget;
	
	BindCurrentWidgetsTask(final LoaderTask loader, final LauncherCallbacks callbacks, final AppWidgetInfo widget) {
		this.loader = loader;
		this.callbacks = callbacks;
		this.widget = widget;
	}
	
	@Override
	public void run()
	{
        TraceLogger.begin("LauncherModel$bindWorkspace$callbacks.bindAppWidget(current screen)");
        LauncherCallbacks callbacksImpl = this.loader.getCallbacksIfCurrent(this.callbacks);       
        if (callbacksImpl != null) {

        	callbacksImpl.updateItem(this.widget);
        }
        TraceLogger.end("LauncherModel$bindWorkspace$callbacks.bindAppWidget(current screen)");
	}	
}
