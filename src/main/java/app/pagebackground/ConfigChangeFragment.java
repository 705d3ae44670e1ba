package app.pagebackground;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import app.database.TrackedFragment;
import app.review.actions.TextUpdater;
import ui.keyboard.DisplayUtil;

/**
 * Base of the page-background tabs: keeps their label views for locale refresh and reports
 * orientation and locale changes the way BaseActivity does for activities.
 */
public class ConfigChangeFragment extends TrackedFragment {
    public int orientation;
    public int locale;
    public TextUpdater itemManager = new TextUpdater();

    /**
     * Registers root's views viewIds[i] with the string textIds[i] for locale refresh.
     */
    public void registerViews(View root, int[] viewIds, int[] textIds) {
        for (int i = 0; i < viewIds.length; i++) {
            itemManager.items.add(new TextUpdater.TextUpdateItem(1, root.findViewById(viewIds[i]), textIds[i]));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration config = getResources().getConfiguration();
        orientation = config.orientation;
        locale = DisplayUtil.getLocaleType(config.locale);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            onOrientationChanged(orientation);
        }
        int newLocale = DisplayUtil.getLocaleType(newConfig.locale);
        if (locale != newLocale) {
            locale = newLocale;
            onLocaleChanged(locale);
        }
        super.onConfigurationChanged(newConfig);
    }

    public void onLocaleChanged(int locale) {
        itemManager.applyToViews();
    }

    public void onOrientationChanged(int orientation) {
    }
}
