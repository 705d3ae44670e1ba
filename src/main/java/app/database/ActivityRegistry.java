package app.database;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Process-wide lists of tracked screens. TrackedActivity and TrackedFragment add and remove
 * themselves from these lists.
 */
public class ActivityRegistry {
    public static ArrayList<Activity> activities = new ArrayList<Activity>();
    public static ArrayList<TrackedFragment> fragments = new ArrayList<TrackedFragment>();
    public static ArrayList<Activity> resumedActivities = new ArrayList<Activity>();
    public static ArrayList<FragmentActivity> fragmentActivities = new ArrayList<FragmentActivity>();
    public static ActivityRegistry instance;
    /** The open document fragment, the open text editor, the home screen and the running slide show. */
    public Object currentViewer;
    public Object currentEditor = null;
    public Object currentActivity = null;
    public Object activeSlideShow = null;
    /**
     * Constructing a new registry replaces the shared instance and empties the activity and
     * fragment lists. It leaves resumedActivities and fragmentActivities untouched.
     */
    public ActivityRegistry() {
        instance = this;
        activities = new ArrayList<Activity>();
        fragments = new ArrayList<TrackedFragment>();
    }

    public static ActivityRegistry getInstance() {
        if (instance == null)
            instance = new ActivityRegistry();
        return instance;
    }

    
    public void finishAll() {
        for (final Activity activity : activities)
            activity.finish();
        for (final TrackedFragment fragment : fragments)
            fragment.closeFragment();
        // The lists are cleared only after both loops, because removing entries inside a for-each
        // would throw ConcurrentModificationException.
        activities.clear();
        fragments.clear();
    }

    /**
     * Counts resumed activities plus fragment activities. The activities list is not part of the
     * count.
     */
    public int getActivityCount() {
        return resumedActivities.size() + fragmentActivities.size();
    }
}
