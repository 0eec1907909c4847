/*
 * Opens a theme from a list item whose view tag is a GoThemeBean. A recommended theme opens its
 * market page, or a toast appears when no market app is installed. Any other theme starts
 * ThemeDetailsActivity, with its preview image names, package, name and info in the extras. The
 * same routing runs from onClick and from onTouch when the finger lifts.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.theme.bean.GoThemeBean;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;
import com.evrotia.go.mini.launcher.util.IntentUtils;

public class ThemeItemClickListener implements View.OnClickListener ,View.OnTouchListener {
	Context context;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts on ACTION_UP only and returns false in every case, so the touch is not consumed and
		// the view's normal click handling still runs.
		if(event.getAction() == MotionEvent.ACTION_UP) { 
			Object obj = v.getTag();
			if (obj != null && obj instanceof GoThemeBean) {
				GoThemeBean bean = (GoThemeBean) obj;
				if(bean.isRecmdTheme()) {
					openInMarket(bean);
				} else {
					openThemeDetail(bean);
				}
			}
		}
		return false;
	}

	public ThemeItemClickListener(Context context) {
		this.context = context;
	}
	@Override
	public void onClick(View v) {
	    
		Object obj = v.getTag();
		if (obj != null && obj instanceof GoThemeBean) {
			GoThemeBean bean = (GoThemeBean) obj;
			if(bean.isRecmdTheme()) {
				openInMarket(bean);
			} else {
				openThemeDetail(bean);
			}
		}
	}
	
	public void openThemeDetail(GoThemeBean bean) {
		Intent intent = new Intent(getContext(), ThemeDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("themePreViewImages", bean.getPreViewDrawableNames()); // 预览图
		bundle.putString("packageName", bean.getPackageName());
		bundle.putString("name", bean.getThemeName()); // 主题名
		bundle.putString("themeItemInfo", bean.getThemeInfo());
		// If a ThemeDetailsActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
		// activities above it before this intent is delivered.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(bundle);
		getContext().startActivity(intent);
	}
	
	public void openInMarket(GoThemeBean bean) {
        boolean appMarketStatus = AppInfoUtils.isMarketInstalled(getContext());
        if (appMarketStatus) {
        	// The package name is trimmed first, since names parsed from XML keep any whitespace
        	// that sits inside the element.
        	IntentUtils.openMarketApp(getContext(), bean.getPackageName().trim());
        } else {
            Toast.makeText(getContext(), R.string.google_market_not_installed_text, Toast.LENGTH_SHORT).show();
        }
    }
	public final Context getContext() {
		return context;
	};
}
