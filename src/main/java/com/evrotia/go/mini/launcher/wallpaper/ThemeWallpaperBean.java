/*
 * Theme data for the wallpaper pages: the theme bean plus a list of wallpaper resource names and a
 * list of app ResolveInfo entries. Both lists are created on first access, so their getters never
 * return null.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemeWallpaperBean extends DeskThemeBean {
    private List wallpapers;
    private List apps;

    /**
     * @return the apps
     */
    public List getApps() {
        if (apps == null) {
            apps = new ArrayList();
        }
        return apps;
    }

    /**
     * Adds the given resolve infos to the apps, skipping this application's own package.
     */
    public void loadApps(Context context, List pkgs) {
        // pkgs must not be null. Null entries and this application's own package are skipped, and
        // entries are appended without removing duplicates, so a repeated call adds them again.
        Iterator it = pkgs.iterator();
        String pkgName = null;
        ResolveInfo one = null;
        while (it.hasNext()) {
            one = (ResolveInfo) it.next();
            if (one != null) {
                pkgName = ((ResolveInfo) one).activityInfo.applicationInfo.packageName;
            } else {
                continue;
            }
            if (pkgName != null
                    && !pkgName.equals(context.getApplicationInfo().packageName)) {
                getApps().add(one);
            }
        }
    }

    /**
     * @return the wallpapers
     */
    public List getWallpapers() {
        if (wallpapers == null) {
            wallpapers = new ArrayList();
        }
        return wallpapers;
    }

    public void addWallpaper(String resId) {
        getWallpapers().add(resId);
    }

    /**
     * @param wallpapers the wallpapers to set
     */
    public void setWallpapers(List wallpapers) {
        // Replaces the list reference itself. Passing null makes the next getWallpapers call start
        // a new empty list.
        this.wallpapers = wallpapers;
    }

}
