/*
 * Chart formatting panel that reads the current chart's borders, font, data label number format
 * and arrangement from the ChartController singleton, shows them in its widgets and writes user
 * changes back. inflateScrollView finds and styles the widgets and wires the click listeners;
 * setupViews needs those widgets, so it runs after it and builds the two Handlers attached to the
 * font size button, font list and decimal wheel. onLoaded then selects the current values and
 * calls updateControls. Every number format change follows the same read, modify and
 * applyDataLabelInfo sequence on the controller's label info.
 */
package app.editor.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.chart2.ChartController;
import app.chart2.ChartControllerImpl;
import app.chart2.DataLabelApplier;
import app.database.AppFeatures;
import app.editor.R;
import app.editor.core.DocumentFragmentBase;
import app.text.StringHelper;
import app.ui.style.UiUtils;
import com.privenex.common.widget.WheelButton;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelList;
import office.text.style.TextEditor;

import java.util.ArrayList;
import java.util.Collections;

public class ChartFormatPanel extends EditPanelBase implements E.EV_CHART_EFFECT {

	/**
	 * Set for one document type in the constructor; onLoaded then passes false to getChartData,
	 * and updateLabels retitles the decimal wheel.
	 */
	public boolean isCompactMode = false;

	/**
	 * Size ratio last read or chosen; a font face change resends it, so picking a face keeps the
	 * size.
	 */
	public float fontSizeValue;

	public ArrayList<String> fontNames;

	public PanelKitArrange arrangePanel;

	public CheckBox frameBorderCheck = null;
	public CheckBox plotBorderCheck = null;
	public CheckBox originalDataCheck = null;

	public WheelButton numberSpin = null;

	public Button negativeStyle1Button = null;
	public Button negativeStyle2Button = null;

	public PanelButtonImage fontSizeButton = null;

	public PanelList fontFaceList = null;

	/**
	 * Holds the font list position while onLoaded matches the face, then is reset to a size-button
	 * position from 0 to 4.
	 */
	public int fontSizeIndex = 0;

	public String[] useFontNames;

	public String selectedFontName;

	public String[] defaultFontNames = { "Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana", "Gulim", "Dotum", "Batang", "굴림", "돋움", "바탕" };

	/**
	 * Ratios for the five size entries; a size message argument n picks fontSizeScales[n - 1].
	 */
	public float[] fontSizeScales = { 0.5f, 0.75f, 1.0f, 1.25f, 1.5f };

	public View.OnClickListener checkListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Frame and plot borders use border kinds 1 and 0; the original-data box switches
			// number formatting instead.
			if (id == R.id.checkframeborderChart) {
				ChartController.getInstance().setBorder(1, ((CheckBox) v).isChecked());
			} else if (id == R.id.checkOriData) {
				applyOriginalData(((CheckBox) v).isChecked());
			} else if (id == R.id.checkPlotBorderChart) {
				ChartController.getInstance().setBorder(0, ((CheckBox) v).isChecked());
			}
		}

	};

	public View.OnClickListener negativeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int negativeType = 1;

			// A tap on the already selected button changes nothing; otherwise both buttons are set
			// as a pair so only one shows selected.
			if (v.isSelected() == false) {
				if (v.getId() == R.id.number_negative_01) {
					negativeStyle1Button.setSelected(true);
					negativeStyle2Button.setSelected(false);

					negativeType = 1;

				} else if (v.getId() == R.id.number_negative_02) {
					negativeStyle1Button.setSelected(false);
					negativeStyle2Button.setSelected(true);

					negativeType = 2;

				} else {
					// Any other view gets -1, which stops the apply below.
					negativeType = -1;
				}

				if (negativeType != -1) {
					DataLabelApplier applier = ((ChartControllerImpl) ChartController.getInstance()).dataLabelApplier;
					ChartController.ChartDataLabelInfo labelInfo = ChartController.getInstance().getDataLabelInfo();

					labelInfo.negativeType = negativeType;

					applier.applyDataLabelInfo(labelInfo);

				}
			}
		}

	};

	public Handler fontSizeHandler;

	public Handler numberHandler;

	public ChartFormatPanel(DocumentFragmentBase host, BasePopup popup) {

		super(host, popup, R.layout.panel_edit_chart_format);

		if (2 == host.docInfo.docType) {

			isCompactMode = true;

		}

	}

	/**
	 * Rebuilds the decimal wheel on each call, range 0 to 15 in steps of 1 starting at the stored
	 * decimal places, and re-attaches numberHandler. The original-data box and number controls
	 * then follow the label info: format on leaves the box unchecked and the controls usable,
	 * format off checks the box and locks them, and label position 0 unchecks and disables both in
	 * either case.
	 */
	public void updateControls() {

		ChartController.ChartDataLabelInfo labelInfo = ChartController.getInstance().getDataLabelInfo();

		String Tag = "JINSOO";
		UiUtils.logDebug(Tag, StringHelper.newBuilder("bEnableNumFmt = ").append(labelInfo.enableNumFmt).toString());

		StringHelper.appendAndLog(new StringBuilder().append("nLabelPos = "), labelInfo.labelPos, Tag);

		this.numberSpin.configure(getContext(), 4, 7);
		numberSpin.setupIntWheelRange(0, 15, 16, 1, labelInfo.decPlaces, R.string.dm_decimal_places);
		numberSpin.handler = numberHandler;
		numberSpin.messageCode = 0;

		if (labelInfo.enableNumFmt > 0) {
			this.originalDataCheck.setChecked(false);

			if (labelInfo.labelPos == 0) {
				this.originalDataCheck.setEnabled(false);
				this.setChartNumbersUseEnable(false);
				this.originalDataCheck.setChecked(false);

				rootView.findViewById(R.id.chartOriData).setEnabled(false);

			} else {
				this.originalDataCheck.setEnabled(true);
				this.setChartNumbersUseEnable(true);

				rootView.findViewById(R.id.chartOriData).setEnabled(true);

			}

		} else {
			this.originalDataCheck.setChecked(true);
			this.setChartNumbersUseEnable(false);

			if (labelInfo.labelPos == 0) {
				this.originalDataCheck.setEnabled(false);
				this.setChartNumbersUseEnable(false);
				this.originalDataCheck.setChecked(false);

				rootView.findViewById(R.id.chartOriData).setEnabled(false);

			} else {
				this.originalDataCheck.setEnabled(true);

				rootView.findViewById(R.id.chartOriData).setEnabled(true);

			}
		}

		// Only types 1 and 2 update the pair; any other value leaves the buttons as they were.
		if (labelInfo.negativeType == 1) {
			negativeStyle1Button.setSelected(true);
			negativeStyle2Button.setSelected(false);

		} else if (labelInfo.negativeType == 2) {
			negativeStyle1Button.setSelected(false);
			negativeStyle2Button.setSelected(true);

		}
	}

	/**
	 * Moves the wheel to value, then sends an empty message so numberHandler applies it as decimal
	 * places, which it does only while the wheel is enabled; label position 0 then locks the
	 * number controls.
	 */
	public void updateByWheelButton(int value) {
		UiUtils.logDebug("JINSOO", "updateByWheelButton");
		numberSpin.selectIntValue(value, false);
		Message msg = numberHandler.obtainMessage();
		numberHandler.sendMessage(msg);

		if (ChartController.getInstance().getDataLabelInfo().labelPos == 0) {
			setChartNumbersUseEnable(false);
		} else {
			setChartNumbersUseEnable(true);
		}
	}

	/**
	 * Enables or disables the wheel and both negative-style buttons together.
	 */
	private void setChartNumbersUseEnable(boolean enable) {

		this.numberSpin.setEnabled(enable);
		negativeStyle1Button.setEnabled(enable);
		negativeStyle2Button.setEnabled(enable);
		numberSpin.setNeedCallHandler(true);

	}

	/**
	 * A checked box turns formatting off (enableNumFmt 0) and an unchecked one on; the negative
	 * type is 1 when the first style button is selected and otherwise 2, and decimal places come
	 * from the wheel, so all three fields go out in one apply. The number controls are then
	 * enabled only when formatting is on.
	 */
	private void applyOriginalData(boolean bIsChecked) {
		boolean bEnabled = true;
		if (bIsChecked) {
			bEnabled = false;
		} else {
			bEnabled = true;
		}
		int nNegaType = 1;
		if (negativeStyle1Button.isSelected()) {
			nNegaType = 1;
		} else {
			nNegaType = 2;
		}
		ChartController controller = ChartController.getInstance();
		int decPlaces = numberSpin.getIntData();
		DataLabelApplier applier = ((ChartControllerImpl) controller).dataLabelApplier;
		ChartController.ChartDataLabelInfo labelInfo = ChartController.getInstance().getDataLabelInfo();
		labelInfo.enableNumFmt = bEnabled ? 1 : 0;
		labelInfo.negativeType = nNegaType;
		labelInfo.decPlaces = decPlaces;
		applier.applyDataLabelInfo(labelInfo);

		setChartNumbersUseEnable(bEnabled);
	}

	@Override
	public void onLoaded() {
		// Returns until the panel is marked initialized, so nothing is read before the widgets
		// exist.
		if (!initialized) {
			return;
		}
		EV.CHART_DATA chartData = ChartController.getInstance().getChartData(true == isCompactMode ? false : true);

		// get border
		boolean bPlotBorder = chartData.bPlotBorder > 0 ? true : false;
		boolean bFrameBorder = chartData.bFrameBorder > 0 ? true : false;

		frameBorderCheck.setChecked(bFrameBorder);
		plotBorderCheck.setChecked(bPlotBorder);

		// get font and size
		ChartController.ChartFontInfo fontInfo = ChartController.getInstance().getFontInfo();
		String[] fontFaces = TextEditor.getInstance().getFontNames();

		fontSizeValue = fontInfo.fontRatio;

		// Picks the first non-empty of the first six font names: with names {"", "Arial", ...} it
		// stops at index 1 with Arial, and if all six are empty the sixth, empty, name stays.
		for (int i = 0; i < 6; i++) {
			selectedFontName = fontInfo.fontNames[i];
			if (selectedFontName.compareTo("") == 0) {
				continue;
			} else {
				break;
			}
		}

		// Position among the editor's font names; if the name is absent the index keeps its
		// earlier value.
		for (int i = 0; i < fontFaces.length; i++) {
			if (fontFaces[i].compareTo(selectedFontName) == 0) {
				fontSizeIndex = i;
				break;
			}
		}

		fontFaceList.setSelection(fontSizeIndex);
		String CurrentFontName = selectedFontName;

		int defaultSelectIndex = 0;

		// A match among the chart's usable font names selects that row and marks the fallback
		// search as not needed.
		for (int i = 0; i < useFontNames.length; i++) {
			if (fontNames.get(i).equalsIgnoreCase(CurrentFontName)) {
				fontFaceList.setSelection(i);
				defaultSelectIndex = -1;
				break;
			}
		}

		// Only a name absent from the usable names is looked up in defaultFontNames; a match at
		// index 8 selects row 5, the same row as index 5.
		if (defaultSelectIndex != -1) {
			AppFeatures.isDebugBuild();

			// not supported font;
			for (int i = 0; i < defaultFontNames.length; i++) {
				if (defaultFontNames[i].equalsIgnoreCase(CurrentFontName)) {
					// the last three names are the Korean spellings of Gulim, Dotum and Batang
					if (i > 7) {
						fontFaceList.setSelection(i - 3);
					} else {
						fontFaceList.setSelection(i);
					}
					break;
				}
			}
		}

		// Maps the ratio onto the five size entries, defaulting to 2 (1.0): 1.5 or above gives 4,
		// 0.5 or below gives 0, otherwise the largest scale not above the ratio wins, so 1.1 gives
		// 2 and 0.8 gives 1.
		fontSizeIndex = 2;

		if (fontSizeValue >= fontSizeScales[4]) {
			fontSizeIndex = 4;
		} else if (fontSizeValue <= fontSizeScales[0]) {
			fontSizeIndex = 0;
		} else {
			for (int i = fontSizeScales.length - 1; i >= 0; i--) {
				if (fontSizeValue >= fontSizeScales[i]) {
					fontSizeIndex = i;
					break;
				}
			}
		}

		fontSizeButton.setSelection(fontSizeIndex);

		updateControls();
		updateControls();

		if (this.arrangePanel != null) {
			this.arrangePanel.updateButtonStates();
		}
	}

	@Override
	public void inflateScrollView() {
		super.inflateScrollView();

		// The four section anchors get the border, font, number and arrange titles; the same
		// anchors are registered with the scroll view at the end.
		super.findLabels(R.id.anchor_chart_format_outline, R.id.anchor_chart_format_fontface, R.id.anchor_chart_format_numbers, R.id.anchor_arrange, 0);
		super.setLabelIds(R.string.dm_border, R.string.dm_font, R.string.dm_number, R.string.dm_arrange, 0);

		frameBorderCheck = (CheckBox) rootView.findViewById(R.id.checkframeborderChart);
		plotBorderCheck = (CheckBox) rootView.findViewById(R.id.checkPlotBorderChart);

		frameBorderCheck.setOnClickListener(checkListener);
		plotBorderCheck.setOnClickListener(checkListener);

		// Size starts at ratio 1.0 until onLoaded reads the chart's ratio.
		fontSizeValue = 1.0f;
		fontSizeButton = (PanelButtonImage) rootView.findViewById(R.id.chartfontsize);
		fontSizeButton.setStyleType( styleType);
		fontSizeButton.initWithTitle(5, true, R.array.chart_font_size_list, R.string.dm_size);

		fontFaceList = (PanelList) rootView.findViewById(R.id.chartfontface);
		fontFaceList.setStyleType( styleType);
		fontFaceList.initFontPanel();

		// The list is kept across re-inflation and refilled from the chart controller, so
		// fontNames mirrors useFontNames in the same order.
		if (fontNames == null)
			fontNames = new ArrayList<String>();
		else
			fontNames.clear();

		AppFeatures.isDebugBuild();
		useFontNames = ((ChartControllerImpl) ChartController.getInstance()).evInterface.IGetUseFontNames();
		Collections.addAll(fontNames, useFontNames);
		fontFaceList.setFontNames(fontNames); // the rows read these names; those past them are hidden

		originalDataCheck = (CheckBox) rootView.findViewById(R.id.checkOriData);
		originalDataCheck.setOnClickListener(checkListener);

		numberSpin = (WheelButton) rootView.findViewById(R.id.chartNumberSpin);
		numberSpin.setStyleType( styleType);

		negativeStyle1Button = (Button) rootView.findViewById(R.id.number_negative_01);
		negativeStyle2Button = (Button) rootView.findViewById(R.id.number_negative_02);

		negativeStyle1Button.setOnClickListener(negativeListener);
		negativeStyle2Button.setOnClickListener(negativeListener);

		// Checkbox styling and the negative buttons' left and right backgrounds depend on the
		// document type and style type.
		int docType = host.docInfo.docType;
		UiUtils.setCheckboxStyle( frameBorderCheck, docType);
		UiUtils.setCheckboxStyle( plotBorderCheck, docType);
		UiUtils.setCheckboxStyle( originalDataCheck, docType);

		int drawLeft = UiUtils.getMultiLeftSelector( styleType);
		negativeStyle1Button.setBackgroundResource(drawLeft);

		int drawRight = UiUtils.getMultiRightSelector( styleType);
		negativeStyle2Button.setBackgroundResource(drawRight);

		arrangePanel = (PanelKitArrange) rootView.findViewById(R.id.formatArrange);
		arrangePanel.setStyleType( styleType);
		arrangePanel.setupButtons(host, 11);

		scrollView.addAnchor(rootView.findViewById(R.id.anchor_chart_format_outline));
		scrollView.addAnchor(rootView.findViewById(R.id.anchor_chart_format_fontface));
		scrollView.addAnchor(rootView.findViewById(R.id.anchor_chart_format_numbers));
		scrollView.addAnchor(rootView.findViewById(R.id.anchor_arrange));
	}

	@Override
	public void updateLabels() {
		// Returns until initialized; each text view is looked up every time, and any the layout
		// lacks is skipped.
		if (!initialized) {
			return;
		}
		super.updateLabels();

		if (true == isCompactMode) {
			numberSpin.setTitleText(R.string.dm_decimal_places, 0);
		}

		TextView txtChartOriData = (TextView) rootView.findViewById(R.id.chartOriData);
		if (txtChartOriData != null) {
			txtChartOriData.setText(R.string.string_panel_chart_initial_value);
		}

		fontSizeButton.updateTitle();
		fontFaceList.applyPanelSettings();

		TextView txtFrame = (TextView) rootView.findViewById(R.id.chartframeborderChart);
		if (txtFrame != null) {
			txtFrame.setText(R.string.dm_chart_border);
		}

		TextView txtPlot = (TextView) rootView.findViewById(R.id.chartPlotBorderChart);
		if (txtPlot != null) {
			txtPlot.setText(R.string.dm_plot_border);
		}

		TextView txtNegative = (TextView) rootView.findViewById(R.id.chartNegNumText);
		if (txtNegative != null) {
			txtNegative.setText(R.string.dm_number_negative_numbers);
		}

		TextView txtFont = (TextView) rootView.findViewById(R.id.chartfontname);
		if (txtFont != null) {
			txtFont.setText(R.string.dm_font);
		}

		if (this.arrangePanel != null) {
			this.arrangePanel.releaseButtons();
		}
	}

	@Override
	public void setupViews() {
		super.setupViews();
		// One handler serves both font widgets, told apart by msg.what: the face list sends 0 and
		// the size button 1.
		fontSizeHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 0: font face chosen in the list, 1: font size chosen on the button
				switch (msg.what) {
				case 0: {
					// arg1 is the 1-based list row, so row 1 applies useFontNames[0] together with
					// the current size ratio.
					String FontName = useFontNames[msg.arg1 - 1];
					((ChartControllerImpl) ChartController.getInstance()).dataLabelApplier.evInterface.IChartFontModify(FontName, fontSizeValue);
					AppFeatures.isDebugBuild();
				}
					break;
				case 1: {
					setFontSize(msg.arg1);
				}
					break;
				default:
					break;
				}

			}
		};

		numberHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// A disabled wheel is ignored; otherwise setting decimal places also turns number
				// formatting on and unchecks the original-data box, the reverse of
				// applyOriginalData(true).
				if (numberSpin.isEnabled()) {

					int decPlaces = numberSpin.getIntData();
					DataLabelApplier applier = ((ChartControllerImpl) ChartController.getInstance()).dataLabelApplier;
					ChartController.ChartDataLabelInfo labelInfo = ChartController.getInstance().getDataLabelInfo();
					labelInfo.enableNumFmt = 1;
					labelInfo.decPlaces = decPlaces;
					applier.applyDataLabelInfo(labelInfo);
					originalDataCheck.setChecked(false);
				}
			}
		};

		// These message codes must match the cases in fontSizeHandler.
		fontSizeButton.listenerHandler = fontSizeHandler;
		fontSizeButton.messageWhat = 1;
		fontFaceList.m_oHandler = fontSizeHandler;
		fontFaceList.m_nMessageWhat = 0;

		numberSpin.handler = numberHandler;
		numberSpin.messageCode = 0;
		numberSpin.setGalleryHandler();

		this.arrangePanel.initMessageHandler();
	}

	/**
	 * Index 1 to 5 selects fontSizeScales[index - 1], so 3 applies 1.0, and anything outside is
	 * ignored. The face sent with the new ratio is the first non-empty of the first six stored
	 * names, found as in onLoaded, after useFontNames is refreshed from the controller.
	 */
	private void setFontSize(int sizeModeIndex) {
		if (sizeModeIndex >= 1 && sizeModeIndex <= fontSizeScales.length) {
			ChartController.ChartFontInfo fontInfo = ChartController.getInstance().getFontInfo();

			AppFeatures.isDebugBuild();
			useFontNames = ((ChartControllerImpl) ChartController.getInstance()).evInterface.IGetUseFontNames();
			String CurrentFontName = "";
			for (int i = 0; i < 6; i++) {
				CurrentFontName = fontInfo.fontNames[i];
				if (CurrentFontName.compareTo("") == 0) {
					continue;
				} else {
					break;
				}
			}

			selectedFontName = CurrentFontName;
			fontSizeValue = fontSizeScales[sizeModeIndex - 1];
			((ChartControllerImpl) ChartController.getInstance()).dataLabelApplier.evInterface.IChartFontModify(selectedFontName, fontSizeValue);
		}
	}

}
