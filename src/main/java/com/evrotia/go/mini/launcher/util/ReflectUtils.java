/*
 * Looks up public methods by name at run time and invokes them; any failure, including a missing
 * method, is caught, printed by invokeMethod and ignored by setChildLayersEnabled.
 */
package com.evrotia.go.mini.launcher.util;

import android.view.ViewGroup;

public class ReflectUtils {

public static void invokeMethod(Object partner, String methodName) {
	try {
		partner.getClass().getMethod(methodName).invoke(partner);
	} catch (Exception e) {
		e.printStackTrace();
	}
}
	
public static void setChildLayersEnabled(ViewGroup container, boolean enabled) {
	if (container != null) {
		try {
			container.getClass().getMethod("setChildrenLayersEnabled", new Class[] { boolean.class }).
				invoke(container, enabled);
		} catch (Exception e) {
		}
	}
}
	
	
}
