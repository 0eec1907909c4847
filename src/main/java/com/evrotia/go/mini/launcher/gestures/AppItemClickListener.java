/*
 * Turns a tap on an app row into the activity result. The entry is read from the fragment's apps
 * list at the same position the adapter shows, encoded as a dollar-separated string, and the
 * activity is then finished.
 */
package com.evrotia.go.mini.launcher.gestures;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AppItemClickListener implements AdapterView.OnItemClickListener {

    final AppsFragment owner;

    AppItemClickListener(AppsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        GestureAction action = (GestureAction) owner.apps.get(position);
        if (action != null) {
            Intent result = new Intent();
            // Format is actionType$2$label$intentUri, where 2 marks an application entry.
            StringBuilder buffer = new StringBuilder();
            buffer.append(owner.actionType);
            buffer.append("$");
            buffer.append(2);
            buffer.append("$");
            buffer.append(action.getLabel());
            buffer.append("$");
            buffer.append(action.getAction());
            result.putExtra("extra_gesture_description", buffer.toString());
            owner.getActivity().setResult(Activity.RESULT_OK, result);
            owner.getActivity().finish();

        }

    }
}
