/*
 * Popup menu that builds its rows from the key-code arrays it inherits from PopoverMenu and places
 * itself below an anchor view. getItemTitle turns each key code into a localized string, and for a
 * few keys the string depends on live sheet, filter or viewer state. createItemView and
 * createSettingItem wrap that title into PopoverItemView rows, and addItemView picks between them
 * by menu type. show() clears and refills the container, measures it, clamps the width and height
 * to the screen, and then displays the window as a drop-down or at an absolute position.
 */
package app.document.toolbar.items;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import app.core.ui.ColorBitmapFragment;
import app.database.AppFeatures;
import app.docview.ui.ViewerFragment;
import app.sheet.cf.SheetFragment;
import app.sheet.model.SheetController;
import office.viewer.AppState;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.StringRes;
import ui.keyboard.DisplayUtil;

public class PopoverMenu2 extends PopoverMenu {

    public PopoverMenu2(Activity activity, View anchorView, View.OnClickListener itemClickListener) {
        super(activity, anchorView, itemClickListener);
    }

    public PopoverMenu2(ColorBitmapFragment fragment, View anchorView, View.OnClickListener openListener) {
        super(fragment, anchorView, openListener);
    }

    @Override
    public int getBackgroundRes(MenuType type) {
        if (type.ordinal() != 6) {
            return DrawableIds.popover_bg;
        }
        return DrawableIds.popover_bg_02;
    }

    @Override
    public PopoverItemView createItemView(int resid) {
        PopoverItemView item = new PopoverItemView(mActivity,
                mKeyCode[resid],
                mMetaState[resid],
                getItemTitle(mKeyCode[resid]),
                mKeyDown[resid],
                mKeyLong[resid],
                getThemeType(),
                mKeyRepeatCount[resid]);
        return item;
    }

    @Override
    public String getItemTitle(int key) {
        int resid = 0;
        String title = null;
        switch (key) {
            case 1:
                resid = StringRes.dm_save;
                break;
            case 2:
                resid = StringRes.dm_actionbar_export;
                break;
            case 3:
                resid = StringRes.dm_save_as;
                break;
            case 4:
                resid = StringRes.cm_action_bar_find_replace;
                break;
            case 6:
                resid = StringRes.dm_full_width_view;
                break;
            case 7:
                resid = StringRes.te_tts_title_whole;
                break;
            case 8:
                resid = StringRes.dm_memo_on;
                break;
            case 9:
                resid = StringRes.dm_page_layout;
                break;
            case 16:
                resid = StringRes.dm_hyperlink;
                break;
            case 17:
                resid = StringRes.dm_shape;
                break;
            case 18:
            case 114:
                resid = StringRes.dm_table;
                break;
            case 19:
                resid = StringRes.dm_chart;
                break;
            case 20:
                resid = StringRes.dm_insert_col;
                break;
            case 21:
                resid = StringRes.dm_insert_row;
                break;
            case 22:
                resid = StringRes.dm_cell;
                break;
            case 23:
                resid = StringRes.dm_insert_gallery;
                break;
            case 24:
                resid = StringRes.dm_camera;
                break;
            case 25:
                resid = StringRes.dm_insert_textbox;
                break;
            case 33:
                resid = StringRes.dm_manage_sheet;
                break;
            case 34:
                // Casts the host, so key 34 may only appear when mHost is a SheetFragment; any
                // other host throws ClassCastException. The title flips between protect and
                // unprotect to match the sheet's current state.
                if (((SheetFragment) mHost).isSheetProtected()) {
                    resid = StringRes.dm_unprotect_sheet;
                } else {
                    resid = StringRes.dm_protect_sheet;
                }
                break;
            case 36:
                resid = StringRes.dm_recalculate;
                break;
            case 37:
                resid = StringRes.dm_sort;
                break;
            case 38:
                // While a filter is running, key 38 shows the same erase-filter title as key 39.
                if (SheetController.getInstance().isFilterRunning()) {
                    resid = StringRes.dm_erase_filter;
                } else {
                    resid = StringRes.dm_filter;
                }
                break;
            case 39:
                resid = StringRes.dm_erase_filter;
                break;
            case 40:
                resid = StringRes.dm_slide_show;
                break;
            case 41:
                resid = StringRes.dm_manage_slide;
                break;
            case 48:
                resid = StringRes.dm_single_slide_view_on;
                break;
            case 49:
                resid = StringRes.dm_view_slide_note;
                break;
            case 50:
                resid = StringRes.cm_action_bar_freedraw_annot;
                break;
            case 53:
                resid = StringRes.dm_bookmark;
                break;
            case 54:
                resid = StringRes.dm_annotation_on;
                break;
            case 57:
                resid = StringRes.dm_reflow_text;
                break;
            case 73:
                resid = StringRes.dm_shape;
                break;
            case 81:
                resid = StringRes.dm_print;
                break;
            case 87:
                resid = StringRes.cm_information;
                break;
            case 96:
                resid = StringRes.dm_symbol;
                break;
            case 97:
                resid = StringRes.dm_footnote;
                break;
            case 98:
                resid = StringRes.dm_ruler_on;
                break;
            case 100:
                resid = StringRes.dm_bookmark;
                break;
            case 112:
                resid = StringRes.dm_PDFAnnotList_title;
                break;
            case 115:
                resid = StringRes.cm_btn_cancel;
                break;
            case 116:
                resid = StringRes.cm_action_bar_table_delete;
                break;
            case 117:
                resid = StringRes.slide_show_transition_layout;
                break;
            case 118:
                resid = StringRes.dm_recording_video;
                break;
            case 119:
                resid = StringRes.dm_insert_textbox_hori;
                break;
            case 120:
                resid = StringRes.dm_insert_textbox_verti;
                break;
            case 121:
                resid = StringRes.dm_view_setting;
                break;
            case 129:
                resid = StringRes.cm_action_bar_pendraw_lasso;
                break;
            case 130:
                resid = StringRes.bc_title_broadcast;
                break;
            case 131:
                resid = StringRes.dm_PDFDoublePageLayout;
                break;
            case 133:
                resid = StringRes.dm_etc;
                break;
            case 134:
                resid = StringRes.dm_PDFHighlight;
                break;
            case 135:
                resid = StringRes.dm_font_underline;
                break;
            case 136:
                resid = StringRes.dm_PDFStrikeOut;
                break;
            case 137:
                resid = StringRes.dm_shape_rectangle;
                break;
            case 144:
                resid = StringRes.dm_PDFOval;
                break;
            case 145:
                resid = StringRes.dm_arrow;
                break;
            case 146:
                resid = StringRes.dm_line;
                break;
            case 152:
                resid = StringRes.dm_PDFSinglePageLayout;
                break;
            case 153:
                resid = StringRes.dm_PDFContinuousPageLayout;
                break;
            case 259:
            // Like key 34, this cast requires mHost to be a ViewerFragment.
            case 281:
                if (((ViewerFragment) mHost).isDocFunctionReady()) { // true while viewing
                    resid = StringRes.dm_edit_mode;
                } else {
                    resid = StringRes.dm_view_mode;
                }
                break;
            case 288:
                resid = StringRes.dm_headerfooter_diff_first_page;
                break;
            case 289:
                resid = StringRes.dm_headerfooter_diff_odd__even_page;
                break;
            case 290:
                resid = StringRes.dm_link_to_pre_header;
                break;
            case 291:
                resid = StringRes.dm_headerfooter_link_to_prev_footer;
                break;
            case 293:
                resid = StringRes.sheet_move_to_cell;
                break;
            case 294:
                resid = StringRes.dm_column_default_width;
                break;
            case 295:
                resid = StringRes.dm_onlinevideo;
                break;
            case 320:
                resid = StringRes.dm_word_trace_start;
                break;
            case 321:
                resid = StringRes.dm_word_trace_end;
                break;
            case 322:
                resid = StringRes.dm_word_trace_settings;
                break;
            case 323:
                resid = StringRes.dm_insert_textbox;
                break;
            case 324:
                resid = StringRes.dm_view_slide_move;
                break;
            case 326:
                resid = StringRes.cm_btn_send;
                break;
            case 329:
                resid = StringRes.dm_word_page_background;
                break;
            case 336:
                resid = StringRes.dm_word_page_background_user_watermark;
                break;
            case 337:
                resid = StringRes.ink_display;
                break;
            case 338:
                resid = StringRes.dm_slide_master;
                break;
            case 339:
                resid = StringRes.dm_slide_show_start_first_page;
                break;
            case 340:
                resid = StringRes.pdf_presentation_current_page;
                break;
            case 341:
                resid = StringRes.dm_print_custom_range;
                break;
            case 344:
                resid = StringRes.dm_slide_show_start_current_page;
                break;
            case 352:
                resid = StringRes.dm_word_pagelayout_page_dividing;
                break;
            case 512:
                resid = StringRes.dm_manage_thumbnail;
                break;
            case 8228:
                resid = StringRes.dm_insert_object;
                break;
            default:
                title = super.getItemTitle(key);
                resid = 0;
                break;
        }
        // Only a case in the switch sets a positive resid. For a default key, the superclass title
        // is kept.
        if (resid > 0) {
            title = mActivity.getResources().getString(resid);
        }

        AppFeatures.isHidden();
        // keys 1280..1296 take their titles from the custom menu list
        if (AppFeatures.hasSecondaryHandler() && key >= 1280 && key <= 1296) {
            return AppState.getInstance().registry.menuProvider.getMenuList().get(key - 1280).title;
        }
        return title;
    }

    @Override
    public void addItemView(int resid, int bg) {
        if (mMenuType == MenuType.SETTING_HEADERFOOTER) {
            PopoverItemView pov = createSettingItem(resid);
            pov.setBackgroundResource(bg);
            pov.setId(mKeyCode[resid]);
            pov.setOnClickListener(mClickListener);
            mMenuContainerLayout.addView(pov);
        } else
            super.addItemView(resid, bg);
    }

    @Override
    public void show() {
        // An empty menu is never shown.
        if (mItemCount == 0) {
            return;
        }
        // If the menu is already open, the anchor is deselected and the window dismissed first, so
        // a second call rebuilds and reopens it.
        if (this.isShowing()) {
            this.mAnchorView.setSelected(false);
            this.dismiss();
        }

        // Pixels per dp, used to scale the fixed sizes below.
        float density = DisplayUtil.dpToPx(mActivity, 1.0f);

        // Clearing the container first keeps rows from piling up when show() runs more than once.
        mMenuContainerLayout.removeAllViews();
        int themeType = getThemeType();
        int bgres = 0, bgResFst = 0, bgResLst = 0;
        // Theme type 2 picks the sheet selector, 3 the slide selector, 5 the PDF selector, and any
        // other value the common one. The first, last and middle rows all start with this same
        // background.
        switch (themeType) {
            case 2:
                bgres = DrawableIds.popover_bg_selector_sheet;
                break;
            case 3:
                bgres = DrawableIds.popover_bg_selector_slide;
                break;
            case 5:
                bgres = DrawableIds.popover_bg_selector_pdf;
                break;
            default:
                bgres = DrawableIds.popover_bg_selector_common;
                break;
        }
        bgResFst = bgResLst = bgres;
        if (mItemCount == 1) {//只有一项
            // 设置背景
            switch (themeType) {
                case 2:
                    bgResFst = bgResLst = DrawableIds.popover_bg_selector_sheet;
                    break;
                case 3:
                    bgResFst = bgResLst = DrawableIds.popover_bg_selector_slide;
                    break;
                case 5:
                    bgResFst = bgResLst = DrawableIds.popover_bg_selector_pdf;
                    break;
                default:
                    bgResFst = bgResLst = DrawableIds.popover_bg_selector_common;
                    break;
            }
        }


        new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (density * 0.67));
        // Index 0 takes the first-row background and index mItemCount - 1 the last-row one. With a
        // single item, only the first branch runs.
        for (int i = 0; i < mItemCount; ++i) {
            if (i == 0) {
                addItemView(i, bgResFst);
            } else if (i == mItemCount - 1) {
                addItemView(i, bgResLst);
            } else {
                addItemView(i, bgres);
            }
        }

        // A minimum width of 141.33 dp, rounded to the nearest pixel: at density 2.0 that is
        // 282.66 + 0.5, cast down to 283 px.
        mMenuContainerLayout.setMinimumWidth((int) ((141.33f) * density + 0.5));
        // Passing 0 for both measure specs means UNSPECIFIED with size 0, so the container
        // measures at its natural size and the measured values below are usable.
        mMenuContainerLayout.measure(0, 0);

        int popupWidth = 0;
        // If either view is null, the width stays 0 before clamping.
        if (mMenuContainerLayout != null && mScrollView != null) {
            popupWidth = mMenuContainerLayout.getMeasuredWidth() // 子View的宽度
                    + mScrollView.getPaddingLeft() // ScrollView的左内边距
                    + mScrollView.getPaddingRight(); // ScrollView的右内边距
        }
        int maxWidth = DisplayUtil.getScreenWidth(mActivity);
        // The popup keeps its measured width while it fits the screen. For example, 400 px on a
        // 1080 px screen stays 400. A popup at least as wide as the screen is set to the screen
        // width minus 10 px.
        if (maxWidth > popupWidth) {
            this.setWidth(popupWidth);
        } else {
            this.setWidth(maxWidth - 10);
        }

        int popupHeight = 0;
        if (mMenuContainerLayout != null && mScrollView != null) {
            popupHeight = mMenuContainerLayout.getMeasuredHeight() // 子View的高度
                    + mScrollView.getPaddingTop() // ScrollView的上内边距
                    + mScrollView.getPaddingBottom(); // ScrollView的下内边距
        }
        // ancY is the anchor's bottom edge in global coordinates, and it becomes the popup's top.
        Rect vis = new Rect();
        mAnchorView.getGlobalVisibleRect(vis);
        int ancY = vis.bottom;

        // This exit comes after the rows are added, so the container is filled but no window
        // opens.
        if (mActivity == null || mActivity.getWindow() == null
                || mActivity.getWindow().getDecorView() == null) {
            return;
        }
        final View contentView = mActivity.getWindow().getDecorView();

        // getWidth() returns the width just set above, so this offset lines the popup's right edge
        // up with the decor view's right edge. RTL locales move it to the left edge instead.
        int xoff = contentView.getRight() - getWidth();
        // 是否为RTL语言设置
        if (DisplayUtil.isRtlLocale(mActivity.getResources().getConfiguration().locale)) {
            xoff = 0;
        }

        // The height is first limited to the decor view's space below the anchor.
        int maxHeight = contentView.getBottom() - ancY;
        if (popupHeight >= maxHeight) {
            popupHeight = maxHeight;//超出最小高度情况处理
        }

        // The height is then checked against the configured screen height in pixels minus ancY.
        // For example, at 640 dp and density 3 that is 1920 - 200 = 1720 when ancY is 200. A 1800
        // px popup then gets 1719 px, while anything up to 1720 px keeps its own height.
        int screenSpace = DisplayUtil.dpToPx(mActivity, mActivity.getResources().getConfiguration().screenHeightDp) - ancY;
        setHeight(popupHeight > screenSpace ? screenSpace - 1 : popupHeight);
        // The free-draw text and shape anchors open the menu directly under the anchor view. Every
        // other anchor uses the absolute position (xoff, ancY), measured from the top-left.
        if (mAnchorView.getId() == IdRes.toolbar_freedraw_Text || mAnchorView.getId() == IdRes.toolbar_freedraw_Shape) {
            showAsDropDown(mAnchorView);
        } else {
            showAtLocation(mAnchorView, Gravity.TOP | Gravity.LEFT, xoff, ancY);
        }
    }

    /**
     * Builds a header/footer setting row from the key code at index pos. It uses the five-argument
     * constructor, which takes no meta state, theme type or repeat count.
     */
    public PopoverItemView createSettingItem(int pos) {
        return new PopoverItemView(mActivity, mKeyCode[pos],
                getItemTitle(mKeyCode[pos]), mKeyDown[pos],
                mKeyLong[pos]);
    }
}
