/*
 * Carries one app's ComponentName through an Intent as a Parcelable, and DoneClickListener builds
 * one for each checked app. The Parcel constructor, reached through AppHideReturnBeanCreator,
 * reads back exactly what writeToParcel wrote, so a null component comes back as null.
 */
package com.evrotia.go.mini.launcher.hide.app;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

public class AppHideReturnBean implements Parcelable {
	public static final Parcelable.Creator CREATOR = new AppHideReturnBeanCreator();

	private ComponentName component;
	
	public AppHideReturnBean() {
		
	}
	
	public AppHideReturnBean(Parcel source) {
		if (source != null) {
			this.component = ComponentName.readFromParcel(source);
		}
	}
	
	public ComponentName getComponent() {
		return component;
	}

	public void setComponent(ComponentName component) {
		this.component = component;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes a null marker for a missing component, so the reader stays in step.
		ComponentName.writeToParcel(component, dest);
	}
}
