/*
 * A process-wide in-memory registry of ThemeInfo records keyed by their long id, reached through a
 * lazily created singleton. Callers add records, look them up by id or by package name, and remove
 * them by id. clear empties the map and drops the singleton, so the next getInstance builds a
 * fresh manager.
 */
package com.evrotia.golauncher.theme.themestore;

import android.content.Context;

import com.evrotia.go.mini.launcher.theme.bean.ThemePreferences;

import java.util.HashMap;
import java.util.Iterator;

public class ThemeInfoManager {

    private HashMap themeInfoMap;
    private static ThemeInfoManager instance = null;
    private ThemePreferences prefs;
    private Context context;

    public synchronized static ThemeInfoManager getInstance(Context context) {
        if(instance == null){
            instance = new ThemeInfoManager(context);
        }
        return instance;
    }
    private ThemeInfoManager(Context context){
        themeInfoMap = new HashMap();
        prefs = new ThemePreferences(context);
        this.context = context;
    }
    public ThemeInfo getThemeInfo(long id){
        // The long id is boxed to Long, which matches the keys that addThemeInfo puts; returns
        // null when the id is absent.
        return (ThemeInfo) themeInfoMap.get(id);
    }
    public void addThemeInfo(ThemeInfo info) {
        if (null != info) {
            themeInfoMap.put(info.id, info);
        }
    }

    public void removeThemeInfo(long id) {
        themeInfoMap.remove(id);
    }
    public ThemeInfo getThemeInfoByPackage(String pkgName){
        ThemeInfo result = null;
        Iterator iterator = themeInfoMap.values().iterator();
        while(iterator.hasNext()){
            ThemeInfo info = (ThemeInfo) iterator.next();
            // Returns the first match in the map's iteration order, or null when no record has
            // this package name.
            if(info.packageName.equals(pkgName)){
                result = info;
                break;
            }
        }
        return result;
    }
    public void clear(){
        if(themeInfoMap != null){
            themeInfoMap.clear();
            themeInfoMap = null;
        }
        instance = null;
    }
}
