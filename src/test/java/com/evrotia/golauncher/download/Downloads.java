package com.evrotia.golauncher.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;

/** The download service for tests that download through DownloadServiceClient. */
public final class Downloads {
    private Downloads() {
    }

    /**
     * A new DownloadService that a bind reaches the way the device does (the service is created
     * and hands out its binder); the next DownloadServiceClient.getInstance binds to it.
     */
    public static void bindNewService(Application app) {
        Intent intent = new Intent(app, DownloadService.class);
        DownloadService created = Robolectric.buildService(DownloadService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, DownloadService.class), created.onBind(intent));
        DownloadServiceClient.instance = null;
    }
}
