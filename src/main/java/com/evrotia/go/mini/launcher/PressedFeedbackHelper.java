/*
 * Gives a view a pressed and focused background drawn from a snapshot of the view itself plus a
 * highlight. The snapshot is rendered into a bitmap slightly larger than the view, highlighted by
 * EndBindingTask.drawHighlight, wrapped in PreviewDrawable and installed through a
 * StateListDrawable. The highlight colour is static, so every helper shares it and each
 * construction resets it.
 */
package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class PressedFeedbackHelper {

    public static void setHighlightColor(int color) {
        highlightColor = color;
    }

    public static void setPressedColor(int color) {
        highlightColor = color;
    }

    private static int highlightColor;
    private final EndBindingTask pressedDrawer = new EndBindingTask();
    private final Canvas scratchCanvas = new Canvas();
    private boolean applied;

    public PressedFeedbackHelper(Context context) {
        // Each new helper overwrites the shared colour with holo_blue_light.
        highlightColor = context.getResources().getColor(android.R.color.holo_blue_light);
    }
    
    void applyPressedState(View view) {
        // the pressed background is only built once per helper
        if (!applied) {
            applied = true;
            Bitmap bitmap = renderPressedBitmap(view, scratchCanvas, highlightColor, highlightColor);
            PreviewDrawable drawable = new PreviewDrawable(bitmap);
            StateListDrawable states = new StateListDrawable();
            // Only the pressed and focused states get the drawable, so in any other state the
            // background is empty.
            states.addState(new int[] {android.R.attr.state_pressed}, drawable);
            states.addState(new int[] {android.R.attr.state_focused}, drawable);
            view.setBackgroundDrawable(states);
        }
    }
    
    private Bitmap renderPressedBitmap(
            View self, Canvas scratchCanvas, int highlightColor, int highlightTextColor) {
        // Example: a 100x50 view with padding p gives a (100+p)x(50+p) bitmap.
        int pad = EndBindingTask.padding;
        Bitmap bitmap = Bitmap.createBitmap(self.getWidth() + pad, self.getHeight() + pad,
                Bitmap.Config.ARGB_8888);
        scratchCanvas.setBitmap(bitmap);
        // save and restore keep the view's drawing from leaving transforms on the reused canvas.
        scratchCanvas.save();
        self.draw(scratchCanvas);
        scratchCanvas.restore();
        pressedDrawer.drawHighlight(bitmap, scratchCanvas, highlightColor);
        return bitmap;
    }
}
