package jp.co.lanvebex.wifisetting;

// Remnant of the base app: only start(4), which nothing in this app calls, uses it.
public class DownloadMgr {

	public int download( boolean flag ) {
		return 0;
	}
}
