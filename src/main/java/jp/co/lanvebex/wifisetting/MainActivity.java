/*
 * Runs Wi-Fi setup jobs on a worker thread while a spinner dialog is shown, then handles their
 * results back on the UI thread. start(ftype) resets the shared AppDataMgr.FuncData, shows the
 * dialog and starts a thread that enters run(). run() enables Wi-Fi, dispatches on mFuncType to
 * connect_wifi, connectCheck, the download manager or an SSID scan, and writes its outcome into
 * FuncData. It then posts message 0 to TickHandler, which dismisses the dialog and acts on the
 * results. The worker and the UI thread share mCanceled, mProgressDialog and FuncData, and
 * sendCommand uses the same handler message to pass commands through the mCommandType fields.
 */
package jp.co.lanvebex.wifisetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.velbemex.android.qrlink.R;
import jp.co.lanvebex.qrwifisetting.LayoutActivityBase;
import jp.co.lanvebex.qrwifisetting.MainData;

public class MainActivity extends LayoutActivityBase implements Runnable,View.OnClickListener {



	public static final  int REQUEST_CODE_COMPLET		= (0);

	
	private static final String QR_ITEM_SSI = "SSI:";
	private static final String QR_ITEM_PSW = "PSW:";
	private static final String QR_ITEM_ENC = "ENC:";
	private static final String QR_ITEM_DEV = "DEV:";


	
	/**
	 * Created anew on every onResume, so it is null until the first resume. Until then sendCommand
	 * drops its commands and run() only clears mExecuting.
	 */
	private TickHandler mTickHandler = null;
	
	/**
	 * Built by start() and set back to null by the handler. While it exists but is not showing,
	 * isThreadFuncCanceled reports a cancel, so dismissing the dialog stops the worker.
	 */
	private ProgressDialog mProgressDialog = null;
	/**
	 * Set by onStop and onDestroy and cleared by start(). The worker polls it between steps and
	 * the handler checks it before using any results.
	 */
	private boolean mCanceled = false;
	
	private EditText mEditText_KeyInput = null;	

	private ViewTopMenu  mViewTopMenu = null;
	private ViewSSIDList mViewSSIDList = new ViewSSIDList();
	private ViewInputKey mViewInputKey = null;
	private View3GSetting mView3GSetting = null;
	private ViewEasySetting mViewEasySetting = null;
	
	static public final int EXECPHASE_UNKNOWN = 0;
	static public final int EXECPHASE_WPS = 1;


	/**
	 * The only state saved across recreation. A value of EXECPHASE_WPS makes onResume start the
	 * post-WPS connect job.
	 */
	public int mAppExecPhase = EXECPHASE_UNKNOWN;

	/**
	 * Compared with the device's current SSID in onResume to tell whether a WPS round moved the
	 * device to another network.
	 */
	public String mCurrentSSID = null;
	
	int mCreateNum = 0;

	/**
	 * 1 while run() is executing on the worker thread, 0 otherwise.
	 */
	int mThreadExecuteFlag = 0;


	boolean mDayfirstexecute = false;

	
	public MainActivity(){
		super();
		AppStatics.logout("new MainActivityQR");
		AppStatics.logout("mAppExecPhase = "+mAppExecPhase);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		AppStatics.logout("***> onSaveInstanceState-------------");
		super.onSaveInstanceState(outState);
		// Stored under the same key that onRestoreInstanceState reads back. A missing key reads as
		// 0, which equals EXECPHASE_UNKNOWN.
		outState.putInt("mAppExecPhase", mAppExecPhase);
		AppStatics.logout("put mAppExecPhase = "+mAppExecPhase);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		AppStatics.logout("***> onRestoreInstanceState-------------");
		super.onRestoreInstanceState(savedInstanceState);
		mAppExecPhase = savedInstanceState.getInt("mAppExecPhase");
		AppStatics.logout("get mAppExecPhase = "+mAppExecPhase);
	}

		

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppStatics.logout("onCreate");
	    super.onCreate(savedInstanceState);
		// Registers this activity with the data manager, and later dialogs and callbacks reach it
		// through mAppDataMgr.mMainActivity.
		mAppDataMgr.mMainActivity = this;
	}
	@Override
	public void onStart() {
		AppStatics.logout("onStart");
        super.onStart();
    }
	@Override
	public void onStop() {
		AppStatics.logout("onStop");
		// Makes a running worker stop at its next isThreadFuncCanceled check. The next start()
		// clears the flag again.
		mCanceled = true;
        super.onStop();
    }	
	@Override
	protected void onDestroy() {
		AppStatics.logout("onDestroy");
		AppStatics.logout("mAppExecPhase = "+mAppExecPhase);
       super.onDestroy();
       mCanceled = true;
	}
	@Override
	protected void onResume() {
		AppStatics.logout("onResume");
		AppStatics.logout("mAppExecPhase = "+mAppExecPhase);

		super.onResume();
		// The handler is created here on the UI thread, so its messages run on the main looper.
		mTickHandler = new TickHandler();
		mTickHandler.mActivity = this;

		if(mAppExecPhase == EXECPHASE_WPS){
			AppStatics.logout("------------------------+++++++ -> connect ");
			//turn to normal state from WPS state
			String ssid = mAppDataMgr.mWifiSetting.getCurrentSSID();
			AppStatics.logout("==== RET WPS  ssid="+ssid);
			// Counts as a change unless both SSIDs are known and equal. For example, "A" before
			// and "B" now starts start(1) in WPS-after mode, while "A" and "A" just resets the
			// phase. In the changed case the phase stays at WPS until run() resets it.
			boolean bChanged = true;
			if(mCurrentSSID != null && ssid != null && mCurrentSSID.equals(ssid)){
				bChanged = false;
			}
			AppStatics.logout("ssidChanged = "+bChanged);

			if(bChanged){
				mAppDataMgr.mFuncData.mWPSAfterMode = 1;
				start(1);
			}else{
				mAppExecPhase = EXECPHASE_UNKNOWN;
			}
		}else{
			mAppExecPhase = EXECPHASE_UNKNOWN;
		}
	}


	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AppStatics.logout( "**************************** onKeyDown keyCode="+keyCode);
		return super.onKeyDown(keyCode, event);
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Starts job type 3, which runs connectCheck on the worker thread.
	 */
	public void checkInternetConnect() {
		start(3);
	}

	public void routerSetting(){
		// The probes run on their own thread; the answer is shown on the UI thread.
		new Thread(new Runnable(){ public void run(){
		boolean fRouter = false;
		// Makes five quick probes of the router's address with no pause between them and stops at
		// the first success.
		for(int i=5;i>0;i--){
			fRouter = HttpAccess.canConnect("http://192.168.2.1/");
			if(fRouter)break;
		}
		final boolean fOpen = fRouter;
		runOnUiThread(new Runnable(){ public void run(){
		if(fOpen){
			Tools.openURL(MainActivity.this, "http://192.168.2.1/");
		}else{
			String errmsg = getString(R.string.text_NoRouterManage);
			DlgFactory.showMsgBox(MainActivity.this, errmsg,null);
		}
		}});
		}}).start();
	}


	public void onClick(View v) {

	}

	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    static public final int PHASE_UNKNOWN 		= 0;
    static public final int PHASE_TOPMENU 		= 1;
    static public final int PHASE_SSIDLIST 		= 2;
    static public final int PHASE_INPUTKEY 		= 3;
    static public final int PHASE_3GSETTING 	= 4;
    static public final int PHASE_WPSSETTING 	= 5;
    static public final int PHASE_EASYSETTING 	= 7;

    public int mAppPhase = PHASE_UNKNOWN;
	public int getAppPhase(){
		return mAppPhase;
	}



	/**
	 * Runs on both the worker and the UI thread. A progress dialog that exists but is no longer
	 * showing means the user dismissed it. That case latches mCanceled, so the cancel still holds
	 * after the handler sets mProgressDialog to null.
	 */
	public boolean isThreadFuncCanceled(){
		boolean ret  = false;
		if(mCanceled){
			ret = true;
		}else if(mProgressDialog != null){
			if(mProgressDialog.isShowing() == false){
				ret = true;
				mCanceled = true;
			}
		}
		AppStatics.logout("isCancel -- "+ret);
		return ret;
	}




	//call from Thread()
	private boolean connectCheck(AppDataMgr.FuncData _FuncData){
		// Runs at most 6 rounds. Each round waits 2 s and checks that Wi-Fi is on and that the
		// current SSID equals mSSID_Input. If so it probes the internet, pausing 1.5 s on failure;
		// on an SSID mismatch it waits 4 s, and every round ends with another 4 s. With a mismatch
		// the whole run can take about 6 × 10 s. It returns true whenever _FuncData is non-null,
		// and the real outcome is in the result fields.
		boolean ret = false;
		boolean fWifiConnect = false;
		boolean fInternetConnect = false;
		if(_FuncData != null){
			int count = 6;
			WifiSetting wifisetting = mAppDataMgr.mWifiSetting;
			while(count  > 0){
				if(isThreadFuncCanceled()){
					break;
				}
				// If there is no WifiSetting or no target SSID, the loop exits at once and both
				// results are reported as false.
				if(wifisetting == null)break;
				if(_FuncData.mSSID_Input == null)break;

				try{Thread.sleep(2000);}catch(InterruptedException e){AppStatics.logout("exception!! --a");}
				fInternetConnect = false;
				fWifiConnect = false;
				boolean  current_wifi = mAppDataMgr.mWifiSetting.isEnableWifi();
				if(current_wifi){
					String currentSSID = mAppDataMgr.mWifiSetting.getCurrentSSID();
					if(currentSSID != null){
						AppStatics.logout("currentSSID = "+currentSSID+" SelectSSID = "+_FuncData.mSSID_Input);
						if(currentSSID.equals(_FuncData.mSSID_Input)){
							fWifiConnect = true;
							AppStatics.logout("connectCheck OK currentSSID");
						}else{
							AppStatics.logout("connectCheck No currentSSID");
						}
					}else{
						AppStatics.logout("ERROR currentSSID = null");
					}
					if(fWifiConnect){
						fInternetConnect = HttpAccess.canConnect("http://www.maker.example/");
						if(fInternetConnect){
							AppStatics.logout("connectCheck OK Internet");
						}else{
							try{
								if(isThreadFuncCanceled())break;
								Thread.sleep(1500);
							}catch(InterruptedException e){AppStatics.logout("exception!! --a");}
						}
					}else{
						try{
							if(isThreadFuncCanceled())break;
							Thread.sleep(4000);
						}catch(InterruptedException e){AppStatics.logout("exception!! --a");}
					}
				}
				if(fWifiConnect && fInternetConnect)break;
				if(isThreadFuncCanceled())break;

				try{
					if(isThreadFuncCanceled())break;
					Thread.sleep(4000);
				}catch(InterruptedException e){AppStatics.logout("exception!! --a");}
				count--;
			}
			// mResult only says the check ran; the two flags that follow carry the outcome.
			_FuncData.mResult = true;
			_FuncData.mResult_WifiConnect = fWifiConnect;
			_FuncData.mResult_InternetConnect = fInternetConnect;
			ret = true;
			AppStatics.logout( "connectCheck End mResult="+_FuncData.mResult+" WifiConnect="+_FuncData.mResult_WifiConnect+" InternetConnec="+_FuncData.mResult_InternetConnect );
		}
		return ret;
	}
	
	private boolean connect_wifi(AppDataMgr.FuncData _FuncData){
		// Runs in three stages: join the network, confirm the association, then probe the
		// internet. It returns true only when the second stage saw the target SSID as the current
		// connection. When another WifiSetting operation is in progress, or the data manager is
		// missing, it returns false and leaves the result fields unchanged.
		boolean ret = false;
		AppStatics.logout("connect_wifi ");
		if(WifiSetting.getExecuteFlag() != 0){
			AppStatics.logout("ERROR executing");
		}else if(mAppDataMgr == null){
			AppStatics.logout("ERROR mAppDataMgr==null");
		}else{
			WifiSetting wifisetting = mAppDataMgr.mWifiSetting;
			if(wifisetting == null){
				AppStatics.logout("ERROR wifiSetting==null");
			}else{
				boolean currentwifistate   = false;
				boolean cnnct_wifi_flag    = false;
				boolean cnnct_router_flag  = false;
				boolean cnnct_inet_flag    = false;

				int limit=0 ;


				// Mode 0 asks WifiSetting to connect with the stored SSID, key, encryption type
				// and capabilities. It tries up to 30 times, 2 s apart, which is about 60 s at
				// most.
				if(_FuncData.mWPSAfterMode == 0){
						

					limit = 30;
					while(cnnct_wifi_flag == false){
						if(isThreadFuncCanceled()){
							break;
						}
						
						AppStatics.logout("***  wifiSetting.connect   limit="+limit);
						cnnct_wifi_flag = wifisetting.connect(_FuncData.mSSID_Input ,_FuncData.mKey_Input , _FuncData.mCryptType_Input,_FuncData.mCapabilities_Input);
						
						try
						{
							Thread.sleep(2000);
						}
						catch (InterruptedException e) {}
						
						limit--;
						if(cnnct_wifi_flag == false){
							if(limit < 1){
								break;
							}
						}
					}
				}else if(_FuncData.mWPSAfterMode == 1){
					//WPS connected   only get   SSID
					
					
					limit = 10;
					// In WPS-after mode nothing is configured. The SSID is polled up to 10 times
					// and stripped of quotes, so "\"Home\"" becomes "Home". It is accepted if
					// AppStatics.isEnableKeyName approves it, and it then becomes mSSID_Input for
					// the later stages.
					while(cnnct_wifi_flag == false){
						if(isThreadFuncCanceled()){
							break;
						}

						String currentSSID = mAppDataMgr.mWifiSetting.getCurrentSSID();
						if(currentSSID != null){
							currentSSID=currentSSID.replace("\"", "");

							AppStatics.logout("currentSSID = "+currentSSID);
							
							if(AppStatics.isEnableKeyName(currentSSID) == true){
								cnnct_wifi_flag = true;
								
								_FuncData.mSSID_Input = currentSSID;
							}
						}else{
							AppStatics.logout("ERROR currentSSID = null");
						}

						if(!cnnct_wifi_flag){
							try
							{
								Thread.sleep(2000);
							}
							catch (InterruptedException e) {
								AppStatics.logout("exception!! --a");
							}
						}
							
						limit--;
						if(cnnct_wifi_flag == false){
							if(limit < 1){
								break;
							}
						}
					}
				}
				
				if(cnnct_wifi_flag){
					// Makes two rounds of reassociate, a 3 s wait and a check that the live
					// connection's unquoted SSID matches the target.
					limit = 2;
					while(cnnct_wifi_flag == true && cnnct_router_flag == false){
						if(isThreadFuncCanceled())break;
						if(cnnct_router_flag == false){
							//reconnect
							wifisetting.reassociate();
						}


						try
						{
							Thread.sleep(3000);
						}
						catch (InterruptedException e)
						{
							AppStatics.logout("Thread.sleep -> InterruptedException");
						}

						currentwifistate = wifisetting.isEnableCurrentConnect();
						AppStatics.logout("currentwifistate = "+currentwifistate);
						
						if(currentwifistate == true){
							
							String currentssid = wifisetting.getCurrentSSID();
							if(currentssid != null){
						
								currentssid=currentssid.replace("\"", "");
								if(currentssid.equals(_FuncData.mSSID_Input)){
									cnnct_router_flag = true;
									ret = true;
								}
							}
						}
						
						AppStatics.logout("ret="+ret+"  limit="+limit);
						
						limit--;
						if(cnnct_router_flag == false){
							if(limit < 1){
								break;
							}
						}
					}
				}


				if(cnnct_wifi_flag){
					if(cnnct_router_flag){
						// Makes up to 5 internet probes, each followed by a 3 s wait. A success
						// stops the loop after its wait.
						limit = 5;
						while(cnnct_inet_flag == false){
							if(isThreadFuncCanceled())break;
							cnnct_inet_flag = HttpAccess.canConnect("http://www.maker.example/");
							limit--;
							try
							{
								Thread.sleep(3000);
							}
							catch (InterruptedException e) {}

							if(cnnct_inet_flag == false){
								if(limit < 1){
									break;
								}
							}else{
								break;
							}
						}
					}
				}
				
				// Wi-Fi is reported as connected only if the last association check passed. If
				// stage two never ran, currentwifistate is still false, so the Wi-Fi result is
				// false too.
				if(!currentwifistate)cnnct_wifi_flag = false;

				if(isThreadFuncCanceled()){
					// A cancelled job removes the network entry for the target SSID from
					// WifiSetting.
					wifisetting.remove(_FuncData.mSSID_Input);
				}
				
				AppStatics.logout("=======result=======  wifi="+cnnct_wifi_flag + "  router="+cnnct_router_flag + "  internet="+cnnct_inet_flag);
				_FuncData.mResult = true;
				_FuncData.mResult_WifiConnect = cnnct_wifi_flag;
				_FuncData.mResult_InternetConnect = cnnct_inet_flag;
				

			}
		}
		return ret;
	}



	/**
	 * The list is read later on the worker thread, so it must stay unchanged while the job runs.
	 * Returns true once start(1) has been called, whatever start itself returns.
	 */
	protected boolean ConnectWifi(List<MainData.WifiData> WifiList){
		boolean ret = false;

		try{
			if(WifiList != null){

				mWifiList = WifiList;

				start(1);

				ret = true;
			}

		}catch(Exception e)
		{
			ret = false;
		}


		return ret;
	}


	/**
	 * Starts job type 3 and returns true unless start throws.
	 */
	protected boolean CheckConnectWifi(){
		boolean ret = false;

		try{

			start(3);

			ret = true;

		}catch(Exception e)
		{
			ret = false;
		}


		return ret;
	}






	/**
	 * Shows a message with OK and Cancel buttons. OK opens the maker's site through the registered
	 * activity and then calls endApp, while Cancel only logs.
	 */
	public boolean showSelectBox(String msg,String title){
			AlertDialog.Builder ab = new AlertDialog.Builder(this);

			if(title != null)
				ab.setTitle( title);
			LinearLayout layoutMain = new LinearLayout(this);
			layoutMain.setOrientation(LinearLayout.VERTICAL);
			layoutMain.setGravity(Gravity.CENTER);
			ab.setView( layoutMain);



			TextView textView = new TextView(this);
			textView.setText(msg);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParam.bottomMargin = 5;
			layoutParam.topMargin = 5;
			layoutParam.leftMargin = 5;
			layoutParam.rightMargin = 5;
			textView.setLayoutParams(layoutParam);
			layoutMain.addView(textView);

			ab.setPositiveButton(getString(R.string.text_Ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					AppStatics.logout("ok");

					if(mAppDataMgr != null){						
						//open
						Tools.openURL(mAppDataMgr.mMainActivity ,"http://www.maker.example/");	
						endApp();		
					}
				}
			});
			ab.setNegativeButton(getString(R.string.text_Cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					AppStatics.logout("cancel");
				}
			});

			AlertDialog dlg = ab.create();
			dlg.show();

		return true;
	}

	public boolean showSelectBox_PPPoE_Internet(){

		// Shows the no-internet message. Pressing OK then runs routerSetting.
		return mAppDataMgr.mMainActivity.showSelectBox_RouterSetting(getString(R.string.text_NoInternetConnectRouter),null);
	}




	/**
	 * Same layout as showSelectBox, but OK runs the router probe and browser open from
	 * routerSetting.
	 */
	public boolean showSelectBox_RouterSetting(String msg,String title){
		AlertDialog.Builder ab = new AlertDialog.Builder(this);

		if(title != null)
			ab.setTitle(title);
		LinearLayout layoutMain = new LinearLayout(this);
		layoutMain.setOrientation(LinearLayout.VERTICAL);
		layoutMain.setGravity(Gravity.CENTER);
		ab.setView(layoutMain);



		TextView textView = new TextView(this);
		textView.setText(msg);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.bottomMargin = 5;
		layoutParam.topMargin = 5;
		layoutParam.leftMargin = 5;
		layoutParam.rightMargin = 5;
		textView.setLayoutParams(layoutParam);
		layoutMain.addView(textView);

		ab.setPositiveButton(getString(R.string.text_Ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				AppStatics.logout("ok");
				routerSetting();
			}
		});
		ab.setNegativeButton(getString(R.string.text_Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				AppStatics.logout("cancel");
			}
		});

		AlertDialog dlg = ab.create();
		dlg.show();

		return true;
	}




	/**
	 * Only job types 1, 3, 4 and 5 start a thread. Any other value, or a missing data manager or
	 * FuncData, returns false and changes no state.
	 */
	public boolean start(int ftype){
		boolean ret = false;
		if(mAppDataMgr == null)
			return ret;
		if(mAppDataMgr.mFuncData == null)
			return ret;

		boolean  fstart  = false;
		String message = null;

		switch(ftype){
		case 5:
			mAppDataMgr.mFuncData.reset(ftype);
			message = getString(R.string.text_UnderProcess);
			fstart  = true;
			break;
		case 1:
			mAppDataMgr.mFuncData.reset(ftype);
			message = getString(R.string.text_UnderSetup);
			fstart  = true;
			break;
			
		case 3:
			mAppDataMgr.mFuncData.reset(ftype);
			message = getString(R.string.text_UnderConnect);
			fstart  = true;
			break;
		case 4:
			mAppDataMgr.mFuncData.reset(ftype);
			message = getString(R.string.text_UnderDownload);
			fstart  = true;
			break;
		}

		if(fstart){
			mAppDataMgr.mFuncData.mExecuting = true;
			// The dialog is shown before the thread starts. Otherwise the worker's first
			// isThreadFuncCanceled could find a dialog that is not yet showing and treat it as a
			// cancel.
			mProgressDialog = new ProgressDialog(this);
			
			mProgressDialog.setMessage(message);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
			
			mCanceled = false;
			Thread thread = new Thread(this);
			thread.start();
			ret = true;
		}

		return ret;
	}




	
	public void run() {
		// Runs entirely on the worker thread. The UI is reached only through the final handler
		// post.
		mThreadExecuteFlag = 1;
		AppStatics.logout( "thread - run");
		
		boolean ret = false;
		if(mAppDataMgr != null && mAppDataMgr.mFuncData != null){

			switch(mAppDataMgr.mFuncData.mFuncType){
			case 1:

				// In normal mode job 1 first drops the current network, then falls through to the
				// Wi-Fi enabling loop shared with job 5. In WPS-after mode the WPS connection is
				// kept.
				if(mAppDataMgr.mFuncData.mWPSAfterMode == 0){
					mAppDataMgr.mWifiSetting.disconnect();
				}
				// fall through: make sure Wi-Fi is enabled
			case 5:
				// Turns Wi-Fi on and waits for it, with up to 50 attempts 2 s apart, which is
				// roughly 100 s.
				int count = 50;
				while(true){
					if(mAppDataMgr.mWifiSetting.isEnableWifi()){
						break;
					}
					if(count < 1)break;

					mAppDataMgr.mWifiSetting.enableWifi(true);

					if(isThreadFuncCanceled()){
						break;
					}				
					try
					{
						Thread.sleep(2000);
					}
					catch (InterruptedException e) {}
					count--;
				}				
				break;
			}

			switch(mAppDataMgr.mFuncData.mFuncType){
			case 1:
				// After WPS only the network that the device joined is taken; else the list.
				if(mAppDataMgr.mFuncData.mWPSAfterMode == 1){
					ret = connect_wifi(mAppDataMgr.mFuncData);
					mAppDataMgr.mFuncData.mWPSAfterMode = 0;
				}else
				{
					// Tries every list entry in order, and each call overwrites the FuncData
					// results, so they describe the last entry tried. index_Connected keeps the
					// last entry that connected. For example, with [A, B, C] where A and B
					// succeed, it ends as 1.
					int index_Connected = -1;
					int cnt = mWifiList.size();
					for(int i=0;i < cnt;i++)
					{
						if(isThreadFuncCanceled()){
							break;
						}

						MainData.WifiData dat = mWifiList.get(i);

						mAppDataMgr.mFuncData.mSSID_Input = dat.mWifi_ssid ;
						mAppDataMgr.mFuncData.mKey_Input = dat.mWifi_key;
						mAppDataMgr.mFuncData.mWPSAfterMode =  0;
						mAppDataMgr.mFuncData.mCapabilities_Input = "[" + dat.mWifi_Capabilit + "]";

						ret = connect_wifi(mAppDataMgr.mFuncData);
						if(ret){
							index_Connected = i;
							AppStatics.logout( "indexEnable = "+index_Connected);
						}

						if(mAppDataMgr.mFuncData.mResult){
							if(mAppDataMgr.mFuncData.mResult_WifiConnect){
							}
						}
					}

					// With more than one entry, it reconnects to the chosen entry, enables its
					// network, and then calls enableNetwork with false for each SSID in the list.
					if(cnt > 1){
						if(index_Connected >= 0){
							MainData.WifiData dat = mWifiList.get(index_Connected);

							mAppDataMgr.mFuncData.mSSID_Input = dat.mWifi_ssid ;
							mAppDataMgr.mFuncData.mKey_Input = dat.mWifi_key;
							mAppDataMgr.mFuncData.mWPSAfterMode =  0;
							mAppDataMgr.mFuncData.mCapabilities_Input = "[" + dat.mWifi_Capabilit + "]";

							ret = connect_wifi(mAppDataMgr.mFuncData);

							mAppDataMgr.mWifiSetting.enableNetwork(dat.mWifi_ssid ,true);
							
							for(int i=0;i < cnt;i++)
							{
								MainData.WifiData dat_disable = mWifiList.get(i);

								mAppDataMgr.mWifiSetting.enableNetwork(dat_disable.mWifi_ssid ,false);
							}
						}
					}

				}

				
				
				// Reset on the worker thread so a later onResume does not repeat the post-WPS
				// connect.
				mAppExecPhase = EXECPHASE_UNKNOWN;
				break;

			
			case 3:
				{
					// The outcome lives in FuncData's connect flags, and mResult is forced to
					// true.
					connectCheck(mAppDataMgr.mFuncData);
					ret = true;
					mAppDataMgr.mFuncData.mResult = ret;
				}
				break;
		
			case 4:
				{
					// The download manager returns an int, and any non-zero value counts as
					// success.
					ret = mAppDataMgr.mDownloadMgr.download( false) != 0;
					mAppDataMgr.mFuncData.mResult = ret;
				}
				break;				
			case 5:
				{
					// Scans every 2 s, at most 5 times. The first two scans (cnt 4 and 3) stop
					// early only with at least 2 networks, and later scans (cnt 2 or less) stop
					// with at least 1.
					int cnt = 5;
					while(!isThreadFuncCanceled()){
						
						try{Thread.sleep(2000);}catch(InterruptedException e){}
						
						if(isThreadFuncCanceled()){
							break;
						}
						
						int ssid_num = mAppDataMgr.updateSSIDList();
						cnt--;
						if(cnt < 3 && ssid_num >= 1)break;
						else if(ssid_num >= 2)break;
						
						if(cnt < 1)break;
					}
					mAppDataMgr.mFuncData.mResult = true;
				}
				break;

			}
		}


		// The empty message carries no command, so the handler takes its completion path.
		if(mTickHandler != null){
			AppStatics.logout( "thread -- sendEmptyMessage");
			if(isThreadFuncCanceled() == false){
				//handleMessage
				mTickHandler.sendEmptyMessage(0);
			}else{
				// Clearing mExecuting before posting makes the handler only dismiss the dialog
				// and skip result processing.
				mAppDataMgr.mFuncData.mExecuting = false;
				mTickHandler.sendEmptyMessage(0);
			}
		}else{
			AppStatics.logout( "thread -- error sendEmptyMessage");
			// With no handler the dialog is not dismissed here. Clearing mExecuting keeps any
			// later handler message from acting on these results.
			mAppDataMgr.mFuncData.mExecuting = false;
		}

		AppStatics.logout("thread - end");
		mThreadExecuteFlag = 0;
	}
	

	static public final int COMMANDTYPE_UNKNOWN   = 0;
	static public final int COMMANDTYPE_AUTOSETTING  = 1;
	static public final int COMMANDTYPE_MANUALSETTING = 2;
	static public final int COMMANDTYPE_3GSETTING = 3;
	static public final int COMMANDTYPE_INETCONNECTCHECK = 4;
	static public final int COMMANDTYPE_TOPMENU = 5;
	static public final int COMMANDTYPE_ROUTERSETTING = 7;


	private int mCommandType = COMMANDTYPE_UNKNOWN;
	private int mCommandParam1 = 0;
	private int mCommandParam2 = 0;
	/**
	 * The command travels in fields rather than in the message. Two calls before the handler runs
	 * leave only the second command. The first message then handles it, and the second message
	 * finds no command and takes the completion path.
	 */
	public void sendCommand(int ctype,int param1,int param2){
		AppStatics.logout("sendCommand " + ctype + " current " + mCommandType);
		if(mTickHandler != null){
			mCommandType = ctype;
			mCommandParam1 = param1;
			mCommandParam2 = param2;
			
			mTickHandler.sendEmptyMessage(0);
		}
	}
	
	
	private Button mButton_PPPoESetting = null;
	
	private Button mButton_ConnectCheck = null;

	private int  mConnectCheckMode = 0;
	private Button mButton_End = null;

	private AlertDialog mDlg_ConnectError = null;



	private Button mButton_RouterSetting = null;
	private Button mButton_Cancel = null;

	List<MainData.WifiData> mWifiList = null;


	/**
	 * Called by the handler after job 1 finishes, unless it was cancelled. It returns true here
	 * and does nothing else.
	 */
	protected boolean CallBackProc_CONNECT_ALL(){
		return true;
	}

	/**
	 * Called by the handler after job 3 finishes, unless it was cancelled. It returns true here
	 * and does nothing else.
	 */
	protected boolean CallBackProc_CONNECTCHECK_WIFI(){
		return true;
	}




	@SuppressLint("HandlerLeak") 
	public class TickHandler extends Handler { 
		public Activity mActivity = null;

		@Override
		public void handleMessage(Message msg) {
			AppStatics.logout("thread -- handleMessage ");

			// Takes a copy of the pending command and clears it, so each command is handled only
			// once.
			int ctype = mCommandType;
			int param1 = mCommandParam1;
			int param2 = mCommandParam2;
			mCommandType =  COMMANDTYPE_UNKNOWN;
			mCommandParam1 = 0;
			mCommandParam2 = 0;
			
			AppStatics.logout("command "+ctype);
			AppStatics.logout("param1 "+param1);
			AppStatics.logout("param2 "+param2);
			
			//command
			if( ctype == COMMANDTYPE_TOPMENU ||
				ctype == COMMANDTYPE_AUTOSETTING ||
				ctype == COMMANDTYPE_MANUALSETTING ||
				ctype == COMMANDTYPE_3GSETTING){
			}else if(ctype == COMMANDTYPE_INETCONNECTCHECK){
				checkInternetConnect();
			}else if(ctype == COMMANDTYPE_ROUTERSETTING){
				routerSetting();
			}else{

				// Completion path: the dialog is always dismissed, but results are handled only
				// once (mExecuting) and only when not cancelled.
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
				}
				mProgressDialog = null;
				if(mAppDataMgr != null){
					if(mAppDataMgr.mFuncData != null){
						// mExecuting is cleared here, so repeated completion messages act on the
						// results only once.
						if(mAppDataMgr.mFuncData.mExecuting == true){
							mAppDataMgr.mFuncData.mExecuting = false;
							if(!mCanceled){
								switch(mAppDataMgr.mFuncData.mFuncType){
								case 5:
									{
										// Refreshes the list view, then counts networks again and
										// shows a message if none were found.
										mViewSSIDList.update( false );
										int ssid_num = mAppDataMgr.updateSSIDList();
										if(ssid_num <= 0){
											String errmsg = getString(R.string.text_NoWifiNet);
											DlgFactory.showMsgBox( mAppDataMgr.mMainActivity,errmsg, null);
										}
									}
									break;
								case 1:
									// next is never cleared, so CallBackProc_CONNECT_ALL runs
									// after every job 1 that was not cancelled. On a Wi-Fi success
									// the SSID and key used become the data manager's current
									// credentials first.
									boolean next = true;
									if(mAppDataMgr.mFuncData.mResult){
										if(mAppDataMgr.mFuncData.mResult_WifiConnect){
											mAppDataMgr.mSSID = mAppDataMgr.mFuncData.mSSID_Input;
											mAppDataMgr.mLoginKey = mAppDataMgr.mFuncData.mKey_Input;
										}
									}
									if(mAppDataMgr.mFuncData.mResult){
										if(mAppDataMgr.mFuncData.mResult_WifiConnect){
											if(mAppDataMgr.mFuncData.mResult_InternetConnect == false){
											}
										}
									}

									if( next )
									{
										CallBackProc_CONNECT_ALL();
									}
									break;
								case 3:

									CallBackProc_CONNECTCHECK_WIFI();
									break;

								}
							}
						}
					}
				}
			}

			AppStatics.logout( "thread -- handleMessage --");
		}
		/**
		 * Replaces any pending message 0 with one delivered after delayMillis. That message is
		 * handled as a command if one was set by then, and otherwise as a completion.
		 */
		public void sleep(long delayMillis) { 
			removeMessages(0); 
			sendMessageDelayed(obtainMessage(0), delayMillis); 
		}
	}



}
