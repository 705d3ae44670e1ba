package app.docs.settings;

import com.privenex.office.evengine.EV;

/**
 * The sheet's conditional-format rules as the engine reports them, each copied into a Config in
 * the same field pairing that SheetCFRuleManageActivity.finish() sends back.
 */
public class DocumentSettingsImpl extends DocumentSettings {

    /** The number of rules on the sheet; 0 when it has none. */
    @Override
    public int getRuleCount() {
        EV.SHEET_EDIT_CFS_INFO info = evInterface.IGetSheetEditCF();
        return info == null || info.pCFList == null ? 0 : info.nCfListSize;
    }

    @Override
    public Layout2 getSettings() {
        EV.SHEET_EDIT_CFS_INFO info = evInterface.IGetSheetEditCF();
        Layout2 layout = new Layout2();
        int count = info == null || info.pCFList == null ? 0 : info.nCfListSize;
        layout.ruleCount = count;
        layout.rules = new Config[count];
        for (int i = 0; i < count; i++) {
            if (info.pCFList[i] != null)
                layout.rules[i] = toConfig(info.pCFList[i]);
        }
        return layout;
    }

    public final Config toConfig(EV.SHEET_EDIT_C_F cf) {
        Config rule = new Config();
        EV.RANGE range = cf.tCFtargetRuleRange;
        rule.targetRange.row1 = range.nRow1;
        rule.targetRange.col1 = range.nCol1;
        rule.targetRange.row2 = range.nRow2;
        rule.targetRange.col2 = range.nCol2;
        rule.targetRange.left = range.nLeft;
        rule.targetRange.top = range.nTop;
        rule.targetRange.right = range.nRight;
        rule.targetRange.bottom = range.nBottom;
        rule.ruleType = cf.eRuleType;
        rule.stopIfTrue = cf.bStopIfTrue;
        rule.scope = cf.pRangeText == null ? "" : cf.pRangeText;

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
        rule.containFormat.operatorType = contain.nOperatorType;
        rule.containFormat.textColor = contain.nTextColor;
        rule.containFormat.fillColor = contain.nFillColor;
        rule.containFormat.borderColor = contain.nBorderColor;
        rule.containFormat.formula1 = contain.szCFRuleFormula1;
        rule.containFormat.formula2 = contain.szCFRuleFormula2;
        rule.containFormat.timePeriod = contain.szCFRuleTimePeriod;

        EV.CONDFMT_TOP10 top10 = cf.top10Property;
        rule.top10.percent = top10.bPercent;
        rule.top10.rank = top10.nRank;
        rule.top10.bottom = top10.bBottom;
        rule.top10.textColor = top10.nTextColor;
        rule.top10.fillColor = top10.nFillColor;
        rule.top10.borderColor = top10.nBorderColor;

        EV.CONDFMT_ABOVE_AVERAGE average = cf.aboveAverageProperty;
        rule.aboveAverage.aboveAverage = average.bAboveAverage;
        rule.aboveAverage.equalAverage = average.bEqualAverage;
        rule.aboveAverage.stdDev = average.nStdDev;
        rule.aboveAverage.textColor = average.nTextColor;
        rule.aboveAverage.fillColor = average.nFillColor;
        rule.aboveAverage.borderColor = average.nBorderColor;

        EV.CONDFMT_DUP_UNIQUE_VAL_FORMAT unique = cf.dupUniqueProperty;
        rule.dupUnique.textColor = unique.nTextColor;
        rule.dupUnique.fillColor = unique.nFillColor;
        rule.dupUnique.borderColor = unique.nBorderColor;

        EV.CONDFMT_EXPRESSION expression = cf.expressionProperty;
        rule.expression.textColor = expression.nTextColor;
        rule.expression.fillColor = expression.nFillColor;
        rule.expression.borderColor = expression.nBorderColor;
        return rule;
    }
}
