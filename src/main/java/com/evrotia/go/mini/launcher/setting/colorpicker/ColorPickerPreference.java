/*
 * Keeps one int colour, saved with persistInt and read back with getPersistedInt. onBindView draws
 * a 32dp swatch of that colour in the row's widget frame. onClick builds the picker: a preview
 * strip and four sliders (0 to 255) kept in channelBars. Each slider change recolours the preview
 * from pickedColor. The dialog's positive button calls onClick(DialogInterface, int), which stores
 * the colour only if the change listener accepts it.
 */
package com.evrotia.go.mini.launcher.setting.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.util.DimensUtils;

/**
 * Preference holding an ARGB colour. The row shows a swatch of the colour; a click opens a dialog
 * with one slider per channel and a preview. OK hands the new colour (an Integer) to the change
 * listener and keeps it when the listener accepts it.
 */
public class ColorPickerPreference extends Preference implements DialogInterface.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * The colour stays black until a default or a saved value replaces it.
     */
    private int value = Color.BLACK;
    /**
     * While this is false the alpha slider is hidden.
     */
    private boolean alphaSliderEnabled = false;
    /** Alpha, red, green, blue sliders of the open dialog. */
    private final SeekBar[] channelBars = new SeekBar[4];
    private View previewView;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAlphaSliderEnabled(boolean enable) {
        alphaSliderEnabled = enable;
    }

    /**
     * The default is also taken as the current colour, so the picker opens on it even though the
     * preference has already been attached.
     */
    @Override
    public void setDefaultValue(Object defaultValue) {
        super.setDefaultValue(defaultValue);
        if (defaultValue instanceof Integer) {
            value = (Integer) defaultValue;
            notifyChanged();
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as a colour; black is used when the attribute can't give one.
        return a.getColor(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            // The current value is the fallback, so with nothing saved yet the colour stays black
            // or the default set earlier.
            value = getPersistedInt(value);
        } else if (defaultValue instanceof Integer) {
            value = (Integer) defaultValue;
            // The default is saved here so that later restores find it in storage.
            persistInt(value);
        }
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
            // Bound views can be reused, so the old swatch is removed first; otherwise each bind
            // would add one more swatch.
            widgetFrame.removeAllViews();
            View swatch = new View(getContext());
            swatch.setBackgroundColor(value);
            int size = DimensUtils.dpToPx(32);
            widgetFrame.addView(swatch, new LinearLayout.LayoutParams(size, size));
            widgetFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClick() {
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DimensUtils.dpToPx(16);
        content.setPadding(padding, padding, padding, padding);
        previewView = new View(context);
        previewView.setContentDescription(context.getString(R.string.color_picker_preview));
        content.addView(previewView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.dpToPx(48)));
        // The current colour is split into its channels; for example, 0x80FF0000 gives alpha 128,
        // red 255, green 0 and blue 0.
        int[] channels = {Color.alpha(value), Color.red(value), Color.green(value), Color.blue(value)};
        for (int i = 0; i < channelBars.length; i++) {
            SeekBar bar = new SeekBar(context);
            // The slider range matches one channel byte, so a slider's progress is used directly
            // as that channel.
            bar.setMax(255);
            bar.setProgress(channels[i]);
            bar.setOnSeekBarChangeListener(this);
            // Without the alpha slider the colour keeps its current alpha.
            if (i == 0 && !alphaSliderEnabled) {
                bar.setVisibility(View.GONE);
            }
            channelBars[i] = bar;
            content.addView(bar, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // This runs after every slider exists, so the preview opens on the current colour before
        // any slider moves.
        updatePreview();
        // The positive button's label is R.string.rename_action. The negative button has no
        // listener, so it only closes the dialog.
        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle(getTitle())
                .setView(content)
                .setPositiveButton(R.string.rename_action, this)
                .setNegativeButton(R.string.cancel_action, null).show();
    }

    /**
     * OK button of the picker dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        int color = pickedColor();
        // The listener can refuse the colour. Then the value, the saved colour and the swatch stay
        // as they were; when it accepts, notifyChanged rebinds the row so the swatch shows the new
        // colour.
        if (callChangeListener(Integer.valueOf(color))) {
            value = color;
            persistInt(value);
            notifyChanged();
        }
    }

    private int pickedColor() {
        // Color.argb takes alpha, red, green, blue, which is the order of channelBars, so each
        // slider maps to its own channel.
        return Color.argb(channelBars[0].getProgress(), channelBars[1].getProgress(),
                channelBars[2].getProgress(), channelBars[3].getProgress());
    }

    private void updatePreview() {
        // previewView is null until the first dialog is built.
        if (previewView != null) {
            previewView.setBackgroundColor(pickedColor());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change, whether from a drag or set in code, recolours the preview from all four
        // sliders.
        updatePreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
