/*
 * Receives a broadcast that applies a new icon to the launcher's open edit-icon dialog, and sets
 * that dialog's preview bitmap. The icon comes from one of two sources. If the intent carries an
 * "isAppReturned" string, it is a file path or content URI; the image is decoded, scaled to the
 * dialog's current icon and given rounded corners. Otherwise an IconsBean extra is read, and its
 * icon count picks a lookup: a drawable by name from a theme package, an activity icon, or a fully
 * qualified resource name. The dialog's iconEdited flag records whether the choice counts as an
 * edit.
 */
package com.evrotia.go.mini.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evrotia.go.mini.launcher.dialog.EditIconDialog;
import com.evrotia.go.mini.launcher.icon.IconsBean;
import com.evrotia.go.mini.launcher.util.BitmapUtils;
import com.evrotia.go.mini.launcher.util.ThemeResources;

public class IconsReceiver extends BroadcastReceiver {
    final Launcher launcher;
    /**
     * Used to remove the sticky broadcast, look up theme resources and build icon bitmaps. It is
     * also cast to Activity when a content URI must be resolved, so it must be an Activity in that
     * case.
     */
    Context appContext;

    public IconsReceiver(Launcher launcher, Context context) {
        this.launcher = launcher;
        this.appContext = context;
    }

    @Override
    public void onReceive(final Context context, final Intent data) {
        // Removing the sticky intent first stops the same icon from being delivered again the next
        // time a receiver for this action is registered.
        appContext.removeStickyBroadcast(data);
        boolean action = data.getAction().equals("com.evrotia.go.mini.launcher.apply.icon");
        try {
            if (action) {
                if (launcher.editIconDialog == null) {
                }
                if (launcher.editIconDialog != null) {
                    EditIconDialog dialog = (EditIconDialog)launcher.editIconDialog;
                    dialog.show();

                    // The flag is cleared before each apply and set again only by the bean
                    // branches below. A picture chosen from a file or URI therefore never marks
                    // the dialog as edited.
                    dialog.iconEdited = false;
                    if (data.hasExtra("isAppReturned")) {
                        try {
                            String path = null;
                            String value = (String)data.getStringExtra("isAppReturned");
                            if (value != null) {
                                if (value.contains("file://")) {
                                    path = value.substring(value.indexOf("file://") + 7);
                                } else {
                                    Uri uri = Uri.parse(value);
                                    path = BitmapUtils.getPathFromUri((Activity) appContext, uri);
                                }
                            }
                            Bitmap newIcon = BitmapUtils.decodeFile(path);
                            if (newIcon != null) {
                                Bitmap scaledIcon = BitmapUtils.scaleBitmap(newIcon,
                                        ((EditIconDialog) launcher.editIconDialog).icon);
                                Bitmap newRoundCornerIcon = BitmapUtils.toRoundedCorners(scaledIcon);
                                // The decoded and scaled bitmaps are intermediates. They are
                                // recycled only after the rounded copy has been built from them,
                                // so only that copy reaches the dialog.
                                if (!scaledIcon.isRecycled()) {
                                    scaledIcon.recycle();
                                }
                                if (!newIcon.isRecycled()) {
                                    newIcon.recycle();
                                }
                                dialog.setIcon(newRoundCornerIcon);
                            } else {
                                dialog.setIcon(newIcon);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    } else {
                        IconsBean bean = data
                                .getParcelableExtra("ICONS_BEAN");
                        // Icon count 2 means an activity icon of the component that the bean's
                        // theme package and name identify.
                        if (bean.getIconCount() == 2) {
                            String themePackage = bean.getThemePackage();
                            String name = bean.getName();
                            Bitmap bitmap = IconUtils
                                    .createIconBitmap(launcher.getPackageManager().getActivityIcon(
                                            new ComponentName(themePackage, name)), appContext);
                            dialog.setIcon(bitmap);

                            // Marks an edit only when the chosen component is the dialog's own
                            // package and class name.
                            if (themePackage != null && themePackage.equals(dialog.packageName)
                                    && name != null && name.equals(dialog.className)) {
                                dialog.iconEdited = true;
                            }
                        } else if (bean.getIconCount() == 0 || bean.getIconCount() == 1) {
                            dialog.setIcon(IconUtils.createIconBitmap(ThemeResources.getThemeDrawable(appContext,
                                    bean.getDrawableName(), bean.getPackageName()), appContext));
                        } else if (bean.getIconCount() == 3) {
                            String name = bean.getName();
                            if (name != null && name.trim().length() != 0) {
                                // A name with ":drawable/" is treated as a fully qualified
                                // "package:drawable/entry" resource name. getIdentifier is called
                                // with null type and package, so it needs that form.
                                if (name.contains(":drawable/")) {
                                    PackageManager pm = appContext.getPackageManager();
                                    try {
                                        Resources res = pm.getResourcesForApplication(
                                                bean.getThemePackage());
                                        if (res != null) {
                                            int id = res.getIdentifier(name, null, null);
                                            try {
                                                Bitmap bitmap = IconUtils.createIconBitmap(res.getDrawable(id),
                                                        appContext);
                                                dialog.setIcon(bitmap);
                                            } catch (Resources.NotFoundException e) {
                                                e.printStackTrace();
                                                // A failed lookup returns early, which skips setting
                                                // iconEdited at the end of this branch.
                                                return;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    // Any other non-blank name is read as an activity class in the
                                    // theme package.
                                    String themePackage = bean.getThemePackage();
                                    String className = bean.getName();
                                    Bitmap bitmap = IconUtils
                                            .createIconBitmap(launcher.getPackageManager().getActivityIcon(
                                                    new ComponentName(themePackage, className)), appContext);
                                    dialog.setIcon(bitmap);
                                }
                            } else {
                                // A blank or missing name falls back to the dialog's own scaled
                                // icon, and this still counts as an edit.
                                dialog.setIcon(dialog.scaledIcon);
                            }
                            dialog.iconEdited = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
