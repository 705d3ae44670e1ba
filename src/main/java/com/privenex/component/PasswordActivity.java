/*
 * Shows the password layout; pressing back returns RESULT_OK with key_open_password set to exit to
 * the starting activity.
 */
package com.privenex.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.ui.ColorBitmapActivity;
import app.core.res.LayoutIds;

public class PasswordActivity extends ColorBitmapActivity
{
    @Override
    public void onBackPressed()
    {
        Intent intent	= new Intent();
        intent.putExtra("key_open_password", "exit");
        // The result must be set before finish for the caller to receive it.
        setResult(Activity.RESULT_OK, intent);

        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        this.setContentView( LayoutIds.password );
    }
}
