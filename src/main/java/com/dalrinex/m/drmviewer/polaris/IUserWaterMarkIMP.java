/*
 * Supplies the viewer's watermark from the image file set by setWatermarkFile. It picks a
 * landscape variant when the default display is wider than tall, then sets alpha to 100 of 255 and
 * stretches the image to the requested size.
 */
package com.dalrinex.m.drmviewer.polaris;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.WindowManager;

import office.viewer.WatermarkProvider;

public class IUserWaterMarkIMP implements WatermarkProvider {

	public Context mContext;
	public String mWatermarkFileName;
	
	
	public IUserWaterMarkIMP(Context ctx){
		mContext = ctx;
	}
	
	public void setWatermarkFile(String fileName){
		mWatermarkFileName = fileName;
	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	public Drawable getWaterMarkDrawable(int width, int height) {
		Drawable drawable = null;
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// landscape uses a separate "...Land.png" image
		if(display.getHeight() < display.getWidth())
			drawable =Drawable.createFromPath(mWatermarkFileName.replace(".png", "Land.png"));
		else
			drawable =Drawable.createFromPath(mWatermarkFileName);
		// Null when the image file cannot be loaded.
		if(drawable==null)
			return null;
		drawable.setAlpha(100);
		drawable.setBounds(0, 0, width, height);
		return drawable;
	}

}
