/*
 * Loads icons for the image loader from a key: a ComponentName gives that activity's icon from the
 * PackageManager, and a String names a drawable in the theme package of the adapter's current
 * bean. Both paths pass the drawable through IconUtils.getIconBitmap; loadDrawable wraps the
 * bitmap back into a Drawable, while loadBitmap returns it. Any other key type, a null context or
 * a caught exception yields null. Both transform methods return their input unchanged.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evrotia.go.mini.launcher.IconUtils;
import com.evrotia.go.mini.launcher.imageloader.BitmapProvider;
import com.evrotia.go.mini.launcher.imageloader.DrawableProvider;
import com.evrotia.go.mini.launcher.util.BitmapUtils;
import com.evrotia.go.mini.launcher.util.ThemeResources;

public class IconBitmapProvider implements DrawableProvider, BitmapProvider {

	final IconBaseAdapter adapter;
	private Context context;
	
	public IconBitmapProvider(IconBaseAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}

    @Override
    public Drawable transform(Drawable src) {
        return src;
    }

    @Override
    public Drawable loadDrawable(Object key) {
        Drawable d = null;
        if (key != null) {
            if (key instanceof ComponentName) {
                ComponentName cn = (ComponentName) key;
                if (context != null) {
                    try {
                        Drawable dr = context.getPackageManager().getActivityIcon(cn);
                        // An activity that is not installed throws NameNotFoundException, which is
                        // swallowed, leaving d null.
                        d = BitmapUtils.bitmapToDrawable(IconUtils.getIconBitmap(dr, context));
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                }
            } else if (key instanceof String) {
                String drawableName = (String) key;
                if (context != null) {
                    try {
                        // The theme package comes from adapter.bean at the moment the load runs,
                        // not when it was requested.
                        Drawable drawable = ThemeResources.getThemeDrawable(context, drawableName, adapter.bean.getPackageName());
                        d = BitmapUtils.bitmapToDrawable(IconUtils.getIconBitmap(drawable, context));
                    } catch (Exception e) {

                    }
                }
            }
        }
        return d;
    }

	@Override
	public String getCacheKey(Object key) {
		// Only ComponentName keys yield a key string, its toShortString form; theme drawable names
		// return null.
		if(key == null || !(key instanceof ComponentName)) {
			return null;
		}
		
		return ((ComponentName)key).toShortString();
	}

	@Override
	public Bitmap transform(Bitmap src) {
		return src;
	}

	@Override
	public Bitmap loadBitmap(Object key) {
		Bitmap bitmap = null;
		Drawable drawable = null;
		// Unlike loadDrawable, every exception in either path is caught, and a null drawable is
		// skipped instead of converted.
		if(key == null || context == null) {
			return bitmap;
		}
		try {
			if(key instanceof ComponentName) {
				ComponentName cn = (ComponentName)key;
				drawable = context.getPackageManager().getActivityIcon(cn);
				if (drawable != null) {
                    bitmap = IconUtils.getIconBitmap(drawable, context);
                }
			} else if(key instanceof String) {
				String drawableName = (String)key;
                drawable = ThemeResources.getThemeDrawable(context, drawableName, adapter.bean.getPackageName());
                if (drawable != null) {
                    bitmap = IconUtils.getIconBitmap(drawable, context);
                }
			}
		}catch (Exception e) {
		}

		return bitmap;
	}

}
