/*
 * Holds the Activity passed to the constructor for subclasses to use.
 */
package app.core.controller;

import android.app.Activity;

public class ActivityHolder {
    public Activity activity;

    public ActivityHolder(Activity activity)
    {
        this.activity = activity;
    }
}
