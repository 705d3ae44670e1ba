/*
 * Builds and drives an action bar shown in the host activity's title area for one kind of dialog
 * screen. The constructor picks an inner ActionBarState subclass from the DialogType. bindViews
 * then inflates the bar, looks up its title, text button and two image buttons, and styles them by
 * document format and theme. The presenter registers itself as click, long-click and key listener
 * on those buttons and forwards clicks and most ViewCallback calls to the state, which reads the
 * presenter's activity, barStyle, listener and editor fields directly.
 */
package app.document.toolbar.items;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.document.R;
import app.docformat.OfficeFormat;
import app.database.AppFeatures;
import app.editor.core.DocumentFragmentBase;
import office.viewer.ButtonDrawableFactory;
import office.viewer.ThemeColors;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

public class ActionBarPresenter implements ViewCallback,
        OnClickListener,
        OnLongClickListener,
        OnKeyListener{
    /**
     * Host whose views the bar is inflated into and looked up from; the inner states read it
     * directly.
     */
    public Activity 		activity;

    /**
     * Read by SaveActionBar's constructor, so it must be set before createBarState runs.
     */
    public DialogType 		barType;
    /**
     * Null when createBarState has no case for barType; isShowing is the only method here that
     * checks for that.
     */
    public ActionBarState 	barState;

    /**
     * Chooses the bar background in bindViews; eCOMMON and any format other than eSheet, eSlide
     * and ePDF keep the layout's own background.
     */
    public OfficeFormat  barStyle = OfficeFormat.eCOMMON;

    /**
     * Receives onMenuClick(0) from the default ActionBarState.onClick; the constructors do not set
     * it, so callers assign it after construction.
     */
    public ActionBarListener 	listener;
    /**
     * Target of handleMenuClick(66) from the two TTS states; nothing in this class assigns it, so
     * it must be set before such a bar is clicked.
     */
    public DocumentFragmentBase editor;

    /**
     * Fields are assigned before the state is created because the state's constructor and
     * bindViews read barType and activity. A NullPointerException from creation or binding, such
     * as bindViews on a null state, is caught and leaves barState null or only partly bound.
     */
    public ActionBarPresenter(Activity barHost, DialogType barType) {
        this.activity = barHost;
        this.barType = barType;
        try
        {
            this.barState = createBarState(this.barType);
            this.barState.bindViews();
        }
        catch(NullPointerException e)
        {

        }
    }

    public ActionBarPresenter(Activity barHost, DialogType barType, OfficeFormat barstyle) {
        this.activity = barHost;
        this.barType = barType;
        // barStyle is stored before bindViews, which reads it to pick the background; changing it
        // later does not restyle the bar.
        this.barStyle = barstyle;
        try
        {
            this.barState = createBarState(this.barType);
            this.barState.bindViews();
        }
        catch(NullPointerException e)
        {

        }
    }

    @Override
    public void show() {
        // Title text is applied first, then the whole inflated title bar is made visible.
        this.barState.updateTitle();
        this.barState.rootView.setVisibility(View.VISIBLE);
    }


    @Override
    public void setSize(int orientation) {
        // Orientation is not used; only the title text is reapplied.
        this.barState.refreshTitle();
    }

    @Override
    public void setInteractive(boolean active) {
        barState.rootView.setVisibility(View.GONE);
    }

    /**
     * @return
     * 				active?
     */
    @Override
    public boolean isOpen() {
        // Reports whether the image button is enabled, which dispatchAction's SET_BTN_ENABLE and
        // SET_BTN_DISABLE toggle.
        return barState.imageButton.isEnabled();
    }

    /**
     * @return
     * 				focused?
     */
    @Override
    public boolean isFocused() {
        // True if the image button is selected, as set by setSelectedState, or currently holds
        // input focus.
        return barState.imageButton.isSelected() || barState.imageButton.isFocused();
    }

    @Override
    public boolean isShowing() {
        // The null checks let this be called when no state was created for the bar type.
        return (barState != null &&
                barState.rootView != null &&
                barState.rootView.getVisibility() == View.VISIBLE);
    }

    @Override
    public int getHeight() {
        // Height of the bar layout as last laid out; zero before the first layout pass.
        return barState.barLayout.getHeight();
    }

    public void setFocusMode(boolean active) {
        // Only the text button's focus changes; the image buttons are untouched.
        if (active) {
            barState.textButton.setFocusable(true);
            barState.textButton.requestFocus();
        } else {
            barState.textButton.setFocusable(false);
            barState.textButton.clearFocus();
        }
    }

    @Override
    public void dispatchAction(ActionEvent id, Object... param) {
        switch (id) {
            case SET_BTN_ENABLE :
                // Enable and disable act on the text button and the first image button together;
                // imageButton2 keeps its state.
                this.barState.textButton.setEnabled(true);
                this.barState.imageButton.setEnabled(true);
                break;

            case SET_BTN_DISABLE :
                this.barState.textButton.setEnabled(false);
                this.barState.imageButton.setEnabled(false);
                break;

            case SET_BTN_SELECTED :
                this.barState.setSelectedState(true);
                break;

            case SET_BTN_UNSELECTED :
                this.barState.setSelectedState(false);
                break;

            case SET_BTN_FOCUSABLE :
                // Only focusability changes here; unlike setSelectedState, focus is not requested.
                this.barState.imageButton.setFocusable(true);
                break;

            case SET_BTN_UNFOCUSABLE :
                this.barState.imageButton.setFocusable(false);
                break;

            // Title, button, tooltip, done-button, view-mode and zoom events go to the state's
            // onAction, which does nothing unless a subclass overrides it. Any id not listed here
            // is ignored.
            case SET_DONE_BTN_GONE :
            case UPDATE_ACTIONBAR_TITLE :
            case UPDATE_ACTIONBAR_NAME :
            case UPDATE_ACTIONBAR_BTN :
            case UPDATE_ACTIONBAR_TOOLTIP :
            case UPDATE_ACTIONBAR_DONE_BTN :
            case VIEW_CHANGE_VIEWMODE :
            case VIEW_CHANGE_VIEWMODE_FITTOPAGE :
            case VIEW_CHANGE_VIEWMODE_FITTOWIDTH :
            case SETZOOMLEVEL :
            case VIEW_CHANGE_VIEWMODE_ZOOM :
                this.barState.onAction(id, param);
                break;

        }
    }

    @Override
    public void setSelectedIndex(int index) {
    }

    //////////////////////////////////////////////////////////
    // onClickListener implements
    //////////////////////////////////////////////////////////

    @Override
    public void onClick(View view) {
        // Clicks from the text button and both image buttons all land here; the states shown do
        // not tell the buttons apart.
        barState.onClick(view);
    }

    @Override
    public boolean onLongClick(View view) {
        // A descResId of 0 means the state set no description, so the generic done label is shown;
        // SaveActionBar, for example, shows dm_save.
        if (barState.descResId == 0) {
            UiUtils.showToastAbove(activity, barState.imageButton, R.string.cm_btn_done);
        } else {
            UiUtils.showToastAbove(activity, barState.imageButton, barState.descResId);
        }
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }

    //////////////////////////////////////////////////////////
    // onKeyListener implements
    //////////////////////////////////////////////////////////

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key-down branch does nothing; returning false leaves every key to the view's default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
        }
        return false;
    }

    /**
     * Implemented by the bar's owner to hear clicks routed through the default ActionBarState.
     */
    public interface ActionBarListener {

        void onMenuClick(int menuId);
    }

    /**
     * Maps six dialog types to states; any other type gives null, which makes the constructor's
     * bindViews call throw, and the presenter is left without a state.
     */
    public ActionBarState createBarState(DialogType barType) {
        ActionBarState barState;
        switch (barType) {
            case FILE_INFO:
                barState = new InfoActionBar();
                break;
            case PASSWORD:
                barState = new PasswordActionBar();
                break;
            case COLOR_PICKER:
                barState = new ColorPickerActionBar();
                break;
            case TTS:
                barState = new TtsWholeActionBar();
                break;
            case MORE_TTS:
                barState = new TtsSelectedActionBar();
                break;
            case SAVE_AS:
                barState = new SaveActionBar();
                break;
            default:
                barState = null;
        }
        return barState;
    }

    /**
     * Inner rather than static, so each state reaches the presenter's activity, barStyle, listener
     * and editor and can register the presenter as listener. Subclass constructors set titleResId,
     * iconResId and descResId before bindViews reads them, and overriding updateTitle decides
     * which button shows.
     */
    public abstract class ActionBarState {
        public LinearLayout	barLayout;
        public View 		rootView;
        public TextView 	titleView;
        public Button 		textButton;
        public ImageButton 	imageButton;
        public ImageButton  imageButton2;

        /**
         * Zero means unset: updateTitle and refreshTitle skip the title, and a zero descResId
         * falls back to the done label on long press.
         */
        public int titleResId, iconResId, descResId;
        public void updateTitle() {
            // The guard skips the text update for a zero id and keeps whatever title the layout
            // already holds.
            if (titleResId > 0)
                titleView.setText(titleResId);
        }

        public void bindViews() {
            // Container the bar is inflated into; it must exist in the activity's layout.
            final LinearLayout titleBar = (LinearLayout) activity.findViewById(R.id.actiontitlebar_layout);
            LayoutInflater inflater	= activity.getLayoutInflater();
            // With a non-null root, inflate attaches the layout to titleBar and returns titleBar
            // itself, so rootView is the whole title bar; it starts hidden until show.
            this.rootView = inflater.inflate(R.layout.actionbar_done, titleBar);
            this.rootView.setVisibility(View.GONE);

            // These lookups go through the activity, so they only find the bar's views after the
            // inflate above.
            this.barLayout = (LinearLayout) activity.findViewById(R.id.common_actionbar_layout);
            switch(barStyle)
            {
                case eSheet:
                {
                    this.barLayout.setBackground(activity.getResources().getDrawable(R.drawable.title_bg_xlsx));
                }
                break;
                case eSlide:
                {
                    this.barLayout.setBackground(activity.getResources().getDrawable(R.drawable.title_bg_pptx));
                }
                break;
                case ePDF:
                {
                    this.barLayout.setBackground(activity.getResources().getDrawable(R.drawable.title_bg_pdf));
                }
                break;

            }

            this.titleView 		= (TextView)		activity.findViewById(R.id.common_actionbar_title);

            this.textButton 	= (Button)			activity.findViewById(R.id.common_actionbar_text_button);
            textButton.setOnClickListener(ActionBarPresenter.this);
            textButton.setOnKeyListener(ActionBarPresenter.this);

            this.imageButton 	= (ImageButton)		activity.findViewById(R.id.common_actionbar_image_button);
            imageButton.setOnClickListener(ActionBarPresenter.this);
            imageButton.setOnLongClickListener((OnLongClickListener) ActionBarPresenter.this);
            // descResId is non-zero here only when a subclass constructor set it, because
            // bindViews runs after the state is constructed.
            if (this.descResId != 0)
                imageButton.setContentDescription(activity.getString((this.descResId)));

            this.imageButton2 	= (ImageButton)		activity.findViewById(R.id.common_actionbar_image_button2);
            imageButton2.setOnClickListener(ActionBarPresenter.this);
            imageButton2.setOnLongClickListener((OnLongClickListener) ActionBarPresenter.this);
            if (this.descResId != 0)
                imageButton2.setContentDescription(activity.getString((this.descResId)));
            // The second image button is wired like the first but kept hidden; none of the states
            // shown makes it visible.
            imageButton2.setVisibility(View.GONE);

            // Themed branch: it swaps in button backgrounds from the shared drawable factory,
            // recolors the title and bar from the factory's theme, and fixes the bar height at 48
            // dp converted to pixels for the device density.
            if( AppFeatures.hasPrimaryHandler())
            {
                ButtonDrawableFactory btnFactory = ButtonDrawableFactory.getInstance();


                this.imageButton.setBackground(btnFactory.createButtonDrawable(false));
                this.imageButton2.setBackground(btnFactory.createButtonDrawable(false));
                this.textButton.setBackground(btnFactory.createButtonDrawable(false));
                this.titleView.setTextColor(Color.parseColor(btnFactory.theme.backgroundColor));
                this.barLayout.setBackgroundColor(Color.parseColor(btnFactory.theme.textColor));

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)barLayout.getLayoutParams();
                lp.height = DisplayUtil.dpToPixels(activity,48.0F);
                barLayout.setLayoutParams(lp);
                barLayout.requestLayout();

                // Only the white color mode swaps the done icon; SaveActionBar.updateTitle later
                // sets its own icon over this.
                if( btnFactory.theme.colorMode == ThemeColors.ThemeMode.WHITE)
                {
                    this.imageButton.setImageResource(R.drawable.cm_title_ico_done_selector_whitetheme);
                    this.imageButton2.setImageResource(R.drawable.cm_title_ico_done_selector_whitetheme);
                }
            }
        }

        public void refreshTitle() {
            // Same guard as updateTitle, but no subclass overrides it, so rotation only refreshes
            // the text and leaves button visibility alone.
            if (this.titleResId > 0)
                titleView.setText(this.titleResId);
        }

        public void setSelectedState(boolean set) {
            // Selecting also makes the image button focusable and moves focus to it; deselecting
            // only drops selection and focusability, without an explicit clearFocus.
            if (set) {
                imageButton.setSelected(true);
                imageButton.setFocusable(true);
                imageButton.requestFocus();
            } else {
                imageButton.setSelected(false);
                imageButton.setFocusable(false);
            }
        }

        public void onClick(View view) {
            // Reports menu id 0 whichever button was clicked; listener must have been assigned
            // before the first click.
            listener.onMenuClick(0);
            return;
        }

        public void onAction(ActionEvent id, Object... param) {
            // hook for subclasses; does nothing by default
        }
    }

    public class TtsWholeActionBar extends ActionBarState {
        public TtsWholeActionBar() {
            this.titleResId = R.string.te_tts_title_whole;
        }
        /**
         * Runs on every show: the image button is shown and the text button hidden.
         */
        @Override public void updateTitle() {
            super.updateTitle();
            imageButton.setVisibility(View.VISIBLE);
            textButton.setVisibility(View.GONE);
        }
        @Override public void onClick(View view) {
            // Sends menu code 66 straight to the editor instead of through the listener.
            editor.handleMenuClick(66);
        }
    }

    public class TtsSelectedActionBar extends ActionBarState {
        public TtsSelectedActionBar() {
            this.titleResId = R.string.te_tts_title_selected;
        }
        @Override public void updateTitle() {
            super.updateTitle();
            imageButton.setVisibility(View.VISIBLE);
            textButton.setVisibility(View.GONE);
        }
        @Override public void onClick(View view) {
            // Same menu code as the whole-document TTS bar.
            editor.handleMenuClick(66);
        }
    }

    public class PasswordActionBar extends ActionBarState {
        public PasswordActionBar() {
            this.titleResId = R.string.cm_hint_password;
        }

        @Override public void updateTitle() {
            super.updateTitle();
            imageButton.setVisibility(View.VISIBLE);
            // The image button is disabled on every show, so isOpen reports false until
            // SET_BTN_ENABLE arrives.
            imageButton.setEnabled(false);
            textButton.setVisibility(View.GONE);
        }
    }

    public class ColorPickerActionBar extends ActionBarState {

        public ColorPickerActionBar() {
            this.titleResId = R.string.dm_color_picker;
        }

        @Override public void updateTitle() {
            super.updateTitle();
            imageButton.setVisibility(View.VISIBLE);
            textButton.setVisibility(View.GONE);
        }
    }

    public class InfoActionBar extends ActionBarState {
        public InfoActionBar() {
            super();
            this.titleResId = R.string.cm_information;
        }

        /**
         * Unlike the other states, this sets the title without the zero-id guard.
         */
        @Override public void updateTitle() {
            imageButton.setVisibility(View.VISIBLE);
            textButton.setVisibility(View.GONE);

            titleView.setText(titleResId);
        }
    }

    public class SaveActionBar extends ActionBarState {
        public SaveActionBar() {
            this.titleResId = R.string.dm_save;
            // barType is the presenter's field, already assigned by the constructor before
            // createBarState; createBarState builds this state only for SAVE_AS, so that path gets
            // the save-as title.
            if( barType == DialogType.SAVE_AS)
                this.titleResId = R.string.dm_save_as;
            this.iconResId = R.drawable.actionbar_save;
            // With the theme handler active, the white-theme save icon is used whatever the
            // theme's color mode.
            if( AppFeatures.hasPrimaryHandler() )
                this.iconResId = R.drawable.actionbar_save_whitetheme;
            // Non-zero, so bindViews sets it as the content description and a long press shows it.
            this.descResId = R.string.dm_save;
        }

        @Override public void updateTitle() {
            // Icon and description are reapplied on every show and override what bindViews set.
            titleView.setText(titleResId);
            imageButton.setImageResource(iconResId);
            imageButton.setContentDescription(activity.getString(R.string.dm_save));
            imageButton.setVisibility(View.VISIBLE);
            textButton.setVisibility(View.GONE);
        }
    }
}
