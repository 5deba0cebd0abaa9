/*
 * Shows the app's version name and two texts whose URLs become tappable links that ask before
 * opening, with a button that closes the screen.
 */
package jp.co.velbemex.android.barcodescan.ad;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import jp.co.velbemex.android.barcodescan.widget.AlertUrlSpan;
import jp.co.velbemex.android.qrlink.R;

//
//  バージョン確認画面
//
public class VersionInfoActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.version );

		TextView version = findViewById( R.id.versionString );
		try {
			// If the package can't be found, the text from the layout stays in place.
			version.setText( getPackageManager().getPackageInfo( getPackageName(), 0 ).versionName );
		} catch( PackageManager.NameNotFoundException e ) {
		}
		setLink( findViewById( R.id.manual ) );
		setLink( findViewById( R.id.velbemex_hp ) );
		findViewById( R.id.btClose ).setOnClickListener( this );
	}

	// Puts a link that asks before it opens over each URL in the text.
	private void setLink( TextView view ) {
		String text = view.getText().toString();
		SpannableString spannable = new SpannableString( text );
		int start = 0;
		for( String url : AlertUrlSpan.decodeLink( Patterns.WEB_URL, text ) ) {
			// Searching from the end of the previous match makes a URL that appears twice link
			// each of its places once.
			start = text.indexOf( url, start );
			spannable.setSpan( new AlertUrlSpan( this, url, 3 ), start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
			start += url.length();
		}
		view.setText( spannable );
		// Without LinkMovementMethod the spans would show but not react to taps.
		view.setMovementMethod( LinkMovementMethod.getInstance() );
	}

	// 閉じるボタン
	public void onClick( View view ) {
		finish();
	}
}
