/*
 * Builds the sheet tab strip from the document's sheet names. rebuildTabs, posted to the surface
 * view, clears the strip, asks the engine for each sheet's protection to decide on lock icons,
 * inflates one overlapping tab view per sheet and records it as a SheetTab in tabs. selectTab then
 * marks the current page's tab. Subclasses decide read-only and preview state, what a tab click
 * does and how the scroll reacts, while mode decides which tab is hidden during insert and
 * duplicate actions.
 */
package app.office.sheettab;

import android.app.Activity;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sheet.model.SheetController;
import app.sheet.model.SheetControllerImpl;
import app.office.res.DrawableIds;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

/**
 * Sheet tab strip that builds one tab button per sheet of the current document.
 */
public abstract class SheetTabBar {

    /**
     * Each action has a TOUCH and a NOTIFY form; rebuildTabs checks both forms of insert and
     * duplicate to hide the selected tab.
     */
    public static enum SheetTabAction {
        NONE,
        TOUCH_ADD_BUTTON,
        TOUCH_DELETE_BUTTON,
        TOUCH_INSERT_BUTTON,
        TOUCH_DUPLICATE_BUTTON,
        NOTIFY_ADD_BUTTON,
        NOTIFY_DELETE_BUTTON,
        NOTIFY_INSERT_BUTTON,
        NOTIFY_DUPLICATE_BUTTON
    }

    public Activity activity;
    public SurfaceView surfaceView;
    public LinearLayout tabLayout;
    public LinearLayout sheetTabLayout;
    public HorizontalScrollView tabScroll;
    public ArrayList<SheetTab> tabs;
    public int selectedIndex;
    /**
     * Set to NONE in the constructor and read on every rebuild.
     */
    public SheetTabAction mode;

    public SheetTabBar(Activity op, SurfaceView sv) {
        this.mode = SheetTabAction.NONE;

        this.activity = op;
        this.surfaceView = sv;
        this.tabs = new ArrayList<>();
        this.tabLayout = (LinearLayout)this.activity.findViewById(IdRes.tabLayout);
        this.sheetTabLayout = (LinearLayout)this.activity.findViewById(IdRes.sheet_tab);
        this.tabScroll = (HorizontalScrollView)this.activity.findViewById(IdRes.sheet_tab_scroll);
    }

    public abstract boolean isReadOnly();

    public abstract boolean isPreviewMode();

    public abstract void bindTabClick(LinearLayout tab);

    public abstract void updateTabScroll(boolean scroll, int tabWidth);

    /**
     * Visibility is only changed when it differs; GONE also frees the strip's space in the layout.
     */
    public void setTabsVisible(boolean show) {
        if(show) {
            if(this.tabLayout.getVisibility() != View.VISIBLE) {
                this.tabLayout.setVisibility(View.VISIBLE);
            }
        } else if(this.tabLayout.getVisibility() != View.GONE) {
            this.tabLayout.setVisibility(View.GONE);
        }

    }

    public void rebuildTabs() {
        // Posting runs the rebuild on the UI thread, after work already queued on the surface
        // view, which the view changes below require.
        this.surfaceView.post(new Runnable() {
            @Override
            public void run() {
                if(SheetTabBar.this.tabs != null) {
                    SheetTabBar.this.tabs.clear();
                }

                if(SheetTabBar.this.sheetTabLayout != null) {
                    SheetTabBar.this.sheetTabLayout.removeAllViews();
                }

                int lastTabWidth = 0;
                SheetController sheetController = SheetController.getInstance();
                String[] tabTexts = sheetController.getSheetNames();

                try {
                    // Returns with the strip already emptied when there are no names; an empty
                    // array fails on index 0 and is caught below.
                    if(tabTexts == null || tabTexts[0] == null) {
                        return;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                    return;
                }

                // The engine's current page is 1-based and tab indexes are 0-based, so page 3
                // selects tab 2; page 0 gives -1 and stops the rebuild before any tab is added.
                SheetTabBar.this.selectedIndex = EvInterface.getInterface().IGetConfig().nCurPage - 1;
                if(SheetTabBar.this.selectedIndex == -1) {
                    return;
                }

                SheetController.SheetProperties prop = sheetController.getSheetProperties();

                for(int i = 0; i < tabTexts.length; ++i) {
                    // Ask the engine for this sheet's info, round-tripping through the shared properties object
                    SheetControllerImpl controller = (SheetControllerImpl) SheetController.getInstance();
                    EV.SHEET_INFO sheetInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetInfo();
                    sheetInfo.szSheetName = prop.sheetName;
                    sheetInfo.bProtectSheet = prop.protectSheet;
                    sheetInfo.bFreeze = prop.freeze;
                    sheetInfo.bPageBreak = prop.pageBreak;
                    sheetInfo.bArabic = prop.arabic;
                    controller.evInterface.IGetSheetInfo(sheetInfo, i);
                    // Copying back leaves prop holding sheet i's values, so after the loop it
                    // describes the last sheet read.
                    prop.sheetName = sheetInfo.szSheetName;
                    int protectLevel = prop.protectSheet = sheetInfo.bProtectSheet;
                    prop.freeze = sheetInfo.bFreeze;
                    prop.pageBreak = sheetInfo.bPageBreak;
                    prop.arabic = sheetInfo.bArabic;
                    // Any protection level above 0 locks the tab, and a read-only bar locks every
                    // tab regardless.
                    boolean isLock = protectLevel > 0;
                    if(SheetTabBar.this.isReadOnly()) {
                        isLock = true;
                    }

                    LinearLayout tab = (LinearLayout)View.inflate(SheetTabBar.this.activity, LayoutIds.sheet_tab_button, null);
                    // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
                    LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(-2, -1);
                    // Every tab after the first gets a -8 dp left margin so it overlaps the one
                    // before; only the first, with nothing beneath it, gets the behind background.
                    ly.setMargins(i == 0?0:(int)DisplayUtil.dpToPx(SheetTabBar.this.activity, (float)-8), 0, 0, 0);
                    if(i == 0) {
                        tab.setBackgroundResource(DrawableIds.sheet_tab_btn_background_behind);
                    }

                    // The tag is the 0-based sheet index that click handlers read back.
                    tab.setTag(Integer.valueOf(i));
                    SheetTabBar.this.bindTabClick(tab);
                    TextView tab_name = (TextView)tab.findViewById(IdRes.text_sheet_name);
                    tab_name.setText(tabTexts[i]);
                    if(isLock) {
                        tab_name.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.sheet_lock_img_selector, 0, 0, 0);
                        tab_name.setCompoundDrawablePadding(DisplayUtil.toPixels(SheetTabBar.this.activity, 3.0F));
                        // Gravity.START keeps the lock icon and name at the leading edge.
                        tab_name.setGravity(Gravity.START);
                    } else {
                        tab_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tab_name.setCompoundDrawablePadding(0);
                        tab_name.setGravity(Gravity.CENTER);
                    }

                    // Adding at position i keeps view order equal to sheet order, and measure(0,
                    // 0) then gives the tab's natural width for lastTabWidth.
                    SheetTabBar.this.sheetTabLayout.addView(tab, i, ly);
                    tab.measure(0, 0);
                    LinearLayout front_indicator = (LinearLayout)tab.findViewById(IdRes.sheet_tab_indicator_front);
                    LinearLayout back_indicator = (LinearLayout)tab.findViewById(IdRes.sheet_tab_indicator_back);
                    SheetTab sheetTab = SheetTabBar.this.new SheetTab(tabTexts[i], tab, tab_name, i, isLock, front_indicator, back_indicator);
                    SheetTabBar.this.tabs.add(sheetTab);
                    // During an insert or duplicate action the selected tab is INVISIBLE, so it
                    // keeps its space in the strip but is not drawn.
                    if((SheetTabBar.this.mode == SheetTabAction.TOUCH_INSERT_BUTTON || SheetTabBar.this.mode == SheetTabAction.TOUCH_DUPLICATE_BUTTON || SheetTabBar.this.mode == SheetTabAction.NOTIFY_INSERT_BUTTON || SheetTabBar.this.mode == SheetTabAction.NOTIFY_DUPLICATE_BUTTON) && SheetTabBar.this.selectedIndex == i) {
                        SheetTabBar.this.tabs.get(i).container.setVisibility(View.INVISIBLE);
                    } else {
                        SheetTabBar.this.tabs.get(i).container.setVisibility(View.VISIBLE);
                    }

                    tab.clearAnimation();
                    switch(SheetTabBar.this.mode) {
                        case TOUCH_ADD_BUTTON:
                            SheetController.getInstance().getSheetCount();
                    }

                    // This is overwritten on each pass, so only the last tab's width reaches
                    // updateTabScroll.
                    lastTabWidth = tab.getMeasuredWidth();
                }

                // The scroll update is skipped for preview and read-only bars.
                if(!SheetTabBar.this.isPreviewMode() && !SheetTabBar.this.isReadOnly()) {
                    SheetTabBar.this.updateTabScroll(false, lastTabWidth);
                }

                // selectTab needs selectedIndex to fall within tabs.
                SheetTabBar.this.selectTab(SheetTabBar.this.selectedIndex);
            }
        });
    }

    /**
     * Clears selection on every tab and then sets it on index; a null or empty list does nothing,
     * and an index outside the list makes get throw IndexOutOfBoundsException.
     */
    public void selectTab(int index) {
        if(this.tabs != null && !this.tabs.isEmpty()) {
            for(int i = 0; i < this.tabs.size(); ++i) {
                this.tabs.get(i).container.setSelected(false);
                this.tabs.get(i).selected = false;
                // A locked label carries the opposite selected state to its container: with tabs 0
                // to 2 and tab 1 locked, selectTab(1) leaves container 1 selected and label 1
                // unselected, while unlocked labels are never touched.
                if(this.tabs.get(i).locked) {
                    this.tabs.get(i).label.setSelected(true);
                }
            }

            this.tabs.get(index).container.setSelected(true);
            this.tabs.get(index).selected = true;
            if(this.tabs.get(index).locked) {
                this.tabs.get(index).label.setSelected(false);
            }

        }
    }

    /**
     * Per-sheet record that ties a sheet name and index to its inflated tab view, label, lock
     * state and two indicator layouts; as an inner class, each record belongs to its bar.
     */
    public class SheetTab {
        public String title;
        public LinearLayout container;
        public TextView label;
        public boolean selected;
        public int index;
        public boolean locked;
        public LinearLayout frontIndicator;
        public LinearLayout backIndicator;

        public SheetTab(String text, LinearLayout con, TextView tv, int index, boolean locked, LinearLayout front_indicator, LinearLayout back_indicator) {
            this.title = text;
            this.container = con;
            this.label = tv;
            this.selected = false;
            this.index = index;
            this.locked = locked;
            this.frontIndicator = front_indicator;
            this.backIndicator = back_indicator;
        }
    }
}
