/*
 * Reads a QR code from the camera preview and returns its text to the caller. The camera opens
 * when the preview surface is created and is released on pause or when the surface goes away.
 * Preview frames are decoded one by one until one holds a code, which ends the screen with
 * RESULT_OK and the text under IntentKey_text_data; Cancel ends it with RESULT_CANCELED.
 */
package jp.co.velbemex.android.barcodescan.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import jp.co.velbemex.android.qrlink.R;

//
//  QRコード読取カメラ画面
//
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

	private Camera			mCamera = null;
	private QRCodeReader	mReader = new QRCodeReader();

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.capture );

		SurfaceView surfaceView = findViewById( R.id.surface_view01 );
		// The camera is only opened once the surface exists, in surfaceCreated.
		surfaceView.getHolder().addCallback( this );
		findViewById( R.id.tvCapCancelbutton ).setOnClickListener( this );
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}

	public void surfaceCreated( SurfaceHolder holder ) {
		mCamera = Camera.open();
		try {
			mCamera.setPreviewDisplay( holder );
		} catch( IOException e ) {
		}
		mCamera.setPreviewCallback( this );
		mCamera.startPreview();
	}

	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height ) {
	}

	public void surfaceDestroyed( SurfaceHolder holder ) {
		releaseCamera();
	}

	private void releaseCamera() {
		if( mCamera != null ) {
			// The callback is removed first so no frame reaches onPreviewFrame after the release.
			mCamera.setPreviewCallback( null );
			mCamera.stopPreview();
			mCamera.release();
			// Nulling it turns a second call, from onPause and then surfaceDestroyed, into a
			// no-op.
			mCamera = null;
		}
	}

	// Decodes the luminance plane of each preview frame; a frame with no code is skipped.
	public void onPreviewFrame( byte[] data, Camera camera ) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The preview bytes begin with the luminance plane, width times height bytes, so the full
		// frame is the crop and no mirroring is asked for.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource( data, size.width, size.height, 0, 0, size.width, size.height, false );
		try {
			String text = mReader.decode( new BinaryBitmap( new HybridBinarizer( source ) ) ).getText();
			Intent intent = new Intent();
			intent.putExtra( "IntentKey_text_data", text );
			setResult( RESULT_OK, intent );
			finish();
		} catch( ReaderException e ) {
		} finally {
			// Resetting lets the same reader decode the next frame from a clean state.
			mReader.reset();
		}
	}

	// キャンセルボタン
	public void onClick( View view ) {
		setResult( RESULT_CANCELED );
		finish();
	}
}
