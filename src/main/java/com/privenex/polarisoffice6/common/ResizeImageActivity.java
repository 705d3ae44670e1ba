/*
 * Hosts the image-resize fragment declared in the resize_image layout and refreshes its
 * locale-dependent labels when the locale changes.
 */
package com.privenex.polarisoffice6.common;

import android.os.Bundle;
import android.widget.TextView;

import app.core.ui.ColorBitmapActivity;
import base.app.main.IdRes;
import base.app.main.LayoutIds;
import base.app.main.StringRes;

public class ResizeImageActivity extends ColorBitmapActivity
{
    public ResizeImageFragment fragment;
    
    /**
     * Forwards the orientation to the menu controller if one exists and finds the fragment lazily
     * on the first call. It then reloads the unit labels and the keep-ratio text, so the fragment
     * and its view must exist by then.
     */
    @Override
    public void onLocaleChanged(int orientation) 
    {
        if( menuController != null ) {
            menuController.onOrientationChanged(orientation);
        }
        
        if( fragment == null ) {
            fragment = (ResizeImageFragment)getFragmentManager().findFragmentById( IdRes.resize_image_fragment);
        }
        fragment.updateUnitLabels();
        
        TextView keepRatioText = (TextView)fragment.getView().findViewById( IdRes.keep_ratio_text);
        keepRatioText.setText( StringRes.dm_keep_ratio);
    }
    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState);
        setContentView( LayoutIds.resize_image);
    }
}
