/*
 * Holds state that the app's screens share through the Application object: the list of networks
 * read from a QR code, and one AppDataMgr, created in onCreate and handed out by GetAppDataMgr.
 */
package jp.co.lanvebex.qrwifisetting;

import android.app.Application;

import java.util.List;

import jp.co.lanvebex.wifisetting.AppDataMgr;

//
//  アプリケーション(各画面)共通変数
//
public class MainData extends Application {

	// QRコードから読み取ったWiFi設定
	public static class WifiData {
		public String	mWifi_ssid = null;			// SSID
		public String	mWifi_key = null;			// ネットワークキー
		public String	mWifi_Capabilit = null;		// 暗号化方式 (WEP/WPA/WPA2)
	}

	public List<WifiData>	mWifiList = null;

	private AppDataMgr		mAppDataMgr = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mAppDataMgr = new AppDataMgr( this );
	}

	public AppDataMgr GetAppDataMgr() {
		return mAppDataMgr;
	}
}
