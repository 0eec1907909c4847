/*
 * Combines the row-click and check-box-change callbacks so one object, the activity, can be handed
 * to the adapter for both.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.view.View;
import android.widget.CompoundButton;

public interface ItemCheckListener  extends View.OnClickListener, CompoundButton.OnCheckedChangeListener{
}
