/*
 * Builds the action bar state object for each editor dialog mode and defines those states as inner
 * classes. The presenter passes a DialogType to createBarState, which maps its ordinal to a state
 * or falls back to the superclass. Each state sets its default title, description or icon resource
 * ids in its constructor. updateTitle then applies them to the inherited title view, image buttons
 * and text button. Some states also take onAction messages or handle clicks. Being inner classes,
 * the states read the enclosing presenter's activity, editor, listener and barType, so their
 * clicks and titles depend on how this presenter was constructed.
 */
package app.document.toolbar.items;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import app.database.AppFeatures;
import app.docformat.OfficeFormat;
import app.editor.core.DocumentFragmentBase;
import app.resource.DrawableIds;
import app.resource.StringRes;
import app.sheet.cf.SheetFragment;

import com.privenex.document.sheet.activities.SheetCFActivity;
import com.privenex.document.sheet.activities.SheetCFRuleManageActivity;
import com.privenex.document.word.PageLayoutActivity;

public class DocumentItemFactory extends ActionBarPresenter {

    /**
     * With this constructor the editor field is not assigned here. States whose click handler
     * casts editor to SheetFragment (ChartRangeItem, ResizeTableItem) therefore need the
     * editor-taking constructor to work.
     */
    public DocumentItemFactory(Activity activity, DialogType barType) {
        super(activity, barType);
    }


    public DocumentItemFactory(Activity activity, DialogType barType, OfficeFormat officeFormat) {
        super(activity, barType, officeFormat);
    }

    /**
     * The activity comes from editor.getActivity(), so the fragment must already be attached when
     * this runs. The editor is stored after the super call so that states created later can cast
     * it to a concrete fragment type and send it commands.
     */
    public DocumentItemFactory(DocumentFragmentBase editor, DialogType barType, OfficeFormat officeFormat) {
        super(editor.getActivity(), barType, officeFormat);

        this.editor = editor;
    }


    /**
     * Each call returns a new state object, so any title or icon a state picked up through
     * onAction is not carried over to the next state. Several ordinals share one class: 22 and 23
     * both give AnimationEditItem, and 28, 29 and 30 all give ParamTitleWrapItem.
     */
    @Override
    public ActionBarState createBarState(DialogType barType) {

        ActionBarState barState = null;

        // DialogType의 순서값으로 액션바 상태를 고른다.
        switch(barType.ordinal()) {

            // The cases match on DialogType.ordinal(), so they depend on the enum's declaration
            // order. Inserting or reordering a constant before these positions silently moves
            // every mapping below it.
            case 3:
                barState = new ResizeTableItem();
                break;

            case 4:
                barState = new TableInsertItem();
                break;

            case 9:
                barState = new SizeItem();
                break;

            case 10:
                barState = new RotateItem();
                break;

            case 11:
                barState = new SplitItem();
                break;

            case 12:
                barState = new PageLayoutItem();
                break;

            case 13:
                barState = new SortItem();
                break;

            case 14:
                barState = new ConditionalFormatItem();
                break;

            case 15:
                barState = new PageBackgroundOutlineItem();
                break;

            case 16:
                barState = new WatermarkItem();
                break;

            case 17:
                barState = new PageBackgroundItem();
                break;

            case 18:
                barState = new PrintRangeItem();
                break;

            case 19:
                barState = new OnlineVideoItem();
                break;

            case 20:
                barState = new WordTraceItem();
                break;

            case 21:
                barState = new EffectItem();
                break;

            // Both ordinals build the same class. AnimationEditItem chooses its title from the
            // presenter's barType field, not from the barType argument of this method.
            case 22:
            case 23:
                barState = new AnimationEditItem();
                break;

            case 24:
                barState = new AnimationManageItem();
                break;

            case 25:
                barState = new ParamTitleItem();
                break;

            case 26:
                barState = new ParamTitleAltItem();
                break;

            case 27:
                barState = new SlidePositionItem();
                break;

            case 28:
            case 29:
            case 30:
                barState = new ParamTitleWrapItem();
                break;

            case 31:
                barState = new ParamSelectItem();
                break;

            case 32:
                barState = new ExportSaveItem();
                break;

            case 33:
                barState = new ParamDeleteItem();
                break;

            case 34:
                barState = new ScopeChangeItem();
                break;

            case 35:
                barState = new SlideLayoutItem();
                break;

            case 36:
                barState = new DeleteItem();
                break;

            case 37:
                barState = new DynamicTitleItem();
                break;

            case 38:
                barState = new InsertChartItem();
                break;

            case 39:
                barState = new OutlineOptionsItem();
                break;

            case 40:
                barState = new PageHeaderFooterItem();
                break;

            case 41:
                barState = new BookmarkItem();
                break;

            case 42:
                barState = new LayoutItem();
                break;

            case 43:
                barState = new FunctionItem();
                break;

            case 44:
                barState = new ChartRangeItem();
                break;

            // Ordinals 0 to 2, 5 to 8 and anything above 44 reach this branch. For example,
            // ordinal 6 gets whatever state ActionBarPresenter builds.
            default:
                barState = super.createBarState(barType);
                break;

        }

        return barState;
    }

    /**
     * There is no constructor, so the title starts at ActionBarState's default. onAction treats
     * every event the same way and only stores params[0], which must be an Integer resource id.
     * The new title appears on screen only at the next updateTitle call.
     */
    public class DynamicTitleItem extends ActionBarState {
        @Override
        public void onAction(ActionEvent event, Object... params) {
            // 외부에서 메시지를 보내면 동적으로 액션바 타이틀을 변경한다.
            this.titleResId = (Integer)params[0];
        }

        @Override
        public void updateTitle() {
            titleView.setText(this.titleResId);
            imageButton.setVisibility(View.VISIBLE);
            textButton.setVisibility(View.GONE);
        }
    }

    // 배경관련
    public class PageBackgroundItem extends ActionBarState {
        /**
         * This and the next two background-related states share one layout: a visible image
         * button, a hidden text button and a fixed title. They differ only in the title resource.
         */
        public PageBackgroundItem() {
            super();
            titleResId = StringRes.dm_word_page_background;
        }
        @Override
        public void updateTitle() {
            imageButton.setVisibility(View.VISIBLE);
            textButton.setVisibility(View.GONE);
            titleView.setText(titleResId);
        }
    }
    public class WatermarkItem extends ActionBarState {
        public WatermarkItem() {
            super();
            titleResId = StringRes.dm_word_page_background_user_watermark;
        }
        @Override
        public void updateTitle() {
            imageButton.setVisibility(View.VISIBLE);
            textButton.setVisibility(View.GONE);
            titleView.setText(titleResId);
        }
    }

    public class PageBackgroundOutlineItem extends ActionBarState {
        public PageBackgroundOutlineItem() {
            super();
            titleResId = StringRes.dm_word_pagebackground_outline_applies_to_options;
        }

        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }

    }

    /**
     * Both buttons are hidden, so this state shows a title alone and offers no button clicks.
     */
    public class SlideLayoutItem extends ActionBarState {
        public SlideLayoutItem() {
            super();
            titleResId = StringRes.slide_show_transition_layout;
        }
        @Override
        public void updateTitle() {
            imageButton.setVisibility(View.GONE);
            textButton.setVisibility(View.GONE);
            titleView.setText(titleResId);
        }
    }

    public class FunctionItem extends ActionBarState {
        public FunctionItem() {
            super();
            titleResId = StringRes.dm_function;
        }
        @Override
        public void updateTitle() {
            imageButton.setVisibility(View.GONE);
            textButton.setVisibility(View.GONE);
            titleView.setText(titleResId);
        }
    }

    /**
     * updateTitle resets the icon and description and hides both image buttons. Buttons only
     * reappear through onAction messages, so messages sent before updateTitle are undone by it.
     */
    public class BookmarkItem extends ActionBarState {

        public BookmarkItem() {
            super();
            titleResId = StringRes.dm_bookmark;
        }
        @Override
        public void onAction(ActionEvent event, Object... params) {
            // Events are matched by ActionEvent ordinal, so this also depends on enum declaration
            // order. Ordinals not listed are ignored.
            switch(event.ordinal()) {
                case 18:
                    this.imageButton.setImageResource((Integer)params[0]);
                    // The button is shown only when a second parameter exists and is true. For
                    // example, (icon) alone hides it, while (icon, true) shows it.
                    if( params.length > 1 && (boolean)params[1]) {
                        imageButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        imageButton.setVisibility(View.GONE);
                    }
                    break;

                case 15:
                    // This sets literal text and does not change titleResId, so the next
                    // updateTitle puts the stored resource title back.
                    this.titleView.setText((String)params[0]);
                    break;
                case 19:
                    // Only the stored description id changes here; no view is updated.
                    this.descResId = (int)params[0];
                    break;

                case 24:
                    this.imageButton2.setImageResource((int)params[0]);
                    this.imageButton2.setVisibility(View.VISIBLE);
                    break;

                // This hides only the second image button; the first keeps its state.
                case 9:
                    imageButton2.setVisibility(View.GONE);
                    break;

            }
        }

        @Override
        public void updateTitle(){
            this.imageButton.setImageResource(DrawableIds.title_ico_edit);
            this.descResId = StringRes.cm_btn_delete;
            this.imageButton.setVisibility(View.GONE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(titleResId);
            this.imageButton2.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Each button sends its own fixed menu code to the presenter's listener. Clicks on any
            // other view are ignored.
            if ( v == imageButton )
                DocumentItemFactory.this.listener.onMenuClick(8230);
            else if ( v == imageButton2 )
                DocumentItemFactory.this.listener.onMenuClick(8229);
        }
    }

    public class PageHeaderFooterItem extends ActionBarState {
        public PageHeaderFooterItem() {
            super();
            titleResId = StringRes.dm_page_header_footer;
        }
        @Override
        public void updateTitle() {
            imageButton.setVisibility(View.GONE);
            textButton.setVisibility(View.GONE);
            titleView.setText(titleResId);
        }
    }

    // 개요 보기 관련
    public class OutlineOptionsItem extends ActionBarState {
        public OutlineOptionsItem() {
            super();
            titleResId = StringRes.dm_word_outline_options_actionbar_title;
        }
        @Override
        public void updateTitle() {
            imageButton.setVisibility(View.VISIBLE);
            textButton.setVisibility(View.GONE);
            titleView.setText(titleResId);
        }
    }

    // 시트 차트 삽입.
    public class InsertChartItem extends ActionBarState {
        public InsertChartItem() {
            super();
            titleResId = StringRes.dm_sheet_insert_chart;
        }
        @Override
        public void updateTitle() {
            imageButton.setVisibility(View.GONE);
            textButton.setVisibility(View.GONE);
            titleView.setText(titleResId);
        }
    }

    // 차트 데이터 범위
    public class ChartRangeItem extends ActionBarState {
        public ChartRangeItem() {
            super();
            titleResId = StringRes.dm_chart_data_range;
        }
        @Override
        public void updateTitle() {
            imageButton.setVisibility(View.VISIBLE);
            textButton.setVisibility(View.GONE);
            titleView.setText(titleResId);
        }

        /**
         * The handler runs for any view without checking which one was clicked. The editor must be
         * a SheetFragment, or the cast throws.
         */
        @Override
        public void onClick(View v) {
            ((SheetFragment)DocumentItemFactory.this.editor).onActionBarCommand(262);
        }
    }

    // 조건부스타일 관련
    public class ConditionalFormatItem extends ActionBarState {
        /**
         * Unlike most states here, this one also sets a description resource for the image button
         * along with the title.
         */
        public ConditionalFormatItem() {
            super();
            titleResId = StringRes.dm_conditional_format;
            descResId = StringRes.dm_conditional_format_rule_manage;
        }
        @Override
        public void updateTitle() {
            imageButton.setImageResource(DrawableIds.slideshow_settings_selector);
            imageButton.setVisibility(View.VISIBLE);
            textButton.setVisibility(View.GONE);
            titleView.setText(titleResId);
        }
        @Override
        public void onClick(View v) {
            // The host activity must be a SheetCFActivity, or the cast throws ClassCastException
            // before the rule management screen can start.
            Activity activity = (SheetCFActivity)DocumentItemFactory.this.activity;
            activity.startActivity(new Intent(activity, SheetCFRuleManageActivity.class));
        }

    }

    public class SortItem extends ActionBarState {
        public SortItem() {
            super();
            titleResId = StringRes.dm_sort;
        }
        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }
        /**
         * The new title is shown at once and kept in titleResId, so later updateTitle calls show
         * it too. params[0] must be an Integer.
         */
        @Override
        public void onAction(ActionEvent event, Object... params) {
            this.titleResId = (Integer)params[0];
            this.titleView.setText(titleResId);

        }

    }

    public class PageLayoutItem extends ActionBarState {
        public PageLayoutItem() {
            super();
            titleResId = StringRes.dm_page_layout;
        }

        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }

        /**
         * The host activity must be a PageLayoutActivity. The view argument is not checked, so any
         * click applies the layout with argument 0.
         */
        @Override
        public void onClick(View v) {
            ((PageLayoutActivity) DocumentItemFactory.this.activity).applyLayout(0);
        }

        @Override
        public void onAction(ActionEvent event, Object... params) {
            this.titleResId = (Integer) params[0];
            this.titleView.setText(titleResId);
        }
    }

    public class SplitItem extends ActionBarState {
        public SplitItem() {
            super();
            titleResId = StringRes.dm_split;
        }
        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }
    }

    public class RotateItem extends ActionBarState {
        public RotateItem() {
            super();
            titleResId = StringRes.dm_rotate;
        }
        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }
    }

    public class SizeItem extends ActionBarState {
        public SizeItem() {
            super();
            titleResId = StringRes.dm_size;
        }

        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }
    }

    public class TableInsertItem extends ActionBarState {
        public TableInsertItem() {
            super();
            titleResId = StringRes.dm_table_insert;
        }

        @Override
        public void updateTitle() {

            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }

        /**
         * Only the text is refreshed; button visibility stays as the last onAction left it.
         */
        @Override
        public void refreshTitle() {
            // 타이틀만 업데이트한다.
            this.titleView.setText(this.titleResId);
        }

        /**
         * @brief 메시지를 받았을 때 동작을 설정해 준다.
         */
        @Override
        public void onAction(ActionEvent event, Object... params) {
            // params[0] must be an Integer. A value of 0 hides both buttons and switches the title
            // to dm_change_style. A value of 2 shows the image button and restores
            // dm_table_insert. Any other value, for example 1, leaves visibility and titleResId
            // unchanged but still re-applies the current title.
            int deleteTableButton = (Integer) params[0];

            if (deleteTableButton == 0) {
                imageButton.setVisibility(View.GONE);
                textButton.setVisibility(View.GONE);
                this.titleResId = StringRes.dm_change_style;
            } else if (deleteTableButton == 2) {
                imageButton.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.GONE);
                this.titleResId = StringRes.dm_table_insert;
            }

            this.titleView.setText(titleResId);
        }
    }

    // Table 크기 조절
    public class ResizeTableItem extends ActionBarState {
        public ResizeTableItem() {
            super();
            titleResId = StringRes.sheet_more_popup_resize_table;
        }

        @Override
        public void updateTitle() {
            // The title comes only from the base implementation. Visibility set after this call
            // overrides anything the base sets for these two buttons.
            super.updateTitle();
            imageButton.setVisibility(View.VISIBLE);
            textButton.setVisibility(View.GONE);
        }

        /**
         * The editor must be a SheetFragment; any click sends command 328 to it.
         */
        @Override
        public void onClick(View v) {
            ((SheetFragment)DocumentItemFactory.this.editor).onActionBarCommand(328);
        }
    }

    public class WordTraceItem extends ActionBarState {
        public WordTraceItem() {
            super();
            titleResId = StringRes.dm_word_trace_settings;
        }

        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);

            // The language code comes from the activity's current configuration locale.
            String language = DocumentItemFactory.this.activity.getResources().getConfiguration().locale.getLanguage();

            boolean isLocaleEL = language.equalsIgnoreCase("el");
            boolean isLocaleHR = language.equalsIgnoreCase("hr");

            // For Greek ("el") and Croatian ("hr") the title shrinks to 15 dip. Other languages do
            // not call setTextSize here, so the view keeps whatever size it already has.
            if( isLocaleEL || isLocaleHR )
            {
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
        }
    }

    //온라인 비디오 삽입
    public class OnlineVideoItem extends ActionBarState {

        public OnlineVideoItem() {
            super();
            titleResId = StringRes.dm_onlinevideo;
        }

        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }
    }

    public class EffectItem extends ActionBarState {

        public EffectItem() {
            super();
            titleResId = StringRes.dm_effect;
        }

        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }
    }

    // 애니메이션 적용
    public class AnimationEditItem extends ActionBarState {
        public AnimationEditItem() {
            super();
            titleResId = StringRes.slide_ani_action_bar_02;

            // This compares the enclosing presenter's barType field. When it is not
            // SLIDE_ANIMATION_EDIT, the title stays slide_ani_action_bar_02.
            if ( DocumentItemFactory.this.barType == DialogType.SLIDE_ANIMATION_EDIT)
                titleResId = StringRes.dm_animation_edit_title;
        }

        @Override
        public void updateTitle() {
            this.titleView.setText(this.titleResId);
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
        }
    }

    // 애니메이션 관리
    public class AnimationManageItem extends ActionBarState {

        public AnimationManageItem() {
            super();
            titleResId = StringRes.dm_animation_manage_title;
        }

        /**
         * The events are the same as BookmarkItem's 18, 15 and 19, but visibility is left alone.
         */
        @Override
        public void onAction(ActionEvent event, Object... params) {
            switch(event.ordinal()) {
                case 18:
                    this.imageButton.setImageResource((Integer)params[0]);
                    break;

                case 15:
                    this.titleView.setText((String)params[0]);
                    break;

                case 19:
                    this.descResId = (int)params[0];
                    break;

            }
        }

        @Override
        public void updateTitle(){
            // The icon and description are reset to the delete defaults each time, which discards
            // any earlier event 18 or 19 changes.
            this.imageButton.setImageResource(DrawableIds.title_ico_delete_n);
            this.descResId = StringRes.cm_btn_delete;
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(titleResId);
        }
    }

    /**
     * This class and the next three have the same code: their title comes only from onAction's
     * Integer params[0]. onAction must be called before updateTitle, or the title shows
     * ActionBarState's starting titleResId.
     */
    public class ParamTitleItem extends ActionBarState {
        @Override
        public void onAction(ActionEvent event, Object... params) {
            this.titleResId = (Integer)params[0];
        }
        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }
    }

    public class ParamTitleAltItem extends ActionBarState {
        @Override
        public void onAction(ActionEvent event, Object... params) {
            this.titleResId = (Integer)params[0];
        }
        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }
    }

    public class ParamTitleWrapItem extends ActionBarState {
        @Override
        public void onAction(ActionEvent event, Object... params) {
            this.titleResId = (Integer)params[0];
        }
        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }
    }

    public class ParamSelectItem extends ActionBarState {
        @Override
        public void onAction(ActionEvent event, Object... params) {
            this.titleResId = (Integer)params[0];
        }
        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }
    }

    /**
     * updateTitle never sets the title text, so text appears only through event 15.
     */
    public class ParamDeleteItem extends ActionBarState {
        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
        }

        @Override
        public void onAction(ActionEvent event, Object... params) {
            switch (event.ordinal())
            {
                case 15:
                    this.titleView.setText((String)params[0]);
                    break;

                case 18:
                    this.imageButton.setImageResource((Integer)params[0]);
                    break;

                case 19:
                    this.descResId = (int)params[0];
                    break;
            }
            // These run after every event, including unlisted ones, so any message forces the
            // image button visible and the text button hidden.
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
        }
    }


    public class SlidePositionItem extends ActionBarState {
        public SlidePositionItem() {
            super();
            titleResId = StringRes.dm_slide_position;
        }

        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }
    }

    public class PrintRangeItem extends ActionBarState {
        public PrintRangeItem() {
            super();
            titleResId = StringRes.dm_print_custom_range;
        }

        @Override
        public void updateTitle() {
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }
    }

    // 레이아웃 설정
    public class LayoutItem extends ActionBarState {
        public LayoutItem() {
            super();
            titleResId = StringRes.dm_layout;
        }

        @Override
        public void updateTitle() {

            imageButton.setVisibility(View.GONE);

            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }
    }

    // 내보내기 / 저장 Title
    public class ExportSaveItem extends ActionBarState {
        public ExportSaveItem() {
            super();
            titleResId = StringRes.dm_actionbar_export;
            descResId = StringRes.dm_save;
            iconResId = DrawableIds.actionbar_save;
            // The icon variant is chosen once, when the state is built. A later change in
            // hasPrimaryHandler() is not seen until a new state is created.
            if( AppFeatures.hasPrimaryHandler() )
            {
                iconResId = DrawableIds.actionbar_save_whitetheme;
            }
        }

        @Override
        public void updateTitle(){
            // iconResId is applied on every updateTitle, so the constructor's choice of icon is
            // always what gets shown.
            this.imageButton.setImageResource(iconResId);
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(titleResId);
        }
    }

    // 삭제
    public class DeleteItem extends ActionBarState {

        /**
         * No title resource is set. The title text comes only from event 15 in onAction.
         */
        public DeleteItem() {
            super();
            descResId = StringRes.cm_btn_delete;
        }
        @Override
        public void onAction(ActionEvent event, Object... params) {

            switch(event.ordinal()) {
                case 18:
                    this.imageButton.setImageResource((Integer)params[0]);
                    break;

                case 15:
                    this.titleView.setText((String)params[0]);
                    break;
                case 19:
                    this.descResId = (int)params[0];
                    break;

            }
        }

        /**
         * Icon and title are left untouched here, so values from earlier onAction calls survive
         * this update, unlike in AnimationManageItem.
         */
        @Override
        public void updateTitle(){
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
        }
    }

    // 스코프 변경 - 적용 버튼
    public class ScopeChangeItem extends ActionBarState {
        public ScopeChangeItem ()
        {
            super();
            titleResId = StringRes.sheet_scope_change;
        }
        @Override
        public void updateTitle() {
            // The image button gets the done icon each time this state is shown, replacing
            // whatever icon the button held before.
            this.imageButton.setImageResource(DrawableIds.cm_title_ico_done_selector);
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(this.titleResId);
        }
    }
}
