/*
 * Animates the ring drawn around a folder icon or over a layout cell. animateShow and animateHide
 * run 100 ms animators that move scale between 1 and 1.2 and alpha between 0 and 1, and each frame
 * asks folderIcon and cellLayout, where set, to redraw; the drawing side reads getScale and
 * getAlpha. Starting one animation cancels the other, and a cancelled animation of either kind
 * snaps to scale 1.2 and alpha 1. The tinted drawables are statics shared by all instances, loaded
 * by the constructor while FolderIcon.needsStaticInit is set and reloaded when the color changes.
 */
package com.evrotia.go.mini.launcher.folder;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.evrotia.go.mini.launcher.CellLayout;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;
import com.evrotia.go.mini.launcher.util.DrawableTintUtils;

public class FolderRingRenderer {

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    public FolderIcon folderIcon = null;
    public Drawable outerRing = null;
    public Drawable innerRing = null;

    public float scale;
    public float alpha;

    /**
     * Cell the ring sits on when it is shown over a CellLayout; set through setCellPosition.
     */
    public int cellX;
    public int cellY;

    /**
     * When this is set, redraw also asks this layout to repaint its folder ring, alongside any
     * folderIcon.
     */
    CellLayout cellLayout;

    /**
     * Shared outer and inner ring drawables; loadRingDrawables replaces them, so every instance
     * sees the latest color.
     */
    public static Drawable outerRingDrawable = null;
    public static Drawable innerRingDrawable = null;

    /**
     * Stay -1 until a constructor runs with FolderIcon.needsStaticInit set and reads them from
     * dimension resources.
     */
    public static int previewSize = -1;
    public static int previewPadding = -1;

    /**
     * Current ring tint as an ARGB int; loadRingDrawables uses it, and applyRingColor and
     * refreshRingColor change it.
     */
    private static int ringColor = 0xff33b6e5;

    public FolderRingRenderer(Launcher launcher, FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
        Resources res = launcher.getResources();
        // Untinted drawables for this instance, separate from the shared tinted statics.
        outerRing = res.getDrawable(R.drawable.portal_ring_outer_holo);
        innerRing = res.getDrawable(R.drawable.portal_ring_inner_holo);

        // The flag lives on FolderIcon, so only a renderer built while it is set loads the shared
        // sizes and drawables; clearing it stops later constructors from repeating the work.
        if (FolderIcon.needsStaticInit) {
            previewSize = res.getDimensionPixelSize(R.dimen.folder_preview_size);
            previewPadding = res.getDimensionPixelSize(R.dimen.folder_preview_padding);

            LauncherSettings.getInstance();
            FolderRingRenderer.loadRingDrawables(ringColor);
            FolderIcon.needsStaticInit = false;
        }
    }

    public void animateShow() {
        // Cancelling a running hide first runs its cancel handler, which sets scale 1.2 and alpha
        // 1; this show then starts over from value 0.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        showAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        showAnimator.setDuration(100);
        showAnimator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) (animation.getAnimatedValue());
                // Value 0 gives scale 1 and alpha 0, value 0.5 gives 1.1 and 0.5, and value 1
                // gives 1.2 and 1.
                scale = 1 + 0.2f * value;
                alpha = value;
                redraw();
            }
        });
        showAnimator.addListener(new AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
            }

            // A cancelled show jumps to its end state.
            public void onAnimationCancel(Animator animation) {
                scale = 1.2f;
                alpha = 1.0f;
                redraw();
            }
        });
        showAnimator.start();
    }

    public void animateHide() {
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        hideAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        hideAnimator.setDuration(100);
        hideAnimator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) (animation.getAnimatedValue());
                // Value 0.5 gives scale 1.1 and alpha 0.5, ending at scale 1.0 and alpha 0.
                scale = 1.2f - 0.2f * value;
                alpha = 1.0f - value;
                redraw();
            }
        });
        hideAnimator.addListener(new AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
            }

            // Even a cancelled hide leaves the ring fully shown, for example when animateShow
            // interrupts it.
            public void onAnimationCancel(Animator animation) {
                scale = 1.2f;
                alpha = 1.0f;
                redraw();
            }
        });
        hideAnimator.start();
    }

    /**
     * The ring shows around a folder icon, or on a cell of the layout (a folder to be made): the
     * one it is drawn on draws it again.
     */
    private void redraw() {
        if (folderIcon != null) {
            folderIcon.invalidate();
        }
        if (cellLayout != null) {
            cellLayout.redrawFolderRing();
        }
    }

    public void setCellPosition(int cellX, int cellY) {
        this.cellX = cellX;
        this.cellY = cellY;
    }

    public void setCellLayout(CellLayout layout) {
        cellLayout = layout;
    }

    public float getScale() {
        return scale;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Tints the outer and rest rings with the given color and falls back to the untinted resource
     * when tintDrawable returns null; the inner ring is loaded untinted. The rest ring goes into
     * FolderIcon's static field.
     */
    public static void loadRingDrawables(int ringColor) {
        Resources res = LauncherApplication.getInstance().getResources();
        outerRingDrawable = DrawableTintUtils.tintDrawable(res, R.drawable.portal_ring_outer_holo,
                ringColor);
        if (outerRingDrawable == null) {
            outerRingDrawable = res.getDrawable(R.drawable.portal_ring_outer_holo);
        }

        innerRingDrawable = res.getDrawable(R.drawable.portal_ring_inner_holo);

        FolderIcon.restRingDrawable = DrawableTintUtils.tintDrawable(res, R.drawable.portal_ring_rest, ringColor);
        if (FolderIcon.restRingDrawable == null) {
            FolderIcon.restRingDrawable = res.getDrawable(R.drawable.portal_ring_rest);
        }
    }

    /**
     * Stores the color for later static init and reloads the shared drawables right away.
     */
    public static void applyRingColor(int value) {
        ringColor = value;
        FolderRingRenderer.loadRingDrawables(value);
    }

    /**
     * Runs the same steps as applyRingColor.
     */
    public static void refreshRingColor(int value) {
        ringColor = value;
        FolderRingRenderer.loadRingDrawables(value);
    }
}
