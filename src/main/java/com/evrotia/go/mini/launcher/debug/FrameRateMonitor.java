/*
 * Logs an approximate frames-per-second value under the DrawTest tag on each onFrame call while
 * enabled, using the time since the previous call.
 */
package com.evrotia.go.mini.launcher.debug;

import android.util.Log;

/**
 * 帧率监控
 * 	用来监控程序的绘制帧率
 */
public class FrameRateMonitor {

	public FrameRateMonitor(){
	}
	
	private boolean enabled = false;
	
	public void onFrame(){
		if(!enabled){
			return;
		}
		long time = System.currentTimeMillis();
		if(lastFrameTime == 0){
			lastFrameTime = time;
		}
		else{
			long dTime = time - lastFrameTime;
			// 间隔为0时无法计算帧率
			if(dTime > 200 || dTime == 0){
				lastFrameTime = time;
			}
			else{
				// Example: calls 16 ms apart log 1000/16 = 62; a gap over 200 ms only resets the
				// baseline.
				Log.i("DrawTest", "frame:"+ 1000/dTime);
				lastFrameTime = time;
			}
		}
	}
	
	public void setEnabled(boolean e){
		enabled = e;
	}
	private long lastFrameTime = 0;
}
