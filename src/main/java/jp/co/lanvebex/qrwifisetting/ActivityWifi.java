/*
 * Lists the SSIDs held in the shared mMainData.mWifiList, one per line and numbered from 1, for
 * the user to confirm. Next passes that list to the inherited ConnectWifi and shows the
 * unknown-error dialog if that returns false. The overridden CallBackProc_CONNECT_ALL hook opens
 * ActivityComplet. The other overrides only log and delegate to the superclass.
 */
package jp.co.lanvebex.qrwifisetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.velbemex.android.qrlink.R;
import jp.co.lanvebex.wifisetting.AppStatics;
import jp.co.lanvebex.wifisetting.MainActivity;

//
// ＱＲコード無線LAN設定画面
//
public class ActivityWifi extends MainActivity implements View.OnClickListener {
	//
	// 設定値は MainData.WifiList に格納
	//
    //
    // コンストラクタ
    //
    public ActivityWifi() {
    	AppStatics.logout("new ActivityWifi");
    }

	//
	// 保存
	//
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		AppStatics.logout("***> onSaveInstanceState-------------");
		super.onSaveInstanceState( outState );
	}
	//
	// 復元
	//
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		AppStatics.logout("***> onRestoreInstanceState-------------");
		super.onRestoreInstanceState( savedInstanceState );
    }
    
    //
    // 初回起動
    //
    @Override
    public void onCreate( Bundle savedInstanceState ) {
    	AppStatics.logout("onCreate");
    	super.onCreate( savedInstanceState );
    	
    	// Wraps the layout in the common frame before the views below are looked up.
    	setLayoutContentView( R.layout.layaout_wifi );

    	Button	btn = findViewById(R.id.NextButton);
    	btn.setOnClickListener( this );
    	
    	TextView	tview = findViewById(R.id.textExpView2);
    	// The list was filled by ActivityQRExp before this screen started; if it is empty, the
    	// text view is set to an empty string.
    	int			cnt = mMainData.mWifiList.size();
    	String		str = "";

    	for( int i = 0 ; i < cnt ; i++ ) {
    		if( i != 0 ) {
    			str += "\n";
    		}
    		// A newline goes only between entries, so two entries give "1: a\n2: b" with no
    		// trailing newline.
    		str += String.format( "%d: ", i + 1 ) + mMainData.mWifiList.get(i).mWifi_ssid;
    	}
    	tview.setText(str);
    }

    //
    // 開始
    //
    @Override
    public void onStart() {
    	AppStatics.logout("onStart");
    	super.onStart();
    }
    //
    // 停止
    //
    @Override
    public void onStop() {
    	AppStatics.logout("onStop");
    	super.onStop();
    }
    //
    // 終了
    //
    @Override
    protected void onDestroy() {
    	AppStatics.logout("onDestroy");
    	super.onDestroy();
    }
    //
    // 再開
    //
    @Override
    protected void onResume() {
    	AppStatics.logout("onResume");
    	super.onResume();
    }

	//
	// メニュー：キーダウンの変化
	//
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AppStatics.logout("**************************** onKeyDown keyCode=" + keyCode );

		return super.onKeyDown(keyCode, event);
	}

    //
    // メニュー：項目生成準備
    //
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }
    //
    // メニュー：項目選択直前
    //
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	return super.onPrepareOptionsMenu(menu);
    }
    //
    // メニュー：項目選択
    //
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    //
    // クリック：全ボタン共通ハンドラ
    //
    @Override
    public void onClick(View view) {
    	
    	if (view == null)
    		return;
    	if (view == findViewById(R.id.NextButton)) {
    		// Passes the whole shared list; a false result is logged and then shown as a generic
    		// error.
    		if( !ConnectWifi( mMainData.mWifiList ) ) {
    			AppStatics.logout("ConnectWifi Err");
    			ErrDispOKDialog( R.string.ErrMsg_Unknown, true );
    		}
    	}
    }
    //
	// ActivityResult
	//    
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		// No request codes are handled here, so results reach only the superclass handling.
		switch( requestCode ) {
		}
	}

	//
	// 完了画面
	//
	@Override
	protected boolean CallBackProc_CONNECT_ALL() {
		// 接続完了画面 
		Intent intent = new Intent( this, ActivityComplet.class );
		// REQUEST_CODE_COMPLET is an inherited constant; any close codes come back through
		// onActivityResult.
		startActivityForResult( intent, REQUEST_CODE_COMPLET );
		return true;
	}
}
