/*
 * Shows a theme's info text as a page of the theme details pager. It takes its constructor from
 * ThemeListFragment but replaces the whole view.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.util.DeviceUtils;

public class ThemeInfoFragment extends ThemeListFragment {
  private String infoText;

  public ThemeInfoFragment(Context context, String infoText) {
    super(context);
    this.infoText = infoText;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.theme_details_context_info, null);
    TextView textView = (TextView) view.findViewById(R.id.theme_details_info);
    textView.setText(this.infoText);
    int height = DeviceUtils.getScreenHeight(this.getActivity());
    // Integer math divides first, so a 1280-pixel screen height gives 1280/5*3 = 768.
    textView.getLayoutParams().height = height / 5 * 3;
    return view;
  }
}
