/*
 * Rating prompt activity. On creation it records in shared preferences that the rate dialog was
 * shown, then displays a message with a highlighted middle part and two buttons. Cancel just
 * closes it; rate opens the market page for this app's own package and then closes it.
 */
package com.evrotia.go.mini.launcher.rate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.util.IntentUtils;

public class RateActivity extends Activity implements OnClickListener {
	private SharedPreferences preferences = null;

	private TextView messageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = getSharedPreferences("com.ics.launcher.prefs", Context.MODE_PRIVATE);
		// The flag is set as soon as the activity is created, so the dialog counts as shown
		// whichever button is pressed.
		preferences.edit().putBoolean("has_show_rate_dialog", true).commit();

		initViews();

		// Touches outside the window do not close it.
		setFinishOnTouchOutside(false);
	}

	public void initViews() {
		setContentView(R.layout.desk_rate_dialog_content);
		((Button) findViewById(R.id.cancel)).setOnClickListener(this);
		((Button) findViewById(R.id.rate)).setOnClickListener(this);
		messageView = (TextView) findViewById(R.id.rate_message);

		// 评分提示文字，分数部分高亮显示
		String string = getString(R.string.rate_grades);
		// The grades string sits between the two content strings in the highlight color, and both
		// surrounding parts use the dark text color.
		Spanned style = Html.fromHtml("<font color=#333333>"
				+ getString(R.string.rate_content_first)
				+ "</font><font color=#F8AB10>"
				+ string
				+ "</font><font color=#333333>"
				+ getString(R.string.rate_content_last)
				+ "</font>");
		messageView.setText(style);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.cancel :
				finish();
				break;
			case R.id.rate :
				IntentUtils.openMarketApp(this, getPackageName());
				finish();
				break;
			default :
				break;
		}
	}
}
