package jp.co.velbemex.android.qrlink;

public final class BuildConfig {

	public final static boolean DEBUG = false;
}
