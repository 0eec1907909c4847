/*
 * Turns a tap on a built-in action into the activity result, encoded as a dollar-separated string,
 * and then finishes the activity.
 */
package com.evrotia.go.mini.launcher.gestures;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MiniActionItemClickListener implements AdapterView.OnItemClickListener {

    final MiniActionFragment owner;

    MiniActionItemClickListener(MiniActionFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        GestureAction action = (GestureAction) owner.items.get(position);
        if (action != null) {
            Intent result = new Intent();
            // Format is actionType$1$titleResId$code. Unlike apps and shortcuts, the third field
            // is the title's resource id, not a label. Example: gesture id 3 and the first entry
            // give "3$1$", then that entry's title id, then "$100".
            StringBuilder buffer = new StringBuilder();
            buffer.append(owner.actionType);
            buffer.append("$");
            buffer.append(1);
            buffer.append("$");
            buffer.append(action.getTitleRes());
            buffer.append("$");
            buffer.append(action.getAction());
            result.putExtra("extra_gesture_description", buffer.toString());
            owner.getActivity().setResult(Activity.RESULT_OK, result);
            owner.getActivity().finish();
        }
    }
}
