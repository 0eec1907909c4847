/*
 * A Parcelable pair of an app component and a selected flag. The Parcel constructor reads the
 * component and then an int, in the same order writeToParcel writes them, with 1 meaning selected.
 */
package com.evrotia.go.mini.launcher.folder;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 待选择的应用组件及其选中状态
 */
public class FolderEditReturnBean implements Parcelable {
	/**
	 * Parcel readers look up this static CREATOR field to rebuild beans.
	 */
	public final static Creator CREATOR = new FolderEditReturnBeanCreator();

	private ComponentName component;
	private boolean selected;

	public FolderEditReturnBean() {
	}

	/**
	 * A null Parcel leaves component null and selected false.
	 */
	public FolderEditReturnBean(Parcel source) {
		if (source != null) {
			component = ComponentName.readFromParcel(source);
			int selectValue = source.readInt();
			// Any value other than 1 reads as not selected.
			if (selectValue == 1) {
				selected = true;
			} else {
				selected = false;
			}
		}
	}

	public ComponentName getComponent() {
		return component;
	}

	public void setComponent(ComponentName component) {
		this.component = component;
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
	public void writeToParcel(Parcel parcel, int flag) {
		// 组件为空时也写入空标记，保证与读取顺序一致
		ComponentName.writeToParcel(component, parcel);
		if (selected) {
			parcel.writeInt(1);
		} else {
			parcel.writeInt(0);
		}
	}

}
