package app.docs.settings;

import com.privenex.office.evengine.EV;

/**
 * The sheet's conditional-format rules as the engine reports them, each copied into a Config in
 * the same field pairing that SheetCFRuleManageActivity.finish() sends back.
 */
public class DocumentSettingsImpl extends DocumentSettings {

    /** The number of rules on the sheet; 0 when it has none. */
    @Override
    public int getLayoutMode() {
        EV.SHEET_EDIT_CFS_INFO info = evInterface.IGetSheetEditCF();
        return info == null || info.pCFList == null ? 0 : info.nCfListSize;
    }

    @Override
    public Layout2 getSettings() {
        EV.SHEET_EDIT_CFS_INFO info = evInterface.IGetSheetEditCF();
        Layout2 layout = new Layout2();
        int count = info == null || info.pCFList == null ? 0 : info.nCfListSize;
        layout.pageCount = count;
        layout.sections = new Config[count];
        for (int i = 0; i < count; i++) {
            if (info.pCFList[i] != null)
                layout.sections[i] = toConfig(info.pCFList[i]);
        }
        return layout;
    }

    public final Config toConfig(EV.SHEET_EDIT_C_F cf) {
        Config rule = new Config();
        EV.RANGE range = cf.tCFtargetRuleRange;
        rule.viewOptions.row1 = range.nRow1;
        rule.viewOptions.col1 = range.nCol1;
        rule.viewOptions.row2 = range.nRow2;
        rule.viewOptions.col2 = range.nCol2;
        rule.viewOptions.left = range.nLeft;
        rule.viewOptions.top = range.nTop;
        rule.viewOptions.right = range.nRight;
        rule.viewOptions.bottom = range.nBottom;
        rule.mode = cf.eRuleType;
        rule.enabled = cf.bStopIfTrue;
        rule.label = cf.pRangeText == null ? "" : cf.pRangeText;

        EV.CFVO_COLORSCALE_CUSTOM scale = cf.cellValueBaseProperty.colorScaleCustomAttr;
        PageSetup colorScale = rule.bundle.colorScale = new PageSetup();
        colorScale.minType = scale.nCfvoMinType;
        colorScale.midType = scale.nCfvoMidType;
        colorScale.maxType = scale.nCfvoMaxType;
        colorScale.minColor = scale.nMinColor;
        colorScale.midColor = scale.nMidColor;
        colorScale.maxColor = scale.nMaxColor;
        colorScale.minValue = scale.szCFRuleValueMin;
        colorScale.midValue = scale.szCFRuleValueMid;
        colorScale.maxValue = scale.szCFRuleValueMax;

        EV.CFVO_DATABAR_CUSTOM bar = cf.cellValueBaseProperty.databarCustomAttr;
        DisplayOptions dataBar = rule.bundle.dataBar = new DisplayOptions();
        dataBar.minType = bar.nCfvoMinType;
        dataBar.maxType = bar.nCfvoMaxType;
        dataBar.fillColor = bar.nFillColor;
        dataBar.borderColor = bar.nBorderColor;
        dataBar.gradient = bar.bGradiant;
        dataBar.drawBorder = bar.bDrawBorder;
        dataBar.rightToLeft = bar.bRTL;
        dataBar.showValue = bar.bShowValue;
        dataBar.negativeFillColor = bar.nNegativeFillColor;
        dataBar.negativeBorderColor = bar.nNegativeBorderColor;
        dataBar.negativeAxisColor = bar.nNegativeAxisColor;
        dataBar.axisType = bar.nAxisType;
        dataBar.axisColor = bar.nAxisColor;
        dataBar.sameAsPositiveFill = bar.bSameAsPositiveFill;
        dataBar.sameAsPositiveBorder = bar.bSameAsPositiveBorder;
        dataBar.minValue = bar.szCFRuleValueMin;
        dataBar.maxValue = bar.szCFRuleValueMax;

        EV.CFVO_ICONSET_CUSTOM icons = cf.cellValueBaseProperty.iconsetCustomAttr;
        ToolbarFlags iconSet = rule.bundle.iconSet = new ToolbarFlags();
        iconSet.iconType = icons.nIconType;
        iconSet.valueType1 = icons.nCfvoType1;
        iconSet.valueType2 = icons.nCfvoType2;
        iconSet.valueType3 = icons.nCfvoType3;
        iconSet.valueType4 = icons.nCfvoType4;
        iconSet.greaterOrEqual1 = icons.bIconsetGte1;
        iconSet.greaterOrEqual2 = icons.bIconsetGte2;
        iconSet.greaterOrEqual3 = icons.bIconsetGte3;
        iconSet.greaterOrEqual4 = icons.bIconsetGte4;
        iconSet.reverseOrder = icons.bIconsetReverse;
        iconSet.showValue = icons.bShowValue;
        iconSet.value1 = icons.szCFRuleValue1;
        iconSet.value2 = icons.szCFRuleValue2;
        iconSet.value3 = icons.szCFRuleValue3;
        iconSet.value4 = icons.szCFRuleValue4;

        EV.CONDFMT_CONTAIN_FORMAT_OPTION contain = cf.containFormatOptionProperty;
        rule.textStyle.operatorType = contain.nOperatorType;
        rule.textStyle.textColor = contain.nTextColor;
        rule.textStyle.fillColor = contain.nFillColor;
        rule.textStyle.borderColor = contain.nBorderColor;
        rule.textStyle.formula1 = contain.szCFRuleFormula1;
        rule.textStyle.formula2 = contain.szCFRuleFormula2;
        rule.textStyle.timePeriod = contain.szCFRuleTimePeriod;

        EV.CONDFMT_TOP10 top10 = cf.top10Property;
        rule.toggles.percent = top10.bPercent;
        rule.toggles.rank = top10.nRank;
        rule.toggles.bottom = top10.bBottom;
        rule.toggles.textColor = top10.nTextColor;
        rule.toggles.fillColor = top10.nFillColor;
        rule.toggles.borderColor = top10.nBorderColor;

        EV.CONDFMT_ABOVE_AVERAGE average = cf.aboveAverageProperty;
        rule.stateFlags.aboveAverage = average.bAboveAverage;
        rule.stateFlags.equalAverage = average.bEqualAverage;
        rule.stateFlags.stdDev = average.nStdDev;
        rule.stateFlags.textColor = average.nTextColor;
        rule.stateFlags.fillColor = average.nFillColor;
        rule.stateFlags.borderColor = average.nBorderColor;

        EV.CONDFMT_DUP_UNIQUE_VAL_FORMAT unique = cf.dupUniqueProperty;
        rule.position.textColor = unique.nTextColor;
        rule.position.fillColor = unique.nFillColor;
        rule.position.borderColor = unique.nBorderColor;

        EV.CONDFMT_EXPRESSION expression = cf.expressionProperty;
        rule.textInfo.textColor = expression.nTextColor;
        rule.textInfo.fillColor = expression.nFillColor;
        rule.textInfo.borderColor = expression.nBorderColor;
        return rule;
    }
}
