/*
 * Hosts a WebView for an online theme page, with a progress bar and a connection-failure panel
 * whose button either reloads or opens Wi-Fi settings. init wires the page's JavaScript to a
 * ThemeJsInterface exposed as android. Unless fromWhere is 1, it also registers receivers for
 * connectivity and download broadcasts, which destroy unregisters. load sets the URL and reload
 * shows the page with progress. callJs runs a JavaScript function in the page by loading a
 * javascript: URL. Parent requests go upward only to a ThemeManageView.
 */
package com.evrotia.golauncher.theme.themestore.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.LauncherPaths;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.widget.gowidget.ThemeInfoBean;
import com.evrotia.golauncher.theme.themestore.ThemeInfoManager;
import com.evrotia.golauncher.theme.themestore.view.GoProgressBar;
import com.evrotia.golauncher.theme.themestore.view.ThemeManageView;

public class ThemeWebView extends LinearLayout implements View.OnClickListener {
	private Handler handler;

	/**
	 * Decides in init whether receivers are registered; the two-argument constructor is the only
	 * way to set it before init runs, and setFromWhere later changes only the interface's copy.
	 */
	private int fromWhere = 0;

	/**
	 * Reset to 0 by every reload.
	 */
	public int position = 0;
	public boolean loadFailed = false;

	private WebView webView;
	private WebSettings webSettings;
	private GoProgressBar progressBar;
	private RelativeLayout connectFailLayout;
	private TextView errorTitle;
	private TextView errorInfo;
	private Button refreshButton;
	private ThemeWebViewClient webViewClient;
	private FrameLayout container;

	/**
	 * Target for reload; null until load is called.
	 */
	private String currentUrl;

	private boolean initialized = false;

	Context context;
	ThemeJsInterface jsInterface;
	private BroadcastReceiver downloadReceiver = null;
	private BroadcastReceiver networkReceiver;
	ThemeInfoBean themeInfo = null;

	public ThemeWebView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ThemeWebView(Context context, int fromWhere) {
		super(context);
		this.context = context;
		this.fromWhere = fromWhere;
		init();
	}

	public ThemeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * init builds jsInterface while this handler field is still null, so the handler reaches it
	 * only through this call.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
		this.jsInterface.setHandler(handler);
	}
	
	public void setTabId(int id){
		this.jsInterface.setTabId(id);
	}

	/**
	 * The layout must be inflated first because the lookups below search it; the WebView itself is
	 * created here and added to webviewContainer.
	 */
	private void init() {
		inflate(getContext(), R.layout.themestore_app_content_webview, this);
		container = (FrameLayout) findViewById(R.id.webviewContainer);
		webView = new WebView(getContext());
		webView.setBackgroundColor(context.getResources().getColor(R.color.theme_online_webview_bg));
		container.addView(webView);

		progressBar = (GoProgressBar) findViewById(R.id.progress_bar);
		connectFailLayout = (RelativeLayout) findViewById(R.id.connect_fail_layout);
		errorTitle = (TextView) findViewById(R.id.tvWebViewErrorInfoTitle);
		errorInfo = (TextView) findViewById(R.id.tvWebViewErrorInfo);
		refreshButton = (Button) findViewById(R.id.refreshBtn);
		refreshButton.setOnClickListener(this);

		webView.setOnLongClickListener(new WebViewLongClickListener(this));
		webViewClient = new ThemeWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new WebChromeClient());

		webSettings = webView.getSettings();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setAllowFileAccess(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(LauncherPaths.APP_CACHE_DIR);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(Environment.getExternalStorageDirectory().getPath() + "/miniwebviewdemo/catch");
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// At this point handler is still null; see setHandler.
		jsInterface = new ThemeJsInterface(getContext(), handler, fromWhere, this);
		jsInterface.setCtrl(new WebViewControlImpl(this));
		// Exposes jsInterface to the page's scripts under the global name android.
		webView.addJavascriptInterface(jsInterface, "android");
		updateNetworkState();
		hideProgress();
		// With fromWhere 1 no receivers exist, so destroy's null checks skip unregistering.
		if (fromWhere != 1) {
			registerNetworkReceiver();
			registerDownloadReceiver();
		}
	}

	/**
	 * Sets the failure panel text and button for the current connectivity; the button tag is what
	 * onClick reads. A missing ConnectivityManager counts as disconnected.
	 */
	final void updateNetworkState() {
		boolean connected = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				connected = (networkInfo != null && networkInfo.isConnected()) ? true : false;
			}
		} catch (NoSuchFieldError e) {
			e.printStackTrace();
		}

		// Tag 0 retries the page, tag 1 opens the network settings
		if (connected) {
			errorTitle.setText(context.getApplicationContext().getResources()
					.getString(R.string.webview_error_no_network_connect_failed));
			errorInfo.setText("");
			refreshButton.setText(context.getApplicationContext().getResources()
					.getString(R.string.webview_error_retry));
			refreshButton.setTag(0);
		} else {
			errorTitle.setText(context.getApplicationContext().getResources()
					.getString(R.string.webview_error_no_network_connect_failed));
			errorInfo.setText(context.getApplicationContext().getResources()
					.getString(R.string.webview_error_tip_connect_to_network));
			refreshButton.setText(context.getApplicationContext().getResources()
					.getString(R.string.webview_error_setting));
			refreshButton.setTag(1);
		}
	}

	/**
	 * Clears ThemeInfoManager, detaches and destroys the WebView, then unregisters receivers; an
	 * exception at any step is printed and the steps after it are skipped.
	 */
	public void destroy() {
		try {
			ThemeInfoManager.getInstance(context).clear();
			webView.removeAllViews();
			container.removeView(webView);
			webView.destroy();

			if (networkReceiver != null) {
				getContext().unregisterReceiver(networkReceiver);
				networkReceiver = null;
			}

			if (downloadReceiver != null) {
				getContext().unregisterReceiver(downloadReceiver);
				downloadReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * reload always uses currentUrl, so this is the way to change the page.
	 */
	public void load(String url) {
		currentUrl = url;
		loadFailed = false;
		reload();
	}

	public String getUrl() {
		return webView.getUrl();
	}

	/**
	 * The argument text is inserted unchanged, so it must already be valid JavaScript, e.g. method
	 * f with 1,'a' loads javascript:f(1,'a').
	 */
	public void callJs(String method, String p) {
		String s = "javascript:" + method + "(" + p + ")";
		webView.loadUrl(s);
	}

	/**
	 * Swaps the WebView for the failure panel; reload swaps them back.
	 */
	public void showError() {
		webView.setVisibility(View.GONE);
		connectFailLayout.setVisibility(View.VISIBLE);
		hideProgress();
	}

	/**
	 * Both progress helpers tolerate a missing progress_bar and change visibility only when it
	 * differs.
	 */
	public void hideProgress() {
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
	}

	private void showProgress() {
		if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void showWebView() {
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * The tag is set by updateNetworkState; any other value does nothing.
	 */
	@Override
	public void onClick(View view) {
		if (view == refreshButton) {
			if (Integer.parseInt(view.getTag().toString()) == 0) {
				reload();
			} else if (Integer.parseInt(view.getTag().toString()) == 1) {
				context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		}
	}
	
	public void loadBlank(){
		webView.loadUrl("about:blank");
	}

	public void setFromWhere(int w) {
		jsInterface.setFromWhere(w);
	}

	/**
	 * Shows the page, hides the failure panel and shows progress before loading, so a retry clears
	 * an earlier error.
	 */
	public void reload() {
		webView.setVisibility(View.VISIBLE);
		connectFailLayout.setVisibility(View.GONE);
		showProgress();
		position = 0;
		webView.loadUrl(currentUrl);
	}

	private void registerNetworkReceiver() {
		networkReceiver = new NetworkChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getContext().registerReceiver(networkReceiver, filter);
	}

	/**
	 * Listens only for the download action that DownloadStatusReceiver checks.
	 */
	private void registerDownloadReceiver() {
		downloadReceiver = new DownloadStatusReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_DOWNLOAD_ZEORTEAM_ZEROLAUNCHER");
		context.registerReceiver(downloadReceiver, filter);
	}

	/**
	 * Only a direct ThemeManageView parent is asked; with any other parent, or none, the request
	 * is dropped. The two methods below work the same way.
	 */
	public void requestParentRefresh() {
		ViewParent parent = getParent();
		if (parent instanceof ThemeManageView) {
			((ThemeManageView) parent).refresh();
		}
	}

	public void requestParentHide() {
		ViewParent parent = getParent();
		if (parent instanceof ThemeManageView) {
			((ThemeManageView) parent).hide();
		}
	}

	public void notifyParentTab(String value) {
		ViewParent parent = getParent();
		if (parent instanceof ThemeManageView) {
			((ThemeManageView) parent).notifyTab(value);
		}
	}

	/**
	 * Reads the parent but acts on nothing, so events routed here have no effect.
	 */
	public void onParentEvent(String event) {
		getParent();
	}

	/**
	 * Forwards a string id to jsInterface, unlike DownloadStatusReceiver, which passes long ids.
	 */
	public void setThemeStatus(String themeId, int status, int precent) {
		jsInterface.setThemeInfoStatus(themeId, status, precent);
	}
	
	/**
	 * Does nothing if init has not created the client.
	 */
	public void clearClientState(){
		if(webViewClient != null){
			webViewClient.waitIfLoadStalled();
		}
	}
}
