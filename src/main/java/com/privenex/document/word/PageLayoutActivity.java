/*
 * Runs a page-layout editor for a word document: the user picks a margin preset or custom margins,
 * a paper size, an orientation, a column count and an apply range. onCreate copies the current
 * PageLayoutInfo from the PageBreakManager singleton into fields, converting margins from twips to
 * display units, and refreshSelections pushes those fields into the buttons. Click and
 * checked-change listeners, plus messages from the four margin wheels, rewrite the same fields.
 * applyLayout writes the changed values back into PageLayoutInfo, builds a bitmask of which parts
 * changed, and returns everything in a result Intent before finishing. Column widths are edited in
 * PageColumnActivity (request 70), whose result onActivityResult copies back.
 */
package com.privenex.document.word;

import app.ui.style.UiUtils;
import app.text.StringHelper;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringIds;
import app.core.ui.ColorBitmapActivity;
import app.dialog.CustomAlertDialog;
import app.toast.ToastManager;
import app.popup.CommonNumberInputPopupWindow;
import app.editor.headerfooter.LayoutApplyListener;
import app.editor.headerfooter.PageLayoutDismissListener;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.layout.PageBreakManager;
import app.layout.PageBreakManager.PageLayoutInfo;
import app.layout.PaperLayoutManager;
import app.storage.DocumentChecks;
import ui.keyboard.DisplayUtil;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.common.widget.WheelButton;
import com.privenex.common.widget.WheelScroll;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.common.PageLayoutRadioButton;

import java.math.BigDecimal;

/**
 * The activity is its own listener for buttons, radio groups and the action bar, and the
 * ScrollHost for the four wheel galleries, so every UI event ends up changing this object's
 * fields.
 */
@SuppressWarnings("deprecation")
public class PageLayoutActivity extends ColorBitmapActivity implements E, ActionBarPresenter.ActionBarListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, E.EV_PAGELAYOUT_SCOPE, E.EV_PAGEBREAK_TYPE, WheelScroll.ScrollHost
{
	/**
	 * Page edge lengths in twips (1440 per inch), used only by getAvailableWidth. In portrait the
	 * WIDTH entry is the usable page width; in landscape the HEIGHT entry is used as the width
	 * instead.
	 */
	public enum PaperSize
	{
		A3_WIDTH(16838), A3_HEIGHT(23811),
		A4_WIDTH(11906), A4_HEIGHT(16838),
		A5_WIDTH(8391), A5_HEIGHT(11906),
		LETTER_WIDTH(12246), LETTER_HEIGHT(15817);

		public final int value;

		PaperSize(int value)
		{
			this.value = value;
		}
	}

	/**
	 * Margin preset code, shared with PageLayoutInfo.nPaperMargin: 0 means custom, and 1, 2 and 4
	 * match the default, narrow and wide buttons.
	 */
	public int marginType;
	/**
	 * Paper code as used by PageLayoutInfo.nPaperSize: 35 Letter, 13 A3, 14 A4 and 15 A5; other
	 * engine codes are kept but leave every size button unchecked.
	 */
	public int paperSizeType;
	/**
	 * 0 for the vertical button, 1 for the horizontal one; getAvailableWidth uses 0 to choose the
	 * portrait width.
	 */
	public int orientationType;
	/**
	 * Column count; the buttons cover 1 to 3, but any engine value is kept and sent back
	 * unchanged.
	 */
	public int columnCount;

	/**
	 * Margins are held in inches when useInches is set, otherwise in DisplayUtil.twipsToCm units.
	 * The non-inch wheels show one tenth of the field and multiply by 10 when read back.
	 */
	public float topMargin;
	public float leftMargin;
	public float bottomMargin;
	public float rightMargin;

	/**
	 * The last wheel message code (2 to 5) and its decoded value, updated only for messages with a
	 * non-zero argument.
	 */
	public int messageWhat = 0;
	public float messageValue = 0.0f;
	/**
	 * Set when the custom layer is opened from its button, and only if all four wheels were
	 * non-zero at that moment. Only then does applyLayout check for a zero margin and warn.
	 */
	public boolean customValuesNonZero = false;
	/**
	 * True when DocumentChecks.checkLocaleFeature reports an inch locale. It chooses the margin
	 * units, the wheel ranges and the unit labels.
	 */
	public boolean useInches = false;
	/**
	 * Passed to each WheelButton.configure. It is 3 in portrait (or pen colour 1) and 2 otherwise,
	 * and initViews reads it when the wheels are rebuilt.
	 */
	public int decimalPlaces;
	/**
	 * False while refreshSelections pushes field values into the buttons, so setColumnEqual
	 * ignores changes made during that pass.
	 */
	public boolean initialized;
	/**
	 * Tracks whether the custom-margin layer is showing. It is saved across recreation under
	 * "mIsStyle", and initViews uses it to choose which layer to show.
	 */
	public boolean customMode = false;

	public PageLayoutRadioButton marginDefaultButton = null;
	public PageLayoutRadioButton marginNarrowButton = null;
	public PageLayoutRadioButton marginWideButton = null;
	public PageLayoutRadioButton marginCustomButton = null;
	public PageLayoutRadioButton sizeLetterButton = null;
	public PageLayoutRadioButton sizeA3Button = null;
	public PageLayoutRadioButton sizeA4Button = null;
	public PageLayoutRadioButton sizeA5Button = null;
	public PageLayoutRadioButton orientationVerticalButton = null;
	public PageLayoutRadioButton orientationHorizontalButton = null;
	public PageLayoutRadioButton columns1Button = null;
	public PageLayoutRadioButton columns2Button = null;
	public PageLayoutRadioButton columns3Button = null;
	public Button columnsCustomButton = null;
	public TextView marginsLabel;
	public TextView sizeLabel;
	public TextView orientationLabel;
	public TextView columnsLabel;

	/**
	 * Apply-range options mapped to applyRangeType 1, 2 and 3; the section option is hidden when
	 * the document reports no section info.
	 */
	public RadioButton currentPageRadio = null;
	public RadioButton currentSectionRadio = null;
	public RadioButton allPagesRadio = null;

	public RadioGroup sizeGroup = null;
	public RadioGroup orientationGroup = null;
	public RadioGroup columnGroup = null;
	public RadioGroup applyGroup = null;

	/**
	 * Only one of the two layers is visible at a time. The handler, the back key and applyLayout
	 * all check customLayer visibility to decide what to do.
	 */
	public LinearLayout mainLayer = null;
	public LinearLayout customLayer = null;

	public TextView topUnitText;
	public TextView bottomUnitText;
	public TextView rightUnitText;
	public TextView leftUnitText;
	public TextView applyLabel;

	/**
	 * Each wheel posts messages to messageHandler using its own code: top 2, bottom 3, left 4,
	 * right 5.
	 */
	public WheelButton topWheel = null;
	public WheelButton bottomWheel = null;
	public WheelButton leftWheel = null;
	public WheelButton rightWheel = null;

	public Object lock = new Object();

	/**
	 * Column settings sent to and received from PageColumnActivity; onCreate seeds them from the
	 * engine.
	 */
	public boolean columnEqualWidth;
	public boolean columnBorder;

	/**
	 * onCreate assigns the engine's own nColWid and nColSpace arrays here. onActivityResult later
	 * replaces them with the arrays PageColumnActivity returns, which may be null.
	 */
	public int[] columnWidths;
	public int[] columnSpaces;

	public boolean pageRefresh = false;
	public boolean footNotesRefresh = false;
	public boolean headerFooterRefresh = false;
	/**
	 * 1 means current section, 2 current page, 3 all pages (the default). When it is 3,
	 * applyLayout rewrites and flags every part regardless of change.
	 */
	public int applyRangeType = 3;
	public boolean columnEqualWidthFlag = false;

	/**
	 * True during the 200 ms after setWindowColor rebuilds the layout; the enable and disable
	 * tasks skip their action bar update while it is set.
	 */
	public boolean paused = false;

	/**
	 * Read from the "key_filename" extra at the end of initViews.
	 */
	public int documentType;
	/**
	 * Returned as PAPER_MenuType_TYPE. It is 1 by default and after any non-column group change,
	 * and 3 after a column-count change or a column result.
	 */
	public int menuType;

	// FUNCTIONS
	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		if (useInches)
		{
			topMargin = topWheel.getFloatData();
			leftMargin = leftWheel.getFloatData();
			rightMargin = rightWheel.getFloatData();
			bottomMargin = bottomWheel.getFloatData();
		}
		else
		{
			topMargin = topWheel.getFloatData() * 10;
			leftMargin = leftWheel.getFloatData() * 10;
			rightMargin = rightWheel.getFloatData() * 10;
			bottomMargin = bottomWheel.getFloatData() * 10;
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * In the custom layer, back returns to the main layer instead of closing. It also reselects
	 * the custom margin button, so marginType becomes 0 and applyLayout uses the edited margin
	 * fields.
	 */
	@Override
	public void onBackPressed()
	{
		// Custom 모드일때.
		if( customLayer.getVisibility() == View.VISIBLE )
		{
			customLayer.setVisibility(View.GONE);
			mainLayer.setVisibility(View.VISIBLE);

			/* ACTION BAR & TITLE */
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, StringIds.dm_page_layout);
			customMode = false;
			selectMargin(marginCustomButton);
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Unchecks all four margin buttons, checks the given view, then derives marginType from
	 * whichever button is now checked. Presets reload the margins from the engine, discarding any
	 * custom edits held in the fields. The view must be a PageLayoutRadioButton or the cast
	 * throws; a view that is not one of the four leaves marginType unchanged.
	 */
	public final void selectMargin(View view)
	{
		marginDefaultButton.setChecked(false);
		marginNarrowButton.setChecked(false);
		marginWideButton.setChecked(false);
		marginCustomButton.setChecked(false);

		PageLayoutRadioButton button = (PageLayoutRadioButton)view;
		button.setChecked(true);

		if( marginDefaultButton.isChecked() == true )
		{
			loadMarginsFromEngine();

			if( documentType == 6 )
			{
				marginType = 1;
			}
			else
			{
				marginType = 1;
			}
		}
		else if( marginNarrowButton.isChecked() == true )
		{
			loadMarginsFromEngine();

			if( documentType == 6 )
			{
				marginType = 2;
			}
			else
			{
				marginType = 2;
			}
		}
		else if( marginWideButton.isChecked() == true )
		{
			loadMarginsFromEngine();

			if( documentType == 6 )
			{
				marginType = 4;
			}
			else
			{
				marginType = 4;
			}
		}
		else if( marginCustomButton.isChecked() == true )
		{
			marginType = 0;
		}
	}

	/**
	 * Reads margins in twips from the engine, converts them to the current units, and rounds each
	 * to two decimals, half up. For example, a converted value of 2.536 is stored as 2.54.
	 */
	public final void loadMarginsFromEngine()
	{
		PageLayoutInfo pageLayout = PageBreakManager.getInstance().getPageLayout();

		if (useInches)
		{
			topMargin = DisplayUtil.twipsToInches(pageLayout.nTop);
			leftMargin = DisplayUtil.twipsToInches(pageLayout.nLeft);
			bottomMargin = DisplayUtil.twipsToInches(pageLayout.nBottom);
			rightMargin = DisplayUtil.twipsToInches(pageLayout.nRight);
		}
		else
		{
			topMargin = DisplayUtil.twipsToCm(pageLayout.nTop);
			leftMargin = DisplayUtil.twipsToCm(pageLayout.nLeft);
			bottomMargin = DisplayUtil.twipsToCm(pageLayout.nBottom);
			rightMargin = DisplayUtil.twipsToCm(pageLayout.nRight);
		}

		topMargin = new BigDecimal(topMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		leftMargin = new BigDecimal(leftMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		bottomMargin = new BigDecimal(bottomMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		rightMargin = new BigDecimal(rightMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * Works the same way as selectMargin: the checked button decides the paper code. If the view
	 * is not one of the four size buttons, paperSizeType keeps its old value.
	 */
	public final void selectPaperSize(View view)
	{
		sizeLetterButton.setChecked(false);
		sizeA3Button.setChecked(false);
		sizeA4Button.setChecked(false);
		sizeA5Button.setChecked(false);

		PageLayoutRadioButton button = (PageLayoutRadioButton)view;
		button.setChecked(true);

		if( sizeLetterButton.isChecked() == true )
			paperSizeType = 35;
		else if( sizeA3Button.isChecked() == true )
			paperSizeType = 13;
		else if( sizeA4Button.isChecked() == true )
			paperSizeType = 14;
		else if( sizeA5Button.isChecked() == true )
			paperSizeType = 15;
	}

	/**
	 * Any checked state other than vertical maps to 1, including a view that is neither
	 * orientation button.
	 */
	public final void selectOrientation(View view)
	{
		orientationVerticalButton.setChecked(false);
		orientationHorizontalButton.setChecked(false);

		PageLayoutRadioButton button = (PageLayoutRadioButton)view;
		button.setChecked(true);

		if( orientationVerticalButton.isChecked() == true )
			orientationType = 0;
		else
			orientationType = 1;
	}

	/**
	 * Maps the checked column button to 1, 2 or 3; a view that is none of them leaves columnCount
	 * unchanged.
	 */
	public final void selectColumnCount(View view)
	{
		columns1Button.setChecked(false);
		columns2Button.setChecked(false);
		columns3Button.setChecked(false);

		PageLayoutRadioButton button = (PageLayoutRadioButton)view;
		button.setChecked(true);

		if( columns1Button.isChecked() == true )
			columnCount = 1;
		else if( columns2Button.isChecked() == true )
			columnCount = 2;
		else if( columns3Button.isChecked() == true )
			columnCount = 3;
	}

	/**
	 * Maps the checked apply radio to applyRangeType 1 (section), 2 (page) or 3 (all).
	 */
	public final void selectApplyRange(View view)
	{
		currentSectionRadio.setChecked(false);
		currentPageRadio.setChecked(false);
		allPagesRadio.setChecked(false);

		RadioButton button = (RadioButton)view;
		button.setChecked(true);

		if( currentSectionRadio.isChecked() == true )
		{
			applyRangeType = 1;
		}
		else if( currentPageRadio.isChecked() == true )
		{
			applyRangeType = 2;
		}
		else if( allPagesRadio.isChecked() == true )
		{
			applyRangeType = 3;
		}
	}

	/**
	 * Binds every view of the current content view, so it must run after setContentView;
	 * setWindowColor calls it again after replacing the layout. Each call creates a new
	 * PenDrawController. The wheels start from the current margin fields and the layer shown
	 * depends on customMode, so both should be set beforehand.
	 */
	public final void initViews()
	{
		menuController = new PenDrawController(this, null, DialogType.PAGE_LAYOUT);
		menuController.show();

		marginsLabel = (TextView)findViewById(IdRes.word_pagelayout_margins);
		sizeLabel = (TextView)findViewById(IdRes.word_pagelayout_size);
		orientationLabel = (TextView)findViewById(IdRes.word_pagelayout_orientation);
		columnsLabel = (TextView)findViewById(IdRes.word_pagelayout_column);

		marginDefaultButton = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_margins_default);
		marginNarrowButton = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_margins_narrow);
		marginWideButton = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_margins_wide);
		marginCustomButton = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_margins_custom);
		sizeLetterButton = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_size_letter);
		sizeA3Button = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_size_a3);
		sizeA4Button = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_size_a4);
		sizeA5Button = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_size_a5);
		orientationVerticalButton = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_orientation_vertical);
		orientationHorizontalButton = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_orientation_horizontal);
		columns1Button = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_columns_1);
		columns2Button = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_columns_2);
		columns3Button = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_columns_3);
		columnsCustomButton = (Button)findViewById(IdRes.pagelayout_columns_custom);

		currentSectionRadio = (RadioButton)findViewById(IdRes.pagelayout_button_current_section);
		currentPageRadio = (RadioButton)findViewById(IdRes.pagelayout_button_current_page);
		allPagesRadio = (RadioButton)findViewById(IdRes.pagelayout_button_all_page);

		marginDefaultButton.setOnClickListener(this);
		marginNarrowButton.setOnClickListener(this);
		marginWideButton.setOnClickListener(this);
		marginCustomButton.setOnClickListener(this);
		columnsCustomButton.setOnClickListener(this);

		// When the engine reports no section information, the section option is hidden and the
		// current-page option becomes the first row, taking the top-row background.
		if (((PaperLayoutManager) PageBreakManager.getInstance()).evInterface.IGetSectionDocumentInfo() == 0)
		{
			currentSectionRadio.setVisibility(View.GONE);

			currentPageRadio.setBackgroundResource(DrawableIds.cm_selection_list_top_selector);
		}

		currentSectionRadio.setPadding(0, 0, 20, 0);
		currentPageRadio.setPadding(0, 0, 20, 0);
		allPagesRadio.setPadding(0, 0, 20, 0);

		sizeGroup = (RadioGroup)findViewById(IdRes.rg_size);
		sizeGroup.setOnCheckedChangeListener(this);
		orientationGroup = (RadioGroup)findViewById(IdRes.rg_orientation);
		orientationGroup.setOnCheckedChangeListener(this);
		columnGroup = (RadioGroup)findViewById(IdRes.rg_column);
		columnGroup.setOnCheckedChangeListener(this);
		applyGroup = (RadioGroup)findViewById(IdRes.rg_apply_group);
		applyGroup.setOnCheckedChangeListener(this);

		mainLayer = (LinearLayout)findViewById(IdRes.pagelayout_layer);
		customLayer = (LinearLayout)findViewById(IdRes.pagelayout_custom_layer);

		topUnitText = (TextView)findViewById(IdRes.pagelayout_custom_top_text);
		topWheel = (WheelButton)findViewById( IdRes.pagelayout_custom_top_spin );
		// The third argument to configure and messageCode match the case labels in messageHandler,
		// so each wheel's messages update its own margin.
		topWheel.configure(this, decimalPlaces, 2);
		topWheel.handler = messageHandler;
		topWheel.messageCode = 2;
		topWheel.setGalleryHandler();
		WheelScroll topGallery = topWheel.getGallery();
		topGallery.scrollHost = this;
		topGallery.scrollType = 2;

		bottomUnitText = (TextView)findViewById(IdRes.pagelayout_custom_bottom_text);
		bottomWheel = (WheelButton)findViewById( IdRes.pagelayout_custom_bottom_spin );
		bottomWheel.configure(this, decimalPlaces, 3);
		bottomWheel.handler = messageHandler;
		bottomWheel.messageCode = 3;
		bottomWheel.setGalleryHandler();
		WheelScroll bottomGallery = bottomWheel.getGallery();
		bottomGallery.scrollHost = this;
		bottomGallery.scrollType = 3;

		leftUnitText = (TextView)findViewById(IdRes.pagelayout_custom_left_text);
		leftWheel = (WheelButton)findViewById( IdRes.pagelayout_custom_left_spin );
		leftWheel.configure(this, decimalPlaces, 4);
		leftWheel.handler = messageHandler;
		leftWheel.messageCode = 4;
		leftWheel.setGalleryHandler();
		WheelScroll leftGallery = leftWheel.getGallery();
		leftGallery.scrollHost = this;
		leftGallery.scrollType = 4;

		rightUnitText = (TextView)findViewById(IdRes.pagelayout_custom_right_text);
		rightWheel = (WheelButton)findViewById( IdRes.pagelayout_custom_right_spin );
		rightWheel.configure(this, decimalPlaces, 5);
		rightWheel.handler = messageHandler;
		rightWheel.messageCode = 5;
		rightWheel.setGalleryHandler();
		WheelScroll rightGallery = rightWheel.getGallery();
		rightGallery.scrollHost = this;
		rightGallery.scrollType = 5;

		if( customMode )
		{
			/* ACTION BAR & TITLE */
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, StringIds.dm_custom);

			mainLayer.setVisibility(View.GONE);
			customLayer.setVisibility(View.VISIBLE);
		}
		else
		{
			mainLayer.setVisibility(View.VISIBLE);
			customLayer.setVisibility(View.GONE);
		}

		if( useInches )
		{
			// 5.5 cm expressed in inches
			BigDecimal a = new BigDecimal(5.5 / 2.54);

			float min = 0;
			// 5.5 / 2.54 is about 2.165, which rounds down to 2.16, so the inch wheel's maximum
			// never goes beyond 5.5 cm.
			float max = a.setScale(2, BigDecimal.ROUND_DOWN).floatValue();
			float step = 0.04f;

			float start = topMargin;
			int alpha = -1;
			topWheel.initFloatWheel(min, max, 56, step, start, alpha, true);

			start = bottomMargin;
			bottomWheel.initFloatWheel(min, max, 56, step, start, alpha, true);

			start = leftMargin;
			leftWheel.initFloatWheel(min, max, 56, step, start, alpha, true);

			start = rightMargin;
			rightWheel.initFloatWheel(min, max, 56, step, start, alpha, true);
		}
		else
		{
			float min = 0;
			float max = 5.5f;
			float step = 0.1f;

			// The non-inch wheel covers 0 to 5.5 in steps of 0.1 and starts at one tenth of the
			// stored margin; a field of 25.4 starts the wheel at 2.54.
			float start = topMargin / 10f;
			int alpha = -1;
			topWheel.initFloatWheel(min, max, 56, step, start, alpha, true);

			start = bottomMargin / 10f;
			bottomWheel.initFloatWheel(min, max, 56, step, start, alpha, true);

			start = leftMargin / 10f;
			leftWheel.initFloatWheel(min, max, 56, step, start, alpha, true);

			start = rightMargin / 10f;
			rightWheel.initFloatWheel(min, max, 56, step, start, alpha, true);
		}

		// These strings are format patterns that take the unit name, giving each wheel label its
		// unit.
		String top = getResources().getString(StringIds.dm_top);
		String bottom = getResources().getString(StringIds.dm_bottom);
		String left = getResources().getString(StringIds.dm_left);
		String right = getResources().getString(StringIds.dm_right);

		if( useInches )
		{
			topUnitText.setText(String.format(top, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
			bottomUnitText.setText(String.format(bottom, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
			leftUnitText.setText(String.format(left, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
			rightUnitText.setText(String.format(right, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
		}
		else
		{
			topUnitText.setText(String.format(top, getResources().getString(StringIds.str_unit_cm_ab)));
			bottomUnitText.setText(String.format(bottom, getResources().getString(StringIds.str_unit_cm_ab)));
			leftUnitText.setText(String.format(left, getResources().getString(StringIds.str_unit_cm_ab)));
			rightUnitText.setText(String.format(right, getResources().getString(StringIds.str_unit_cm_ab)));
		}

		topWheel.setTitleText(StringIds.dm_top, View.GONE);
		bottomWheel.setTitleText(StringIds.dm_bottom, View.GONE);
		leftWheel.setTitleText(StringIds.dm_left, View.GONE);
		rightWheel.setTitleText(StringIds.dm_right, View.GONE);

		// In custom mode the wheel positions are set again from the fields, after the ranges are
		// set up.
		if( customMode )
			setWheelValues(topMargin, leftMargin, rightMargin, bottomMargin);

		applyLabel = (TextView)findViewById(IdRes.word_pagelayout_apply);

		HorizontalScrollView layout = (HorizontalScrollView)findViewById(IdRes.hori_scrollview);
		// Only layouts that include this horizontal scroll view get it linked to the galleries;
		// otherwise that step is skipped.
		if( layout != null )
		{
			WheelScroll temp_top_gallery = topWheel.getGallery();
			temp_top_gallery.setHorizontalParentView(layout);
			WheelScroll temp_bottom_gallery = bottomWheel.getGallery();
			temp_bottom_gallery.setHorizontalParentView(layout);
			WheelScroll temp_left_gallery = leftWheel.getGallery();
			temp_left_gallery.setHorizontalParentView(layout);
			WheelScroll temp_right_gallery = rightWheel.getGallery();
			temp_right_gallery.setHorizontalParentView(layout);
		}

		documentType = getIntent().getIntExtra("key_filename", 0);
		getIntent().getIntExtra("docexttype", 0);
	}

	/**
	 * Pushes each code field into its buttons; each select call then re-derives the field from the
	 * checked button. A margin code other than 1, 2 or 4 checks the custom button and turns
	 * marginType into 0, and preset codes reload the margins from the engine. Column counts 2 and
	 * 3 enable the custom-columns button and 1 disables it. The flag is cleared for the duration
	 * so setColumnEqual ignores changes made during this pass.
	 */
	public void refreshSelections()
	{
		initialized = false;

		switch( marginType )
		{
		case 1:  selectMargin(marginDefaultButton); break;
		case 2:  selectMargin(marginNarrowButton);  break;
		case 4:  selectMargin(marginWideButton);    break;
		default: selectMargin(marginCustomButton);
		}

		switch( paperSizeType )
		{
		case 13: selectPaperSize(sizeA3Button); break;
		case 14: selectPaperSize(sizeA4Button); break;
		case 15: selectPaperSize(sizeA5Button); break;
		case 35: selectPaperSize(sizeLetterButton); break;
		default: break;
		}

		switch( orientationType )
		{
		case 0: selectOrientation(orientationVerticalButton);   break;
		case 1: selectOrientation(orientationHorizontalButton); break;
		}

		switch( columnCount )
		{
		case 1: selectColumnCount(columns1Button); setCustomColumnsEnabled(false); break;
		case 2: selectColumnCount(columns2Button); setCustomColumnsEnabled(true); break;
		case 3: selectColumnCount(columns3Button); setCustomColumnsEnabled(true); break;
		}

		switch( applyRangeType )
		{
		case 1: selectApplyRange(currentSectionRadio); break;
		case 2: selectApplyRange(currentPageRadio); break;
		case 3: selectApplyRange(allPagesRadio); break;
		}

		updateWheelValues();

		initialized = true;
	}

	/**
	 * Ignored while initialized is false, so only user-driven column changes reset columns to
	 * equal width.
	 */
	public final void setColumnEqual( boolean isEqual )
	{
		if( initialized )
			columnEqualWidth = isEqual;
	}

	/**
	 * Opens the custom layer just as the custom branch of onClick does, but leaves
	 * customValuesNonZero unchanged.
	 */
	public void OnClickCustom(View view)
	{
		selectMargin((PageLayoutRadioButton)view);
		menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, StringIds.dm_custom);

		mainLayer.setVisibility(View.GONE);
		customLayer.setVisibility(View.VISIBLE);
		updateWheelValues();
		customMode = true;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Any group change resets menuType to 1; only the column branch then raises it to 3.
		menuType = 1;
		if( group == sizeGroup )
		{
			sizeLetterButton.setChecked(false);
			sizeA3Button.setChecked(false);
			sizeA4Button.setChecked(false);
			sizeA5Button.setChecked(false);

			// Clears all four size buttons, then checks only the one matching checkedId. An id
			// that matches none leaves every size button unchecked and paperSizeType unchanged.
			if( checkedId == IdRes.pagelayout_size_letter )
			{
				paperSizeType = 35;
				sizeLetterButton.setChecked(true);
			}
			else if( checkedId == IdRes.pagelayout_size_a3 )
			{
				paperSizeType = 13;
				sizeA3Button.setChecked(true);
			}
			else if( checkedId == IdRes.pagelayout_size_a4 )
			{
				paperSizeType = 14;
				sizeA4Button.setChecked(true);
			}
			else if( checkedId == IdRes.pagelayout_size_a5 )
			{
				paperSizeType = 15;
				sizeA5Button.setChecked(true);
			}
		}
		else if( group == orientationGroup )
		{
			if( checkedId == IdRes.pagelayout_orientation_vertical )
			{
				orientationType = 0;
				orientationVerticalButton.setChecked(true);
				orientationHorizontalButton.setChecked(false);
			}
			else
			{
				orientationType = 1;
				orientationVerticalButton.setChecked(false);
				orientationHorizontalButton.setChecked(true);
			}
		}
		else if( group == columnGroup )
		{
			columns1Button.setChecked(false);
			columns2Button.setChecked(false);
			columns3Button.setChecked(false);

			// Choosing any column count switches back to equal widths (once initialized). The
			// custom-columns button is enabled only for 2 or 3 columns.
			if( checkedId == IdRes.pagelayout_columns_1 )
			{
				columnCount = 1;
				setColumnEqual(true);
				setCustomColumnsEnabled(false);
				columns1Button.setChecked(true);
			}
			else if( checkedId == IdRes.pagelayout_columns_2 )
			{
				columnCount = 2;
				setColumnEqual(true);
				setCustomColumnsEnabled(true);
				columns2Button.setChecked(true);
			}
			else if( checkedId == IdRes.pagelayout_columns_3 )
			{
				columnCount = 3;
				setColumnEqual(true);
				setCustomColumnsEnabled(true);
				columns3Button.setChecked(true);
			}

			menuType = 3;
		}
		else if( group == applyGroup )
		{
			// Only the stored range changes here; applyLayout writes it into nPageApply.
			if( checkedId == IdRes.pagelayout_button_current_section )
			{
				applyRangeType = 1;
			}
			else if( checkedId == IdRes.pagelayout_button_current_page )
			{
				applyRangeType = 2;
			}
			else if( checkedId == IdRes.pagelayout_button_all_page )
			{
				applyRangeType = 3;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// The three preset margins only update the selection. Custom also opens the wheel layer,
		// and the custom-columns button opens PageColumnActivity.
		int id = v.getId();
		if(id == IdRes.pagelayout_margins_default || id == IdRes.pagelayout_margins_narrow ||
				id == IdRes.pagelayout_margins_wide)
		{
			selectMargin((PageLayoutRadioButton)v);
		}
		else if(id == IdRes.pagelayout_margins_custom)
		{
			selectMargin((PageLayoutRadioButton)v);
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, StringIds.dm_custom);

			mainLayer.setVisibility(View.GONE);
			customLayer.setVisibility(View.VISIBLE);
			updateWheelValues();
			customMode = true;

			// The zero-margin warning in applyLayout is armed only if all four wheels were
			// non-zero when the layer opened. One zero wheel, such as a top of 0, leaves the flag
			// false.
			customValuesNonZero = true;
			if (topWheel.getFloatData() == 0 || leftWheel.getFloatData() == 0 || bottomWheel.getFloatData() == 0 || rightWheel.getFloatData() == 0)
				customValuesNonZero = false;

		}
		else if(id == IdRes.pagelayout_columns_custom)
		{
			Intent individualIntent = getIntent();

			// INTCMD is forwarded from this activity's own Intent, with -1 when it is absent.
			int nIntCmd = individualIntent.getIntExtra("INTCMD", -1);

			Intent intent = new Intent( this, PageColumnActivity.class );
			intent.putExtra("INTCMD", nIntCmd );
			// The available width is in twips, computed from the currently chosen size,
			// orientation and margins, so PageColumnActivity can fit its widths within it.
			intent.putExtra("PageSizeWidth", getAvailableWidth());
			intent.putExtra("PageColumns", columnCount);
			intent.putExtra("column_equal", columnEqualWidth);
			intent.putExtra("column_border", columnBorder);
			intent.putExtra("page_column_widths", columnWidths);
			intent.putExtra("page_column_spaces", columnSpaces);

			// Request code 70 is the one onActivityResult matches.
			startActivityForResult(intent, 70);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the layer state and the margin fields so onRestoreInstanceState can restore the
		// custom layer and its wheel positions.
		outState.putBoolean("mIsStyle", customMode);

		outState.putFloat("m_nCustomTop", topMargin);
		outState.putFloat("m_nCustomRight", rightMargin);
		outState.putFloat("m_nCustomLeft", leftMargin);
		outState.putFloat("m_nCustomBottom", bottomMargin);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// The bundle keys must match those written in onSaveInstanceState; missing keys read back
		// as false and 0.
		customMode = savedInstanceState.getBoolean("mIsStyle");

		topMargin = savedInstanceState.getFloat("m_nCustomTop");
		rightMargin = savedInstanceState.getFloat("m_nCustomRight");
		leftMargin = savedInstanceState.getFloat("m_nCustomLeft");
		bottomMargin = savedInstanceState.getFloat("m_nCustomBottom");

		// Restores the visible layer and, in custom mode, sets the wheels from the restored fields
		// using the same unit scaling as setWheelValues.
		if( customMode )
		{
			/* ACTION BAR & TITLE */
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, StringIds.dm_custom);

			mainLayer.setVisibility(View.GONE);
			customLayer.setVisibility(View.VISIBLE);
			setWheelValues(topMargin, leftMargin, rightMargin, bottomMargin);
		}
		else
		{
			mainLayer.setVisibility(View.VISIBLE);
			customLayer.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the wheels from the margin fields. Non-inch values are divided by 10, the reverse of
	 * the multiply-by-10 done when reading the wheels back.
	 */
	public final void updateWheelValues()
	{
		if( useInches )
		{
			topWheel.selectFloatValue(topMargin, false);
			leftWheel.selectFloatValue(leftMargin, false);
			rightWheel.selectFloatValue(rightMargin, false);
			bottomWheel.selectFloatValue(bottomMargin, false);
		}
		else
		{
			topWheel.selectFloatValue(topMargin / 10f, false);
			leftWheel.selectFloatValue(leftMargin / 10f, false);
			rightWheel.selectFloatValue(rightMargin / 10f, false);
			bottomWheel.selectFloatValue(bottomMargin / 10f, false);
		}
	}

	/**
	 * Same scaling as updateWheelValues, but takes the values as arguments instead of reading the
	 * fields.
	 */
	public final void setWheelValues(float top, float left, float right, float bottom)
	{
		if( useInches )
		{
			topWheel.selectFloatValue(top, false);
			leftWheel.selectFloatValue(left, false);
			rightWheel.selectFloatValue(right, false);
			bottomWheel.selectFloatValue(bottom, false);
		}
		else
		{
			topWheel.selectFloatValue(top / 10f, false);
			leftWheel.selectFloatValue(left / 10f, false);
			rightWheel.selectFloatValue(right / 10f, false);
			bottomWheel.selectFloatValue(bottom / 10f, false);
		}
	}

	/**
	 * Calls setEnabled only when the state actually changes.
	 */
	public final void setCustomColumnsEnabled( boolean enable )
	{
		if( columnsCustomButton.isEnabled() != enable )
			columnsCustomButton.setEnabled(enable);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult( requestCode, resultCode, data );

		// customMode is cleared for every result, including a cancelled one.
		customMode = false;
		if( resultCode != RESULT_OK )
		{
			return;
		}

		if( requestCode == 70 )
		{
			// When PageColumnActivity returns no extras, the defaults are equal widths and no
			// border. The width and space arrays may be null, and applyLayout then skips the
			// per-column copy.
			columnEqualWidth = data.getBooleanExtra("page_column_equal", true );
			columnBorder = data.getBooleanExtra("page_column_border", false );
			columnWidths = data.getIntArrayExtra("page_column_widths");
			columnSpaces = data.getIntArrayExtra("page_column_spaces");
			menuType = 3;
		}
	}

	/**
	 * Every action bar menu click goes to applyLayout.
	 */
	@Override
	public void onMenuClick(int menuId)
	{
		applyLayout(menuId);
	}

	/**
	 * Works in three stages, each of which can return early. First it warns about a zero custom
	 * margin and stops. Next, if the custom layer is open, the action only closes that layer. Then
	 * it rejects unequal column widths that do not fit the page. Only after these checks does it
	 * write into the engine's PageLayoutInfo and return the result.
	 */
	public void applyLayout(final int dialogId)
	{
		// This check reads the wheels' integer data, while onClick tested their float data. The
		// done and cancel buttons are handled by the two listener classes, and the layout is not
		// applied here.
		if( customValuesNonZero && (topWheel.getIntData() == 0 || leftWheel.getIntData() == 0  || bottomWheel.getIntData() == 0  || rightWheel.getIntData() == 0 ))
		{
			CustomAlertDialog.CustomAlertBuilder customAlertDialog;
			customAlertDialog = new CustomAlertDialog.CustomAlertBuilder(this, CustomAlertDialog.getStyleId());
			customAlertDialog.setMessageText(getResources().getString(StringIds.po_msg_pagelayout_custom_maring_all_zero));
			String strTitle = getResources().getString(StringIds.dm_custom);

			customAlertDialog.setTitle(strTitle);
			customAlertDialog.setPositiveButton(StringIds.cm_btn_done,new PageLayoutDismissListener(this))
					.setNeutralButton(StringIds.cm_btn_cancel, new LayoutApplyListener(this))
					.show();

				return;
		}

		// While the custom layer is open, the action works as a confirm: the wheels' values stay
		// in the fields, marginType becomes 0, and the activity stays open.
		if( customLayer.getVisibility() == View.VISIBLE )
		{
			customLayer.setVisibility(View.GONE);
			mainLayer.setVisibility(View.VISIBLE);

			/* ACTION BAR & TITLE */
			customMode = false;
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, StringIds.dm_page_layout);
			selectMargin(marginCustomButton);

		return;
		}

		// For unequal widths, the column widths plus the gaps must fit within the page width left
		// between the margins. On A4 portrait with default margins, 11906 - 2880 = 9026; widths
		// 4000 + 4000 with a 1100 gap total 9100, which exceeds 9026, so a toast is shown and
		// nothing is applied.
		if( !columnEqualWidth && (columnCount > 1) )
		{
			int nTotalWidthColumnSizeAndSpaceSize = 0;
			for( int nI : columnWidths )
			{
				nTotalWidthColumnSizeAndSpaceSize += nI;
			}

			for( int nI : columnSpaces )
			{
				nTotalWidthColumnSizeAndSpaceSize += nI;
			}

			int nAvailableWidth = getAvailableWidth();


			if( nAvailableWidth < nTotalWidthColumnSizeAndSpaceSize )
			{
				ToastManager.instance.showText(PageLayoutActivity.this, getString(StringIds.toastpopup_pagelayout_size_error));
				return;
			}
		}


		// All changes are written into the PageLayoutInfo returned here, and the result Intent is
		// filled from it. The apply range is set first, so every later check against 3 sees the
		// new value.
		PageLayoutInfo oPageLayoutInfo = PageBreakManager.getInstance().getPageLayout();
		oPageLayoutInfo.nPageApply = applyRangeType;

		// LayoutInfo Mask Value
		int nMask = 0x0;

		if( marginType == 0 )
		{
			float nTop;
			float nLeft;
			float nBottom;
			float nRight;

			// Custom margins become twips plus one; a 1.0 inch top becomes 1440 + 1 = 1441, which
			// is the value compared and then stored as an int.
			if (useInches)
			{
				nTop = (topMargin * 1440) + 1; // TWIPS_PER_INCH
				nLeft = (leftMargin * 1440) + 1; // TWIPS_PER_INCH
				nBottom = (bottomMargin * 1440) + 1; // TWIPS_PER_INCH
				nRight = (rightMargin * 1440) + 1; // TWIPS_PER_INCH
			}
			else
			{
				nTop = DisplayUtil.toTwips(topMargin) + 1;
				nLeft = DisplayUtil.toTwips(leftMargin) + 1;
				nBottom = DisplayUtil.toTwips(bottomMargin) + 1;
				nRight = DisplayUtil.toTwips(rightMargin) + 1;
			}

			if( oPageLayoutInfo.nTop != nTop ||
				oPageLayoutInfo.nLeft != nLeft ||
				oPageLayoutInfo.nBottom != nBottom ||
				oPageLayoutInfo.nRight != nRight ||
				oPageLayoutInfo.nPageApply == 3 )
			{
				oPageLayoutInfo.nPaperMargin = 0;
				oPageLayoutInfo.nTop = (int)nTop;
				oPageLayoutInfo.nLeft = (int)nLeft;
				oPageLayoutInfo.nBottom = (int)nBottom;
				oPageLayoutInfo.nRight = (int)nRight;

				// PAPER_MARGIN
				nMask = 2;
			}
		}
		else
		{
			// A preset stores only the margin code and leaves the twip margins in PageLayoutInfo
			// as they were.
			if( ( oPageLayoutInfo.nPaperMargin != marginType ) ||
				oPageLayoutInfo.nPageApply == 3 )
			{
				oPageLayoutInfo.nPaperMargin = marginType;

				// PAPER_MARGIN
				nMask = 2;
			}
		}

		// Unlike the margin block, this and the following blocks OR their bit into nMask, so
		// earlier bits are kept.
		if( ( oPageLayoutInfo.nPaperSize != paperSizeType ) ||
				oPageLayoutInfo.nPageApply == 3 )
		{
			// PAPER_SIZE
			nMask = nMask | 1;
			oPageLayoutInfo.nPaperSize = paperSizeType;
		}

		if( ( oPageLayoutInfo.nDirection != orientationType ) ||
				oPageLayoutInfo.nPageApply == 3 )
		{
			nMask = nMask | 4;
			oPageLayoutInfo.nDirection = orientationType;
		}

		if( oPageLayoutInfo.nColNum != columnCount ||
				oPageLayoutInfo.nPageApply == 3 )
		{
			oPageLayoutInfo.nColNum = columnCount;
			// Column changes also OR bit 8 into the info's own nPaperMask, which this method only
			// adds to and never clears.
			oPageLayoutInfo.nPaperMask |= 8;

			nMask = nMask | 8;
		}

		if( oPageLayoutInfo.bEqualWidth != columnEqualWidth ||
				oPageLayoutInfo.nPageApply == 3 )
		{
			oPageLayoutInfo.bEqualWidth = columnEqualWidth;
			// nDividing uses nColNum, which the block above has already updated. Unequal widths
			// store 5; equal widths with 3 columns store 2.
			if( !columnEqualWidth )
			{
				oPageLayoutInfo.nDividing = 5;
			}
			else
			{
				oPageLayoutInfo.nDividing = oPageLayoutInfo.nColNum - 1;
			}
			oPageLayoutInfo.nPaperMask |= 8;

			nMask = nMask | 8;
		}

		if( oPageLayoutInfo.bColBar != columnBorder ||
				oPageLayoutInfo.nPageApply == 3 )
		{
			oPageLayoutInfo.bColBar = columnBorder;
			oPageLayoutInfo.nPaperMask |= 8;

			nMask = nMask | 8;
		}

		// This block runs when the existing bar type is non-zero or the range is all pages. It
		// takes the bar type from bColBar as just updated above, and sets nMask bit 0x100 even
		// when the type is reset to 0.
		if( oPageLayoutInfo.nColbarType != 0 ||
				oPageLayoutInfo.nPageApply == 3 )
		{
			if( oPageLayoutInfo.bColBar )
			{ // set colbreak type
				oPageLayoutInfo.nColbarType = 1;
				oPageLayoutInfo.nPaperMask |= 0x100;
			}
			else
			{
				oPageLayoutInfo.nColbarType = 0;
			}

			nMask = nMask | 0x100;
		}

		// Copies widths and spaces element by element and flags columns only if an entry actually
		// differed. The engine's nColWid and nColSpace arrays must be at least as long as the
		// local arrays.
		if( ( columnWidths != null ) &&
				( columnSpaces != null ) &&
				( !oPageLayoutInfo.bEqualWidth || oPageLayoutInfo.nPageApply == 3 ) )
		{
			boolean bModified = false;
			for( int nInd = 0; nInd < columnWidths.length; nInd++ )
			{
				if( oPageLayoutInfo.nColWid[nInd] != columnWidths[nInd] )
				{
					bModified = true;
					oPageLayoutInfo.nColWid[nInd] = columnWidths[nInd];
				}
			}

			for( int nInd = 0; nInd < columnSpaces.length; nInd++ )
			{
				if( oPageLayoutInfo.nColSpace[nInd] != columnSpaces[nInd] )
				{
					bModified = true;
					oPageLayoutInfo.nColSpace[nInd] = columnSpaces[nInd];
				}
			}

			if( bModified )
			{
				oPageLayoutInfo.nPaperMask |= 8;

				nMask = nMask | 8;
			}
		}

		UiUtils.logDebug("#####",
			"ISetPaperInfo: mask : "                + nMask                              +
			", oPageLayoutInfo.nPaperMask : "       + oPageLayoutInfo.nPaperMask         +
			", oPageLayoutInfo.nPaperMargin :"      + oPageLayoutInfo.nPaperMargin       +
			", oPageLayoutInfo.nPaperSize:"         + oPageLayoutInfo.nPaperSize         +
			", oPageLayoutInfo.nDirection:"         + oPageLayoutInfo.nDirection         +
			", oPageLayoutInfo.nColNum:"            + oPageLayoutInfo.nColNum            +
			", oPageLayoutInfo.nPageApply:"         + oPageLayoutInfo.nPageApply         +
			", oPageLayoutInfo.nHeader:"            + oPageLayoutInfo.nHeader            +
			", oPageLayoutInfo.nFooter:"            + oPageLayoutInfo.nFooter +
			", oPageLayoutInfo.nColWid:"            + oPageLayoutInfo.nColWid[0] +
			", oPageLayoutInfo.nColSpace:"          + oPageLayoutInfo.nColSpace[0] );

		// Sends every layout value, not just the changed ones; MASK tells the receiver which parts
		// changed. PAGE_DIVDING is always 0.
		Intent intent = new Intent();

		intent.putExtra("MASK", nMask);
		intent.putExtra("PAPER_BOTTOM", oPageLayoutInfo.nBottom);
		intent.putExtra("PAPER_LEFT", oPageLayoutInfo.nLeft);
		intent.putExtra("PAPER_MARGINTYPE", oPageLayoutInfo.nPaperMargin);
		intent.putExtra("PAPER_ORIENTATIONTYPE", oPageLayoutInfo.nDirection);
		intent.putExtra("PAPER_RIGHT", oPageLayoutInfo.nRight);
		intent.putExtra("PAPER_SIZETYPE", oPageLayoutInfo.nPaperSize);
		intent.putExtra("PAPER_TOP", oPageLayoutInfo.nTop);
		intent.putExtra("PAPER_ALLPAGE", oPageLayoutInfo.nPageApply);
		intent.putExtra("PAPER_MASK", oPageLayoutInfo.nPaperMask);
		intent.putExtra("PAPER_COLUMN", oPageLayoutInfo.nColNum);
		intent.putExtra("PAPER_COLUMN_EQUAL", oPageLayoutInfo.bEqualWidth);
		intent.putExtra("PAPER_COLUMN_BORDER", oPageLayoutInfo.bColBar);
		intent.putExtra("PAPER_COLUMN_WIDTH", oPageLayoutInfo.nColWid);
		intent.putExtra("PAPER_COLUMN_SPACE", oPageLayoutInfo.nColSpace);
		intent.putExtra("PAPER_COLUMN_TYPE", oPageLayoutInfo.nDividing);
		intent.putExtra("PAGE_DIVDING", 0);

		intent.putExtra("PAPER_MenuType_TYPE", menuType);

		setResult(RESULT_OK, intent);

		finish();
	}

	/**
	 * Returns the page width minus the left and right margins, in twips. For example, Letter
	 * landscape uses 15817 and narrow margins subtract 1440, giving 14377. An unknown paper code
	 * falls back to the engine's page width, and orientation is then ignored.
	 */
	public final int getAvailableWidth()
	{
		int nNomPageWidth = 0;
		int nNoPageMargins = 0;

		switch( paperSizeType )
		{
			case 13:
			{
				// Landscape swaps in the long edge as the width.
				nNomPageWidth = orientationType == 0 ? PaperSize.A3_WIDTH.value :
														 PaperSize.A3_HEIGHT.value;
			}
			break;

			case 14:
			{
				nNomPageWidth = orientationType == 0 ? PaperSize.A4_WIDTH.value :
														 PaperSize.A4_HEIGHT.value;
			}
			break;

			case 15:
			{
				nNomPageWidth = orientationType == 0 ? PaperSize.A5_WIDTH.value :
														 PaperSize.A5_HEIGHT.value;
			}
			break;

			case 35:
			{
				nNomPageWidth = orientationType == 0 ? PaperSize.LETTER_WIDTH.value :
														 PaperSize.LETTER_HEIGHT.value;
			}
			break;
			default:
			{
				nNomPageWidth = PageBreakManager.getInstance().getPageLayout().width;
			}
		}

		// Sum of left and right margins in twips
		switch( marginType )
		{
			// Custom margins are converted from the stored fields: inches at 1440 twips each,
			// otherwise through DisplayUtil.toTwips. A margin code not listed leaves the margins
			// at 0, so the full page width is returned.
			case 0: {
				nNoPageMargins = useInches ? (int)((leftMargin + rightMargin) * 1440) :
						DisplayUtil.toTwips(leftMargin) + DisplayUtil.toTwips(rightMargin);
			}
			break;

			case 1: {
				nNoPageMargins = 2880; // 1 inch on each side
			}
			break;

			case 2: {
				nNoPageMargins = 1440; // 0.5 inch on each side
			}
			break;

			case 4: {
				nNoPageMargins = 5760; // 2 inches on each side
			}
			break;

			case 5: {
				// These two codes use fixed values of 10 and 40, converted through
				// DisplayUtil.toTwips as for non-inch custom margins.
				nNoPageMargins = DisplayUtil.toTwips(10.0f) + DisplayUtil.toTwips(10.0f);
			}
			break;

			case 6: {
				nNoPageMargins = DisplayUtil.toTwips(40.0f) + DisplayUtil.toTwips(40.0f);
			}
			break;
		}

		return nNomPageWidth - nNoPageMargins;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The wheel precision is set from the starting orientation before the first initViews call
		// reads it.
		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			decimalPlaces = 3;
		}
		else
		{
			decimalPlaces = 2;
		}
		setContentView(LayoutIds.word_pagelayout);

		// useInches must be set before initViews, because it chooses the wheel ranges and the unit
		// labels.
		useInches = DocumentChecks.checkLocaleFeature(getApplicationContext());

		// At this point the margin fields are still 0, so the wheels start at 0 and get their real
		// positions from refreshSelections later in onCreate.
		initViews();

		PageLayoutInfo oPageLayoutInfo = PageBreakManager.getInstance().getPageLayout();

		StringBuilder sb = StringHelper.newBuilder("getPaperInfoEngin: nPaperMargin: ")
				.append(oPageLayoutInfo.nPaperMargin)
				.append(", a_pPaper.nPaperSize: ").append(oPageLayoutInfo.nPaperSize)
				.append(", a_pPaper.nDirection: ").append(oPageLayoutInfo.nDirection)
				.append(", a_pPaper.nColNum: ").append(oPageLayoutInfo.nColNum)
				.append(", a_pPaper.nTop: ").append(oPageLayoutInfo.nTop)
				.append(", a_pPaper.nLeft:").append(oPageLayoutInfo.nLeft)
				.append(", a_pPaper.nRight:").append(oPageLayoutInfo.nRight)
				.append(", a_pPaper.nBottom:").append(oPageLayoutInfo.nBottom)
				.append(", a_pPaper.nHeader:").append(oPageLayoutInfo.nHeader)
				.append(", a_pPaper.nFooter:").append(oPageLayoutInfo.nFooter)
				.append(", a_pPaper.bEqualWidth:").append(oPageLayoutInfo.bEqualWidth)
				.append(", a_pPaper.nColWid[0]:").append(oPageLayoutInfo.nColWid[0])
				.append(", a_pPaper.nColWid[1]:");

		StringHelper.appendAndLog(sb, oPageLayoutInfo.nColWid[1], "#####");

		// The fields take the engine's current values; margins are converted and rounded as in
		// loadMarginsFromEngine.
		marginType = oPageLayoutInfo.nPaperMargin;
		paperSizeType = oPageLayoutInfo.nPaperSize;
		orientationType = oPageLayoutInfo.nDirection;
		columnCount = oPageLayoutInfo.nColNum;

		if (useInches)
		{
			topMargin = DisplayUtil.twipsToInches(oPageLayoutInfo.nTop);
			leftMargin = DisplayUtil.twipsToInches(oPageLayoutInfo.nLeft);
			bottomMargin = DisplayUtil.twipsToInches(oPageLayoutInfo.nBottom);
			rightMargin = DisplayUtil.twipsToInches(oPageLayoutInfo.nRight);
		}
		else
		{
			topMargin = DisplayUtil.twipsToCm(oPageLayoutInfo.nTop);
			leftMargin = DisplayUtil.twipsToCm(oPageLayoutInfo.nLeft);
			bottomMargin = DisplayUtil.twipsToCm(oPageLayoutInfo.nBottom);
			rightMargin = DisplayUtil.twipsToCm(oPageLayoutInfo.nRight);
		}

		topMargin = new BigDecimal(topMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		leftMargin = new BigDecimal(leftMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		bottomMargin = new BigDecimal(bottomMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		rightMargin = new BigDecimal(rightMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

		columnEqualWidth = oPageLayoutInfo.bEqualWidth;
		columnBorder = oPageLayoutInfo.bColBar;
		// These are the engine's arrays themselves, not copies, until a column result replaces
		// them.
		columnWidths = oPageLayoutInfo.nColWid;
		columnSpaces = oPageLayoutInfo.nColSpace;

		refreshSelections();

		// Reset after refreshSelections so the initial state reports menuType 1, whatever
		// onCheckedChanged may have set during the programmatic checks.
		menuType = 1;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onLocaleChanged(int nLoc)
	{
		/* ACTION BAR & TITLE */
		if(customLayer.getVisibility() == View.VISIBLE)
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, StringIds.dm_custom);
		else
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, StringIds.dm_page_layout);

		setTitle(StringIds.dm_columns);

		marginsLabel.setText(StringIds.dm_word_pagelayout_margins);
		sizeLabel.setText(StringIds.dm_size);
		orientationLabel.setText(StringIds.dm_word_pagelayout_orientation);
		columnsLabel.setText(StringIds.dm_columns);

		marginCustomButton.setText(StringIds.dm_custom);

		// useInches is read again so the unit labels below match the new locale.
		useInches = DocumentChecks.checkLocaleFeature(getApplicationContext());

		String top = getResources().getString(StringIds.dm_top);
		String bottom = getResources().getString(StringIds.dm_bottom);
		String left = getResources().getString(StringIds.dm_left);
		String right = getResources().getString(StringIds.dm_right);

		if( useInches )
		{
			topUnitText.setText(String.format(top, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
			bottomUnitText.setText(String.format(bottom, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
			leftUnitText.setText(String.format(left, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
			rightUnitText.setText(String.format(right, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
		}
		else
		{
			topUnitText.setText(String.format(top, getResources().getString(StringIds.str_unit_cm_ab)));
			bottomUnitText.setText(String.format(bottom, getResources().getString(StringIds.str_unit_cm_ab)));
			leftUnitText.setText(String.format(left, getResources().getString(StringIds.str_unit_cm_ab)));
			rightUnitText.setText(String.format(right, getResources().getString(StringIds.str_unit_cm_ab)));
		}

		// The section option gets its text only when it is shown.
		if( currentSectionRadio.getVisibility() == View.VISIBLE )
			currentSectionRadio.setText(StringIds.dm_current_section);

		currentPageRadio.setText(StringIds.dm_current_page);
		allPagesRadio.setText(StringIds.dm_all_pages);

		columnsCustomButton.setText(StringIds.dm_word_pagebackground_outline_applies_to_options);

		applyLabel.setText(StringIds.dm_wrod_pagelayout_apply_range);
	}

	public Runnable enableButtonsTask = new Runnable()
	{
		@Override
		public void run()
		{
			// Skipped while paused, so these button updates do nothing until togglePausedTask has
			// run.
			if( !paused )
				menuController.onAction(ActionEvent.SET_BTN_ENABLE);
		}
	};

	public Runnable disableButtonsTask = new Runnable()
	{
		@Override
		public void run()
		{
			if( !paused )
				menuController.onAction(ActionEvent.SET_BTN_DISABLE);
		}
	};

	public Runnable togglePausedTask = new Runnable()
	{
		@Override
		public void run()
		{
			// It flips rather than sets the flag, so setWindowColor removes any pending run before
			// posting; otherwise two queued runs would set paused back to true.
			paused = !paused;
		}
	};

	/**
	 * Rebuilds the whole layout for a new pen colour mode, keeping the field state and reopening
	 * any open wheel popup. The pause blocks button enable and disable updates for 200 ms. If
	 * several wheels report an open popup, the last one checked (right over left, bottom and top)
	 * wins.
	 */
	@Override
	public void setWindowColor(int nColorNo)
	{
		int nPopupCell = 0;
		int nInd = 0;

		if( customLayer.getVisibility() == View.VISIBLE )
		{
			paused = true;
			messageHandler.removeCallbacks(togglePausedTask);
			messageHandler.postDelayed(togglePausedTask, 200);

			if( topWheel != null && topWheel.isPopupShowing() )
			{
				nPopupCell = topWheel.getValuePopupWindow();
				nInd = 1;
			}

			if( bottomWheel != null && bottomWheel.isPopupShowing() )
			{
				nPopupCell = bottomWheel.getValuePopupWindow();
				nInd = 2;
			}

			if( leftWheel != null && leftWheel.isPopupShowing() )
			{
				nPopupCell = leftWheel.getValuePopupWindow();
				nInd = 3;
			}

			if( rightWheel != null && rightWheel.isPopupShowing() )
			{
				nPopupCell = rightWheel.getValuePopupWindow();
				nInd = 4;
			}
		}

		// Colour mode 1 uses 3 decimal places, like portrait in onCreate; all other modes use 2.
		if( nColorNo == 1 )
			decimalPlaces = 3;
		else
			decimalPlaces = 2;

		// initViews runs again after the content view is replaced, followed by refreshSelections.
		// This creates a fresh controller and wheels and puts the saved field values back into
		// them.
		setContentView( LayoutIds.word_pagelayout );

		initViews();

		refreshSelections();

		// Reopen the value popup of the wheel that had it open before the layout was recreated
		switch( nInd )
		{
			case 1 :
				topWheel.onItemSelected(0);
				topWheel.setValuePopupWindow(nPopupCell);
				break;

			case 2 :
				bottomWheel.onItemSelected(0);
				bottomWheel.selectIntValue(nPopupCell, false);
				break;

			case 3 :
				leftWheel.onItemSelected(0);
				leftWheel.selectIntValue(nPopupCell, false);
				break;

			case 4 :
				rightWheel.onItemSelected(0);
				rightWheel.selectIntValue(nPopupCell, false);
				break;

			default :
				CommonNumberInputPopupWindow.dismissCurrent();
				break;
		}

		// The window mode is applied last, once the new views and controller exist.
		if(menuController != null)
		menuController.onPenModeChanged(nColorNo);

		DisplayUtil.setWindowMode(getWindow(), nColorNo);
	}

	/**
	 * The handler is an instance field initializer, so it already exists when initViews gives it
	 * to the wheels.
	 */
	public Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Wheel messages are ignored unless the custom layer is showing.
			if( customLayer.getVisibility() == View.GONE )
			return;

			StringHelper.appendAndLog(StringHelper.newBuilder("msg.what:").append(msg.what).append(", msg.arg1:"), msg.arg1, "PageLayoutActivity");

			// The wheel sends a scaled integer in arg1: inches divide by 100 (125 gives 1.25) and
			// other units by 10 (25 gives 2.5). messageWhat and messageValue skip zero values, but
			// the switch below still stores a zero margin.
			if( msg.arg1 != 0 )
			{
				messageWhat = msg.what;
				if( useInches )
				{
					messageValue =  msg.arg1 / 100f;
				}
				else
				{
					messageValue =  msg.arg1 / 10f;
				}
			}

			// The case labels match the messageCode each wheel gets in initViews: 2 top, 3 bottom,
			// 4 left, 5 right.
			switch( msg.what )
			{
				case 2: // top
					if( useInches )
					{
						topMargin = msg.arg1 / 100f;
					}
					else
					{
						topMargin = msg.arg1 / 10f;
					}
				break;

				case 3: // bottom
					if( useInches )
						bottomMargin = msg.arg1 / 100f;
					else
						bottomMargin = msg.arg1 / 10f;
				break;

				case 4: // left
					if( useInches )
						leftMargin = msg.arg1 / 100f;
					else
						leftMargin = msg.arg1 / 10f;
				break;

				case 5: // right
					if( useInches )
						rightMargin = msg.arg1 / 100f;
					else
						rightMargin = msg.arg1 / 10f;
				break;
			}
		}
	};

	/** Which of the four margin wheels is scrolling; WheelScroll sets them under lock. */
	public boolean firstWheelScrolling, secondWheelScrolling, thirdWheelScrolling, fourthWheelScrolling;
}
