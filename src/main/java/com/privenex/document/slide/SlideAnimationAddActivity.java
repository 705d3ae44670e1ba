/*
 * Lets the user pick, tune and preview one slide animation, either adding a new one or editing a
 * stored one, and returns the choice as an int array in the result intent. Preset buttons go
 * through onClicks, and through selectPreset when the preset has options, to set the category,
 * effect and presetGroup. Option and sub-option buttons go through applyOption to fill the
 * direction, rotation, scale, opacity or color fields. Preset, option and color changes then call
 * updatePreview, which writes these fields into animation 0 of the shared SlideShowManager and
 * asks the engine to play it. Engine callbacks and two Handlers switch between a plain preview
 * surface and a GL preview surface. refreshPresetUi and restoreOptionSelection rebuild the buttons
 * from the fields after an edit-mode start, a state restore or a configuration change.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.ui.ColorBitmapActivity;
import app.docformat.OfficeFormat;
import app.popup.CommonNumberInputPopupWindow;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.ViewerController;
import app.animation.legacy.SlideShowEngine;
import app.animation.legacy.SlideShowManager;
import app.animation.legacy.SlideShowManager.AdvanceMode;
import app.animation.legacy.SlideShowManager.AnimationClass;
import app.animation.legacy.SlideShowManager.AnimationDirection;
import app.animation.legacy.SlideShowManager.AnimationEffect;
import app.animation.legacy.SlideShowManager.AnimationGroup;
import app.animation.legacy.SlideShowManager.AnimationInfo;
import app.animation.legacy.SlideShowManager.AnimationTrigger;
import app.animation.legacy.SlideShowManager.EntranceEffect;
import app.animation.legacy.SlideShowManager.FlyDirection;
import app.animation.legacy.SlideShowManager.FractionType;
import app.animation.legacy.SlideShowManager.RotateType;
import app.animation.legacy.SlideShowManager.ScaleCenter;
import app.animation.legacy.SlideShowManager.ShapeType;
import app.animation.legacy.SlideShowManager.SizeType;
import app.animation.legacy.SlideShowManager.SpokeCount;
import app.slide.ui.SlideAnimationAddStartTask;
import app.slide.ui.SlideShowGLRenderer;
import app.office.resource.DrawableIds;
import app.office.resource.IdRes;
import app.office.resource.LayoutIds;
import app.office.resource.StringRes;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

/**
 * Implements the engine draw and editor listener interfaces so the engine can call back with
 * frames, bitmap requests, preview events and effect ends. Most editor callbacks below are empty
 * or return 0 or null, and only the preview-related ones do work.
 */
public class SlideAnimationAddActivity extends ColorBitmapActivity implements RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, ActionBarPresenter.ActionBarListener
{
    /**
     * Popup holding a vertical list inside a ScrollView, which sits inside a wrapper layout.
     * contentLayout holds the rows that optionClickListener clears and marks. The popup closes on
     * an outside touch and does not take focus.
     */
    public class EffectOptionPopup extends PopupWindow
    {
        public Activity context = null;
        public ScrollView scrollView = null;
        public LinearLayout contentLayout = null;
        public LinearLayout wrapperLayout = null;
        
        /**
         * Builds the view tree wrapper, then ScrollView, then contentLayout, and sets the wrapper
         * as the popup content. The constructor body does not read widthSize or listener.
         */
        public EffectOptionPopup(Activity context, int widthSize, android.view.View.OnClickListener listener)
        {
            super(context);
            
            this.context = context;
            
            // The ScrollView fills the wrapper and carries the popover background, so the list
            // scrolls inside the drawn frame.
            this.scrollView = new ScrollView(context);
            LinearLayout.LayoutParams scrollParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            this.scrollView.setLayoutParams(scrollParam);   
            
            this.contentLayout = new LinearLayout(context);
            this.scrollView.setBackgroundResource(DrawableIds.popover_bg);
            
            // The popup's own background is cleared, so only the ScrollView's popover_bg is drawn.
            this.setBackgroundDrawable(null);
            this.contentLayout.setOrientation(LinearLayout.VERTICAL);
            
            // The content is as wide as the ScrollView and as tall as its children, which lets the
            // ScrollView scroll when the rows are taller than the popup.
            FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.contentLayout.setLayoutParams(contentParam);
            
            this.scrollView.addView(contentLayout);
            
            
            // The wrapper is the popup's content view and the target of the touch listener below.
            this.wrapperLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT );
            this.wrapperLayout.setLayoutParams(params);
            this.wrapperLayout.addView(this.scrollView);
            this.setContentView(this.wrapperLayout);
            
            // Closes the popup when an ACTION_OUTSIDE event arrives. Returning false leaves every
            // event, including that one, unconsumed for normal handling.
            wrapperLayout.setOnTouchListener(new View.OnTouchListener() 
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
                        dismiss();

                    return false;
                }
            });
            
            // setOutsideTouchable(true) lets touches outside the popup be reported, and
            // setFocusable(false) keeps key focus with the activity.
            this.setOutsideTouchable(true);
            this.setFocusable(false);
        }
    }
    
    
    /**
     * Ids of every first-row option button, in a fixed order. A button's position here is its
     * index in optionButtons, found with findOptionIndex. Positions: 0-7 8_fly, 8-9 2_fly, 10-13
     * 4_fly, 14-17 split, 18-19 shape, 20-24 wheel, 25-26 randombar, 27-28 zoom, 29-34
     * rotate_01..06, 35-41 scale_01..07, 42-45 opacity, 46-48 sequence, which makes 49 entries.
     */
    public static final int[] OPTION_ICON_IDS = 
    {
        IdRes.ico_ani_option_8_fly_01,
        IdRes.ico_ani_option_8_fly_02,
        IdRes.ico_ani_option_8_fly_03,
        IdRes.ico_ani_option_8_fly_04,
        IdRes.ico_ani_option_8_fly_05,
        IdRes.ico_ani_option_8_fly_06,
        IdRes.ico_ani_option_8_fly_07,
        IdRes.ico_ani_option_8_fly_08,
        IdRes.ico_ani_option_2_fly_01,
        IdRes.ico_ani_option_2_fly_02,
        IdRes.ico_ani_option_4_fly_01,
        IdRes.ico_ani_option_4_fly_02,
        IdRes.ico_ani_option_4_fly_03,
        IdRes.ico_ani_option_4_fly_04,
        IdRes.ico_ani_option_split_01,
        IdRes.ico_ani_option_split_02,
        IdRes.ico_ani_option_split_03,
        IdRes.ico_ani_option_split_04,
        IdRes.ico_ani_option_shape_01,
        IdRes.ico_ani_option_shape_02,
        IdRes.ico_ani_option_wheel_01,
        IdRes.ico_ani_option_wheel_02,
        IdRes.ico_ani_option_wheel_03,
        IdRes.ico_ani_option_wheel_04,
        IdRes.ico_ani_option_wheel_05,
        IdRes.ico_ani_option_randombar_01,
        IdRes.ico_ani_option_randombar_02,
        IdRes.ico_ani_option_zoom_01,
        IdRes.ico_ani_option_zoom_02,
        IdRes.ico_ani_option_rotate_01,
        IdRes.ico_ani_option_rotate_02,
        IdRes.ico_ani_option_rotate_03,
        IdRes.ico_ani_option_rotate_04,
        IdRes.ico_ani_option_rotate_05,
        IdRes.ico_ani_option_rotate_06,
        IdRes.ico_ani_option_scale_01,
        IdRes.ico_ani_option_scale_02,
        IdRes.ico_ani_option_scale_03,
        IdRes.ico_ani_option_scale_04,
        IdRes.ico_ani_option_scale_05,
        IdRes.ico_ani_option_scale_06,
        IdRes.ico_ani_option_scale_07,
        IdRes.ico_ani_option_opacity_01,
        IdRes.ico_ani_option_opacity_02,
        IdRes.ico_ani_option_opacity_03,
        IdRes.ico_ani_option_opacity_04,
        IdRes.ico_ani_option_sequence_01,
        IdRes.ico_ani_option_sequence_02,
        IdRes.ico_ani_option_sequence_03,
    };
    
    /**
     * Ids of the second-row buttons, indexed through findSubOptionIndex. Positions: 0-3
     * shape_03..06, 4-7 rotate_03..06, 8-11 scale_04..07. rotate_03..06 and scale_04..07 also
     * appear in OPTION_ICON_IDS, so both arrays hold whatever view findViewById returns for those
     * ids.
     */
    public static final int[] SUB_OPTION_ICON_IDS = 
    {
        IdRes.ico_ani_option_shape_03,
        IdRes.ico_ani_option_shape_04,
        IdRes.ico_ani_option_shape_05,
        IdRes.ico_ani_option_shape_06,
        IdRes.ico_ani_option_rotate_03,
        IdRes.ico_ani_option_rotate_04,
        IdRes.ico_ani_option_rotate_05,
        IdRes.ico_ani_option_rotate_06,
        IdRes.ico_ani_option_scale_04,
        IdRes.ico_ani_option_scale_05,
        IdRes.ico_ani_option_scale_06,
        IdRes.ico_ani_option_scale_07,
    };
    
    /**
     * Root of the inflated layout, looked up again on each initViews call.
     */
    public LinearLayout rootLayout;
    public EffectOptionPopup optionPopup;
    
    /**
     * Page that a new animation and the preview belong to. It is read from the engine config in
     * onCreate and in onConfigurationChanged, and sent as element 0 of the result in create mode.
     */
    public int currentPage = 1;
    public EvInterface    evInterface    = null;
    public boolean createMode = true ; // add = true , edit = false;
    /**
     * Index of the animation being edited, read from ANIMATION_INDEX (default 1) in edit mode.
     * onMenuClick sends it in place of the page, and onCreate reads the stored animation at this
     * index.
     */
    public int animationIndex = 0;
    
    /**
     * Preset buttons per tab, bound in initViews. refreshPresetUi maps a stored effect back to one
     * of them. onDestroy uses btnEntrance01 to reach the root view.
     */
    public ImageButton btnEntrance01 = null;
    public ImageButton btnEntrance02 = null;
    public ImageButton btnEntrance03 = null;
    public ImageButton btnEntrance04 = null;
    public ImageButton btnEntrance05 = null;
    public ImageButton btnEntrance06 = null;
    public ImageButton btnEntrance07 = null;
    public ImageButton btnEntrance08 = null;
    public ImageButton btnEntrance09 = null;
    public ImageButton btnEntrance10 = null;
    public ImageButton btnEntrance11 = null;
    public ImageButton btnEntrance12 = null;
    public ImageButton btnEntrance13 = null;
    public ImageButton btnEmphasis01 = null;
    public ImageButton btnEmphasis02 = null;
    public ImageButton btnEmphasis03 = null;
    public ImageButton btnEmphasis04 = null;
    public ImageButton btnEmphasis05 = null;
    public ImageButton btnEmphasis06 = null;
    public ImageButton btnEmphasis07 = null;
    public ImageButton btnEmphasis08 = null;
    public ImageButton btnEmphasis09 = null;
    public ImageButton btnEmphasis10 = null;
    public ImageButton btnEmphasis11 = null;
    public ImageButton btnEmphasis12 = null;
    public ImageButton btnEmphasis13 = null;
    public ImageButton btnEmphasisBrushColor = null;
    public ImageButton btnEmphasisFontColor = null;
    public ImageButton btnEmphasisUnderline = null;
    public ImageButton btnEmphasisBoldFlash = null;
    public ImageButton btnEmphasisBoldReveal = null;
    public ImageButton btnEmphasisWaves = null;
    public ImageButton btnExit01 = null;
    public ImageButton btnExit02 = null;
    public ImageButton btnExit03 = null;
    public ImageButton btnExit04 = null;
    public ImageButton btnExit05 = null;
    public ImageButton btnExit06 = null;
    public ImageButton btnExit07 = null;
    public ImageButton btnExit08 = null;
    public ImageButton btnExit09 = null;
    public ImageButton btnExit10 = null;
    public ImageButton btnExit11 = null;
    public ImageButton btnExit12 = null;
    public ImageButton btnExit13 = null;
    public ImageButton btnRoute01 = null;
    public ImageButton btnRoute02 = null;
    public ImageButton btnRoute03 = null;
    public ImageButton btnRoute04 = null;
    public ImageButton btnRoute05 = null;
    /**
     * The currently highlighted preset, option and sub-option buttons. Each click clears the old
     * button's selected state before marking the new one. applyOption reads the option and
     * sub-option buttons to combine rotate and scale choices.
     */
    public ImageButton selectedPresetButton = null;
    public ImageButton selectedOptionButton = null;
    public ImageButton selectedSubOptionButton = null;
    /**
     * Filled in initViews in the same order as the two id tables, so optionButtons[i] is the view
     * for OPTION_ICON_IDS[i].
     */
    public ImageButton optionButtons[] = new ImageButton[OPTION_ICON_IDS.length];
    public ImageButton subOptionButtons[] = new ImageButton[SUB_OPTION_ICON_IDS.length];
    
    /**
     * Content panels of the four preset tabs. Exactly one is made visible by onTabclick,
     * refreshPresetUi or onRestoreInstanceState.
     */
    public LinearLayout appealTabLayout = null;
    public LinearLayout emphasisTabLayout = null;
    public LinearLayout exitTabLayout = null;
    public LinearLayout routeTabLayout = null;
    
    /**
     * Tab buttons whose selected state marks the active tab. onSaveInstanceState reads these
     * states to pick the saved tab code.
     */
    public Button appealTabButton = null;
    public Button emphasisTabButton = null;
    public Button exitTabButton = null;
    public Button routeTabButton = null;
    
    /**
     * Option panels of the current preset. selectPreset clears both slots and only ever fills slot
     * 0, and setOptionLayoutsVisible toggles whatever the slots hold. restoreOptionSelection and
     * selectPreset compare slot 0 against the panel fields to find the preset's kind.
     */
    public LinearLayout optionLayouts[] = new LinearLayout[2];
    /**
     * Area holding the option panels and labels. It is shown for presets with direction-type
     * options and hidden for the color presets and by onClicks.
     */
    public LinearLayout directionLayout = null;
    public TextView directionText = null;
    /**
     * Second label, shown only for presetGroup 2, 8 and 9.
     */
    public TextView diagramText = null;
    public LinearLayout flyLayout8 = null;
    public LinearLayout flyLayout2 = null;
    public LinearLayout flyLayout4 = null;
    public LinearLayout splitLayout = null;
    public LinearLayout shapeLayout = null;
    public LinearLayout wheelLayout = null;
    public LinearLayout randomBarLayout = null;
    public LinearLayout zoomLayout = null;
    public LinearLayout rotateLayout = null;
    public LinearLayout scaleLayout = null;
    public LinearLayout opacityLayout = null;
    /**
     * Panel with the color palette, shown for the four color presets in place of directionLayout.
     */
    public LinearLayout colorPickerLayout = null;
    
    /**
     * Palette view. Its color becomes effectColor, and it is disabled while a color-triggered
     * preview is pending.
     */
    public SlideAnimationAddColorPalette colorPalette = null;
    
    /**
     * Radio group for the trigger: click, with previous and after previous. onCheckedChanged and
     * onChecked both map its ids to triggerType.
     */
    public RadioGroup effectGroup = null;
    public RadioButton clickEffectRadio = null;
    public RadioButton withEffectRadio = null;
    public RadioButton afterEffectRadio = null;
    
    /**
     * Values copied from an edited animation. Of these, only effectKind is read back, by
     * selectPreset, to choose the default directionKind for 8_fly presets.
     */
    public EntranceEffect effectKind = EntranceEffect.NONE;
    public FlyDirection         directionKind      = FlyDirection.NONE;
    public ShapeType            pathShapeKind      = ShapeType.NONE;
    public SpokeCount           pathDirectionKind  = SpokeCount.NONE;
    public ScaleCenter          textKind           = ScaleCenter.NONE;
    public AnimationGroup       targetKind         = AnimationGroup.NONE;
    
    /**
     * Working values of the animation being built. Click handlers and applyOption write them, and
     * updatePreview and onMenuClick read them.
     */
    public AnimationClass presetCategory = AnimationClass.NONE;
    public AnimationEffect animationType = AnimationEffect.NONE;
    public AnimationDirection animationDirection = AnimationDirection.NONE;
    /**
     * Starts as WITHEFFECT, then onCreate sets CLICKEFFECT in create mode or the stored trigger in
     * edit mode.
     */
    public AnimationTrigger triggerType = AnimationTrigger.WITHEFFECT;
    /**
     * Group code set by selectPreset: 1 for fly, float, split, wipe and random-bar presets, 2 for
     * shape, 3 for wheel, 4 for zoom, 5 for color, 7 for opacity, and 0 for rotate, scale or no
     * options. It picks the label texts and how optionClickListener reads a view id. onClicks and
     * the listener reset it to 0.
     */
    public int                 presetGroup        = 0;
    /**
     * Timing values taken from an edited animation and returned as elements 5 and 6 of the result
     * array. updatePreview does not use them; it passes fixed timing.
     */
    public int                 duration           = 0;
    public int                 delay              = 0;
    /**
     * Color chosen in the palette. It is reset to white when the user picks a color preset, sent
     * as the id field of the preview, and sent as element 7 of the result.
     */
    public int                 effectColor        = 0;
    public FractionType        amountType         = FractionType.NONE;
    public SizeType            scaleStart         = SizeType.NONE;
    public SizeType            scaleEnd           = SizeType.NONE;
    public RotateType          rotationType       = RotateType.NONE;
    /**
     * Set once the screen closes, through back or the toolbar action. After that,
     * engineListener.playPage returns without updating the manager.
     */
    public boolean finishing = false;
    
    // Preview
    public SlideShowSurfaceView previewSurface = null;
    public SlideShowGLSurfaceView previewGlSurface = null;
    /**
     * Holds the last value passed to setPreviewVisible, so it is true after
     * setPreviewVisible(true). onDrawBitmap draws to the GL surface while it is true and to the
     * plain surface otherwise.
     */
    public boolean previewHidden = true;
    /**
     * Becomes true in engineListener.startPlay and is never cleared in this class. It gates
     * onDrawBitmap and getBitmap.
     */
    public boolean previewRunning = false;
    
    /**
     * Runs follow-up work on the thread that created the activity. Codes: 1 calls
     * setPreviewVisible(false), 2 calls setPreviewVisible(true), 3 shows the plain surface, 4
     * queues a GL action for the page and shows it, 8 rebuilds the preview, and 9 enables the
     * toolbar button. Any other code does nothing.
     */
    public Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case 1:
                {
                    setPreviewVisible(false);
                    break;
                }
                case 2:
                {
                    setPreviewVisible(true);
                    break;
                }
                case 3:
                {
                    // Message 3 only changes visibility and does not redraw. It is posted with a
                    // 500 ms delay by onRestart and onConfigurationChanged when no effect is
                    // selected.
                    previewSurface.setVisibility(View.VISIBLE);    
                    break;
                }
                case 4:
                {
                    // Same three steps as previewHandler and onRestart: queue pending action 2 for
                    // the current page, switch to the GL preview, then request a frame.
                    previewGlSurface.renderer.setPendingAction(2, currentPage);
                    setPreviewVisible(true);
                    previewGlSurface.requestRender();
                    break;
                }
                case 8:
                {
                    // Posted 500 ms after an edit-mode start or a configuration change, so the
                    // preview restarts from the restored fields.
                    refreshPreview(SlideAnimationAddActivity.this);
                    break;
                }
                case 9:
                {
                    // Posted by OnPPTPreviewTimerStop, so the controller is called on this
                    // handler's thread.
                    getToolbarController(SlideAnimationAddActivity.this).onAction(ActionEvent.SET_BTN_ENABLE);
                    break;
                }
            }
        }
    };
    
    /**
     * Renderer callbacks. startPlay starts the engine show and marks the preview as running,
     * playPage feeds animation updates to the manager, and continuePlay clears its animations.
     */
    public SlideShowGLRenderer.SlideShowListener engineListener = new SlideShowGLRenderer.SlideShowListener() 
    {
        @Override
        public void playPage(int playType, int playPage) 
        {
            // Only play type 2 is handled. Once finishing is set, calls no longer update the
            // manager or post a message.
            if( playType == 2 ) 
            {
                if(finishing) 
                    return;
                
                SlideShowManager.getInstance().updateAnimation(2, playPage, -1, false);
                uiHandler.sendEmptyMessage(5);
            }
        }
        
        @Override
        public void continuePlay() 
        {
            // Empties the manager's animation list whenever the renderer asks to continue.
            SlideShowManager.getInstance().clearAnimations();
        }
        
        @Override
        public void onPageChanged() {}
        
        @Override
        public void startPlay(int nWidth, int nHeight) 
        {
            // Set before the engine start so the frames the engine draws from here on pass the
            // previewRunning checks in onDrawBitmap and getBitmap.
            previewRunning = true;
            ((SlideShowEngine) SlideShowManager.getInstance()).evInterface.ISlideShowStart(nWidth, nHeight, currentPage, 0, 0, 2, true);
            // The slide area is read from the engine only on the first start and cached in
            // previewRect. Later starts reuse it.
            if (previewRect == null)
            {
                previewRect = new Rect();
                evInterface.IGetSlideAreaForSlideShow(previewRect);
            }
        }
    };
    
    // Lets handlers run the preview update of the given activity.
    public static void refreshPreview(SlideAnimationAddActivity activity)
    {
        activity.updatePreview();
    }
    
    /**
     * Static accessor that uiHandler uses for message 9 to reach the activity's menuController.
     */
    public static ViewerController getToolbarController(SlideAnimationAddActivity activity)
    {
        return activity.menuController;
    }
    
    /**
     * Stops the preview, hides both surfaces and marks finishing. It then sets RESULT_OK with an
     * empty intent and runs finishWithResult before the default back handling. Unlike onMenuClick,
     * this result carries no animation_effect extra.
     */
    @Override
    public void onBackPressed()
    {
        // Advance mode goes back to NORMAL only when the GL preview is showing, and before it is
        // hidden. onClicks, both option handlers and onMenuClick repeat this step.
        if (previewGlSurface.getVisibility() == View.VISIBLE)
        {
            SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.NORMAL);
            setPreviewVisible(false);
        }
        
        previewSurface.setVisibility(View.GONE);
        previewGlSurface.setVisibility(View.GONE);
        finishing = true;
        setResult(RESULT_OK, new Intent());
        finishWithResult();
        super.onBackPressed();
    }
    
    /**
     * Picks the portrait or landscape layout. From API 24 the shape decides: portrait when width <
     * 1.5 × height in dp. For example 400×700 gives 400 < 1050, which is portrait. 800×600 gives
     * 800 < 900, which is still the portrait layout. 1000×600 gives 1000 ≥ 900, which is
     * landscape. Below API 24 the configuration's orientation decides instead.
     */
    public void updateLayoutForOrientation() 
    {
        boolean isPortrait = false;
        
        int nX = getResources().getConfiguration().screenWidthDp;
        int nY = getResources().getConfiguration().screenHeightDp;
        
        if( ( (double)nX < ((double)nY*1.5) ) )
            isPortrait = true;
         else 
            isPortrait = false;


        if( Build.VERSION.SDK_INT >= 24 ) 
        {
            if( isPortrait )
                setContentView(LayoutIds.slide_show_animation_add);    
            else
                setContentView(LayoutIds.slide_show_animation_add_landscape);
            
        }
        else 
        {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                setContentView(LayoutIds.slide_show_animation_add);
            else
                setContentView(LayoutIds.slide_show_animation_add_landscape);
        }
    }
    
    /**
     * Sets the layout, registers with the engine, reads the page and the intent extras, then binds
     * the views. In edit mode it copies the stored animation into the fields and rebuilds the UI
     * from them. Last, it ends any engine slide show when setEnabled(true) returns true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setContentView must run before initViews, which finds every view by id in the layout it
        // sets.
        updateLayoutForOrientation();
        evInterface = EvInterface.getInterface();
        // Registers this activity as the engine listener, which routes onDrawBitmap, getBitmap and
        // the editor callbacks here.
        EvInterface.getInterface().ISetEngineListener(null, this, null);
        this.currentPage = evInterface.IGetConfig().nCurPage;
        final Intent intent = getIntent();
        // CREATE_MODE defaults to true, so a caller that passes no extra gets create mode.
        this.createMode = intent.getBooleanExtra("CREATE_MODE", true);
        
        if(createMode == false)
        {
            // ANIMATION_INDEX defaults to 1. The timing section is made visible only in edit mode.
            this.animationIndex = intent.getIntExtra("ANIMATION_INDEX", 1);
            findViewById(IdRes.ani_timing_layout).setVisibility(View.VISIBLE);
        }
        
        initViews();
        
        if(createMode)
        {
            // A new animation starts on the appeal tab with a click trigger and its radio checked.
            appealTabButton.setSelected(true);
            appealTabLayout.setVisibility(View.VISIBLE);
            triggerType = AnimationTrigger.CLICKEFFECT;
            clickEffectRadio.setChecked(true);
        }
        else
        {
            // Copies every stored value into the working fields, so refreshPresetUi can rebuild
            // tab, preset, options, palette and radios from them, and onMenuClick can return them
            // unchanged if nothing else is touched.
            SlideShowManager slideShow = SlideShowManager.getInstance();
            AnimationInfo info = slideShow.getAnimation(this.animationIndex);
            presetCategory = info.animClass;
            animationType = info.effect;
            animationDirection = info.direction;
            effectKind = info.effectType;
            directionKind = info.flyDirection;
            pathShapeKind = info.shapeType;
            pathDirectionKind = info.spokeCount;
            textKind = info.centerType;
            targetKind = info.animGroup;
            triggerType = info.trigger;
            // The stored color lives in the long id field and is narrowed to int here.
            // updatePreview writes it back the same way.
            effectColor = (int) info.id;
            amountType = info.fraction;
            scaleStart = info.size;
            scaleEnd = info.sizeAfter;
            duration = info.delay;
            delay = info.duration;
            rotationType = info.rotation;
            
            refreshPresetUi();
            // The preview is started 500 ms later through message 8 rather than inside onCreate.
            uiHandler.sendEmptyMessageDelayed(8, 500);
        }

        // The arguments to ISlideShowEnd are passed as they stand. The call is made only when
        // setEnabled(true) returns true.
        if(SlideShowManager.getInstance().setEnabled(true))
        {
            ((SlideShowEngine) SlideShowManager.getInstance()).evInterface.ISlideShowEnd(0, 0, 0, 0, 0, 2, true);
        }
    }
    
    /**
     * Unbinds the drawables of the whole view tree before the activity is destroyed.
     */
    @Override
    public void onDestroy()
    {
        // btnEntrance01 is null only if initViews never ran. Otherwise its root view reaches every
        // view of the current layout.
        if(btnEntrance01 != null)
        {
            View rootview = btnEntrance01.getRootView();
            DisplayUtil.unbindDrawables(rootview);
        }
        super.onDestroy();
    }
    
    /**
     * Binds every view, creates the toolbar controller, and wires the palette, popup and preview
     * listeners. onConfigurationChanged calls it again after a new setContentView, so each call
     * replaces all view references and listeners. Working fields are not touched here.
     */
    public void initViews()
    {
        DialogType type = DialogType.SLIDE_ANIMATION_ADD;
        // Edit mode gets the SLIDE_ANIMATION_EDIT dialog type, and otherwise the type is
        // SLIDE_ANIMATION_ADD.
        if(createMode == false)
            type = DialogType.SLIDE_ANIMATION_EDIT;
        menuController = new PenDrawController(this, this, type, OfficeFormat.eSlide);
        menuController.show();
        // The toolbar button starts disabled. onChecked, option clicks and message 9 enable it,
        // and onClicks disables it again.
        menuController.onAction(ActionEvent.SET_BTN_DISABLE);
        // Handles a click on a popup row. It clears every row, reads the view id as an ordinal of
        // AnimationDirection or AnimationEffect depending on presetGroup, marks the row, resets
        // presetGroup and closes the popup. Ids must be valid ordinals: with presetGroup 1, id 3
        // sets animationDirection to AnimationDirection.values()[3]. With group 0, 5 or 7 no field
        // changes.
        this.optionClickListener = new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                for(int i =0; i < optionPopup.contentLayout.getChildCount() ; i++)
                    optionPopup.contentLayout.getChildAt(i).setSelected(false);
                
                switch (presetGroup)
                {
                    case 1:
                    {
                        animationDirection =  AnimationDirection.values()[v.getId()];
                    }break;
                    case 2:
                    {
                        // In group 2, ids 21 and 22 are read as direction ordinals, and every
                        // other id is read as an effect ordinal.
                        if( v.getId() == 21 || v.getId() == 22)
                        {
                            animationDirection =  AnimationDirection.values()[v.getId()];
                        }
                        else
                        {
                            animationType =  AnimationEffect.values()[v.getId()];
                        }
                    }break;
                    case 3:
                    {
                        animationDirection =  AnimationDirection.values()[v.getId()];
                    }break;
                    case 4:
                    {
                        animationDirection =  AnimationDirection.values()[v.getId()];
                    }
                }
                
                v.setSelected(true);
                // With presetGroup back at 0, a further popup click only moves the mark until
                // selectPreset sets a group again.
                presetGroup = 0;
                optionPopup.dismiss();
            }
            
        };
        
        // findViewById returns null for an id absent from the current layout. Both layout variants
        // are expected to hold all of these ids.
        rootLayout = (LinearLayout) findViewById(IdRes.root_view);
        btnEntrance01 = (ImageButton) findViewById(IdRes.ico_ani_entrance_01);
        btnEntrance02 = (ImageButton) findViewById(IdRes.ico_ani_entrance_02);
        btnEntrance03 = (ImageButton) findViewById(IdRes.ico_ani_entrance_03);
        btnEntrance04 = (ImageButton) findViewById(IdRes.ico_ani_entrance_04);
        btnEntrance05 = (ImageButton) findViewById(IdRes.ico_ani_entrance_05);
        btnEntrance06 = (ImageButton) findViewById(IdRes.ico_ani_entrance_06);
        btnEntrance07 = (ImageButton) findViewById(IdRes.ico_ani_entrance_07);
        btnEntrance08 = (ImageButton) findViewById(IdRes.ico_ani_entrance_08);
        btnEntrance09 = (ImageButton) findViewById(IdRes.ico_ani_entrance_09);
        btnEntrance10 = (ImageButton) findViewById(IdRes.ico_ani_entrance_10);
        btnEntrance11 = (ImageButton) findViewById(IdRes.ico_ani_entrance_11);
        btnEntrance12 = (ImageButton) findViewById(IdRes.ico_ani_entrance_12);
        btnEntrance13 = (ImageButton) findViewById(IdRes.ico_ani_entrance_13);
        btnEmphasis01 = (ImageButton) findViewById(IdRes.ico_ani_emphasis_01);
        btnEmphasis02 = (ImageButton) findViewById(IdRes.ico_ani_emphasis_02);
        btnEmphasis03 = (ImageButton) findViewById(IdRes.ico_ani_emphasis_03);
        btnEmphasis04 = (ImageButton) findViewById(IdRes.ico_ani_emphasis_04);
        btnEmphasis05 = (ImageButton) findViewById(IdRes.ico_ani_emphasis_05);
        btnEmphasis06 = (ImageButton) findViewById(IdRes.ico_ani_emphasis_06);
        btnEmphasis07 = (ImageButton) findViewById(IdRes.ico_ani_emphasis_07);
        btnEmphasis08 = (ImageButton) findViewById(IdRes.ico_ani_emphasis_08);
        btnEmphasis09 = (ImageButton) findViewById(IdRes.ico_ani_emphasis_09);
        btnEmphasis10 = (ImageButton) findViewById(IdRes.ico_ani_emphasis_10);
        btnEmphasis11 = (ImageButton) findViewById(IdRes.ico_ani_emphasis_11);
        btnEmphasis12 = (ImageButton) findViewById(IdRes.ico_ani_emphasis_12);
        btnEmphasis13 = (ImageButton) findViewById(IdRes.ico_ani_emphasis_13);
        btnExit01 = (ImageButton) findViewById(IdRes.ico_ani_exit_01);
        btnExit02 = (ImageButton) findViewById(IdRes.ico_ani_exit_02);
        btnExit03 = (ImageButton) findViewById(IdRes.ico_ani_exit_03);
        btnExit04 = (ImageButton) findViewById(IdRes.ico_ani_exit_04);
        btnExit05 = (ImageButton) findViewById(IdRes.ico_ani_exit_05);
        btnExit06 = (ImageButton) findViewById(IdRes.ico_ani_exit_06);
        btnExit07 = (ImageButton) findViewById(IdRes.ico_ani_exit_07);
        btnExit08 = (ImageButton) findViewById(IdRes.ico_ani_exit_08);
        btnExit09 = (ImageButton) findViewById(IdRes.ico_ani_exit_09);
        btnExit10 = (ImageButton) findViewById(IdRes.ico_ani_exit_10);
        btnExit11 = (ImageButton) findViewById(IdRes.ico_ani_exit_11);
        btnExit12 = (ImageButton) findViewById(IdRes.ico_ani_exit_12);
        btnExit13 = (ImageButton) findViewById(IdRes.ico_ani_exit_13);
        btnRoute01 = (ImageButton) findViewById(IdRes.ico_ani_route_01);
        btnRoute02 = (ImageButton) findViewById(IdRes.ico_ani_route_02);
        btnRoute03 = (ImageButton) findViewById(IdRes.ico_ani_route_03);
        btnRoute04 = (ImageButton) findViewById(IdRes.ico_ani_route_04);
        btnRoute05 = (ImageButton) findViewById(IdRes.ico_ani_route_05);
        
        appealTabLayout = (LinearLayout) findViewById(IdRes.slide_animation_appeal_layout);
        emphasisTabLayout = (LinearLayout) findViewById(IdRes.slide_animation_emphasis_layout);
        exitTabLayout = (LinearLayout) findViewById(IdRes.slide_animation_exit_layout);
        routeTabLayout = (LinearLayout) findViewById(IdRes.slide_animation_route_layout);
        
        appealTabButton = (Button) findViewById(IdRes.slide_animation_appeal);
        emphasisTabButton = (Button) findViewById(IdRes.slide_animation_emphasis);
        exitTabButton = (Button) findViewById(IdRes.slide_animation_exit);
        routeTabButton = (Button) findViewById(IdRes.slide_animation_route);
        
        colorPickerLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_colorpicker_layout);
        // The palette is wired to this activity and later given a change handler. Its color is
        // read in that handler and in selectPreset.
        colorPalette = (SlideAnimationAddColorPalette) findViewById(IdRes.slide_animation_color_palette);
        colorPalette.setCommonInterface(this);
        directionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_direction_layout);
        flyLayout8 = (LinearLayout) findViewById(IdRes.ico_ani_option_8_fly_layout);
        flyLayout2 = (LinearLayout) findViewById(IdRes.ico_ani_option_2_fly_layout);
        flyLayout4 = (LinearLayout) findViewById(IdRes.ico_ani_option_4_fly_layout);
        splitLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_split_layout);
        shapeLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_shape_layout);
        wheelLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_wheel_layout);
        randomBarLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_randombar_layout);
        zoomLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_zoom_layout);
        rotateLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_rotate_layout);
        scaleLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_scale_layout);
        opacityLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_opacity_layout);
        directionText = (TextView) findViewById(IdRes.ico_slide_animation_option_direction_txt);
        diagramText = (TextView) findViewById(IdRes.ico_slide_animation_option_diagram_txt);
        
        this.clickEffectRadio = (RadioButton) findViewById(IdRes.slide_ani_effec1);
        this.withEffectRadio = (RadioButton) findViewById(IdRes.slide_ani_effec2);
        this.afterEffectRadio = (RadioButton) findViewById(IdRes.slide_ani_effec3);
        this.effectGroup = (RadioGroup) findViewById(IdRes.slide_ani_group);
        // The group listener maps the checked radio to triggerType in onCheckedChanged. onChecked
        // handles direct clicks.
        this.effectGroup.setOnCheckedChangeListener(this);
        // Index i in each array matches index i in its id table, which is what findOptionIndex and
        // findSubOptionIndex rely on.
        for(int i = 0 ; i < OPTION_ICON_IDS.length ; i++)
            optionButtons[i] = (ImageButton) findViewById(OPTION_ICON_IDS[i]);
        for(int i = 0 ; i < SUB_OPTION_ICON_IDS.length ; i++)
            subOptionButtons[i] = (ImageButton) findViewById(SUB_OPTION_ICON_IDS[i]);

        
        // Every palette message stores the color, switches advance mode to END_WAITING, disables
        // the palette and restarts the preview. OnPptSlideAnimationPreview enables the palette
        // again, so only one color change is taken per preview run.
        colorPalette.setOnChangeColorHandler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                effectColor = colorPalette.getColor();
                SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.END_WAITING);
                colorPalette.setEnabled(false);
                updatePreview();
                return true;
            }
        });
        
        // The palette starts white. refreshPresetUi and selectPreset later set the stored or
        // default color.
        colorPalette.setColor(Color.WHITE);
        // The popup is built once per initViews call with width 0 and the option listener.
        optionPopup = new EffectOptionPopup(this,0,optionClickListener);
        previewGlSurface = (SlideShowGLSurfaceView) findViewById(IdRes.slide_preview_gl_image);
        previewSurface = (SlideShowSurfaceView) findViewById(IdRes.slide_preview_image);
        // Puts the plain surface in the media-overlay Z layer. Showing it with VISIBLE or hiding
        // it with INVISIBLE then decides which preview is seen.
        previewSurface.setZOrderMediaOverlay(true);
        
        // Starts INVISIBLE. setPreviewVisible(false) and message 3 make it visible.
        previewSurface.setVisibility(View.INVISIBLE);
        // Both surfaces report size changes to the engine. The GL listener also starts the
        // renderer's show, and the renderer's callbacks come to engineListener.
        previewGlSurface.setSlideShowSurfaceViewListener(this.glSurfaceListener);
        previewSurface.setSlideShowSurfaceViewListener(this.surfaceListener);
        previewGlSurface.renderer.listener = this.engineListener;
    }
    
    /**
     * Layout onClick for the four tab buttons. It hides every tab and option panel and shows the
     * clicked tab. The current preset's option panels reappear only when its category matches that
     * tab, so leaving a tab and coming back keeps them. The route tab never shows them.
     */
    public void onTabclick(View v)
    {
        // Switching tabs resets advance mode to NORMAL, even when no preview is showing.
        SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.NORMAL);
        appealTabLayout.setVisibility(View.GONE);
        emphasisTabLayout.setVisibility(View.GONE);
        exitTabLayout.setVisibility(View.GONE);
        routeTabLayout.setVisibility(View.GONE);
        
        appealTabButton.setSelected(false);
        emphasisTabButton.setSelected(false);
        exitTabButton.setSelected(false);
        routeTabButton.setSelected(false);
        
        setOptionLayoutsVisible(false);
        
        int viewId = v.getId();
        if(viewId == IdRes.slide_animation_appeal)
        {
            appealTabLayout.setVisibility(View.VISIBLE);
            appealTabButton.setSelected(true);
            if(this.presetCategory == AnimationClass.ENTERANCE)
                setOptionLayoutsVisible(true);
        }
        else if(viewId == IdRes.slide_animation_emphasis)
        {
            emphasisTabLayout.setVisibility(View.VISIBLE);
            emphasisTabButton.setSelected(true);
            if(this.presetCategory == AnimationClass.EMPHASIS)
                setOptionLayoutsVisible(true);
        }
        else if(viewId == IdRes.slide_animation_exit)
        {
            exitTabLayout.setVisibility(View.VISIBLE);
            exitTabButton.setSelected(true);
            if(this.presetCategory == AnimationClass.EXIT)
                setOptionLayoutsVisible(true);
        }
        else if(viewId == IdRes.slide_animation_route)
        {
            routeTabLayout.setVisibility(View.VISIBLE);
            routeTabButton.setSelected(true);
        }
    }

    /**
     * Set in initViews and handed to optionPopup.
     */
    public View.OnClickListener optionClickListener = null;
    
    /**
     * Shows or hides every non-null slot of optionLayouts. directionLayout follows the same value.
     * If both slots are null, nothing changes, directionLayout included.
     */
    public final void setOptionLayoutsVisible(boolean visible)
    {
        for (LinearLayout layout : optionLayouts)
        {
            if(layout != null)
            {
                if (visible)
                {
                    directionLayout.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                }
                else
                {
                    directionLayout.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Layout onClick for the trigger radio buttons. It sets triggerType from the clicked id and
     * checks the radio. Unlike onCheckedChanged it also enables the toolbar button.
     */
    public void onChecked(View v)
    {
        int viewId = v.getId();
        if(IdRes.slide_ani_effec1 == viewId)
        {
            this.triggerType = AnimationTrigger.CLICKEFFECT;
        }
        else if(IdRes.slide_ani_effec2 == viewId)
        {
            this.triggerType = AnimationTrigger.WITHEFFECT;
        }
        else if(IdRes.slide_ani_effec3 == viewId)
        {
            this.triggerType = AnimationTrigger.AFTETEFFECT;
        }
        
        // The view is cast to RadioButton, so this handler must only be bound to radio buttons.
        // Checking it can also fire onCheckedChanged, which maps the id to the same triggerType.
        RadioButton radio = (RadioButton) v;
        radio.setChecked(true);
        menuController.onAction(ActionEvent.SET_BTN_ENABLE);
    }
    
    /**
     * Only request code 45 is handled. It closes this screen with RESULT_OK and no data intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 45)
        {
            setResult(RESULT_OK);
            finishWithResult();
        }
    }
    
    /**
     * Layout onClick for every preset button. It stops a showing preview, resets all option fields
     * to NONE, hides the option areas and marks the new button. Presets without options set
     * category and effect right here; the rest go through selectPreset(id, true), which applies
     * defaults. The toolbar button is then disabled and the preview restarted.
     */
    public void onClicks(View v)
    {
        if (previewGlSurface.getVisibility() == View.VISIBLE)
        {
            SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.NORMAL);
            setPreviewVisible(false);
        }
        
        // Reset before the branches so a direction, rotation, scale or opacity from the previous
        // preset does not carry into a preset that never sets it. animationType is not reset here,
        // because every branch or selectPreset assigns it.
        animationDirection = AnimationDirection.NONE;
        directionKind = FlyDirection.NONE;
        pathShapeKind = ShapeType.NONE;
        pathDirectionKind = SpokeCount.NONE;
        textKind = ScaleCenter.NONE;
        amountType = FractionType.NONE;
        rotationType = RotateType.NONE;
        scaleStart = scaleEnd = SizeType.NONE;
        directionLayout.setVisibility(View.GONE);
        colorPickerLayout.setVisibility(View.GONE);
        
        // The previous preset loses its highlight, and presetGroup is cleared until selectPreset
        // assigns one.
        if(selectedPresetButton != null)
            selectedPresetButton.setSelected(false);
        this.presetGroup = 0;
        int viewId = v.getId();
        selectedPresetButton = (ImageButton) v;
        selectedPresetButton.setSelected(true);
        // For example, ico_ani_exit_02 sets EXIT and FADE and skips selectPreset. ico_ani_exit_03
        // reaches the last else, where selectPreset sets EXIT, FLY_OUT, group 1 and the 8_fly
        // panel.
        if(viewId == IdRes.ico_ani_entrance_01)
        {
            presetCategory = AnimationClass.ENTERANCE;
            animationType = AnimationEffect.APPEAR;
        }
        else if(viewId == IdRes.ico_ani_entrance_02)
        {
            presetCategory = AnimationClass.ENTERANCE;
            animationType = AnimationEffect.FADE;
        }
        else if(viewId ==IdRes.ico_ani_entrance_10)
        {
            presetCategory = AnimationClass.ENTERANCE;
            animationType = AnimationEffect.GROW_TURN;
        }
        else if(viewId ==IdRes.ico_ani_entrance_12)
        {
            presetCategory = AnimationClass.ENTERANCE;
            animationType = AnimationEffect.ROTATE;
        }
        else if(viewId ==IdRes.ico_ani_entrance_13)
        {
            presetCategory = AnimationClass.ENTERANCE;
            animationType = AnimationEffect.BOUNCE;
        }
        else if(viewId ==IdRes.ico_ani_emphasis_01)
        {
            presetCategory = AnimationClass.EMPHASIS;
            animationType = AnimationEffect.PULSE;
        }
        else if(viewId ==IdRes.ico_ani_emphasis_03)
        {
            presetCategory = AnimationClass.EMPHASIS;
            animationType = AnimationEffect.TEETER;
        }
        else if(viewId ==IdRes.ico_ani_emphasis_06)
        {
            presetCategory = AnimationClass.EMPHASIS;
            animationType = AnimationEffect.DESATURATE;
        }
        else if(viewId ==IdRes.ico_ani_emphasis_07)
        {
            presetCategory = AnimationClass.EMPHASIS;
            animationType = AnimationEffect.DARKEN;
        }
        else if(viewId ==IdRes.ico_ani_emphasis_08)
        {
            presetCategory = AnimationClass.EMPHASIS;
            animationType = AnimationEffect.LIGHTEN;
        }
        else if(viewId ==IdRes.ico_ani_emphasis_11)
        {
            presetCategory = AnimationClass.EMPHASIS;
            animationType = AnimationEffect.COMPLEMENTARY_COLOR;
        }
        else if(viewId ==IdRes.ico_ani_exit_01)
        {
            presetCategory = AnimationClass.EXIT;
            animationType = AnimationEffect.DISAPPEAR;
        }
        else if(viewId ==IdRes.ico_ani_exit_02)
        {
            presetCategory = AnimationClass.EXIT;
            animationType = AnimationEffect.FADE;
        }
        else if(viewId ==IdRes.ico_ani_exit_10)
        {
            presetCategory = AnimationClass.EXIT;
            animationType = AnimationEffect.SHRINK_TURN;
        }
        else if(viewId ==IdRes.ico_ani_exit_12)
        {
            presetCategory = AnimationClass.EXIT;
            animationType = AnimationEffect.ROTATE;
        }
        else if(viewId ==IdRes.ico_ani_exit_13)
        {
            presetCategory = AnimationClass.EXIT;
            animationType = AnimationEffect.BOUNCE;
        }
        else if(viewId ==IdRes.ico_ani_route_01)
        {
            presetCategory = AnimationClass.PATH;
            animationType = AnimationEffect.LINEDOWN;
        }
        else if(viewId ==IdRes.ico_ani_route_02)
        {
            presetCategory = AnimationClass.PATH;
            animationType = AnimationEffect.OVALDOWN;
        }
        else if(viewId ==IdRes.ico_ani_route_03)
        {
            presetCategory = AnimationClass.PATH;
            animationType = AnimationEffect.ROTATEDOWN;
        }
        else if(viewId ==IdRes.ico_ani_route_04)
        {
            presetCategory = AnimationClass.PATH;
            animationType = AnimationEffect.BUZZSAW;
        }
        else if(viewId ==IdRes.ico_ani_route_05)
        {
            presetCategory = AnimationClass.PATH;
            animationType = AnimationEffect.REPEATHORIZONTALFIGU;
        }
        else
        {
            selectPreset(v.getId(), true);
        }
        // The button stays disabled until an option, sub-option or trigger is clicked, or message
        // 9 arrives.
        menuController.onAction(ActionEvent.SET_BTN_DISABLE);
        updatePreview();
    }

    /**
     * RadioGroup listener. It maps the checked id to triggerType and checks the same radio again.
     * Other groups and unknown ids change nothing, and the toolbar button is not touched.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        if(group == effectGroup)
        {
            if(checkedId == IdRes.slide_ani_effec1)
            {
                triggerType = AnimationTrigger.CLICKEFFECT;
                clickEffectRadio.setChecked(true);
            }
            else if(checkedId == IdRes.slide_ani_effec2)
            {
                triggerType = AnimationTrigger.WITHEFFECT;
                withEffectRadio.setChecked(true);
            }
            else if(checkedId == IdRes.slide_ani_effec3)
            {
                triggerType = AnimationTrigger.AFTETEFFECT;
                afterEffectRadio.setChecked(true);
            }
        }
    }
    
    /**
     * Shows the option panel of a preset that has options and stores it in optionLayouts[0]. It
     * also records the preset's default option and sub-option ids, category, effect and
     * presetGroup. With isByUser true it applies default values and marks the default buttons.
     * With false it keeps the fields and marks the buttons that match them. Both paths end by
     * setting the label texts for presetGroup.
     */
    public final void selectPreset(int viewId, boolean isByUser)
    {
        // The panels of the previous preset are hidden while the slots still point to them, and
        // then both slots are cleared.
        if(optionLayouts != null)
        {
            setOptionLayoutsVisible(false);
            for(int i = 0 ; i < optionLayouts.length ; i++)
                optionLayouts[i] = null;
        }
        
        // Shown by default. The four color presets hide it again and show the color picker.
        directionLayout.setVisibility(View.VISIBLE);
        int optionId = 0;
        int subOptionId = 0;
        
        // Example: ico_ani_entrance_04 shows flyLayout2, sets FLOAT_IN and group 1, and defaults
        // to 2_fly_01, which is index 8 in OPTION_ICON_IDS.
        if(viewId == IdRes.ico_ani_entrance_03)
        {
            flyLayout8.setVisibility(View.VISIBLE);
            optionLayouts[0] = flyLayout8;
            optionId = IdRes.ico_ani_option_8_fly_01;
            presetCategory = AnimationClass.ENTERANCE;
            animationType = AnimationEffect.FLY_IN;
            presetGroup = 1;
        }    
        else if(viewId == IdRes.ico_ani_entrance_04)
        {
            flyLayout2.setVisibility(View.VISIBLE);
            optionLayouts[0] = flyLayout2;
            optionId = IdRes.ico_ani_option_2_fly_01;
            presetCategory = AnimationClass.ENTERANCE;
            animationType = AnimationEffect.FLOAT_IN;
            presetGroup = 1;
        }   
        else if(viewId == IdRes.ico_ani_entrance_05)
        {
            splitLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = splitLayout;
            optionId = IdRes.ico_ani_option_split_01;
            presetCategory = AnimationClass.ENTERANCE;
            animationType = AnimationEffect.BREAKS;
            presetGroup = 1;
        }
        else if(viewId == IdRes.ico_ani_entrance_06)
        {
            flyLayout4.setVisibility(View.VISIBLE);
            optionLayouts[0] = flyLayout4;
            optionId = IdRes.ico_ani_option_4_fly_01;
            presetCategory = AnimationClass.ENTERANCE;
            animationType = AnimationEffect.WIPE;
            presetGroup = 1;
        }
        else if(viewId == IdRes.ico_ani_entrance_07)
        {
            // The shape presets set no effect here. The user path sets CIRCLE, and the restore
            // path keeps the stored shape effect.
            shapeLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = shapeLayout;
            optionId = IdRes.ico_ani_option_shape_01;
            subOptionId = IdRes.ico_ani_option_shape_03;
            presetCategory = AnimationClass.ENTERANCE;
            presetGroup = 2;
        }
        else if(viewId == IdRes.ico_ani_entrance_08)
        {
            wheelLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = wheelLayout;
            optionId = IdRes.ico_ani_option_wheel_01;
            presetCategory = AnimationClass.ENTERANCE;
            animationType = AnimationEffect.WHEEL;
            presetGroup = 3;
        }
        else if(viewId == IdRes.ico_ani_entrance_09)
        {
            randomBarLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = randomBarLayout;
            optionId = IdRes.ico_ani_option_randombar_01;
            presetCategory = AnimationClass.ENTERANCE;
            animationType = AnimationEffect.RANDOM_BARS;
            presetGroup = 1;
        }
        else if(viewId == IdRes.ico_ani_entrance_11)
        {
            zoomLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = zoomLayout;
            optionId = IdRes.ico_ani_option_zoom_01;
            presetCategory = AnimationClass.ENTERANCE;
            animationType = AnimationEffect.ZOOM;
            presetGroup = 4;
        }  
        else if(viewId == IdRes.ico_ani_emphasis_02)
        {
            // Color presets swap directionLayout for the color picker and use group 5, which shows
            // the sequence label and resets the palette on a user pick.
            directionLayout.setVisibility(View.GONE);
            colorPickerLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = colorPickerLayout;
            presetCategory = AnimationClass.EMPHASIS;
            animationType = AnimationEffect.COLOR_PULSE;
            presetGroup = 5;
        }
        else if(viewId == IdRes.ico_ani_emphasis_04)
        {
            rotateLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = rotateLayout;
            optionId = IdRes.ico_ani_option_rotate_01;
            subOptionId = IdRes.ico_ani_option_rotate_03;
            presetCategory = AnimationClass.EMPHASIS;
            animationType = AnimationEffect.ROTATE;
            // Rotate and scale keep presetGroup 0. Their labels fall to the direction-text branch,
            // and optionClickListener sets no field for them.
            presetGroup = 0;
        }
        else if(viewId == IdRes.ico_ani_emphasis_05)
        {
            scaleLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = scaleLayout;
            optionId = IdRes.ico_ani_option_scale_01;
            subOptionId = IdRes.ico_ani_option_scale_04;
            presetCategory = AnimationClass.EMPHASIS;
            animationType = AnimationEffect.GROW_SHRINK;
            presetGroup = 0;
        }
        else if(viewId == IdRes.ico_ani_emphasis_09)
        {
            opacityLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = opacityLayout;
            optionId = IdRes.ico_ani_option_opacity_01;
            presetCategory = AnimationClass.EMPHASIS;
            animationType = AnimationEffect.TRANSPARENCY;
            presetGroup = 7;
        }
        else if(viewId == IdRes.ico_ani_emphasis_10)
        {
            directionLayout.setVisibility(View.GONE);
            colorPickerLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = colorPickerLayout;
            presetCategory = AnimationClass.EMPHASIS;
            animationType = AnimationEffect.OBJECT_COLOR;
            presetGroup = 5;
        }
        else if(viewId == IdRes.ico_ani_emphasis_12)
        {
            directionLayout.setVisibility(View.GONE);
            colorPickerLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = colorPickerLayout;
            presetCategory = AnimationClass.EMPHASIS;
            animationType = AnimationEffect.LINE_COLOR;
            presetGroup = 5;
        }
        else if(viewId == IdRes.ico_ani_emphasis_13)
        {
            directionLayout.setVisibility(View.GONE);
            colorPickerLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = colorPickerLayout;
            presetCategory = AnimationClass.EMPHASIS;
            animationType = AnimationEffect.FILL_COLOR;
            presetGroup = 5;
        }
        else if(viewId == IdRes.ico_ani_exit_03)
        {
            flyLayout8.setVisibility(View.VISIBLE);
            optionLayouts[0] = flyLayout8;
            presetCategory = AnimationClass.EXIT;
            animationType = AnimationEffect.FLY_OUT;
            optionId = IdRes.ico_ani_option_8_fly_01;
            presetGroup = 1;
        }
        else if(viewId == IdRes.ico_ani_exit_04)
        {
            flyLayout2.setVisibility(View.VISIBLE);
            optionLayouts[0] = flyLayout2;
            presetCategory = AnimationClass.EXIT;
            animationType = AnimationEffect.FLOAT_OUT;
            optionId = IdRes.ico_ani_option_2_fly_01;
            presetGroup = 1;
        }
        else if(viewId == IdRes.ico_ani_exit_05)
        {
            splitLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = splitLayout;
            presetCategory = AnimationClass.EXIT;
            animationType = AnimationEffect.BREAKS;
            optionId = IdRes.ico_ani_option_split_01;
            presetGroup = 1;
        }
        else if(viewId == IdRes.ico_ani_exit_06)
        {
            flyLayout4.setVisibility(View.VISIBLE);
            optionLayouts[0] = flyLayout4;
            presetCategory = AnimationClass.EXIT;
            animationType = AnimationEffect.WIPE;
            optionId = IdRes.ico_ani_option_4_fly_01;
            presetGroup = 1;
        }
        else if(viewId == IdRes.ico_ani_exit_07)
        {
            shapeLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = shapeLayout;
            presetCategory = AnimationClass.EXIT;
            optionId = IdRes.ico_ani_option_shape_01;
            subOptionId = IdRes.ico_ani_option_shape_03;
            presetGroup = 2;
        }
        else if(viewId == IdRes.ico_ani_exit_08)
        {
            wheelLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = wheelLayout;
            presetCategory = AnimationClass.EXIT;
            animationType = AnimationEffect.WHEEL;
            optionId = IdRes.ico_ani_option_wheel_01;
            presetGroup = 3;
        }
        else if(viewId == IdRes.ico_ani_exit_09)
        {
            randomBarLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = randomBarLayout;
            presetCategory = AnimationClass.EXIT;
            animationType = AnimationEffect.RANDOM_BARS;
            optionId = IdRes.ico_ani_option_randombar_01;
            presetGroup = 1;
        }
        else if(viewId == IdRes.ico_ani_exit_11)
        {
            zoomLayout.setVisibility(View.VISIBLE);
            optionLayouts[0] = zoomLayout;
            presetCategory = AnimationClass.EXIT;
            animationType = AnimationEffect.ZOOM;
            optionId = IdRes.ico_ani_option_zoom_01;
            presetGroup = 4;
        }
        // User path: default field values first, then the default option is marked and applied
        // through applyOption.
        if(isByUser)
        {
            // Color groups restart at white, and effectColor takes the palette's value right away.
            if(this.presetGroup == 5 || this.presetGroup == 6)
            {
                this.colorPalette.setColor(Color.WHITE);
                this.effectColor = this.colorPalette.getColor();
            }
            
            int index = findOptionIndex(optionId);
            // For 8_fly the default goes into directionKind, chosen from effectKind.
            // animationDirection then comes from applyOption below, so FLY_IN with 8_fly_01 gives
            // FROM_BOTTOM.
            if(optionLayouts[0] == flyLayout8)
            {
                if (this.effectKind == EntranceEffect.FLY_IN)
                    this.directionKind = FlyDirection.FROM_BOTTOM;
                else if (this.effectKind == EntranceEffect.FLY_OUT)
                    this.directionKind = FlyDirection.TO_TOP;
                
            }
            else if(optionLayouts[0] == flyLayout2)
                this.animationDirection = AnimationDirection.FLOAT_UP;
            else if(optionLayouts[0] == flyLayout4)
                this.animationDirection = AnimationDirection.FROM_BOTTOM;
            else if(optionLayouts[0] == splitLayout)
                this.animationDirection = AnimationDirection.HORIZONTAL_IN;
            else if(optionLayouts[0] == shapeLayout)
            {
                this.animationDirection = AnimationDirection.IN;
                this.animationType = AnimationEffect.CIRCLE;
            }    
            else if(optionLayouts[0] == wheelLayout)
                this.animationDirection = AnimationDirection.SPOKES_1;
            else if(optionLayouts[0] == randomBarLayout)
                this.animationDirection = AnimationDirection.HORIZONTAL;
            else if(optionLayouts[0] == zoomLayout)
                this.animationDirection = AnimationDirection.OBJECT_CENTER;
            else if(optionLayouts[0] == rotateLayout)
                this.rotationType = RotateType.CLOCKWISE_90;
            else if(optionLayouts[0] == scaleLayout)
            {
                this.scaleStart = SizeType.SNIPPETY;
                this.scaleEnd = SizeType.NORMAL;
            }
            else if(optionLayouts[0] == opacityLayout)
                this.amountType = FractionType.QUARTER;
            
            // Old highlights are cleared before the default button is marked. applyOption runs
            // with the default id, so it can overwrite the defaults just set. For 2_fly_01 both
            // give FLOAT_UP.
            if(selectedOptionButton != null)
                selectedOptionButton.setSelected(false);
            if(selectedSubOptionButton != null)
                selectedSubOptionButton.setSelected(false);
            
            optionButtons[index].setSelected(true);
            selectedOptionButton = optionButtons[index];
            applyOption(selectedOptionButton.getId());
            
            // Only the shape, rotate and scale presets have a second row, and their default
            // sub-option is marked. For example, ico_ani_emphasis_05 marks scale_04 at sub index
            // 8, and entrance_07 marks shape_03 at index 0.
            int selectedId = selectedPresetButton.getId();
            boolean hasSubOption =  
                    selectedId == IdRes.ico_ani_entrance_07
                    || selectedId == IdRes.ico_ani_emphasis_04
                    || selectedId == IdRes.ico_ani_emphasis_05
                    || selectedId == IdRes.ico_ani_exit_07
            ;
            if(hasSubOption)
            {
                index = findSubOptionIndex(subOptionId);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
               
        }
        else
        {
            findOptionIndex(optionId);
            // Restore path: old highlights are cleared, and restoreOptionSelection marks the
            // buttons that match the current fields.
            if(selectedOptionButton != null)
                selectedOptionButton.setSelected(false);
            if(selectedSubOptionButton != null)
                selectedSubOptionButton.setSelected(false);
                        
            // Any exception from the restore is swallowed. Highlights set before the failure stay,
            // and the palette color is then not restored.
            try 
            {
                restoreOptionSelection();
                
                if(this.presetGroup == 5 || this.presetGroup == 6)
                    this.colorPalette.setColor(this.effectColor);
            } 
            catch (Exception e) 
            {
                
            }
        }
        
        // Both labels are hidden first, then shown by group. Groups 2, 8 and 9 show both labels, 5
        // and 6 show the sequence text, 7 shows the amount text, and any other group shows the
        // direction text, including 0 for rotate and scale.
        directionText.setVisibility(View.GONE);
        diagramText.setVisibility(View.GONE);
        if(this.presetGroup == 2
                || this.presetGroup == 8
                || this.presetGroup == 9
        )
        {
            directionText.setVisibility(View.VISIBLE);
            diagramText.setVisibility(View.VISIBLE);
            
            if(this.presetGroup == 2)
            {
                directionText.setText(StringRes.dm_sort_direction);
                diagramText.setText(StringRes.slide_ani_ico_entrance_07);
            }
            else if(this.presetGroup == 8)
            {
                directionText.setText(StringRes.dm_sort_direction);
                directionText.setText(StringRes.slide_ani_option_amount);
            }
            else if(this.presetGroup == 9)
            {
                directionText.setText(StringRes.dm_sort_direction);
                diagramText.setText(StringRes.dm_size);
            }
        }
        else if(this.presetGroup == 5 || this.presetGroup == 6)
        {
            directionText.setVisibility(View.VISIBLE);
            directionText.setText(StringRes.slide_ani_option_sequence);
        }
        else if(this.presetGroup == 7)
        {
            directionText.setVisibility(View.VISIBLE);
            directionText.setText(StringRes.slide_ani_option_amount);
        }
        else
        {
            directionText.setVisibility(View.VISIBLE);
            directionText.setText(StringRes.dm_sort_direction);
        }
    }
    
    /**
     * Marks the plain surface as released and queues SlideAnimationAddStartTask on the GL
     * surface's event queue. It then sleeps 500 ms on the calling thread, which gives that task
     * time to run before finish(). An interrupt ends the wait early and is ignored.
     */
    public final void finishWithResult()
    {
        this.previewSurface.released = true;
        if (this.previewGlSurface != null)
        {
            this.previewGlSurface.queueEvent(new SlideAnimationAddStartTask(this));
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
            }
        }
        finish();
    }
    
    /**
     * Toolbar action: stops the preview, marks finishing and returns RESULT_OK with the int array
     * extra animation_effect. Order: page or index, then the category, effect, direction and
     * trigger ordinals, then duration, delay and color, then the fraction, start size, end size
     * and rotation ordinals. The receiver must read this same order. The parameter is not read.
     */
    @Override
    public void onMenuClick(int historyPageIndex)
    {
        if (previewGlSurface.getVisibility() == View.VISIBLE)
        {
            SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.NORMAL);
            setPreviewVisible(false);
        }
        
        finishing = true;
        Intent intentVal = new Intent();
        
        if(createMode)
        {
            // Create mode sends the page the animation goes on. Edit mode puts the edited
            // animation's index in the same first slot. For example, a new FADE entrance on page 3
            // starts with 3.
            intentVal.putExtra("animation_effect", new int[] 
            { 
                this.currentPage, presetCategory.ordinal(), animationType.ordinal(), animationDirection.ordinal(), triggerType.ordinal(), duration, delay, effectColor, amountType.ordinal(), scaleStart.ordinal(), scaleEnd.ordinal(), rotationType.ordinal() 
            });
        }
        else
        {
            intentVal.putExtra("animation_effect", new int[] 
            { 
                this.animationIndex, presetCategory.ordinal(), animationType.ordinal(), animationDirection.ordinal(), triggerType.ordinal(), duration, delay, effectColor, amountType.ordinal(), scaleStart.ordinal(), scaleEnd.ordinal(), rotationType.ordinal() 
            });
        }
        
        
        setResult(RESULT_OK, intentVal);
        finishWithResult();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Registers this activity as listener again on every resume, through ISetListener rather
        // than the ISetEngineListener used in onCreate.
        EvInterface.getInterface().ISetListener(null, this, null);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // evInterface is null only before onCreate sets it, so focus changes before then do not
        // register.
        if(hasFocus && evInterface != null)
        {
            evInterface.ISetListener(null, this, null);
        }
    }

    /**
     * Coming back to the screen resets advance mode and picks a preview. If the plain surface is
     * visible it switches to that preview. Otherwise, with an effect set, it restarts the GL
     * preview at once. With no effect, it only shows the plain surface after 500 ms.
     */
    @Override
    public void onRestart()
    {
        SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.NORMAL);

        if (previewSurface.getVisibility() == View.VISIBLE)
        {
            setPreviewVisible(false);
        }
        else
        {
            if(this.animationType != AnimationEffect.NONE)
            {
                // Same steps as message 4, done inline: queue action 2 for the page, switch to the
                // GL preview, request a frame.
                previewGlSurface.renderer.setPendingAction(2, currentPage);
                setPreviewVisible(true);
                previewGlSurface.requestRender();
            }
            else
            {
                uiHandler.sendEmptyMessageDelayed(3, 500);
            }
        }

        super.onRestart();
    }
    
    /**
     * Saves the tab as a code, plus the ordinals of the category, effect and trigger. Codes: 1
     * emphasis, 3 exit, 5 route, and 4 when none of those is selected. Option fields, color and
     * timing are not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        int selectedTab = 4;
        if (emphasisTabButton.isSelected())
            selectedTab = 1;
        else if(exitTabButton.isSelected())
            selectedTab = 3;
        else if(routeTabButton.isSelected())
            selectedTab = 5;
        
        outState.putInt("CURRENT_TAB", selectedTab);
        outState.putInt("CURRENT_PRESET_TYPE", presetCategory.ordinal());
        outState.putInt("CURRENT_ANIMATION_TYPE", animationType.ordinal());
        outState.putInt("CURRENT_TRIGGER_TYPE", triggerType.ordinal());
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Reads the saved values, each defaulting to 0, and shows one tab. If the tab code differs
     * from the restored category's ordinal, it shows the tab for that code, where any code but 1,
     * 3 and 5 picks appeal, and preset highlights are not rebuilt. If they are equal,
     * refreshPresetUi picks tab and preset from the category. An out-of-range ordinal throws.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        int selectedTab = savedInstanceState.getInt("CURRENT_TAB", 0);
        presetCategory = AnimationClass.values()[savedInstanceState.getInt("CURRENT_PRESET_TYPE", 0)];
        animationType = AnimationEffect.values()[savedInstanceState.getInt("CURRENT_ANIMATION_TYPE", 0)];
        triggerType = AnimationTrigger.values()[savedInstanceState.getInt("CURRENT_TRIGGER_TYPE", 0)];
        
        appealTabButton.setSelected(false);
        emphasisTabButton.setSelected(false);
        exitTabButton.setSelected(false);
        routeTabButton.setSelected(false);
        
        appealTabLayout.setVisibility(View.GONE);
        emphasisTabLayout.setVisibility(View.GONE);
        exitTabLayout.setVisibility(View.GONE);
        routeTabLayout.setVisibility(View.GONE);
        
        if(selectedTab != presetCategory.ordinal())
        {
            if(selectedTab == 1)
            {
                emphasisTabButton.setSelected(true);
                emphasisTabLayout.setVisibility(View.VISIBLE);
            }
            else if(selectedTab == 3)
            {
                exitTabButton.setSelected(true);
                exitTabLayout.setVisibility(View.VISIBLE);
            }
            else if(selectedTab == 5)
            {
                routeTabButton.setSelected(true);
                routeTabLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                appealTabButton.setSelected(true);
                appealTabLayout.setVisibility(View.VISIBLE);
            }
        }
        else
            refreshPresetUi();
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Engine callback for a new animation preview. It enables the palette that the color handler
     * disabled, and through previewHandler it queues the GL action and shows the GL preview.
     */
    @Override
    public void OnPptSlideAnimationPreview()
    {
        this.colorPalette.setEnabled(true);
        previewHandler.sendEmptyMessage(0);
    }
    
    /**
     * Slide area read from the engine on the first startPlay and kept for later starts.
     */
    public Rect previewRect = null;
    
    
    /**
     * Stops the running effect by calling OnPptSlideShowEffectEnd(0) itself, which posts message
     * 1, and closes any open number input popup. Below API 26 that is all, and the current layout
     * stays. From API 26 the layout is picked again, the view setup of onCreate is repeated, and
     * refreshPresetUi rebuilds the UI from the working fields. The preview then restarts through
     * message 8 or message 3.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.END_WAITING);
        OnPptSlideShowEffectEnd(0);
        CommonNumberInputPopupWindow.dismissCurrent();
        super.onConfigurationChanged(newConfig);
        
        if( Build.VERSION.SDK_INT < 26 )
            return;
        
        // A new setContentView discards the old views, so initViews and refreshPresetUi must
        // follow before any view field is used.
        updateLayoutForOrientation();
        evInterface = EvInterface.getInterface();
        EvInterface.getInterface().ISetEngineListener(null, this, null);
        this.currentPage = evInterface.IGetConfig().nCurPage;
        
        initViews();
        
        refreshPresetUi();
        
        if(SlideShowManager.getInstance().setEnabled(true))
        {
            ((SlideShowEngine) SlideShowManager.getInstance()).evInterface.ISlideShowEnd(0, 0, 0, 0, 0, 2, true);
        }
        
        // initViews has just set the plain surface INVISIBLE. The delayed messages then restart
        // the preview, or show the plain surface when no effect is set.
        if (previewSurface.getVisibility() == View.VISIBLE)
        {
            setPreviewVisible(false);
        }
        else
        {
            if(this.animationType != AnimationEffect.NONE)
            {
                uiHandler.sendEmptyMessageDelayed(8, 500);
            }
            else
            {
                uiHandler.sendEmptyMessageDelayed(3, 500);
            }
        }
    }
    
    // PPT API Implement
    @Override public void OnSpuitColor(int arg0, long arg1) 
    {
    }
    
    /**
     * Reports no pages to the engine. The page list below is empty to match.
     */
    @Override
    public int  GetPageListCount() 
    {
        return 0;
    }
    
    @Override
    public int[]  GetPageList() 
    {
        return new int[0];
    }

    @Override public void OnPptSlideMovePrev() 
    {
    }

    @Override public void OnPptSlideMoveNext() 
    {
    }

    /**
     * This screen supplies no slide, note, show or master bitmaps: each such request returns null.
     * Only getBitmap can return a bitmap.
     */
    @Override 
    public Bitmap OnPptGetSlidesBitmap(int nSlideno, int nWidth, int nHeight, int k, boolean bSlideshow, String imgpath) 
    {
        return null;
    }

    @Override public Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight) 
    {
        return null;
    }

    @Override
    public void OnPptDrawSlidesBitmap(int nWidth, int nHeight) 
    {
    }

    @Override  public void OnPptSlideShowDrawBitmap() 
    {
    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight) 
    {
        return null;
    }

    @Override
    public void OnPptSlidenoteStart() 
    {
    }

    @Override public void OnPptOnDrawSlidenote(int nOnDrawSlidenoteType) 
    {
    }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int nType, int nThemaId) 
    {
    }

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean bFocus, int nWidth, int nHeight, int k, int n, int nPage, boolean bMaster, String imagepath) 
    {
        return null;
    }

    @Override
    public void OnPPTMasterFuncEvent(int workerId, boolean bEnable) 
    {
    }

    /**
     * Posts message 9 instead of calling the controller directly, so the toolbar button is enabled
     * on uiHandler's thread.
     */
    @Override
    public void OnPPTPreviewTimerStop() 
    {
        uiHandler.sendEmptyMessage(9);
    }
    
    @Override
    public void OnPPTSlideHideCheck(boolean bEnable) 
    {
    }

    @Override
    public void OnPptInsertchart(int a) 
    {
    }

    @Override
    public void OnPptSlideexInsert() 
    {
    }

    @Override
    public void OnPptSlideDelete() 
    {
    }

    /**
     * Only result 0 hides the GL preview, through message 1. Other results are ignored.
     * onConfigurationChanged calls this with 0 itself.
     */
    @Override
    public void OnPptSlideShowEffectEnd(int result)
    {
        if(result == 0)
        {
            uiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Gives the engine a bitmap from the plain preview surface at the requested size and config
     * while the preview runs. Before startPlay it returns null.
     */
    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean b)
    {
        if(previewRunning)
        {
            return previewSurface.obtainBitmap(width, height, config);
        }
        
        return null;
    }
    
    /**
     * Any message, whatever its code, queues pending action 2 for currentPage, requests a GL frame
     * and shows the GL preview. OnPptSlideAnimationPreview posts code 0.
     */
    public Handler previewHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            previewGlSurface.renderer.setPendingAction(2, currentPage);
            previewGlSurface.requestRender();
            setPreviewVisible(true);
        }
    };
    
    /**
     * Engine frame callback. Frames before startPlay are dropped. Afterwards each frame sets
     * firstDraw and is drawn by the GL surface when previewHidden is true, and by the plain
     * surface otherwise.
     */
    @Override
    public void onDrawBitmap(int mode, int width, int height, int status, int[] chartData)
    {
        if(previewRunning)
        {
            // firstDraw is set on every frame. setPreviewVisible(true) clears it and waits once,
            // so that wait happens only after at least one frame has arrived.
            previewGlSurface.firstDraw = true;
            if(previewHidden)
            {
                previewGlSurface.drawFrame();
            }
            else
            {
                previewSurface.drawToSurface();
            }
        }
    }

    @Override 
    public void OnSpellCheck(String spell, 
            int left,   int top,    int right,  int bottom,                 
            int width,  int height, int number, int date) {}
    
    /**
     * When the plain surface changes size, the engine screen is resized to match.
     */
    public SlideShowSurfaceView.SurfaceListener surfaceListener = new SlideShowSurfaceView.SurfaceListener()
    {
        @Override
        public void onSurfaceChanged(int width, int height)
        {
            evInterface.IChangeScreen(1, width, height, 0);
        }

        @Override public void onSurfaceCreated(int width, int height) {}
        @Override public void onSurfaceDestroyed() {}
    };
    
    /**
     * On a GL size change the engine screen is resized first, then the renderer starts the show at
     * the new size and a frame is requested.
     */
    public SlideShowGLSurfaceView.GLSurfaceListener glSurfaceListener = new SlideShowGLSurfaceView.GLSurfaceListener()
    {
        @Override
        public void onSurfaceCreated(int width, int height) {}
        
        @Override
        public void onSurfaceDestroyed(){}
        
        @Override
        public void onSurfaceChanged(int width, int height)
        {
            evInterface.IChangeScreen(1, width, height, 0);
            previewGlSurface.renderer.startSlideShow(width, height);
            previewGlSurface.requestRender();
        }
    };
    
    /**
     * Switches between the two previews. Calling it with the value it already holds returns at
     * once, so setPreviewVisible(true) twice in a row does the work only once. true hides the
     * plain surface. false shows the plain surface and redraws it.
     */
    public void setPreviewVisible(boolean visible)
    {
        if(previewHidden == visible) return;
        previewHidden = visible; 
        
        if(visible)
        {
            if (previewGlSurface.firstDraw)
            {
                try
                {
                    previewGlSurface.setFirstDraw(false);
                    // Clears firstDraw and waits 200 ms on the calling thread. Exceptions are
                    // printed and ignored.
                    Thread.sleep(200);
                } 
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            previewSurface.setVisibility(View.INVISIBLE);
        }
        else
        {
            previewSurface.setVisibility(View.VISIBLE);
            previewSurface.drawToSurface();
        }
    }
    
    /**
     * Maps one option or sub-option id to the working fields, and an unknown id changes nothing.
     * Most ids set one field from the id alone. 8_fly ids also depend on animationType: FLY_IN
     * takes the listed side, anything else takes the opposite side, so 8_fly_03 gives FROM_LEFT or
     * FROM_RIGHT. Rotate and scale ids read the other row's highlighted button, so that highlight
     * must already be set.
     */
    public final void applyOption(int selectedId)
    {
        if(selectedId == IdRes.ico_ani_option_8_fly_01)
        {
            if(this.animationType == AnimationEffect.FLY_IN)
                this.animationDirection = AnimationDirection.FROM_BOTTOM;
            else
                this.animationDirection = AnimationDirection.FROM_TOP;
            
        }
        else if(selectedId == IdRes.ico_ani_option_8_fly_02)
        {
            if(this.animationType == AnimationEffect.FLY_IN)
            {
                this.animationDirection = AnimationDirection.FROM_BOTTOMLEFT;
            }
            else
                this.animationDirection = AnimationDirection.FROM_TOPRIGHT;
        }
        else if(selectedId == IdRes.ico_ani_option_8_fly_03)
        {
            if(this.animationType == AnimationEffect.FLY_IN)
            {
                this.animationDirection = AnimationDirection.FROM_LEFT;
            }
            else
                this.animationDirection = AnimationDirection.FROM_RIGHT;
        }
        else if(selectedId == IdRes.ico_ani_option_8_fly_04)
        {
            if(this.animationType == AnimationEffect.FLY_IN)
            {
                this.animationDirection = AnimationDirection.FROM_TOPLEFT;
            }
            else
                this.animationDirection = AnimationDirection.FROM_BOTTOMRIGHT;
        }
        else if(selectedId == IdRes.ico_ani_option_8_fly_05)
        {
            if(this.animationType == AnimationEffect.FLY_IN)
            {
                this.animationDirection = AnimationDirection.FROM_TOP;
            }
            else
                this.animationDirection = AnimationDirection.FROM_BOTTOM;
        }
        else if(selectedId == IdRes.ico_ani_option_8_fly_06)
        {
            if(this.animationType == AnimationEffect.FLY_IN)
            {
                this.animationDirection = AnimationDirection.FROM_TOPRIGHT;
            }
            else
                this.animationDirection = AnimationDirection.FROM_BOTTOMLEFT;
        }
        else if(selectedId == IdRes.ico_ani_option_8_fly_07)
        {
            if(this.animationType == AnimationEffect.FLY_IN)
            {
                this.animationDirection = AnimationDirection.FROM_RIGHT;
            }
            else
                this.animationDirection = AnimationDirection.FROM_LEFT;
        }
        else if(selectedId == IdRes.ico_ani_option_8_fly_08)
        {
            if(this.animationType == AnimationEffect.FLY_IN)
            {
                this.animationDirection = AnimationDirection.FROM_BOTTOMRIGHT;
            }
            else
                this.animationDirection = AnimationDirection.FROM_TOPLEFT;
        }
        else if(selectedId == IdRes.ico_ani_option_2_fly_01)       this.animationDirection = AnimationDirection.FLOAT_UP;
        else if(selectedId == IdRes.ico_ani_option_2_fly_02)       this.animationDirection = AnimationDirection.FLOAT_DOWN;
        else if(selectedId == IdRes.ico_ani_option_4_fly_01)       this.animationDirection = AnimationDirection.FROM_BOTTOM;
        else if(selectedId == IdRes.ico_ani_option_4_fly_02)       this.animationDirection = AnimationDirection.FROM_LEFT;
        else if(selectedId == IdRes.ico_ani_option_4_fly_03)       this.animationDirection = AnimationDirection.FROM_RIGHT;
        else if(selectedId == IdRes.ico_ani_option_4_fly_04)       this.animationDirection = AnimationDirection.FROM_TOP;
        else if(selectedId == IdRes.ico_ani_option_split_01)       this.animationDirection = AnimationDirection.HORIZONTAL_IN;
        else if(selectedId == IdRes.ico_ani_option_split_02)       this.animationDirection = AnimationDirection.HORIZONTAL_OUT;
        else if(selectedId == IdRes.ico_ani_option_split_03)       this.animationDirection = AnimationDirection.VERTICAL_IN;
        else if(selectedId == IdRes.ico_ani_option_split_04)       this.animationDirection = AnimationDirection.VERTICAL_OUT;
        else if(selectedId == IdRes.ico_ani_option_shape_01)       this.animationDirection = AnimationDirection.IN;
        else if(selectedId == IdRes.ico_ani_option_shape_02)       this.animationDirection = AnimationDirection.OUT;
        else if(selectedId == IdRes.ico_ani_option_shape_03)       this.animationType = AnimationEffect.CIRCLE;
        else if(selectedId == IdRes.ico_ani_option_shape_04)       this.animationType = AnimationEffect.BOX;
        else if(selectedId == IdRes.ico_ani_option_shape_05)       this.animationType = AnimationEffect.DIAMOND;
        else if(selectedId == IdRes.ico_ani_option_shape_06)       this.animationType = AnimationEffect.PLUS;
        else if(selectedId == IdRes.ico_ani_option_wheel_01)       this.animationDirection = AnimationDirection.SPOKES_1;
        else if(selectedId == IdRes.ico_ani_option_wheel_02)       this.animationDirection = AnimationDirection.SPOKES_2;
        else if(selectedId == IdRes.ico_ani_option_wheel_03)       this.animationDirection = AnimationDirection.SPOKES_3;
        else if(selectedId == IdRes.ico_ani_option_wheel_04)       this.animationDirection = AnimationDirection.SPOKES_4;
        else if(selectedId == IdRes.ico_ani_option_wheel_05)       this.animationDirection = AnimationDirection.SPOKES_8;
        else if(selectedId == IdRes.ico_ani_option_randombar_01)       this.animationDirection = AnimationDirection.HORIZONTAL;
        else if(selectedId == IdRes.ico_ani_option_randombar_02)       this.animationDirection = AnimationDirection.VERTICAL;
        else if(selectedId == IdRes.ico_ani_option_zoom_01)       this.animationDirection = AnimationDirection.OBJECT_CENTER;
        else if(selectedId == IdRes.ico_ani_option_zoom_02)       this.animationDirection = AnimationDirection.SLIDE_CENTER;
        else if(selectedId == IdRes.ico_ani_option_rotate_01)
        {
            // With no sub-option highlighted, rotate_01 defaults to CLOCKWISE_90. Otherwise the
            // angle comes from the highlighted rotate sub-option, and a sub-option from another
            // panel changes nothing.
            if(selectedSubOptionButton == null)
            {
                this.rotationType = RotateType.CLOCKWISE_90;
            }
            else
            {
                if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_rotate_03)        this.rotationType = RotateType.CLOCKWISE_90;
                else if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_rotate_04)        this.rotationType = RotateType.CLOCKWISE_180;
                else if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_rotate_05)        this.rotationType = RotateType.CLOCKWISE_360;
                else if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_rotate_06)        this.rotationType = RotateType.CLOCKWISE_720;
            }
        }
        else if(selectedId == IdRes.ico_ani_option_rotate_02)
        {
            // rotate_02 takes the highlighted sub-option's angle counter-clockwise; rotate_05
            // gives COUNTERCLOCKWISE_360. This branch expects selectedSubOptionButton to be set.
            if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_rotate_03)        this.rotationType = RotateType.COUNTERCLOCKWISE_90;
            else if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_rotate_04)        this.rotationType = RotateType.COUNTERCLOCKWISE_180;
            else if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_rotate_05)        this.rotationType = RotateType.COUNTERCLOCKWISE_360;
            else if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_rotate_06)        this.rotationType = RotateType.COUNTERCLOCKWISE_720;
        }
        else if(selectedId == IdRes.ico_ani_option_rotate_03)
        {
            // Angle clicks keep the direction of the highlighted option; rotate_04 under rotate_02
            // gives COUNTERCLOCKWISE_180. If the option is neither rotate button, nothing changes.
            if(selectedOptionButton.getId() == IdRes.ico_ani_option_rotate_01)        this.rotationType = RotateType.CLOCKWISE_90;
            else if(selectedOptionButton.getId() == IdRes.ico_ani_option_rotate_02)        this.rotationType = RotateType.COUNTERCLOCKWISE_90;
        }
        else if(selectedId == IdRes.ico_ani_option_rotate_04)
        {
            if(selectedOptionButton.getId() == IdRes.ico_ani_option_rotate_01)        this.rotationType = RotateType.CLOCKWISE_180;
            else if(selectedOptionButton.getId() == IdRes.ico_ani_option_rotate_02)        this.rotationType = RotateType.COUNTERCLOCKWISE_180;
        }
        else if(selectedId == IdRes.ico_ani_option_rotate_05)
        {
            if(selectedOptionButton.getId() == IdRes.ico_ani_option_rotate_01)        this.rotationType = RotateType.CLOCKWISE_360;
            else if(selectedOptionButton.getId() == IdRes.ico_ani_option_rotate_02)        this.rotationType = RotateType.COUNTERCLOCKWISE_360;
        }
        else if(selectedId == IdRes.ico_ani_option_rotate_06)
        {
            if(selectedOptionButton.getId() == IdRes.ico_ani_option_rotate_01)        this.rotationType = RotateType.CLOCKWISE_720;
            else if(selectedOptionButton.getId() == IdRes.ico_ani_option_rotate_02)        this.rotationType = RotateType.COUNTERCLOCKWISE_720;
        }
        else if(selectedId == IdRes.ico_ani_option_scale_01)
        {
            // scale_01 starts at the sub-option's size and ends at NORMAL, so scale_06 gives LARGE
            // to NORMAL. With no sub-option highlighted, nothing changes.
            if(selectedSubOptionButton != null)
            {
                if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_scale_04)
                {
                    this.scaleStart = SizeType.SNIPPETY;
                    this.scaleEnd = SizeType.NORMAL;
                }
                else if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_scale_05)
                {
                    this.scaleStart = SizeType.SMALL;
                    this.scaleEnd = SizeType.NORMAL;
                }
                else if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_scale_06)
                {
                    this.scaleStart = SizeType.LARGE;
                    this.scaleEnd = SizeType.NORMAL;
                }
                else if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_scale_07)
                {
                    this.scaleStart = SizeType.HUGE;
                    this.scaleEnd = SizeType.NORMAL;
                }
            }
        }
        else if(selectedId == IdRes.ico_ani_option_scale_02)
        {
            // scale_02 starts at NORMAL and ends at the sub-option's size. It expects
            // selectedSubOptionButton to be set.
            if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_scale_04)
            {
                this.scaleStart = SizeType.NORMAL;
                this.scaleEnd = SizeType.SNIPPETY;
            }
            else if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_scale_05)
            {
                this.scaleStart = SizeType.NORMAL;
                this.scaleEnd = SizeType.SMALL;
            }
            else if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_scale_06)
            {
                this.scaleStart = SizeType.NORMAL;
                this.scaleEnd = SizeType.LARGE;
            }
            else if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_scale_07)
            {
                this.scaleStart = SizeType.NORMAL;
                this.scaleEnd = SizeType.HUGE;
            }
        }
        else if(selectedId == IdRes.ico_ani_option_scale_03)
        {
            // scale_03 uses the sub-option's size for both start and end, so scale_05 gives SMALL
            // to SMALL.
            if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_scale_04)
            {
                this.scaleStart = SizeType.SNIPPETY;
                this.scaleEnd = SizeType.SNIPPETY;
            }
            else if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_scale_05)
            {
                this.scaleStart = SizeType.SMALL;
                this.scaleEnd = SizeType.SMALL;
            }
            else if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_scale_06)
            {
                this.scaleStart = SizeType.LARGE;
                this.scaleEnd = SizeType.LARGE;
            }
            else if(selectedSubOptionButton.getId() == IdRes.ico_ani_option_scale_07)
            {
                this.scaleStart = SizeType.HUGE;
                this.scaleEnd = SizeType.HUGE;
            }
        }
        else if(selectedId == IdRes.ico_ani_option_scale_04)
        {
            // Size clicks keep the highlighted option's pattern. Under scale_01 the size becomes
            // the start, under scale_02 the end, and under scale_03 both.
            if(selectedOptionButton.getId() == IdRes.ico_ani_option_scale_01)        
            {
                this.scaleStart = SizeType.SNIPPETY;
                this.scaleEnd = SizeType.NORMAL;
            }
            else if(selectedOptionButton.getId() == IdRes.ico_ani_option_scale_02)       
            {
                this.scaleStart = SizeType.NORMAL;
                this.scaleEnd = SizeType.SNIPPETY;
            }
            else if(selectedOptionButton.getId() == IdRes.ico_ani_option_scale_03)       
            {
                this.scaleStart = SizeType.SNIPPETY;
                this.scaleEnd = SizeType.SNIPPETY;
            }
        }
        else if(selectedId == IdRes.ico_ani_option_scale_05)
        {
            if(selectedOptionButton.getId() == IdRes.ico_ani_option_scale_01)        
            {
                this.scaleStart = SizeType.SMALL;
                this.scaleEnd = SizeType.NORMAL;
            }
            else if(selectedOptionButton.getId() == IdRes.ico_ani_option_scale_02)       
            {
                this.scaleStart = SizeType.NORMAL;
                this.scaleEnd = SizeType.SMALL;
            }
            else if(selectedOptionButton.getId() == IdRes.ico_ani_option_scale_03)       
            {
                this.scaleStart = SizeType.SMALL;
                this.scaleEnd = SizeType.SMALL;
            }
        }
        else if(selectedId == IdRes.ico_ani_option_scale_06)
        {
            if(selectedOptionButton.getId() == IdRes.ico_ani_option_scale_01)        
            {
                this.scaleStart = SizeType.LARGE;
                this.scaleEnd = SizeType.NORMAL;
            }
            else if(selectedOptionButton.getId() == IdRes.ico_ani_option_scale_02)       
            {
                this.scaleStart = SizeType.NORMAL;
                this.scaleEnd = SizeType.LARGE;
            }
            else if(selectedOptionButton.getId() == IdRes.ico_ani_option_scale_03)       
            {
                this.scaleStart = SizeType.LARGE;
                this.scaleEnd = SizeType.LARGE;
            }
        }
        else if(selectedId == IdRes.ico_ani_option_scale_07)
        {
            if(selectedOptionButton.getId() == IdRes.ico_ani_option_scale_01)        
            {
                this.scaleStart = SizeType.HUGE;
                this.scaleEnd = SizeType.NORMAL;
            }
            else if(selectedOptionButton.getId() == IdRes.ico_ani_option_scale_02)       
            {
                this.scaleStart = SizeType.NORMAL;
                this.scaleEnd = SizeType.HUGE;
            }
            else if(selectedOptionButton.getId() == IdRes.ico_ani_option_scale_03)       
            {
                this.scaleStart = SizeType.HUGE;
                this.scaleEnd = SizeType.HUGE;
            }
        }
        else if(selectedId == IdRes.ico_ani_option_opacity_01)       this.amountType = FractionType.QUARTER;
        else if(selectedId == IdRes.ico_ani_option_opacity_02)       this.amountType = FractionType.HALF;
        else if(selectedId == IdRes.ico_ani_option_opacity_03)       this.amountType = FractionType.THREE_QUARTER;
        else if(selectedId == IdRes.ico_ani_option_opacity_04)       this.amountType = FractionType.FULL;
    }
    
    /**
     * Layout onClick for second-row buttons. It stops a showing preview, moves the sub-option
     * highlight, applies the id against the highlighted option, enables the toolbar button and
     * restarts the preview.
     */
    public void Option2Clicks(View v)
    {
        if (previewGlSurface.getVisibility() == View.VISIBLE)
        {
            SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.NORMAL);
            setPreviewVisible(false);
        }
        
        if(selectedSubOptionButton != null)
            selectedSubOptionButton.setSelected(false);
        v.setSelected(true);
        // The highlight moves before applyOption. For shape ids this sets the effect; for rotate
        // and scale ids applyOption reads selectedOptionButton instead.
        selectedSubOptionButton = (ImageButton) v;
        applyOption(selectedSubOptionButton.getId());
        menuController.onAction(ActionEvent.SET_BTN_ENABLE);
        updatePreview();
    }
    
    /**
     * Layout onClick for first-row option buttons, with the same steps as Option2Clicks. For
     * rotate and scale, applyOption combines the new option with the sub-option still highlighted.
     */
    public void OptionClicks(View v)
    {
        if (previewGlSurface.getVisibility() == View.VISIBLE)
        {
            SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.NORMAL);
            setPreviewVisible(false);
        }
        
        if(selectedOptionButton != null)
            selectedOptionButton.setSelected(false);
        v.setSelected(true);
        selectedOptionButton = (ImageButton) v;
        applyOption(selectedOptionButton.getId());
        menuController.onAction(ActionEvent.SET_BTN_ENABLE);
        updatePreview();
    }
    
    /**
     * Linear search of OPTION_ICON_IDS. An id not in the table, including 0, yields 0, so the
     * result is always a valid index into optionButtons. Example: 2_fly_01 yields 8 and rotate_01
     * yields 29.
     */
    public final int findOptionIndex(int optionId)
    {
        for(int i = 0; i < OPTION_ICON_IDS.length; i++)
        {
            if(OPTION_ICON_IDS[i] == optionId)
                return i;
        }
        return 0;
    }
    
    /**
     * Same search over SUB_OPTION_ICON_IDS, again with 0 for an unknown id. rotate_03 yields 4
     * here, though it sits at 31 in OPTION_ICON_IDS.
     */
    public final int findSubOptionIndex(int subOptionId)
    {
        for(int i = 0; i < SUB_OPTION_ICON_IDS.length; i++)
        {
            if(SUB_OPTION_ICON_IDS[i] == subOptionId)
                return i;
        }
        return 0;
    }
    
    /**
     * Reverse of applyOption. From the panel in optionLayouts[0] and the current fields, it marks
     * the matching option button and, for shape, rotate and scale, the sub-option button, and
     * stores them as the selected buttons. A value no branch matches marks nothing for that row.
     */
    public final void restoreOptionSelection()
    {
        if(optionLayouts[0] == flyLayout8)
        {
            // Each 8_fly button accepts two direction values, so FROM_BOTTOM or TO_TOP both mark
            // 8_fly_01.
            if(              this.animationDirection == AnimationDirection.FROM_BOTTOM || this.animationDirection == AnimationDirection.TO_TOP)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_8_fly_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(   this.animationDirection == AnimationDirection.FROM_BOTTOMLEFT || this.animationDirection == AnimationDirection.TO_TOPRIGHT)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_8_fly_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(   this.animationDirection == AnimationDirection.FROM_LEFT || this.animationDirection == AnimationDirection.RIGHT)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_8_fly_03);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(   this.animationDirection == AnimationDirection.FROM_TOPLEFT || this.animationDirection == AnimationDirection.TO_DOWNRIGHT)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_8_fly_04);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(   this.animationDirection == AnimationDirection.FROM_TOP || this.animationDirection == AnimationDirection.TO_BOTTOM)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_8_fly_05);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(   this.animationDirection == AnimationDirection.FROM_TOPRIGHT || this.animationDirection == AnimationDirection.TO_BOTTOMLEFT)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_8_fly_06);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }

            else if(   this.animationDirection == AnimationDirection.FROM_RIGHT || this.animationDirection == AnimationDirection.LEFT)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_8_fly_07);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(   this.animationDirection == AnimationDirection.FROM_BOTTOMRIGHT || this.animationDirection == AnimationDirection.TO_TOPLEFT)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_8_fly_08);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
        }
        else if(optionLayouts[0] == flyLayout2)
        {
            if(       this.animationDirection == AnimationDirection.FLOAT_UP)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_2_fly_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(       this.animationDirection == AnimationDirection.FLOAT_DOWN)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_2_fly_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
        }
        else if(optionLayouts[0] == flyLayout4)
        {
            if(       this.animationDirection == AnimationDirection.FROM_BOTTOM)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_4_fly_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(       this.animationDirection == AnimationDirection.FROM_LEFT)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_4_fly_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(       this.animationDirection == AnimationDirection.FROM_RIGHT)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_4_fly_03);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(       this.animationDirection == AnimationDirection.FROM_TOP)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_4_fly_04);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
        }
        else if(optionLayouts[0] == splitLayout)
        {
            if(       this.animationDirection == AnimationDirection.HORIZONTAL_IN)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_split_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(       this.animationDirection == AnimationDirection.HORIZONTAL_OUT)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_split_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(  this.animationDirection == AnimationDirection.VERTICAL_IN)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_split_03);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(    this.animationDirection == AnimationDirection.VERTICAL_OUT)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_split_04);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
        }
        else if(optionLayouts[0] == shapeLayout)
        {
            if(       this.animationDirection == AnimationDirection.IN)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_shape_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(  this.animationDirection == AnimationDirection.OUT)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_shape_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            
            // Shape presets also mark the sub-option from the effect: CIRCLE, BOX, DIAMOND and
            // PLUS map to shape_03 through shape_06.
            if(       this.animationType == AnimationEffect.CIRCLE)
            {
                int index = findSubOptionIndex(IdRes.ico_ani_option_shape_03);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(  this.animationType == AnimationEffect.BOX)
            {
                int index = findSubOptionIndex(IdRes.ico_ani_option_shape_04);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(    this.animationType == AnimationEffect.DIAMOND)
            {
                int index = findSubOptionIndex(IdRes.ico_ani_option_shape_05);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(    this.animationType == AnimationEffect.PLUS)
            {
                int index = findSubOptionIndex(IdRes.ico_ani_option_shape_06);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
        }
        else if(optionLayouts[0] == wheelLayout)
        {
            if(       this.animationDirection == AnimationDirection.SPOKES_1)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_wheel_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(       this.animationDirection == AnimationDirection.SPOKES_2)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_wheel_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(       this.animationDirection == AnimationDirection.SPOKES_3)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_wheel_03);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(       this.animationDirection == AnimationDirection.SPOKES_4)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_wheel_04);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(       this.animationDirection == AnimationDirection.SPOKES_8)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_wheel_05);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
        }
        else if(optionLayouts[0] == randomBarLayout)
        {
            if(       this.animationDirection == AnimationDirection.HORIZONTAL)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_randombar_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(       this.animationDirection == AnimationDirection.VERTICAL)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_randombar_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
        }
        else if(optionLayouts[0] == zoomLayout)
        {
            if(       this.animationDirection == AnimationDirection.OBJECT_CENTER)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_zoom_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(  this.animationDirection == AnimationDirection.SLIDE_CENTER)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_zoom_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
        }
        else if(optionLayouts[0] == rotateLayout)
        {
            // rotationType sets both rows. Clockwise values mark rotate_01 and counter-clockwise
            // values mark rotate_02. The angle 90, 180, 360 or 720 picks rotate_03 through
            // rotate_06.
            if(rotationType == RotateType.CLOCKWISE_90)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_rotate_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_rotate_03);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(rotationType == RotateType.CLOCKWISE_180)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_rotate_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_rotate_04);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(rotationType == RotateType.CLOCKWISE_360)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_rotate_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_rotate_05);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(rotationType == RotateType.CLOCKWISE_720)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_rotate_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_rotate_06);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(rotationType == RotateType.COUNTERCLOCKWISE_90)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_rotate_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_rotate_03);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(rotationType == RotateType.COUNTERCLOCKWISE_180)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_rotate_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_rotate_04);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(rotationType == RotateType.COUNTERCLOCKWISE_360)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_rotate_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_rotate_05);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(rotationType == RotateType.COUNTERCLOCKWISE_720)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_rotate_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_rotate_06);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
        }
        else if(optionLayouts[0] == scaleLayout)
        {
            // The start and end pair sets both rows: end NORMAL marks scale_01, start NORMAL marks
            // scale_02, and equal sizes mark scale_03. The other size, SNIPPETY, SMALL, LARGE or
            // HUGE, picks scale_04 through scale_07. NORMAL to NORMAL matches no branch.
            SizeType scaleStart = this.scaleStart;
            SizeType scaleEnd = this.scaleEnd;
            
            if(       (scaleStart == SizeType.SNIPPETY && scaleEnd == SizeType.NORMAL))
            {
                int index = findOptionIndex(IdRes.ico_ani_option_scale_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_scale_04);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(       (scaleStart == SizeType.SMALL && scaleEnd == SizeType.NORMAL))
            {
                int index = findOptionIndex(IdRes.ico_ani_option_scale_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_scale_05);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(       (scaleStart == SizeType.LARGE && scaleEnd == SizeType.NORMAL))
            {
                int index = findOptionIndex(IdRes.ico_ani_option_scale_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_scale_06);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(       (scaleStart == SizeType.HUGE && scaleEnd == SizeType.NORMAL))
            {
                int index = findOptionIndex(IdRes.ico_ani_option_scale_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_scale_07);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(       (scaleStart == SizeType.NORMAL && scaleEnd == SizeType.SNIPPETY))
            {
                int index = findOptionIndex(IdRes.ico_ani_option_scale_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_scale_04);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(       (scaleStart == SizeType.NORMAL && scaleEnd == SizeType.SMALL))
            {
                int index = findOptionIndex(IdRes.ico_ani_option_scale_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_scale_05);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(       (scaleStart == SizeType.NORMAL && scaleEnd == SizeType.LARGE))
            {
                int index = findOptionIndex(IdRes.ico_ani_option_scale_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_scale_06);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(       (scaleStart == SizeType.NORMAL && scaleEnd == SizeType.HUGE))
            {
                int index = findOptionIndex(IdRes.ico_ani_option_scale_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_scale_07);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(       (scaleStart == SizeType.SNIPPETY && scaleEnd == SizeType.SNIPPETY))
            {
                int index = findOptionIndex(IdRes.ico_ani_option_scale_03);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_scale_04);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(       (scaleStart == SizeType.SMALL && scaleEnd == SizeType.SMALL))
            {
                int index = findOptionIndex(IdRes.ico_ani_option_scale_03);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_scale_05);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(       (scaleStart == SizeType.LARGE && scaleEnd == SizeType.LARGE))
            {
                int index = findOptionIndex(IdRes.ico_ani_option_scale_03);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_scale_06);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
            else if(       (scaleStart == SizeType.HUGE && scaleEnd == SizeType.HUGE))
            {
                int index = findOptionIndex(IdRes.ico_ani_option_scale_03);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
                
                index = findSubOptionIndex(IdRes.ico_ani_option_scale_07);
                subOptionButtons[index].setSelected(true);
                selectedSubOptionButton = subOptionButtons[index];
            }
        }
        else if(optionLayouts[0] == opacityLayout)
        {
            // amountType QUARTER, HALF, THREE_QUARTER and FULL mark opacity_01 through opacity_04.
            if(amountType == FractionType.QUARTER)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_opacity_01);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(amountType == FractionType.HALF)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_opacity_02);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(amountType == FractionType.THREE_QUARTER)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_opacity_03);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
            else if(amountType == FractionType.FULL)
            {
                int index = findOptionIndex(IdRes.ico_ani_option_opacity_04);
                optionButtons[index].setSelected(true);
                selectedOptionButton = optionButtons[index];
            }
        }
    }

    /**
     * Writes the working fields into animation 0 of the shared manager, overwriting what it held,
     * and sends it to the engine as a slide animation preview for currentPage.
     */
    public final void updatePreview()
    {
        SlideShowManager slideManager = SlideShowManager.getInstance();
        AnimationInfo info = slideManager.getAnimation(0);
        info.animClass = presetCategory;
        info.effect = animationType;
        info.direction = animationDirection;
        info.state = this.currentPage;
        // The preview always plays with WITHEFFECT, delay 1000 and duration 0, whatever the user's
        // trigger and timing. state carries the page.
        info.trigger = AnimationTrigger.WITHEFFECT;
        info.delay = 1000;
        info.duration = 0;
        info.fraction = this.amountType;
        info.size = this.scaleStart;
        info.sizeAfter = this.scaleEnd;
        info.rotation = this.rotationType;
        info.id = this.effectColor;
        
        // Convert the preview settings to engine values and start the preview.
        SlideShowEngine engine = (SlideShowEngine) SlideShowManager.getInstance();
        int page = info.state;
        // The engine codes turn the enums into engine values. The effect value also depends on the
        // class and the direction.
        int animClass = engine.codec.encodeCategory(info.animClass);
        int effect = engine.codec.toEffectCode(info.animClass, info.effect, info.direction);
        int direction = engine.codec.toFlagBits(info.animClass, info.direction);
        int trigger = engine.codec.toRepeatCount(info.trigger);
        int previewDelay = info.delay;
        int previewDuration = info.duration;
        int fraction = engine.codec.toPercent(info.fraction);
        int sizeBefore = engine.codec.toSizeValue(info.size);
        int sizeAfter = engine.codec.toSizeValue(info.sizeAfter);
        int rotation = engine.codec.toAngle(info.rotation);
        // The color travels as a long in info.id and is narrowed back to int for the engine call.
        long color = info.id;
        engine.evInterface.ISetSlideAnimationPreview(page, 0, 0, animClass, effect, direction, trigger, previewDelay, previewDuration, (int) color, fraction, sizeBefore, sizeAfter, rotation);
    }
    
    /**
     * Rebuilds tab, preset highlight, option panels, palette color and trigger radio from the
     * working fields. It runs after an edit-mode start, a state restore and a configuration
     * change. A category other than EMPHASIS, EXIT or PATH shows the appeal tab.
     */
    public final void refreshPresetUi()
    {
        appealTabLayout.setVisibility(View.GONE);
        emphasisTabLayout.setVisibility(View.GONE);
        exitTabLayout.setVisibility(View.GONE);
        routeTabLayout.setVisibility(View.GONE);
        
        if(presetCategory == AnimationClass.EMPHASIS)
        {
            emphasisTabButton.setSelected(true);
            emphasisTabLayout.setVisibility(View.VISIBLE);
        }
        else if(presetCategory == AnimationClass.EXIT)
        {
            exitTabButton.setSelected(true);
            exitTabLayout.setVisibility(View.VISIBLE);
        }
        else if(presetCategory == AnimationClass.PATH)
        {
            routeTabButton.setSelected(true);
            routeTabLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            appealTabButton.setSelected(true);
            appealTabLayout.setVisibility(View.VISIBLE);
        }
        
        // Maps the effect to its preset button, with the four shape effects sharing one button per
        // tab. If no branch matches, selectedPresetButton keeps the button it held before.
        if(presetCategory == AnimationClass.ENTERANCE)
        {
            if(this.animationType == AnimationEffect.APPEAR)
            {
                selectedPresetButton = btnEntrance01;
            }
            else if(this.animationType == AnimationEffect.FADE)
            {
                selectedPresetButton = btnEntrance02;
            }
            else if(this.animationType == AnimationEffect.FLY_IN)
            {
                selectedPresetButton = btnEntrance03;
            }
            else if(this.animationType ==  AnimationEffect.FLOAT_IN)
            {
                selectedPresetButton = btnEntrance04;
            }
            else if(this.animationType == AnimationEffect.BREAKS)
            {
                selectedPresetButton = btnEntrance05;
            }
            else if(this.animationType == AnimationEffect.WIPE)
            {
                selectedPresetButton = btnEntrance06;
            }
            else if(this.animationType == AnimationEffect.CIRCLE)
            {
                selectedPresetButton = btnEntrance07;
            }
            else if(this.animationType == AnimationEffect.BOX)
            {
                selectedPresetButton = btnEntrance07;
            }
            else if(this.animationType == AnimationEffect.DIAMOND)
            {
                selectedPresetButton = btnEntrance07;
            }
            else if(this.animationType == AnimationEffect.PLUS)
            {
                selectedPresetButton = btnEntrance07;
            }
            else if(this.animationType == AnimationEffect.WHEEL)
            {
                selectedPresetButton = btnEntrance08;
            }
            else if(this.animationType == AnimationEffect.RANDOM_BARS)
            {
                selectedPresetButton = btnEntrance09;
            }
            else if(this.animationType == AnimationEffect.GROW_TURN)
            {
                selectedPresetButton = btnEntrance10;
            }
            else if(this.animationType == AnimationEffect.ZOOM)
            {
                selectedPresetButton = btnEntrance11;
            }
            else if(this.animationType == AnimationEffect.ROTATE)
            {
                selectedPresetButton = btnEntrance12;
            }
            else if(this.animationType == AnimationEffect.BOUNCE)
            {
                selectedPresetButton = btnEntrance13;
            }
        }
        else if(presetCategory == AnimationClass.EMPHASIS)
        {
            if(this.animationType == AnimationEffect.PULSE)
                selectedPresetButton = btnEmphasis01;
            else if(this.animationType == AnimationEffect.COLOR_PULSE)
                selectedPresetButton = btnEmphasis02;
            else if(this.animationType == AnimationEffect.TEETER)
                selectedPresetButton = btnEmphasis03;
            else if(this.animationType == AnimationEffect.ROTATE)
                selectedPresetButton = btnEmphasis04;
            else if(this.animationType == AnimationEffect.GROW_SHRINK)
                selectedPresetButton = btnEmphasis05;
            else if(this.animationType == AnimationEffect.DESATURATE)
                selectedPresetButton = btnEmphasis06;
            else if(this.animationType == AnimationEffect.DARKEN)
                selectedPresetButton = btnEmphasis07;
            else if(this.animationType == AnimationEffect.LIGHTEN)
                selectedPresetButton = btnEmphasis08;
            else if(this.animationType == AnimationEffect.TRANSPARENCY)
                selectedPresetButton = btnEmphasis09;
            else if(this.animationType == AnimationEffect.OBJECT_COLOR)
                selectedPresetButton = btnEmphasis10;
            else if(this.animationType == AnimationEffect.COMPLEMENTARY_COLOR)
                selectedPresetButton = btnEmphasis11;
            else if(this.animationType == AnimationEffect.LINE_COLOR)
                selectedPresetButton = btnEmphasis12;
            else if(this.animationType == AnimationEffect.FILL_COLOR)
                selectedPresetButton = btnEmphasis13;
            else if(this.animationType == AnimationEffect.BRUSH_COLOR)
                selectedPresetButton = btnEmphasisBrushColor;
            else if(this.animationType == AnimationEffect.FONT_COLOR)
                selectedPresetButton = btnEmphasisFontColor;
            else if(this.animationType == AnimationEffect.UNDERLINE)
                selectedPresetButton = btnEmphasisUnderline;
            else if(this.animationType == AnimationEffect.BOLD_FLASH)
                selectedPresetButton = btnEmphasisBoldFlash;
            else if(this.animationType == AnimationEffect.BOLD_REVEAL)
                selectedPresetButton = btnEmphasisBoldReveal;
            else if(this.animationType == AnimationEffect.WAVES)
                selectedPresetButton = btnEmphasisWaves;
        }
        else if(presetCategory == AnimationClass.EXIT)
        {
            if(this.animationType == AnimationEffect.DISAPPEAR)
                selectedPresetButton = btnExit01;
            else if(this.animationType == AnimationEffect.FADE)
                selectedPresetButton = btnExit02;
            else if(this.animationType == AnimationEffect.FLY_OUT)
                selectedPresetButton = btnExit03;
            else if(this.animationType == AnimationEffect.FLOAT_OUT)
                selectedPresetButton = btnExit04;
            else if(this.animationType == AnimationEffect.BREAKS)
                selectedPresetButton = btnExit05;
            else if(this.animationType == AnimationEffect.WIPE)
                selectedPresetButton = btnExit06;
            else if(this.animationType == AnimationEffect.CIRCLE)
                selectedPresetButton = btnExit07;
            else if(this.animationType == AnimationEffect.BOX)
                selectedPresetButton = btnExit07;
            else if(this.animationType == AnimationEffect.DIAMOND)
                selectedPresetButton = btnExit07;
            else if(this.animationType == AnimationEffect.PLUS)
                selectedPresetButton = btnExit07;
            else if(this.animationType == AnimationEffect.WHEEL)
                selectedPresetButton = btnExit08;
            else if(this.animationType == AnimationEffect.RANDOM_BARS)
                selectedPresetButton = btnExit09;
            else if(this.animationType == AnimationEffect.SHRINK_TURN)
                selectedPresetButton = btnExit10;
            else if(this.animationType == AnimationEffect.ZOOM)
                selectedPresetButton = btnExit11;
            else if(this.animationType == AnimationEffect.ROTATE)
                selectedPresetButton = btnExit12;
            else if(this.animationType == AnimationEffect.BOUNCE)
                selectedPresetButton = btnExit13;
        }
        else if(presetCategory == AnimationClass.PATH)
        {
            if(this.animationType == AnimationEffect.LINEDOWN)
            {
                selectedPresetButton = btnRoute01;
            }
            else if(this.animationType == AnimationEffect.OVALDOWN)
            {
                selectedPresetButton = btnRoute02;
            }
            else if(this.animationType == AnimationEffect.ROTATEDOWN)
            {
                selectedPresetButton = btnRoute03;
            }
            else if(this.animationType == AnimationEffect.BUZZSAW)
            {
                selectedPresetButton = btnRoute04;
            }
            else if(this.animationType == AnimationEffect.REPEATHORIZONTALFIGU)
            {
                selectedPresetButton = btnRoute05;
            }
        }
        if(selectedPresetButton != null)
        {
            selectedPresetButton.setSelected(true);
            int buttonId = selectedPresetButton.getId();
            // Presets that onClicks handles without options need no panel. All others go through
            // selectPreset(id, false), which shows the panel and marks buttons from the fields
            // without resetting them.
            boolean needRestore = !(buttonId == IdRes.ico_ani_entrance_01
                    || buttonId == IdRes.ico_ani_entrance_02
                    || buttonId == IdRes.ico_ani_entrance_10
                    || buttonId == IdRes.ico_ani_entrance_12
                    || buttonId == IdRes.ico_ani_entrance_13
                    || buttonId == IdRes.ico_ani_emphasis_01
                    || buttonId == IdRes.ico_ani_emphasis_03
                    || buttonId == IdRes.ico_ani_emphasis_06
                    || buttonId == IdRes.ico_ani_emphasis_07
                    || buttonId == IdRes.ico_ani_emphasis_08
                    || buttonId == IdRes.ico_ani_emphasis_11
                    || buttonId == IdRes.ico_ani_exit_01
                    || buttonId == IdRes.ico_ani_exit_02
                    || buttonId == IdRes.ico_ani_exit_10
                    || buttonId == IdRes.ico_ani_exit_12
                    || buttonId == IdRes.ico_ani_exit_13
                    )
                ;
            if(needRestore)
                this.selectPreset(selectedPresetButton.getId(), false);
        }
        // The palette is set from effectColor on every rebuild, including for presets that do not
        // use a color.
        colorPalette.setColor(effectColor);
        
        // WITHEFFECT and AFTETEFFECT check their own radio. CLICKEFFECT and any other trigger
        // check the click radio.
        if(this.triggerType == AnimationTrigger.WITHEFFECT)
            withEffectRadio.setChecked(true);
        else if(this.triggerType == AnimationTrigger.AFTETEFFECT)
            afterEffectRadio.setChecked(true);
        else
            clickEffectRadio.setChecked(true);
    }
}
