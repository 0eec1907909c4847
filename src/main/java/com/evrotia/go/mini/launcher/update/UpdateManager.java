/*
 * Process-wide singleton that queries the update server and shows the update prompt.
 * fetchUpdateInfo builds a GET URL from the app version, locale tag, raw-resource uid, a
 * caller-chosen type and the version code, then parses the reply with UpdateInfoParser.
 * CheckUpdateTask (type 2) and UpdateNotifyTask (type 1) call it in the background, and the latter
 * opens showUpdateDialog for a status-2 reply. The cancelled flag affects only CheckUpdateTask
 * results, and clearInstance drops the singleton together with its context.
 */
package com.evrotia.go.mini.launcher.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.setting.SettingCallback;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;
import com.evrotia.go.mini.launcher.util.RawResourceReader;

import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class UpdateManager {

	/**
	 * Read by both tasks. Once detachContext sets it to null, fetchUpdateInfo returns null and
	 * UpdateNotifyTask shows nothing.
	 */
	Context context;
	boolean cancelled = false;

	private static UpdateManager instance;
	
	private UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * The context from the first call is kept. Later calls get the same instance whatever context
	 * they pass, until clearInstance resets it.
	 */
	public static synchronized UpdateManager getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateManager(context);
		}
		return instance;
	}

	/**
	 * Returns null when mContext is null or no attempt got an HTTP 200 body; a retryTimes of zero
	 * or less makes no request at all.
	 */
	public UpdateInfo fetchUpdateInfo(int retryTimes, int channelId, Context mContext) {
		UpdateInfo msg = null;
		if (mContext != null) {
			String language = getLocaleTag();

			String versionName = AppInfoUtils.getVersionName(mContext);
			int versionCode = AppInfoUtils.getVersionCode(mContext);

			String url = null;
			if (language == null) {
				url = "http://check.example:8888/versions/check?P=200&bn=282&v="
						+ versionName;
			} else {
				url = "http://check.example:8888/versions/check?P=200&bn=282&v="
						+ versionName + "&lang=" + language;
			}

			String chnl = RawResourceReader.getUid(mContext);
			url += "&channel=" + chnl;
			url += "&type=" + channelId;
			// 增加版本号传给服务器
			url += "&vc=" + versionCode;
			String result = null;
			HttpClient httpClient = null;
			// Each attempt uses a fresh client with 30-second connect and read timeouts, shut down
			// in finally. Exceptions and non-200 replies move on to the next attempt.
			for (int i = 0; i < retryTimes; i++) {
				httpClient = null;
				try {
					HttpGet httpGet = new HttpGet(url);
					httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
					httpClient.getParams().setParameter(
							CoreConnectionPNames.SO_TIMEOUT, 30000);
					HttpResponse response = httpClient.execute(httpGet);
					if (response.getStatusLine().getStatusCode() == 200) {
						result = EntityUtils.toString(response.getEntity(), "utf-8");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (httpClient != null) {
						httpClient.getConnectionManager().shutdown();
					}
				}
			}

			if (result != null && !TextUtils.isEmpty(result)) {
				return UpdateInfoParser.parse(result);
			}
		}
		return msg;
	}

	/**
	 * Maps the default locale to en-US, zh-CN, zh-TW or zh-HK; every other locale, such as en-GB
	 * or zh-SG, becomes plain "en".
	 */
	private String getLocaleTag() {
		Locale locale = Locale.getDefault();
		String result = "en";
		String languge;
		String country;
		if (locale != null) {
			languge = locale.getLanguage();
			country = locale.getCountry();
			if (languge.equalsIgnoreCase("en")) {
				if (country.equalsIgnoreCase("US")) {
					result = "en-US";
				}
			} else if (languge.equalsIgnoreCase("zh")) {
				if (country.equalsIgnoreCase("CN")) {
					result = "zh-CN";
				} else if (country.equalsIgnoreCase("TW")) {
					result = "zh-TW";
				} else if (country.equalsIgnoreCase("HK")) {
					result = "zh-HK";
				}
			}
		}
		return result;
	}

	public void showUpdateDialog(Context context, String message, String mUpdateUrl) {
		if (context != null) {
			Dialog dialog = new AlertDialog.Builder(context)
					.setTitle(R.string.check_update).setMessage(message)
					.setPositiveButton(context.getString(R.string.now_update),
							new UpdateClickListener(this, context))
					.setNegativeButton(context.getString(R.string.cancel_update),
							new DismissClickListener(this)).create();
			
			dialog.setCanceledOnTouchOutside(false); // 使触摸屏慕不能取消Dialog
			dialog.show();
		}
	}

	public void detachContext() {
		context = null;
	}

	/**
	 * The context is detached before the static field is cleared, so tasks still holding the old
	 * instance see a null context, and the next getInstance call builds a new instance.
	 */
	public synchronized static void clearInstance() {
		if(instance != null)
		{
			instance.detachContext();
			instance = null;
		}
	}

	public void checkAndNotify() {
		new UpdateNotifyTask(this).execute();
	}

	/**
	 * Resets cancelled so an earlier cancel() does not suppress this new check.
	 */
	public void checkUpdate(SettingCallback settingListener) {
		this.cancelled = false;
		new CheckUpdateTask(this, settingListener).execute();
	}

	public void cancel() {
		this.cancelled = true;
		return;

	}
}
