package com.evrotia.go.mini.launcher.setting;

import android.content.DialogInterface;
import android.net.Uri;

/**
 * Confirms copying another launcher's home screen. The choice is kept in the edited settings:
 * notifyUri is the launcher's favorites, dockEnabled asks for the import and showAppName for
 * reloading the model. Closing the settings saves them, and the running launcher imports.
 */
class RenameClickListener implements DialogInterface.OnClickListener {
    final AppListFragment fragment;
    final Object data;

    RenameClickListener(AppListFragment appListFragment, Object obj) {
        fragment = appListFragment;
        data = obj;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.launcherSettings.notifyUri = (Uri) data;
        fragment.launcherSettings.dockEnabled = true;
        fragment.launcherSettings.showAppName = true;
        dialog.dismiss();
        fragment.getActivity().finish();
    }
}
