/*
 * Draws the two pages visible during a scroll, either plainly or through the current PageEffect.
 * draw asks the host to update its layout, reads the scroll position and the pair of page ids,
 * then takes one of three paths. While the host reports looping it draws scaled pages, with no
 * effect set it draws plain translated layers, and otherwise it calls setOffset on the effect and
 * then drawPage for each page. setEffectType swaps the effect, detaching the old one, and
 * onSizeChanged and setFilterLevel keep the current one in step.
 */
package com.evrotia.go.mini.launcher.effect;

import android.graphics.Canvas;

import com.evrotia.go.mini.launcher.screenedit.ScreenEditCallback;

public class EffectController implements ScreenEditCallback {
    PageEffect effect;
    EffectHost host;
    public int pageIndex;
    int effectType;
    int pageWidth;
    int filterLevel;
    int padding;
    int offsetX;
    int backgroundColor = 0xff000000;

    public EffectController(EffectHost host, int pageIndex) {
        super();
        this.host = host;
        this.pageIndex = pageIndex;
    }

    public boolean draw(Canvas canvas) {
        final int doubledPadding = padding * 2;
        host.updateLayout();
        final int scrollX = host.getScrollX2();
        // A positive scroll is moved back by one page width, so the left page starts at or left of
        // 0 and the right page follows one width later. With a width of 720, a scroll of 200 puts
        // them at -520 and 200, and a scroll of -200 puts them at -200 and 520.
        final int effectiveScrollX = scrollX > 0 ? scrollX - pageWidth : scrollX;
        // The value stored by setOffsetX travels down to every draw path as the vertical
        // translation.
        final int boundTop = offsetX;

        // The array is read as a pair, left page id then right page id, and the drawing helpers
        // skip an id of -1.
        final int[] pageIds = host.getPageIds();
        final int leftIndex = pageIds[0];
        final int rightIndex = pageIds[1];
        // While looping, the configured effect is bypassed entirely.
        if (host.isLooping()) {
            PageEffect.drawScaledLayer(host, canvas, leftIndex, effectiveScrollX, boundTop);
            PageEffect.drawScaledLayer(host, canvas, rightIndex, effectiveScrollX + pageWidth,
                    boundTop);
            return true;
        }

        if (effect == null) {
            PageEffect.drawLayer(host, canvas, leftIndex, effectiveScrollX, boundTop,
                    host.getPageSpacing(), false);
            PageEffect
                    .drawLayer(host, canvas, rightIndex, effectiveScrollX + pageWidth, boundTop,
                            host.getPageSpacing(), false);
            return true;
        }

        // The effect gets the raw scrollX rather than effectiveScrollX, and its spacing is twice
        // the padding plus the host's page spacing.
        effect.setOffset(doubledPadding + host.getPageSpacing(), scrollX);
        // Stackable effects draw the right page first so the left page ends up on top of it.
        if (effect.isStackable()) {
            effect.drawPage(canvas, rightIndex, effectiveScrollX + pageWidth, boundTop, false);
            effect.drawPage(canvas, leftIndex, effectiveScrollX, boundTop, true);
        } else {
            effect.drawPage(canvas, leftIndex, effectiveScrollX, boundTop, true);
            effect.drawPage(canvas, rightIndex, effectiveScrollX + pageWidth, boundTop, false);
        }
        return true;
    }

    @Override
    public void onReset() {
    }

    public void setEffectType(int effectType) {
        PageEffect oldEffect = effect;
        // Setting the current type again does nothing, so the effect is not rebuilt. Type 0 and
        // any code other than 1 to 4 map to no effect, which is the plain drawing path.
        if (this.effectType != effectType) {
            this.effectType = effectType;
            switch (effectType) {
                case 1:
                    effect = new RotateEffect();
                    break;
                case 2:
                    effect = new CubeEffect();
                    break;
                case 3:
                    effect = new ScaleEffect();
                    break;
                case 4:
                    effect = new SlideEffect();
                    break;

                default:
                    effect = null;
                    break;
            }
            if (oldEffect != effect) {
                if (oldEffect != null) {
                    oldEffect.detach();
                }
                if (effect != null) {
                    // The host must be set before sizing, because PageEffect.updateSize reads the
                    // host's width and height, and the stored filter level carries over to the new
                    // effect.
                    effect.setFilterLevel(filterLevel);
                    effect.setHost(host);
                    onSizeChanged(host.getWidth(), host.getHeight(), 0);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int pageWidth, int pageHeight, int pageId) {
        // The arguments are not used; the width is read from the host again.
        this.pageWidth = host.getWidth();
        if (effect != null) {
            effect.updateSize();
        }
    }

    @Override
    public int getFlags() {
        return 0;
    }

    public void setFilterLevel(int filerLevel) {
        // The level is stored so that an effect created later by setEffectType receives it as
        // well.
        this.filterLevel = filerLevel;
        if (effect != null) {
            effect.setFilterLevel(filerLevel);
        }
    }

    /**
     * 设置页面绘制时的顶部偏移量
     */
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }
}
