/*
 * Gives a LinearLayout a watermark background sized to the view. On each change to a positive size
 * it asks the registered watermarkProvider for a drawable of exactly that size; with no provider
 * or a null drawable, the old background stays.
 */
package com.privenex.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import office.viewer.AppState;

public class UserWaterMarkImageView extends LinearLayout
{
	public UserWaterMarkImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if(w > 0 && h > 0){
			if(AppState.getInstance().registry.watermarkProvider != null){
				Drawable waterMarkDrawable = AppState.getInstance().registry.watermarkProvider.getWaterMarkDrawable(w, h);
				if(waterMarkDrawable != null){
					setBackground(waterMarkDrawable);
				}
			}
		}
	}
}
