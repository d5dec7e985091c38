/*
 * Converts between pixel, dp and sp units and reports screen size, density and status-bar height.
 * Two static sources feed it. The context set through setAppContext serves the dp getters. A
 * DisplayMetrics cache filled by loadDisplayMetrics is shared by the pixel getters and
 * getScreenInfo.
 */
package app.helpers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ixmefen.hongbaotixingtools.RpApplication;

public class DisplayUtil {
    /**
     * Must be set through setAppContext before getScreenWidthDp or getScreenHeightDp is called.
     */
    public static Context context;

	public static void setAppContext(Context appContext){
		context = appContext;
	}
	
	public static int getScreenWidthDp() {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        DisplayMetrics dm = new DisplayMetrics();  
        manager.getDefaultDisplay().getMetrics(dm);  
        // The cast truncates toward zero: 1080 px at density 2.75 gives 392.7, returned as 392.
        int dpWidth = (int) (dm.widthPixels / dm.density);
        return dpWidth;
	}
	
	public static int getScreenHeightDp() {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        DisplayMetrics dm = new DisplayMetrics();  
        
        manager.getDefaultDisplay().getMetrics(dm);  
        int dpHeight = (int) (dm.heightPixels / dm.density);
        return dpHeight;
	}
	
	
	/**
	 * Filled on first use by any of the pixel getters and then reused; it changes only when
	 * loadDisplayMetrics runs again with a non-null context.
	 */
	public static DisplayMetrics metrics;  
	  
    public static int getDensityDpi(Context context) {  
      if (metrics == null) {  
        // The local is only used for the null check; loadDisplayMetrics also writes the static
        // field, which the return statement reads.
        DisplayMetrics metrics = loadDisplayMetrics(context);  
        if (metrics == null) return -1;  
      }  
      return metrics.densityDpi;  
    }
    
    public static int getScreenWidth() {
        if (metrics == null) {
            metrics = loadDisplayMetrics(RpApplication.instance());
            if (metrics == null) return -1;
        }
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
      if (metrics == null) {
        metrics = loadDisplayMetrics(context);
        if (metrics == null) return -1;
      }
      return metrics.heightPixels;
    }

    /**
     * With a null context nothing is loaded, and the current cache, possibly null, is returned
     * unchanged.
     */
    public static DisplayMetrics loadDisplayMetrics(Context context) {
        if (context != null) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            metrics = new DisplayMetrics();
            Display display = manager.getDefaultDisplay();
            display.getMetrics(metrics);
        }
        return metrics;

    }

    /**
     * Reads the cache without loading it, so one of the getters above must have run first.
     */
    public static int[] getScreenInfo(Context context){
        DisplayMetrics metrics = DisplayUtil.metrics;
        return new int[]{metrics.widthPixels, metrics.heightPixels, metrics.densityDpi};
    }
    
    public static int getContentWidthDp(int marginMax){
    	// Example: a 392 dp wide screen with marginMax 16 leaves 392 - 32 = 360 dp.
    	return getScreenWidthDp() - marginMax*2;
    }
    
    
    
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        if(context != null) {
            // Looks up the framework dimension by name; the result stays 0 when context is null or
            // no such resource exists.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }
    
    
    
    public static int pxToSp(Context context, float pxValue) {
    	final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the cast rounds positive values to the nearest integer: 44 px at scale
		// 3 is 14.67 + 0.5, giving 15.
		return (int) (pxValue / scale + 0.5f);
    }
	
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	public static float pxToDp(float pxValue) {
		// No rounding here, and the density comes from the application instance rather than a
		// passed-in context.
		return pxValue / getDensity(RpApplication.instance());
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	

}
