/*
 * Wraps the system WifiManager: connect adds a network profile with its key and enables it, while
 * the other methods read the current connection, switch the radio and act on stored profiles found
 * by SSID. SSIDs are written and compared with the double quotes Android stores around them, so
 * callers pass bare names. A static flag is nonzero while connect runs.
 */
package jp.co.lanvebex.wifisetting;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

//
//  無線LAN設定 (WifiManager)
//
public class WifiSetting {

	/**
	 * Static, so all instances share it; connect sets it to 1 and its finally block puts it back
	 * to 0, even when a call throws.
	 */
	private static int		sExecuteFlag = 0;	// connect() の実行中は 0 以外

	private WifiManager		mWifiManager;

	public WifiSetting( WifiManager wifiManager ) {
		mWifiManager = wifiManager;
	}

	public static int getExecuteFlag() {
		return sExecuteFlag;
	}

	// Adds the network with its key, as the capabilities ("[WEP]", "[WPA]", "[WPA2]") call for,
	// and enables it.
	public boolean connect( String ssid, String key, int cryptType, String capabilities ) {
		sExecuteFlag = 1;
		try {
			WifiConfiguration config = new WifiConfiguration();
			// Android expects a plain-text SSID wrapped in double quotes, so aa is stored as "aa".
			config.SSID = "\"" + ssid + "\"";
			// Any capabilities string without WEP, such as "[WPA]" or "[WPA2]", gets a WPA
			// pre-shared key instead.
			if( capabilities.contains( "WEP" ) ) {
				config.allowedKeyManagement.set( WifiConfiguration.KeyMgmt.NONE );
				config.wepKeys[0] = "\"" + key + "\"";
				config.wepTxKeyIndex = 0;
			} else {
				config.allowedKeyManagement.set( WifiConfiguration.KeyMgmt.WPA_PSK );
				config.preSharedKey = "\"" + key + "\"";
			}
			int netId = mWifiManager.addNetwork( config );
			// addNetwork returns -1 on failure, and then enableNetwork is skipped; passing true
			// asks the system to disable the other networks.
			return netId != -1 && mWifiManager.enableNetwork( netId, true );
		} finally {
			sExecuteFlag = 0;
		}
	}

	// The connected SSID without the quotes Android adds, or null when there is none.
	public String getCurrentSSID() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		// WifiManager.UNKNOWN_SSID is what Android reports when no network is known, so it maps to
		// null like a missing one.
		if( info == null || info.getSSID() == null || info.getSSID().equals( WifiManager.UNKNOWN_SSID ) ) {
			return null;
		}
		return info.getSSID().replace( "\"", "" );
	}

	public boolean isEnableCurrentConnect() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		// COMPLETED means the supplicant has finished associating and authenticating.
		return info != null && info.getSupplicantState() == SupplicantState.COMPLETED;
	}

	public void reassociate() {
		mWifiManager.reassociate();
	}

	public void disconnect() {
		mWifiManager.disconnect();
	}

	public boolean isEnableWifi() {
		return mWifiManager.isWifiEnabled();
	}

	public void enableWifi( boolean enable ) {
		mWifiManager.setWifiEnabled( enable );
	}

	// Drops the profiles of that network.
	public void remove( String ssid ) {
		for( WifiConfiguration config : getConfigs( ssid ) ) {
			mWifiManager.removeNetwork( config.networkId );
		}
	}

	public void enableNetwork( String ssid, boolean disableOthers ) {
		for( WifiConfiguration config : getConfigs( ssid ) ) {
			mWifiManager.enableNetwork( config.networkId, disableOthers );
		}
	}

	private List<WifiConfiguration> getConfigs( String ssid ) {
		List<WifiConfiguration> list = new ArrayList<WifiConfiguration>();
		for( WifiConfiguration config : mWifiManager.getConfiguredNetworks() ) {
			// Stored SSIDs carry quotes, so the bare name is wrapped before comparing; every
			// matching profile is collected, not just the first.
			if( ( "\"" + ssid + "\"" ).equals( config.SSID ) ) {
				list.add( config );
			}
		}
		return list;
	}
}
