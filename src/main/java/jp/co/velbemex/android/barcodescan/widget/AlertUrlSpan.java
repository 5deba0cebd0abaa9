/*
 * Makes a clickable link span whose action depends on an integer type given at construction. Type
 * 1 opens the link with ACTION_VIEW, and type 2 opens a mail composer addressed to the stored
 * text. Type 3 first asks for confirmation in a dialog and opens the link only on OK. Any
 * exception from starting the activity is caught and ignored, so a failed launch leaves the click
 * with no effect. The static decodeLink helper applies a regex to a text and returns the matched
 * substrings in order.
 */
package jp.co.velbemex.android.barcodescan.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.velbemex.android.qrlink.R;

public class AlertUrlSpan extends URLSpan {

	/**
	 * Type 3 builds an AlertDialog on this context, so for that type it must be a context that can
	 * show dialogs.
	 */
	private Context mContext;
	private String mLinkSource;
	/**
	 * Only 1, 2 and 3 are handled; with any other value the switch has no default, so a click does
	 * nothing.
	 */
	private int mLinkType;

	public AlertUrlSpan(Context c, String url, int type) {
		super(url);
		mContext = c;
		mLinkSource = url;
		mLinkType = type;
	}

	@Override
	public void onClick(View widget) {
		
		// 1: web link, 2: mail address, 3: web link opened after confirmation
		switch(mLinkType) {
		case 1:
			{
		        Uri uri = Uri.parse(mLinkSource);
		    	Intent it = new Intent(Intent.ACTION_VIEW, uri);
		    	// If no app can handle the intent or the launch fails, the exception is swallowed
		    	// and the click has no effect.
		    	try{
		    	mContext.startActivity(it);
		    	}catch( Exception e ){
		    	}
			}
			break;
		case 2:
			{
		        // The stored text is appended unescaped after the mailto: scheme and sent with
		        // ACTION_SENDTO, so only mail apps are targeted.
		        Uri uri = Uri.parse("mailto:" + mLinkSource);
		    	Intent i = new Intent(Intent.ACTION_SENDTO, uri);
		    	// Subject and body are preset to empty strings.
		    	i.putExtra(Intent.EXTRA_SUBJECT, "");
		    	i.putExtra(Intent.EXTRA_TEXT, "");
		    	try{
		    	mContext.startActivity(i);
		    	}catch( Exception e ){
		    	}
			}
	        break;
		
		case 3:
		{
			AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
			dlg.setTitle( mContext.getString(R.string.lbDlgTitleLabel) );
			dlg.setMessage( mContext.getString(R.string.lbDlgLabel) );
			dlg.setPositiveButton( mContext.getString(R.string.lbDlgOk), new DialogInterface.OnClickListener(){
		        public void onClick(DialogInterface dialog, int which){
				// The link is opened only when the user confirms with OK.
				if( mLinkSource != null ){
					try{
				    	Uri uri = Uri.parse(mLinkSource);
				    	Intent it = new Intent(Intent.ACTION_VIEW, uri);
				    	mContext.startActivity(it);
				    }catch( Exception e ){
				    }
			    }
		       }
		      });
			dlg.setNegativeButton( mContext.getString(R.string.lbDlgCancel), new DialogInterface.OnClickListener(){
	             // Cancel does nothing beyond the dialog closing.
	             public void onClick(DialogInterface dialog, int which){
			    }
		    });
			dlg.show();
		}
	        break;
			
		}
	}

	//------------------------------------------------------------
	/**
	 * Collects every match of the pattern in the text.
	 * @param pattern pattern to search for
	 * @param text text to search
	 * @return matched strings
	 */
	static public List<String> decodeLink (Pattern pattern, String text) {
		List<String> result = new ArrayList<String>();
		Matcher matcher = pattern.matcher(text);
		// Each find resumes after the previous match, so the matches do not overlap and come in
		// text order; with no match the list is empty.
		while(matcher.find()){
			result.add(matcher.group());
		}
		return result;
	}
}
