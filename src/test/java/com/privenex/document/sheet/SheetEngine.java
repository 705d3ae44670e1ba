package com.privenex.document.sheet;

import android.content.Context;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;

import app.chart2.ChartController;
import app.chart2.ChartControllerFactory;
import app.chart2.SelectionController;
import app.chart2.ShapeStyle;
import app.chart2.SheetNumberFormat;
import app.chart2.TableController;
import app.editor.DocumentEditor;
import app.hyperlink.HyperlinkControl;
import office.text.style.TextEditor;
import app.search.FindReplace;
import app.sheet.model.SheetController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The engine wrapper over the stand-in, keeping the sheet calls the screens make with their values. */
class SheetEngine extends EvCompInterfaceMsg {
    final List<String> calls = new ArrayList<>();
    boolean filterRunning;
    int protectedSheet;
    int objectType;

    SheetEngine(Context context) { super(context); }

    /** Made the app's engine before OfficeLauncher asks for it; the singletons that keep an engine start again with it. */
    static SheetEngine install(Context context) throws Exception {
        SheetEngine engine = new SheetEngine(context);
        setEngine(engine);
        return engine;
    }

    static void uninstall() throws Exception {
        setEngine(null);
    }

    static void setEngine(EvInterface engine) throws Exception {
        Field f = EvInterface.class.getDeclaredField("mInterface");
        f.setAccessible(true);
        f.set(null, engine);
        DocumentEditor.instance = null;
        SheetController.instance = null;
        SheetNumberFormat.instance = null;
        ChartController.instance = null;
        ChartControllerFactory.instance = null;
        TableController.instance = null;
        ShapeStyle.instance = null;
        SelectionController.instance = null;
        FindReplace.instance = null;
        HyperlinkControl.instance = null;
        TextEditor.instance = null;
        insertapi.InsertApi.instance = null;
        app.docs.DocTypeManager.instance = null; // these ask their engine for the document type, memos and tracked changes
        app.memo2.MemoManager.instance = null;
        editor.review.TrackChangesController.instance = null;
    }

    String last() { return calls.get(calls.size() - 1); }

    @Override
    public void ISheetSortExtend(EV.SORTING_INFO info) {
        calls.add("ISheetSortExtend " + info.nKeyCount + " " + info.nKeyArray[0] + "," + info.nKeyArray[1] + "," + info.nKeyArray[2] + " " + info.bColumnSort);
        super.ISheetSortExtend(info);
    }

    @Override
    public void ISheetFilter() {
        calls.add("ISheetFilter");
        filterRunning = !filterRunning;
        super.ISheetFilter();
    }

    @Override
    public boolean ISheetFilterIsRunning() {
        return filterRunning;
    }

    /** An embedded chart over two rows of three cells. */
    @Override
    public boolean IChartReadEmbededSheet() {
        return true;
    }

    @Override
    public EV.CHART_RAW_DATA_SIZE IGetChartRawDataSize() {
        EV.CHART_RAW_DATA_SIZE size = super.IGetChartRawDataSize();
        size.nRowCount = 2;
        size.nRBCol = 2;
        return size;
    }

    @Override
    public EV.CHART_RAW_DATA IGetChartRawData(int type, int row) {
        EV.CHART_RAW_DATA data = super.IGetChartRawData(type, row);
        data.strCellDataList = row == 0 ? "Q1\t10\t20" : "Q2\t30\t40";
        return data;
    }

    @Override
    public void IChartBWPSetValueEx(EV.CHART_BWP_SET_VALUE value) {
        StringBuilder b = new StringBuilder("IChartBWPSetValueEx");
        for (EV.CHART_BWP_CELL_EDIT_DATA d : value.pDataArray)
            b.append(' ').append(d.nRow).append(',').append(d.nCol).append('=').append(d.szValue);
        calls.add(b.toString());
        super.IChartBWPSetValueEx(value);
    }

    @Override
    public void ISheetSetRowColSize(int event, int value, int autoFit) {
        calls.add("ISheetSetRowColSize " + event + " " + value + " " + autoFit);
        super.ISheetSetRowColSize(event, value, autoFit);
    }

    @Override
    public void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO info) {
        EV.SHEET_EDIT_C_F rule = info.pCFList[0];
        calls.add("ISetSheetEditCF " + info.nEditOption + " " + rule.eRuleType + " " + rule.containFormatOptionProperty.nOperatorType + " " + rule.containFormatOptionProperty.szCFRuleFormula1);
        super.ISetSheetEditCF(info);
    }

    @Override
    public void IGetSheetInfo(EV.SHEET_INFO info, int index) {
        info.bProtectSheet = protectedSheet;
    }

    @Override
    public void ISheetSetAutoFormula(int function) {
        calls.add("ISheetSetAutoFormula " + function);
    }

    @Override
    public void ISetShapeProperty(int mask, boolean draw, EV.SHAPE_PROPERTY property) {
        EV.SHAPE_SIZE size = property.shapeSizeInfo;
        if (size != null) // a size or rotation set
            calls.add("ISetShapeProperty size " + size.nWidth + "x" + size.nHeight + " rotation " + size.nRotation);
        super.ISetShapeProperty(mask, draw, property);
    }

    @Override
    public void ICellMergeSeparate(int type, int rows, int cols) {
        calls.add("ICellMergeSeparate " + type + " " + rows + " " + cols);
    }

    @Override
    public void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR link) {
        calls.add("ISetSheetHyperLinkInfo " + link.nLinkType + " " + link.szHyperLink + " " + link.szHyperText + (link.szHyperCell == null ? "" : " " + link.nSheet + "!" + link.szHyperCell));
    }

    /** The selected object's type. */
    @Override
    public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
        EV.BWP_OP_INFO info = super.IGetBWPOpInfo_Editor();
        info.nObjectType = objectType;
        return info;
    }

    /** The fonts it has. */
    @Override
    public String[] IGetUseFontNames() {
        return new String[] { "Arial" };
    }

    /** A workbook of three sheets. */
    @Override
    public String[] IGetSheetNameList() {
        return new String[] { "Sales", "Costs", "Notes" };
    }

    @Override
    public void IMovePage(int type, int page) {
        calls.add("IMovePage " + type + " " + page);
        super.IMovePage(type, page);
    }

    @Override
    public void ISheetFormat(EV.SHEET_FORMAT format) {
        calls.add("ISheetFormat " + format.nFormat + " " + format.nDecimalPlaces + " " + format.bSeparate + " " + format.nNegative);
        super.ISheetFormat(format);
    }

    @Override
    public void ISetMediaInfo(EV.MEDIA_INFO info) {
        calls.add("ISetMediaInfo loop " + info.bLoop);
        super.ISetMediaInfo(info);
    }

    /** The selected cells lie in a sheet table (a formatted range). */
    boolean inTable;

    @Override
    public boolean IGetTableInfo(EV.TABLE_INFO info) {
        super.IGetTableInfo(info);
        return inTable;
    }

    @Override
    public void ISetTableInfo(int mask, String name, int style, int flags) {
        calls.add("ISetTableInfo style " + style + " flags " + flags);
        super.ISetTableInfo(mask, name, style, flags);
    }

    /** The types of the objects in a multiple selection. */
    int[] selectedTypes = {};

    @Override
    public EV.POINT_INFO[] IGetMultiSelectPointInfoEx() {
        EV.POINT_INFO[] points = new EV.POINT_INFO[selectedTypes.length];
        for (int i = 0; i < points.length; i++) {
            points[i] = new EV().new POINT_INFO();
            points[i].nObjectType = selectedTypes[i];
        }
        return points;
    }

    @Override
    public void ICellStyle(int style) {
        calls.add("ICellStyle " + style);
        super.ICellStyle(style);
    }

    @Override
    public void ISheetSetAlignment(int horizontal, int vertical, int indent, boolean undo) {
        calls.add("ISheetSetAlignment " + horizontal + " " + vertical);
        super.ISheetSetAlignment(horizontal, vertical, indent, undo);
    }

    @Override
    public void IChartCreateModify(int main, int sub, EV.RANGE range, int seriesIn, String title, String xAxis, String yAxis, int legend, int style, int extern, char plotVisOnly, int mask, boolean redraw, boolean restore) {
        calls.add("IChartCreateModify " + main + " " + sub);
        super.IChartCreateModify(main, sub, range, seriesIn, title, xAxis, yAxis, legend, style, extern, plotVisOnly, mask, redraw, restore);
    }

    @Override
    public void IChartCreateModify(int mask, EV.CHART_DATA data, boolean keep, boolean modifyType) {
        calls.add("IChartCreateModify " + mask + ": " + data.nMainType + " " + data.nSubType + " style " + data.nStyleID);
        super.IChartCreateModify(mask, data, keep, modifyType);
    }

    @Override
    public void IChartAxesModify(int chart, char[] exist, int[] axes, int[] alignment, char[] scale, double[] logBase, int[] unit, char minus) {
        calls.add("IChartAxesModify " + java.util.Arrays.toString(axes));
        super.IChartAxesModify(chart, exist, axes, alignment, scale, logBase, unit, minus);
    }
}
