/*
 * A preference row holding a seek bar and a percentage label, plus a new marker keyed by
 * preference key and version code. setProgress and setMax may be called before the row has a view.
 * The values are then kept in progressValue and maxValue and applied in onBindView; after binding
 * they go straight to the bar, clamped, and are read back. User drags update progressValue and the
 * label and are forwarded to the SeekBarChangeCallback, and the first touch on the bar clears the
 * marker.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.StyleableAttrIds;

public class SeekbarItemPreferenceScreen extends Preference implements
	SeekBar.OnSeekBarChangeListener {
    private ImageView newTag;
    private Context context = null;
    private boolean showNewTag = false;
    private SeekBar seekBar = null;
    private TextView percentageView = null;
    private SeekBarChangeCallback progressListener = null;
    private int maxValue = 100;
    private int progressValue = 0;
    /**
     * Shared by all instances; -1 means the version code has not been read yet.
     */
    private static int cachedVersion = -1;

    public SeekbarItemPreferenceScreen(Context context) {
	super(context);
	this.context = context;
    }

    public SeekbarItemPreferenceScreen(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
	TypedArray a = context.obtainStyledAttributes(attrs,
		StyleableAttrIds.newTagAttrs);
	showNewTag = a.getBoolean(0, false);
	a.recycle();
    }

    public SeekbarItemPreferenceScreen(Context context, AttributeSet attrs,
	    int defStyle) {
	super(context, attrs, defStyle);
	this.context = context;
	TypedArray a = context.obtainStyledAttributes(attrs,
		StyleableAttrIds.newTagAttrs);
	showNewTag = a.getBoolean(0, false);
	a.recycle();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
	LayoutInflater inflater = LayoutInflater.from(context);
	View wrapFrame = inflater.inflate(
		R.layout.setting_item_seekbar, parent, false);
	return (LinearLayout) wrapFrame.findViewById(R.id.frame);
    }

    @Override
    protected void onBindView(View parent) {
	super.onBindView(parent);
	newTag = (ImageView) parent.findViewById(R.id.new_tag);
	if (showNewTag) {
	    showNewTag = showNewTag
		    && getSharedPreferences().getBoolean(versionedKey(), true);
	}
	if (showNewTag) {
	    newTag.setVisibility(View.VISIBLE);
	} else {
	    newTag.setVisibility(View.GONE);
	}
	// Each bind reapplies the stored max and progress, so a rebuilt row shows the last values. The
	// listener is attached first, so a progress change here can reach progressListener with
	// fromUser false.
	seekBar = (SeekBar) parent.findViewById(R.id.seekBar1);
	seekBar.setOnSeekBarChangeListener(this);
	seekBar.setMax(maxValue);
	seekBar.setProgress(progressValue);
	percentageView = (TextView) parent.findViewById(R.id.percentage);
	// The label shows the progress number itself with a percent sign, without scaling by the max.
	percentageView.setText(progressValue + "%");
    }

    private String versionedKey() {
	if (cachedVersion == -1) {
	    cachedVersion = getVersionCode();
	}
	return getKey() + "_" + cachedVersion;
    }

    public int getVersionCode() {
	int verCode = 0;
	try {
	    verCode = context.getPackageManager().getPackageInfo(
		    context.getPackageName(), 0).versionCode;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return verCode;
    }

    public void setProgress(int value) {
	// Before binding the value is stored as given and reaches the bar only in onBindView.
	if (seekBar == null || percentageView == null) {
	    progressValue = value;
	} else {
	    // After binding the value is clamped to 0 through 100, so -5 shows 0% and 150 shows 100%.
	    // progressValue is then read back from the bar and also reflects the bar's own limit at
	    // its current max.
	    if (value < 0) {
		seekBar.setProgress(0);
		percentageView.setText("0%");
	    } else if (value >= 100) {
		seekBar.setProgress(100);
		percentageView.setText("100%");
	    } else {
		seekBar.setProgress(value);
		percentageView.setText(value + "%");
	    }
	    progressValue = seekBar.getProgress();
	}
    }

    public void setMax(int max) {
	if (seekBar == null) {
	    maxValue = max;
	} else {
	    // A negative max falls back to 100, and reading getMax back keeps maxValue equal to what
	    // the bar accepted.
	    if (max < 0) {
		seekBar.setMax(100);
	    } else {
		seekBar.setMax(max);
	    }
	    maxValue = seekBar.getMax();
	}
    }

    public void setProgressListener(SeekBarChangeCallback listener) {
	progressListener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
	    boolean fromUser) {
	// Only user moves are stored here; programmatic moves already update progressValue in
	// setProgress.
	if (fromUser) {
	    progressValue = progress;
	}
	if (percentageView != null) {
	    percentageView.setText(progress + "%");
	}
	// The callback receives every change, whether or not the user made it.
	if (progressListener != null) {
	    progressListener.onProgressChanged(seekBar, progress, fromUser);
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
	// Starting a drag counts as using the row: the marker is hidden once and false is committed
	// under the versioned key.
	if (showNewTag) {
	    showNewTag = false;
	    newTag.setVisibility(View.GONE);
	    getSharedPreferences().edit().putBoolean(versionedKey(), false)
		    .commit();
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
