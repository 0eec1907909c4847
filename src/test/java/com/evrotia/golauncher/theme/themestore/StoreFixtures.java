package com.evrotia.golauncher.theme.themestore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;

final class StoreFixtures {
    private StoreFixtures() {
    }

    /** The theme of the last apply-theme broadcast sent (the model takes the sticky one away). */
    static String lastApplied(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.evrotia.go.mini.launcher.apply.theme".equals(sent.get(i).getAction())) {
                return sent.get(i).getStringExtra("theme_packageName");
            }
        }
        return null;
    }
}
