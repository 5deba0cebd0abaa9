package jp.co.lanvebex.wifisetting;

import android.content.Context;
import android.net.wifi.WifiManager;

//
//  データ管理クラス
//
public class AppDataMgr {

	// スレッド処理の入力と結果
	public static class FuncData {
		public int		mFuncType = 0;
		public boolean	mExecuting = false;
		public boolean	mResult = false;
		public boolean	mResult_WifiConnect = false;
		public boolean	mResult_InternetConnect = false;

		public String	mSSID_Input = null;
		public String	mKey_Input = null;
		public int		mCryptType_Input = 0;
		public String	mCapabilities_Input = null;
		public int		mWPSAfterMode = 0;

		// Only the type and the results change: onResume sets mWPSAfterMode before start(1), and
		// type 3 checks the SSID that type 1 left in mSSID_Input.
		public void reset( int ftype ) {
			mFuncType = ftype;
			mResult = false;
			mResult_WifiConnect = false;
			mResult_InternetConnect = false;
		}
	}

	public MainActivity	mMainActivity = null;
	public WifiSetting	mWifiSetting;
	public FuncData		mFuncData = new FuncData();
	public DownloadMgr	mDownloadMgr = new DownloadMgr();

	public String		mSSID = null;
	public String		mLoginKey = null;

	private WifiManager	mWifiManager;

	public AppDataMgr( Context context ) {
		mWifiManager = (WifiManager)context.getSystemService( Context.WIFI_SERVICE );
		mWifiSetting = new WifiSetting( mWifiManager );
	}

	// Starts a scan and returns how many networks the last scan found.
	public int updateSSIDList() {
		mWifiManager.startScan();
		return mWifiManager.getScanResults().size();
	}
}
