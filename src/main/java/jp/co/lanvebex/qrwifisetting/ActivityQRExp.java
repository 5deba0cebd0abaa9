/*
 * Shows the QR-reading explanation screen, blinks two hint labels while the screen is in the
 * foreground, and on Next launches CaptureActivity to scan a code. If the option checkbox is
 * ticked, it first broadcasts a home-screen shortcut request. The scanned text returns through
 * onActivityResult and is split on spaces into "V:", "T:", "S<n>:", "P<n>:" and "E<n>:" tokens.
 * Each numbered entry becomes a MainData.WifiData appended to the shared mMainData.mWifiList,
 * which is then handed to ActivityWifi. Any parse failure shows the not-a-QR-code error dialog,
 * and the Back key ends the app through LayoutActivityBase.endApp.
 */
package jp.co.lanvebex.qrwifisetting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.velbemex.android.barcodescan.ui.CaptureActivity;
import jp.co.velbemex.android.qrlink.R;
import jp.co.lanvebex.wifisetting.AppStatics;

//
//  QRコード読取説明画面
//
public class ActivityQRExp  extends LayoutActivityBase implements View.OnClickListener {

	/**
	 * Entry numbers 1 and 2 choose which prefix format applies when V: is 1; in that mode entries
	 * 3 and above get no SSID, so AddConnectWifi rejects them and the whole scan fails.
	 */
	private static final int QR_ITEM_NO_SSID1 = 1;
	private static final int QR_ITEM_NO_SSID2 = 2;
	/**
	 * %s receives the text that follows "S1:" or "S2:".
	 */
	private static final String QR_ITEM_SSID1 = "velbemex2g-%s";
	private static final String QR_ITEM_SSID2 = "velbemex5g-%s";

	// 形式 (V:の値)
	private static final int QR_ITEM_NO_TYP_SSI = 	2;				// SSIDをそのまま使用
	/**
	 * Only V:1 changes the mode; any other number, including 2, keeps the default of using the
	 * SSID text as given.
	 */
	private static final int QR_ITEM_NO_TYP_SSI_ADD = 1;			// SSIDに接頭辞を付加
	private static final String QR_ITEM_VEN = 		"V:";			// 形式
	
	/**
	 * T: gives the entry count; if it is absent the count stays 0, the list stays empty and
	 * ConnectWifi() returns false.
	 */
	private static final String QR_ITEM_TYP = 		"T:";			// 個数 (必須)
	/**
	 * %d is the 1-based entry index, so entry 2 reads the tokens "S2:", "P2:" and "E2:".
	 */
	private static final String QR_ITEM_SSI = 		"S%d:";			// SSID    :ネットワーク名 (必須)
	private static final String QR_ITEM_PSW = 		"P%d:";			// 入力値  :ネットワークキー (必須)
	/**
	 * E values 1, 2 and 3 map to WEP, WPA and WPA2; any other value leaves the capability null,
	 * which makes AddConnectWifi reject the entry.
	 */
	private static final String QR_ITEM_ENC = 		"E%d:";			// 暗号化方式 (必須)

	/**
	 * These strings are what gets stored in WifiData.mWifi_Capabilit.
	 */
	private static final String QR_ITEM_ENC_TYPE_WEP		= "WEP";		// WEP
	private static final String QR_ITEM_ENC_TYPE_WPA		= "WPA";			// WPA/PSK , WPA/EAP , WPA/Auto
	private static final String QR_ITEM_ENC_TYPE_WPA2		= "WPA2";			// WPA2/PSK, WPA2/EAP, WPA2/Auto

	// 暗号化方式（本内容）
	private static final int QR_NO_ENC_TYPE_WEP		= 1;		// WEP
	private static final int QR_NO_ENC_TYPE_WPA		= 2;		// WPA/PSK , WPA/EAP , WPA/Auto
	private static final int QR_NO_ENC_TYPE_WPA2	= 3;		// WPA2/PSK, WPA2/EAP, WPA2/Auto

	// requestCode
	public static final int	REQUEST_CODE_QRCAMERA = 0;
	/**
	 * No case here handles this code, but its result still passes through
	 * LayoutActivityBase.onActivityResult, which reacts to RESULT_CLOSE.
	 */
	public static final int	REQUEST_CODE_WIFI = 1;

	/**
	 * Created in onCreate, started again in onResume and stopped in onPause; start's null check
	 * keeps the onResume call after onCreate from creating a second thread.
	 */
	private CtrlBlinker		mCtrlBlinker = null;

	//
	// コンストラクタ
	//
	public ActivityQRExp() {
		AppStatics.logout("new ActivityQRExp");
	}
	
	//
	// 保存
	//
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		AppStatics.logout("***> onSaveInstanceState-------------");
		super.onSaveInstanceState(outState);
	}
	//
	// 復元
	//
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		AppStatics.logout("***> onRestoreInstanceState-------------");
		super.onRestoreInstanceState(savedInstanceState);
    }
	
    //
    // 初回起動
    //
    @Override
    public void onCreate( Bundle savedInstanceState ) {
    	AppStatics.logout("onCreate");

    	super.onCreate( savedInstanceState );
    	
    	// Puts this layout inside the common frame, so it must run before any findViewById below.
    	setLayoutContentView( R.layout.layaout_exp );

    	// ＵＩイメージ変更
		ImageView img_view = findViewById(R.id.ExpImageView);
		img_view.setImageResource(R.drawable.img_exp2);

    	Button	btn = findViewById(R.id.NextButton);
    	btn.setOnClickListener( this );
    	btn.setText(R.string.lbQRExpText);

		// 点滅コントロール
		mCtrlBlinker = new CtrlBlinker();
		// Both labels are toggled in the same pass, so they blink in phase.
		mCtrlBlinker.addView(findViewById(R.id.textView_start));
		mCtrlBlinker.addView(findViewById(R.id.textView_next));

		mCtrlBlinker.start();

		// イメージ表示
		if (findViewById(R.id.yahpp_terms) != null)  
		{
			View v = findViewById(R.id.ExpImageView);
			if (v != null)
			{
				// The height change only happens on layouts that contain the terms view, and only
				// for screens of at least 4 inches; smaller screens keep the height from the
				// layout.
				double screensize = getInch();
				if(screensize >= 4.0) {

					//250dp - (6.8*35.714283) + screensize*35.714283
					float a = 35.714283f;
					// The height is linear in the screen diagonal: 250dp at 6.8 inches, changing
					// by 35.714283dp per inch. For example, 5.0 inches gives 250 - 1.8 *
					// 35.714283, about 185.7dp.
					float b = 250.0f - 6.8f * a;
					float dpvalue = b + ((float) screensize * a);
					// The pixel value is truncated to an int, e.g. 185.7dp at density 2.0 gives
					// 371px.
					int i = (int)convertDp2Px(dpvalue);
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							i);
					
					v.setLayoutParams(params);
				}
			}
		}
		
		// 利用規約
		TextView textView = findViewById(R.id.yahpp_terms);
		//リンクを可能にする
		if (textView != null) 
		{
			//テキストを作成
			String s = getResources().getString(R.string.yahoo_terms);
			// fromHtml turns anchors in the string into link spans; the LinkMovementMethod set
			// below is what makes them respond to taps.
			CharSequence spanned = Html.fromHtml(s);
	
			//タッチを可能にする。
			MovementMethod movementmethod = LinkMovementMethod.getInstance();
			textView.setMovementMethod(movementmethod);
			textView.setText(spanned);
		}
		
		// チェックボックス
		CheckBox chkBox = findViewById(R.id.yahpp_optioncheck);
		if (chkBox != null)
		{
			// Ticked by default, so the shortcut is requested unless the user clears it.
			chkBox.setChecked(true);			// チェックを入れる
		}
	}
    
    // 画面サイズ取得(インチ)
    private double getInch(){
        WindowManager wm = getWindowManager();
        Display disp = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        disp.getMetrics(dm);
        // Pixels divided by dots per inch gives the physical width and height in inches.
        double x = dm.widthPixels/dm.xdpi;
        double y = dm.heightPixels/dm.ydpi;
        // Pythagoras on the two sides, e.g. 2.5 by 4.4 inches gives about 5.06 inches.
        double screenInches = Math.sqrt(x*x + y*y); // 画面サイズ(インチ)
        return screenInches;
    }

    // dp → px 変換
    private float convertDp2Px(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, density 3.0 turns 100dp into 300px.
        return (metrics.density * dp);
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
    	
		// Restarts blinking after onPause stopped it.
		mCtrlBlinker.start();
    }
	//
	//	停止
	//
	@Override
	protected void onPause() {
		
		// stop only raises the thread's quit flag, and the thread ends on its next check.
		mCtrlBlinker.stop();
		super.onPause();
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
	// メニュー：キーイベント処理
	//
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Back on key-down finishes with RESULT_CLOSE instead of the default handling; returning
		// true consumes the event.
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				endApp();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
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
    	
    	// Compares view identity with the Next button.
    	if (view == findViewById(R.id.NextButton)) {

    		// Only the shortcut step is guarded; any exception there is dropped, so the camera
    		// still starts.
    		try
    		{
    			// ホーム画面に追加
				CheckBox chkBox = findViewById(R.id.yahpp_optioncheck);

				// チェックボックスがONの場合のみ処理する
				if (chkBox != null  &&  chkBox.isChecked())	
				{
		    		String	url = getResources().getString(R.string.yahoo_linkurl);
		    		Intent shortcutIntent = new Intent();
		    		shortcutIntent.setData(Uri.parse(url));

		    		String	title = getResources().getString(R.string.yahoo_linktitle);
		    		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.y144);

		    		Intent intent = new Intent();
		    		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		    		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		    		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		    		// Asks the launcher to install a shortcut that opens the URL; "duplicate"
		    		// false asks it not to add a second copy.
		    		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
					intent.putExtra("duplicate", false);
		    		sendBroadcast(intent);
		    		
				}
    		}
    		catch (Exception e)
    		{
    			// ホーム画面に追加に失敗しても問題無し
    		}
			
			// QRコード読取カメラを起動する
			Intent intent = new Intent(this, CaptureActivity.class);
			// The scan result returns to onActivityResult under REQUEST_CODE_QRCAMERA.
			startActivityForResult(intent, REQUEST_CODE_QRCAMERA );
		}
	}
    //
	// ActivityResult
	//    
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// super runs first so a RESULT_CLOSE from a child finishes this screen too;
		// RESULT_TOP_ACTIVITY is ignored here, so this screen stays as the top.
		super.onActivityResult( requestCode, resultCode, data );

		// QRコード読取結果
		switch(requestCode) {
		case REQUEST_CODE_QRCAMERA:
			// A cancelled scan shows no error.
			if( RESULT_OK == resultCode ) {
				// QRコードデータを解析
				if( !ConnectWifi(data)) {
					ErrDispOKDialog( R.string.ErrMsg_NotQRCode, true );
				}
			}
			break;
		}
	}

	/**
	 * Returns the token text after the prefix, or null if the token does not start with it; e.g.
	 * prefix "S1:" on "S1:home" gives "home", while "S10:x" does not match "S1:".
	 */
	private String GetQRItem( String qr_item, String str ) {
		
		String	ret = null;
		if( !str.startsWith(qr_item) ) {
			return ret;
		}
		ret = str.replaceFirst(qr_item, "");
		return ret;
	}
	/**********************************************************************
		QRコードデータからWiFi接続設定
	**********************************************************************/
	private boolean ConnectWifi( Intent data ) {
		boolean	ret = false;
		
		try{
			// WiFiリストをクリア
			mMainData.mWifiList = new ArrayList<MainData.WifiData>();
			
			// スペースで要素を分割
			String	text_data = data.getStringExtra("IntentKey_text_data");

			int		qr_type = QR_ITEM_NO_TYP_SSI;
			int		data_cnt = 0;
			// The first pass reads only V: and T:, so their position among the tokens does not
			// matter; a non-numeric value throws and leads to false.
			String[] sl = text_data.split(" ");
			for( String work_str : sl ) {
				String	str;
				str = GetQRItem( QR_ITEM_VEN, work_str );
				if( str != null ) {
					// V:の次は形式番号
					switch( Integer.parseInt(str)) {
					case QR_ITEM_NO_TYP_SSI_ADD:
						qr_type = QR_ITEM_NO_TYP_SSI_ADD;
						break;
					}
					continue;
				}
				str = GetQRItem( QR_ITEM_TYP, work_str );
				if( str != null ) {
					data_cnt = Integer.parseInt(str);
					continue;
				}
			}
			// For each entry, every token is scanned again; if a key appears twice, the last one
			// wins.
			for( int i = 0 ; i < data_cnt ; i++ ) {
				String	ssid = null;
				String	key = null;
				String	Capabilit = null;

				for( String work_str : sl ) {
					String	str;
					String	sitem;

					sitem = String.format(QR_ITEM_SSI, i + 1);
					str = GetQRItem( sitem, work_str );
					if( str != null ) {
						
						switch( qr_type ) {
						// For example, "V:1 T:1 S1:abc" formats "abc" into the first prefix
						// pattern.
						case QR_ITEM_NO_TYP_SSI_ADD:
							switch( i + 1 ) {
							case QR_ITEM_NO_SSID1:
								ssid = String.format(QR_ITEM_SSID1, str);
								break;
							case QR_ITEM_NO_SSID2:
								ssid = String.format(QR_ITEM_SSID2, str);
								break;
							}
							break;
						default:
							ssid = str;
							break;
						}
						continue;
					}
					sitem = String.format(QR_ITEM_ENC, i + 1);
					str = GetQRItem( sitem, work_str );
					if( str != null ) {
						switch( Integer.parseInt(str) ) {
						case QR_NO_ENC_TYPE_WEP:
							Capabilit = QR_ITEM_ENC_TYPE_WEP;
							break;
						case QR_NO_ENC_TYPE_WPA:
							Capabilit = QR_ITEM_ENC_TYPE_WPA;
							break;
						case QR_NO_ENC_TYPE_WPA2:
							Capabilit = QR_ITEM_ENC_TYPE_WPA2;
							break;
						}
						continue;
					}
					sitem = String.format(QR_ITEM_PSW, i + 1);
					str = GetQRItem( sitem, work_str );
					if( str != null ) {
						key = str;
						continue;
					}
				}
				// An incomplete entry stops parsing at once; entries added before it stay in the
				// shared list.
				if( !AddConnectWifi( ssid, key, Capabilit ) ) {
					return false;
				}
			}
			// Opens ActivityWifi only if at least one entry was added.
			if( !ConnectWifi() ) {
				return false;
			}
			ret = true;
		} catch( Exception e ) {	
		}
		return ret;
	}
	private boolean AddConnectWifi( String ssid, String key, String Capabilit ) {
		boolean	ret = false;
		
		try{
			// Empty strings are rejected just like null ones.
			if(	mMainData.mWifiList != null &&
				ssid != null &&	key != null && Capabilit != null &&
				ssid.length() != 0 &&
				key.length() != 0 && Capabilit.length() != 0 ) {
				
				MainData.WifiData	wdata = new MainData.WifiData();

				wdata.mWifi_ssid = ssid;
				wdata.mWifi_key = key;
				wdata.mWifi_Capabilit = Capabilit;
				
				mMainData.mWifiList.add( wdata );
				ret = true;
			}
		} catch( Exception e ) {	
		}
		return ret;
	}
	private boolean ConnectWifi() {
		boolean	ret = false;
		
		try {
			if( mMainData.mWifiList != null &&
				mMainData.mWifiList.size() != 0 ) {
				// 無線LAN設定 
				Intent intent = new Intent( this, ActivityWifi.class );
				startActivityForResult( intent, REQUEST_CODE_WIFI );
				ret = true;
			}
		} catch( Exception e ) {	
		}
		return ret;
	}
}
