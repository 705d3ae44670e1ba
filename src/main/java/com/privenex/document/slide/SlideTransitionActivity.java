/*
 * Edits the transition settings of one slide at a time and previews them. onCreate chooses a
 * layout, initViews binds the views and registers this activity with the engine, and
 * loadTransitionInfo copies the current slide's TransitionInfo from SlideShowManager into the
 * effectType, optionType, effect1Enabled, effect2Enabled and advanceTimeMillis fields, which
 * updateSelectionState then mirrors into tab, effect and option button selection. The click
 * handlers and the time dialog's timeHandler change those fields, write a complete TransitionInfo
 * back with setTransition, and restartSlideShow replays the preview. The preview runs either on a
 * GL surface view or on a plain surface view, chosen by useGlPreview, and engine and surface
 * callbacks reach the views through mainHandler messages.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.core.ui.ColorBitmapActivity;
import app.docformat.OfficeFormat;
import app.dialog.ResultEvent;
import app.popup.CommonNumberInputPopupWindow;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.PenDrawController;
import app.slide.ui.PageNumberUpdater;
import app.slide.ui.SlideShowEndRunnable;
import app.slide.ui.SlideShowGLRenderer;
import app.animation.legacy.SlideShowEngine;
import app.animation.legacy.SlideShowManager;
import app.animation.legacy.SlideShowManager.AdvanceMode;
import app.animation.legacy.SlideShowManager.PageMove;
import app.animation.legacy.SlideShowManager.TransitionDirection;
import app.animation.legacy.SlideShowManager.TransitionInfo;
import app.animation.legacy.SlideShowManager.TransitionType;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Serves as engine draw listener, PPT editor listener and action-bar listener at once. Among the
 * listener callbacks, OnPptSlideShowEffectEnd and onDrawBitmap act on the preview, while most
 * editor callbacks further down are empty or return null. The public view fields start null and
 * are only valid after initViews has run against the layout chosen by setLayoutForOrientation.
 */
public class SlideTransitionActivity extends ColorBitmapActivity implements EvListener.EngineDrawListener, EvListener.PptEditorListener,
		ActionBarPresenter.ActionBarListener {
	public LinearLayout rootLayout;

	/**
	 * Its checked state is set from effect1Enabled by updateEffectRadioButtons and onChecked; only
	 * a value of exactly 1 shows it checked.
	 */
	public RadioButton effect1Radio = null;
	/**
	 * Its checked state follows effect2Enabled, and whenever it is checked effectTimeButton is
	 * enabled too, so the time can only be edited while this option is on.
	 */
	public RadioButton effect2Radio = null;

	/**
	 * Clicking it (id slide_transition_effec_all) makes onChecked store the current settings under
	 * page index 0 instead of currentPage.
	 */
	public Button allEffectsButton = null;
	/**
	 * Shows advanceTimeMillis as text through updateTimeText and opens the time dialog through
	 * onChecked; it is enabled only while effect2Enabled is 1.
	 */
	public Button effectTimeButton = null;

	/**
	 * Engine interface captured in initViews; onResume and onWindowFocusChanged use it to register
	 * this activity again, the surface listeners use it to report the screen size, and syncGlSlide
	 * uses it to push the GL sync flag.
	 */
	public EvInterface evInterface = null;

	// - 미묘한 ------------------------------------------------------------------
	public ImageButton subtle01Button = null;
	public ImageButton subtle02Button = null;
	public ImageButton subtle03Button = null;
	public ImageButton subtle04Button = null;
	public ImageButton subtle05Button = null;
	public ImageButton subtle06Button = null;
	public ImageButton subtle07Button = null;
	public ImageButton subtle08Button = null;
	public ImageButton subtle09Button = null;
	public ImageButton subtle10Button = null;
	public ImageButton subtle11Button = null;
	public ImageButton subtle12Button = null;

	// - 두드러진 ------------------------------------------------------------------
	public ImageButton excitingNoneButton = null;
	/**
	 * The exciting buttons map one-to-one to ico_slide_exciting_01 through _27 in initViews and
	 * setEffectType; excitingNoneButton selects TransitionType.NONE just as subtle01Button and
	 * dynamicNoneButton do.
	 */
	public ImageButton exciting01Button = null;
	public ImageButton exciting02Button = null;
	public ImageButton exciting03Button = null;
	public ImageButton exciting04Button = null;
	public ImageButton exciting05Button = null;
	public ImageButton exciting06Button = null;
	public ImageButton exciting07Button = null;
	public ImageButton exciting08Button = null;
	public ImageButton exciting09Button = null;
	public ImageButton exciting10Button = null;
	public ImageButton exciting11Button = null;
	public ImageButton exciting12Button = null;
	public ImageButton exciting13Button = null;
	public ImageButton exciting14Button = null;
	public ImageButton exciting15Button = null;
	public ImageButton exciting16Button = null;
	public ImageButton exciting17Button = null;
	public ImageButton exciting18Button = null;
	public ImageButton exciting19Button = null;
	public ImageButton exciting20Button = null;
	public ImageButton exciting21Button = null;
	public ImageButton exciting22Button = null;
	public ImageButton exciting23Button = null;
	public ImageButton exciting24Button = null;
	public ImageButton exciting25Button = null;
	public ImageButton exciting26Button = null;
	public ImageButton exciting27Button = null;

	// - 동적인 ------------------------------------------------------------------
	public ImageButton dynamicNoneButton = null;
	/**
	 * Dynamic effect buttons 01 to 07; their ids sit at positions 28 to 34 of effectIconIds, the
	 * range getEffectCategory reports as category 3.
	 */
	public ImageButton dynamic01Button = null;
	public ImageButton dynamic02Button = null;
	public ImageButton dynamic03Button = null;
	public ImageButton dynamic04Button = null;
	public ImageButton dynamic05Button = null;
	public ImageButton dynamic06Button = null;
	public ImageButton dynamic07Button = null;

	// - 옵션 ------------------------------------------------------------------
	public ImageButton cutOption01Button = null;
	/**
	 * Option buttons are grouped by effect row: setOptionType turns a clicked button's id into a
	 * TransitionDirection, the switch in updateSelectionState turns a direction back into a button
	 * id for the current effect, and clearOptionButtons deselects every one of these fields.
	 */
	public ImageButton cutOption02Button = null;
	public ImageButton fadeOption01Button = null;
	public ImageButton fadeOption02Button = null;
	public ImageButton pushOption01Button = null;
	public ImageButton pushOption02Button = null;
	public ImageButton pushOption03Button = null;
	public ImageButton pushOption04Button = null;
	public ImageButton wipeOption01Button = null;
	public ImageButton wipeOption02Button = null;
	public ImageButton wipeOption03Button = null;
	public ImageButton wipeOption04Button = null;
	public ImageButton wipeOption05Button = null;
	public ImageButton wipeOption06Button = null;
	public ImageButton wipeOption07Button = null;
	public ImageButton wipeOption08Button = null;
	public ImageButton splitOption01Button = null;
	public ImageButton splitOption02Button = null;
	public ImageButton splitOption03Button = null;
	public ImageButton splitOption04Button = null;
	public ImageButton revealOption01Button = null;
	public ImageButton revealOption02Button = null;
	public ImageButton revealOption03Button = null;
	public ImageButton revealOption04Button = null;
	public ImageButton randombarOption01Button = null;
	public ImageButton randombarOption02Button = null;
	public ImageButton shapeOption01Button = null;
	public ImageButton shapeOption02Button = null;
	public ImageButton shapeOption03Button = null;
	public ImageButton shapeOption04Button = null;
	public ImageButton shapeOption05Button = null;
	public ImageButton uncoverOption01Button = null;
	public ImageButton uncoverOption02Button = null;
	public ImageButton uncoverOption03Button = null;
	public ImageButton uncoverOption04Button = null;
	public ImageButton uncoverOption05Button = null;
	public ImageButton uncoverOption06Button = null;
	public ImageButton uncoverOption07Button = null;
	public ImageButton uncoverOption08Button = null;
	public ImageButton coverOption01Button = null;
	public ImageButton coverOption02Button = null;
	public ImageButton coverOption03Button = null;
	public ImageButton coverOption04Button = null;
	public ImageButton coverOption05Button = null;
	public ImageButton coverOption06Button = null;
	public ImageButton coverOption07Button = null;
	public ImageButton coverOption08Button = null;
	public ImageButton checkerboardOption01Button = null;
	public ImageButton checkerboardOption02Button = null;
	public ImageButton blindsOption01Button = null;
	public ImageButton blindsOption02Button = null;
	public ImageButton clockOption01Button = null;
	public ImageButton clockOption02Button = null;
	public ImageButton clockOption03Button = null;
	public ImageButton rippleOption01Button = null;
	public ImageButton rippleOption02Button = null;
	public ImageButton rippleOption03Button = null;
	public ImageButton rippleOption04Button = null;
	public ImageButton rippleOption05Button = null;
	public ImageButton glitterOption01Button = null;
	public ImageButton glitterOption02Button = null;
	public ImageButton glitterOption03Button = null;
	public ImageButton glitterOption04Button = null;
	public ImageButton glitterOption05Button = null;
	public ImageButton glitterOption06Button = null;
	public ImageButton glitterOption07Button = null;
	public ImageButton glitterOption08Button = null;
	public ImageButton vortexOption01Button = null;
	public ImageButton vortexOption02Button = null;
	public ImageButton vortexOption03Button = null;
	public ImageButton vortexOption04Button = null;
	public ImageButton shredOption01Button = null;
	public ImageButton shredOption02Button = null;
	public ImageButton shredOption03Button = null;
	public ImageButton shredOption04Button = null;
	public ImageButton switchOption01Button = null;
	public ImageButton switchOption02Button = null;
	public ImageButton flipOption01Button = null;
	public ImageButton flipOption02Button = null;
	public ImageButton galleryOption01Button = null;
	public ImageButton galleryOption02Button = null;
	public ImageButton cubeOption01Button = null;
	public ImageButton cubeOption02Button = null;
	public ImageButton cubeOption03Button = null;
	public ImageButton cubeOption04Button = null;
	public ImageButton doorsOption01Button = null;
	public ImageButton doorsOption02Button = null;
	public ImageButton boxOption01Button = null;
	public ImageButton boxOption02Button = null;
	public ImageButton boxOption03Button = null;
	public ImageButton boxOption04Button = null;
	public ImageButton zoomOption01Button = null;
	public ImageButton zoomOption02Button = null;
	public ImageButton panOption01Button = null;
	public ImageButton panOption02Button = null;
	public ImageButton panOption03Button = null;
	public ImageButton panOption04Button = null;
	public ImageButton ferriswheelOption01Button = null;
	public ImageButton ferriswheelOption02Button = null;
	public ImageButton conveyorOption01Button = null;
	public ImageButton conveyorOption02Button = null;
	public ImageButton rotateOption01Button = null;
	public ImageButton rotateOption02Button = null;
	public ImageButton rotateOption03Button = null;
	public ImageButton rotateOption04Button = null;
	public ImageButton windowOption01Button = null;
	public ImageButton windowOption02Button = null;
	public ImageButton orbitOption01Button = null;
	public ImageButton orbitOption02Button = null;
	public ImageButton orbitOption03Button = null;
	public ImageButton orbitOption04Button = null;
	public ImageButton flythroughOption01Button = null;
	public ImageButton flythroughOption02Button = null;
	public ImageButton flythroughOption03Button = null;
	public ImageButton flythroughOption04Button = null;
	public ImageButton fallOption01Button = null;
	public ImageButton fallOption02Button = null;
	public ImageButton increasedOption01Button = null;
	public ImageButton increasedOption02Button = null;
	public ImageButton windOption01Button = null;
	public ImageButton windOption02Button = null;
	public ImageButton peelOption01Button = null;
	public ImageButton peelOption02Button = null;
	public ImageButton pageOption01Button = null;
	public ImageButton pageOption02Button = null;
	public ImageButton pageOption03Button = null;
	public ImageButton pageOption04Button = null;
	public ImageButton airplaneOption01Button = null;
	public ImageButton airplaneOption02Button = null;
	public ImageButton origamiOption01Button = null;
	public ImageButton origamiOption02Button = null;

	/**
	 * Option rows whose first child onClicks and updateSelectionState mark as selected before
	 * showOptionLayoutForEffect scans the shown row, so a newly chosen effect defaults to the
	 * first option of its row.
	 */
	public static final int[] optionLayoutIds = {
		IdRes.ico_ani_option_fade_layout, IdRes.ico_ani_option_push_layout, IdRes.ico_ani_option_wipe_layout, IdRes.ico_ani_option_split_layout,
		IdRes.ico_ani_option_reveal_layout, IdRes.ico_ani_option_randombar_layout, IdRes.ico_ani_option_shape_layout, IdRes.ico_ani_option_uncover_layout,
		IdRes.ico_ani_option_cover_layout, IdRes.ico_ani_option_checkerboard_layout, IdRes.ico_ani_option_blinds_layout, IdRes.ico_ani_option_clock_layout,
		IdRes.ico_ani_option_ripple_layout, IdRes.ico_ani_option_glitter_layout, IdRes.ico_ani_option_vortex_layout, IdRes.ico_ani_option_shred_layout,
		IdRes.ico_ani_option_switch_layout, IdRes.ico_ani_option_flip_layout, IdRes.ico_ani_option_gallery_layout, IdRes.ico_ani_option_cut_layout,
		IdRes.ico_ani_option_doors_layout, IdRes.ico_ani_option_box_layout, IdRes.ico_ani_option_zoom_layout, IdRes.ico_ani_option_pan_layout,
		IdRes.ico_ani_option_ferriswheel_layout, IdRes.ico_ani_option_conveyor_layout, IdRes.ico_ani_option_rotate_layout, IdRes.ico_ani_option_window_layout,
		IdRes.ico_ani_option_orbit_layout, IdRes.ico_ani_option_flythrough_layout, IdRes.ico_ani_option_fall_layout, IdRes.ico_ani_option_increased_layout,
		IdRes.ico_ani_option_wind_layout, IdRes.ico_ani_option_peel_layout, IdRes.ico_ani_option_page_layout, IdRes.ico_ani_option_airplane_layout,
		IdRes.ico_ani_option_origami_layout
	};

	/**
	 * Effect buttons indexed by TransitionType ordinal: resetEffectButtons and
	 * showOptionLayoutForEffect read effectIconIds[effectType.ordinal()], so position i must hold
	 * the button of the type whose ordinal is i. Positions 0-11 are subtle 01-12, 12-27 exciting
	 * 01-16, 28-34 dynamic 01-07 and 35-45 exciting 17-27, 46 entries in all, and ordinals of 46
	 * or more find no button. Example: ordinal 30 reads position 30, ico_slide_dynamic_03.
	 */
	public static final int[] effectIconIds = {
		IdRes.ico_slide_subtle_01, IdRes.ico_slide_subtle_02, IdRes.ico_slide_subtle_03, IdRes.ico_slide_subtle_04, IdRes.ico_slide_subtle_05,
		IdRes.ico_slide_subtle_06, IdRes.ico_slide_subtle_07, IdRes.ico_slide_subtle_08, IdRes.ico_slide_subtle_09, IdRes.ico_slide_subtle_10,
		IdRes.ico_slide_subtle_11, IdRes.ico_slide_subtle_12, IdRes.ico_slide_exciting_01, IdRes.ico_slide_exciting_02, IdRes.ico_slide_exciting_03,
		IdRes.ico_slide_exciting_04, IdRes.ico_slide_exciting_05, IdRes.ico_slide_exciting_06, IdRes.ico_slide_exciting_07, IdRes.ico_slide_exciting_08,
		IdRes.ico_slide_exciting_09, IdRes.ico_slide_exciting_10, IdRes.ico_slide_exciting_11, IdRes.ico_slide_exciting_12, IdRes.ico_slide_exciting_13,
		IdRes.ico_slide_exciting_14, IdRes.ico_slide_exciting_15, IdRes.ico_slide_exciting_16, IdRes.ico_slide_dynamic_01, IdRes.ico_slide_dynamic_02,
		IdRes.ico_slide_dynamic_03, IdRes.ico_slide_dynamic_04, IdRes.ico_slide_dynamic_05, IdRes.ico_slide_dynamic_06, IdRes.ico_slide_dynamic_07,
		IdRes.ico_slide_exciting_17, IdRes.ico_slide_exciting_18, IdRes.ico_slide_exciting_19, IdRes.ico_slide_exciting_20, IdRes.ico_slide_exciting_21,
		IdRes.ico_slide_exciting_22, IdRes.ico_slide_exciting_23, IdRes.ico_slide_exciting_24, IdRes.ico_slide_exciting_25, IdRes.ico_slide_exciting_26,
		IdRes.ico_slide_exciting_27
	};

	/**
	 * Label views relabelled by onLocaleChanged and paired by position with effectTitleIds; both
	 * arrays hold 47 entries and must stay equal in length and order. Unlike effectIconIds,
	 * exciting 17-27 come before the dynamic labels here, and the last entry is a title label
	 * rather than an effect label.
	 */
	public static final int[] effectTextIds = {
		IdRes.ico_slide_subtle_01_txt, IdRes.ico_slide_subtle_02_txt, IdRes.ico_slide_subtle_03_txt, IdRes.ico_slide_subtle_04_txt, IdRes.ico_slide_subtle_05_txt,
		IdRes.ico_slide_subtle_06_txt, IdRes.ico_slide_subtle_07_txt, IdRes.ico_slide_subtle_08_txt, IdRes.ico_slide_subtle_09_txt, IdRes.ico_slide_subtle_10_txt,
		IdRes.ico_slide_subtle_11_txt, IdRes.ico_slide_subtle_12_txt, IdRes.ico_slide_exciting_01_txt, IdRes.ico_slide_exciting_02_txt, IdRes.ico_slide_exciting_03_txt,
		IdRes.ico_slide_exciting_04_txt, IdRes.ico_slide_exciting_05_txt, IdRes.ico_slide_exciting_06_txt, IdRes.ico_slide_exciting_07_txt, IdRes.ico_slide_exciting_08_txt,
		IdRes.ico_slide_exciting_09_txt, IdRes.ico_slide_exciting_10_txt, IdRes.ico_slide_exciting_11_txt, IdRes.ico_slide_exciting_12_txt, IdRes.ico_slide_exciting_13_txt,
		IdRes.ico_slide_exciting_14_txt, IdRes.ico_slide_exciting_15_txt, IdRes.ico_slide_exciting_16_txt, IdRes.ico_slide_exciting_17_txt,
		IdRes.ico_slide_exciting_18_txt, IdRes.ico_slide_exciting_19_txt, IdRes.ico_slide_exciting_20_txt, IdRes.ico_slide_exciting_21_txt,
		IdRes.ico_slide_exciting_22_txt, IdRes.ico_slide_exciting_23_txt, IdRes.ico_slide_exciting_24_txt, IdRes.ico_slide_exciting_25_txt,
		IdRes.ico_slide_exciting_26_txt, IdRes.ico_slide_exciting_27_txt, IdRes.ico_slide_dynamic_01_txt, IdRes.ico_slide_dynamic_02_txt,
		IdRes.ico_slide_dynamic_03_txt, IdRes.ico_slide_dynamic_04_txt, IdRes.ico_slide_dynamic_05_txt, IdRes.ico_slide_dynamic_06_txt, IdRes.ico_slide_dynamic_07_txt,
		IdRes.ico_slide_transition_title_txt4
	};

	/**
	 * String resources for the labels in effectTextIds, in the same order: entry i is applied to
	 * the view effectTextIds[i].
	 */
	public static final int[] effectTitleIds = {
		StringRes.dm_none, StringRes.dm_cut, StringRes.slide_ani_ico_entrance_02, StringRes.slide_show_transition_subtle_txt4, StringRes.slide_ani_ico_entrance_06,
		StringRes.dm_word_pagelayout_dividing, StringRes.slide_ani_ico_entrance_01, StringRes.slide_ani_ico_entrance_09, StringRes.slide_ani_ico_entrance_07,
		StringRes.slide_show_transition_subtle_txt10, StringRes.slide_show_transition_subtle_txt11, StringRes.slide_show_transition_subtle_txt12,
		StringRes.slide_show_transition_exciting_txt1, StringRes.slide_show_transition_exciting_txt2, StringRes.slide_show_transition_exciting_txt3,
		StringRes.slide_show_transition_exciting_txt4, StringRes.slide_show_transition_exciting_txt5, StringRes.slide_show_transition_exciting_txt6,
		StringRes.slide_show_transition_exciting_txt7, StringRes.slide_show_transition_exciting_txt8, StringRes.slide_show_transition_exciting_txt9,
		StringRes.slide_show_transition_exciting_txt10, StringRes.slide_show_transition_exciting_txt11, StringRes.dm_insert_gallery, StringRes.slide_ani_frame_cube, 
		StringRes.slide_show_transition_exciting_txt14, StringRes.dm_box, StringRes.dm_zoom, StringRes.slide_show_transition_exciting_txt17,
		StringRes.slide_show_transition_exciting_txt18, StringRes.slide_show_transition_exciting_txt19, StringRes.slide_show_transition_exciting_txt20,
		StringRes.slide_show_transition_exciting_txt21, StringRes.slide_show_transition_exciting_txt22, StringRes.slide_show_transition_exciting_txt23,
		StringRes.slide_show_transition_exciting_txt24, StringRes.slide_show_transition_exciting_txt25, StringRes.slide_show_transition_exciting_txt26,
		StringRes.slide_show_transition_exciting_txt27, StringRes.slide_show_transition_dynamic_txt1, StringRes.slide_show_transition_dynamic_txt2,
		StringRes.slide_show_transition_dynamic_txt3, StringRes.dm_rotate, StringRes.slide_show_transition_dynamic_txt5,
		StringRes.slide_show_transition_dynamic_txt6, StringRes.slide_show_transition_dynamic_txt7, StringRes.dm_slide_show_timepicker_title
	};

	/**
	 * Category tabs; their selected state records which tab is open and is read by
	 * resetEffectButtons and updateSelectionState to decide which none button stands for
	 * TransitionType.NONE.
	 */
	public Button subtleTabButton = null;
	public Button excitingTabButton = null;
	public Button dynamicTabButton = null;


	/**
	 * Category panels; onTabclck and updateSelectionState both hide all three first and then make
	 * exactly one visible.
	 */
	public LinearLayout subtleLayout = null;
	public LinearLayout excitingLayout = null;
	public LinearLayout dynamicLayout = null;

	/**
	 * Container of all option rows; it is hidden when the effect is ETC, when the effect has no
	 * option row, or when onTabclck opens a tab of another category.
	 */
	public LinearLayout optionLayout = null;
	public LinearLayout cutOptionLayout = null;
	public LinearLayout fadeOptionLayout = null;
	public LinearLayout pushOptionLayout = null;
	public LinearLayout wipeOptionLayout = null;
	public LinearLayout splitOptionLayout = null;
	public LinearLayout revealOptionLayout = null;
	public LinearLayout randombarOptionLayout = null;
	public LinearLayout shapeOptionLayout = null;
	public LinearLayout uncoverOptionLayout = null;
	public LinearLayout coverOptionLayout = null;
	public LinearLayout checkerboardOptionLayout = null;
	public LinearLayout blindsOptionLayout = null;
	public LinearLayout clockOptionLayout = null;
	public LinearLayout rippleOptionLayout = null;
	public LinearLayout glitterOptionLayout = null;
	public LinearLayout vortexOptionLayout = null;
	public LinearLayout shredOptionLayout = null;
	public LinearLayout switchOptionLayout = null;
	public LinearLayout flipOptionLayout = null;
	public LinearLayout galleryOptionLayout = null;
	public LinearLayout cubeOptionLayout = null;
	public LinearLayout doorsOptionLayout = null;
	public LinearLayout boxOptionLayout = null;
	public LinearLayout zoomOptionLayout = null;
	public LinearLayout fallOptionLayout = null;
	public LinearLayout increasedOptionLayout = null;
	public LinearLayout windOptionLayout = null;
	public LinearLayout peelOptionLayout = null;
	public LinearLayout pageOptionLayout = null;
	public LinearLayout airplaneOptionLayout = null;
	public LinearLayout origamiOptionLayout = null;
	public LinearLayout panOptionLayout = null;
	public LinearLayout ferriswheelOptionLayout = null;
	public LinearLayout conveyorOptionLayout = null;
	public LinearLayout rotateOptionLayout = null;
	public LinearLayout windowOptionLayout = null;
	public LinearLayout orbitOptionLayout = null;
	public LinearLayout flythroughOptionLayout = null;

	/**
	 * Page navigation; hidden in initViews, then shown or hidden by updatePageNavigation from the
	 * engine's current page.
	 */
	public ImageButton nextPageButton = null;
	public ImageButton previousPageButton = null;
	public TextView pageNumberText = null;

	/**
	 * Working copy of the current slide's effect, refilled from SlideShowManager by
	 * loadTransitionInfo and written back as TransitionInfo.type by every click handler and by
	 * timeHandler.
	 */
	public TransitionType effectType = TransitionType.NONE;
	/**
	 * Working copy of the direction, stored as TransitionInfo.direction; the same direction value
	 * serves many effects, so a direction alone does not pick an option button.
	 */
	public TransitionDirection optionType = TransitionDirection.NONE;

	/**
	 * Stored as TransitionInfo.delay; treated as on only when exactly 1, and onChecked flips it
	 * between 0 and 1.
	 */
	public int effect1Enabled = 0;		// 그래픽효과 클릭-시작 유무
	/**
	 * Stored as TransitionInfo.sound; it gates effectTimeButton and is the only value carried
	 * across a configuration-driven recreation, under the key "bAdvTime".
	 */
	public int effect2Enabled = 0;
	/**
	 * Stored as TransitionInfo.loop; set from the time dialog through timeHandler and formatted by
	 * updateTimeText.
	 */
	public int advanceTimeMillis = 0;	// 다음 슬라이드로 자동 이동 시간(밀리세컨)
	
	/**
	 * One-based slide number: page 1 hides the previous button, and pageClicks keeps it between 1
	 * and totalPages. onDrawBitmap overwrites it with the engine's current page on each draw.
	 */
	public int currentPage = 0;		// 현재 슬라이드
	/**
	 * Read once from the engine config in initViews; upper bound for pageClicks and the page at
	 * which the next button is hidden.
	 */
	public int totalPages = 0;			// 전체 페이지

	public int lastPage = -1;

	/**
	 * Option button found selected in the visible row by showOptionLayoutForEffect; onClicks
	 * clears it before that call so a view left from an earlier effect is not reused.
	 */
	public View selectedOptionView = null;
	/**
	 * Slide area fetched from the engine on the first startPlay; while it is null startPlay posts
	 * message 6, afterwards message 7.
	 */
	public Rect slideAreaRect = null;
	
	/**
	 * Plain preview surface; it is the active preview when useGlPreview is false and is painted by
	 * drawToSurface.
	 */
	public SlideShowSurfaceView slideShowSurfaceView = null;
	/**
	 * GL preview surface; its renderer receives pending actions and reports engine events through
	 * engineListener.
	 */
	public SlideShowGLSurfaceView slideShowGLSurfaceView = null;
	/**
	 * Set when the GL surface is created and cleared by syncGlSlide(true); volatile so a write
	 * from a surface callback is seen by whatever thread calls syncGlSlide next.
	 */
	public volatile boolean pendingGlSync = false;
	/**
	 * True while the GL view is the active preview; setPreviewVisible is the only method that
	 * changes it, and the click handlers test it before switching to the plain view.
	 */
	public boolean useGlPreview = true;
	/**
	 * Becomes true on the renderer's first startPlay; until then getBitmap returns null and
	 * onDrawBitmap ignores draw requests. Nothing in this class sets it back to false.
	 */
	public boolean engineReady = false;
	/**
	 * Set once by closeSlideShow; later calls of closeSlideShow and playPage calls of type 5 then
	 * return early.
	 */
	public boolean closing = false;

	/**
	 * Builds the screen in a fixed order: the layout must exist before initViews looks up views,
	 * loadTransitionInfo must fill the fields before updateSelectionState reads them, and
	 * restoreSavedTime must replace effect2Enabled before updateEffectRadioButtons shows it.
	 * onConfigurationChanged repeats the same sequence on API 26 and later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setLayoutForOrientation();
		initViews();

		loadTransitionInfo();
		updateSelectionState();

		restoreSavedTime();
		updateEffectRadioButtons();
		// end any slide show that is still running
		if (SlideShowManager.getInstance().setEnabled(true))
			((SlideShowEngine) SlideShowManager.getInstance()).evInterface.ISlideShowEnd(0, 0, 0, 0, 0, 1, true);

	}

	/**
	 * Created with the no-argument Handler constructor while the activity is constructed, so it
	 * runs on the main looper and lets engine and surface callbacks change views by message.
	 * Messages: 1 switches to the plain preview, 2 to the GL preview, 3 reveals the plain surface
	 * view, 5 reloads the slide's settings and replays, 6 and 7 update the page number, and 8
	 * refreshes the page buttons.
	 */
	public Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {			
			switch (msg.what) {
				// Sent through OnPptSlideShowEffectEnd(0), which onConfigurationChanged also calls
				// directly.
				case 1 :
					setPreviewVisible(false);
					break;
					
				case 2 :
					setPreviewVisible(true);
					break;

				// Sent with a 500 ms delay by onRestart and onConfigurationChanged when the effect
				// is NONE; it only makes the plain view visible and leaves useGlPreview as it is.
				case 3 :
					slideShowSurfaceView.setVisibility(View.VISIBLE);
					break;

				// Sent last by restartSlideShow, after message 7; it reloads the fields and
				// selection for currentPage before the replay starts.
				case 5 :
					loadTransitionInfo();
					updateSelectionState();
					updateEffectRadioButtons();
					
					// When movePage returns false, the preview is driven through the GL renderer
					// instead: action 5 for the page is queued, the GL preview is made current and
					// a frame is requested.
					if (!SlideShowManager.getInstance().movePage(PageMove.PAGE, currentPage)) {
						slideShowGLSurfaceView.renderer.setPendingAction(5, currentPage);
						setPreviewVisible(true);
						slideShowGLSurfaceView.requestRender();
					}
					// falls through: also refresh the page number
					
				case 6 :
					pageNumberText.post(new PageNumberUpdater(SlideTransitionActivity.this));
					// falls through
					
				case 7 :
					// Reached directly or by falling through from cases 5 and 6; it writes the
					// field's page number at once, while the PageNumberUpdater posted by case 6
					// runs later.
					pageNumberText.setText(Integer.toString(currentPage));
					break;
					
				// Sent by onDrawBitmap on every engine draw, so the page buttons follow the
				// engine's page.
				case 8:
					refreshPageNavigation(SlideTransitionActivity.this);
					break;
			}
		}
	};

	/**
	 * Receives the time dialog's result (see showTimeDialog) on the main looper. The chosen time
	 * replaces only TransitionInfo.loop; the other fields come from the working fields, so pending
	 * edits are stored along with it.
	 */
	public Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// A missing "millisecond" entry reads as 0. The cast to int below keeps only the low
			// 32 bits, so times above Integer.MAX_VALUE milliseconds (about 24.8 days) would wrap.
			long milliseconds = bundle.getLong("millisecond");     // long 형으로 된 milliseconds 값 가져오기.

			TransitionInfo info = SlideShowManager.getInstance().getTransition(currentPage);

			info.type = effectType;
			info.direction = optionType;
			info.delay = effect1Enabled;
			// Duration is written as 0 on every write path in this class, and loadTransitionInfo
			// does not read it back.
			info.duration = 0;
			info.loop = (int)milliseconds;
			info.sound = effect2Enabled;

			SlideShowManager.getInstance().setTransition(currentPage, info);

			// Reading the record back makes advanceTimeMillis equal to the stored loop value
			// before the button text is refreshed.
			loadTransitionInfo();
			updateTimeText();
		}
	};


	/**
	 * Static entry used by message 8; it only forwards to updatePageNavigation.
	 */
	public static void refreshPageNavigation(SlideTransitionActivity sst) {
		sst.updatePageNavigation();
	}
	
	/**
	 * Shows or hides the page buttons from the engine's current page, not from the currentPage
	 * field, and only touches a button whose visibility really changes. Example with totalPages 5:
	 * page 1 hides previous and shows next, page 3 shows both, page 5 shows previous and hides
	 * next; with a single page both are hidden.
	 */
	public final void updatePageNavigation() {
		
		int current = EvInterface.getInterface().IGetConfig().nCurPage;
		int visPrev = current == 1 ? View.GONE : View.VISIBLE;
		int visNext = current == totalPages ? View.GONE : View.VISIBLE;

		if (nextPageButton.getVisibility() != visNext) {
			nextPageButton.setVisibility(visNext);
		}
		if (previousPageButton.getVisibility() != visPrev) {
			previousPageButton.setVisibility(visPrev);
		}
	}

	/**
	 * Copies type, direction, delay, loop and sound of currentPage's TransitionInfo into the
	 * working fields; duration is not copied. It returns the direction's ordinal, which the
	 * callers in this class ignore.
	 */
	public int loadTransitionInfo() {
		TransitionInfo info = SlideShowManager.getInstance().getTransition(currentPage);

		effectType = info.type;
		optionType = info.direction;
		effect1Enabled = info.delay;
		advanceTimeMillis = info.loop;
		effect2Enabled = info.sound;

		return optionType.ordinal();
	}

	/**
	 * Ends the preview and closes the activity once, because the closing flag makes later calls
	 * return at once. The plain surface is flagged released, the end runnable is queued on the GL
	 * thread, and the calling thread then sleeps 500 ms so that runnable has a chance to run
	 * before super.finish() begins tearing the activity down. An interrupt during the sleep is
	 * swallowed and closing goes on.
	 */
	public final void closeSlideShow() {
		if (closing) {
			return;
		}
		closing = true;
		// System.gc() is only a request to the runtime, which may ignore it.
		System.gc();
		slideShowSurfaceView.released = true;
		
		// end the slide show on the GL thread
		if (slideShowGLSurfaceView != null) {
			slideShowGLSurfaceView.queueEvent(new SlideShowEndRunnable(this));
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				
			}
		}
		
		super.finish();

	}

	/**
	 * The menu type is ignored: any action-bar menu click stops the GL preview if shown and closes
	 * with RESULT_OK, the same way onBackPressed does.
	 */
	@Override
	public void onMenuClick(int type) {
		
		if(slideShowGLSurfaceView.getVisibility() == View.VISIBLE) {
			SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.END_WAITING);
			setPreviewVisible(false);
		}
		
		setResult(RESULT_OK, new Intent());
		closeSlideShow();
	}
	
	/**
	 * Replays the transition of currentPage. syncGlSlide(false) pushes a false sync only while a
	 * GL surface is pending and leaves the flag set; playPage later sends true. Message 7 is
	 * queued before 5, so the handler first shows the page number and then reloads and replays,
	 * with case 5 falling through to update the number again.
	 */
	public void restartSlideShow() {
		syncGlSlide(false);
		SlideShowManager.getInstance().updateAnimation(5, currentPage, -1, false);
		
		mainHandler.sendEmptyMessage(7);
		mainHandler.sendEmptyMessage(5);
	}
	
	/**
	 * Reads the map returned by onRetainNonConfigurationInstance, which exists only when the
	 * activity was recreated for a configuration change; otherwise data is null and effect2Enabled
	 * keeps the value loadTransitionInfo gave it. onRetainNonConfigurationInstance always puts the
	 * "bAdvTime" key, so the unboxing gets a value.
	 */
	public final void restoreSavedTime() {
		Object data = getLastNonConfigurationInstance();

		if (data != null) {
			HashMap<?, ?> hashMap = (HashMap<?, ?>) data;
			effect2Enabled = (Integer) hashMap.get("bAdvTime");
		}
	}

	/**
	 * Starts from everything off, so any value other than exactly 1 leaves its control unchecked,
	 * and the time button is enabled only together with effect2Radio. It ends by refreshing the
	 * time text from advanceTimeMillis.
	 */
	public void updateEffectRadioButtons() {
		effect1Radio.setChecked(false);
		effect2Radio.setChecked(false);
		effectTimeButton.setEnabled(false);

		if (effect1Enabled == 1) {
			effect1Radio.setChecked(true);
		}

		if (effect2Enabled == 1) {
			effect2Radio.setChecked(true);
			effectTimeButton.setEnabled(true);
		}

		updateTimeText();
	}

	/**
	 * Engine callback at the end of an effect: 0 posts message 1, which makes the plain surface
	 * the preview, and any other value is ignored. Posting moves the view change onto the main
	 * looper.
	 */
	@Override
	public void OnPptSlideShowEffectEnd(int bEnd) {
		if (bEnd == 0)
			mainHandler.sendEmptyMessage(1);
	}

	/**
	 * Handler for option buttons. If the GL preview is active, the engine is first put in
	 * END_WAITING and the plain view shown. The clicked button's direction then replaces
	 * optionType, the option rows are cleared with only that button selected, and the complete
	 * record is stored for currentPage and replayed.
	 */
	public void OptionClicks(View v) {
		if(slideShowGLSurfaceView.getVisibility() == View.VISIBLE && useGlPreview) {
			SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.END_WAITING);
			setPreviewVisible(false);
		}
		
		setOptionType(v);

		clearOptionButtons();

		// Looks the button up again by the clicked view's id; that view is expected to be an
		// ImageButton of the current layout.
		ImageButton imageButton = (ImageButton) findViewById(v.getId());
		imageButton.setSelected(true);

		TransitionInfo info = SlideShowManager.getInstance().getTransition(currentPage);
		info.type = effectType;
		info.direction = optionType;
		info.delay = effect1Enabled;
		info.duration = 0;
		info.loop = advanceTimeMillis;
		info.sound = effect2Enabled;
		SlideShowManager.getInstance().setTransition(currentPage, info);
		
		loadTransitionInfo();
		restartSlideShow();
	}

	/**
	 * Deselects the effect buttons of all three tabs and then selects the one for effectType. For
	 * NONE it picks the none button of whichever tab is selected (subtle01Button stands for none
	 * in the subtle tab, matching setEffectType), defaulting to subtle01Button when no tab is
	 * selected. For other effects it looks the button up through effectIconIds by ordinal,
	 * skipping ETC and ordinals of 46 or more, and gives it focus.
	 */
	public void resetEffectButtons() {

		//미묘한 효과
		subtle01Button.setSelected(false);
		subtle02Button.setSelected(false);
		subtle03Button.setSelected(false);
		subtle04Button.setSelected(false);
		subtle05Button.setSelected(false);
		subtle06Button.setSelected(false);
		subtle07Button.setSelected(false);
		subtle08Button.setSelected(false);
		subtle09Button.setSelected(false);
		subtle10Button.setSelected(false);
		subtle11Button.setSelected(false);
		subtle12Button.setSelected(false);

		// 두드러진 효과
		excitingNoneButton.setSelected(false);
		exciting01Button.setSelected(false);
		exciting02Button.setSelected(false);
		exciting03Button.setSelected(false);
		exciting04Button.setSelected(false);
		exciting05Button.setSelected(false);
		exciting06Button.setSelected(false);
		exciting07Button.setSelected(false);
		exciting08Button.setSelected(false);
		exciting09Button.setSelected(false);
		exciting10Button.setSelected(false);
		exciting11Button.setSelected(false);
		exciting12Button.setSelected(false);
		exciting13Button.setSelected(false);
		exciting14Button.setSelected(false);
		exciting15Button.setSelected(false);
		exciting16Button.setSelected(false);
		exciting17Button.setSelected(false);
		exciting18Button.setSelected(false);
		exciting19Button.setSelected(false);
		exciting20Button.setSelected(false);
		exciting21Button.setSelected(false);
		exciting22Button.setSelected(false);
		exciting23Button.setSelected(false);
		exciting24Button.setSelected(false);
		exciting25Button.setSelected(false);
		exciting26Button.setSelected(false);
		exciting27Button.setSelected(false);

		// 역동적 효과
		dynamicNoneButton.setSelected(false);
		dynamic01Button.setSelected(false);
		dynamic02Button.setSelected(false);
		dynamic03Button.setSelected(false);
		dynamic04Button.setSelected(false);
		dynamic05Button.setSelected(false);
		dynamic06Button.setSelected(false);
		dynamic07Button.setSelected(false);

		if (effectType == TransitionType.NONE) {
			if (subtleTabButton.isSelected()) {
				subtle01Button.setSelected(true);
			} else if (excitingTabButton.isSelected()) {
				excitingNoneButton.setSelected(true);
			} else if (dynamicTabButton.isSelected()) {
				dynamicNoneButton.setSelected(true);
			} else {
				subtle01Button.setSelected(true);
			}
		} else if (effectType != TransitionType.ETC && effectIconIds.length > effectType.ordinal()) {
			// The cast expects the id from effectIconIds to name an ImageButton present in the
			// current layout.
			ImageButton button = (ImageButton) findViewById(effectIconIds[effectType.ordinal()]);
			button.setSelected(true);
			button.requestFocus();
		}
	}

	/**
	 * Returns null until the renderer has started play; afterwards the plain surface view produces
	 * a bitmap of the requested size and config. showEndPage is not used.
	 */
	@Override
	public Bitmap getBitmap(int nWidth, int nHeight, Bitmap.Config config, boolean showEndPage) {
		if(engineReady){
			return slideShowSurfaceView.obtainBitmap(nWidth, nHeight, config);
		}
		return null;
	}

	/**
	 * On API 24 and later the layout follows the window's dp size rather than the orientation
	 * flag: a width below 1.5 times the height picks slide_show_transition. Example: 800x1280 dp
	 * gives 800 < 1920 and the first layout; 1280x800 gives 1280 < 1200, false, and the landscape
	 * layout; 1000x800 gives 1000 < 1200 and the first layout even though the window is wider than
	 * tall. Earlier APIs choose by orientation.
	 */
	public void setLayoutForOrientation() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Configuration configuration = getResources().getConfiguration();

			float dpHeight = configuration.screenHeightDp;
			float dpWidth = configuration.screenWidthDp;
			boolean isTabletDevice = (dpWidth < dpHeight * 1.5) ? true : false;
			if (isTabletDevice) {
				setContentView(LayoutIds.slide_show_transition);
			} else {
				setContentView(LayoutIds.slide_show_transition_landscape);
			}

		}
		else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				setContentView(LayoutIds.slide_show_transition);
			else
				setContentView(LayoutIds.slide_show_transition_landscape);
		}
	}

	/**
	 * Deselects each option button field so that afterwards at most the button chosen by the
	 * caller is selected. It does not hide rows or touch selectedOptionView.
	 */
	public void clearOptionButtons() {
		cutOption01Button.setSelected(false);
		cutOption02Button.setSelected(false);
		fadeOption01Button.setSelected(false);
		fadeOption02Button.setSelected(false);
		pushOption01Button.setSelected(false);
		pushOption02Button.setSelected(false);
		pushOption03Button.setSelected(false);
		pushOption04Button.setSelected(false);
		wipeOption01Button.setSelected(false);
		wipeOption02Button.setSelected(false);
		wipeOption03Button.setSelected(false);
		wipeOption04Button.setSelected(false);
		wipeOption05Button.setSelected(false);
		wipeOption06Button.setSelected(false);
		wipeOption07Button.setSelected(false);
		wipeOption08Button.setSelected(false);
		splitOption01Button.setSelected(false);
		splitOption02Button.setSelected(false);
		splitOption03Button.setSelected(false);
		splitOption04Button.setSelected(false);
		revealOption01Button.setSelected(false);
		revealOption02Button.setSelected(false);
		revealOption03Button.setSelected(false);
		revealOption04Button.setSelected(false);
		randombarOption01Button.setSelected(false);
		randombarOption02Button.setSelected(false);
		shapeOption01Button.setSelected(false);
		shapeOption02Button.setSelected(false);
		shapeOption03Button.setSelected(false);
		shapeOption04Button.setSelected(false);
		shapeOption05Button.setSelected(false);
		uncoverOption01Button.setSelected(false);
		uncoverOption02Button.setSelected(false);
		uncoverOption03Button.setSelected(false);
		uncoverOption04Button.setSelected(false);
		uncoverOption05Button.setSelected(false);
		uncoverOption06Button.setSelected(false);
		uncoverOption07Button.setSelected(false);
		uncoverOption08Button.setSelected(false);
		coverOption01Button.setSelected(false);
		coverOption02Button.setSelected(false);
		coverOption03Button.setSelected(false);
		coverOption04Button.setSelected(false);
		coverOption05Button.setSelected(false);
		coverOption06Button.setSelected(false);
		coverOption07Button.setSelected(false);
		coverOption08Button.setSelected(false);
		checkerboardOption01Button.setSelected(false);
		checkerboardOption02Button.setSelected(false);
		blindsOption01Button.setSelected(false);
		blindsOption02Button.setSelected(false);
		clockOption01Button.setSelected(false);
		clockOption02Button.setSelected(false);
		clockOption03Button.setSelected(false);
		rippleOption01Button.setSelected(false);
		rippleOption02Button.setSelected(false);
		rippleOption03Button.setSelected(false);
		rippleOption04Button.setSelected(false);
		rippleOption05Button.setSelected(false);
		glitterOption01Button.setSelected(false);
		glitterOption02Button.setSelected(false);
		glitterOption03Button.setSelected(false);
		glitterOption04Button.setSelected(false);
		glitterOption05Button.setSelected(false);
		glitterOption06Button.setSelected(false);
		glitterOption07Button.setSelected(false);
		glitterOption08Button.setSelected(false);
		vortexOption01Button.setSelected(false);
		vortexOption02Button.setSelected(false);
		vortexOption03Button.setSelected(false);
		vortexOption04Button.setSelected(false);
		shredOption01Button.setSelected(false);
		shredOption02Button.setSelected(false);
		shredOption03Button.setSelected(false);
		shredOption04Button.setSelected(false);
		switchOption01Button.setSelected(false);
		switchOption02Button.setSelected(false);
		flipOption01Button.setSelected(false);
		flipOption02Button.setSelected(false);
		galleryOption01Button.setSelected(false);
		galleryOption02Button.setSelected(false);
		cubeOption01Button.setSelected(false);
		cubeOption02Button.setSelected(false);
		cubeOption03Button.setSelected(false);
		cubeOption04Button.setSelected(false);
		doorsOption01Button.setSelected(false);
		doorsOption02Button.setSelected(false);
		boxOption01Button.setSelected(false);
		boxOption02Button.setSelected(false);
		boxOption03Button.setSelected(false);
		boxOption04Button.setSelected(false);
		zoomOption01Button.setSelected(false);
		zoomOption02Button.setSelected(false);
		panOption01Button.setSelected(false);
		panOption02Button.setSelected(false);
		panOption03Button.setSelected(false);
		panOption04Button.setSelected(false);
		ferriswheelOption01Button.setSelected(false);
		ferriswheelOption02Button.setSelected(false);
		conveyorOption01Button.setSelected(false);
		conveyorOption02Button.setSelected(false);
		rotateOption01Button.setSelected(false);
		rotateOption02Button.setSelected(false);
		rotateOption03Button.setSelected(false);
		rotateOption04Button.setSelected(false);
		windowOption01Button.setSelected(false);
		windowOption02Button.setSelected(false);
		orbitOption01Button.setSelected(false);
		orbitOption02Button.setSelected(false);
		orbitOption03Button.setSelected(false);
		orbitOption04Button.setSelected(false);
		flythroughOption01Button.setSelected(false);
		flythroughOption02Button.setSelected(false);
		flythroughOption03Button.setSelected(false);
		flythroughOption04Button.setSelected(false);
		fallOption01Button.setSelected(false);
		fallOption02Button.setSelected(false);
		increasedOption01Button.setSelected(false);
		increasedOption02Button.setSelected(false);
		windOption01Button.setSelected(false);
		windOption02Button.setSelected(false);
		peelOption01Button.setSelected(false);
		peelOption02Button.setSelected(false);
		pageOption01Button.setSelected(false);
		pageOption02Button.setSelected(false);
		pageOption03Button.setSelected(false);
		pageOption04Button.setSelected(false);
		airplaneOption01Button.setSelected(false);
		airplaneOption02Button.setSelected(false);
		origamiOption01Button.setSelected(false);
		origamiOption02Button.setSelected(false);
	}

	/**
	 * Relabels after a locale change: each effect label is set from effectTitleIds by position,
	 * then the tabs, the two radios, the apply-all button and the option title. The option title
	 * view and the menu controller get null checks, while the loop uses each looked-up view
	 * without a check.
	 */
	@Override
	public void onLocaleChanged(int titleId){
		int idx = 0;
		for (int i : effectTextIds) {
			((TextView) findViewById(i)).setText(effectTitleIds[idx++]);
		}
		
		subtleTabButton.setText(StringRes.slide_show_transition_title);
		excitingTabButton.setText(StringRes.slide_show_transition_title2);
		dynamicTabButton.setText(StringRes.slide_show_transition_title3);

		effect1Radio.setText(StringRes.slide_ani_effect_01);
		effect2Radio.setText(StringRes.slide_show_transition_effect_timing);
		allEffectsButton.setText(StringRes.slide_show_transition_effect_all);
		
		TextView c = (TextView)findViewById(IdRes.ico_slide_transition_title_txt);
		if(c != null)
			c.setText(StringRes.dm_word_pagebackground_outline_applies_to_options);
		
		if(menuController != null) {
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, titleId);
    	}
	}

	/**
	 * Request code 45 closes the screen with RESULT_OK whatever result code came back; other
	 * requests only reach the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 45) {
			setResult(RESULT_OK, new Intent());
			closeSlideShow();
		}
	}
	
	/**
	 * Stops the GL preview if shown, closes with RESULT_OK, then lets the superclass handle back
	 * as well; the closing flag keeps closeSlideShow from running twice if any later path calls it
	 * again.
	 */
	@Override
	public void onBackPressed() {
		if(slideShowGLSurfaceView.getVisibility() == View.VISIBLE) {
			SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.END_WAITING);
			setPreviewVisible(false);
		}
		
		setResult(RESULT_OK, new Intent());
		closeSlideShow();
		
		super.onBackPressed();
	}

	/**
	 * Handler for the two radios, the apply-all button and the time button. The record is first
	 * filled from all working fields, so each setTransition stores complete settings. Each radio
	 * toggles its field between 0 and 1 based on the field's value, not the widget's, and stores
	 * it for currentPage; apply-all stores the record for page index 0; the time button only opens
	 * the dialog and stores nothing.
	 */
	public void onChecked(View v) {
		if(slideShowGLSurfaceView.getVisibility() == View.VISIBLE) {
			SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.END_WAITING);
			setPreviewVisible(false);
		}
		
		TransitionInfo info = SlideShowManager.getInstance().getTransition(currentPage);
		info.type = effectType;
		info.direction = optionType;
		info.delay = effect1Enabled;
		info.duration = 0;
		info.loop = advanceTimeMillis;
		info.sound = effect2Enabled;

		int nId = v.getId();
		if (nId == IdRes.slide_transition_effec1){
			if (effect1Enabled == 1){
				effect1Radio.setChecked(false);
				effect1Enabled = 0;
			}
			else {
				effect1Radio.setChecked(true);
				effect1Enabled = 1;
			}
			// Only delay changed in this branch, but the whole record built above is stored.
			info.delay = effect1Enabled;
			SlideShowManager.getInstance().setTransition(currentPage, info);
			
		} else if (nId == IdRes.slide_transition_effec2) {
			if (effect2Enabled == 1) {
				effect2Radio.setChecked(false);
				effectTimeButton.setEnabled(false);
				effect2Enabled = 0;

			} else {
				effect2Radio.setChecked(true);
				effectTimeButton.setEnabled(true);
				effectTimeButton.requestFocus();
				effect2Enabled = 1;
			}
			// loop is rewritten from advanceTimeMillis, unchanged since the record was built;
			// sound carries the toggled value.
			info.loop = advanceTimeMillis;
			info.sound = effect2Enabled;
			SlideShowManager.getInstance().setTransition(currentPage, info);
			
		} else if (nId == IdRes.slide_transition_effec_all) {
			// Stored under index 0 rather than under currentPage.
			SlideShowManager.getInstance().setTransition(0, info);
			
		} else if (nId == IdRes.slide_transition_effec2_button) {
			// The chosen time comes back later through timeHandler.
			showTimeDialog();
		}
	}

	/**
	 * Handler for effect buttons. After stopping an active GL preview it sets effectType from the
	 * clicked id, selects the new effect button, resets each listed option row to its first child
	 * and shows the row for the effect; that row's selected child supplies the default direction.
	 * The full record is then stored for currentPage and replayed.
	 */
	public void onClicks(View v) {
		if(slideShowGLSurfaceView.getVisibility() == View.VISIBLE && useGlPreview) {
			SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.END_WAITING);
			setPreviewVisible(false);
		}
			
		setEffectType(v);
		
		resetEffectButtons();
		// clearOptionButtons runs before the loop below, so afterwards only the first child of
		// each listed row is selected.
		clearOptionButtons();
		for (int layoutId : optionLayoutIds)
			((LinearLayout) findViewById(layoutId)).getChildAt(0).setSelected(true);
		
		// Cleared so that the test below sees only what this call of showOptionLayoutForEffect
		// finds; when the effect has no option row the direction stays NONE.
		selectedOptionView = null;
		optionType = TransitionDirection.NONE;
		showOptionLayoutForEffect();
		
		// When an option row is showing, the new effect starts with the direction of that row's
		// first child. Otherwise it has no direction.
		if(selectedOptionView != null) {
			setOptionType(selectedOptionView);
			clearOptionButtons();
			// Reselects the clicked effect button while the option buttons stay cleared here;
			// message 5 from restartSlideShow later runs updateSelectionState, which selects the
			// option button matching the stored direction.
			ImageButton imageButton = (ImageButton) findViewById(v.getId());
			imageButton.setSelected(true);
		}

		// Unlike timeHandler, loop comes from advanceTimeMillis here, so the time setting is kept
		// when the effect changes.
		TransitionInfo info = SlideShowManager.getInstance().getTransition(currentPage);
		info.type = effectType;
		info.direction = optionType;
		info.delay = effect1Enabled;
		info.duration = 0;
		info.loop = advanceTimeMillis;
		info.sound = effect2Enabled;
		SlideShowManager.getInstance().setTransition(currentPage, info);

		loadTransitionInfo();
		restartSlideShow();
	}

	/**
	 * Before the superclass runs, the engine is put in END_WAITING, the plain preview is requested
	 * through OnPptSlideShowEffectEnd(0), a page number refresh is posted and any open number
	 * popup is dismissed. On API 26 and later the whole screen is rebuilt as in onCreate, and the
	 * preview then restarts: the plain view if it is visible at that point, a delayed reveal
	 * through message 3 for NONE, or a full restart otherwise.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.END_WAITING);
		OnPptSlideShowEffectEnd(0);
		pageNumberText.post(new PageNumberUpdater(this));
		
		CommonNumberInputPopupWindow.dismissCurrent();
		
		super.onConfigurationChanged(newConfig);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			setLayoutForOrientation();
			initViews();

			loadTransitionInfo();
			updateSelectionState();

			restoreSavedTime();
			updateEffectRadioButtons();

			if (SlideShowManager.getInstance().setEnabled(true))
				((SlideShowEngine) SlideShowManager.getInstance()).evInterface.ISlideShowEnd(0, 0, 0, 0, 0, 1, true);

			if(slideShowSurfaceView.getVisibility() == View.VISIBLE) {
				setPreviewVisible(false);
			} else {
				if (effectType == TransitionType.NONE)
					mainHandler.sendEmptyMessageDelayed(3, 500);
				else
					restartSlideShow();
			}
		}
	}


	/**
	 * Hides the soft keyboard through the tab button's root view, but only when the views have
	 * been bound.
	 */
	@Override
	public void onDestroy() {
		if( subtleTabButton != null )
			DisplayUtil.hideKeyboard(subtleTabButton.getRootView());
		super.onDestroy();										
	}

	/**
	 * Engine draw callback; the page numbers and shape array passed in are not used. Once the
	 * renderer has started play it takes the engine's current page, posts a page button refresh,
	 * sets the renderer's skipNextSizeChange flag and draws a frame on whichever preview
	 * useGlPreview selects; before that it does nothing.
	 */
	@Override
	public void onDrawBitmap(int nNewPageNum, int nOldPageNum1, int nOldPageNum2, int nOldPageNum3, int[] pPageShape) {
		
		if(engineReady){
			currentPage = EvInterface.getInterface().IGetConfig().nCurPage;
			mainHandler.sendEmptyMessage(8);
			if(lastPage != currentPage){
				lastPage = currentPage;
			}
			// skipNextSizeChange is static on SlideShowGLRenderer, so it is shared by every
			// renderer instance rather than set on this view's renderer alone.
			SlideShowGLRenderer.skipNextSizeChange = true;
				
			if(useGlPreview) {
				slideShowGLSurfaceView.drawFrame();
			} else {
				slideShowSurfaceView.drawToSurface();
			}
		}
	}

	/**
	 * On return from the stopped state the engine is put in END_WAITING, then: if the plain
	 * surface view is visible it stays the preview; for NONE it is revealed after 500 ms through
	 * message 3; otherwise action 5 for currentPage is queued on the GL renderer, the GL preview
	 * is made current and a frame is requested, which replays the transition.
	 */
	@Override
	public void onRestart() {

		SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.END_WAITING);
		if(slideShowSurfaceView.getVisibility() == View.VISIBLE) {
			setPreviewVisible(false);
		} else {
			if (effectType == TransitionType.NONE)
				mainHandler.sendEmptyMessageDelayed(3, 500);
			else {
				slideShowGLSurfaceView.renderer.setPendingAction(5, currentPage);
				
				setPreviewVisible(true);
				slideShowGLSurfaceView.requestRender();
			}
		}		
		
		super.onRestart();
	}

	/**
	 * Reopens the time dialog when onSaveInstanceState recorded it as showing; the key
	 * "RESOTRE_TIME_DIALOG" must be spelled exactly as in that method.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState.getBoolean("RESOTRE_TIME_DIALOG")) {
			showTimeDialog();
		}
	}

	/**
	 * Registers this activity again as the engine's editor listener on every resume; evInterface
	 * is set by initViews in onCreate, which runs before the first onResume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		evInterface.ISetListener(null, this, null);
	}

	/**
	 * Carries effect2Enabled across a configuration-driven recreation; restoreSavedTime reads it
	 * back under the same key.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
		hashMap.put("bAdvTime", effect2Enabled);
		return hashMap;
	}

	/**
	 * An open time dialog is dismissed before the state is saved and a flag records it, so
	 * onRestoreInstanceState can open it again with the current time.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (resultDialog != null && resultDialog.getDialog() != null
				&& resultDialog.getDialog().isShowing()) {
			resultDialog.dismiss();
			outState.putBoolean("RESOTRE_TIME_DIALOG", true);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Tab handler: hides all panels and deselects all tabs, then opens the tapped one. The option
	 * row stays visible only if the current effect's category from getEffectCategory matches the
	 * tab (1 subtle, 2 exciting, 3 dynamic) and the effect has a row. Example: with an effect of
	 * ordinal 30, category 3, opening the subtle tab hides the option row and opening the dynamic
	 * tab shows it again.
	 */
	public void onTabclck(View v) {
		
		subtleLayout.setVisibility(View.GONE);
		excitingLayout.setVisibility(View.GONE);
		dynamicLayout.setVisibility(View.GONE);

		subtleTabButton.setSelected(false);
		excitingTabButton.setSelected(false);
		dynamicTabButton.setSelected(false);

		int nId = v.getId();
		if (nId == IdRes.slide_transition_subtle) {
			if (getEffectCategory(effectType.ordinal()) != 1)
				optionLayout.setVisibility(View.GONE);
			else
				showOptionLayoutForEffect();		
			subtleLayout.setVisibility(View.VISIBLE);
			subtleTabButton.setSelected(true);			
		}
		else if (nId == IdRes.slide_transition_exciting){
			if (getEffectCategory(effectType.ordinal()) != 2)
				optionLayout.setVisibility(View.GONE);
			else
				showOptionLayoutForEffect();
			excitingLayout.setVisibility(View.VISIBLE);
			excitingTabButton.setSelected(true);
		}
		else if (nId == IdRes.slide_transition_dynamic){
			if (getEffectCategory(effectType.ordinal()) != 3)
				optionLayout.setVisibility(View.GONE);
			else
				showOptionLayoutForEffect();			
			dynamicLayout.setVisibility(View.VISIBLE);
			dynamicTabButton.setSelected(true);
		}
	}	

	/**
	 * Registers the listener again whenever the window regains focus; the null check covers a
	 * focus change before initViews has set evInterface.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && null != evInterface) {
			 evInterface.ISetListener(null, this, null);
		}
	}

	/**
	 * Shows the option container, hides every option row, then reveals the row for effectType; ETC
	 * hides the container and returns. The effect is mapped to its button id through effectIconIds
	 * by ordinal, and that id chooses the row. The first selected child of the shown row is kept
	 * in selectedOptionView. Effects whose button is subtle 01 or 12 or exciting 01, 06, 19, 21,
	 * 22 or 23, and ordinals of 46 or more, have no row and hide the container again.
	 */
	public void showOptionLayoutForEffect() {
		optionLayout.setVisibility(View.VISIBLE);
		cutOptionLayout.setVisibility(View.GONE);
		fadeOptionLayout.setVisibility(View.GONE);
		pushOptionLayout.setVisibility(View.GONE);
		wipeOptionLayout.setVisibility(View.GONE);
		splitOptionLayout.setVisibility(View.GONE);
		revealOptionLayout.setVisibility(View.GONE);
		randombarOptionLayout.setVisibility(View.GONE);
		shapeOptionLayout.setVisibility(View.GONE);
		uncoverOptionLayout.setVisibility(View.GONE);
		coverOptionLayout.setVisibility(View.GONE);
		checkerboardOptionLayout.setVisibility(View.GONE);
		blindsOptionLayout.setVisibility(View.GONE);
		clockOptionLayout.setVisibility(View.GONE);
		rippleOptionLayout.setVisibility(View.GONE);
		glitterOptionLayout.setVisibility(View.GONE);
		vortexOptionLayout.setVisibility(View.GONE);
		shredOptionLayout.setVisibility(View.GONE);
		switchOptionLayout.setVisibility(View.GONE);
		flipOptionLayout.setVisibility(View.GONE);
		galleryOptionLayout.setVisibility(View.GONE);
		cubeOptionLayout.setVisibility(View.GONE);
		doorsOptionLayout.setVisibility(View.GONE);
		boxOptionLayout.setVisibility(View.GONE);
		zoomOptionLayout.setVisibility(View.GONE);
		fallOptionLayout.setVisibility(View.GONE);
		increasedOptionLayout.setVisibility(View.GONE);
		windOptionLayout.setVisibility(View.GONE);
		peelOptionLayout.setVisibility(View.GONE);
		pageOptionLayout.setVisibility(View.GONE);
		airplaneOptionLayout.setVisibility(View.GONE);
		origamiOptionLayout.setVisibility(View.GONE);
		panOptionLayout.setVisibility(View.GONE);
		ferriswheelOptionLayout.setVisibility(View.GONE);
		conveyorOptionLayout.setVisibility(View.GONE);
		rotateOptionLayout.setVisibility(View.GONE);
		windowOptionLayout.setVisibility(View.GONE);
		orbitOptionLayout.setVisibility(View.GONE);
		flythroughOptionLayout.setVisibility(View.GONE);

		if (effectType == TransitionType.ETC) {
			optionLayout.setVisibility(View.GONE);
			return;
		}

		// Ordinals past the end of effectIconIds give 0, which matches no branch below and so
		// counts as an effect without a row.
		int nId;
		if (effectIconIds.length > effectType.ordinal())
			nId = effectIconIds[effectType.ordinal()];
		else
			nId = 0;

		LinearLayout layout = null;
		boolean nonUse = false;
		if (nId == IdRes.ico_slide_subtle_02) {
			cutOptionLayout.setVisibility(View.VISIBLE);
			layout = cutOptionLayout;
		} else if (nId == IdRes.ico_slide_subtle_03) {
			fadeOptionLayout.setVisibility(View.VISIBLE);
			layout = fadeOptionLayout;
		} else if (nId == IdRes.ico_slide_subtle_04) {
			pushOptionLayout.setVisibility(View.VISIBLE);
			layout = pushOptionLayout;
		} else if (nId == IdRes.ico_slide_subtle_05) {
			wipeOptionLayout.setVisibility(View.VISIBLE);
			layout = wipeOptionLayout;
		} else if (nId == IdRes.ico_slide_subtle_06) {
			splitOptionLayout.setVisibility(View.VISIBLE);
			layout = splitOptionLayout;
		} else if (nId == IdRes.ico_slide_subtle_07) {
			revealOptionLayout.setVisibility(View.VISIBLE);
			layout = revealOptionLayout;
		} else if (nId == IdRes.ico_slide_subtle_08) {
			randombarOptionLayout.setVisibility(View.VISIBLE);
			layout = randombarOptionLayout;
		} else if (nId == IdRes.ico_slide_subtle_09) {
			shapeOptionLayout.setVisibility(View.VISIBLE);
			layout = shapeOptionLayout;
		} else if (nId == IdRes.ico_slide_subtle_10) {
			uncoverOptionLayout.setVisibility(View.VISIBLE);
			layout = uncoverOptionLayout;
		} else if (nId == IdRes.ico_slide_subtle_11) {
			coverOptionLayout.setVisibility(View.VISIBLE);
			layout = coverOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_02) {
			checkerboardOptionLayout.setVisibility(View.VISIBLE);
			layout = checkerboardOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_03) {
			blindsOptionLayout.setVisibility(View.VISIBLE);
			layout = blindsOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_04) {
			clockOptionLayout.setVisibility(View.VISIBLE);
			layout = clockOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_05) {
			rippleOptionLayout.setVisibility(View.VISIBLE);
			layout = rippleOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_07) {
			glitterOptionLayout.setVisibility(View.VISIBLE);
			layout = glitterOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_08) {
			vortexOptionLayout.setVisibility(View.VISIBLE);
			layout = vortexOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_09) {
			shredOptionLayout.setVisibility(View.VISIBLE);
			layout = shredOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_10) {
			switchOptionLayout.setVisibility(View.VISIBLE);
			layout = switchOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_11) {
			flipOptionLayout.setVisibility(View.VISIBLE);
			layout = flipOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_12) {
			galleryOptionLayout.setVisibility(View.VISIBLE);
			layout = galleryOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_13) {
			cubeOptionLayout.setVisibility(View.VISIBLE);
			layout = cubeOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_14) {
			doorsOptionLayout.setVisibility(View.VISIBLE);
			layout = doorsOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_15) {
			boxOptionLayout.setVisibility(View.VISIBLE);
			layout = boxOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_16) {
			zoomOptionLayout.setVisibility(View.VISIBLE);
			layout = zoomOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_17) {
			fallOptionLayout.setVisibility(View.VISIBLE);
			layout = fallOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_18) {
			increasedOptionLayout.setVisibility(View.VISIBLE);
			layout = increasedOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_20) {
			windOptionLayout.setVisibility(View.VISIBLE);
			layout = windOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_24) {
			peelOptionLayout.setVisibility(View.VISIBLE);
			layout = peelOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_25) {
			pageOptionLayout.setVisibility(View.VISIBLE);
			layout = pageOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_26) {
			airplaneOptionLayout.setVisibility(View.VISIBLE);
			layout = airplaneOptionLayout;
		} else if (nId == IdRes.ico_slide_exciting_27) {
			origamiOptionLayout.setVisibility(View.VISIBLE);
			layout = origamiOptionLayout;
		} else if (nId == IdRes.ico_slide_dynamic_01) {
			panOptionLayout.setVisibility(View.VISIBLE);
			layout = panOptionLayout;
		} else if (nId == IdRes.ico_slide_dynamic_02) {
			ferriswheelOptionLayout.setVisibility(View.VISIBLE);
			layout = ferriswheelOptionLayout;
		} else if (nId == IdRes.ico_slide_dynamic_03) {
			conveyorOptionLayout.setVisibility(View.VISIBLE);
			layout = conveyorOptionLayout;
		} else if (nId == IdRes.ico_slide_dynamic_04) {
			rotateOptionLayout.setVisibility(View.VISIBLE);
			layout = rotateOptionLayout;
		} else if (nId == IdRes.ico_slide_dynamic_05) {
			windowOptionLayout.setVisibility(View.VISIBLE);
			layout = windowOptionLayout;
		} else if (nId == IdRes.ico_slide_dynamic_06) {
			orbitOptionLayout.setVisibility(View.VISIBLE);
			layout = orbitOptionLayout;
		} else if (nId == IdRes.ico_slide_dynamic_07) {
			flythroughOptionLayout.setVisibility(View.VISIBLE);
			layout = flythroughOptionLayout;
		} else
			nonUse = true;


		// If no child of the shown row is selected, selectedOptionView keeps whatever value it had
		// before this call.
		if (!nonUse) {
			for (int i = 0; i < layout.getChildCount(); i++) {
				if (layout.getChildAt(i).isSelected()) {
					selectedOptionView = layout.getChildAt(i);
					return;
				}
			}
		} else
			optionLayout.setVisibility(View.GONE);
	}

	/**
	 * Page buttons step currentPage by one and keep it within 1..totalPages: on page 3 of 3 the
	 * next button leaves it at 3. The page buttons are then recomputed from the engine's page
	 * rather than the field, and the transition of the new page is replayed.
	 */
	public void pageClicks(View v) {
		int id = v.getId();

		if (id == IdRes.slide_previous_btn) {
			if (currentPage != 1)
				currentPage--;
		} else if (id == IdRes.slide_next_btn) {
			if (currentPage != totalPages)
				currentPage++;
		}
		
		updatePageNavigation();
		restartSlideShow();
	}

	/**
	 * Rebuilds all selection state from effectType and optionType: picks the tab and panel,
	 * reselects the effect button, shows the option row and selects the option button matching the
	 * stored direction. It follows loadTransitionInfo in onCreate, onConfigurationChanged and
	 * message 5.
	 */
	public void updateSelectionState() {
		subtleLayout.setVisibility(View.GONE);
		excitingLayout.setVisibility(View.GONE);
		dynamicLayout.setVisibility(View.GONE);

		subtleTabButton.setSelected(false);
		excitingTabButton.setSelected(false);
		dynamicTabButton.setSelected(false);

		// NONE has no ordinal range of its own here; the tab is chosen by which none button is
		// currently selected, which resetEffectButtons set from the tab open earlier.
		if (effectType == TransitionType.NONE) {
			if (subtle01Button.isSelected()) {
				subtleLayout.setVisibility(View.VISIBLE);
				subtleTabButton.setSelected(true);
			} else if (excitingNoneButton.isSelected()) {
				excitingLayout.setVisibility(View.VISIBLE);
				excitingTabButton.setSelected(true);				
			} else if (dynamicNoneButton.isSelected()) {
				dynamicLayout.setVisibility(View.VISIBLE);
				dynamicTabButton.setSelected(true);				
			} else {
				subtleLayout.setVisibility(View.VISIBLE);
				subtleTabButton.setSelected(true);				
			}
		} else if (effectType.ordinal() <= 11) {
			// Ordinals 0-11 are the subtle effects, matching the first twelve entries of
			// effectIconIds.
			subtleLayout.setVisibility(View.VISIBLE);
			subtleTabButton.setSelected(true);
		} else if (effectType.ordinal() > 11 && effectType != TransitionType.ETC) {
			// Ordinals 28-34 and those above 45 open the dynamic tab, while 12-27 and 35-45 open
			// the exciting tab. Example: 30 opens dynamic, 40 opens exciting.
			if (effectType.ordinal() > 27 && (effectType.ordinal() < 35 || effectType.ordinal() > 45)) {
				dynamicLayout.setVisibility(View.VISIBLE);
				dynamicTabButton.setSelected(true);
			} else {
				excitingLayout.setVisibility(View.VISIBLE);
				excitingTabButton.setSelected(true);
			}
		} else {
			subtleLayout.setVisibility(View.VISIBLE);
			subtleTabButton.setSelected(true);
		}

		// Order matters: the first child of each listed row is marked before
		// showOptionLayoutForEffect scans its row, and clearOptionButtons afterwards removes those
		// marks so only the button picked by the switch below stays selected.
		resetEffectButtons();
		for (int layoutId : optionLayoutIds)
			((LinearLayout) findViewById(layoutId)).getChildAt(0).setSelected(true);
		showOptionLayoutForEffect();
		clearOptionButtons();

		int optionId = 0;
		// Inverse of setOptionType for the current effect: the effect decides which row's ids
		// apply, since one direction maps to different buttons in different rows. A combination
		// not listed leaves optionId at 0 and no option button selected. Example: PUSH with
		// FROM_RIGHT selects push_03, which setOptionType maps back to FROM_RIGHT.
		switch (effectType) {
			// In the cut row NONE stands for the first option and THROUGH_BLACK for the second.
			case CROP :
				switch (optionType) {
					case NONE :
						optionId = IdRes.ico_ani_option_cut_01;
						break;

					case THROUGH_BLACK :
						optionId = IdRes.ico_ani_option_cut_02;
						break;
				}
				break;

			case FADE :
				switch (optionType) {
					case SOFTEN :
						optionId = IdRes.ico_ani_option_fade_01;
						break;

					case THROUGH_BLACK :
						optionId = IdRes.ico_ani_option_fade_02;
						break;
				}
				break;

			case PUSH :
				switch (optionType) {
					case FROM_RIGHT :
						optionId = IdRes.ico_ani_option_push_03;
						break;

					case FROM_TOP :
						optionId = IdRes.ico_ani_option_push_04;
						break;

					case FROM_LEFT :
						optionId = IdRes.ico_ani_option_push_02;
						break;

					case FROM_BOTTOM :
						optionId = IdRes.ico_ani_option_push_01;
						break;
				}
				break;

			case WIPE :
				switch (optionType) {
					case FROM_RIGHT :
						optionId = IdRes.ico_ani_option_wipe_01;
						break;

					case FROM_TOP :
						optionId = IdRes.ico_ani_option_wipe_02;
						break;

					case FROM_LEFT :
						optionId = IdRes.ico_ani_option_wipe_03;
						break;

					case FROM_BOTTOM :
						optionId = IdRes.ico_ani_option_wipe_04;
						break;

					case FROM_TOPRIGHT :
						optionId = IdRes.ico_ani_option_wipe_05;
						break;

					case FROM_TOPLEFT :
						optionId = IdRes.ico_ani_option_wipe_07;
						break;

					case FROM_BOTTOMLEFT :
						optionId = IdRes.ico_ani_option_wipe_08;
						break;

					case FROM_BOTTOMRIGHT :
						optionId = IdRes.ico_ani_option_wipe_06;
						break;
				}
				break;

			// BREAKS selects buttons of the split row, the row showOptionLayoutForEffect opens for
			// ico_slide_subtle_06.
			case BREAKS :
				switch (optionType) {
					case VERTICAL_IN :
						optionId = IdRes.ico_ani_option_spilt_04;
						break;

					case VERTICAL_OUT :
						optionId = IdRes.ico_ani_option_spilt_01;
						break;

					case HORIZONTAL_IN :
						optionId = IdRes.ico_ani_option_spilt_02;
						break;

					case HORIZONTAL_OUT :
						optionId = IdRes.ico_ani_option_spilt_03;
						break;
				}
				break;

			case APPEAR :
				switch (optionType) {
					case SMOOTHLY_FROM_RIGHT :
						optionId = IdRes.ico_ani_option_reveal_01;
						break;

					case SMOOTHLY_FROM_LEFT :
						optionId = IdRes.ico_ani_option_reveal_02;
						break;

					case THROUGH_BLACK_FROM_RIGHT :
						optionId = IdRes.ico_ani_option_reveal_03;
						break;

					case THROUGH_BLACK_FROM_LEFT :
						optionId = IdRes.ico_ani_option_reveal_04;
						break;
				}
				break;

			case RANDOMBARS :
				switch (optionType) {
					case VERTICAL :
						optionId = IdRes.ico_ani_option_randombar_01;
						break;

					case HORIZONTAL :
						optionId = IdRes.ico_ani_option_randombar_02;
						break;
				}
				break;

			case SHAPES :
				switch (optionType) {
					case IN :
						optionId = IdRes.ico_ani_option_shape_04;
						break;

					case OUT :
						optionId = IdRes.ico_ani_option_shape_05;
						break;

					case CIRCLE :
						optionId = IdRes.ico_ani_option_shape_01;
						break;

					case DIAMOND :
						optionId = IdRes.ico_ani_option_shape_02;
						break;

					case PLUS :
						optionId = IdRes.ico_ani_option_shape_03;
						break;
				}
				break;

			case UNCOVER :
				switch (optionType) {
					case FROM_RIGHT :
						optionId = IdRes.ico_ani_option_uncover_01;
						break;

					case FROM_TOP :
						optionId = IdRes.ico_ani_option_uncover_02;
						break;

					case FROM_LEFT :
						optionId = IdRes.ico_ani_option_uncover_03;
						break;

					case FROM_BOTTOM :
						optionId = IdRes.ico_ani_option_uncover_04;
						break;

					case FROM_TOPRIGHT :
						optionId = IdRes.ico_ani_option_uncover_05;
						break;

					case FROM_TOPLEFT :
						optionId = IdRes.ico_ani_option_uncover_07;
						break;

					case FROM_BOTTOMLEFT :
						optionId = IdRes.ico_ani_option_uncover_08;
						break;

					case FROM_BOTTOMRIGHT :
						optionId = IdRes.ico_ani_option_uncover_06;
						break;
				}
				break;

			case COVER :
				switch (optionType) {
					case FROM_RIGHT :
						optionId = IdRes.ico_ani_option_cover_01;
						break;

					case FROM_TOP :
						optionId = IdRes.ico_ani_option_cover_02;
						break;

					case FROM_LEFT :
						optionId = IdRes.ico_ani_option_cover_03;
						break;

					case FROM_BOTTOM :
						optionId = IdRes.ico_ani_option_cover_04;
						break;

					case FROM_TOPRIGHT :
						optionId = IdRes.ico_ani_option_cover_05;
						break;

					case FROM_TOPLEFT :
						optionId = IdRes.ico_ani_option_cover_07;
						break;

					case FROM_BOTTOMLEFT :
						optionId = IdRes.ico_ani_option_cover_08;
						break;

					case FROM_BOTTOMRIGHT :
						optionId = IdRes.ico_ani_option_cover_06;
						break;
				}
				break;

			case CHECKERBOARD :
				switch (optionType) {
					case FROM_TOP :
						optionId = IdRes.ico_ani_option_checkerboard_02;
						break;

					case FROM_LEFT :
						optionId = IdRes.ico_ani_option_checkerboard_01;
						break;
				}
				break;

			case BLINDS :
				switch (optionType) {
					case VERTICAL :
						optionId = IdRes.ico_ani_option_blinds_01;
						break;

					case HORIZONTAL :
						optionId = IdRes.ico_ani_option_blinds_02;
						break;
				}
				// no break: continues with the clock options

			case CLOCK :
				// Also reached from BLINDS by fall-through; a VERTICAL or HORIZONTAL direction
				// matches none of these cases, so the blinds id chosen above is kept.
				switch (optionType) {
					case CLOCKWISE :
						optionId = IdRes.ico_ani_option_clock_01;
						break;

					case COUNTER_CLOCKWISE :
						optionId = IdRes.ico_ani_option_clock_02;
						break;

					case WEDGE :
						optionId = IdRes.ico_ani_option_clock_03;
						break;
				}
				break;

			case WATER :
				switch (optionType) {
					case FROM_TOPRIGHT :
						optionId = IdRes.ico_ani_option_ripple_04;
						break;

					case FROM_TOPLEFT :
						optionId = IdRes.ico_ani_option_ripple_05;
						break;

					case FROM_BOTTOMLEFT :
						optionId = IdRes.ico_ani_option_ripple_02;
						break;

					case FROM_BOTTOMRIGHT :
						optionId = IdRes.ico_ani_option_ripple_03;
						break;

					case CENTER :
						optionId = IdRes.ico_ani_option_ripple_01;
						break;
				}
				break;

			case GLITTER :
				switch (optionType) {
					case HEXAGONS_FROM_RIGHT :
						optionId = IdRes.ico_ani_option_glitter_03;
						break;

					case HEXAGONS_FROM_TOP :
						optionId = IdRes.ico_ani_option_glitter_02;
						break;

					case HEXAGONS_FROM_BOTTOM :
						optionId = IdRes.ico_ani_option_glitter_04;
						break;

					case HEXAGONS_FROM_LEFT :
						optionId = IdRes.ico_ani_option_glitter_01;
						break;

					case DIAMONDS_FROM_RIGHT :
						optionId = IdRes.ico_ani_option_glitter_07;
						break;

					case DIAMONDS_FROM_TOP :
						optionId = IdRes.ico_ani_option_glitter_06;
						break;

					case DIAMONDS_FROM_BOTTOM :
						optionId = IdRes.ico_ani_option_glitter_08;
						break;

					case DIAMONDS_FROM_LEFT :
						optionId = IdRes.ico_ani_option_glitter_05;
						break;
				}			
				break;

			// MAIZE uses the vortex row, the row showOptionLayoutForEffect opens for
			// ico_slide_exciting_08.
			case MAIZE :
				switch (optionType) {
					case FROM_RIGHT :
						optionId = IdRes.ico_ani_option_vortex_03;
						break;

					case FROM_TOP :
						optionId = IdRes.ico_ani_option_vortex_02;
						break;

					case FROM_LEFT :
						optionId = IdRes.ico_ani_option_vortex_01;
						break;

					case FROM_BOTTOM :
						optionId = IdRes.ico_ani_option_vortex_04;
						break;
				}
				break;

			case SHRED :
				switch (optionType) {
					case STRIPS_IN :
						optionId = IdRes.ico_ani_option_shred_01;
						break;

					case STRIPS_OUT :
						optionId = IdRes.ico_ani_option_shred_02;
						break;

					case PARTICLES_IN :
						optionId = IdRes.ico_ani_option_shred_03;
						break;

					case PARTICLES_OUT :
						optionId = IdRes.ico_ani_option_shred_04;
						break;
				}
				break;

			case SWITCH :
				switch (optionType) {
					case RIGHT :
						optionId = IdRes.ico_ani_option_switch_01;
						break;

					case LEFT :
						optionId = IdRes.ico_ani_option_switch_02;
						break;
				}
				break;

			case FLIP :
				switch (optionType) {
					case RIGHT :
						optionId = IdRes.ico_ani_option_flip_01;
						break;

					case LEFT :
						optionId = IdRes.ico_ani_option_flip_02;
						break;
				}
				break;

			case GALLERY :
				switch (optionType) {
					case FROM_RIGHT :
						optionId = IdRes.ico_ani_option_gallery_01;
						break;

					case FROM_LEFT :
						optionId = IdRes.ico_ani_option_gallery_02;
						break;
				}
				break;

			case CUBE :
				switch (optionType) {
					case FROM_RIGHT :
						optionId = IdRes.ico_ani_option_cube_01;
						break;

					case FROM_TOP :
						optionId = IdRes.ico_ani_option_cube_04;
						break;

					case FROM_LEFT :
						optionId = IdRes.ico_ani_option_cube_03;
						break;

					case FROM_BOTTOM :
						optionId = IdRes.ico_ani_option_cube_02;
						break;
				}
				break;

			case DOORS :
				switch (optionType) {
					case VERTICAL :
						optionId = IdRes.ico_ani_option_doors_01;
						break;

					case HORIZONTAL :
						optionId = IdRes.ico_ani_option_doors_02;
						break;
				}
				break;

			case BOX :
				switch (optionType) {
					case FROM_RIGHT :
						optionId = IdRes.ico_ani_option_box_01;
						break;

					case FROM_TOP :
						optionId = IdRes.ico_ani_option_box_04;
						break;

					case FROM_LEFT :
						optionId = IdRes.ico_ani_option_box_03;
						break;

					case FROM_BOTTOM :
						optionId = IdRes.ico_ani_option_box_02;
						break;
				}
				break;

			case ZOOM :
				switch (optionType) {
					case IN :
						optionId = IdRes.ico_ani_option_zoom_01;
						break;

					case OUT :
						optionId = IdRes.ico_ani_option_zoom_02;
						break;
				}
				break;

			// GOTO uses the pan row, the row shown for ico_slide_dynamic_01.
			case GOTO :
				switch (optionType) {
					case FROM_RIGHT :
						optionId = IdRes.ico_ani_option_pan_03;
						break;

					case FROM_TOP :
						optionId = IdRes.ico_ani_option_pan_04;
						break;

					case FROM_LEFT :
						optionId = IdRes.ico_ani_option_pan_02;
						break;

					case FROM_BOTTOM :
						optionId = IdRes.ico_ani_option_pan_01;
						break;
				}
				break;

			case FERRISWHEEL :
				switch (optionType) {
					case FROM_RIGHT :
						optionId = IdRes.ico_ani_option_ferriswheel_01;			
						break;

					case FROM_LEFT :
						optionId = IdRes.ico_ani_option_ferriswheel_02;
						break;
				}
				break;

			case CONVEYOR :
				switch (optionType) {
					case FROM_RIGHT :
						optionId = IdRes.ico_ani_option_conveyor_01;
						break;

					case FROM_LEFT :
						optionId = IdRes.ico_ani_option_conveyor_02;
						break;
				}
				break;

			case ROTATE :
				switch (optionType) {
					case FROM_RIGHT :
						optionId = IdRes.ico_ani_option_rotate_01;
						break;

					case FROM_TOP :
						optionId = IdRes.ico_ani_option_rotate_04;
						break;

					case FROM_LEFT :
						optionId = IdRes.ico_ani_option_rotate_03;
						break;

					case FROM_BOTTOM :
						optionId = IdRes.ico_ani_option_rotate_02;
						break;
				}
				break;

			case WINDOW :
				switch (optionType) {
					case VERTICAL :
						optionId = IdRes.ico_ani_option_window_01;
						break;

					case HORIZONTAL :
						optionId = IdRes.ico_ani_option_window_02;
						break;
				}
				break;

			case ORBIT :
				switch (optionType) {
					case FROM_RIGHT :
						optionId = IdRes.ico_ani_option_orbit_01;
						break;

					case FROM_TOP :
						optionId = IdRes.ico_ani_option_orbit_04;
						break;

					case FROM_LEFT :
						optionId = IdRes.ico_ani_option_orbit_03;
						break;

					case FROM_BOTTOM :
						optionId = IdRes.ico_ani_option_orbit_02;
						break;
				}
				break;

			case FLYTHROUGH :
				switch (optionType) {
					case IN :
						optionId = IdRes.ico_ani_option_flythrough_01;
						break;

					case OUT :
						optionId = IdRes.ico_ani_option_flythrough_02;
						break;

					case IN_WITH_BOUNCE :
						optionId = IdRes.ico_ani_option_flythrough_03;
						break;

					case OUT_WITH_BOUNCE :
						optionId = IdRes.ico_ani_option_flythrough_04;
						break;
				}
				break;

			case FALLOVER :
				switch (optionType) {
					case RIGHT :
						optionId = IdRes.ico_ani_option_fall_01;
						break;

					case LEFT :
						optionId = IdRes.ico_ani_option_fall_02;
						break;
				}
				break;

			// DRAPE uses the increased row, the row shown for ico_slide_exciting_18.
			case DRAPE :
				switch (optionType) {
					case RIGHT :
						optionId = IdRes.ico_ani_option_increased_01;
						break;

					case LEFT :
						optionId = IdRes.ico_ani_option_increased_02;
						break;
				}
				break;

			case WIND :
				switch (optionType) {
					case RIGHT :
						optionId = IdRes.ico_ani_option_wind_01;
						break;

					case LEFT :
						optionId = IdRes.ico_ani_option_wind_02;
						break;
				}
				break;

			// In the peel row the numbering runs the other way: RIGHT is peel_02 and LEFT is
			// peel_01, matching setOptionType.
			case PEELOFF :
				switch (optionType) {
					case RIGHT :
						optionId = IdRes.ico_ani_option_peel_02;
						break;

					case LEFT :
						optionId = IdRes.ico_ani_option_peel_01;
						break;
				}
				break;

			case PAGECURL :
				switch (optionType) {
					case PAGECURLDOUBLE_LEFT :
						optionId = IdRes.ico_ani_option_page_01;
						break;

					case PAGECURLDOUBLE_RIGHT :
						optionId = IdRes.ico_ani_option_page_02;
						break;

					case PAGECURLSINGLE_LEFT :
						optionId = IdRes.ico_ani_option_page_03;
						break;

					case PAGECURLSINGLE_RIGHT:
						optionId = IdRes.ico_ani_option_page_04;
						break;
				}
				break;

			case AIRPLANE :
				switch (optionType) {
					case RIGHT :
						optionId = IdRes.ico_ani_option_airplane_01;
						break;

					case LEFT :
						optionId = IdRes.ico_ani_option_airplane_02;
						break;
				}
				break;

			case ORIGAMI :
				switch (optionType) {
					case RIGHT :
						optionId = IdRes.ico_ani_option_origami_01;
						break;

					case LEFT :
						optionId = IdRes.ico_ani_option_origami_02;
						break;
				}
				break;

			default :
				break;
		}

		// An id of 0 means no case above matched, so no option button is selected.
		if (optionId != 0) {
			ImageButton optionButton = (ImageButton) findViewById(optionId);
			optionButton.setSelected(true);
		}
	}

	/**
	 * Maps a clicked effect button to its TransitionType. All three none buttons, subtle_01 among
	 * them, give NONE; any id not listed gives ETC, which hides the option row and selects no
	 * effect button.
	 */
	public void setEffectType(View v) {
		int nId = v.getId();
		if (nId == IdRes.ico_slide_subtle_01 || nId == IdRes.ico_slide_exciting_none || nId == IdRes.ico_slide_dynamic_none)
			effectType = TransitionType.NONE;
		else if (nId == IdRes.ico_slide_subtle_02)
			effectType = TransitionType.CROP;
		else if (nId == IdRes.ico_slide_subtle_03)
			effectType = TransitionType.FADE;
		else if (nId == IdRes.ico_slide_subtle_04)
			effectType = TransitionType.PUSH;
		else if (nId == IdRes.ico_slide_subtle_05)
			effectType = TransitionType.WIPE;
		else if (nId == IdRes.ico_slide_subtle_06)
			effectType = TransitionType.BREAKS;
		else if (nId == IdRes.ico_slide_subtle_07)
			effectType = TransitionType.APPEAR;
		else if (nId == IdRes.ico_slide_subtle_08)
			effectType = TransitionType.RANDOMBARS;
		else if (nId == IdRes.ico_slide_subtle_09)
			effectType = TransitionType.SHAPES;
		else if (nId == IdRes.ico_slide_subtle_10)
			effectType = TransitionType.UNCOVER;
		else if (nId == IdRes.ico_slide_subtle_11)
			effectType = TransitionType.COVER;
		else if (nId == IdRes.ico_slide_subtle_12)
			effectType = TransitionType.BLINK;
		else if (nId == IdRes.ico_slide_exciting_01)
			effectType = TransitionType.DISSOLVE;
		else if (nId == IdRes.ico_slide_exciting_02)
			effectType = TransitionType.CHECKERBOARD;
		else if (nId == IdRes.ico_slide_exciting_03)
			effectType = TransitionType.BLINDS;
		else if (nId == IdRes.ico_slide_exciting_04)
			effectType = TransitionType.CLOCK;
		else if (nId == IdRes.ico_slide_exciting_05)
			effectType = TransitionType.WATER;
		else if (nId == IdRes.ico_slide_exciting_06)
			effectType = TransitionType.HONEYCOMB;
		else if (nId == IdRes.ico_slide_exciting_07)
			effectType = TransitionType.GLITTER;
		else if (nId == IdRes.ico_slide_exciting_08)
			effectType = TransitionType.MAIZE;
		else if (nId == IdRes.ico_slide_exciting_09)
			effectType = TransitionType.SHRED;
		else if (nId == IdRes.ico_slide_exciting_10)
			effectType = TransitionType.SWITCH;
		else if (nId == IdRes.ico_slide_exciting_11)
			effectType = TransitionType.FLIP;
		else if (nId == IdRes.ico_slide_exciting_12)
			effectType = TransitionType.GALLERY;
		else if (nId == IdRes.ico_slide_exciting_13)
			effectType = TransitionType.CUBE;
		else if (nId == IdRes.ico_slide_exciting_14)
			effectType = TransitionType.DOORS;
		else if (nId == IdRes.ico_slide_exciting_15)
			effectType = TransitionType.BOX;
		else if (nId == IdRes.ico_slide_exciting_16)
			effectType = TransitionType.ZOOM;
		else if (nId == IdRes.ico_slide_exciting_17)
			effectType = TransitionType.FALLOVER;
		else if (nId == IdRes.ico_slide_exciting_18)
			effectType = TransitionType.DRAPE;
		else if (nId == IdRes.ico_slide_exciting_19)
			effectType = TransitionType.CURTAINS;
		else if (nId == IdRes.ico_slide_exciting_20)
			effectType = TransitionType.WIND;
		else if (nId == IdRes.ico_slide_exciting_21)
			effectType = TransitionType.PRESTIGE;
		else if (nId == IdRes.ico_slide_exciting_22)
			effectType = TransitionType.FRACTURE;
		else if (nId == IdRes.ico_slide_exciting_23)
			effectType = TransitionType.CRUSH;
		else if (nId == IdRes.ico_slide_exciting_24)
			effectType = TransitionType.PEELOFF;
		else if (nId == IdRes.ico_slide_exciting_25)
			effectType = TransitionType.PAGECURL;
		else if (nId == IdRes.ico_slide_exciting_26)
			effectType = TransitionType.AIRPLANE;
		else if (nId == IdRes.ico_slide_exciting_27)
			effectType = TransitionType.ORIGAMI;
		else if (nId == IdRes.ico_slide_dynamic_01)
			effectType = TransitionType.GOTO;
		else if (nId == IdRes.ico_slide_dynamic_02)
			effectType = TransitionType.FERRISWHEEL;
		else if (nId == IdRes.ico_slide_dynamic_03)
			effectType = TransitionType.CONVEYOR;
		else if (nId == IdRes.ico_slide_dynamic_04)
			effectType = TransitionType.ROTATE;
		else if (nId == IdRes.ico_slide_dynamic_05)
			effectType = TransitionType.WINDOW;
		else if (nId == IdRes.ico_slide_dynamic_06)
			effectType = TransitionType.ORBIT;
		else if (nId == IdRes.ico_slide_dynamic_07)
			effectType = TransitionType.FLYTHROUGH;
		else
			effectType = TransitionType.ETC;
	}

	/**
	 * Maps a clicked option button to its TransitionDirection; an id not listed leaves optionType
	 * unchanged. Several rows share directions (push_03, wipe_01 and cover_01 all give
	 * FROM_RIGHT), so the mapping is many-to-one and only effectType together with the direction
	 * identifies a button.
	 */
	public void setOptionType(View v) {
		int nId = v.getId();
		if (nId == IdRes.ico_ani_option_cut_01) {
			optionType = TransitionDirection.NONE;
		} else if (nId == IdRes.ico_ani_option_cut_02) {
			optionType = TransitionDirection.THROUGH_BLACK;
		} else if (nId == IdRes.ico_ani_option_fade_01) {
			optionType = TransitionDirection.SOFTEN;
		} else if (nId == IdRes.ico_ani_option_fade_02) {
			optionType = TransitionDirection.THROUGH_BLACK;
		} else if (nId == IdRes.ico_ani_option_push_01) {
			optionType = TransitionDirection.FROM_BOTTOM;
		} else if (nId == IdRes.ico_ani_option_push_02) {
			optionType = TransitionDirection.FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_push_03) {
			optionType = TransitionDirection.FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_push_04) {
			optionType = TransitionDirection.FROM_TOP;
		} else if (nId == IdRes.ico_ani_option_wipe_01) {
			optionType = TransitionDirection.FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_wipe_02) {
			optionType = TransitionDirection.FROM_TOP;
		} else if (nId == IdRes.ico_ani_option_wipe_03) {
			optionType = TransitionDirection.FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_wipe_04) {
			optionType = TransitionDirection.FROM_BOTTOM;
		} else if (nId == IdRes.ico_ani_option_wipe_05) {
			optionType = TransitionDirection.FROM_TOPRIGHT;
		} else if (nId == IdRes.ico_ani_option_wipe_06) {
			optionType = TransitionDirection.FROM_BOTTOMRIGHT;
		} else if (nId == IdRes.ico_ani_option_wipe_07) {
			optionType = TransitionDirection.FROM_TOPLEFT;
		} else if (nId == IdRes.ico_ani_option_wipe_08) {
			optionType = TransitionDirection.FROM_BOTTOMLEFT;
		} else if (nId == IdRes.ico_ani_option_spilt_01) {
			optionType = TransitionDirection.VERTICAL_OUT;
		} else if (nId == IdRes.ico_ani_option_spilt_02) {
			optionType = TransitionDirection.HORIZONTAL_IN;
		} else if (nId == IdRes.ico_ani_option_spilt_03) {
			optionType = TransitionDirection.HORIZONTAL_OUT;
		} else if (nId == IdRes.ico_ani_option_spilt_04) {
			optionType = TransitionDirection.VERTICAL_IN;
		} else if (nId == IdRes.ico_ani_option_reveal_01) {
			optionType = TransitionDirection.SMOOTHLY_FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_reveal_02) {
			optionType = TransitionDirection.SMOOTHLY_FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_reveal_03) {
			optionType = TransitionDirection.THROUGH_BLACK_FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_reveal_04) {
			optionType = TransitionDirection.THROUGH_BLACK_FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_randombar_01) {
			optionType = TransitionDirection.VERTICAL;
		} else if (nId == IdRes.ico_ani_option_randombar_02) {
			optionType = TransitionDirection.HORIZONTAL;
		} else if (nId == IdRes.ico_ani_option_shape_01) {
			optionType = TransitionDirection.CIRCLE;
		} else if (nId == IdRes.ico_ani_option_shape_02) {
			optionType = TransitionDirection.DIAMOND;
		} else if (nId == IdRes.ico_ani_option_shape_03) {
			optionType = TransitionDirection.PLUS;
		} else if (nId == IdRes.ico_ani_option_shape_04) {
			optionType = TransitionDirection.IN;
		} else if (nId == IdRes.ico_ani_option_shape_05) {
			optionType = TransitionDirection.OUT;
		} else if (nId == IdRes.ico_ani_option_uncover_01) {
			optionType = TransitionDirection.FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_uncover_02) {
			optionType = TransitionDirection.FROM_TOP;
		} else if (nId == IdRes.ico_ani_option_uncover_03) {
			optionType = TransitionDirection.FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_uncover_04) {
			optionType = TransitionDirection.FROM_BOTTOM;
		} else if (nId == IdRes.ico_ani_option_uncover_05) {
			optionType = TransitionDirection.FROM_TOPRIGHT;
		} else if (nId == IdRes.ico_ani_option_uncover_06) {
			optionType = TransitionDirection.FROM_BOTTOMRIGHT;
		} else if (nId == IdRes.ico_ani_option_uncover_07) {
			optionType = TransitionDirection.FROM_TOPLEFT;
		} else if (nId == IdRes.ico_ani_option_uncover_08) {
			optionType = TransitionDirection.FROM_BOTTOMLEFT;
		} else if (nId == IdRes.ico_ani_option_cover_01) {
			optionType = TransitionDirection.FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_cover_02) {
			optionType = TransitionDirection.FROM_TOP;
		} else if (nId == IdRes.ico_ani_option_cover_03) {
			optionType = TransitionDirection.FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_cover_04) {
			optionType = TransitionDirection.FROM_BOTTOM;
		} else if (nId == IdRes.ico_ani_option_cover_05) {
			optionType = TransitionDirection.FROM_TOPRIGHT;
		} else if (nId == IdRes.ico_ani_option_cover_06) {
			optionType = TransitionDirection.FROM_BOTTOMRIGHT;
		} else if (nId == IdRes.ico_ani_option_cover_07) {
			optionType = TransitionDirection.FROM_TOPLEFT;
		} else if (nId == IdRes.ico_ani_option_cover_08) {
			optionType = TransitionDirection.FROM_BOTTOMLEFT;
		} else if (nId == IdRes.ico_ani_option_checkerboard_01) {
			optionType = TransitionDirection.FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_checkerboard_02) {
			optionType = TransitionDirection.FROM_TOP;
		} else if (nId == IdRes.ico_ani_option_blinds_01) {
			optionType = TransitionDirection.VERTICAL;
		} else if (nId == IdRes.ico_ani_option_blinds_02) {
			optionType = TransitionDirection.HORIZONTAL;
		} else if (nId == IdRes.ico_ani_option_clock_01) {
			optionType = TransitionDirection.CLOCKWISE;
		} else if (nId == IdRes.ico_ani_option_clock_02) {
			optionType = TransitionDirection.COUNTER_CLOCKWISE;
		} else if (nId == IdRes.ico_ani_option_clock_03) {
			optionType = TransitionDirection.WEDGE;
		} else if (nId == IdRes.ico_ani_option_ripple_01) {
			optionType = TransitionDirection.CENTER;
		} else if (nId == IdRes.ico_ani_option_ripple_02) {
			optionType = TransitionDirection.FROM_BOTTOMLEFT;
		} else if (nId == IdRes.ico_ani_option_ripple_03) {
			optionType = TransitionDirection.FROM_BOTTOMRIGHT;
		} else if (nId == IdRes.ico_ani_option_ripple_04) {
			optionType = TransitionDirection.FROM_TOPRIGHT;
		} else if (nId == IdRes.ico_ani_option_ripple_05) {
			optionType = TransitionDirection.FROM_TOPLEFT;
		} else if (nId == IdRes.ico_ani_option_glitter_01) {
			optionType = TransitionDirection.HEXAGONS_FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_glitter_02) {
			optionType = TransitionDirection.HEXAGONS_FROM_TOP;
		} else if (nId == IdRes.ico_ani_option_glitter_03) {
			optionType = TransitionDirection.HEXAGONS_FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_glitter_04) {
			optionType = TransitionDirection.HEXAGONS_FROM_BOTTOM;
		} else if (nId == IdRes.ico_ani_option_glitter_05) {
			optionType = TransitionDirection.DIAMONDS_FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_glitter_06) {
			optionType = TransitionDirection.DIAMONDS_FROM_TOP;
		} else if (nId == IdRes.ico_ani_option_glitter_07) {
			optionType = TransitionDirection.DIAMONDS_FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_glitter_08) {
			optionType = TransitionDirection.DIAMONDS_FROM_BOTTOM;
		} else if (nId == IdRes.ico_ani_option_vortex_01) {
			optionType = TransitionDirection.FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_vortex_02) {
			optionType = TransitionDirection.FROM_TOP;
		} else if (nId == IdRes.ico_ani_option_vortex_03) {
			optionType = TransitionDirection.FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_vortex_04) {
			optionType = TransitionDirection.FROM_BOTTOM;
		} else if (nId == IdRes.ico_ani_option_shred_01) {
			optionType = TransitionDirection.STRIPS_IN;
		} else if (nId == IdRes.ico_ani_option_shred_02) {
			optionType = TransitionDirection.STRIPS_OUT;
		} else if (nId == IdRes.ico_ani_option_shred_03) {
			optionType = TransitionDirection.PARTICLES_IN;
		} else if (nId == IdRes.ico_ani_option_shred_04) {
			optionType = TransitionDirection.PARTICLES_OUT;
		} else if (nId == IdRes.ico_ani_option_switch_01) {
			optionType = TransitionDirection.RIGHT;
		} else if (nId == IdRes.ico_ani_option_switch_02) {
			optionType = TransitionDirection.LEFT;
		} else if (nId == IdRes.ico_ani_option_flip_01) {
			optionType = TransitionDirection.RIGHT;
		} else if (nId == IdRes.ico_ani_option_flip_02) {
			optionType = TransitionDirection.LEFT;
		} else if (nId == IdRes.ico_ani_option_gallery_01) {
			optionType = TransitionDirection.FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_gallery_02) {
			optionType = TransitionDirection.FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_cube_01) {
			optionType = TransitionDirection.FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_cube_02) {
			optionType = TransitionDirection.FROM_BOTTOM;
		} else if (nId == IdRes.ico_ani_option_cube_03) {
			optionType = TransitionDirection.FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_cube_04) {
			optionType = TransitionDirection.FROM_TOP;
		} else if (nId == IdRes.ico_ani_option_doors_01) {
			optionType = TransitionDirection.VERTICAL;
		} else if (nId == IdRes.ico_ani_option_doors_02) {
			optionType = TransitionDirection.HORIZONTAL;
		} else if (nId == IdRes.ico_ani_option_box_01) {
			optionType = TransitionDirection.FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_box_02) {
			optionType = TransitionDirection.FROM_BOTTOM;
		} else if (nId == IdRes.ico_ani_option_box_03) {
			optionType = TransitionDirection.FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_box_04) {
			optionType = TransitionDirection.FROM_TOP;
		} else if (nId == IdRes.ico_ani_option_zoom_01) {
			optionType = TransitionDirection.IN;
		} else if (nId == IdRes.ico_ani_option_zoom_02) {
			optionType = TransitionDirection.OUT;
		} else if (nId == IdRes.ico_ani_option_pan_01) {
			optionType = TransitionDirection.FROM_BOTTOM;
		} else if (nId == IdRes.ico_ani_option_pan_02) {
			optionType = TransitionDirection.FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_pan_03) {
			optionType = TransitionDirection.FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_pan_04) {
			optionType = TransitionDirection.FROM_TOP;
		} else if (nId == IdRes.ico_ani_option_ferriswheel_01) {
			optionType = TransitionDirection.FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_ferriswheel_02) {
			optionType = TransitionDirection.FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_conveyor_01) {
			optionType = TransitionDirection.FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_conveyor_02) {
			optionType = TransitionDirection.FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_rotate_01) {
			optionType = TransitionDirection.FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_rotate_02) {
			optionType = TransitionDirection.FROM_BOTTOM;
		} else if (nId == IdRes.ico_ani_option_rotate_03) {
			optionType = TransitionDirection.FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_rotate_04) {
			optionType = TransitionDirection.FROM_TOP;
		} else if (nId == IdRes.ico_ani_option_window_01) {
			optionType = TransitionDirection.VERTICAL;
		} else if (nId == IdRes.ico_ani_option_window_02) {
			optionType = TransitionDirection.HORIZONTAL;
		} else if (nId == IdRes.ico_ani_option_orbit_01) {
			optionType = TransitionDirection.FROM_RIGHT;
		} else if (nId == IdRes.ico_ani_option_orbit_02) {
			optionType = TransitionDirection.FROM_BOTTOM;
		} else if (nId == IdRes.ico_ani_option_orbit_03) {
			optionType = TransitionDirection.FROM_LEFT;
		} else if (nId == IdRes.ico_ani_option_orbit_04) {
			optionType = TransitionDirection.FROM_TOP;
		} else if (nId == IdRes.ico_ani_option_flythrough_01) {
			optionType = TransitionDirection.IN;
		} else if (nId == IdRes.ico_ani_option_flythrough_02) {
			optionType = TransitionDirection.OUT;
		} else if (nId == IdRes.ico_ani_option_flythrough_03) {
			optionType = TransitionDirection.IN_WITH_BOUNCE;
		} else if (nId == IdRes.ico_ani_option_flythrough_04) {
			optionType = TransitionDirection.OUT_WITH_BOUNCE;
		} else if (nId == IdRes.ico_ani_option_fall_01) {
			optionType = TransitionDirection.RIGHT;
		} else if (nId == IdRes.ico_ani_option_fall_02) {
			optionType = TransitionDirection.LEFT;
		} else if (nId == IdRes.ico_ani_option_increased_01) {
			optionType = TransitionDirection.RIGHT;
		} else if (nId == IdRes.ico_ani_option_increased_02) {
			optionType = TransitionDirection.LEFT;
		} else if (nId == IdRes.ico_ani_option_wind_01) {
			optionType = TransitionDirection.RIGHT;
		} else if (nId == IdRes.ico_ani_option_wind_02) {
			optionType = TransitionDirection.LEFT;
		} else if (nId == IdRes.ico_ani_option_peel_01) {
			optionType = TransitionDirection.LEFT;
		} else if (nId == IdRes.ico_ani_option_peel_02) {
			optionType = TransitionDirection.RIGHT;
		} else if (nId == IdRes.ico_ani_option_page_01) {
			optionType = TransitionDirection.PAGECURLDOUBLE_LEFT;
		} else if (nId == IdRes.ico_ani_option_page_02) {
			optionType = TransitionDirection.PAGECURLDOUBLE_RIGHT;
		} else if (nId == IdRes.ico_ani_option_page_03) {
			optionType = TransitionDirection.PAGECURLSINGLE_LEFT;
		} else if (nId == IdRes.ico_ani_option_page_04) {
			optionType = TransitionDirection.PAGECURLSINGLE_RIGHT;
		} else if (nId == IdRes.ico_ani_option_airplane_01) {
			optionType = TransitionDirection.RIGHT;
		} else if (nId == IdRes.ico_ani_option_airplane_02) {
			optionType = TransitionDirection.LEFT;
		} else if (nId == IdRes.ico_ani_option_origami_01) {
			optionType = TransitionDirection.RIGHT;
		} else if (nId == IdRes.ico_ani_option_origami_02) {
			optionType = TransitionDirection.LEFT;
		}
	}
	
	public final void updateTimeText() {
		// Shows whole minutes, seconds within the minute, and hundredths of a second; whole hours
		// are counted as minutes. Example: 83,450 ms is 1 min, 23 s and 450 ms, shown as "01 : 23
		// : 45". 3,600,000 ms shows "60 : 00 : 00".
		String text = String.format(Locale.getDefault(), "%02d : %02d : %02d",
							TimeUnit.MILLISECONDS.toMinutes(advanceTimeMillis),
							TimeUnit.MILLISECONDS.toSeconds(advanceTimeMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(advanceTimeMillis)),
							(TimeUnit.MILLISECONDS.toMillis(advanceTimeMillis) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(advanceTimeMillis))) / 10);
		
		effectTimeButton.setText(text);
	}
	
	/**
	 * visible refers to the GL preview: true hides the plain surface, false shows it and draws one
	 * frame into it. A call matching the current useGlPreview returns at once, so repeated
	 * requests cause no redraw.
	 */
	public void setPreviewVisible(boolean visible) {
		if(useGlPreview == visible)
			return;
		
		useGlPreview = visible;
		if(visible) {
			slideShowSurfaceView.setVisibility(View.INVISIBLE);
		} else {
			slideShowSurfaceView.setVisibility(View.VISIBLE);
			slideShowSurfaceView.drawToSurface();
		}
	}
	
	/**
	 * Binds all views of the current layout and must run after setContentView; on API 26 and later
	 * onConfigurationChanged calls it again and every field is replaced. It also creates and shows
	 * the action-bar controller, registers this activity with the engine, and reads the current
	 * and total page from the engine config.
	 */
	public void initViews() {

		// The controller is created and shown before any view lookup; onLocaleChanged later sends
		// it the title update.
		this.menuController = new PenDrawController(this, this, DialogType.SLIDE_TRANSITION, OfficeFormat.eSlide);
		this.menuController.show();

		// Both engine and editor listeners are registered here; onResume and onWindowFocusChanged
		// repeat only the editor listener registration.
		evInterface = EvInterface.getInterface();
		EvInterface.getInterface().ISetEngineListener(null, this, null);
		EvInterface.getInterface().ISetListener(null, this, null);

		currentPage = EvInterface.getInterface().IGetConfig().nCurPage;
		totalPages = EvInterface.getInterface().IGetConfig().nTotalPages;

		rootLayout = (LinearLayout) findViewById(IdRes.root_view);

		subtleTabButton = (Button) findViewById(IdRes.slide_transition_subtle);
		excitingTabButton = (Button) findViewById(IdRes.slide_transition_exciting);
		dynamicTabButton = (Button) findViewById(IdRes.slide_transition_dynamic);

		subtle01Button = (ImageButton) findViewById(IdRes.ico_slide_subtle_01);
		subtle02Button = (ImageButton) findViewById(IdRes.ico_slide_subtle_02);
		subtle03Button = (ImageButton) findViewById(IdRes.ico_slide_subtle_03);
		subtle04Button = (ImageButton) findViewById(IdRes.ico_slide_subtle_04);
		subtle05Button = (ImageButton) findViewById(IdRes.ico_slide_subtle_05);
		subtle06Button = (ImageButton) findViewById(IdRes.ico_slide_subtle_06);
		subtle07Button = (ImageButton) findViewById(IdRes.ico_slide_subtle_07);
		subtle08Button = (ImageButton) findViewById(IdRes.ico_slide_subtle_08);
		subtle09Button = (ImageButton) findViewById(IdRes.ico_slide_subtle_09);
		subtle10Button = (ImageButton) findViewById(IdRes.ico_slide_subtle_10);
		subtle11Button = (ImageButton) findViewById(IdRes.ico_slide_subtle_11);
		subtle12Button = (ImageButton) findViewById(IdRes.ico_slide_subtle_12);

		excitingNoneButton = (ImageButton) findViewById(IdRes.ico_slide_exciting_none);
		exciting01Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_01);
		exciting02Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_02);
		exciting03Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_03);
		exciting04Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_04);
		exciting05Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_05);
		exciting06Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_06);
		exciting07Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_07);
		exciting08Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_08);
		exciting09Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_09);
		exciting10Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_10);
		exciting11Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_11);
		exciting12Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_12);
		exciting13Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_13);
		exciting14Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_14);
		exciting15Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_15);
		exciting16Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_16);
		exciting17Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_17);
		exciting18Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_18);
		exciting19Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_19);
		exciting20Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_20);
		exciting21Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_21);
		exciting22Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_22);
		exciting23Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_23);
		exciting24Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_24);
		exciting25Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_25);
		exciting26Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_26);
		exciting27Button = (ImageButton) findViewById(IdRes.ico_slide_exciting_27);

		dynamicNoneButton = (ImageButton) findViewById(IdRes.ico_slide_dynamic_none);
		dynamic01Button = (ImageButton) findViewById(IdRes.ico_slide_dynamic_01);
		dynamic02Button = (ImageButton) findViewById(IdRes.ico_slide_dynamic_02);
		dynamic03Button = (ImageButton) findViewById(IdRes.ico_slide_dynamic_03);
		dynamic04Button = (ImageButton) findViewById(IdRes.ico_slide_dynamic_04);
		dynamic05Button = (ImageButton) findViewById(IdRes.ico_slide_dynamic_05);
		dynamic06Button = (ImageButton) findViewById(IdRes.ico_slide_dynamic_06);
		dynamic07Button = (ImageButton) findViewById(IdRes.ico_slide_dynamic_07);

		cutOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_cut_01);
		cutOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_cut_02);
		fadeOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_fade_01);
		fadeOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_fade_02);
		pushOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_push_01);
		pushOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_push_02);
		pushOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_push_03);
		pushOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_push_04);
		wipeOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_wipe_01);
		wipeOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_wipe_02);
		wipeOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_wipe_03);
		wipeOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_wipe_04);
		wipeOption05Button = (ImageButton)findViewById(IdRes.ico_ani_option_wipe_05);
		wipeOption06Button = (ImageButton)findViewById(IdRes.ico_ani_option_wipe_06);
		wipeOption07Button = (ImageButton)findViewById(IdRes.ico_ani_option_wipe_07);
		wipeOption08Button = (ImageButton)findViewById(IdRes.ico_ani_option_wipe_08);
		splitOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_spilt_01);
		splitOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_spilt_02);
		splitOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_spilt_03);
		splitOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_spilt_04);
		revealOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_reveal_01);
		revealOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_reveal_02);
		revealOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_reveal_03);
		revealOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_reveal_04);
		randombarOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_randombar_01);
		randombarOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_randombar_02);
		shapeOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_shape_01);
		shapeOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_shape_02);
		shapeOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_shape_03);
		shapeOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_shape_04);
		shapeOption05Button = (ImageButton)findViewById(IdRes.ico_ani_option_shape_05);
		uncoverOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_uncover_01);
		uncoverOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_uncover_02);
		uncoverOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_uncover_03);
		uncoverOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_uncover_04);
		uncoverOption05Button = (ImageButton)findViewById(IdRes.ico_ani_option_uncover_05);
		uncoverOption06Button = (ImageButton)findViewById(IdRes.ico_ani_option_uncover_06);
		uncoverOption07Button = (ImageButton)findViewById(IdRes.ico_ani_option_uncover_07);
		uncoverOption08Button = (ImageButton)findViewById(IdRes.ico_ani_option_uncover_08);
		coverOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_cover_01);
		coverOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_cover_02);
		coverOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_cover_03);
		coverOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_cover_04);
		coverOption05Button = (ImageButton)findViewById(IdRes.ico_ani_option_cover_05);
		coverOption06Button = (ImageButton)findViewById(IdRes.ico_ani_option_cover_06);
		coverOption07Button = (ImageButton)findViewById(IdRes.ico_ani_option_cover_07);
		coverOption08Button = (ImageButton)findViewById(IdRes.ico_ani_option_cover_08);
		checkerboardOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_checkerboard_01);
		checkerboardOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_checkerboard_02);
		blindsOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_blinds_01);
		blindsOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_blinds_02);
		clockOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_clock_01);
		clockOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_clock_02);
		clockOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_clock_03);
		rippleOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_ripple_01);
		rippleOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_ripple_02);
		rippleOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_ripple_03);
		rippleOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_ripple_04);
		rippleOption05Button = (ImageButton)findViewById(IdRes.ico_ani_option_ripple_05);
		glitterOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_glitter_01);
		glitterOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_glitter_02);
		glitterOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_glitter_03);
		glitterOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_glitter_04);
		glitterOption05Button = (ImageButton)findViewById(IdRes.ico_ani_option_glitter_05);
		glitterOption06Button = (ImageButton)findViewById(IdRes.ico_ani_option_glitter_06);
		glitterOption07Button = (ImageButton)findViewById(IdRes.ico_ani_option_glitter_07);
		glitterOption08Button = (ImageButton)findViewById(IdRes.ico_ani_option_glitter_08);
		vortexOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_vortex_01);
		vortexOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_vortex_02);
		vortexOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_vortex_03);
		vortexOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_vortex_04);
		shredOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_shred_01);
		shredOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_shred_02);
		shredOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_shred_03);
		shredOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_shred_04);
		switchOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_switch_01);
		switchOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_switch_02);
		flipOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_flip_01);
		flipOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_flip_02);
		galleryOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_gallery_01);
		galleryOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_gallery_02);
		cubeOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_cube_01);
		cubeOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_cube_02);
		cubeOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_cube_03);
		cubeOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_cube_04);
		doorsOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_doors_01);
		doorsOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_doors_02);
		boxOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_box_01);
		boxOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_box_02);
		boxOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_box_03);
		boxOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_box_04);
		zoomOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_zoom_01);
		zoomOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_zoom_02);
		panOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_pan_01);
		panOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_pan_02);
		panOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_pan_03);
		panOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_pan_04);
		ferriswheelOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_ferriswheel_01);
		ferriswheelOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_ferriswheel_02);
		conveyorOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_conveyor_01);
		conveyorOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_conveyor_02);
		rotateOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_rotate_01);
		rotateOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_rotate_02);
		rotateOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_rotate_03);
		rotateOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_rotate_04);
		windowOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_window_01);
		windowOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_window_02);
		orbitOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_orbit_01);
		orbitOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_orbit_02);
		orbitOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_orbit_03);
		orbitOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_orbit_04);
		flythroughOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_flythrough_01);
		flythroughOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_flythrough_02);
		flythroughOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_flythrough_03);
		flythroughOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_flythrough_04);
		fallOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_fall_01);
		fallOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_fall_02);
		increasedOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_increased_01);
		increasedOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_increased_02);
		windOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_wind_01);
		windOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_wind_02);
		peelOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_peel_01);
		peelOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_peel_02);
		pageOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_page_01);
		pageOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_page_02);
		pageOption03Button = (ImageButton)findViewById(IdRes.ico_ani_option_page_03);
		pageOption04Button = (ImageButton)findViewById(IdRes.ico_ani_option_page_04);
		airplaneOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_airplane_01);
		airplaneOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_airplane_02);
		origamiOption01Button = (ImageButton)findViewById(IdRes.ico_ani_option_origami_01);
		origamiOption02Button = (ImageButton)findViewById(IdRes.ico_ani_option_origami_02);

		nextPageButton = (ImageButton) findViewById(IdRes.slide_next_btn);
		previousPageButton = (ImageButton) findViewById(IdRes.slide_previous_btn);
		pageNumberText = (TextView) findViewById(IdRes.slide_preview_pagenum);

		// Navigation stays hidden until the first message 8 after an engine draw.
		previousPageButton.setVisibility(View.GONE);
		nextPageButton.setVisibility(View.GONE);

		effect1Radio = (RadioButton) findViewById(IdRes.slide_transition_effec1);
		effect2Radio = (RadioButton) findViewById(IdRes.slide_transition_effec2);

		allEffectsButton = (Button) findViewById(IdRes.slide_transition_effec_all);
		effectTimeButton = (Button) findViewById(IdRes.slide_transition_effec2_button);

		subtleTabButton = (Button) findViewById(IdRes.slide_transition_subtle);
		excitingTabButton = (Button) findViewById(IdRes.slide_transition_exciting);
		dynamicTabButton = (Button) findViewById(IdRes.slide_transition_dynamic);

		subtleLayout = (LinearLayout) findViewById(IdRes.slide_subtle_layout);
		excitingLayout = (LinearLayout) findViewById(IdRes.slide_exciting_layout);
		dynamicLayout = (LinearLayout) findViewById(IdRes.slide_dynamic_layout);

		optionLayout = (LinearLayout) findViewById(IdRes.slide_transition_option_layout);
		cutOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_cut_layout);
		fadeOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_fade_layout);
		pushOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_push_layout);
		wipeOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_wipe_layout);
		splitOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_split_layout);
		revealOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_reveal_layout);
		randombarOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_randombar_layout);
		shapeOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_shape_layout);
		uncoverOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_uncover_layout);
		coverOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_cover_layout);
		checkerboardOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_checkerboard_layout);
		blindsOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_blinds_layout);
		clockOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_clock_layout);
		rippleOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_ripple_layout);
		glitterOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_glitter_layout);
		vortexOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_vortex_layout);
		shredOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_shred_layout);
		switchOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_switch_layout);
		flipOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_flip_layout);
		galleryOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_gallery_layout);
		cubeOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_cube_layout);
		doorsOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_doors_layout);
		boxOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_box_layout);
		zoomOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_zoom_layout);
		fallOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_fall_layout);
		increasedOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_increased_layout);
		windOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_wind_layout);
		peelOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_peel_layout);
		pageOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_page_layout);
		airplaneOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_airplane_layout);
		origamiOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_origami_layout);
		panOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_pan_layout);
		ferriswheelOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_ferriswheel_layout);
		conveyorOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_conveyor_layout);
		rotateOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_rotate_layout);
		windowOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_window_layout);
		orbitOptionLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_orbit_layout);
		flythroughOptionLayout = (LinearLayout)findViewById(IdRes.ico_ani_option_flythrough_layout);

		slideShowGLSurfaceView = (SlideShowGLSurfaceView)findViewById(IdRes.slide_preview_gl_image);
		slideShowSurfaceView = (SlideShowSurfaceView) findViewById(IdRes.slide_preview_image);
		// Media-overlay z-order puts the plain surface above the GL surface in the same window; it
		// starts invisible, so the GL view is the first preview, matching the default true of
		// useGlPreview.
		slideShowSurfaceView.setZOrderMediaOverlay(true);
		slideShowSurfaceView.setVisibility(View.INVISIBLE);

		// Surface and renderer callbacks are attached last, once both views exist.
		slideShowGLSurfaceView.setSlideShowSurfaceViewListener(glViewListener); 
		slideShowSurfaceView.setSlideShowSurfaceViewListener(surfaceViewListener); 
		slideShowGLSurfaceView.renderer.listener = engineListener;

		pageNumberText.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Callbacks of the GL surface. onSurfaceChanged reports the new size to the engine and starts
	 * the renderer at that size. onSurfaceCreated marks the surface valid and sets pendingGlSync
	 * so the next syncGlSlide pushes the sync flag, and puts the engine in END_WAITING unless the
	 * plain view is the visible preview.
	 */
	public SlideShowGLSurfaceView.GLSurfaceListener glViewListener = new SlideShowGLSurfaceView.GLSurfaceListener() {
		
		@Override
		public void onSurfaceChanged(int w, int h) {
			// The first argument is passed as the constant 0x00000001; w and h are the surface
			// size handed to this callback.
			evInterface.IChangeScreen(0x00000001, w, h, 0);
			slideShowGLSurfaceView.renderer.startSlideShow(w, h);
			slideShowGLSurfaceView.requestRender();
		}
		
		@Override
		public void onSurfaceDestroyed() {
			
		}
		
		@Override
		public void onSurfaceCreated(int w, int h) {
			pendingGlSync = true;
			slideShowGLSurfaceView.surfaceValid = true;
			if(slideShowSurfaceView.getVisibility() != View.VISIBLE) {
				SlideShowManager.getInstance().setAdvanceMode(AdvanceMode.END_WAITING);
			}
		}
	};
	
	/**
	 * Callbacks of the plain surface: only a size change acts, reporting the size to the engine as
	 * the GL view does, without starting the renderer.
	 */
	public SlideShowSurfaceView.SurfaceListener surfaceViewListener = new SlideShowSurfaceView.SurfaceListener() {
		
		@Override
		public void onSurfaceDestroyed() {
		}
		
		@Override
		public void onSurfaceChanged(int w, int h) {
			evInterface.IChangeScreen(0x00000001, w, h, 0);
		}
		
		@Override
		public void onSurfaceCreated(int w, int h) {
		}
	};
	
	/**
	 * Renderer callbacks that drive the engine. startPlay marks the engine ready, starts the slide
	 * show at the current page with the surface size and, on the first call only, fetches the
	 * slide area and posts message 6; later calls post message 7. continuePlay clears queued
	 * animations. playPage with type 5 syncs the GL state and replays the page's transition unless
	 * the activity is closing.
	 */
	public SlideShowGLRenderer.SlideShowListener engineListener = new SlideShowGLRenderer.SlideShowListener() {
		
		@Override
		public void startPlay(int w, int h) {
			
			engineReady = true;
			
			// Snapshot of the field at call time; this local shadows the field of the same name.
			final int currentPage = SlideTransitionActivity.this.currentPage;
			
			((SlideShowEngine) SlideShowManager.getInstance()).evInterface.ISlideShowStart(w, h, currentPage, 0, 0, 1, true);
			
			if(slideAreaRect == null) {
				slideAreaRect = new Rect();
				evInterface.IGetSlideAreaForSlideShow(slideAreaRect);
				mainHandler.sendEmptyMessage(6);
			} else {
				mainHandler.sendEmptyMessage(7);
			}
		}
		
		@Override
		public void continuePlay() {
			SlideShowManager.getInstance().clearAnimations();
		}
		
		@Override
		public void playPage(int type, int currentPage) {
			if(type == 5) {
				if(closing)
					return;
				
				// Passing true both pushes the sync flag and clears pendingGlSync, so true is
				// pushed once per created GL surface.
				syncGlSlide(true);
				SlideShowManager.getInstance().updateAnimation(5, currentPage, -1, false);
			}
		}
		
		@Override
		public void onPageChanged() {
		}
	};
	
	/**
	 * The editor callbacks from here on do nothing or return null, apart from the page list pair
	 * below and getEffectCategory, showTimeDialog and syncGlSlide.
	 */
	@Override
	public void OnPPTSlideHideCheck(boolean bHide) {
	}

	@Override
	public void OnPptDrawSlidesBitmap(int nNewPageNum, int nOldPage) {
	}

	@Override
	public Bitmap OnPptGetSlidesBitmap(int nPageNum, int nWidth, int nHeight, int nThumbNum, boolean bBuildCache, String filePath) {
		return null;
	}

	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int nPageNum, int nSize) {
		return null;
	}

	/**
	 * Returns a new empty array on each call, consistent with GetPageListCount returning 0.
	 */
	@Override
	public int[] GetPageList() {
		int[] list = new int[0];
		return list;
	}

	@Override
	public int GetPageListCount() {
		return 0;
	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean showSelectedLayout, int selectedPageNum,
                                             int nWidth, int nHeight, int selectedMasterIndex,
                                             int selectedLayoutIndex, boolean bBuildCache, String filePath) {
		return null;
	}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int nNewPageNum, int nOldPage) {
	}

	@Override
	public void OnPptOnDrawSlidenote(int nOldPageNum) {
	}

	@Override
	public void OnPptInsertchart(int nPageNum) {
	}

	@Override
	public void OnPptSlideAnimationPreview() {
		// 사용안함(Engine Event, Viewer, Editor 공용)
	}

	@Override
	public void OnPptSlideexInsert() {
	}

	@Override
	public void OnPptSlideDelete() {
	}

	@Override
	public void OnPptSlidenoteStart() {
	}

	@Override
	public void OnPptSlideMoveNext() {
	}

	@Override
	public void OnPptSlideMovePrev() {
	}

	@Override
	public void OnPptSlideShowDrawBitmap() {
	}

	@Override
	public Bitmap OnPptSlideShowGetBitmap(int width, int height) {
		return null;
	}

	@Override
	public void OnPPTMasterFuncEvent(int nEditType, boolean bShow) {
	}

	@Override
	public void OnPPTPreviewTimerStop() {
	}

	/**
	 * Tab category of an effect ordinal, following the layout of effectIconIds: up to 11 gives 1,
	 * 28-34 gives 3, anything else 2. Example: 11 gives 1, 12 gives 2, 30 gives 3, 40 gives 2;
	 * negative input also gives 1.
	 */
	public final int getEffectCategory(int i_Idx) {
		if (i_Idx <= 11)
			return 1;	// 미묘한
		else if (i_Idx >= 28 && i_Idx <= 34)
			return 3;	// 역동적
		else
			return 2;	// 두드러진
	}
	
	@Override
	public void OnSpellCheck(String aStrWord, int aPageIndex, int aParaNum, int aStartChar, int aEndChar, int aXCoordinate, int aYCoordinate, int aDocType,
							 int bIsMoreDic) {
	}

	@Override
	public void OnSpuitColor(int aSpuitColor, long a_lPage) {
	}

	/**
	 * Opens the shared dialog for ResultEvent.SLIDE_TRANSITION_TIME seeded with advanceTimeMillis;
	 * the result is delivered to timeHandler.
	 */
	public final void showTimeDialog() {
		showDialogWithArgs(ResultEvent.SLIDE_TRANSITION_TIME, advanceTimeMillis, timeHandler);
	}

	/**
	 * Pushes the GL sync state to the engine only while pendingGlSync is set. A false call leaves
	 * the flag set, so restartSlideShow keeps pushing false until playPage passes true and clears
	 * it; without a new GL surface both calls only log.
	 */
	public final void syncGlSlide(boolean syncState)
	{
		UiUtils.logDebug("SlideTransitionActivity", "changeScreenForSlideShow");
		if(pendingGlSync) {
			evInterface.ISetPPTSlideGLSync(syncState);
			if(syncState) {
				pendingGlSync = false;
			}
		}
	}
}
