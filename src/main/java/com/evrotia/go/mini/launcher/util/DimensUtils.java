/*
 * Holds global density values for dp-to-pixel conversion; dpToPx rounds density times dp to the
 * nearest pixel, e.g. density 1.5 and 25 dp give 38.
 */
package com.evrotia.go.mini.launcher.util;

import java.lang.reflect.Method;

public class DimensUtils {
	public static float density = 1f;
	public static int defaultSize = 15;
	
	private static Class reflectionClass = null;
	private static Method reflectionMethod = null;
	private static Method reflectionMethod2 = null;
	
	public static int dpToPx(float dp){
        return (int)(density*dp + 0.5f);
	}
	
	public static float overrideDensity = -1f;
	public static float overrideScale = -1f;

}
