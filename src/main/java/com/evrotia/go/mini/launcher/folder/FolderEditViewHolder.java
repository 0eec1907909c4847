/*
 * Caches the subviews of one folder edit row so the adapter can rebind a recycled row without
 * looking them up again; reset returns them to a blank state.
 */
package com.evrotia.go.mini.launcher.folder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class FolderEditViewHolder {
	
	public ViewGroup container;
	
	public View headerView;
	public TextView headerText;
	
	public ImageView iconView;
	public TextView contentText;
	public CheckBox checkBox;
	
	/**
	 * Each field is null-checked before it is cleared; the checkbox is also made visible again and
	 * unchecked with its tag removed.
	 */
	public void reset(){
		if(container != null){
			container.setTag(null);
		}
		
		if(headerView != null){
			headerView.setVisibility(View.GONE);
		}
		
		if(headerText != null){
			headerText.setText(null);
		}
		
		if(iconView != null){
			iconView.setImageBitmap(null);
		}
		
		if(contentText != null){
			contentText.setText(null);
		}
		
		if(checkBox != null){
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setTag(null);
			checkBox.setChecked(false);
		}
	}
}
