/*
 * Toggles a list of views between VISIBLE and INVISIBLE every 500 ms. A background thread posts
 * each toggle to a Handler so the view changes run on the Handler's thread. Because the Handler is
 * created in the constructor, the object must be built on a thread with a Looper, usually the UI
 * thread. start creates the thread only when none is running, and stop only raises its quit flag.
 */
package jp.co.lanvebex.qrwifisetting;

import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/*
	点滅オブジェクト
 */
public class CtrlBlinker {
	//スレッド
	private BlinkThread		mBlinkThread = null;
	/**
	 * Period in milliseconds; each sleep subtracts the time spent posting.
	 */
	private long			mInterval = 500;
	private Handler			mHandler = null;
	/**
	 * Iterated inside posted runnables on the Handler's thread; null entries are skipped.
	 */
	private List<View>		mViewList = new ArrayList<View>();


	//コンストラクタ
	public CtrlBlinker() {	
		mHandler = new Handler();
	}
	
	//点滅させるViewを追加する
	public void addView(View view) {
		mViewList.add(view);
	}
	
	//起動する
	public void start() {
		if (mBlinkThread == null) {
			mBlinkThread = new BlinkThread();
			mBlinkThread.start();
		}
	}
	
	//停止する
	public void stop() {
		if (mBlinkThread != null) {
			// The flag is checked in the loop, before sleeping and inside pending runnables; a
			// thread already sleeping finishes its sleep first.
			mBlinkThread.mQuitFlag = true;
			mBlinkThread = null;
		}
	}

	//点滅スレッド
	//-----------------------------------------------------------
	public class BlinkThread extends Thread {
		public boolean mQuitFlag = false;
		/**
		 * 0 shows the views on the next pass and 1 hides them; it flips after each pass, e.g.
		 * show, hide, show.
		 */
		public int mBlinkState = 0;
		
		//--------------------------------------------------------
		@Override
		public void run() {
			while(!mQuitFlag) {
				// A start time is taken so that posting time is subtracted from the 500 ms
				// interval.
				long t0 = System.currentTimeMillis();
				
				mHandler.post(new Runnable() {
					public void run() {
						for (View v : mViewList) {
							//終了フラグが立ったらループを抜ける
							if (mQuitFlag) {
								break;
							}
							if (v != null) {
								v.setVisibility(mBlinkState == 0  ?  View.VISIBLE  :  View.INVISIBLE);
							}
						}
						mBlinkState = (mBlinkState == 0) ? 1 : 0;
					}
				});
			
				
				//残り時間スリープ
				sleeping((mInterval-(System.currentTimeMillis()-t0)));
			}
		}
		
		//スレッドスリープ
		private void sleeping(long t) {
			// The sleep is skipped when quitting or when the posting took the whole interval; an
			// interrupted sleep just returns early.
			if( !mQuitFlag && t>0) {
				try {
					Thread.sleep( t );
				} catch (Exception ex) {
				}
			}
			return;
		}
		
	}  //BlinkThread
	
}
