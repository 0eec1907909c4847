/*
 * Copies the configured widget's extras and the launcher's pending add data into a type 11 event
 * and hands it on; finishWidgetConfig is called for every broadcast, whatever its action.
 */
package com.evrotia.go.mini.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 小部件配置完成广播接收者
 *
 * 把配置完成的广播转换为启动器事件，加载中则排队等待
 */
class WidgetConfigReceiver extends BroadcastReceiver {
    final Launcher launcher;

    WidgetConfigReceiver(final Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Stays false for other actions and when the event is queued, so finishWidgetConfig then
        // reports no direct add.
        boolean addDirectly = false;
        final String intentAction = intent.getAction();
        final Bundle extras = intent.getExtras();
        if (intentAction.equals("com.gau.gowidget_action_config_finish")) {
            final WidgetConfigEvent event;

            event = new WidgetConfigEvent(launcher);
            event.type = 11;
            event.extras = extras;

            // pendingAddInfo must be set when this broadcast arrives; its time, x, y, span and
            // item id are copied into the event.
            event.time = launcher.pendingAddInfo.time;
            event.x = launcher.pendingAddInfo.x;
            event.y = launcher.pendingAddInfo.y;
            event.span = launcher.pendingAddInfo.span;
            event.itemId = launcher.pendingAddInfo.itemId;

            if (launcher.isLoading()) {
                Launcher.pendingEvents.add(event);
            } else {
                addDirectly = launcher.handleEvent(event);
            }
        }

        launcher.finishWidgetConfig(true, addDirectly);
    }
}
