/*
 * Probes a URL with a GET request and reports whether it answered 200; any exception, a timeout
 * included, counts as no connection.
 */
package jp.co.lanvebex.wifisetting;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpAccess {

	/**
	 * Five seconds, in milliseconds, used for both the connect and the read.
	 */
	private static final int TIMEOUT = 5000;

	// True when the server answers the request with OK.
	public static boolean canConnect( String url ) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection)new URL( url ).openConnection();
			conn.setConnectTimeout( TIMEOUT );
			conn.setReadTimeout( TIMEOUT );
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch( Exception e ) {
			AppStatics.logout( "canConnect " + url + " " + e );
			return false;
		} finally {
			if( conn != null ) {
				conn.disconnect();
			}
		}
	}
}
