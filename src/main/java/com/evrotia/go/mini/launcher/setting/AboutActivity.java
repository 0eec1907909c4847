/*
 * Shows the about screen. onCreate inflates the layout and wires the back button to a
 * BackFinishListener that finishes this activity. It then fills the tip container with one
 * inflated row for each string in the about_tips array.
 */
package com.evrotia.go.mini.launcher.setting;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;

public class AboutActivity extends Activity {
	/** Summary text. */
	private TextView summaryView = null;
	/** Container of the tip rows. */
	private LinearLayout tipLayout = null;
	/** Back button. */
	private View backButton = null;

	/**
	 * Called when the activity is created.
	 * 
	 * @param savedInstanceState
	 *            saved state
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);

		summaryView = (TextView) findViewById(R.id.about_summary);
		tipLayout = (LinearLayout) findViewById(R.id.abount_tip_linearlayout);
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(new BackFinishListener(this));

		addTips();
	}

	/** Inflates one row per about tip. */
	private void addTips() {
		Resources res = getResources();
		// An empty array adds no rows, and the rows keep the order of the array.
		String[] strs = res.getStringArray(R.array.about_tips);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < strs.length; i++) {
			// Inflating with a null parent leaves the row root's layout attributes unapplied, so
			// addView gives the row the container's default layout params instead.
			LinearLayout childLayout = (LinearLayout) inflater.inflate(
					R.layout.about_tip_layout, null);
			TextView tipsView = (TextView) childLayout.findViewById(R.id.about_tip);
			tipsView.setText(strs[i]);
			tipLayout.addView(childLayout);
		}
	}
}
