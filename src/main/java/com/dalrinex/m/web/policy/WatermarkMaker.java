/*
 * Renders a list of watermark elements, each an image or a text with placeholders, onto two blank
 * ARGB bitmaps. One bitmap is sized for the screen in portrait and one for landscape, each reduced
 * by a band for the action bar and status bar. The constructor measures the display once and fixes
 * the short and long sides. makeWatermarkImage then allocates fresh bitmaps and sends each element
 * through drawElement to drawImage or drawText, which draw it on both bitmaps. getWatermarkString
 * fills placeholders from the token that the chosen overload stored in mAuth, and the getters
 * return bitmaps only after a makeWatermarkImage call.
 */
package com.dalrinex.m.web.policy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.policy.Watermark;
import com.dalrinex.m.users.UserInfo;

import java.util.Date;
import java.util.List;

/**
 * 이 모듈에서 사용가능한 치환 문자열은 아래와 같다.
 * 	  	#CUR_TIME	#USER_ID	#CUR_FILENAME	#ORIGIN_FILENAME
 *		#USER_NAME	#USER_EMAIL	#DEPT_NAME
 * 
 */
public class WatermarkMaker {
	public Context mContext;
	
	public Bitmap mLandscape;
	public Bitmap mPortrait;
	
	public AuthenticatedToken mAuth;
	
	public int dspWidth;
	public int dspHeight;
	public int vUnit;
	public int mMenuHeight;
	

    /**
     * Converts a dp value, the parameter named pixel, to pixels using the display density and
     * truncates the result; 45 at density 3.0 gives 135.
     */
    public static int PixelFromDP(Context context, int pixel){
    	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixel, context.getResources().getDisplayMetrics());
    }

   
	/**
	 * Width and height here follow the orientation at the moment of the call, which is why the
	 * swap below is needed. mMenuHeight is a 45dp bar plus the status bar height; at density 3.0
	 * with a 72 px status bar it is 135 + 72 = 207 px.
	 */
	public WatermarkMaker(Context context){
		mContext = context;
		int mActionBarHeight = PixelFromDP(mContext, 45);
		
        mMenuHeight = mActionBarHeight + getStatusBarHeight(mContext); 
        
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		dspHeight = display.getHeight();
		dspWidth = display.getWidth();
	
		// keep dspHeight as the longer side (swap without a temporary)
		if(dspHeight < dspWidth) {
			dspHeight ^= dspWidth;
			dspWidth ^= dspHeight;
			dspHeight ^= dspWidth;
		}
		// One third of the short side; drawImage multiplies it by the image scale, so a scale of
		// 1.0 on a 1080 px short side gives a 360 px wide image.
		vUnit = dspWidth / 3;
	}
	
	public Bitmap getLandscapeWatermark(){
		return mLandscape;
	}
	
	/**
	 * getIdentifier returns 0 when the platform does not define navigation_bar_height, and 0 is
	 * returned in that case.
	 */
	public int getNavigationBarHeight(Context context) {
		Resources resources = context.getResources();
		    int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		    if (id > 0) {
		        return resources.getDimensionPixelSize(id);
		    }
		    return 0;
	}
	public Bitmap getPortraitWatermark(){
		return mPortrait;
	}
	
	/**
	 * Same lookup for status_bar_height, with 0 as the fallback; the result feeds mMenuHeight in
	 * the constructor.
	 */
	public int getStatusBarHeight(Context context) {
	   int result = 0;
	   int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	        	result = context.getResources().getDimensionPixelSize(resourceId);
	   }
	   return result;
	}
	/**
	 * Clearing mAuth makes the user placeholders come out as anonymous and unknown.
	 */
	public void makeWatermarkImage(Watermarks watermarks) throws WatermarkMakeException {
		mAuth = null;
		makeWatermarkImage(watermarks.getWatermarkList());
	}

	public void makeWatermarkImage(Watermarks watermarks, AuthenticatedToken auth) throws WatermarkMakeException {
		mAuth = auth;
		makeWatermarkImage(watermarks.getWatermarkList());
	}

	/**
	 * This overload leaves mAuth as the last overload set it. Each call replaces both bitmaps, so
	 * the getters stop returning results from earlier calls.
	 */
	public void makeWatermarkImage(List<Watermark> watermarks) throws WatermarkMakeException {
		// Portrait is the short side by the long side minus the bars, and landscape is the
		// reverse; 1080x1920 with mMenuHeight 207 gives 1080x1713 and 1920x873.
		mPortrait = Bitmap.createBitmap(dspWidth, dspHeight - mMenuHeight, Bitmap.Config.ARGB_8888);
		mLandscape = Bitmap.createBitmap(dspHeight, dspWidth - mMenuHeight, Bitmap.Config.ARGB_8888);
		// A null list still leaves two blank bitmaps in place.
		if(watermarks == null)
			return;
		
		// Elements are drawn in list order, so a later element paints over an earlier one where
		// they overlap.
		for(Watermark wm: watermarks) {
			drawElement(mPortrait, mLandscape, wm);
		}
	}

	private void drawElement(Bitmap portrait, Bitmap landscape, Watermark wm) throws WatermarkMakeException {
		
		// Type matching ignores case; any type other than image is drawn as text.
		if(wm.getType().equalsIgnoreCase("image"))
			drawImage(portrait, landscape, wm);
		else
			drawText(portrait, landscape, wm);
	}
	
	/**
	 * Draws the decoded image at the same size on both bitmaps. Position 0 means top, 2 means
	 * bottom and any other value means middle. Align 0 means left, 2 means right and any other
	 * value means center. Both use a 20 px margin, and the landscape pass repeats the rules with
	 * width and height swapped.
	 */
	private void drawImage(Bitmap portrait, Bitmap landscape, Watermark wm) throws WatermarkMakeException {
		int destWidth;
		int destHeight;
		int margin = 20;
		int top;
		int left;
		
		Bitmap mImage = BitmapFactory.decodeByteArray(wm.getImageData(), 0, wm.getImageData().length);
		// Image data that will not decode ends the whole make call with WatermarkMakeException;
		// elements drawn before it stay on the bitmaps.
		if(mImage == null)
			throw new WatermarkMakeException();

		int orgHeight = mImage.getHeight();
		int orgWidth = mImage.getWidth();
		
		
		float ratio =  wm.getImageScale();
		destWidth = (int)(vUnit * wm.getImageScale());
		// Makes the leftover gap even so that centering splits it exactly: 1080 with 541 gives
		// 1080 - 538 = 542, while 540 stays 540.
		destWidth = dspWidth - ((dspWidth - destWidth) / 2) * 2;
		// Height keeps the source aspect ratio; a 200x100 image drawn 540 wide becomes 270 tall.
		destHeight = destWidth * orgHeight / orgWidth; 
		
		
		Paint paint = new Paint();
		// The transparency value goes straight into the paint's 0 to 255 alpha.
		paint.setAlpha(wm.getTransparency());
		
		if(wm.getPosition() == 0) {	// top
			top = margin;
		} else if(wm.getPosition() == 2) {	// bottom
			// Measured against the portrait bitmap height, which excludes mMenuHeight.
			top = (dspHeight - mMenuHeight) - destHeight - margin;
		} else {	// middle
			top = ((dspHeight - mMenuHeight) - destHeight) / 2;  
		}

		int bottom = top + destHeight;
		if(wm.getAlign() == 0) {	// left
    		left = margin;
    	} else if(wm.getAlign() == 2) {	// right
    		left = dspWidth - destWidth - margin;
    	} else { // center
    		left =  (dspWidth - destWidth) / 2;
    	}
		int right = left + destWidth; 
		
		Canvas canvas = new Canvas(portrait);
		canvas.drawBitmap(mImage, 
				new Rect(0,0, mImage.getWidth(), mImage.getHeight()),
				new Rect(left, top, right, bottom), 
				paint);
		
		// Second pass for the landscape bitmap, whose width is dspHeight and whose height is
		// dspWidth - mMenuHeight.
		if(wm.getPosition() == 0) {	// top
			top = margin;
		} else if(wm.getPosition() == 2) {	// bottom
			top = (dspWidth - mMenuHeight) - destHeight - margin;
		} else {	// middle
			top = ((dspWidth - mMenuHeight) - destHeight) / 2;  
		}

		bottom = top + destHeight;
		if(wm.getAlign() == 0) {	// left
    		left = margin;
    	} else if(wm.getAlign() == 2) {	// right
    		left = dspHeight - destWidth - margin;
    	} else { // center
    		left =  (dspHeight - destWidth) / 2;
    	}
		right = left + destWidth;
		
		canvas = new Canvas(landscape);
		canvas.drawBitmap(mImage, 
				new Rect(0,0, mImage.getWidth(), mImage.getHeight()),
				new Rect(left, top, right, bottom), 
				paint);
	
	}
	
	
	/**
	 * The alignment is set on the paint, so each x value is the anchor of the text (its start,
	 * middle or end) rather than its left edge. Each y value is a baseline.
	 */
	private void drawText(Bitmap portrait, Bitmap landscape, Watermark wm) {
		int destHeight;
		int margin = 20;
		int top = margin;
		int landscapeTop;
		int left;
		Paint.Align align = Paint.Align.LEFT;
		
		if(wm.getAlign() == 1) {	// center
    		align = Paint.Align.CENTER;
    		left = dspWidth / 2;
    		// destHeight holds the x anchor on the landscape bitmap, whose width is dspHeight;
    		// center uses its midpoint, right its far edge minus the margin, and left the margin.
    		destHeight = dspHeight / 2;
    	} else if(wm.getAlign() == 2) {	// right
    		align = Paint.Align.RIGHT;
    		left = dspWidth - margin;
    		destHeight = dspHeight - margin;
    	} else { // left
    		left = margin;
    		destHeight = margin;
    	}
		
	
		Paint paint = new Paint();
		float fontScale = mContext.getResources().getDisplayMetrics().density;
		// Used only to move the top baseline down by one text size.
		int fontSize = (int)(wm.getFontSize() * fontScale);
 
		if(wm.getPosition() == 0) {	// top
			// The baseline sits one text size below the margin so that the glyphs start near the
			// top edge.
			top = margin + fontSize;
			landscapeTop = top;
		} else if(wm.getPosition() == 1) {	// middle
			top = (dspHeight - mMenuHeight) / 2;  
			landscapeTop =  (dspWidth - mMenuHeight) / 2;  
		} else if(wm.getPosition() == 2) {	// bottom
			top = dspHeight - margin - mMenuHeight;
			landscapeTop = dspWidth - margin - mMenuHeight;
		} else {
			landscapeTop = margin;
		}

		paint.setTextSize(wm.getFontSize() * fontScale);
		paint.setTextAlign(align);
		paint.setAlpha(wm.getTransparency());
		
		Canvas canvas = new Canvas(portrait);
		String watermark = getWatermarkString(wm.getWatermarkText());
		canvas.drawText(watermark, left, top, paint);
		canvas = new Canvas(landscape);
		canvas.drawText(watermark, destHeight, landscapeTop, paint);
	}
	
	
    /**
     * Filename placeholders are always removed. The user ID becomes anonymous without a token.
     * Name, email and department become unknown when there is no token or the token has no user
     * information.
     */
    private String getWatermarkString(String formatString) {
    	Date today = new Date();
    	// Current time formatted in the device's default locale.
    	String now = today.toLocaleString();
    	String watermark = formatString;
    	
    	String loginId = "anonymous";
    	UserInfo info = null;
    	if(mAuth != null) { 
    		loginId = mAuth.getUserId();
    		info = mAuth.getUserInformation();
    	}
    	
    	// Time and user values are substituted with replace, so '$' and '\' in them are copied
    	// literally.
    	watermark = watermark.replace("#CUR_TIME", now);
    	watermark = watermark.replace("#USER_ID", loginId);
    	// These patterns hold no regex metacharacters, so replaceAll acts like replace here.
    	watermark = watermark.replaceAll("#CUR_FILENAME", "");
    	watermark = watermark.replaceAll("#ORIGIN_FILENAME", "");
    	
    	if(info != null) {
	    	// An empty field leaves its placeholder text in the output instead of substituting it.
	    	if(!info.getUserName().equals("")) 
	    		watermark = watermark.replace("#USER_NAME", info.getUserName());
	    	if(!info.getEmail().equals(""))
	    		watermark = watermark.replace("#USER_EMAIL", info.getEmail());
	    	if(!info.getDeptmentName().equals(""))
	    		watermark = watermark.replace("#DEPT_NAME", info.getDeptmentName());
    	} else {
    		watermark = watermark.replaceAll("#USER_NAME", "unknown");
    		watermark = watermark.replaceAll("#USER_EMAIL", "unknown");
    		watermark = watermark.replaceAll("#DEPT_NAME", "unknown");
    	}
    	
    	return watermark;
    }

}
