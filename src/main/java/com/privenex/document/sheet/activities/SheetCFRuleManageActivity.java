/*
 * Lists the sheet's conditional-formatting rules, lets the user switch between a manage mode and a
 * multi-select mode, and writes the edited list back to the engine when the screen closes.
 * onCreate copies the non-null rules from DocumentSettings into two parallel lists: rules holds
 * the engine configs and ruleItems holds the adapter rows, and later code reads both at the same
 * index. Tapping a row in manage mode opens SheetCFScopeChangeActivity with request code 1, and
 * onActivityResult stores the returned scope in both lists. Scope edits and onStop set modified.
 * When modified is set, finish() converts every rule into an engine structure and sends the whole
 * list in one ISetSheetEditCF call before closing.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ui.ColorBitmapActivity;
import app.docformat.OfficeFormat;
import app.docs.settings.DocumentSettings;
import app.docs.settings.DocumentSettingsImpl;
import app.sheet.model.ChartRange;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.sheet.cf.CfRuleDeleteClickListener;
import app.core.ui.sheet.rule.SheetCFRuleAdapter;
import app.core.ui.sheet.rule.SheetCFRuleData;
import app.core.ui.sheet.rule.SheetCFRuleItem;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;

import com.privenex.document.sheet.SheetCFRuleList.SheetRuleManageDragNDropListView;
import com.privenex.office.evengine.EV;

import java.util.ArrayList;
import java.util.List;

public class SheetCFRuleManageActivity extends ColorBitmapActivity implements ActionBarPresenter.ActionBarListener {

	/**
	 * Bar holding the delete button; updateActionBar shows it only in selection mode and hides it
	 * in manage mode.
	 */
	public LinearLayout menuBar;
	public SheetCFRuleAdapter ruleAdapter;
	public SheetRuleManageDragNDropListView ruleListView;
	/**
	 * Adapter rows, kept index-for-index in step with rules; the adapter reads this same list
	 * object.
	 */
	public List<SheetCFRuleItem> ruleItems = new ArrayList<SheetCFRuleItem>();
	/**
	 * Engine configs in list order; finish() serializes exactly this list, so its order is the
	 * order sent to the engine.
	 */
	public ArrayList<DocumentSettings.Config> rules = new ArrayList<>();
	public TextView deleteButton = null;
	/**
	 * When true, finish() pushes rules to the engine; while false, closing leaves the engine's
	 * rule list untouched.
	 */
	public boolean modified = false;

	/**
	 * Passes each message's what value unchanged to ruleListView.setMove.
	 */
	public Handler moveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ruleListView.setMove(msg.what);
		}
	};
	// 1 is manage mode, 2 is selection mode
	public int listMode = 1;

	@Override
	public void onLocaleChanged(int a_iLocale) {

	}

	@Override
	public void onMenuClick(int actionId) {

		// In manage mode the action-bar button enters selection mode and shows the selection
		// count; in selection mode it toggles between select-all and deselect-all.
		if (listMode == 1) {
			toggleListMode();
			updateSelectionState();
		} else {
			List<SheetCFRuleItem> ruleItems = ruleAdapter.items;
			if(ruleItems!=null) {
				// checkAll stays true only if no row is unchecked, so an empty list also counts as
				// all checked and leads to clearSelection.
				boolean checkAll = true;
				for (SheetCFRuleItem item : ruleItems) {
					if (!item.checked) {
						checkAll = false;
						break;
					}
				}
				if(checkAll==true) {
					ruleAdapter.clearSelection();
				} else {
					ruleItems = ruleAdapter.items;
					if (ruleItems != null) {
						// Only unchecked rows are toggled, so rows that are already checked stay
						// checked; toggling every row would invert the selection instead.
						for (SheetCFRuleItem item : ruleItems) {
							if (!item.checked) {
								item.toggle();
							}
						}
					}
				}
			}
			// Refreshes the count title, the select-all icon and the delete button's enabled state
			// to match the new checks.
			updateSelectionState();
			ruleAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void finish() {

		if (modified) {
			// The array and engine list are sized from rules, so an empty list with modified set
			// still sends a call with nCfListSize 0.
			final int size = rules.size();
			DocumentSettings.Config[] ruleArray = new DocumentSettings.Config[size];
			rules.toArray(ruleArray);

			DocumentSettingsImpl impl = (DocumentSettingsImpl) DocumentSettings.getInstance();
			EV.SHEET_EDIT_C_F[] pCFList = new EV.SHEET_EDIT_C_F[size];

			// Each rule gets a fresh engine structure from getNewSheetCF. All option blocks (color
			// scale, data bar, icon set, contain, top 10, average, duplicate/unique, expression)
			// are copied for every rule, whatever its ruleType.
			for (int i = 0; i < size; ++i) {
				DocumentSettings.Config rule = ruleArray[i];
				EV.SHEET_EDIT_C_F sheet_edit_c_f = com.privenex.office.evengine.EvInterface.getInterface().EV().getNewSheetCF();
				EV.RANGE range = sheet_edit_c_f.tCFtargetRuleRange;
				ChartRange targetRange = rule.targetRange;

				// Both the row/column pair and the left/top/right/bottom fields of the target
				// range are copied unchanged.
				range.nRow1 = targetRange.row1;
				range.nCol1 = targetRange.col1;
				range.nRow2 = targetRange.row2;
				range.nCol2 = targetRange.col2;
				range.nLeft = targetRange.left;
				range.nTop = targetRange.top;
				range.nRight = targetRange.right;
				range.nBottom = targetRange.bottom;

				sheet_edit_c_f.eRuleType = rule.ruleType;
				// rule.stopIfTrue is set from the checked flags in onStop(View).
				sheet_edit_c_f.bStopIfTrue = rule.stopIfTrue;
				// scope holds the text edited in the scope-change screen.
				sheet_edit_c_f.pRangeText = rule.scope;

				EV.CONDFMT_CELL_VALUE_BASE cellValueBase = sheet_edit_c_f.cellValueBaseProperty;
				EV.CFVO_COLORSCALE_CUSTOM colorscaleCustom = cellValueBase.colorScaleCustomAttr;
				DocumentSettings.SettingsBundle settingsBundle = rule.bundle;
				DocumentSettings.PageSetup colorScale = settingsBundle.colorScale;
				colorscaleCustom.nCfvoMinType = colorScale.minType;
				colorscaleCustom.nCfvoMidType = colorScale.midType;
				colorscaleCustom.nCfvoMaxType = colorScale.maxType;

				colorscaleCustom.nMinColor = colorScale.minColor;
				colorscaleCustom.nMidColor = colorScale.midColor;
				colorscaleCustom.nMaxColor = colorScale.maxColor;

				colorscaleCustom.szCFRuleValueMin = colorScale.minValue;
				colorscaleCustom.szCFRuleValueMid = colorScale.midValue;
				colorscaleCustom.szCFRuleValueMax = colorScale.maxValue;

				EV.CFVO_DATABAR_CUSTOM databarCustom = cellValueBase.databarCustomAttr;
				DocumentSettings.DisplayOptions dataBar = settingsBundle.dataBar;
				databarCustom.nCfvoMinType = dataBar.minType;
				databarCustom.nCfvoMaxType = dataBar.maxType;

				databarCustom.nFillColor = dataBar.fillColor;
				databarCustom.nBorderColor = dataBar.borderColor;
				databarCustom.bGradiant = dataBar.gradient;
				databarCustom.bDrawBorder = dataBar.drawBorder;
				databarCustom.bRTL = dataBar.rightToLeft;
				databarCustom.bShowValue = dataBar.showValue;
				databarCustom.nNegativeFillColor = dataBar.negativeFillColor;
				databarCustom.nNegativeBorderColor = dataBar.negativeBorderColor;

				databarCustom.nNegativeAxisColor = dataBar.negativeAxisColor;
				databarCustom.nAxisType = dataBar.axisType;
				databarCustom.nAxisColor = dataBar.axisColor;
				databarCustom.bSameAsPositiveFill = dataBar.sameAsPositiveFill;
				databarCustom.bSameAsPositiveBorder = dataBar.sameAsPositiveBorder;
				databarCustom.szCFRuleValueMin = dataBar.minValue;
				databarCustom.szCFRuleValueMax = dataBar.maxValue;

				EV.CFVO_ICONSET_CUSTOM cfvoIconsetCustom = cellValueBase.iconsetCustomAttr;
				DocumentSettings.ToolbarFlags iconSet = settingsBundle.iconSet;

				cfvoIconsetCustom.nIconType = iconSet.iconType;
				cfvoIconsetCustom.nCfvoType1 = iconSet.valueType1;
				cfvoIconsetCustom.nCfvoType2 = iconSet.valueType2;
				cfvoIconsetCustom.nCfvoType3 = iconSet.valueType3;
				cfvoIconsetCustom.nCfvoType4 = iconSet.valueType4;

				cfvoIconsetCustom.bIconsetGte1 = iconSet.greaterOrEqual1;
				cfvoIconsetCustom.bIconsetGte2 = iconSet.greaterOrEqual2;
				cfvoIconsetCustom.bIconsetGte3 = iconSet.greaterOrEqual3;
				cfvoIconsetCustom.bIconsetGte4 = iconSet.greaterOrEqual4;
				cfvoIconsetCustom.bIconsetReverse = iconSet.reverseOrder;
				cfvoIconsetCustom.bShowValue = iconSet.showValue;
				cfvoIconsetCustom.szCFRuleValue1 = iconSet.value1;
				cfvoIconsetCustom.szCFRuleValue2 = iconSet.value2;
				cfvoIconsetCustom.szCFRuleValue3 = iconSet.value3;
				cfvoIconsetCustom.szCFRuleValue4 = iconSet.value4;

				EV.CONDFMT_CONTAIN_FORMAT_OPTION optionContainFormatOption = sheet_edit_c_f.containFormatOptionProperty;
				DocumentSettings.TextStyle containFormat = rule.containFormat;
				optionContainFormatOption.nOperatorType = containFormat.operatorType;
				optionContainFormatOption.nTextColor = containFormat.textColor;
				optionContainFormatOption.nFillColor = containFormat.fillColor;

				optionContainFormatOption.nBorderColor = containFormat.borderColor;
				optionContainFormatOption.szCFRuleFormula1 = containFormat.formula1;
				optionContainFormatOption.szCFRuleFormula2 = containFormat.formula2;
				optionContainFormatOption.szCFRuleTimePeriod = containFormat.timePeriod;

				EV.CONDFMT_TOP10 optionTop10 = sheet_edit_c_f.top10Property;
				DocumentSettings.Toggles top10 = rule.top10;
				optionTop10.bPercent = top10.percent;
				optionTop10.nRank = top10.rank;
				optionTop10.bBottom = top10.bottom;

				optionTop10.nTextColor = top10.textColor;
				optionTop10.nFillColor = top10.fillColor;
				optionTop10.nBorderColor = top10.borderColor;

				EV.CONDFMT_ABOVE_AVERAGE optionEQAverage = sheet_edit_c_f.aboveAverageProperty;
				DocumentSettings.StateFlags average = rule.aboveAverage;
				optionEQAverage.bAboveAverage = average.aboveAverage;
				optionEQAverage.bEqualAverage = average.equalAverage;
				optionEQAverage.nStdDev = average.stdDev;

				optionEQAverage.nTextColor = average.textColor;
				optionEQAverage.nFillColor = average.fillColor;
				optionEQAverage.nBorderColor = average.borderColor;

				EV.CONDFMT_DUP_UNIQUE_VAL_FORMAT optionUniqueVal = sheet_edit_c_f.dupUniqueProperty;
				DocumentSettings.Position dupUnique = rule.dupUnique;

				optionUniqueVal.nTextColor = dupUnique.textColor;
				optionUniqueVal.nFillColor = dupUnique.fillColor;
				optionUniqueVal.nBorderColor = dupUnique.borderColor;

				EV.CONDFMT_EXPRESSION optionExpression = sheet_edit_c_f.expressionProperty;
				DocumentSettings.TextInfo2 expression = rule.expression;
				optionExpression.nTextColor = expression.textColor;
				optionExpression.nFillColor = expression.fillColor;
				optionExpression.nBorderColor = expression.borderColor;
				pCFList[i] = sheet_edit_c_f;

			}
			// nCfListSize is the same size used to build pCFList, so the engine receives every
			// rule from rules in its current order.
			EV.SHEET_EDIT_CFS_INFO info = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetEditCFSInfo();
			info.nEditOption = 2;
			info.nCfListSize = size;
			info.pCFList = pCFList;
			impl.evInterface.ISetSheetEditCF(info);
		}

		// Runs in every case, and only after the engine has been updated when modified is set.
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the startActivityForResult call in itemClickListener; cancelled
		// results and other requests are ignored.
		if (requestCode == 1 && resultCode == RESULT_OK) {

			final Bundle extras = data.getExtras();
			// The scope screen echoes back the tapped row position, which indexes both ruleItems
			// and rules because they are filled in step.
			final int pos = extras.getInt("CFRuleManageSelectedItemPos");
			if (ruleAdapter instanceof SheetCFRuleAdapter) {
				String changeScope = data.getStringExtra("CFRuleManageChangeScope");

				// A null or empty scope, which the scope screen returns when no range text
				// arrived, changes nothing and leaves modified as it was.
				if (!TextUtils.isEmpty(changeScope)) {
					ruleItems.get(pos).scope = changeScope;
					ruleAdapter.notifyDataSetChanged();
					// The scope is written to both the adapter row and the engine config so that
					// the list display and the data sent by finish() agree.
					rules.get(pos).scope = changeScope;
					modified = true;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// In selection mode, back returns to manage mode and clears the checks instead of closing
		// the screen.
		if (listMode == 2)	{
			toggleListMode();
			ruleAdapter.clearSelection();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.sheet_conditional_format_rule_manage);

		ruleListView = (SheetRuleManageDragNDropListView) findViewById(IdRes.lv_rule_list);
		menuBar = (LinearLayout) findViewById(IdRes.ll_menubar);
		deleteButton = (TextView) findViewById(IdRes.annot_btn_delete_text);
		// The delete listener receives this activity.
		deleteButton.setOnClickListener(new CfRuleDeleteClickListener(this));

		//initActionbar
		menuController = new PenDrawController(this, this, DialogType.CF_MANAGE_RULE, OfficeFormat.eSheet);
		// listMode starts at 1, so this sets the manage-mode title, delete icon and tooltip and
		// hides the menu bar.
		updateActionBar();
		menuController.show();

		ruleAdapter = new SheetCFRuleAdapter(this);
		ruleAdapter.itemLayout = LayoutIds.sheet_conditional_format_rule_item;
		ruleListView.setAdapter(ruleAdapter);

		ruleListView.setSelector(DrawableIds.list_item_pressed_selector_sheet);

		// Null entries are skipped, so list positions match rules, not settings.rules. A rule
		// count of 0 leaves both lists empty.
		ruleItems.clear();
		rules.clear();
		if (DocumentSettings.getInstance().getRuleCount() != 0) {
			DocumentSettings.Layout2 settings = DocumentSettings.getInstance().getSettings();
			for (int i = 0; i < settings.ruleCount; i++) {
				if (settings.rules[i] != null) {
					SheetCFRuleData data = new SheetCFRuleData(settings.rules[i]);
					SheetCFRuleItem item = new SheetCFRuleItem(data);
					ruleItems.add(item);
					rules.add(settings.rules[i]);
				}
			}

		}
		// The adapter shares this list object with the activity, so changes made through
		// ruleItems, such as scope edits, show up after notifyDataSetChanged.
		ruleAdapter.items = ruleItems;
		ruleListView.setSheetRuleDragNDropListener(dragDropListener);
		ruleListView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * In manage mode a tap opens the scope editor with the row position and that rule's current
	 * scope; in selection mode it toggles the row's check.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (listMode == 1)	{
				Intent intent = new Intent(SheetCFRuleManageActivity.this, SheetCFScopeChangeActivity.class);
				intent.putExtra("CFRuleManageSelectedItemPos", position);

				DocumentSettings.Config config = rules.get(position);
				String scope = config.scope;
				intent.putExtra("CFRuleManageStartScope", scope);

				startActivityForResult(intent, 1);
			} else {
				List<SheetCFRuleItem> items = ruleAdapter.items;
				// Guards the index: with 3 items, positions 0 to 2 pass and 3 does not, because
				// size - 1 is 2.
				if (items != null && items.size() - 1 >= position) {
					ruleAdapter.getItem(position).toggle();
				}
				updateSelectionState();
				ruleAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Saves the checks as stop-if-true flags. Row i's checked value is written to rule i; for
	 * example, with rows 0 and 2 of three checked, rules 0 and 2 get true and rule 1 gets false.
	 * The method then marks the list modified, clears the checks and switches mode.
	 */
	public void onStop(View v) {

		updateSelectionState();

		if (ruleItems!=null) {
			for (int i = 0; i < ruleItems.size(); ++i) {
				rules.get(i).stopIfTrue = ruleItems.get(i).checked;
			}
		}
		modified = true;
		ruleAdapter.clearSelection();
		toggleListMode();
	}

	public void toggleListMode()	{
		// Maps 2 to 1 and 1 to 2; any other value stays unchanged.
		listMode = (listMode == 2) ? 1 : listMode == 1 ? 2 : listMode;

		// The list view, the adapter and the action bar are each given the new mode so that they
		// stay consistent.
		ruleListView.setListManagerMode(listMode);
		ruleAdapter.mode = listMode;
		ruleAdapter.notifyDataSetChanged();

		updateActionBar();
	}

	public void updateActionBar() {
		// Selection mode sets only the icon and tooltip here; the count title comes from
		// updateSelectionState.
		if(listMode == 2) { // selection mode
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_BTN, DrawableIds.title_ico_check_n);
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TOOLTIP, StringRes.fm_msg_deselect_all);
			menuBar.setVisibility(View.VISIBLE);
		} else { // manage mode
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, getString(StringRes.dm_conditional_format_rule_manage));
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_BTN, DrawableIds.title_ico_delete_n);
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TOOLTIP, StringRes.cm_btn_delete);
			menuBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the title from a plural string with the selected count. The check icon appears only
	 * when the count equals the adapter size: with 3 rows and 1 checked it shows the uncheck icon
	 * with select-all, and the delete button is enabled because the count is above 0. An empty
	 * list gives 0 == 0, which shows the check icon with delete disabled.
	 */
	public final void updateSelectionState()	{
		int cnt = ruleAdapter.getSelectedCount();
		Resources res = getResources();
		String title = res.getString(StringRes.fm_msg_item_select_plural, cnt);
		menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, title);
		if(cnt == ruleAdapter.getCount() ) {
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_BTN, DrawableIds.title_ico_check_n);
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TOOLTIP, StringRes.fm_msg_deselect_all);
		} else {
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_BTN, DrawableIds.title_ico_uncheck_n);
			menuController.onAction(ActionEvent.UPDATE_ACTIONBAR_TOOLTIP, StringRes.dm_select_all);
		}
		if( cnt > 0) {
			deleteButton.setEnabled(true);
		} else {
			deleteButton.setEnabled(false);
		}

	}

	/**
	 * Handed to the list view in onCreate; RuleDragListener only holds a reference to this
	 * activity.
	 */
	public SheetRuleManageDragNDropListView.SheetRuleDragNDropListener dragDropListener = new RuleDragListener(this);

	public static class RuleDragListener implements SheetRuleManageDragNDropListView.SheetRuleDragNDropListener {
		public final SheetCFRuleManageActivity activity;

		public RuleDragListener(SheetCFRuleManageActivity activity) {
			this.activity = activity;
		}
	}
}
