/*
 * A single listener type that gets both row clicks and checkbox changes from the adapter.
 */
package com.evrotia.go.mini.launcher.folder;

import android.view.View;
import android.widget.CompoundButton;

public interface FolderEditItemListener extends View.OnClickListener, CompoundButton.OnCheckedChangeListener {

}
