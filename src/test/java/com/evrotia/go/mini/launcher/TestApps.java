package com.evrotia.go.mini.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import com.evrotia.go.mini.launcher.data.LauncherProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs apps with a launcher activity in Robolectric's package manager. */
public final class TestApps {
    private TestApps() {
    }

    public static ComponentName install(Context context, String packageName, String label) {
        return install(context, new ComponentName(packageName, packageName + ".MainActivity"), label);
    }

    public static ComponentName install(Context context, ComponentName component, String label) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ActivityInfo activity = pm.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        activity.applicationInfo.nonLocalizedLabel = label;
        // The app's icon, as apps on a device have one (here the system's default app icon).
        activity.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    /**
     * The launcher's first run with the apps installed so far: its database is made anew, as on
     * a device where the apps were there before the launcher.
     */
    public static void firstRun(Context context) {
        context.deleteDatabase("launcher.db");
        restartProvider(context);
    }

    /**
     * A new launcher provider, which opens (and creates or upgrades) the database.
     */
    public static void restartProvider(Context context) {
        Robolectric.setupContentProvider(LauncherProvider.class, "com.evrotia.go.mini.launcher.settings");
    }

    /**
     * Installs the apps that the default workspace names.
     */
    public static void installDefaultWorkspaceApps(Context context) {
        install(context, new ComponentName("com.android.contacts", "com.android.contacts.activities.PeopleActivity"), "Contacts");
        install(context, new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"), "Browser");
        install(context, new ComponentName("com.android.camera2", "com.android.camera.CameraLauncher"), "Camera");
        install(context, new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator"), "Calculator");
        install(context, new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock"), "Clock");
        install(context, new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity"), "Phone");
        install(context, new ComponentName("com.android.mms", "com.android.mms.ui.ConversationList"), "Messaging");
        install(context, new ComponentName("com.android.email", "com.android.email.activity.Welcome"), "Email");
        install(context, new ComponentName("com.android.music", "com.android.music.MusicBrowserActivity"), "Music");
    }

    public static Intent homeIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }
}
