/*
 * Callback that receives the chosen action id and the menu's data object.
 */
package com.evrotia.go.mini.widget.gowidget;

public interface OnItemSelectedListener
{
	public void onItemSelected(int actionId, Object data);
}
