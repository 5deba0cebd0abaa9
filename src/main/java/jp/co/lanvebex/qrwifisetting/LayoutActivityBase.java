/*
 * Base activity that gets the shared MainData and its AppDataMgr in onCreate and places each
 * screen's layout inside a common frame. Close requests cascade through returned result codes.
 * RESULT_CLOSE makes each finishing activity finish its parent. RESULT_TOP_ACTIVITY does the same
 * but stops at ActivityQRExp. The options menu is rebuilt with Version and Exit entries every time
 * it is shown, and error dialogs reuse a single-button dialog builder.
 */
package jp.co.lanvebex.qrwifisetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.velbemex.android.barcodescan.ad.VersionInfoActivity;
import jp.co.velbemex.android.qrlink.R;
import jp.co.lanvebex.wifisetting.AppDataMgr;
import jp.co.lanvebex.wifisetting.AppStatics;

//----------------------------------------------------
//   アクティビティスーパークラス
//
public class LayoutActivityBase extends Activity {
	/**
	 * Negative custom result codes, returned through setResult and read in onActivityResult.
	 */
	public static final int RESULT_CLOSE			= -999;	// このアプリを終了させるコード
	public static final int RESULT_TOP_ACTIVITY		= -998;	// 最初のアクティビティに戻らせるコード

	// メニューアクションID
	public static final int MENU_ITEM_COM_VERSION		= 1;	// バージョン確認画面
	public static final int MENU_ITEM_COM_EXIT			= 2;	// 終了
	
	// クラス変数
	protected AppDataMgr 	mAppDataMgr = null;			// データ管理クラスのインスタンス
	protected MainData		mMainData = null;			// 各画面共通のクラス変数

	public LayoutActivityBase() {
		AppStatics.logout( "new LayoutActivityBase" );
	}

	//
	//	生成
	//
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		AppStatics.logout("onCreate");
		super.onCreate( savedInstanceState );

		setTitle(R.string.app_name);	
		
		// The cast requires the app's Application class to be MainData; otherwise onCreate throws.
		mMainData = (MainData)getApplication();					// アプリケーション(各画面)共通変数取得!!
		mAppDataMgr = mMainData.GetAppDataMgr();				// クラスのインスタンス変数のポインタを保持
	}

	//
	// ActivityResult
	//	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// A child that closed with RESULT_CLOSE makes this activity finish with the same code, so
		// the chain unwinds to the root.
		if( resultCode == RESULT_CLOSE ) {
			setResult( RESULT_CLOSE );
			finish();
		} 
		if( resultCode == RESULT_TOP_ACTIVITY ) {
			// ActivityQRExp is where a RESULT_TOP_ACTIVITY chain stops, so it stays open.
			if (!(this instanceof ActivityQRExp)) {
				setResult( RESULT_TOP_ACTIVITY );
				finish();
			}
		}
	}
	//
	// メニュー：項目選択直前
	//
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Clearing first stops items from being added again each time the menu is prepared.
    	menu.clear();
    	AddMenuItem( menu, MENU_ITEM_COM_VERSION );				// バージョン確認画面
    	AddMenuItem( menu, MENU_ITEM_COM_EXIT );				// 終了
    	return true;
    }

	protected boolean setLayoutContentView( int uiid ) {

		// The common frame must contain a LinearLayout with id UILayout; the screen's view
		// replaces whatever that layout holds.
		View				convertView = getLayoutInflater().inflate( R.layout.layaout_main, null );
		View				uiView = getLayoutInflater().inflate( uiid, null );
		LinearLayout		LayView = convertView.findViewById( R.id.UILayout );
		
		LayView.removeAllViews();
		LayView.addView( uiView );
		// Makes the screen view fill the frame's container.
		uiView.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT) );
		setContentView( convertView );
		return true;
	}

	//
	// アプリ終了
	//
	public void endApp() {
		// Closing the app is simply RESULT_CLOSE plus finish, which cascades through
		// onActivityResult.
		exitApp();
	}
	public void exitApp() {
		
		setResult( RESULT_CLOSE );
		finish();
	}
	public void exitTopApp() {
		
		setResult( RESULT_TOP_ACTIVITY );
		finish();
	}

	//
	// ＯＫボタンダイアログ
	//
	public void DispOKDialog( String pstrTitle, String pstrMsg, int piIcon, boolean pblCancelable ) {

		AlertDialog.Builder Dialog = new AlertDialog.Builder( this );

		Dialog.setTitle(pstrTitle);
		Dialog.setMessage(pstrMsg);
		Dialog.setCancelable(pblCancelable);
		Dialog.setIcon( piIcon );
		// The only button just cancels the dialog.
		Dialog.setNegativeButton(R.string.okay_action,  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		Dialog.show();
	}
	public void DispOKDialog( int piTitle, int piMsg, int piIcon, boolean pblCancelable ) {

		AlertDialog.Builder Dialog = new AlertDialog.Builder( this );

		Dialog.setTitle(piTitle);
		Dialog.setMessage(piMsg);
		Dialog.setCancelable(pblCancelable);
		Dialog.setIcon( piIcon );
		Dialog.setNegativeButton(R.string.okay_action,  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		Dialog.show();
	}
	////////////////////////////////////////////////////////////////////////////////
	//
	// エラーメッセージダイアログ
	//
	public void ErrDispOKDialog( int piMsg, boolean pblCancelable ) {
		
		ErrDispOKDialog( this.getString(piMsg), pblCancelable );
	}
	//
	// エラーメッセージダイアログ
	//
	public void ErrDispOKDialog( String pstrMsg, boolean pblCancelable ) {

		// Icon 0 means the dialog shows no icon.
		DispOKDialog( this.getString(R.string.text_error), pstrMsg, 0, pblCancelable );
	}

	
	//********************************************************************
	//
	// ActivityBase
	//
	//********************************************************************
	//
	// メインメニュー生成
	//
	public boolean AddMenuItemMain( Menu menu, int maction, int msgid, int icoid ) {
		int		ordermenu = Menu.NONE;
		
		MenuItem		item0 = menu.add( Menu.NONE, maction, ordermenu, this.getString( msgid ) );
		// -1 means the item is added without an icon.
		if( icoid != -1 ) {
			item0.setIcon( icoid );
		}
		return true;
	}
	//
	// メニュー項目生成
	//
	public boolean AddMenuItem( Menu menu, int maction ) {
		int		msgid;
		int		icoid;
		
		switch( maction ) {
		case MENU_ITEM_COM_VERSION: // バージョン
			msgid = R.string.menu_item_version;
			icoid = -1;
			break;
		case MENU_ITEM_COM_EXIT: // 終了
			msgid = R.string.menu_item_exit;
			icoid = -1;
			break;
		default:
			return false;
		}
		return AddMenuItemMain( menu, maction, msgid, icoid );
	}
	//
	// メニュー：項目選択
	//
    @Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		Intent intent;
	
		// Returns true for any item, including ids it does not handle.
		switch( item.getItemId() ) {
		case MENU_ITEM_COM_VERSION: // バージョン確認画面
			intent = new Intent( getApplicationContext(), VersionInfoActivity.class );
			startActivity( intent );
			break;
		case MENU_ITEM_COM_EXIT: // 終了
			endApp();
			break;
			}
		return true;
	}

}
