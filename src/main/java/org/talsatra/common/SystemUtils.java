/*
 * Static helpers over Android system services. They read the default display's pixel size, put a
 * URI or plain text on the primary clipboard, and read text back from it. Each helper looks up its
 * service from the given Context at call time and keeps no state.
 */
package org.talsatra.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class SystemUtils {

	public static WindowManager getWindowManager(Context context){
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	/**
	 * <p>得到屏幕分辨率WxH</p>
	 */
	public static String getDisplayResolution(Context context){
		WindowManager manager = getWindowManager(context);
		DisplayMetrics displayMetrics =  new DisplayMetrics();    
		manager.getDefaultDisplay().getMetrics(displayMetrics);
		
		// Example: a display 1080 pixels wide and 1920 high gives "1080x1920".
		return displayMetrics.widthPixels+"x"+displayMetrics.heightPixels;
	}
	
	public static void copyRawUri(Context context, CharSequence label, Uri uri){
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newRawUri(label, uri));
	}
	
	public static void copyText(Context context, CharSequence text){
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip is created with a null label.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}
	
	public static CharSequence getClipboardText(Context context){
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();
		// Returns null when there is no clip or the clip has no items. Only the first item is
		// read, and coerceToText turns it into text even when it holds a URI or intent.
		if(clip != null && clip.getItemCount() > 0){
			return clip.getItemAt(0).coerceToText(context);
		}else{
			return null;
		}
	}
	
	public static void main(String[] args) {
		
	}
}
