/*
 * Implements the chart controller on top of the engine interface that several DocTypeHelper
 * subclasses hold. The getters copy engine structs into holder objects that are created once and
 * reused, so each call overwrites and returns the same object. Setters follow a read-modify-write
 * cycle: they fetch current axes or label info through getInstance(), flip bits, and resend
 * everything. Doc type 2 takes separate engine paths for title edits, borders and chart-type
 * reads.
 */
package app.chart2;

import app.sheet.model.ChartRange;
import com.privenex.office.evengine.EV;

public class ChartControllerImpl extends ChartController {
    /**
     * Methods below reach the engine through whichever helper's evInterface and getDocType they
     * use.
     */
    public ChartSeries seriesInfo;
    public ChartAxisHelper axesHelper;
    public DataLabelApplier dataLabelApplier;
    public ChartOptionHelper optionHelper;
    /**
     * Each getter overwrites and returns one of these same objects, so a caller holding an earlier
     * result sees it change.
     */
    public ChartController.ChartTitleInfo titleInfo;
    public ChartController.ChartDataInfo dataInfo;
    public ChartController.ChartDataLabelInfo dataLabelInfo;
    public ChartController.ChartAxesInfo axesInfo;
    public ChartController.ChartFontInfo fontInfo;
    public ChartController.ChartIndexInfo indexInfo;
    public ShapeFormatEditor displayOptions;
    public ChartController.CellEditList cellEditInfo;

    /**
     * Creates every helper and holder once; the inner-class holders are bound to this controller.
     */
    public ChartControllerImpl() {
        seriesInfo = new ChartSeries();
        axesHelper = new ChartAxisHelper();
        dataLabelApplier = new DataLabelApplier();
        optionHelper = new ChartOptionHelper();
        titleInfo = new ChartTitleInfo();
        dataInfo = new ChartDataInfo();
        dataLabelInfo = new ChartDataLabelInfo();
        axesInfo = new ChartAxesInfo();
        fontInfo = new ChartFontInfo();
        indexInfo = new ChartIndexInfo();
        displayOptions = new ShapeFormatEditor();
        cellEditInfo = new CellEditList();
    }

    @Override
    public void setMultiSelect(boolean isMulti) {
        // The engine takes 1 for multi-select and 0 for single.
        if (isMulti) {
            evInterface.ISetMultiSelect(1);
        } else {
            evInterface.ISetMultiSelect(0);
        }
    }

    @Override
    public ChartAxesInfo getAxesInfo() {
        // Fetches a new axes struct from the engine on every call.
        EV.CHART_AXES chartAxesData = evInterface.IGetChartAxesInfo();
        axesInfo.chartCount = chartAxesData.nChart;
        axesInfo.axesExist = chartAxesData.bExistAxes;
        // Assigns array references, so these fields now point at the engine struct's arrays rather
        // than the five-slot arrays made at construction.
        axesInfo.axesInfo = chartAxesData.bAxesInfo;
        axesInfo.alignment = chartAxesData.nAlignment;
        axesInfo.scaleInfo = chartAxesData.bScaleInfo;
        axesInfo.logBase = chartAxesData.dLogBase;
        axesInfo.unitIndex = chartAxesData.nUnitIndex;
        axesInfo.hasMinusValue = chartAxesData.bHasMinusValue;
        return axesInfo;
    }

    @Override
    public ChartDataLabelInfo getDataLabelInfo() {
        // Copies the engine's label struct field by field into the reused holder.
        EV.CHART_DATALABEL eVChartDataLabel = evInterface.IGetChartDataLabelInfo();
        dataLabelInfo.flag = eVChartDataLabel.nFlag;
        dataLabelInfo.labelPos = eVChartDataLabel.nLabelPos;
        dataLabelInfo.enableNumFmt = eVChartDataLabel.bEnableNumFmt;
        dataLabelInfo.decPlaces = eVChartDataLabel.nDecPlaces;
        dataLabelInfo.negativeType = eVChartDataLabel.nNegativeType;
        dataLabelInfo.separatePos = eVChartDataLabel.nSeperatePos;
        dataLabelInfo.showOption = eVChartDataLabel.nShowOption;
        return dataLabelInfo;
    }

    @Override
    public ChartFontInfo getFontInfo() {
        EV.CHART_FONT chartFont = evInterface.IGetChartFontData();
        // 모든 폰트 이름을 엔진의 폰트 이름으로 채운다
        for (int i = 0; i < fontInfo.fontNames.length; i++) {
            fontInfo.fontNames[i] = chartFont.fName;
        }
        fontInfo.fontRatio = chartFont.fRatio;
        return fontInfo;
    }

    @Override
    public EV.CHART_DATA getChartData(boolean isEngine) {
        return evInterface.IGetChartInfo(isEngine);
    }

    @Override
    public ChartDataInfo getDataInfo(boolean initAllting) {
        // The flag is forwarded to the engine query unchanged.
        EV.CHART_DATA tempChartMainInfo = evInterface.IGetChartInfo(initAllting);
        dataInfo.mainType = tempChartMainInfo.nMainType;
        dataInfo.subType = tempChartMainInfo.nSubType;
        // Builds a new ChartRange on each call, so a range object returned earlier is not
        // rewritten.
        dataInfo.range = new ChartRange();
        dataInfo.range.row1 = tempChartMainInfo.tRange.nRow1;
        dataInfo.range.col1 = tempChartMainInfo.tRange.nCol1;
        dataInfo.range.row2 = tempChartMainInfo.tRange.nRow2;
        dataInfo.range.col2 = tempChartMainInfo.tRange.nCol2;
        dataInfo.range.left = tempChartMainInfo.tRange.nLeft;
        dataInfo.range.top = tempChartMainInfo.tRange.nTop;
        dataInfo.range.right = tempChartMainInfo.tRange.nRight;
        dataInfo.range.bottom = tempChartMainInfo.tRange.nBottom;
        dataInfo.rangeText = tempChartMainInfo.szRange;
        dataInfo.seriesInRows = tempChartMainInfo.bSeriesInRows;
        dataInfo.title = tempChartMainInfo.szTitle;
        dataInfo.xAxisTitle = tempChartMainInfo.szXAxisTitle;
        dataInfo.yAxisTitle = tempChartMainInfo.szYAxisTitle;
        dataInfo.legend = tempChartMainInfo.nLegend;
        dataInfo.styleId = tempChartMainInfo.nStyleID;
        // The engine's int flags become booleans, and any nonzero value counts as true.
        dataInfo.externData = tempChartMainInfo.bExternData != 0;
        dataInfo.plotVisibleOnly = tempChartMainInfo.bPlotVisOnly != 0;
        return dataInfo;
    }

    @Override
    public ChartTitleInfo getTitleInfo() {
        // Always asks the engine with true, unlike getDataInfo, which lets the caller choose.
        EV.CHART_DATA pChartInfo = evInterface.IGetChartInfo(true);
        EV.CHART_RAW_DATA_SIZE rawDataSize = evInterface.IGetChartRawDataSize();
        // Clears seriesNames only; categoryNames, labelCount and hasData keep their earlier
        // values.
        titleInfo.seriesNames = null;
        // Example: nRowCount 10 and nLTCol 1 give a rowCount of 11.
        titleInfo.rowCount = rawDataSize.nRowCount + rawDataSize.nLTCol;
        // Column span is inclusive: nLTCol 2 and nRBCol 5 give 4 columns.
        titleInfo.colCount = rawDataSize.nRBCol - rawDataSize.nLTCol + 1;
        titleInfo.mainType  = pChartInfo.nMainType;
        titleInfo.seriesInRows  = pChartInfo.bSeriesInRows;
        // A null title from the engine becomes "", so callers can use the string without a null
        // check.
        if (pChartInfo.szTitle != null) {
            titleInfo.title = pChartInfo.szTitle;
        } else {
            titleInfo.title = "";
        }
        if (pChartInfo.szXAxisTitle != null) {
            titleInfo.xAxisTitle = pChartInfo.szXAxisTitle;
        } else {
            titleInfo.xAxisTitle = "";
        }
        if (pChartInfo.szYAxisTitle != null) {
            titleInfo.yAxisTitle = pChartInfo.szYAxisTitle;
        } else {
            titleInfo.yAxisTitle = "";
        }
        titleInfo.legend  = pChartInfo.nLegend;
        titleInfo.subType  = pChartInfo.nSubType;
        titleInfo.styleId  = pChartInfo.nStyleID;
        titleInfo.plotVisibleOnly  = pChartInfo.bPlotVisOnly != 0;
        titleInfo.seriesInRowsFlag  = pChartInfo.bSeriesInRows != 0;
        titleInfo.placeHolder  = pChartInfo.bPlaceHolder != 0;
        titleInfo.titleOverlay  = pChartInfo.bTitleOverlay != 0;
        return titleInfo;
    }


    @Override
    public void modifyTitle(ChartModifyType modifyType, String value) {
        // Doc type 2 rebuilds the chart from the current data plus the cell selection; other doc
        // types edit the engine's chart struct and resubmit it.
        if (axesHelper.getDocType() == 2) {
            // Reads through the shared instance, which refills that instance's dataInfo.
            ChartDataInfo currentData = getInstance().getDataInfo(false); // 차트를 수정할 때에는 엔진에 있는 현재 데이타를 가져온다
            EV.SHEET_CELL_INFO pEngChart = axesHelper.evInterface.IGetCellInfo();

            // Only MODIFY_CHART_XTITLE takes this path, with flag 4. Every other type, including
            // TITLE and LEGEND, replaces the Y title and passes flag 8.
            if (modifyType == ChartModifyType.MODIFY_CHART_XTITLE) {
                axesHelper.evInterface.IChartCreateModify(currentData.mainType, currentData.subType, pEngChart.tSelectedRange, currentData.seriesInRows, currentData.title, value, currentData.yAxisTitle, currentData.legend, currentData.styleId, currentData.externData ? 1 : 0, (char) (currentData.plotVisibleOnly ? 1 : 0), 4, false, false);
            } else {
                axesHelper.evInterface.IChartCreateModify(currentData.mainType, currentData.subType, pEngChart.tSelectedRange, currentData.seriesInRows, currentData.title, currentData.xAxisTitle, value, currentData.legend, currentData.styleId, currentData.externData ? 1 : 0, (char) (currentData.plotVisibleOnly ? 1 : 0), 8, false, false);
            }
        } else {
            // Reads with true, then edits the returned struct in place before sending it back.
            EV.CHART_DATA nChartDataInfo = axesHelper.evInterface.IGetChartInfo(true);
            int nFlag = 0;

            // The flag marks every title that is non-empty after the edit. Example: title "Sales",
            // a new X title "", and Y title "Qty" give 2|8 = 10.
            if (modifyType == ChartModifyType.MODIFY_CHART_XTITLE) {
                nChartDataInfo.szXAxisTitle = value;
                if (nChartDataInfo.szTitle != null && nChartDataInfo.szTitle.length() > 0) {
                    nFlag |= axesHelper.modifyTypeToFlag(ChartModifyType.MODIFY_CHART_TITLE);
                }
                if (nChartDataInfo.szXAxisTitle != null && nChartDataInfo.szXAxisTitle.length() > 0) {
                    nFlag |= axesHelper.modifyTypeToFlag(ChartModifyType.MODIFY_CHART_XTITLE);
                }
                if (nChartDataInfo.szYAxisTitle != null && nChartDataInfo.szYAxisTitle.length() > 0) {
                    nFlag |= axesHelper.modifyTypeToFlag(ChartModifyType.MODIFY_CHART_YTITLE);
                }
            } else {
                nChartDataInfo.szYAxisTitle = value;
                if (nChartDataInfo.szTitle != null && nChartDataInfo.szTitle.length() > 0) {
                    nFlag |= axesHelper.modifyTypeToFlag(ChartModifyType.MODIFY_CHART_TITLE);
                }
                if (nChartDataInfo.szXAxisTitle != null && nChartDataInfo.szXAxisTitle.length() > 0) {
                    nFlag |= axesHelper.modifyTypeToFlag(ChartModifyType.MODIFY_CHART_XTITLE);
                }
                if (nChartDataInfo.szYAxisTitle != null && nChartDataInfo.szYAxisTitle.length() > 0) {
                    nFlag |= axesHelper.modifyTypeToFlag(ChartModifyType.MODIFY_CHART_YTITLE);
                }
            }
            // Clears the placeholder marker before the struct is resubmitted.
            nChartDataInfo.bPlaceHolder = 0;
            axesHelper.evInterface.IChartCreateModify(nFlag, nChartDataInfo, true, false);
        }
    }

    @Override
    public void setBorder(int border, boolean enabled) {
        // Doc type 2 passes false as the last argument; every other doc type passes true.
        if (dataLabelApplier.getDocType() == 2) {
            dataLabelApplier.evInterface.ISetChartBorder(border, enabled, false);
        } else {
            dataLabelApplier.evInterface.ISetChartBorder(border, enabled, true);
        }
    }

    @Override
    public void setChartType(int mainType, int subType) {
        // Doc type 2 reads and writes with false; other doc types use true.
        boolean initialAllting = false;
        if (getDocType() != 2) {
            initialAllting = true;
        }
        EV.CHART_DATA nChartInfo = seriesInfo.evInterface.IGetChartInfo(initialAllting);

        // The short casts wrap values outside -32768 to 32767, e.g. 65536 becomes 0.
        nChartInfo.nMainType = (short)mainType;
        nChartInfo.nSubType = (short)subType;

        // Resubmits the whole struct with only the two type fields changed, using the same flag as
        // the read.
        seriesInfo.evInterface.IChartCreateModify(1, nChartInfo, initialAllting, false);
    }

    @Override
    public void setAxisVisible(int axisType, boolean checked) {
        // Goes through the shared instance, which may not be this object, and edits the array that
        // getAxesInfo just attached.
        ChartAxesInfo info = getInstance().getAxesInfo();

        if( checked == true ) {
            // axisType 0 edits slot 0; any other value edits slot 1.
            if(axisType==0) {
                info.axesInfo[0] = info.axesInfo[0] | 8;
            } else {
                info.axesInfo[1] = info.axesInfo[1] | 8;
            }
        } else {
            if(axisType==0) {
                // 0xf7 clears the 8 bit along with anything above 0xff: 0x10D & 0xf7 = 0x05.
                info.axesInfo[0] = info.axesInfo[0] & 0xf7;
            } else {
                info.axesInfo[1] = info.axesInfo[1] & 0xf7;
            }
        }

        axesHelper.applyAxesInfo(info);
    }

    @Override
    public void setAxisEnabled(boolean checked) {
        ChartAxesInfo info = getInstance().getAxesInfo();

        if( checked == true ) {
            // Sets the 1 bit on both slots 0 and 1.
            info.axesInfo[0] = info.axesInfo[0] | 1;
            info.axesInfo[1] = info.axesInfo[1] | 1;
        } else {
            // 0x1e keeps only the 2, 4, 8 and 16 bits, so 0x40 and 0x20 are cleared too: 0x4B &
            // 0x1e = 0x0A.
            info.axesInfo[0] = info.axesInfo[0] & 0x1e;
            info.axesInfo[1] = info.axesInfo[1] & 0x1e;
        }

        axesHelper.applyAxesInfo(info);
    }

    @Override
    public void setAxisOption(boolean checked) {
        ChartAxesInfo info = getInstance().getAxesInfo();

        if( checked == true ) {
            info.axesInfo[0] = info.axesInfo[0] | 0x40;
            info.axesInfo[1] = info.axesInfo[1] | 0x40;
        } else {
            // ~0x40 clears only that bit and keeps all others.
            info.axesInfo[0] = info.axesInfo[0] & ~0x40;
            info.axesInfo[1] = info.axesInfo[1] & ~0x40;
        }

        axesHelper.applyAxesInfo(info);
    }

    @Override
    public void setDataLabelType(int dataPointType, int selectionType) {
        // Turns the 1-based dataPointType into the matching DataLabelType.
        DataLabelType label = null;
        switch (dataPointType){
            case 1:
                label = DataLabelType.DATALABEL_TYPE1;
                break;
            case 2:
                label = DataLabelType.DATALABEL_TYPE2;
                break;
            case 3:
                label = DataLabelType.DATALABEL_TYPE3;
                break;
            case 4:
                label = DataLabelType.DATALABEL_TYPE4;
                break;
            case 5:
                label = DataLabelType.DATALABEL_TYPE5;
                break;
            case 6:
                label = DataLabelType.DATALABEL_TYPE6;
                break;
        }

        // Starts from the engine's current label settings so every field other than labelPos is
        // kept.
        ChartController.ChartDataLabelInfo dataLabelInfo = getInstance().getDataLabelInfo();

        // Each family has its own selection-to-position table. A selection with no case keeps the
        // engine's labelPos. Example: DATALABEL_TYPE1 with selection 2 gives labelPos 4.
        switch (label) {
            case DATALABEL_TYPE1:
                switch (selectionType) {
                    case 0:
                        dataLabelInfo.labelPos = 0;
                        break;
                    case 1:
                        dataLabelInfo.labelPos = 1;
                        break;
                    case 2:
                        dataLabelInfo.labelPos = 4;
                        break;
                    case 3:
                        dataLabelInfo.labelPos = 2;
                        break;
                    case 4:
                        dataLabelInfo.labelPos = 3;
                        break;
                }
                break;
            case DATALABEL_TYPE2:
                switch (selectionType) {
                    case 0:
                        dataLabelInfo.labelPos = 0;
                        break;
                    case 1:
                        dataLabelInfo.labelPos = 4;
                        break;
                    case 2:
                        dataLabelInfo.labelPos = 2;
                        break;
                    case 3:
                        dataLabelInfo.labelPos = 3;
                        break;
                }
                break;
            case DATALABEL_TYPE3:
                switch (selectionType) {
                    case 0:
                        dataLabelInfo.labelPos = 0;
                        break;
                    case 1:
                        dataLabelInfo.labelPos = 3;
                        break;
                    case 2:
                        dataLabelInfo.labelPos = 2;
                        break;
                    case 3:
                        dataLabelInfo.labelPos = 1;
                        break;
                    case 4:
                        dataLabelInfo.labelPos = 9;
                        break;
                }
                break;
            case DATALABEL_TYPE4:
                // Selection 1 gives position 10; any other value resets it to 0.
                if (selectionType == 1) {
                    dataLabelInfo.labelPos = 10;
                } else {
                    dataLabelInfo.labelPos = 0;
                }
                break;
            case DATALABEL_TYPE5:
                switch (selectionType) {
                    case 0:
                        dataLabelInfo.labelPos = 0;
                        break;
                    case 1:
                        dataLabelInfo.labelPos = 3;
                        break;
                    case 2:
                        dataLabelInfo.labelPos = 7;
                        break;
                    case 3:
                        dataLabelInfo.labelPos = 8;
                        break;
                    case 4:
                        dataLabelInfo.labelPos = 5;
                        break;
                    case 5:
                        dataLabelInfo.labelPos = 6;
                        break;
                }
                break;
        }

        // ORing 4 keeps the existing showOption bits; separatePos is always reset to 0.
        dataLabelInfo.showOption |= 4;
        dataLabelInfo.separatePos = 0;

        // Arguments follow the same order as DataLabelApplier.applyDataLabelInfo.
        axesHelper.evInterface.IChartDataLabelModify(dataLabelInfo.flag, dataLabelInfo.labelPos, dataLabelInfo.enableNumFmt, dataLabelInfo.decPlaces, dataLabelInfo.negativeType, dataLabelInfo.showOption, dataLabelInfo.separatePos);
    }

    @Override
    public void setAxisTitleFlag(boolean checked) {
        ChartAxesInfo info = getInstance().getAxesInfo();

        if (checked == true) {
            // scaleInfo is a char array, so the compound operators cast back to char; only slot 1
            // changes.
            info.scaleInfo[1] |= 2;
        } else {
            // 0xfd clears the 2 bit and anything above 0xff.
            info.scaleInfo[1] &= 0xfd;
        }
        axesHelper.applyAxesInfo(info);
    }

    @Override
    public void setAxisFlag(int axisType, boolean checked) {
        ChartAxesInfo info = getInstance().getAxesInfo();

        if (checked ) {
            // axisType is used directly as the index, so it must be within the engine array's
            // length.
            info.axesInfo[axisType] |= 4;
        } else {
            // 0xffb clears the 4 bit along with anything above 0xfff: 0x1C & 0xffb = 0x18.
            info.axesInfo[axisType] &= 0xffb;
        }

        axesHelper.applyAxesInfo(info);
    }

    @Override
    public long getFlags() {
        return 0;
    }

    @Override
    public FillType getFillType() {
        return null;
    }
}
