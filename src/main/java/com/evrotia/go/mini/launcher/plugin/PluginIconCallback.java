/*
 * Receives a loaded plugin preview bitmap and shows it on its ImageView only if the view's tag
 * still names the same plugin as the item the bitmap was loaded for. PluginListAdapter sets that
 * tag before asking the ImageLoader for the bitmap and reuses row views. This check therefore
 * keeps a late result from landing on a row that now shows another plugin.
 */
package com.evrotia.go.mini.launcher.plugin;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.mini.launcher.imageloader.BitmapCallback;

class PluginIconCallback implements BitmapCallback {

    final ImageView imageView;
    final PluginListAdapter adapter;

    PluginIconCallback(final PluginListAdapter pluginAdapter, final ImageView iv) {
        adapter = pluginAdapter;
        imageView = iv;

    }

    // Only sets the bitmap if the view still shows the item it was loaded for
    @Override
    public void onBitmapLoaded(Bitmap result, Object tag) {
        Object viewTag = imageView.getTag();
        if (viewTag != null && viewTag instanceof PluginItem) {
            if (result != null && tag != null && tag instanceof PluginItem) {
                PluginItem currentItem = (PluginItem) viewTag;
                PluginItem tempItem = (PluginItem) tag;
                String currentKey = null;
                String tempKey = null;
                // Items are matched the way PluginIconLoader builds cache keys: plugin-based items
                // by package name, others by key. A plugin-based item and one that is not never
                // match, because neither branch runs and both keys stay null. Example: package
                // "a.b" in both tags sets the bitmap, while package "a.b" against key "x" does
                // not.
                if (currentItem.isPluginBased() && tempItem.isPluginBased()) {
                    PluginInfo currentInfo = currentItem.getInfo();
                    if (currentInfo != null) {
                        currentKey = currentInfo.getPackageName();
                    }
                    PluginInfo tempInfo = tempItem.getInfo();
                    if (tempInfo != null) {
                        tempKey = tempInfo.getPackageName();
                    }
                } else if (!currentItem.isPluginBased() && !tempItem.isPluginBased()) {
                    currentKey = currentItem.getKey();
                    tempKey = tempItem.getKey();
                }
                if (currentKey != null && tempKey != null && currentKey.equals(tempKey)) {
                    imageView.setImageBitmap(result);
                }
            }

        }
    }
}
