/*
 * Builds the bar from its inflated children and keeps four fade animators, made once and reused
 * for every drag. setup must run after inflation: it registers the bar and both targets with the
 * DragController. From then on, onDragStart fades the search bar out and the target bar in, and
 * onDragEnd reverses the swap.
 */
package com.evrotia.go.mini.launcher.searchdrag;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.drag.DragController;
import com.evrotia.go.mini.launcher.drag.DragSource;

/**
 * The bar at the top of the home screen: the search buttons normally, the delete and edit drop
 * targets while a drag runs. The two swap with a fade.
 */
public class SearchDropTargetBar extends FrameLayout implements DragController.DragListener {

    View barView;
    View targetView;
    private DeleteDropTarget deleteDropTarget;
    private EditDropTarget editDropTarget;

    private ObjectAnimator barShowAnim;
    private ObjectAnimator barHideAnim;
    private ObjectAnimator targetShowAnim;
    private ObjectAnimator targetHideAnim;

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDropTargetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        barView = findViewById(R.id.qsb_search_bar);
        targetView = findViewById(R.id.drag_target_bar);
        deleteDropTarget = (DeleteDropTarget) targetView.findViewById(R.id.delete_target_text);
        editDropTarget = (EditDropTarget) targetView.findViewById(R.id.edit_target_text);

        // The targets start fully transparent and gone, so only the search bar shows until the
        // first drag.
        targetView.setAlpha(0f);
        targetView.setVisibility(View.GONE);
        barShowAnim = fade(barView, 1f, new BarShowListener(this));
        barHideAnim = fade(barView, 0f, new BarHideListener(this));
        targetShowAnim = fade(targetView, 1f, new TargetShowListener(this));
        targetHideAnim = fade(targetView, 0f, new TargetHideListener(this));
    }

    private ObjectAnimator fade(View view, float alpha, Animator.AnimatorListener listener) {
        // With a single end value, each start animates from the view's present alpha, so a fade
        // reversed midway continues from where it stopped.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", alpha);
        anim.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        anim.addListener(listener);
        return anim;
    }

    /**
     * The bar and its targets hear of every drag; the targets take drops.
     */
    public void setup(DragController dragController) {
        // The bar listens so it can swap its views; the targets listen to prepare their own state,
        // and only the targets are registered to receive drops.
        dragController.addDragListener(this);
        dragController.addDragListener(deleteDropTarget);
        dragController.addDragListener(editDropTarget);
        dragController.addDropTarget(deleteDropTarget);
        dragController.addDropTarget(editDropTarget);
    }

    public DeleteDropTarget getDeleteDropTarget() {
        return deleteDropTarget;
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        // The opposite fades are cancelled first, so that two animators never drive one view's
        // alpha at the same time.
        barShowAnim.cancel();
        targetHideAnim.cancel();
        // The search bar fades on a hardware layer.
        barView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        barHideAnim.start();
        targetShowAnim.start();
    }

    @Override
    public void onDragEnd() {
        // This mirrors onDragStart: the running fades stop, then the target bar fades out while
        // the search bar fades back in.
        barHideAnim.cancel();
        targetShowAnim.cancel();
        targetHideAnim.start();
        barShowAnim.start();
    }
}
