/*
 * Border panel that applies outline settings to text or paragraphs rather than to the page.
 * bindViews shows the apply-to radio group, starts with paragraph scope and hands later choices to
 * ApplyToCheckedListener, which calls back onBorderTargetChanged. apply() passes the inherited
 * settings to StyleManager.applyBorder.
 */
package app.pagebackground;

import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.editor.IdRes;
import app.editor.StringRes;
import app.layout.StyleManager;

import com.privenex.document.word.PageBackgroundActivity;

public class PageBackgroundApplyToFragment extends PageBorderPanel
        implements PageBackgroundActivity.Applicable {

    public RadioGroup applyToGroup;

    /**
     * Default scope reported to the base panel; the radio group's initial check in bindViews
     * matches it.
     */
    @Override
    public StyleManager.BorderScope getBorderTarget() {
        return StyleManager.BorderScope.PARAGRAPH;
    }

    /**
     * Parallel with applyToLabelIds: registerViews pairs entries by index, so both arrays must
     * keep the same length and order.
     */
    public int[] applyToIds = {
            IdRes.anchor_pagebackground_apply_to,
            IdRes.outline_apply_to_text,
            IdRes.apply_to_doc_text,
            IdRes.apply_to_doc_short
    };
    public int[] applyToLabelIds = {
            StringRes.dm_word_pagebackground_outline_applies_to,
            StringRes.dm_word_pagebackground_outline_applies_to,
            StringRes.dm_text,
            StringRes.dm_paragraph
    };

    @Override
    public void bindViews() {
        super.bindViews();

        int nDocType = getArguments().getInt("docType");
        int nDocExtType = getArguments().getInt("docExtType");

        // the shadow option is hidden for these document types
        if (nDocType == 6 || nDocExtType == 29) {
            RadioButton outlineShadow = (RadioButton) rootView.findViewById(IdRes.page_outline_settings_shadow);
            outlineShadow.setVisibility(View.GONE);
        }

        rootView.findViewById(IdRes.apply_to_layout).setVisibility(View.VISIBLE);

        onBorderTargetChanged(StyleManager.BorderScope.PARAGRAPH);

        applyToGroup = (RadioGroup) rootView.findViewById(IdRes.apply_to_group);
        // The default scope and check are set before the listener is attached, so this check()
        // neither calls ApplyToCheckedListener nor plays its click.
        applyToGroup.check(IdRes.apply_to_doc_short);
        applyToGroup.setOnCheckedChangeListener(new ApplyToCheckedListener(this));
    }

    @Override
    public void refreshOutlineLabels() {
        // Registers the apply-to labels along with the inherited outline labels before itemManager
        // pushes all of them to the views.
        registerViews(rootView, applyToIds, applyToLabelIds);
        registerViews(rootView, outlineLabelIds, outlineLabelTexts);
        itemManager.applyToViews();
    }

    @Override
    public void apply() {
        StyleManager manager = StyleManager.getInstance();
        manager.applyBorder(settings);
    }

    @Override
    public Rect getOutlineSpace() {
        return new Rect(4, 1, 4, 1);
    }
}
