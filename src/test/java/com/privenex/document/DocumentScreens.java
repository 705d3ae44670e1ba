package com.privenex.document;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;

import app.document.toolbar.items.ActionBarController;
import app.document.toolbar.items.ActionBarManager;
import app.document.toolbar.items.PenDrawController;
import app.editor.core.DocumentFragmentBase;
import app.editor.headerfooter.BasePageLayoutActivity;

import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.polarisoffice6.common.ChartDataActivity;
import com.privenex.polarisoffice6.OfficeLauncher;
import office.viewer.AppState;
import com.privenex.polarisoffice6.api.OfficeAPI;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Opens a document screen as the protection side does, then plays the host's part: the page surface comes up. */
public class DocumentScreens {
    public static <T extends BasePageLayoutActivity> T open(Class<T> screen, String path) throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the edit panels inflate in an AsyncTask: ready when the looper idles
        // OfficeAPI.b hands the file to OfficeLauncher, which sets up the storage roots and the engine
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OfficeAPI.b(caller, new Intent().putExtra("INTCMD", 0).putExtra("key_filename", path), 7);
        Robolectric.buildActivity(OfficeLauncher.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup();
        ShadowLooper.idleMainLooper();
        // the screen with the Intent the launcher builds for it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("INTCMD", 0)
                .putExtra("key_filename", path).putExtra("key_new_file", (String) null).putExtra("key_auto_save_test", 0);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.getPresenter().documentView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 1, 480, 800);
        }
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Writes the bytes as a document of that name in the folder, then opens it. */
    public static <T extends BasePageLayoutActivity> T open(Class<T> screen, TemporaryFolder folder, String name, byte[] bytes) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), bytes);
        return open(screen, file.getPath());
    }

    /** Switches a document screen to editing as the user does: a horizontal fling on its action bar. */
    /** A drag on the view from one point to another, a tap when they are the same; held still at the end, so no fling. */
    public static void drag(View view, int x0, int y0, int x1, int y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        if (x0 != x1 || y0 != y1) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
            for (int i = 2; i < 6; i++)
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x1, y1, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x1, y1, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    /** A touch event with one pointer for each x, y pair, ids counting from 0. */
    public static MotionEvent touch(long t, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(t, t, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * A finger's tap on the view: a scrolling parent first scrolls it into sight; it must then show, with a width and a
     * height, inside its window and the screen; down and up go to its middle through the window's root, as a finger's do.
     */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect rect = new Rect();
        int[] screen = new int[2];
        view.getLocationOnScreen(screen);
        android.util.DisplayMetrics display = view.getResources().getDisplayMetrics();
        View root = view.getRootView();
        if (root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams && (((android.view.WindowManager.LayoutParams)
                root.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) {
            int[] window = new int[2]; // a device's window manager moves such a window into the screen; Robolectric leaves it
            root.getLocationOnScreen(window);
            screen[0] += intoScreen(window[0], root.getWidth(), display.widthPixels);
            screen[1] += intoScreen(window[1], root.getHeight(), display.heightPixels);
        }
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0 || !view.getGlobalVisibleRect(rect) || rect.isEmpty()
                || screen[0] + view.getWidth() / 2 < 0 || screen[1] + view.getHeight() / 2 < 0
                || screen[0] + view.getWidth() / 2 >= display.widthPixels || screen[1] + view.getHeight() / 2 >= display.heightPixels)
            throw new AssertionError("no finger can reach " + name(view) + ": " + view.getWidth() + " x " + view.getHeight()
                    + " at " + screen[0] + ", " + screen[1] + ", visible " + rect);
        drag(root, rect.centerX(), rect.centerY(), rect.centerX(), rect.centerY());
    }

    /** How far a window at that place and of that size moves to lie inside the screen: to its start when it is larger. */
    static int intoScreen(int at, int size, int screen) {
        return at < 0 || size > screen ? -at : at + size > screen ? screen - size - at : 0;
    }

    static String name(View view) {
        return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
    }

    /** The text view of that id under the root shows, reading the string of that id. */
    public static void reads(View root, int id, int text) {
        android.widget.TextView view = root.findViewById(id);
        org.junit.Assert.assertTrue(name(view) + " does not show", view.isShown());
        org.junit.Assert.assertEquals(name(view), view.getResources().getString(text), view.getText().toString());
    }

    /** Two quick taps at one point of the view, as a finger double-taps. */
    public static void doubleTap(View view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i + 30, MotionEvent.ACTION_UP, x, y, 0));
        }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** The chart data screen that the document screen started, set up: it must be the last screen started. */
    public static ChartDataActivity chartData(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity(); // the latest
        if (intent == null || !ChartDataActivity.class.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("the chart data screen was not started: " + intent);
        return Robolectric.buildActivity(ChartDataActivity.class, intent).setup().get();
    }

    /** In the chart data screen, the cell B2 changed to the value (the edit kept when the next cell is tapped), then done. */
    public static void changeChartValue(ChartDataActivity data, String value) {
        data.findViewById(10202).performClick(); // B2
        data.cellEditor.setText(value);
        data.findViewById(10203).performClick();
        tap(data.findViewById(app.res.IdRes.activie_done_button));
        org.junit.Assert.assertTrue(data.isFinishing());
    }

    public static ActionBarController swipeToEditing(DocumentFragmentBase fragment) {
        ActionBarController bar = bar(fragment);
        long t = SystemClock.uptimeMillis();
        bar.gestureListener.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 10, 0), 2000, 0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return bar;
    }

    /** The buttons a document screen's bar shows, in viewing and in editing. */
    public static ActionBarController bar(DocumentFragmentBase fragment) {
        return ((ActionBarManager) ((PenDrawController) fragment.viewerController).barController).backgroundTask;
    }

    /** Clicks a button of a screen's bar, then the row of that id in the popup it opens; the row must show and be enabled. */
    public static void menuRow(View button, int row) {
        button.performClick();
        ShadowLooper.idleMainLooper();
        View view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row);
        if (view == null || !view.isShown() || !view.isEnabled())
            throw new AssertionError("the menu offers no row " + row);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls the list to the row at that position, then taps it on its part (e.g. its word or its box), as a finger does. */
    public static void tapRow(ListView list, int position, int part) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        View view = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(part);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
        drag(view.getRootView(), x, y, x, y);
    }

    /** Clicks the done button of a sub-screen's bar; it must show and be enabled. */
    public static void done(Activity screen) {
        View button = screen.findViewById(app.res.IdRes.common_actionbar_image_button);
        if (!button.isShown() || !button.isEnabled())
            throw new AssertionError("the bar shows no done button");
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Picks a colour in the colour picker the screen started, as the user does: the picker must show its swatch, hue and
     * main views and its three fields; the red, green and blue are typed, then done, and the result goes back to the screen.
     */
    public static void pickColour(Activity screen, int red, int green, int blue) {
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, pick.intent).setup().get();
        ShadowLooper.idleMainLooper();
        for (View view : new View[] {picker.colorView, picker.hueView, picker.mainView, picker.redInput, picker.greenInput, picker.blueInput})
            if (!view.getGlobalVisibleRect(new Rect()))
                throw new AssertionError("the colour picker does not show " + screen.getResources().getResourceEntryName(view.getId()));
        picker.redInput.setText(String.valueOf(red));
        picker.greenInput.setText(String.valueOf(green));
        picker.blueInput.setText(String.valueOf(blue));
        done(picker);
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The pen options the screen opened: each view of theirs that shows lies wholly on the screen, each control 40 dp or more. */
    public static void penOptionsShow(Activity screen) {
        ShadowLooper.idleMainLooper();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.push(screen.findViewById(app.res.IdRes.freedraw_pendraw_option));
        int finger = Math.round(40 * screen.getResources().getDisplayMetrics().density);
        while (!views.isEmpty()) {
            View view = views.pop();
            for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
                views.push(((android.view.ViewGroup) view).getChildAt(i));
            Rect rect = new Rect();
            if (view.isShown() && view.getId() != View.NO_ID && (!view.getGlobalVisibleRect(rect) || rect.width() != view.getWidth()
                    || rect.height() != view.getHeight() || view.isClickable() && Math.min(rect.width(), rect.height()) < finger))
                throw new AssertionError("the pen options do not show " + screen.getResources().getResourceEntryName(view.getId()) + " whole: " + rect);
        }
    }

    /**
     * The open pen options' "more colours", then ff3456 picked in the picker and a tap at (x, y) beside the options: the
     * options hold the colour and close, and the engine stand-in is set that pen colour.
     */
    public static void pickPenColour(Activity screen, int x, int y) {
        screen.findViewById(app.res.IdRes.pendraw_color12).performClick();
        ShadowLog.clear();
        pickColour(screen, 0xff, 0x34, 0x56);
        com.privenex.common.widget.marker.PenDrawOptionsView options = screen.findViewById(app.res.IdRes.freedraw_pendraw_option);
        org.junit.Assert.assertEquals(0xffff3456, options.getColor());
        drag(screen.getWindow().getDecorView(), x, y, x, y);
        org.junit.Assert.assertEquals(View.GONE, options.getVisibility());
        org.junit.Assert.assertTrue(ShadowLog.getLogsForTag("EvNative").stream().anyMatch(item -> item.msg.equals("pen colour ffff3456")));
    }

    /**
     * The property panel that the bar's button opened, each of its tabs tapped in turn: the panel reaches from under the bars to the
     * screen's foot, each tab at least 40 dp wide and each page shown whole below the tabs, as wide as the panel and 40 dp or more high.
     */
    public static void panelPagesShowWhole(DocumentFragmentBase fragment) {
        app.editor.panel.EditPanelMain panels = ((app.docedit.function.DocEditFunction) fragment.docFunction).mEditPanelManager;
        View window = panels.popupPanel.getContentView().getRootView();
        org.junit.Assert.assertEquals(fragment.getResources().getDisplayMetrics().heightPixels,
                ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).y + window.getHeight());
        int finger = Math.round(40 * fragment.getResources().getDisplayMetrics().density);
        for (View tab : new View[] {panels.tabItem1, panels.tabItem2, panels.tabItem3, panels.tabItem4, panels.tabItem5}) {
            if (tab.getVisibility() != View.VISIBLE)
                continue;
            tab.performClick();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            for (View view : new View[] {tab, panels.currentPanelView}) {
                Rect rect = new Rect();
                if (!view.getGlobalVisibleRect(rect) || rect.width() != view.getWidth() || rect.height() != view.getHeight()
                        || Math.min(rect.width(), rect.height()) < finger)
                    throw new AssertionError("the panel does not show " + view + " whole: " + rect);
            }
            org.junit.Assert.assertEquals(window.getWidth(), panels.currentPanelView.getWidth()); // the page fills the panel
        }
    }

    /** Typed into the field a key at a time. */
    public static void type(android.widget.EditText field, String text) {
        for (char c : text.toCharArray())
            field.append(String.valueOf(c));
        ShadowLooper.idleMainLooper();
    }

    /** A tap on the find bar's next button; the screen searches half a second later. */
    public static void findNext(Activity screen) {
        tap(screen.findViewById(app.res.IdRes.find_next_button));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** The engine wrapper's log of its calls from here on. */
    public static void logEngineCalls() {
        AppState.getInstance().registry.config.persistent = true;
        ShadowLog.clear();
    }

    /** An app of another package, for the package manager to resolve an Intent to. */
    public static ResolveInfo otherApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "Other";
        return info;
    }

    /** Opens the screen's file menu with its bar's file button and clicks the row of that title. */
    public static void fileMenu(DocumentFragmentBase fragment, int title) {
        int i = fileMenuRows(fragment).indexOf(fragment.getString(title));
        if (i < 0)
            throw new AssertionError("the file menu has no " + fragment.getString(title));
        fileMenuList(fragment).performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the bar's file menu and gives the titles of its rows. */
    public static java.util.List<String> fileMenuRows(DocumentFragmentBase fragment) {
        fragment.getActivity().findViewById(app.res.IdRes.actionbar_save).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ListView menu = fileMenuList(fragment);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++)
            rows.add(menu.getItemAtPosition(i).toString());
        return rows;
    }

    static ListView fileMenuList(DocumentFragmentBase fragment) {
        return ((ActionBarManager) ((PenDrawController) fragment.viewerController).barController).fileMenuListView;
    }

    public static boolean engineCalled(String call) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.contains("[[Engine]][In]" + call))
                return true;
        return false;
    }
}
