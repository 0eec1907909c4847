/*
 * Recommendation panel whose download button and settings image receive their click listeners once
 * inflation finishes.
 */
package com.evrotia.go.mini.launcher.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;

public class PluginRecommendView extends RelativeLayout {

    private TextView downloadButton;
    private ImageView settingButton;

    public PluginRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PluginRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PluginRecommendView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // The children are looked up here rather than in a constructor because they exist only
        // after this view's XML inflation completes; a missing id would make the
        // setOnClickListener calls throw.
        super.onFinishInflate();
        downloadButton = (TextView) findViewById(R.id.gotoDownloadButton);
        downloadButton.setOnClickListener(new MoreClickListener(this));
        settingButton = (ImageView) findViewById(R.id.recommend_setting);
        settingButton.setOnClickListener(new InstallClickListener(this));
    }

}
