/*
 * Builds and shows a message dialog with one OK button; pressing it calls the given listener.
 */
package jp.co.lanvebex.wifisetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import jp.co.velbemex.android.qrlink.R;

public class DlgFactory {

	// メッセージダイアログ (OKボタンのみ)
	public static void showMsgBox( Activity activity, String msg, DialogInterface.OnClickListener listener ) {
		new AlertDialog.Builder( activity )
			.setMessage( msg )
			.setPositiveButton( R.string.text_Ok, listener )
			.show();
	}
}
