/*
 * Lists launcher apps from AppListLoader so one can be picked as the source of a home screen copy.
 * onActivityCreated sets up the header, the adapter and a CopyHandler, hides the list and starts
 * loader 0. onLoadFinished fills the adapter and reveals the list. A tap sends the chosen item's
 * data to the handler as message 0. findSettingsUri is static and reads the static packageManager,
 * so it works only after onActivityCreated has set that field; it turns another launcher's package
 * into a readable favorites URI or null.
 */
package com.evrotia.go.mini.launcher.setting;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<AppItem>> {
    private AppListAdapter adapter;
    /**
     * Bound to the main looper, so the messages that list taps post are handled on the UI thread.
     */
    private Handler handler;
    LauncherSettings launcherSettings;
    /**
     * Static so findSettingsUri can use it without an instance; it stays null until
     * onActivityCreated assigns it.
     */
    static PackageManager packageManager;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new CopyHandler(this, getActivity().getMainLooper());
        launcherSettings = MiniLauncherSettingActivity.getCurrentSettings();
        TextView viewText = (TextView) getActivity().findViewById(R.id.setting_headtext);
        if (viewText != null) {
            viewText.setText(R.string.launchers_for_copy_home_screen);
            // The tag keeps the id of the string resource the header currently shows.
            viewText.setTag(R.string.launchers_for_copy_home_screen);
        }

        int itemPadding = getActivity().getResources().getDimensionPixelSize(R.dimen.copy_desk_scanned_padding);
        getListView().setPadding(itemPadding, 0, itemPadding, 0);

        packageManager = getActivity().getPackageManager();
        setEmptyText("No Launcher");
        adapter = new AppListAdapter(this, getActivity());
        setListAdapter(adapter);
        // Until showList runs with the loader's result, the ListFragment shows its progress
        // indicator instead of the list.
        setListShown(false);
        // Loader id 0 with no arguments on the activity's LoaderManager; if a loader with that id
        // already exists it is reused, so onCreateLoader runs only when none exists.
        getActivity().getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<List<AppItem>> onCreateLoader(int id, Bundle bundle) {
        return new AppListLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<AppItem>> loader, List<AppItem> mlist) {
        showList(loader, mlist);
    }

    public void showList(Loader<List<AppItem>> loader, List<AppItem> mlist) {
        adapter.setItems(mlist);
        // The reveal is animated only while the fragment is resumed; otherwise the list is shown
        // at once, and any exception from that call is ignored.
        if (isResumed()) {
            setListShown(true);
        } else
            try {
                setListShownNoAnimation(true);
            } catch (Exception e) {
            }
    }

    @Override
    public void onLoaderReset(Loader<List<AppItem>> loader) {
        // Drops the adapter's items once the loader's data is no longer available.
        adapter.setItems(null);
    }

    /**
     * Returns null for this app's own package, for a package that cannot be found, when no
     * qualifying provider exists, and when the resulting table cannot be queried or has no rows.
     */
    static Uri findSettingsUri(ResolveInfo resolveinfo) {
        List permissions;
        Uri avaliableUri = null;
        Cursor cursor = null;
        String pkgName = resolveinfo.activityInfo.packageName;
        if (!"com.evrotia.go.mini.launcher".equals(pkgName)) {
            try {
                PackageInfo pInfo0 = packageManager.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
                String[] applicationRequestPermissions = pInfo0.requestedPermissions;
                // Starts with the permissions the package requests; the package's own declared
                // permissions ending in .READ_SETTINGS are added next, so a provider guarded by a
                // permission its own package defines also qualifies.
                permissions = new ArrayList();
                if (applicationRequestPermissions != null) {
                    for (String requestPermission : applicationRequestPermissions) {
                        permissions.add(requestPermission);
                    }
                }

                PackageInfo mPackageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
                PermissionInfo[] arrayOfPermissionInfo = mPackageInfo.permissions;
                if (arrayOfPermissionInfo != null) {
                    for (PermissionInfo permissionInfo : arrayOfPermissionInfo) {
                        if ((permissionInfo != null) && permissionInfo.name.endsWith(".READ_SETTINGS"))
                            permissions.add(permissionInfo.name);
                    }
                }
                // Flag 8 makes the returned PackageInfo carry the package's providers; a package
                // with none gives null at once.
                ProviderInfo[] providers = packageManager.getPackageInfo(pkgName, 8).providers;
                if (providers == null) {
                    return avaliableUri;
                }
                String authority = "";
                // A provider counts only when its read permission ends in .READ_SETTINGS and is in
                // the list above. Among those, one named like LauncherProvider or with a launcher
                // settings authority sets the authority, and a later match overwrites an earlier
                // one.
                for (ProviderInfo pInfo : providers) {
                    if (pInfo.readPermission == null || !pInfo.readPermission.endsWith(".READ_SETTINGS")
                            || !permissions.contains(pInfo.readPermission))
                        continue;
                    if (pInfo.name != null && pInfo.name.contains("LauncherProvider")) {
                        authority = pInfo.authority;
                    } else if (pInfo.authority != null && pInfo.authority.contains("com.android.launcher2.settings")) {
                        authority = pInfo.authority;
                    } else if (pInfo.authority != null && pInfo.authority.contains("com.android.launcher.settings")) {
                        authority = pInfo.authority;
                    }
                }
                if (!TextUtils.isEmpty(authority)) {
                    avaliableUri = Uri.parse((new StringBuilder()).append("content://").append(authority).append("/favorites").toString());
                }

            } catch (PackageManager.NameNotFoundException e1) {

                e1.printStackTrace();
                return avaliableUri;
            }
            // the uri is only usable if its table can be read and holds rows
            boolean valiable = false;
            try {
                // Queried through the application context, newest _id first. A null URI, a null
                // cursor or a failed query ends in the catch and leaves valiable false.
                cursor = LauncherApplication.getAppContext().getContentResolver().query(avaliableUri, null, null, null, "_id desc");
                if (cursor.moveToFirst()) {
                    valiable = true;
                }
            } catch (Exception exception1) {
                exception1.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            if (!valiable) {
                avaliableUri = null;
            }
        }
        return avaliableUri;
    }

    @Override
    public void onListItemClick(ListView listview, View view, int position, long id) {
        super.onListItemClick(listview, view, position, id);
        Object obj = adapter.getItem(position);
        // The message has what 0 and the clicked item's data as obj; CopyHandler handles it on the
        // main looper.
        Message.obtain(handler, 0, ((AppItem) obj).data).sendToTarget();
    }

    /**
     * The positive button hands obj to a RenameClickListener; the negative button has no listener,
     * so it only closes the dialog.
     */
    void showWarningDialog(Context context, Object obj) {
        new AlertDialog.Builder(context, 3).setTitle(
                context.getString(R.string.copy_home_screen_warning_title)).setMessage(
                context.getString(R.string.copy_home_screen_waring_contents)).setPositiveButton(
                context.getString(R.string.rename_action), new RenameClickListener(this, obj)).setNegativeButton(
                context.getString(R.string.cancel_action), null).show();
    }

}
