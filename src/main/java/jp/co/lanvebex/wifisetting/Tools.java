/*
 * Opens a URL in whatever app views it, through an ACTION_VIEW intent.
 */
package jp.co.lanvebex.wifisetting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Tools {

	// ブラウザでURLを開く
	public static void openURL( Activity activity, String url ) {
		activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ) );
	}
}
