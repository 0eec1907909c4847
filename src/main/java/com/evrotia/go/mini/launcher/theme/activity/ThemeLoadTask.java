/*
 * Loads one of ThemeManageActivity's two theme lists off the UI thread. In recommend mode it
 * parses the raw recommend config XML and drops recommended themes whose package is installed.
 * Otherwise it builds the installed list: a default theme built in memory comes first, followed by
 * the installed themes in reversed order, with the current one marked. On the UI thread the result
 * goes to the matching fragment, and the activity's recommendLoaded and installedLoaded flags
 * decide when the shared loading view is hidden.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.theme.ThemeManager;
import com.evrotia.go.mini.launcher.theme.bean.GoThemeBean;
import com.evrotia.go.mini.widget.gowidget.ThemeInfoBean;

import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

class ThemeLoadTask extends AsyncTask<Handler, Object, List> {
  final ThemeManageActivity themeActivity;
  public boolean recommendMode = false; // true 为更多主题，false为已安装主题
  Context context;
  private List themeList;
  /**
   * Pause before returning a list, applied only while shouldDelay is true.
   */
  int delayMillis = 300;
  boolean shouldDelay = true;
  boolean showLoading = true;

  public ThemeLoadTask(ThemeManageActivity themeActivity, Context themeContext, boolean recommendMode) {
    this.themeActivity = themeActivity;
    this.context = themeContext;
    this.recommendMode = recommendMode;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    if (showLoading) {
      themeActivity.showLoadingView();
    }
  }

  @Override
  protected List doInBackground(Handler... handlers) {
    return loadThemes(handlers);
  }

  protected List loadThemes(Handler... handlers) {
    List themes = null;
    List<ThemeInfoBean> installedThemes = ThemeManager.getInstance(LauncherApplication.getContext()).getInstalledThemes();

    Collections.reverse(installedThemes);// 倒序
    if (recommendMode) {
      try {
      	// Parses only if this task has no recommended list yet.
      	if (themeList == null || themeList.isEmpty()) {
          InputStream configXml = null;
          try {
            configXml = context.getResources().openRawResource(R.raw.recommend_theme_config);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            ThemeXmlHandler handler = new ThemeXmlHandler(themeActivity);
            XMLReader reader = parser.getXMLReader();
            reader.setContentHandler(handler);
            // If parsing fails and themeList stays null, the loop below throws; the outer catch
            // prints the error and the method returns null.
            parser.parse(configXml, handler);
            themeList = handler.getThemes();
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            if (configXml != null) {
              try {
                configXml.close();
              } catch (IOException e1) {
                e1.printStackTrace();
              }
            }
          }
        }
        themes = new ArrayList();
        boolean installed = false;
        GoThemeBean rTheme = null;
        // A recommended theme counts as installed only when both package names are non-null and
        // equal after trimming.
        for (int i = 0; i < themeList.size(); i++) {
          rTheme = (GoThemeBean) themeList.get(i);
          installed = false;
          for (ThemeInfoBean theme : installedThemes) {
              if (rTheme.getPackageName() != null && theme.getPackageName() != null && rTheme.getPackageName().trim().equals(theme.getPackageName().trim())) {
                  installed = true;
                }
          }
          if (!installed) {
            themes.add(rTheme);
          }
        }
        if (shouldDelay) {
          Thread.sleep(delayMillis);
        }
        return themes;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      try {
        boolean enable = true;
        themes = new ArrayList();
        GoThemeBean defaultTheme = new GoThemeBean();
        // The default theme uses this app's strings and the drawable names mini_theme and
        // mini_theme_big.
        defaultTheme.setThemeName(context.getResources().getString(R.string.default_theme_name));
        defaultTheme.setThemeInfo(context.getResources().getString(R.string.default_theme_info));
        defaultTheme.setPackageName("com.evrotia.go.mini.default.theme");
        defaultTheme.addDrawableName("mini_theme");
        defaultTheme.addDrawableName("mini_theme_big");
        String themeName = ThemeManager.getCurrentThemePackage(themeActivity);
        // With no current theme package, or one that is no longer installed, the default theme is
        // marked current. The installed themes then keep whatever current flag their beans start
        // with.
        if (themeName != null && ThemeManager.isThemeInstalled(context, themeName)) {
          enable = true;
        } else {
          defaultTheme.setIsCurTheme(true);
          enable = false;
        }
        themes.add(defaultTheme);
        GoThemeBean gTheme = null;
        String currentTheme = null;
        for (ThemeInfoBean theme : installedThemes) {
          gTheme = new GoThemeBean(theme);
          if (enable) {
            currentTheme = themeName;
            // Marks exactly the installed theme whose trimmed package equals the current theme
            // package.
            if (gTheme.getPackageName().trim().equals(currentTheme.trim())) {
              gTheme.setIsCurTheme(true);
            } else {
              gTheme.setIsCurTheme(false);
            }
          }
          themes.add(gTheme);
        }
        if (shouldDelay) {
          Thread.sleep(delayMillis);
        }
        return themes;
      } catch (Exception e) {
      }
    }
    // Reached only when a branch threw, so the fragment receives null and shows its empty view.
    return null;
  }

  /**
   * Runs on the UI thread. The recommend branch hides the loading view every time, because it has
   * just set its own flag. The installed branch waits until both lists have loaded.
   */
  protected void onThemesLoaded(List themes) {
    super.onPostExecute(themes);
    if (recommendMode) {
    	// The activity gets the full parsed list, installed themes included, while the fragment
    	// gets the filtered one.
    	themeActivity.setRecommendThemes(themeList);
			themeActivity.recommendFragment.setThemes(themes).refreshList();
			themeActivity.recommendLoaded = true;
			
			if (themeActivity.recommendLoaded) {
				themeActivity.hideLoadingView();
				themeActivity.onRecommendThemesReady();
			}
    } else {
    	themeActivity.installedFragment.setThemes(themes).refreshList();
    	themeActivity.installedLoaded = true;
      if (themeActivity.recommendLoaded && themeActivity.installedLoaded) {
    	  themeActivity.hideLoadingView();
      }
    }
  }

  @Override
  protected void onPostExecute(List themes) {
    onThemesLoaded(themes);
  }
}
