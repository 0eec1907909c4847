/*
 * Hosts the gesture action picker: a three-page pager with tabs for built-in actions, apps and
 * shortcuts, and a sliding cursor under the selected tab. The id of the gesture being configured
 * arrives as an intent extra and is passed to each page. Each page's click handler writes the
 * choice back as the activity result and finishes the activity. Tab taps move the pager, and the
 * pager's page-change callback then animates the cursor, recolors the tabs and updates currentTab.
 */
package com.evrotia.go.mini.launcher.gestures;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.util.DeviceUtils;

import java.util.ArrayList;

public class GestureActionActivity extends FragmentActivity {

    private View backButton = null;
    private TextView miniActionTab = null;
    private TextView appsTab = null;
    private TextView shortcutTab = null;
    private ImageView cursor = null;
    /**
     * Width of one tab slot, a third of the screen. It serves both as the cursor width and as the
     * step between cursor positions.
     */
    private int cursorWidth = 0;
    private final int baseValue = 100;

    /**
     * Index of the selected page. moveCursorTo reads it as the animation's start point, so it must
     * still hold the old page when that method runs.
     */
    int currentTab = 0;
    ViewPager pager = null;

    private ArrayList fragments = new ArrayList();

    private View.OnClickListener tabClickListener = new TabClickListener(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_activity_layout);
        Intent intent = getIntent();
        // Defaults to 0 when the caller sends no id.
        int actionType = intent.getIntExtra("gesture_action_id", 0);
        setupTabs(actionType);
    }

    private void setupTabs(int actionIndex) {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new BackClickListener(this));

        miniActionTab = (TextView) findViewById(R.id.gesture_mini_action);
        miniActionTab.setOnClickListener(tabClickListener);
        appsTab = (TextView) findViewById(R.id.gesture_apps);
        appsTab.setOnClickListener(tabClickListener);
        shortcutTab = (TextView) findViewById(R.id.gesture_shortcut);
        shortcutTab.setOnClickListener(tabClickListener);

        pager = (ViewPager) findViewById(R.id.gesture_manager_view_pager);
        pager.setOnPageChangeListener(pageChangeListener);

        // setup adapter
        fragments.add(new MiniActionFragment(this, getString(R.string.gesture_mini_action),
                actionIndex));
        // The add order fixes the page indices: 0 for built-in actions, 1 for apps, 2 for
        // shortcuts. TabClickListener and the colors in moveCursorTo rely on this order.
        fragments.add(new AppsFragment(this, getString(R.string.gesture_apps), actionIndex));
        fragments.add(new ShortcutFragment(this, getString(R.string.gesture_shortcuts), actionIndex));

        GesturePagerAdapter adapter = new GesturePagerAdapter(this, getSupportFragmentManager(),
                fragments);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentTab);
        initCursor();
    }

    private void initCursor() {
        cursor = (ImageView) findViewById(R.id.cursor);

        // 设置显示宽度
        ViewGroup.LayoutParams lp = cursor.getLayoutParams();
        int screenWidth = DeviceUtils.getScreenWidth(this);
        // Example: a screen 1080 pixels wide gives a cursor 360 pixels wide.
        lp.width = screenWidth / 3;
        cursorWidth = screenWidth / 3;

        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorWidth, 0);
        cursor.setImageMatrix(matrix);
        // With currentTab still 0, this animates from 0 to 0 and applies the selected color to the
        // first tab.
        moveCursorTo(currentTab);
    }

    /**
     * Slides the cursor from the current slot to the target slot over baseValue milliseconds and
     * keeps it there. With 360-pixel slots, moving from tab 0 to tab 2 translates from 0 to 720. A
     * target outside 0 to 2 builds no animation and changes nothing.
     */
    final void moveCursorTo(int targetTab) {
        Animation animation = null;
        if (targetTab == 0) {
            animation = new TranslateAnimation(cursorWidth * currentTab, cursorWidth * targetTab, 0,
                    0);
        } else if (targetTab == 1) {
            animation = new TranslateAnimation(cursorWidth * currentTab, cursorWidth * targetTab, 0,
                    0);
        } else if (targetTab == 2) {
            animation = new TranslateAnimation(cursorWidth * currentTab, cursorWidth * targetTab, 0,
                    0);
        }
        if (animation != null) {
            animation.setFillAfter(true);
            animation.setDuration(baseValue);
            cursor.startAnimation(animation);

            if (targetTab == 0) {
                miniActionTab.setTextColor(getResources().getColor(
                        R.color.manage_theme_title_selected_color));
                appsTab.setTextColor(getResources().getColor(R.color.manage_theme_title_color));
                shortcutTab.setTextColor(getResources().getColor(R.color.manage_theme_title_color));
            } else if (targetTab == 1) {
                miniActionTab.setTextColor(getResources().getColor(R.color.manage_theme_title_color));
                appsTab.setTextColor(getResources().getColor(
                        R.color.manage_theme_title_selected_color));
                shortcutTab.setTextColor(getResources().getColor(R.color.manage_theme_title_color));
            } else if (targetTab == 2) {
                miniActionTab.setTextColor(getResources().getColor(R.color.manage_theme_title_color));
                appsTab.setTextColor(getResources().getColor(R.color.manage_theme_title_color));
                shortcutTab.setTextColor(getResources().getColor(
                        R.color.manage_theme_title_selected_color));
            }
        }
    }
}
