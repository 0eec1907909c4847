/*
 * Lazily created registry of gesture settings keyed by gesture id; adding a setting with an id
 * already present replaces the earlier one.
 */
package com.evrotia.go.mini.launcher.gestures.actions;

import java.util.HashMap;

/**
 * 手势设置管理类，主要是手势与手势动作的映射关系
 */
public class GestureSettingManager {

    private static GestureSettingManager instance = null;

    private HashMap<Integer, GestureSetting> settings = null;

    private GestureSettingManager() {
        settings = new HashMap<Integer, GestureSetting>();
    }

    public static GestureSettingManager getInstance() {
        if (instance == null) {
            // Created on the first call and kept for the rest of the process.
            instance = new GestureSettingManager();
        }
        return instance;
    }

    /**
     * 添加或替换设置
     * 
     * @param setting 添加的设置
     */
    public void addSetting(GestureSetting setting) {
        if (settings != null) {
            // Keyed by getId, so a duplicate id overwrites the earlier entry.
            settings.put(setting.getId(), setting);
        }
    }

    /**
     * 根据手势所对应的Id查找
     * 
     * @param id 手势Id
     * @return 手势设置
     */
    public GestureSetting getSetting(int id) {
        if (settings != null) {
            // Returns null for an id that has no setting.
            return settings.get(id);
        }
        return null;
    }

    /**
     * 获取设置的数目
     * 
     * @return 设置的数目
     */
    public int getSettingCount() {
        if (settings != null) {
            return settings.size();
        }
        return 0;
    }

}
