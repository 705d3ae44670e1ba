package app.core.ui.sheet.rule;

/** A row of the rule list: the rule, its scope text and whether it is checked. */
public class SheetCFRuleItem {
    public final SheetCFRuleData data;
    public String scope;
    public boolean checked;

    public SheetCFRuleItem(SheetCFRuleData data) {
        this.data = data;
        this.scope = data.scope;
    }

    public void toggle() {
        checked = !checked;
    }
}
