/*
 * Adapts the shared find-and-replace bar to spreadsheets. It applies sheet-styled backgrounds and
 * padding, and builds an options popover of two radio groups (search scope, and what to search in)
 * plus three checkboxes, writing each choice into the FindReplaceImpl singleton. rebuildOptions
 * fills popoverItems in a fixed order, and onOptionClick and toggleReplaceMode address items by
 * that index, so all three must change together. Clicks are told apart by comparing titles with
 * the label fields loaded in the constructor. Searches and replaces go through
 * FindReplace.getInstance(), and the buttons that started them are made unclickable afterwards.
 */
package app.sheet.gesture;

import android.view.View;
import android.widget.AdapterView;

import app.document.toolbar.items.FindReplaceBar;
import app.docview.ui.ViewerFragment;
import app.resources.DimenRes;
import app.resources.DrawableIds;
import app.resources.IdRes;
import app.resources.StringRes;
import app.search.FindReplace;
import app.search.FindReplaceImpl;
import app.sheet.cf.SheetFragment;
import app.ui.widget.ListItem;
import app.ui.widget.ListItemAdapter.CheckState;

public class SheetFindPanel extends FindReplaceBar
{
    /**
     * Option titles are read from string resources in the constructor. onOptionClick identifies a
     * clicked item only by equals against these, so each must differ from every other option
     * title.
     */
    public String currentSheetLabel;
    public String entireSheetLabel;
    public String formulaLabel;
    public String valueLabel;
    public String memoLabel;
    public String wholeCellLabel;
    
    public SheetFindPanel(ViewerFragment host)
    {
        super(host);
        
        // Selector drawables for option rows: rebuildOptions passes radioSelectorRes to the scope
        // and search-in items, and checkboxSelectorRes to the three checkbox items.
        checkboxSelectorRes = DrawableIds.checkbox_selector_sheet;
        radioSelectorRes = DrawableIds.radio_selector_sheet;
        
        searchOptionButton.setBackgroundResource(DrawableIds.btn_default_selector_sheet);
        
        findBar.setBackgroundResource(DrawableIds.title_bg_xlsx);
        replaceBarHolder.setBackgroundResource(DrawableIds.title_bg_xlsx);
        findEdit.setBackgroundResource(DrawableIds.textfield_selector_sheet);
        // The replace fields are looked up through the host by id and get the same sheet
        // text-field background and padding as findEdit.
        host.findViewSafe(IdRes.replace_src_edit).setBackgroundResource(DrawableIds.textfield_selector_sheet);
        host.findViewSafe(IdRes.replace_dst_edit).setBackgroundResource(DrawableIds.textfield_selector_sheet);
        
        // One left-padding dimension, in pixels, is used for both left and right on all three edit
        // fields, with no vertical padding.
        int paddingLeft = activity.getResources().getDimensionPixelSize(DimenRes.common_text_left_padding);
        findEdit.setPadding(paddingLeft, 0, paddingLeft, 0);
        host.findViewSafe(IdRes.replace_src_edit).setPadding(paddingLeft, 0, paddingLeft, 0);
        host.findViewSafe(IdRes.replace_dst_edit).setPadding(paddingLeft, 0, paddingLeft, 0);
        
        currentSheetLabel = activity.getResources().getText(StringRes.sheet_find_the_current_sheet).toString();
        entireSheetLabel = activity.getResources().getText(StringRes.sheet_find_in_entire_sheet).toString();
        formulaLabel = activity.getResources().getText(StringRes.sheet_find_in_fomula).toString();
        valueLabel = activity.getResources().getText(StringRes.sheet_find_in_value).toString();
        memoLabel = activity.getResources().getText(StringRes.sheet_find_in_memo).toString();
        
        wholeCellLabel = activity.getResources().getText(StringRes.dm_searchdlg_wholecell).toString();
    }
    
    /**
     * Declared after the constructor but still assigned there, because the constructor body runs
     * after field initialization; it holds Java's default of 0 until then.
     */
    public int radioSelectorRes;

    @Override
    public void onOptionClick(AdapterView<?> av, View v, int pos, long id)
    {
        boolean checked = false;
        // Disabled items ignore the click entirely, leaving both their state and the search
        // settings untouched.
        if (!popoverItems.get(pos).enabled) // 选项不可用
            return;
        
        // Any clicked item first flips between SELECTED and FALSE, and checked records the new
        // value. The checkbox branches below copy that value straight into the matching
        // FindReplaceImpl flag.
        if (popoverItems.get(pos).state == CheckState.SELECTED) // 原始是已选状态
        {
            popoverItems.get(pos).state = CheckState.FALSE;
            checked = false;
        }
        else // 原始不是已选状态
        {
            popoverItems.get(pos).state = CheckState.SELECTED;
            checked = true;
        }
        
        if (popoverItems.get(pos).title.equals(matchCaseText)) // 用户点击的是区分大小写
        {
            ((FindReplaceImpl) FindReplace.getInstance()).matchCase = checked;
        }
        else if (popoverItems.get(pos).title.equals(wholeCellLabel)) // 整体匹配
        {
            ((FindReplaceImpl) FindReplace.getInstance()).matchCells = checked;
        }
        else if (popoverItems.get(pos).title.equals(halfFullWidthText)) // 用户点击的是区分全角半角
        {
            ((FindReplaceImpl) FindReplace.getInstance()).fullWidth = checked;
        }
        
        // Indices 0 and 1 assume the add order in rebuildOptions. wholeFind 0 means the current
        // sheet and 1 the entire sheet. A click on an already selected radio is first toggled off
        // above and then reselected here, so the group always keeps exactly one selection.
        if (popoverItems.get(pos).title.equals(currentSheetLabel)) // 用户点击的是当前工作表
        {
            ((FindReplaceImpl) FindReplace.getInstance()).wholeFind = 0;
            popoverItems.get(0).state = CheckState.SELECTED;
            popoverItems.get(1).state = CheckState.FALSE;
        }
        else if (popoverItems.get(pos).title.equals(entireSheetLabel)) // 用户点击的是整个工作表
        {
            ((FindReplaceImpl) FindReplace.getInstance()).wholeFind = 1;
            popoverItems.get(0).state = CheckState.FALSE;
            popoverItems.get(1).state = CheckState.SELECTED;
        }
        
        // The search-in group at indices 2 to 4 follows the same pattern, with searchIn 0 for
        // formula, 1 for value and 2 for memo. For example, a click on the value item at index 3
        // sets searchIn to 1 and leaves indices 2, 3 and 4 as FALSE, SELECTED, FALSE, whatever the
        // toggle above did.
        if (popoverItems.get(pos).title.equals(formulaLabel)) // 用户点击的是公式
        {
            ((FindReplaceImpl) FindReplace.getInstance()).searchIn = 0;
            popoverItems.get(2).state = CheckState.SELECTED;
            popoverItems.get(3).state = CheckState.FALSE;
            popoverItems.get(4).state = CheckState.FALSE;
        }
        else if (popoverItems.get(pos).title.equals(valueLabel)) // 用户点击的是值
        {
            ((FindReplaceImpl) FindReplace.getInstance()).searchIn = 1;
            popoverItems.get(2).state = CheckState.FALSE;
            popoverItems.get(3).state = CheckState.SELECTED;
            popoverItems.get(4).state = CheckState.FALSE;
        }
        else if (popoverItems.get(pos).title.equals(memoLabel)) // 用户点击的是备注
        {
            ((FindReplaceImpl) FindReplace.getInstance()).searchIn = 2;
            popoverItems.get(2).state = CheckState.FALSE;
            popoverItems.get(3).state = CheckState.FALSE;
            popoverItems.get(4).state = CheckState.SELECTED;
        }
    }
    
    @Override
    public void setPanelState(boolean show, boolean animate)
    {
        // The base class runs first. The find field's background is then chosen: the common
        // selector once host.isDocFunctionReady() is true, and the sheet selector otherwise. This
        // replaces the background set in the constructor.
        super.setPanelState(show, animate);

        // 调整查找编辑框的背景
        if (host.isDocFunctionReady())
        {
            findEdit.setBackgroundResource(DrawableIds.textfield_selector_common);
        }
        else
        {
            findEdit.setBackgroundResource(DrawableIds.textfield_selector_sheet);
        }
    }
    
    @Override
    public void searchText(boolean back)
    {
        // The options popup is closed before every search request, even one that is skipped below.
        dismissPopup();
        // 获查找内容
        String key = findEdit.getText().toString();
        if (key == null)
        {
            return;
        }
        // 执行查找
        if (FindReplace.getInstance().isSearchEnded())
        {
            // A new find is issued only after the previous search has ended; otherwise the call
            // does nothing. After a find is issued, prev and next become unclickable, and this
            // class never makes them clickable again.
            FindReplace.getInstance().findNext(key, back);
            prevButton.setClickable(false);
            nextButton.setClickable(false);
        }
    }
    
    @Override
    public void executeReplace(int option)
    {
        // The texts come from the replace bar's own fields, not from findEdit, so every option
        // here works on the replace bar's input.
        String src = replaceSrcEdit.getEditableText().toString();
        String dst = replaceDstEdit.getEditableText().toString();
        
        // Option 0 finds forward (back is false), 1 replaces one match and 2 replaces all, with
        // the last argument to replace telling the two apart. Any other value issues nothing.
        switch (option) 
        {
            case 0: // 查找下一个
            {
                FindReplace.getInstance().findNext(src, false);
                break;
            }
            case 1: // 替换
            {
                FindReplace.getInstance().replace(src, dst, false);
                break;
            }
            case 2: // 全部替换
            {
                FindReplace.getInstance().replace(src, dst, true);
                break;
            }
        }
        // All three replace-bar buttons become unclickable after every call, even for an unknown
        // option, and nothing in this class re-enables them.
        replaceNextButton.setClickable(false);
        replaceButton.setClickable(false);
        replaceAllButton.setClickable(false);
    }
    
    @Override
    public void toggleReplaceMode()
    {
        super.toggleReplaceMode();
        
        // Checked after super.toggleReplaceMode(). With the completion layout visible, searchIn is
        // restored from lookupMode. With the replace bar visible, the current searchIn is saved
        // into lookupMode and forced to 0 (formula), and items 2 to 4 are updated to match. For
        // example, with memo chosen (searchIn 2), showing the replace bar stores 2 and selects
        // formula; a later call with the completion layout visible sets searchIn back to 2. If
        // neither view is visible, nothing changes.
        if (completionLayout != null && completionLayout.getVisibility() == View.VISIBLE)
        {
            ((FindReplaceImpl) FindReplace.getInstance()).searchIn = ((FindReplaceImpl) FindReplace.getInstance()).lookupMode;
        }
        else if (replaceBar != null && replaceBar.getVisibility() == View.VISIBLE)
        {
            ((FindReplaceImpl) FindReplace.getInstance()).lookupMode = ((FindReplaceImpl) FindReplace.getInstance()).searchIn;
            ((FindReplaceImpl) FindReplace.getInstance()).searchIn = 0;
            popoverItems.get(2).state = CheckState.SELECTED;
            popoverItems.get(3).state = CheckState.FALSE;
            popoverItems.get(4).state = CheckState.FALSE;
        }
    }
    
    @Override
    public void rebuildOptions()
    {
        // 构造查找范围的布局
        ListItem currentSheetListItem = createOption(currentSheetLabel, radioSelectorRes, listDividerRes);
        // The last item of each radio group gets secondDividerRes, and the others get
        // listDividerRes.
        ListItem eneireSheetListItem = createOption(entireSheetLabel, radioSelectorRes, secondDividerRes);
        {
            // If wholeFind is neither 0 nor 1, both items keep the state createOption gives them.
            if (((FindReplaceImpl) FindReplace.getInstance()).wholeFind == 0)
            {
                currentSheetListItem.state = CheckState.SELECTED;
                eneireSheetListItem.state = CheckState.FALSE;
            }
            else if (((FindReplaceImpl) FindReplace.getInstance()).wholeFind == 1)
            {
                currentSheetListItem.state = CheckState.FALSE;
                eneireSheetListItem.state = CheckState.SELECTED;
            }
        }
        // 查找里面的内容
        ListItem formulaListItem = createOption(formulaLabel, radioSelectorRes, listDividerRes);
        ListItem valueListItem;
        ListItem memoListItem;
        // The value and memo items are built with createOptionChecked, passing true while the
        // completion layout is visible and false while the replace bar is visible. Only when
        // neither view shows are they made with createOption, like the formula item.
        if (completionLayout != null && completionLayout.getVisibility() == View.VISIBLE) // 查找面板中的自动补全条在显示
        {
            valueListItem = createOptionChecked(valueLabel, radioSelectorRes, listDividerRes, true);
            memoListItem = createOptionChecked(memoLabel, radioSelectorRes, secondDividerRes, true);
        }
        else if (replaceBar != null && replaceBar.getVisibility() == View.VISIBLE) // 替换面板在显示
        {
            valueListItem = createOptionChecked(valueLabel, radioSelectorRes, listDividerRes, false);
            memoListItem = createOptionChecked(memoLabel, radioSelectorRes, secondDividerRes, false);
        }
        else // 自动补全条和替换面板都没有显示
        {
            valueListItem = createOption(valueLabel, radioSelectorRes, listDividerRes);
            memoListItem = createOption(memoLabel, radioSelectorRes, secondDividerRes);
        }
        // 然后根据原查找模式选择上面布局中的相应选项
        {
            // searchIn selects exactly one of the three items; any value outside 0 to 2 leaves all
            // three as created.
            if (((FindReplaceImpl) FindReplace.getInstance()).searchIn == 0)
            {
                formulaListItem.state = CheckState.SELECTED;
                valueListItem.state = CheckState.FALSE;
                memoListItem.state = CheckState.FALSE;
            }
            else if (((FindReplaceImpl) FindReplace.getInstance()).searchIn == 1)
            {
                formulaListItem.state = CheckState.FALSE;
                valueListItem.state = CheckState.SELECTED;
                memoListItem.state = CheckState.FALSE;
            }
            else if (((FindReplaceImpl) FindReplace.getInstance()).searchIn == 2)
            {
                formulaListItem.state = CheckState.FALSE;
                valueListItem.state = CheckState.FALSE;
                memoListItem.state = CheckState.SELECTED;
            }
        }
        // 构造区分大小写的布局
        ListItem matchCaseListItem = createOption(matchCaseText, checkboxSelectorRes, listDividerRes);
        {
            // Each checkbox item mirrors its boolean flag in FindReplaceImpl: SELECTED for true,
            // FALSE for false.
            if (!((FindReplaceImpl) FindReplace.getInstance()).matchCase)
            {
                matchCaseListItem.state = CheckState.FALSE;
            }
            else
            {
                matchCaseListItem.state = CheckState.SELECTED;
            }
        }
        // 构造整体匹配
        ListItem wholeCellListItem = createOption(wholeCellLabel, checkboxSelectorRes, listDividerRes);
        {
            if (!((FindReplaceImpl) FindReplace.getInstance()).matchCells)
            {
                wholeCellListItem.state = CheckState.FALSE;
            }
            else
            {
                wholeCellListItem.state = CheckState.SELECTED;
            }
        }
        // 构造区分全角半角的布局
        ListItem halfFullWidthListItem = createOption(halfFullWidthText, checkboxSelectorRes, listDividerRes);
        {
            if (!((FindReplaceImpl) FindReplace.getInstance()).fullWidth)
            {
                halfFullWidthListItem.state = CheckState.FALSE;
            }
            else
            {
                halfFullWidthListItem.state = CheckState.SELECTED;
            }
        }
        // 把布局添加到集合中，供将来在显示查找选项的弹出窗口时使用，如果有调整选项出现的位置，请注意这里的布局添加的顺序的
        popoverItems.add(currentSheetListItem);
        popoverItems.add(eneireSheetListItem);
        // The resulting indices, counted from an empty list, are: 0 current sheet, 1 entire sheet,
        // 2 formula, 3 value, 4 memo, 5 match case, 6 whole cell, 7 half/full width. The
        // hard-coded indices in onOptionClick and toggleReplaceMode line up only when popoverItems
        // was empty before these adds.
        popoverItems.add(formulaListItem);
        popoverItems.add(valueListItem);
        popoverItems.add(memoListItem);
        popoverItems.add(matchCaseListItem);
        popoverItems.add(wholeCellListItem);
        popoverItems.add(halfFullWidthListItem);
    }

    @Override
    public void onOptionsSized(int dropDownHeight, int dropDownWidth)
    {
        // The popup is shown first. Then searchOptionButton is disabled and unfocusable while the
        // SheetFragment reports isSheetActive(), and enabled otherwise. The cast requires
        // viewerHost to be a SheetFragment.
        showOptionsWindow(dropDownHeight, dropDownWidth);
        if (((SheetFragment)viewerHost).isSheetActive())
        {
            searchOptionButton.setEnabled(false);
            searchOptionButton.setFocusable(false);
        }
        else
        {
            searchOptionButton.setEnabled(true);
            searchOptionButton.setFocusable(true);
        }
    }
}
