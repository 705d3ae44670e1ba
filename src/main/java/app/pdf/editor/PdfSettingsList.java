/*
 * Find bar options for PDF. The constructor restyles the inherited find and replace views with PDF
 * drawables and padding, and rebuildOptions adds two checkbox rows whose states come from the
 * shared FindReplaceImpl instance.
 */
package app.pdf.editor;

import android.view.View;
import android.widget.AdapterView;

import app.ui.widget.ListItem;
import app.ui.widget.ListItemAdapter.CheckState;
import app.docview.ui.ViewerFragment;
import app.document.toolbar.items.FindReplaceBar;
import app.search.FindReplace;
import app.search.FindReplaceImpl;
import app.office.res.DimenRes;
import app.office.res.DrawableIds;

public class PdfSettingsList extends FindReplaceBar {

    public PdfSettingsList(ViewerFragment viewer) {
        super(viewer);
        checkboxSelectorRes = DrawableIds.checkbox_selector_pdf;
        searchOptionButton.setBackgroundResource(DrawableIds.btn_default_selector_pdf);
        findBar.setBackgroundResource(DrawableIds.title_bg_pdf);
        replaceBarHolder.setBackgroundResource(DrawableIds.title_bg_pdf);
        findEdit.setBackgroundResource(DrawableIds.textfield_selector_pdf);
        // The same padding dimension is used on both the left and right of the find field.
        int padding = activity.getResources().getDimensionPixelSize(DimenRes.common_text_left_padding);
        findEdit.setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onOptionsSized(int width, int height) {
        showOptionsWindow(width, height);
    }

    @Override
    public void onOptionClick(AdapterView<?> adapterView, View view, int index, long id) {
        // A row click passes only its position to toggleOption.
        toggleOption(index);
    }

    @Override
    public void rebuildOptions() {
        // A row shows SELECTED when its flag is on and FALSE when it is off.
        CheckState visibleState = CheckState.FALSE;
        CheckState selectedState = CheckState.SELECTED;

        ListItem item = createOption(matchCaseText, checkboxSelectorRes, listDividerRes);
        // FindReplace.getInstance() is cast to FindReplaceImpl, so any other implementation throws
        // ClassCastException here.
        item.state = ((FindReplaceImpl)FindReplace.getInstance()).matchCase ? selectedState : visibleState;
        ListItem item2 = createOption(wholeWordText, checkboxSelectorRes, listDividerRes);
        // The whole-word row takes its state from the matchCells flag.
        item2.state = ((FindReplaceImpl)FindReplace.getInstance()).matchCells ? selectedState : visibleState;
        // The match-case row is added before the whole-word row.
        popoverItems.add(item);
        popoverItems.add(item2);
    }

}
