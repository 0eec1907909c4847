/*
 * Carries one chosen component and a selected flag back to the caller as a Parcelable. The Parcel
 * constructor reads fields in the order writeToParcel writes them: the component first, then 1 or
 * 0 for the flag. CREATOR rebuilds instances through that constructor.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

public class AppsReturnBean implements Parcelable {
	private ComponentName componentName;
	
	private boolean selected;
	
	public AppsReturnBean() {
		
	}
	
	public AppsReturnBean(Parcel source) {
		// A null Parcel leaves the component null and the flag false.
		if (source != null) {
			componentName = ComponentName.readFromParcel(source);
			int select = source.readInt();
			if (select == 1) {
				selected = true;
			} else {
				selected = false;
			}
		}
	}
	
	public static final Creator CREATOR = new AppsReturnBeanCreator();


	public ComponentName getComponentName() {
		return componentName;
	}
	
	public void setComponentName(ComponentName componentName) {
		this.componentName = componentName;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null component is written as a marker, so the reader stays in step.
		ComponentName.writeToParcel(componentName, dest);
		if (selected) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}
	}
}
