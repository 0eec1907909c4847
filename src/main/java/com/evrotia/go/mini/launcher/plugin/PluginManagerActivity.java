/*
 * Screen that lists plugins for management. onCreate sets the layout, builds the list and adapter,
 * starts a PluginLoadTask and registers a receiver for package installs, removals and changes;
 * onDestroy unregisters that receiver and calls ImageLoader.destroy. parseRecommendConfig reads
 * the bundled raw XML with a SAX parser and PluginXmlHandler, returning the handler's plugin list,
 * or null if anything fails. Pressing back reopens launcher settings before closing.
 */
package com.evrotia.go.mini.launcher.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.imageloader.ImageLoader;
import com.evrotia.go.mini.launcher.util.IntentUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class PluginManagerActivity extends Activity {

    /**
     * Package-visible rather than private, so other classes in this package can reach them.
     */
    ListView pluginListView;
    PluginListAdapter pluginAdapter;
    View loadingView;
    private View iconView;

    private BroadcastReceiver packageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_plugin_layout);
        // initViews runs before the load task starts, so pluginAdapter and loadingView are
        // assigned by then.
        initViews();
        loadRecommendConfig();
        registerPackageReceiver();
    }

    private void registerPackageReceiver() {
        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a "package:" data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);

    }

    private void unregisterPackageReceiver() {
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
            // Cleared so a second call does not unregister twice, which would throw
            // IllegalArgumentException.
            packageReceiver = null;
        }
    }

    private void initViews() {
        iconView = findViewById(R.id.manage_plugin_icon);
        iconView.setOnClickListener(new ExitClickListener(this));
        pluginListView = (ListView) findViewById(R.id.manager_plugin_listview);
        // The adapter and its icon loader get the application context, so they do not hold this
        // activity.
        pluginAdapter = new PluginListAdapter(getApplicationContext());
        pluginAdapter.setItemClickListener(new PluginClickListener(this));
        pluginListView.setAdapter(pluginAdapter);
        loadingView = findViewById(R.id.plugin_loading_view);
    }

    final void loadRecommendConfig() {
        PluginLoadTask task = new PluginLoadTask(this);
        task.execute();
    }

    final ArrayList<PluginItem> parseRecommendConfig() {
        InputStream in = null;
        ArrayList<PluginItem> plugins = null;
        try {
            Context context = getApplicationContext();
            in = context.getResources().openRawResource(R.raw.recommend_plugin_config);
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // PluginXmlHandler matches tags on localName, which is only filled in namespace-aware
            // mode.
            parserFactory.setNamespaceAware(true);
            SAXParser saxParser = parserFactory.newSAXParser();
            PluginXmlHandler handler = new PluginXmlHandler(this, getApplicationContext());
            saxParser.getXMLReader().setContentHandler(handler);
            saxParser.parse(in, handler);
            plugins = handler.getPlugins();

        } catch (Exception e) {
            // Any failure, from opening the resource to parsing, is printed and leaves plugins
            // null, so callers must handle a null list.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether parsing succeeded or failed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return plugins;
    }

    @Override
    public void onBackPressed() {
        // Back does not only finish: launcher settings are opened first, then this screen closes.
        IntentUtils.openLauncherSettings(getApplicationContext(), 1);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPackageReceiver();
        ImageLoader.destroy();
    }

}
