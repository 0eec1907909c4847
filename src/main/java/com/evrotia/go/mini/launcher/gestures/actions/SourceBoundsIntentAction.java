/*
 * Starts an activity from an intent uri with source bounds set to the lower two thirds of the
 * screen, after first closing the Launcher's folder, app drawer and widget panel when the context
 * is the Launcher.
 */
package com.evrotia.go.mini.launcher.gestures.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.widget.gowidget.ScreenUtils;

import java.net.URISyntaxException;

public class SourceBoundsIntentAction extends BaseGestureAction {

    /**
     * 使用SourceBounds的Intent
     * 
     * @param uri
     */
    public SourceBoundsIntentAction(String uri) {
        super(uri);

    }

    @Override
    public void perform(Context context) {

        // With any other context the panels are left alone, but the intent is still started.
        if (context instanceof Launcher) {
            Launcher launcher = ((Launcher) context);
            launcher.closeFolder();
            launcher.closeAppDrawer();
            launcher.closeWidgetPanel();
        }

        Intent intent;
        try {
            // URI_INTENT_SCHEME parses the intent: uri form.
            intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            // The bounds cover the full width from a third of the way down to the bottom: on a
            // 1920-high screen, y runs from 640 to 1920.
            Rect sourceBounds = new Rect(0, ScreenUtils.screenHeight / 3, ScreenUtils.screenWidth,
                    ScreenUtils.screenHeight);
            intent.setSourceBounds(sourceBounds);
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

}
