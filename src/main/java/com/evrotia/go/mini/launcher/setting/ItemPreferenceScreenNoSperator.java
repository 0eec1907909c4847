/*
 * A preference row that inflates setting_item_no_sperator and shows an optional new marker. The
 * marker is enabled by the first boolean of StyleableAttrIds.newTagAttrs. It stays visible while
 * the shared preferences hold true, the default, under the key built from the preference key and
 * the version code. A click hides it and commits false under that key. A different version code
 * makes a different key, so after a version change the marker appears again until the next click.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.StyleableAttrIds;

public class ItemPreferenceScreenNoSperator extends Preference {
    private ImageView newTag;
    private Context context = null;
    private boolean showNewTag = false;
    /**
     * Static, so all instances share one lookup. A value of -1 marks it unread, and a failed
     * lookup stores 0, which ends further lookups.
     */
    private static int cachedVersion = -1;

    public ItemPreferenceScreenNoSperator(Context context) {
        super(context);
        this.context = context;
    }

    public ItemPreferenceScreenNoSperator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrIds.newTagAttrs);
        showNewTag = a.getBoolean(0, false);
        a.recycle();
    }

    public ItemPreferenceScreenNoSperator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrIds.newTagAttrs, defStyle, 0);
        showNewTag = a.getBoolean(0, false);
        a.recycle();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only the inner frame of the inflated layout becomes the row; the wrapper is not attached
        // to parent.
        View wrapFrame = inflater.inflate(R.layout.setting_item_no_sperator,
                parent, false);
        return (LinearLayout) wrapFrame.findViewById(R.id.frame);
    }

    @Override
    protected void onBindView(View parent) {
        super.onBindView(parent);
        newTag = (ImageView) parent.findViewById(R.id.new_tag);
        if (showNewTag) {
            // The stored flag is read only while the marker is still wanted; afterwards the field
            // alone decides.
            showNewTag = showNewTag && getSharedPreferences().getBoolean(versionedKey(), true);
        }
        if (showNewTag) {
            newTag.setVisibility(View.VISIBLE);
        } else {
            newTag.setVisibility(View.GONE);
        }
    }

    private String versionedKey() {
        if (cachedVersion == -1) {
            cachedVersion = getVersionCode();
        }
        // For example, key dock with version code 7 yields dock_7.
        return getKey() + "_" + cachedVersion;
    }

    public int getVersionCode() {
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verCode;
    }

    @Override
    protected void onClick() {
        super.onClick();
        if (showNewTag) {
            showNewTag = false;
            newTag.setVisibility(View.GONE);
            // Hiding the view and committing false both happen once, because showNewTag is cleared
            // first and guards the block.
            getSharedPreferences().edit().putBoolean(versionedKey(), false).commit();
        }
    }
}
