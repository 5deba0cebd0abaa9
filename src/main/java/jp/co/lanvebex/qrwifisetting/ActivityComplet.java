/*
 * Shows the final screen of the Wi-Fi setup flow, built on ActivityWifi. onCreate wires the Next
 * button to exitApp and starts a blinker on one text view; the blinker is stopped in onPause and
 * started again in onResume. For a Japanese default locale it also loads a web page, and the
 * shared mIsFailure flag lets the WebViewClient hide that view if the load reports an error. The
 * Back key is taken over to call endApp. After the Wi-Fi connection check,
 * CallBackProc_CONNECTCHECK_WIFI reads three result flags in mAppDataMgr.mFuncData. Through
 * ConnectWifiCheck it opens either the web setting or the router setting, and it calls exitTopApp
 * when the chosen helper returns true.
 */
package jp.co.lanvebex.qrwifisetting;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Locale;

import jp.co.velbemex.android.qrlink.R;
import jp.co.lanvebex.wifisetting.AppStatics;

public class ActivityComplet extends ActivityWifi implements View.OnClickListener {

	/**
	 * REQUEST_CODE_QRCAMERA is the only request code onActivityResult switches on, and that case
	 * just breaks.
	 */
	public static final int REQUEST_CODE_QRCAMERA = 0;
	public static final int REQUEST_CODE_WIFI = 1;
	
	WebView	mWebView;
	/**
	 * Set by onReceivedError and read by onPageFinished. Nothing resets it, so once true it stays
	 * true for this activity instance.
	 */
	boolean mIsFailure = false;
	/**
	 * Created and started in onCreate, stopped in onPause and started again in onResume; it only
	 * ever holds the textExpView5 view.
	 */
	private CtrlBlinker mCtrlBlinker = null;
	
	//------------------------------------------------------------
	// Hides the web view when loading the page failed.
	//------------------------------------------------------------
	private WebViewClient mWebViewClient = new WebViewClient(){
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hiding is deferred to here so the view disappears only once the failed load has
			// finished.
			if(mIsFailure){
				mWebView.setVisibility(View.GONE);
			}
			// The client detaches itself after the first finished page, so errors on later loads
			// in this view no longer set mIsFailure or hide it.
			mWebView.setWebViewClient(null);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only records the failure; onPageFinished does the hiding.
			mIsFailure = true;
		}
	};
	
	
	public ActivityComplet()
	{
		AppStatics.logout("new ActivityComplet");
	}
	
	protected void onSaveInstanceState(Bundle outState) 
	{
		AppStatics.logout("***> onSaveInstanceState-------------");
		super.onSaveInstanceState(outState);
	}
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		AppStatics.logout("***> onRestoreInstanceState-------------");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	//------------------------------------------------------------
	//@see Activity#onCreate(Bundle)
	//------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	AppStatics.logout( "onCreate" );
        super.onCreate(savedInstanceState);
        
        setLayoutContentView(R.layout.layaout_complet);
        View commandView = findViewById(R.id.UILayout);
        // Replaces the size and margins the layout gave UILayout with wrap-content in both
        // directions and zero margins on every side.
        LinearLayout.LayoutParams commandLp = new LinearLayout.LayoutParams( 
        		ViewGroup.LayoutParams.WRAP_CONTENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT );
        commandLp.setMargins(0, 0, 0, 0);
        commandView.setLayoutParams(commandLp);

        Button next = this.findViewById(R.id.NextButton);
        next.setOnClickListener( this );

		ConnectivityManager connectMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if( connectMgr != null )
        {
			NetworkInfo	nInfo = connectMgr.getActiveNetworkInfo();
	        if( nInfo != null )
	        {
	        	if (nInfo.isConnected())
	        	{
	        	}
	        }
        }
        
		// The app page is shown only for the Japanese locale
        mWebView = findViewById(R.id.webView1);
        mWebView.setWebViewClient(mWebViewClient);
        // Matches only language ja with country JP: a default of ja_JP loads the page, while plain
        // ja or en_US hides the view.
        boolean bShowVelbemexApps = Locale.JAPAN.equals(Locale.getDefault());
        if( bShowVelbemexApps )
        {
	        // JavaScript is enabled only on the branch that loads the page.
	        mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.loadUrl( getResources().getString(R.string.url_elecomapps) );
        }
        else
        {
        	mWebView.setVisibility( View.GONE );
        }
        
        
        mCtrlBlinker = new CtrlBlinker();
        mCtrlBlinker.addView( findViewById( R.id.textExpView5 ) );
        mCtrlBlinker.start();
    }    
    
    public void onStart() {
        AppStatics.logout( "onStart" );
        super.onStart();
    }
    
    public void onStop() {
        AppStatics.logout( "onStop" );
        super.onStop();
    }
    
    protected void onDestroy() {

        AppStatics.logout( "onDestroy" );
        super.onDestroy();
    }

    protected void onResume() {

        AppStatics.logout( "onResume" );
        super.onResume();
        // Restarts the blinker stopped in onPause; on first launch onCreate has already called
        // start once before this.
        mCtrlBlinker.start();
    }
    
    protected void onPause() {
        
    	// The blinker is stopped before super.onPause runs.
    	mCtrlBlinker.stop();
        super.onPause();
    }    
    
    
	//------------------------------------------------------------
	//@param keyCode
	//@param event
	//@return boolean
	//@see Activity#onKeyDown(int, KeyEvent)
	//------------------------------------------------------------
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	AppStatics.logout("**************************** onKeyDown keyCode=" + keyCode );
		return super.onKeyDown(keyCode, event);
	}

	//------------------------------------------------------------
	/**
	 * @see Activity#dispatchKeyEvent(KeyEvent)
	 */
	//------------------------------------------------------------
    public boolean dispatchKeyEvent( KeyEvent event ){
    	// Only the ACTION_DOWN of Back is caught. Returning true consumes it, so onKeyDown never
    	// sees Back, and the matching ACTION_UP still goes to super.
    	if (event.getAction() == KeyEvent.ACTION_DOWN) {
    		switch (event.getKeyCode()) {
    		case KeyEvent.KEYCODE_BACK:
    			endApp();
    			return true;
    		}
    	}
    	return super.dispatchKeyEvent( event );
    }
    
    //------------------------------------------------------------
    //@param menu
    //@return boolean
    //@see boolean Activity#onCreateOptionsMenu(Menu)
	//------------------------------------------------------------
    public boolean onCreateOptionsMenu(Menu menu) {
       return super.onCreateOptionsMenu(menu);
    }
    
    //------------------------------------------------------------
    //@param menu
    //@return boolean
    //@see boolean Activity#onPrepareOptionsMenu(Menu)
    //------------------------------------------------------------
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	//------------------------------------------------------------
    //@param item
    //@return boolean
    //@see boolean Activity#onOptionsItemSelected(MenuItem)
	//------------------------------------------------------------
	public boolean onOptionsItemSelected(MenuItem item){
		return super.onOptionsItemSelected(item);
	}
	
	public void onClick(View v) {
		if (v != null){
			// Compares the clicked view by identity with the view found by the NextButton id.
			if (v == findViewById(R.id.NextButton)) {
				exitApp();
			}
		}
	}
	
	//------------------------------------------------------------
	//@see Activity#onActivityResult(int, int, Intent)
	//------------------------------------------------------------
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode){
		case REQUEST_CODE_QRCAMERA:
			break;
		}

	}
	
	/**
	 * Picks a follow-up from three result flags. All true calls webSetting and returns its result.
	 * mResult and Wi-Fi true with internet false calls routerSetting and returns its result. Any
	 * other combination, for example mResult false, still calls routerSetting but returns false.
	 */
	private boolean ConnectWifiCheck() {
        AppStatics.logout( "ConnectWifiCheck() End mResult=" + mAppDataMgr.mFuncData.mResult + " WifiConnect=" + mAppDataMgr.mFuncData.mResult_WifiConnect + " InternetConnec=" + mAppDataMgr.mFuncData.mResult_InternetConnect );
        
        boolean	isProcess = false;
        if( mAppDataMgr.mFuncData.mResult == true
        	&& mAppDataMgr.mFuncData.mResult_WifiConnect == true
        	&& mAppDataMgr.mFuncData.mResult_InternetConnect == true )
        {
            AppStatics.logout( "ConnectWifiCheck() open web" );

        	isProcess = AppStatics.webSetting( this );
        }
        else
        if( mAppDataMgr.mFuncData.mResult == true
            	&& mAppDataMgr.mFuncData.mResult_WifiConnect == true
            	&& mAppDataMgr.mFuncData.mResult_InternetConnect == false)
        {
            AppStatics.logout( "ConnectWifiCheck() open routerSetting" );
        	isProcess = AppStatics.routerSetting(this);
        }
        else
        {
            AppStatics.logout( "ConnectWifiCheck() Wi-Fi no Connect" );
        	// The routerSetting result is not kept here, so isProcess stays false on this path.
        	AppStatics.routerSetting(this);
        }
        return isProcess;
	}
	
	//------------------------------------------------------------
	// Called after the Wi-Fi connection check has finished.
	//------------------------------------------------------------
	@Override
	protected boolean CallBackProc_CONNECTCHECK_WIFI() {
		// exitTopApp runs only when the chosen setting helper returned true; the callback itself
		// returns true either way.
		if( ConnectWifiCheck() == true)
		{
			exitTopApp();
		}
        return true;
	}
}
