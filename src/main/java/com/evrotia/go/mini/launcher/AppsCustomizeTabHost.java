/*
 * Hosts an applications tab and a widgets tab over a single AppsCustomizePagedView, and keeps the
 * tab strip, its drop-down menus and the paged content in step. onFinishInflate finds the child
 * views and builds both tabs. onTabChanged handles each switch: it either posts a crossfade or, on
 * platform versions up to 15 without the custom picker, launches the system widget picker. The
 * apps, widgets and more menus are built on first show and thrown away on dismiss, while the apps
 * and widgets item lists are kept, so their checked state carries over. Animation callbacks open a
 * window in which content refreshes are deferred, settings callbacks retint the tabs and menus,
 * and a grayscale mode repaints the host from a cached bitmap.
 */
package com.evrotia.go.mini.launcher;

import android.animation.Animator;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.gau.go.util.ui.DisplayUtil;
import com.evrotia.go.mini.launcher.AppsCustomizePagedView.ContentType;
import com.evrotia.go.mini.launcher.folder.FolderTabListener;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenu;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuEntry;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuListener;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;
import com.evrotia.go.mini.launcher.setting.SettingsCallback;
import com.evrotia.go.mini.launcher.shortcut.WidgetDialog;
import com.evrotia.go.mini.launcher.util.DrawableTintUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class AppsCustomizeTabHost extends TabHost implements TabHost.OnTabChangeListener,
		LauncherAnimationCallback, FolderTabListener, SettingsCallback {

	/**
	 * Tags link each tab to a ContentType through contentTypeForTag and tagForContentType, so both
	 * must stay in step with the tags passed to newTabSpec.
	 */
	private static final String APPS_TAB_TAG = "APPS";
	private static final String WIDGETS_TAB_TAG = "WIDGETS";

	private final LayoutInflater inflater;

	Context context;
	private boolean ignoreTabChange = false;

	ViewGroup tabWidget; // tab栏对象,包含tab
	ViewGroup tabContent; // 整个view对象
	AppsCustomizePagedView pagedView; // 列表显示对象
	ImageView animationBuffer;

	// 标签可显示最宽度
	private int tabTextWidth = 0;

	/**
	 * True only between onAnimationStart and onAnimationEnd, whatever the name suggests;
	 * refreshContent reads it to decide whether to defer a refresh.
	 */
	private boolean launcherVisible;
	/**
	 * Set by refreshContent while an animation is running, and cleared by the next
	 * onAnimationStart after it refreshes the pages.
	 */
	private boolean pendingRefresh;
	private View.OnClickListener tabClickListener; // 标签点击监听对象
	// 按钮对象
	private View moreMenuButton;
	private DiyContextMenuListener moreMenuListener;
	private DiyContextMenu moreMenu;

	WidgetDialog shortcutHelper;
	private DiyContextMenu appsMenu;
	private DiyContextMenu widgetsMenu;
	/**
	 * Item lists outlive the menus: dismissing a menu nulls the menu, but a rebuilt menu reuses
	 * these same entries, so checked and "new" flags persist.
	 */
	private ArrayList appsMenuItems;
	private ArrayList widgetsMenuItems;
	private DiyContextMenuListener appsMenuListener;
	private DiyContextMenuListener widgetsMenuListener;
	/**
	 * The apps and widgets mode ids share the values 2000 and 2001, so an id only has meaning
	 * within its own menu.
	 */
	private static final int APPS_MODE_ALL = 2000;
	private static final int APPS_MODE_NEW = 2001;
	private static final int WIDGETS_MODE_ALL = 2000;
	private static final int WIDGETS_MODE_BYAPP = 2001;
	/**
	 * Opaque ARGB highlight colour for menus built before any settings change; onSettingsChanged
	 * and onSettingsDetached overwrite it with the theme colour.
	 */
	private int tabColor = 0xFF33B5E5;
	boolean allAppsMode = true;

	// 标签及按钮背景
	private Drawable tabBackground = null;
	/**
	 * Cached by onSettingsChanged and applied by onSettingsAttached; each stays null until the
	 * first onSettingsChanged with animationFlag set.
	 */
	private Drawable selectedTabBackground = null;
	private Drawable unselectedTabBackground = null;
	private Drawable moreButtonBackground = null;

	/**
	 * While true, dispatchDraw paints the drawing-cache bitmap through grayscalePaint instead of
	 * drawing the children.
	 */
	private boolean useGrayscale = false;
	private Paint grayscalePaint;

	// 构造函数
	public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		inflater = LayoutInflater.from(context);
	}

	// 切换显示内容
	private void switchContent(ContentType type) {
		// 重置状态
		resetContentState();
		// Resetting first clears the pager's current state, so the new content type starts from a
		// clean pager.
		applyContentType(type);
	}

	// 打开所有应用界面
	void showAppsTab() {
		switchContent(ContentType.Applications);

		// TabHost calls onTabChanged only when the selected index actually changes, so this can
		// also post the crossfade.
		setCurrentTabByTag(APPS_TAB_TAG);
	}

	// 打开部件界面
	void showWidgetsTab() {
		switchContent(ContentType.Widgets);

		setCurrentTabByTag(WIDGETS_TAB_TAG);
	}

	public void measureTabText(String txt, TextView tab) {
		// Measures only once; later calls keep the first width. An empty label measures as 0, so
		// the next call measures again.
		if (tabTextWidth == 0) {
			Paint p = new Paint();
			p.setTextSize(tab.getTextSize());
			tabTextWidth = (int) p.measureText(txt.toString());
		}
	}

	// 标签按钮控件初始化功能
	@Override
	protected void onFinishInflate() {
		// 数据初始化
		setup();

		// 获得列表显示view
		ViewGroup tabcontent = (ViewGroup) findViewById(android.R.id.tabcontent);

		// 获得标签按钮view对象
		FocusOnlyTabWidget tabs = (FocusOnlyTabWidget) findViewById(android.R.id.tabs);
		// 获取应用程序和部件列表显示view对象
		AppsCustomizePagedView pagedContent = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);

		// The lookups below use ids from the inflated layout, and the check that follows fails
		// inflation with NotFoundException if any of the four views is missing.
		animationBuffer = (ImageView) findViewById(R.id.animation_buffer);

		this.tabWidget = tabs;
		this.tabContent = tabcontent;
		this.pagedView = pagedContent;

		if (this.tabWidget == null || this.pagedView == null || this.tabContent == null
				|| this.animationBuffer == null) {
			throw new Resources.NotFoundException();
		}

		// TabHost.setup() must run before addTab; it is called at the start of this method for
		// that reason.
		tabs.setDividerDrawable(null);

		// One factory serves both tabs, so both tab specs produce content from the same paged
		// view.
		TabContentFactoryImpl factory = new TabContentFactoryImpl(this, pagedContent);

		Context context = getContext();

		// The listener must exist before either tab is built, because both tabs are given it right
		// after addTab.
		createTabClickListener(tabs, tabcontent);

		// 初始化应用列表标签
		String label = context.getString(R.string.all_apps_button_label);
		// 此处实例化tab名
		TextView appsTab = (TextView) inflater.inflate(R.layout.tab_widget_indicator, tabs, false);
		appsTab.setText(label);
		measureTabText(label, appsTab);
		appsTab.setContentDescription(label);
		addTab(newTabSpec(APPS_TAB_TAG).setIndicator(appsTab).setContent(factory));
		// Clearing the key listener on each tab leaves only the last tab with the
		// KeyDispatchListener installed below.
		appsTab.setOnKeyListener(null);
		appsTab.setOnClickListener(tabClickListener);

		// 初始化部件列表标签
		label = context.getString(R.string.widgets_tab_label);
		// 此处实例化tab名
		TextView widgetsTab = (TextView) inflater
				.inflate(R.layout.tab_widget_indicator_no_arrow, tabs, false);
		widgetsTab.setText(label);
		widgetsTab.setContentDescription(label);
		addTab(newTabSpec(WIDGETS_TAB_TAG).setIndicator(widgetsTab).setContent(factory));
		widgetsTab.setOnKeyListener(null);
		widgetsTab.setOnClickListener(tabClickListener);

		setOnTabChangedListener(this);

		// 最后一个标签的按键监听
		KeyDispatchListener listener = new KeyDispatchListener();
		// getTabCount() - 1 is the widgets tab here, since it was added second.
		tabs.getChildTabViewAt(tabs.getTabCount() - 1).setOnKeyListener(listener);

		moreMenuButton = this.findViewById(R.id.more_menu_button);
		moreMenuButton.setOnClickListener(new TabClickListener(this));

		// The content starts fully transparent; nothing in this class raises the alpha again.
		tabContent.setAlpha(0f);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Only height changes matter here: an open menu is re-anchored to its own view so that it
		// follows the tab strip when the host is resized vertically.
		if (oldh != h) {
			// 如果菜单已经打开，更新菜单的位置
			if (appsMenu != null) {
				if (appsMenu.isShowing()) {
					View anchorView = getTabWidget().getChildTabViewAt(0);
					// The apps menu is anchored to tab 0 and the widgets menu to tab 1, matching
					// the order of addTab; -1 is passed for both width and height.
					appsMenu.update(anchorView, -1, -1);
				}
			}

			if (widgetsMenu != null) {
				if (widgetsMenu.isShowing()) {
					View anchorView = getTabWidget().getChildTabViewAt(1);
					widgetsMenu.update(anchorView, -1, -1);
				}
			}

			if (moreMenu != null) {
				if (moreMenu.isShowing()) {
					moreMenu.update(moreMenuButton, -1, -1);
				}
			}
		}

	}

	private void createTabClickListener(FocusOnlyTabWidget tabs, ViewGroup content) {
		tabClickListener = new TabHostClickListener(this, tabs, content);
	}

	final void showMoreMenu() {
		// Returns without doing anything if the menu is already showing. It builds the menu only
		// when it is null, which is the case after dismissMoreMenu.
		if (moreMenu == null || moreMenu.isShowing() == false) {
			Context ctx = getContext();
			Resources res = ctx.getResources();
			if (moreMenu == null) {
				moreMenu = new DiyContextMenu(ctx);

				moreMenu.setHeight(LayoutParams.WRAP_CONTENT);
				moreMenu.setWidth(res
						.getDimensionPixelSize(R.dimen.apps_customize_more_menu_width));

				// Unlike the apps and widgets menus, this item list is rebuilt every time the menu
				// is recreated. None of its five ids clashes with the others or with the 2000/2001
				// mode ids.
				ArrayList<DiyContextMenuEntry> list = new ArrayList<DiyContextMenuEntry>();
				new DiyContextMenuEntry();
				DiyContextMenuEntry dcmenu;

				dcmenu = new DiyContextMenuEntry();
				dcmenu.setId(2002);
				dcmenu.setText(res.getString(R.string.apps_customize_apps_menu_newfolders));
				list.add(dcmenu);

				dcmenu = new DiyContextMenuEntry();
				dcmenu.setId(2003);
				dcmenu.setText(res.getString(R.string.apps_customize_apps_menu_hideapp));
				list.add(dcmenu);

				dcmenu = new DiyContextMenuEntry();
				dcmenu.setId(1000);
				dcmenu.setText(res.getString(R.string.apps_customize_more_menu_google_play));
				list.add(dcmenu);

				dcmenu = new DiyContextMenuEntry();
				dcmenu.setId(1001);
				dcmenu.setText(res.getString(R.string.apps_customize_more_menu_app_manage));
				list.add(dcmenu);

				dcmenu = new DiyContextMenuEntry();
				dcmenu.setId(1002);
				dcmenu.setText(res.getString(R.string.apps_customize_more_menu_mini_settings));
				list.add(dcmenu);

				moreMenu.setItems(list);
				createMoreMenuListener();
				moreMenu.setActionListener(moreMenuListener);

				// A fully transparent background together with focusable, touchable and
				// outside-touchable settings lets a touch outside the menu reach it.
				ColorDrawable dw = new ColorDrawable(0x00000000);
				moreMenu.setBackgroundDrawable(dw);
				moreMenu.setFocusable(true);
				moreMenu.setTouchable(true);
				moreMenu.setOutsideTouchable(true);

				// tabColor holds the latest theme colour, or the default until settings change.
				moreMenu.setHighlightColor(tabColor);
			}
			int xOffset = res.getDimensionPixelSize(R.dimen.apps_customize_more_menu_x_offset);
			moreMenu.showAsDropDown(moreMenuButton, xOffset, 0);
		}

	}

	private void createMoreMenuListener() {
		moreMenuListener = new AppsMenuActionHandler(this);
	}

	final void dismissMoreMenu() {
		if (moreMenu != null) {
			moreMenu.dismiss();
			// Nulling the field forces showMoreMenu to build a new menu, with current resources
			// and colours, on its next call.
			moreMenu = null;
		}
	}

	// 此处实例化部件菜单
	void showWidgetsMenu(View anchorView) {
		// 菜单已显示则不处理
		if (widgetsMenu != null) {
			if (widgetsMenu.isShowing() == true) {
				return;
			}
		}

		Context ctx = getContext();
		Resources res = ctx.getResources();
		if (widgetsMenu == null) {
			widgetsMenu = new DiyContextMenu(ctx);

			widgetsMenu.setHeight(LayoutParams.WRAP_CONTENT);
			widgetsMenu.setWidth(res.getDimensionPixelSize(R.dimen.apps_customize_apps_menu_width));
			// The entries are created only once, with "all widgets" checked, and every rebuilt
			// menu reuses them.
			if (widgetsMenuItems == null) {
				widgetsMenuItems = new ArrayList<DiyContextMenuEntry>();
				DiyContextMenuEntry dcmenu = new DiyContextMenuEntry();
				dcmenu.setId(WIDGETS_MODE_ALL);
				dcmenu.setText(res
						.getString(R.string.apps_customize_widgets_menu_allwidgets));
				dcmenu.setChecked(true);
				widgetsMenuItems.add(dcmenu);

				dcmenu = new DiyContextMenuEntry();
				dcmenu.setId(WIDGETS_MODE_BYAPP);
				dcmenu.setText(res
						.getString(R.string.apps_customize_widgets_menu_allwidgetsbyapps));
				widgetsMenuItems.add(dcmenu);
			}

			widgetsMenu.setItems(widgetsMenuItems);
			createWidgetsMenuListener();
			widgetsMenu.setActionListener(widgetsMenuListener);

			ColorDrawable dw = new ColorDrawable(0x00000000);
			widgetsMenu.setBackgroundDrawable(dw);
			widgetsMenu.setFocusable(true);
			widgetsMenu.setTouchable(true);
			widgetsMenu.setOutsideTouchable(true);

			widgetsMenu.setHighlightColor(tabColor);
		}

		int xOffset = res.getDimensionPixelSize(R.dimen.apps_customize_apps_menu_x_offset);
		widgetsMenu.showAsDropDown(anchorView, xOffset, 0);
	}

	private void createWidgetsMenuListener() {
		// A fresh WidgetDialog is created every time the widgets menu is rebuilt, replacing any
		// earlier one.
		shortcutHelper = new WidgetDialog(context, false);

		widgetsMenuListener = new WidgetMenuActionHandler(this);
	}

	void showAppsMenu(View anchorView) {
		if (appsMenu != null) {
			if (appsMenu.isShowing() == true) {
				return;
			}
		}

		Context ctx = getContext();
		Resources res = ctx.getResources();
		if (appsMenu == null) {
			appsMenu = new DiyContextMenu(ctx);

			appsMenu.setHeight(LayoutParams.WRAP_CONTENT);
			appsMenu.setWidth(res.getDimensionPixelSize(R.dimen.apps_customize_apps_menu_width));
			if (appsMenuItems == null) {
				appsMenuItems = new ArrayList<DiyContextMenuEntry>();
				DiyContextMenuEntry dcmenu = new DiyContextMenuEntry();
				dcmenu.setId(APPS_MODE_ALL);
				dcmenu.setText(res.getString(R.string.apps_customize_apps_menu_allapps));
				// The initial checks follow allAppsMode at the moment the entries are first built;
				// after that, checkAppsMenuItem keeps them in sync.
				dcmenu.setChecked(isAllAppsMode());
				appsMenuItems.add(dcmenu);

				dcmenu = new DiyContextMenuEntry();
				dcmenu.setId(APPS_MODE_NEW);
				dcmenu.setText(res.getString(R.string.apps_customize_apps_menu_newapps));
				dcmenu.setChecked(!isAllAppsMode());
				appsMenuItems.add(dcmenu);
			}

			appsMenu.setItems(appsMenuItems);
			createAppsMenuListener();
			appsMenu.setActionListener(appsMenuListener);

			ColorDrawable dw = new ColorDrawable(0x00000000);
			appsMenu.setBackgroundDrawable(dw);
			appsMenu.setFocusable(true);
			appsMenu.setTouchable(true);
			appsMenu.setOutsideTouchable(true);
			appsMenu.setHighlightColor(tabColor);
		}

		int xOffset = res.getDimensionPixelSize(R.dimen.apps_customize_apps_menu_x_offset);
		appsMenu.showAsDropDown(anchorView, xOffset, 0);

	}

	private void createAppsMenuListener() {
		appsMenuListener = new AllAppsMenuActionHandler(this);
	}

	public boolean isAllAppsMode() {
		return allAppsMode;
	}

	public void setAllAppsMode(boolean flag) {
		allAppsMode = flag;
	}

	/**
	 * Works like a radio group: only the matching entry stays checked. For example, id 2001
	 * unchecks 2000 and checks 2001. Does nothing until the apps menu has first been shown.
	 */
	public void checkAppsMenuItem(int id) {
		if (appsMenuItems != null) {
			DiyContextMenuEntry menu;
			Iterator<DiyContextMenuEntry> it = appsMenuItems.iterator();
			while (it.hasNext()) {
				menu = it.next();
				if (menu.getId() != id) {
					menu.setChecked(false);
				} else {
					menu.setChecked(true);
				}
			}
		}
	}

	/**
	 * Clears only the "new" tag of the matching entry and leaves every checked state as it is.
	 */
	public void uncheckAppsMenuItem(int id) {
		if (appsMenuItems != null) {
			DiyContextMenuEntry menu;
			Iterator<DiyContextMenuEntry> it = appsMenuItems.iterator();
			while (it.hasNext()) {
				menu = it.next();
				if (menu.getId() == id) {
					menu.setNewTag(false);
				}
			}
		}
	}

	final void dismissAppsMenu() {
		if (appsMenu != null) {
			appsMenu.dismiss();
			appsMenu = null;
		}
	}

	final void dismissWidgetsMenu() {
		if (widgetsMenu != null) {
			widgetsMenu.dismiss();
			widgetsMenu = null;
		}
	}

	// 标签高度测量
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 检查标签栏目视图尺寸的宽度:默认情况下,在一个标签内容单元,我们想要标签
		// stretched over the full screen
		boolean remeasureWidth = tabWidget.getLayoutParams().width <= 0;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (remeasureWidth) {
			int width = pagedView.getLayoutWidth();
			// When the pager reports no width yet, the tab strip keeps its original layout param,
			// and a later measure pass tries again.
			if (width > 0) {
				tabWidget.getLayoutParams().width = width;
				// Posting the relayout defers it until after the current layout pass finishes.
				post(new TabRelayoutRunnable(this));
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// 触摸事件处理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 如果触摸点在view对象pagedView底部以上，返回true，消费此消息，否则，返回默认消息处理方法。
		return event.getY() < pagedView.getBottom() ? true : super.onTouchEvent(event);
	}

	// 重置状态
	final void resetContentState() {
		pagedView.resetContent(false);
	}

	// focus所有视图
	final void focusPagedView() {
		// In edit mode the pager gets focus without its previous focus being restored.
		if (LauncherApplication.isEditMode() == false) {
			pagedView.restoreFocus();
		}
		pagedView.requestFocus();
	}

	final void applyContentType(ContentType type) {
		pagedView.setContentType(type, false);
	}

	@Override
	public void onTabChanged(String tabId) {
		final ContentType type = contentTypeForTag(tabId);

		// A change started by selectTabForType is skipped once, and the flag is cleared so that
		// the next user change is handled.
		if (ignoreTabChange) {
			ignoreTabChange = false;
		} else if (type == ContentType.Widgets && Build.VERSION.SDK_INT <= 15
				&& !Launcher.useCustomWidgetPicker) {
			// click widget tab, then launch the system widget picker
			final AppWidgetHost host = new AppWidgetHost(context, 1024);
			try {
				final int pickerId = host.allocateAppWidgetId();

				// Launch picker
				Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
				pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pickerId);

				// start the pick activity
				((Launcher) context).prepareForWidgetPick();
				((Launcher) context).startActivityForResult(pickIntent, 9);

				if (pagedView != null) {
					int currentPage = pagedView.getCurrentPage();
					// Clamps a negative page to 0 and sets it again, so the pager stays on a valid
					// page while the picker is open.
					if (currentPage < 0) {
						currentPage = 0;
					}
					pagedView.setCurrentPage(currentPage);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Animate the changing of the tab content by fading pages in and
			// out
			final Resources res = getResources();
			final int duration = res.getInteger(R.integer.config_tabTransitionDuration);

			// The crossfade is posted, not run, so it starts after the tab switch has finished
			// being processed.
			post(new TabCrossfadeRunnable(this, type, duration));
		}
	}

	// Select the tab for the given content type without handling the change
	public void selectTabForType(ContentType type) {
		// Set before the switch so that the resulting onTabChanged skips its fade and picker
		// handling.
		ignoreTabChange = true;
		setCurrentTabByTag(tagForContentType(type));
	}

	// tab页面附加数据获取
	public ContentType contentTypeForTag(String tag) {
		// An unknown tag maps to Applications.
		return tag.equals(APPS_TAB_TAG) ? ContentType.Applications
				: tag.equals(WIDGETS_TAB_TAG) ? ContentType.Widgets
						: ContentType.Applications; // by default return
													// Applications
	}

	// tab页面附加数据获取
	public String tagForContentType(ContentType type) {
		return type == ContentType.Applications ? APPS_TAB_TAG
				: type == ContentType.Widgets ? WIDGETS_TAB_TAG : APPS_TAB_TAG; // by
																				// default
																				// return
																				// Apps_tab
	}

	@Override
	public int getDescendantFocusability() {
		// Blocks focus from reaching any child while the host is not visible, so key navigation
		// cannot land inside a hidden drawer.
		return (getVisibility() != View.VISIBLE) ? FOCUS_BLOCK_DESCENDANTS
				: super.getDescendantFocusability();
	}

	// Refresh the content
	public void refreshContent() {
		// While an animation runs, the refresh is only flagged, and onAnimationStart performs it
		// later. Otherwise the pages refresh at once. Either way every menu is dismissed.
		if (isLauncherVisible()) {
			pendingRefresh = true;
		} else {
			pagedView.refreshPages();
		}
		dismissAllMenus();
	}

	public void dismissAllMenus() {
		dismissAppsMenu();
		dismissWidgetsMenu();
		dismissMoreMenu();
	}

	/**
	 * Closes the drawer at once, without its animation (the screen went off): its menus go and
	 * the pane hides.
	 */
	public void dismiss() {
		dismissAllMenus();
		setVisibility(View.GONE);
	}

	// 动画开始
	@Override
	public void onAnimationStart(Launcher launcher, Animator animator, boolean animationIsOpen) {
		launcherVisible = true;

		if (animator != null) {
			// A hardware layer is used only while an animator is present and hardware acceleration
			// is on; onAnimationEnd removes the layer.
			if (isHardwareAccelerated()) {
				setLayerType(View.LAYER_TYPE_HARDWARE, null);
				buildLayer();
			}
		}

		// On a closing animation the pager prepares its transition, except in edit mode.
		if (!animationIsOpen && LauncherApplication.isEditMode() == false) {
			pagedView.prepareTransition(false);
		}

		// This is the only place where a refresh deferred by refreshContent runs, so it waits for
		// the next animation start.
		if (pendingRefresh) {
			pagedView.refreshPages();

			pendingRefresh = false;
		}
	}

	// 动画结束时间
	@Override
	public void onAnimationEnd(Launcher launcher, Animator animator, boolean animationIsOpen) {
		launcherVisible = false;

		if (animator != null) {
			setLayerType(View.LAYER_TYPE_NONE, null);
		}

		// After a closing animation the cling is dismissed and the pager content is reset, with
		// the reset skipped in edit mode.
		if (!animationIsOpen) {
			launcher.dismissWorkspaceCling(null);
			if (LauncherApplication.isEditMode() == false) {
				pagedView.resetContent(false);
			}
		}
	}

	// 切换动画是否进行中
	boolean isLauncherVisible() {
		return launcherVisible;
	}

	@Override
	public void onSettingsAttached(LauncherSettings settings) {
		// Applies the drawables cached by onSettingsChanged, so it relies on that call having run
		// first; otherwise the backgrounds are set to null.
		if (settings.animationFlag) {

			if (tabWidget != null) {
				tabWidget.setBackgroundDrawable(tabBackground);
			}
			TabWidget tw = this.getTabWidget();

			if (tw != null) { // Be defensive
				if (tw.getChildCount() > 0) {
					for (int i = 0; i < tw.getChildCount(); i++) {
						View v = tw.getChildAt(i);
						// The current tab gets the state drawable and every other tab gets the
						// no-arrow one.
						if (i == this.getCurrentTab()) {
							v.setBackgroundDrawable(this.selectedTabBackground);
						} else {
							v.setBackgroundDrawable(this.unselectedTabBackground);
						}

						// Setting a background replaces the view's padding with the drawable's, so
						// a fixed 35dp horizontal padding is applied again after each background
						// change.
						v.setPadding(DisplayUtil.dipToPx(35.0F), 0, DisplayUtil.dipToPx(35.0F), 0);
					}
				}
			}

			if (this.moreMenuButton != null) {
				this.moreMenuButton.setBackgroundDrawable(this.moreButtonBackground);
				this.moreMenuButton.setPadding(this.getContext().getResources()
						.getDimensionPixelSize(R.dimen.toolbar_button_horizontal_padding), 0, this
						.getContext().getResources()
						.getDimensionPixelSize(R.dimen.toolbar_button_horizontal_padding), 0);
			}

			if (moreMenu != null) {
				// The attach path sets the menus' highlight colour, and the detach path sets their
				// pressed colour.
				moreMenu.setHighlightColor(settings.colorTheme);
			}

			if (appsMenu != null) {
				appsMenu.setHighlightColor(settings.colorTheme);
			}

			if (widgetsMenu != null) {
				widgetsMenu.setHighlightColor(settings.colorTheme);
			}
		}
	}

	@Override
	public void onSettingsDetached(LauncherSettings settings) {
		if (settings.animationFlag) {

			// Unlike onSettingsAttached, this path builds new tinted drawables from the current
			// theme colour instead of using the cached fields.
			tabColor = settings.colorTheme;

			Resources res = getContext().getResources();

			if (tabWidget != null) {
				Drawable tabBackground = DrawableTintUtils
						.getTintedDrawable(res, R.drawable.tab_unselected_holo,
								settings.colorTheme);
				tabWidget.setBackgroundDrawable(tabBackground);
			}

			StateListDrawable tabSelectedBackground = createTabStateDrawable(res,
					settings.colorTheme);

			StateListDrawable tabSelectedBackgroundNoArrow = createTabNoArrowDrawable(res,
					settings.colorTheme);

			TabWidget tw = this.getTabWidget();
			int currentTab = this.getCurrentTab();
			String tag = this.getCurrentTabTag();

			if (tw != null) { // Be defensive
				if (tw.getChildCount() > 0) {
					for (int i = 0; i < tw.getChildCount(); i++) {
						View v = tw.getChildAt(i);
						if (i == currentTab) {
							v.setBackgroundDrawable(tabSelectedBackground);
						} else {
							v.setBackgroundDrawable(tabSelectedBackgroundNoArrow);
						}
						v.setPadding(DisplayUtil.dipToPx(35.0F), 0, DisplayUtil.dipToPx(35.0F), 0);
					}
				}
			}

			if (this.moreMenuButton != null) {
				Drawable d = createMoreButtonDrawable(res, settings.colorTheme);
				this.moreMenuButton.setBackgroundDrawable(d);
				this.moreMenuButton.setPadding(this.getContext().getResources()
						.getDimensionPixelSize(R.dimen.toolbar_button_horizontal_padding), 0, this
						.getContext().getResources()
						.getDimensionPixelSize(R.dimen.toolbar_button_horizontal_padding), 0);
			}

			if (moreMenu != null) {
				moreMenu.setPressedColor(settings.colorTheme);
			}

			if (appsMenu != null) {
				appsMenu.setPressedColor(settings.colorTheme);
			}

			if (widgetsMenu != null) {
				widgetsMenu.setPressedColor(settings.colorTheme);
			}
		}
	}

	/**
	 * Eight states cover every combination of focused, selected and pressed. Each names all three
	 * explicitly, so exactly one entry matches any view state and their order does not matter.
	 */
	private StateListDrawable createTabStateDrawable(Resources res, int color) {
		StateListDrawable tabSelectedBackground = new StateListDrawable();
		Drawable tabUnSelectedBg = DrawableTintUtils.getTintedDrawable(res,
				R.drawable.tab_unselected_holo, color);
		Drawable tabSelectedBg = DrawableTintUtils.getTintedDrawable(res,
				R.drawable.tab_selected_holo, color);
		Drawable tabUnSelectedFocusedBg = DrawableTintUtils.getTintedDrawable(res,
				R.drawable.tab_unselected_focused_holo, color);
		Drawable tabSelectedFocusedBg = DrawableTintUtils.getTintedDrawable(res,
				R.drawable.tab_selected_focused_holo, color);
		Drawable tabUnSelectedPressedBg = DrawableTintUtils.getTintedDrawable(res,
				R.drawable.tab_unselected_pressed_holo, color);
		Drawable tabSelectedPressedBg = DrawableTintUtils.getTintedDrawable(res,
				R.drawable.tab_selected_pressed_holo, color);
		Drawable tabUnSelectedPressedFocusedBg = DrawableTintUtils
				.getTintedDrawable(res, R.drawable.tab_unselected_pressed_focused_holo,
						color);
		Drawable tabSelectedPressedFocusedBg = DrawableTintUtils
				.getTintedDrawable(res,
						R.drawable.tab_selected_pressed_focused_holo,
						color);

		tabSelectedBackground.addState(
				new int[] {
						-android.R.attr.state_focused,
						-android.R.attr.state_selected,
						-android.R.attr.state_pressed }, tabUnSelectedBg);
		tabSelectedBackground.addState(new int[] { -android.R.attr.state_focused,
				android.R.attr.state_selected, -android.R.attr.state_pressed },
				tabSelectedBg);
		tabSelectedBackground.addState(new int[] { android.R.attr.state_focused,
				-android.R.attr.state_selected, -android.R.attr.state_pressed },
				tabUnSelectedFocusedBg);
		tabSelectedBackground.addState(
				new int[] {
						android.R.attr.state_focused,
						android.R.attr.state_selected,
						-android.R.attr.state_pressed }, tabSelectedFocusedBg);

		tabSelectedBackground.addState(new int[] { -android.R.attr.state_focused,
				-android.R.attr.state_selected, android.R.attr.state_pressed },
				tabUnSelectedPressedBg);
		tabSelectedBackground.addState(new int[] { -android.R.attr.state_focused,
				android.R.attr.state_selected, android.R.attr.state_pressed },
				tabSelectedPressedBg);

		tabSelectedBackground.addState(
				new int[] {
						android.R.attr.state_focused,
						-android.R.attr.state_selected,
						android.R.attr.state_pressed },
				tabUnSelectedPressedFocusedBg);
		tabSelectedBackground.addState(
				new int[] {
						android.R.attr.state_focused,
						android.R.attr.state_selected,
						android.R.attr.state_pressed },
				tabSelectedPressedFocusedBg);
		return tabSelectedBackground;
	}

	/**
	 * Same eight combinations as createTabStateDrawable. Only selected-focused and
	 * selected-pressed use the "_no_arrow" resources; selected-pressed-focused uses the regular
	 * one.
	 */
	private StateListDrawable createTabNoArrowDrawable(Resources res, int color) {
		StateListDrawable tabSelectedBackgroundNoArrow = new StateListDrawable();
		Drawable tabUnSelectedBgNoArrow = DrawableTintUtils.getTintedDrawable(res,
				R.drawable.tab_unselected_holo, color);
		Drawable tabSelectedBgNoArrow = DrawableTintUtils.getTintedDrawable(res,
				R.drawable.tab_selected_holo, color);
		Drawable tabUnSelectedFocusedBgNoArrow = DrawableTintUtils
				.getTintedDrawable(res, R.drawable.tab_unselected_focused_holo, color);
		Drawable tabSelectedFocusedBgNoArrow = DrawableTintUtils.getTintedDrawable(res,
				R.drawable.tab_selected_focused_holo_no_arrow, color);
		Drawable tabUnSelectedPressedBgNoArrow = DrawableTintUtils.getTintedDrawable(res,
				R.drawable.tab_unselected_pressed_holo, color);
		Drawable tabSelectedPressedBgNoArrow = DrawableTintUtils.getTintedDrawable(res,
				R.drawable.tab_selected_pressed_holo_no_arrow, color);
		Drawable tabUnSelectedPressedFocusedBgNoArrow = DrawableTintUtils.getTintedDrawable(res,
				R.drawable.tab_unselected_pressed_focused_holo, color);
		Drawable tabSelectedPressedFocusedBgNoArrow = DrawableTintUtils.getTintedDrawable(res,
				R.drawable.tab_selected_pressed_focused_holo, color);

		tabSelectedBackgroundNoArrow.addState(
				new int[] {
						-android.R.attr.state_focused,
						-android.R.attr.state_selected,
						-android.R.attr.state_pressed }, tabUnSelectedBgNoArrow);
		tabSelectedBackgroundNoArrow.addState(
				new int[] {
						-android.R.attr.state_focused,
						android.R.attr.state_selected,
						-android.R.attr.state_pressed }, tabSelectedBgNoArrow);
		tabSelectedBackgroundNoArrow.addState(
				new int[] {
						android.R.attr.state_focused,
						-android.R.attr.state_selected,
						-android.R.attr.state_pressed }, tabUnSelectedFocusedBgNoArrow);
		tabSelectedBackgroundNoArrow.addState(
				new int[] {
						android.R.attr.state_focused,
						android.R.attr.state_selected,
						-android.R.attr.state_pressed }, tabSelectedFocusedBgNoArrow);

		tabSelectedBackgroundNoArrow.addState(
				new int[] {
						-android.R.attr.state_focused,
						-android.R.attr.state_selected,
						android.R.attr.state_pressed }, tabUnSelectedPressedBgNoArrow);
		tabSelectedBackgroundNoArrow.addState(
				new int[] {
						-android.R.attr.state_focused,
						android.R.attr.state_selected,
						android.R.attr.state_pressed }, tabSelectedPressedBgNoArrow);

		tabSelectedBackgroundNoArrow.addState(
				new int[] {
						android.R.attr.state_focused,
						-android.R.attr.state_selected,
						android.R.attr.state_pressed }, tabUnSelectedPressedFocusedBgNoArrow);
		tabSelectedBackgroundNoArrow.addState(
				new int[] {
						android.R.attr.state_focused,
						android.R.attr.state_selected,
						android.R.attr.state_pressed }, tabSelectedPressedFocusedBgNoArrow);
		return tabSelectedBackgroundNoArrow;
	}

	private StateListDrawable createMoreButtonDrawable(Resources res, int color) {
		StateListDrawable moreButtonsBackground = new StateListDrawable();
		Drawable moreButtonUnSelectedBg = DrawableTintUtils
				.getTintedDrawable(res, R.drawable.tab_unselected_holo, color);
		Drawable moreButtonUnSelectedPressedBg = DrawableTintUtils
				.getTintedDrawable(res, R.drawable.tab_unselected_pressed_holo, color);

		// StateListDrawable picks the first matching entry. The empty state set matches
		// everything, so it must come after the pressed-and-enabled entry, or the pressed look
		// would never show.
		moreButtonsBackground.addState(
				new int[] {
						android.R.attr.state_pressed,
						android.R.attr.state_enabled },
				moreButtonUnSelectedPressedBg);
		moreButtonsBackground.addState(new int[] {}, moreButtonUnSelectedBg);

		return moreButtonsBackground;
	}

	@Override
	public void onSettingsChanged(LauncherSettings settings) {
		// This only caches the tint colour and drawables; they reach the views through
		// onSettingsAttached.
		if (settings.animationFlag) {
			this.tabColor = settings.colorTheme;

			Resources res = getResources();

			tabBackground = DrawableTintUtils.getTintedDrawable(res,
					R.drawable.tab_unselected_holo, settings.colorTheme);

			selectedTabBackground = createTabStateDrawable(res, settings.colorTheme);
			unselectedTabBackground = createTabNoArrowDrawable(res, settings.colorTheme);
			moreButtonBackground = createMoreButtonDrawable(res, settings.colorTheme);
		}
	}

	public boolean isTagHostSet() {
		// Reads a boolean flag from a private preferences file; it is false until markTagHostSet
		// has run.
		SharedPreferences prefs = context.getSharedPreferences(
				"com.ics.launcher.prefs", Context.MODE_PRIVATE);
		if (prefs != null) {
			return prefs.getBoolean("mini.tag.host.is.set.key", false);
		}

		return false;
	}

	public void markTagHostSet() {
		SharedPreferences prefs = context.getSharedPreferences(
				"com.ics.launcher.prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("mini.tag.host.is.set.key", true);
		// commit() writes the flag synchronously before returning.
		editor.commit();
	}

	/**
	 * Sets host, pager and menu checks together so that all three agree; the menu checks only
	 * change if the apps menu has been shown at least once.
	 */
	public void resetToAllApps() {
		allAppsMode = true;
		if (pagedView != null) {
			pagedView.setAllAppsMode(true);
		}
		this.checkAppsMenuItem(AppsCustomizeTabHost.APPS_MODE_ALL);
	}

	public void switchAllAppsMode(boolean isAllApps) {
		allAppsMode = isAllApps;
		if (pagedView != null) {
			pagedView.setAllAppsMode(isAllApps);
		}
		checkAppsMenuItem(isAllApps ? APPS_MODE_ALL : APPS_MODE_NEW);
	}

	public void enableGrayscale() {
		// 设置允许缓存
		this.buildDrawingCache();
		this.useGrayscale = true;
	}

	public void disableGrayscale() {
		// 销毁缓存
		this.destroyDrawingCache();
		this.useGrayscale = false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (!useGrayscale) {
			super.dispatchDraw(canvas);
		} else {
			// 获取缓存数据
			Bitmap cache = getDrawingCache();
			if (cache != null) {
				if (grayscalePaint == null) {
					// 创建灰度画笔
					grayscalePaint = new Paint();
					ColorMatrix cm = new ColorMatrix();
					// Zero saturation turns every pixel gray, and alpha 200 out of 255 leaves the
					// bitmap partly translucent.
					cm.setSaturation(0);
					ColorFilter f = new ColorMatrixColorFilter(cm);

					// 设置画笔属性
					grayscalePaint.setAlpha(200);
					grayscalePaint.setColorFilter(f);
				}
				// 直接绘制缓存bitmap
				canvas.drawBitmap(cache, this.getScrollX(), this.getScrollY(), grayscalePaint);
			} else {
				// With no cache available, the children are drawn in colour even though grayscale
				// mode is on.
				super.dispatchDraw(canvas);
			}
		}
	}

	@Override
	public void restoreColorMode() {
		disableGrayscale();
		// The invalidate makes the next draw pick up the new mode.
		invalidate();
	}

	@Override
	public void applyGrayscaleMode() {
		enableGrayscale();
		invalidate();
	}
}
