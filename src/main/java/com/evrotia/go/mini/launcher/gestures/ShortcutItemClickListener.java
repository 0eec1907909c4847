/*
 * Opens the shortcut-creation screen of the tapped app and waits for its result.
 */
package com.evrotia.go.mini.launcher.gestures;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.net.URISyntaxException;

class ShortcutItemClickListener implements AdapterView.OnItemClickListener {

    final ShortcutFragment owner;

    ShortcutItemClickListener(ShortcutFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            GestureAction action = (GestureAction) owner.items.get(position);
            if (action != null) {
                // Rebuilds the explicit intent stored by loadShortcuts and adds the
                // shortcut-creation action. The reply reaches ShortcutFragment.onActivityResult
                // under START_SHORTCUT_IDLER. A malformed URI is printed and the tap is ignored.
                Intent intent = Intent.parseUri(action.getAction(), 0);
                intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
                owner.startActivityForResult(intent, ShortcutFragment.START_SHORTCUT_IDLER);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
}
