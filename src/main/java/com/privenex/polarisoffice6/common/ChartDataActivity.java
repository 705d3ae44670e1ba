/*
 * Spreadsheet-style editor for a chart's data. onCreate builds a grid of TextViews sized to the
 * chart's row and column counts, with at least 8 of each, fills it from the engine's raw chart
 * rows and selects B1. Every cell edit, whether it comes from typing, Enter or a tap on another
 * cell, goes through commitCellEdit. That method writes the text into the cell and queues a
 * zero-based row/column edit on the shared ChartControllerImpl. The done button sends all queued
 * edits to the engine in one call and then finishes. Cells are found by id 10000 + row × 100 +
 * column, where rows count from 1 and column 0 holds the row label.
 */
package com.privenex.polarisoffice6.common;

import app.text.StringHelper;
import app.chart2.ChartController;
import app.chart2.ChartControllerImpl;
import app.database.TrackedActivity;
import app.ui.style.UiUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import app.ime.util.KeyboardUtil;
import app.core.resource.ColorRes;
import app.core.resource.DrawableIds;
import app.core.resource.IdRes;
import app.core.resource.LayoutIds;
import app.core.resource.StringRes;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

import ui.keyboard.DisplayUtil;

public class ChartDataActivity extends TrackedActivity {
	public EditText cellEditor = null;
	public TextView selectedCell = null;
	public TextView cellInfoText = null;
	public TextView sheetTitle = null;
	public ImageButton doneButton = null;
	public ScrollView2 chartScrollView = null;

	/**
	 * These track the highest zero-based row and column edited so far; commitCellEdit only ever
	 * raises them, and -1 means nothing has been edited yet.
	 */
	public int rowIndex = -1;
	public int columnIndex = -1;

	/**
	 * Letter table used by columnName, where index 0 is A and index 25 is Z.
	 */
	public char columnLetters[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	public boolean fromPpt = true;

	public ChartController.ChartTitleInfo chartData = null;
	/**
	 * Set by commitCellEdit; the done button sends edits to the engine only when this is true.
	 */
	public boolean dataChanged = false;
	/**
	 * Set by finish, so that cellClickListener ignores any taps that arrive afterwards.
	 */
	public boolean finished = false;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.chart_data);

		chartScrollView = (ScrollView2) findViewById(IdRes.scrollChartView);
		sheetTitle = (TextView) findViewById(IdRes.data_sheet_title);

		cellEditor = (EditText) findViewById(IdRes.editText1);
		cellInfoText = (TextView) findViewById(IdRes.data_sheet_cellinfo);

		doneButton = ((ImageButton) findViewById(IdRes.activie_done_button));
		doneButton.setEnabled(true);
		doneButton.setOnClickListener(doneClickListener);

		cellEditor.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done, Next or an Enter key press each commit the current cell and then move the
				// selection one row down.
				if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)
						|| (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					// Commit the edited text if it changed
					if (selectedCell != null) {
						String cellText = selectedCell.getText().toString();
						String editedText = cellEditor.getText().toString();

						if (cellText.compareTo(editedText) != 0) {
							commitCellEdit(ChartDataActivity.this);
						}
					}

					// Adding 100 to an id keeps the column and moves down one row, e.g. 10102 (B1)
					// becomes 10202 (B2); past the last row the lookup returns null and the
					// selection stays where it is.
					TextView newCell = (TextView) findViewById(selectedCell.getId() + 100);
					if (newCell != null) {
						if (newCell.getText().toString().length() == 0) {
							// Hint example: id 10202 gives column 2, and row (10202 / 100) % 100 =
							// 2, so the hint reads "(B2)".
							int newCellNum = newCell.getId() % 100;
							int newRowNum = (newCell.getId() / 100) % 100;
							String columnName = columnName(newCellNum);
							cellEditor.setHint("(" + columnName + newRowNum + ")");
						}

						selectedCell.setSelected(false);
						// selectedCell is switched before setText, so the text watcher compares
						// the new cell with its own text and queues no edit.
						selectedCell = newCell;
						newCell.setSelected(true);
						cellEditor.setText(selectedCell.getText());
						cellEditor.setSelection(0, cellEditor.getText().length());
						if (chartScrollView != null)
							chartScrollView.focusedCell = selectedCell;

						chartScrollView.scrollToFocusedCell();
					}

					updateCellInfo(ChartDataActivity.this);

					return true;
				}
				return false;
			}
		});

		// Check If using Chart at PowerPoint
		fromPpt = getIntent().getBooleanExtra("PPT_CHART", false);
		// Charts opened from a presentation get the presentation title background; the extra
		// defaults to false, so fromPpt's initial true is always replaced here.
		if (fromPpt) {
            LinearLayout titleView = (LinearLayout) findViewById(IdRes.data_sheet_actionbar);
			titleView.setBackground(getResources().getDrawable(DrawableIds.title_bg_pptx));
		}

		// draw grid
		TableLayout tableLayout = (TableLayout) findViewById(IdRes.TableGrid);
		chartData = ChartController.getInstance().getTitleInfo();
		// Column Header (A, B, ....)
		TableRow rowHeader = new TableRow(this);

		int nMinColumns = 8;
		// The header count is max(8, colCount) plus 2, which adds a blank corner cell and one
		// spare column; e.g. colCount 3 gives 10 header cells: the corner, then A through I.
		int nColumn = (nMinColumns >= chartData.colCount) ? nMinColumns : chartData.colCount;
		nColumn = nColumn + 2;
		for (int colHeader = 0; colHeader < nColumn; colHeader++) {
			TextView tv = new TextView(this);
			tv.setWidth(dpToPx(50));
			if (colHeader == 0) {
				// The corner cell is narrower and has no label; column headers are 1-based, which
				// matches columnName.
				tv.setWidth(dpToPx(30));
			} else {
				String strHeader = columnName(colHeader);
				UiUtils.logError("TEST", "[initHeader] header : " + strHeader);

				tv.setText(strHeader);
			}

			tv.setGravity(Gravity.CENTER);

			TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT);

			params.setMargins(0, 0, 0, 0);
			tv.setLayoutParams(params);
			tv.setBackgroundResource(DrawableIds.sheet_base_column_bar_bg);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
			tv.setTextColor(getResources().getColor(ColorRes.officeview_chart_data_row_column_first_text_color));

			rowHeader.addView(tv);
		}
		tableLayout.addView(rowHeader, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

		// nRows uses the same minimum of 8, since nMinColumns still holds 8 at this point;
		// nMinColumns is then reused as the grid's column count, also plus 2. E.g. rowCount 12
		// gives 14 rows.
		int nRows = (nMinColumns >= chartData.rowCount) ? nMinColumns : chartData.rowCount;
		nMinColumns = nMinColumns >= chartData.colCount ? nMinColumns : chartData.colCount;
		nRows = nRows + 2;
		nMinColumns = nMinColumns + 2;
		for (int r = 0; r < nRows; r++) {
			TableRow row = new TableRow(this);
			row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			row.setBackgroundColor(getResources().getColor(ColorRes.officeview_chart_data_row_column_background_color));
			for (int c = 0; c < nMinColumns; c++) {
				TextView tv = new TextView(this);
				// The id encodes the position: e.g. the first row's label is 10100 and its column
				// A is 10101. Decoding with / 100 and % 100 only holds while the row and the
				// column both stay below 100.
				tv.setId(10000 + (r + 1) * 100 + c);
				tv.setGravity(Gravity.CENTER);

				TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

				params.setMargins(0, 0, 1, 1);
				tv.setLayoutParams(params);

				// Column 0 is the row label showing r + 1; only the other cells get the click
				// listener, the selector background and focus.
				if (c == 0) {
					tv.setTextColor(getResources().getColor(ColorRes.officeview_chart_data_row_column_first_text_color));
					tv.setBackgroundColor(getResources().getColor(ColorRes.officeview_chart_data_row_column_first_background_color));
					tv.setText(Integer.toString(r + 1));
					tv.setWidth(dpToPx(23.33f));
				} else {
					tv.setTextColor(getResources().getColor(ColorRes.officeview_chart_data_text_color));
					tv.setBackgroundResource(DrawableIds.chart_textview_selector);
					tv.setOnClickListener(cellClickListener);
					tv.setWidth(dpToPx(73.33f));
					tv.setFocusable(true);
					tv.setClickable(true);
				}

				tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
				tv.setSingleLine(true);
				tv.setHeight(dpToPx(24));

				row.addView(tv);
			}
			tableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}

		((TextView) findViewById(10101)).setEnabled(false);
		// The selection starts at B1 (10102), beside A1 (10101), which was just disabled.
		selectedCell = (TextView) findViewById(10102);
		selectedCell.setSelected(true);

		int r = chartData.rowCount;
		int c = chartData.colCount;
		for (int i = 0; i < r; i++) {
			String[] listColumnNames = null;
			ChartControllerImpl controller = (ChartControllerImpl) ChartController.getInstance();
			// Each raw row is one tab-separated string. Field j goes to grid column j + 1 of row i
			// + 1, so the data fills from column A, and the "#PoEmpty!Cell" marker is shown as
			// blank.
			String strCellDataList = controller.evInterface.IGetChartRawData(0, i).strCellDataList;
			if (strCellDataList != null) {
				listColumnNames = strCellDataList.split("\t");
			}
			for (int j = 0; j < c; j++) {
				TextView tv = (TextView) findViewById(10000 + (i + 1) * 100 + j + 1);
				if (tv != null) {
					if (listColumnNames != null && listColumnNames[j] != null && !listColumnNames[j].equals("#PoEmpty!Cell"))
						tv.setText(listColumnNames[j]);
					else
						tv.setText("");
				}
			}
		}

		cellEditor.setText(selectedCell.getText());
		cellEditor.setSelection(0, cellEditor.getText().length());
		updateCellInfo(this); // names B1, the cell the editor shows
		// TYPE_CLASS_TEXT is OR-ed in, so any flags already set on the editor are kept.
		int inputType = cellEditor.getInputType();
		inputType |= InputType.TYPE_CLASS_TEXT;
		cellEditor.setInputType(inputType);

		cellInfoText.requestFocus();

		// The watcher is attached only after the initial fill, so loading B1's text into the
		// editor queues no edit.
		cellEditor.addTextChangedListener(new CellTextWatcher());
		cellEditor.setOnClickListener(cellClickListener);
	}

	/**
	 * A tap on the editor itself only resets its text colour. A tap on a grid cell commits any
	 * pending change to the old cell, selects the new cell, loads its text and shows the keyboard.
	 */
	public OnClickListener cellClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (finished) {
				return;
			}

			if (v.getId() == cellEditor.getId()) {
				cellEditor.setTextColor(Color.BLACK);
				return;
			}

			v.setSelected(true);

			if (selectedCell != null) {
				// Tapping the cell that is already selected neither deselects it nor commits it.
				if (v.getId() != selectedCell.getId()) {
					selectedCell.setSelected(false);
					String cellText = selectedCell.getText().toString();
					String editedText = cellEditor.getText().toString();

					if (cellText.compareTo(editedText) != 0)
						commitCellEdit(ChartDataActivity.this);
				}
			}

			TextView clickCell = (TextView) v;
			if ((clickCell.getText().toString().length() == 0)) {
				// The id is decoded as in the Enter path: id 10305 gives column 5 (E) and row 3,
				// so the hint reads "(E3)".
				int colNum = v.getId() % 100;
				int rowNum = (v.getId() / 100) % 100;
				String columnName = columnName(colNum);
				cellEditor.setHint("(" + columnName + rowNum + ")");
			}

			selectedCell = (TextView) v;

			cellEditor.setText(selectedCell.getText());
            cellEditor.setSelection(0, cellEditor.getText().length());

			updateCellInfo(ChartDataActivity.this);

			if (chartScrollView != null)
				chartScrollView.focusedCell = selectedCell;

			int nNumber;
			int nInputType = cellEditor.getInputType();
			// Row 1 from B through S (ids 10102 to 10119) and every column A cell get input type
			// 1; all other cells get 12290.
			if ((v.getId() >= 10102) && (v.getId() <= 10119) || (v.getId() % 100 == 1)) {
				nNumber = 1;
			} else {
				nNumber = 12290;
			}
			cellEditor.setInputType(nNumber);

            KeyboardUtil.showKeyboard(cellEditor, cellEditor);

            cellEditor.requestFocus();
		}
	};

	public OnClickListener doneClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == IdRes.activie_done_button) {
				// Edits reach the engine only if something changed. The queued list is copied into
				// an array and sent with IChartBWPSetValueEx, then replaced with a new empty list
				// so the same edits are not sent twice.
				if (chartData != null && dataChanged) {
					ChartControllerImpl controller = (ChartControllerImpl) ChartController.getInstance();
					EV.CHART_BWP_SET_VALUE chartBwpSetValue = EvInterface.getInterface().EV().getChartBwpSetValue();
					chartBwpSetValue.pDataArray = controller.cellEditInfo.cellEditData.toArray(new EV.CHART_BWP_CELL_EDIT_DATA[0]);
					controller.evInterface.IChartBWPSetValueEx(chartBwpSetValue);
					controller.cellEditInfo.cellEditData = new ArrayList<>();
				}
				ChartDataActivity.this.finish();
			}
		}
	};

	@Override
	public void finish() {
		// super.finish runs first; afterwards the fields are cleared and finished is set, so
		// cellClickListener returns early on any later tap.
		super.finish();
		chartData = null;
		chartScrollView = null;
		finished = true;
	}

	public final int dpToPx(float dp) {
		Resources r = getResources();
		// applyDimension scales by display density and the cast truncates; e.g. 73.33 dp at
		// density 1.5 gives 109.995, stored as 109 px.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return px;
	}

	public final String columnName(int inputNum) {
		// inputNum : (A = 1, B= 2, .... Z = 26, AA = 27)
		String ColName = "";

		// Values 1 to 26 index the letter table directly, so 1 gives A and 26 gives Z.
		if (inputNum < 27) {
			StringBuilder sb = StringHelper.startBuilder(ColName);
			sb.append(columnLetters[inputNum - 1]);
			ColName = sb.toString();
		} else {
			// From 27 up, the value splits into a prefix and a last letter: 28 gives outer 1 and
			// inner 1, so "A" followed by "B" makes "AB".
			int outer = (inputNum - 1) / 26;
			int inner = (inputNum - 1) % 26;

			// When outer is 26 or more, the prefix comes from a recursive call: 703 gives outer
			// 27, written "AA", and inner 0 adds "A" to make "AAA".
			if (outer / 26 > 0) {
				StringBuilder sb = StringHelper.startBuilder(ColName);
				sb.append(columnName(outer));
				ColName = sb.toString();
			} else {
				StringBuilder sb = StringHelper.startBuilder(ColName);
				sb.append(columnLetters[outer - 1]);
				ColName = sb.toString();
			}

			StringBuilder sb = StringHelper.startBuilder(ColName);
			sb.append(columnLetters[inner]);
			ColName = sb.toString();
		}

		return ColName;
	}

	public class CellTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// This runs on every change to the editor, so each keystroke that differs from the
			// cell queues another edit. commitCellEdit copies the text into the cell, so the two
			// match again until the next change.
			if (selectedCell != null) {
				String cellText = selectedCell.getText().toString();
                String editedText = cellEditor.getText().toString();

				if (cellText.compareTo(editedText) != 0) {
					commitCellEdit(ChartDataActivity.this);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s){
		}
	}

	public static void commitCellEdit(ChartDataActivity chartPop) {
		// get cell num and set text
		TextView selectedCellTmp = chartPop.selectedCell;
		if (null != selectedCellTmp) {
			selectedCellTmp.setText(chartPop.cellEditor.getText().toString());

			selectedCellTmp.setGravity(Gravity.LEFT);
			selectedCellTmp.setGravity(Gravity.CENTER);

			// The id is decoded here: 10203 gives cellNum 203, row 2 and column 3, which are
			// stored zero-based as nRow 1 and nCol 2.
			int cellNum = selectedCellTmp.getId() - 10000;
			int rowNum = cellNum / 100;
			int columnNum = cellNum % 100;

			// rowIndex and columnIndex only grow, tracking the largest zero-based row and column
			// edited.
			if (chartPop.rowIndex < rowNum - 1)
				chartPop.rowIndex = rowNum -1;
			
			if (chartPop.columnIndex < columnNum - 1)
				chartPop.columnIndex = columnNum - 1;
			
			String cellText = chartPop.cellEditor.getText().toString();
			ChartControllerImpl controller = (ChartControllerImpl) ChartController.getInstance();
			// Each commit appends to the shared list that the done button sends later, so repeated
			// edits stay in the order they were made.
			EV.CHART_BWP_CELL_EDIT_DATA cellEditData = EvInterface.getInterface().EV().getChartBwpCellEditData();
			cellEditData.nCol = columnNum - 1;
			cellEditData.nRow = rowNum - 1;
			cellEditData.szValue = cellText;
			controller.cellEditInfo.cellEditData.add(cellEditData);
			chartPop.dataChanged = true;
		}
	}

	public static void updateCellInfo(ChartDataActivity chartPop) {
		// Uses the same id decoding as commitCellEdit, so 10102 displays " (B1)"; selectedCell
		// must be non-null when this is called.
		int cellNum = chartPop.selectedCell.getId() - 10000;
		int rowNum = cellNum / 100;
		int columnNum = cellNum % 100;

		String cellInfo = StringHelper.startBuilder(StringHelper.startBuilder(" (").append(chartPop.columnName(columnNum)).toString())
				.append(Integer.toString(rowNum)).append(")").toString();

		chartPop.cellInfoText.setText(cellInfo);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The title text is set again from the string resource on every configuration change.
		sheetTitle.setText(StringRes.dm_data_sheet);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		View scrollView = findViewById(IdRes.scrollChartView);
		// When the scroll view is still found, the whole view tree under its root view is handed
		// to DisplayUtil.releaseViewTree before destruction.
		if (null!=scrollView) DisplayUtil.releaseViewTree(scrollView.getRootView());
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The soft keyboard is hidden on pause using the focused view's window token; when no view
		// has focus, nothing is hidden.
		if (getWindow().getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
		}
	}
}
