package jp.co.lanvebex.wifisetting;

import android.app.Activity;
import android.util.Log;

import jp.co.velbemex.android.qrlink.BuildConfig;
import jp.co.velbemex.android.qrlink.R;

//
//  共通処理
//
public class AppStatics {

	private static final String TAG = "QRWifiSetting";

	public static void logout( String msg ) {
		if( BuildConfig.DEBUG ) {
			Log.d( TAG, msg );
		}
	}

	// Remnant of the base app: only the WPS path, which this app never takes, calls it.
	public static boolean isEnableKeyName( String name ) {
		return name != null && name.length() != 0;
	}

	// Opens the app's web page; true tells the caller that a page was opened.
	public static boolean webSetting( Activity activity ) {
		Tools.openURL( activity, activity.getString( R.string.url_AppWebPage ) );
		return true;
	}

	// Asks about the router; false, since nothing is opened before the user answers.
	public static boolean routerSetting( Activity activity ) {
		((MainActivity)activity).showSelectBox_PPPoE_Internet();
		return false;
	}
}
