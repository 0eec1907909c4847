/*
 * Gesture action whose uri is a decimal command code, handled only when the context is the
 * Launcher activity. Each command closes the overlays that would be in the way, then opens search,
 * the screen layout editor, the status bar, recent apps, launcher settings, theme management or
 * the options menu. Recent apps is reached through reflection on system classes, and failures
 * there are only logged.
 */
package com.evrotia.go.mini.launcher.gestures.actions;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.util.IntentUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 需要得到Launcher引用的命令。如打开通知面包屑、展开搜索栏、进入编辑、打开Launcher设置等
 */
public class LauncherCommandAction extends BaseGestureAction {

    public LauncherCommandAction(String uri) {
        super(uri);
    }

    @Override
    public void perform(Context context) {
        // With any other context the gesture does nothing.
        if (context instanceof Launcher) {
            Launcher launcher = ((Launcher) context);
            // A uri that is not a number throws NumberFormatException, which is not caught here;
            // codes outside 101 to 107 match no case and do nothing.
            int command = Integer.valueOf(uri);
            switch (command) {
                case 104: {
                    // 展开搜索栏
                    launcher.closePopupMenu();
                    launcher.hideEditPanel();
                    launcher.closePreview();
                    launcher.startSearch(null, false, null, true);
                }
                    break;

                // While the screen layout is already showing, the gesture does nothing; otherwise
                // the indicator is hidden and every panel is closed before the layout appears.
                case 102:
                    // 屏幕布局未显示时进入编辑
                    if (!launcher.isViewShowing(R.id.screenlayout)) {
                        launcher.setIndicatorVisible(false);
                        launcher.closePopupMenu();
                        launcher.closeFolder();
                        launcher.closePreview();
                        launcher.closeAppDrawer();
                        launcher.closeWidgetPanel();
                        launcher.showScreenLayout();
                    }
                    break;
                // Overlays are closed first, and then the status bar is expanded.
                case 101: {
                    // 展开通知面包屑
                    launcher.closePopupMenu();
                    launcher.hideEditPanel();
                    launcher.closePreview();
                    launcher.closeFolder();
                    launcher.closeAppDrawer();
                    launcher.closeWidgetPanel();
                    launcher.expandStatusBar(true);
                }
                    break;
                // Recent apps goes through toggleRecentApps, which uses only reflection and needs
                // nothing from the launcher.
                case 103: {
                    launcher.closePopupMenu();
                    launcher.hideEditPanel();
                    launcher.closePreview();
                    launcher.closeFolder();
                    launcher.closeAppDrawer();
                    launcher.closeWidgetPanel();
                    toggleRecentApps();
                }
                    break;
                // Settings and theme management are opened through IntentUtils with the same
                // context.
                case 105: {
                    launcher.closePopupMenu();
                    launcher.hideEditPanel();
                    launcher.closePreview();
                    launcher.closeFolder();
                    launcher.closeAppDrawer();
                    launcher.closeWidgetPanel();
                    IntentUtils.openLauncherSettings(context);
                }
                    break;

                case 106: {
                    launcher.closePopupMenu();
                    launcher.hideEditPanel();
                    launcher.closePreview();
                    launcher.closeFolder();
                    launcher.closeAppDrawer();
                    launcher.closeWidgetPanel();
                    IntentUtils.openThemeManage(context);
                }
                    break;
                // Unlike the other commands, this one leaves the widget panel open before showing
                // the options menu.
                case 107: {
                    launcher.closePopupMenu();
                    launcher.hideEditPanel();
                    launcher.closePreview();
                    launcher.closeFolder();
                    launcher.closeAppDrawer();
                    openOptionsMenu2(context);
                }
                    break;

            }
        }
    }

    /**
     * 打开更多菜单
     * 
     * @param context
     */
    private void openOptionsMenu2(Context context) {
        // The Launcher check is repeated because this method receives the plain context.
        if (context instanceof Launcher) {
            ((Launcher) context).openOptionsMenu();
        }
    }

    /**
     * 通过反射打开最近应用界面，不能保证所有设备都能正常工作
     */
    private void toggleRecentApps() {
        try {
            // Obtains the statusbar binder from ServiceManager.getService and loads the class
            // named by its interface descriptor. The first public member class of that class
            // supplies asInterface, and toggleRecentApps is called on the proxy it returns.
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            IBinder retbinder = (IBinder) getService.invoke(serviceManagerClass, "statusbar");
            Class<?> statusBarClass = Class.forName(retbinder.getInterfaceDescriptor());
            Object statusBarObject = statusBarClass.getClasses()[0].getMethod("asInterface",
                    IBinder.class).invoke(null, new Object[] {
                    retbinder
            });
            Method clearAll = statusBarClass.getMethod("toggleRecentApps");
            clearAll.setAccessible(true);
            clearAll.invoke(statusBarObject);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
