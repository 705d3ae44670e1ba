package app.core.ui.sheet.rule;

import app.docs.settings.DocumentSettings;

/** One conditional-format rule of the sheet, as the rule list shows it. */
public class SheetCFRuleData {
    public final int ruleType;
    public final String scope;

    public SheetCFRuleData(DocumentSettings.Config rule) {
        ruleType = rule.ruleType;
        scope = rule.scope;
    }
}
