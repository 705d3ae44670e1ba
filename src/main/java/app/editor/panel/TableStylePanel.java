/*
 * Lets the user pick one of 24 preset table styles and toggle the table's row and column options.
 * onLoaded reads the current table through getStyle, which also resyncs the four checkboxes and
 * the summary-row enabled state. It then maps the style id to a button index and highlights that
 * button. A style click maps the view id back to an index and style id, sends them with the
 * current flags to TableController as operation 1, and reloads. A checkbox change rebuilds the
 * flags from all four boxes and sends operation 2, while the delete button clears the style
 * through the engine interface directly.
 */
package app.editor.panel;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

import app.editor.core.DocumentFragmentBase;
import app.sheet.cf.SheetFragment;
import app.editor.IdRes;
import app.editor.LayoutIds;
import app.editor.StringRes;
import app.chart2.TableController;
import app.ui.style.UiUtils;

public class TableStylePanel extends EditPanelBase {
    /**
     * Filled in inflateScrollView in the same order as styleIds, so a list index equals the
     * selectedIndex used throughout.
     */
    public ArrayList<ImageButton> styleButtons;
    public CheckBox headRowCheck = null;
    public CheckBox summaryRowCheck = null;
    public CheckBox bandRowCheck = null;
    public CheckBox firstColCheck = null;

    /**
     * Index into styleButtons, or -1 when the current style matches no button.
     */
    public int selectedIndex = 0;
    /**
     * Style id as exchanged with TableController; the delete button sets it to 0, which onLoaded
     * maps to no highlight.
     */
    public int styleId = 0;
    /**
     * Bit set built in checkChangeListener: 1|0x40 head row, 2 summary row, 4 banded rows, 0x10
     * first column.
     */
    public int styleFlags = 0;

    /**
     * Button ids in display order; position i here is button index i.
     */
    public final int[] styleIds = {
        IdRes.style1, IdRes.style2, IdRes.style3, IdRes.style4, IdRes.style5,
        IdRes.style6, IdRes.style7, IdRes.style8, IdRes.style9, IdRes.style10,
        IdRes.style11, IdRes.style12, IdRes.style13, IdRes.style14, IdRes.style15,
        IdRes.style16, IdRes.style17, IdRes.style18, IdRes.style19, IdRes.style20,
        IdRes.style21, IdRes.style22, IdRes.style23, IdRes.style24
    };

    public TableStylePanel(DocumentFragmentBase hostFragment, BasePopup buttonBar) {
        super(hostFragment, buttonBar, LayoutIds.panel_edit_cell_style_table);
    }

    @Override
    public void onLoaded() {
        if (!initialized) return;

        selectedIndex = -1;

        // getStyle must run before the switch, because besides returning the id it refreshes
        // styleFlags and the checkboxes.
        styleId = getStyle();

        // Maps style ids to button indices and is the inverse of the table in styleClickListener.
        // For example, id 44 gives index 4 (style5), while 0 or any unlisted id gives -1, so no
        // button is highlighted. Both tables must change together.
        switch (styleId) {
        case 0:
            selectedIndex = -1;
            break;
        case 9:
            selectedIndex = 0;
            break;
        case 16:
            selectedIndex = 1;
            break;
        case 23:
            selectedIndex = 2;
            break;
        case 30:
            selectedIndex = 3;
            break;
        case 44:
            selectedIndex = 4;
            break;
        case 51:
            selectedIndex = 5;
            break;
        case 14:
            selectedIndex = 6;
            break;
        case 21:
            selectedIndex = 7;
            break;
        case 28:
            selectedIndex = 8;
            break;
        case 35:
            selectedIndex = 9;
            break;
        case 49:
            selectedIndex = 10;
            break;
        case 56:
            selectedIndex = 11;
            break;
        case 10:
            selectedIndex = 12;
            break;
        case 17:
            selectedIndex = 13;
            break;
        case 24:
            selectedIndex = 14;
            break;
        case 31:
            selectedIndex = 15;
            break;
        case 45:
            selectedIndex = 16;
            break;
        case 52:
            selectedIndex = 17;
            break;
        case 12:
            selectedIndex = 18;
            break;
        case 19:
            selectedIndex = 19;
            break;
        case 26:
            selectedIndex = 20;
            break;
        case 33:
            selectedIndex = 21;
            break;
        case 47:
            selectedIndex = 22;
            break;
        case 54:
            selectedIndex = 23;
            break;
        default:
            selectedIndex = -1;
        }

        // All 24 buttons are cleared first so a highlight from an earlier table never remains.
        for (int i = 0; i < 24; i++) {
            styleButtons.get(i).setSelected(false);
        }
        if (selectedIndex != -1) {
            styleButtons.get(selectedIndex).setSelected(true);
        }
    }

    /**
     * Handles all 24 style buttons; a view id not in the chain leaves selectedIndex at -1 and
     * sends nothing.
     */
    public View.OnClickListener styleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            //resets
            if (selectedIndex >= 0 && selectedIndex < 24)
                styleButtons.get(selectedIndex).setSelected(false);
            selectedIndex = -1;

            int id = v.getId();
            if (id ==IdRes.style1) {selectedIndex = 0; styleId = 9;}
            else if (id ==IdRes.style2) {selectedIndex = 1; styleId = 16;}
            else if (id ==IdRes.style3) {selectedIndex = 2; styleId = 23;}
            else if (id ==IdRes.style4) {selectedIndex = 3; styleId = 30;}
            else if (id ==IdRes.style5) {selectedIndex = 4; styleId = 44;}
            else if (id ==IdRes.style6) {selectedIndex = 5; styleId = 51;}
            else if (id ==IdRes.style7) {selectedIndex = 6; styleId = 14;}
            else if (id ==IdRes.style8) {selectedIndex = 7; styleId = 21;}
            else if (id ==IdRes.style9) {selectedIndex = 8; styleId = 28;}
            else if (id ==IdRes.style10) {selectedIndex = 9; styleId = 35;}
            else if (id ==IdRes.style11) {selectedIndex = 10; styleId = 49;}
            else if (id ==IdRes.style12) {selectedIndex = 11; styleId = 56;}
            else if (id ==IdRes.style13) {selectedIndex = 12; styleId = 10;}
            else if (id ==IdRes.style14) {selectedIndex = 13; styleId = 17;}
            else if (id ==IdRes.style15) {selectedIndex = 14; styleId = 24;}
            else if (id ==IdRes.style16) {selectedIndex = 15; styleId = 31;}
            else if (id ==IdRes.style17) {selectedIndex = 16; styleId = 45;}
            else if (id ==IdRes.style18) {selectedIndex = 17; styleId = 52;}
            else if (id ==IdRes.style19) {selectedIndex = 18; styleId = 12;}
            else if (id ==IdRes.style20) {selectedIndex = 19; styleId = 19;}
            else if (id ==IdRes.style21) {selectedIndex = 20; styleId = 26;}
            else if (id ==IdRes.style22) {selectedIndex = 21; styleId = 33;}
            else if (id ==IdRes.style23) {selectedIndex = 22; styleId = 47;}
            else if (id ==IdRes.style24) {selectedIndex = 23; styleId = 54;}

            // Operation 1 applies the chosen style with the current flags. onLoaded then rereads
            // the table so the highlight and checkboxes show what the controller stored.
            if (selectedIndex != -1) {
                styleButtons.get(selectedIndex).setSelected(true);
                TableController.getInstance().setTableStyle(1, styleId, styleFlags);
                onLoaded();
            }
        }
    };

    public CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The flags are rebuilt from all four boxes rather than toggling one bit, so
            // buttonView and isChecked go unused. For example, head row plus first column gives
            // 1|0x40|0x10 = 0x51.
            styleFlags = 0;
            if (headRowCheck.isChecked())
                styleFlags |= 1 | 0x40;
            if (summaryRowCheck.isChecked())
                styleFlags |= 2;
            if (bandRowCheck.isChecked())
                styleFlags |= 4;
            if (firstColCheck.isChecked())
                styleFlags |= 0x10;
            // Operation 2 sends the new flags while keeping the current styleId.
            TableController.getInstance().setTableStyle(2, styleId, styleFlags);
        }
    };

    @Override
    public void inflateScrollView() {
        super.inflateScrollView();

        headRowCheck = (CheckBox) rootView.findViewById(IdRes.checkTableHeadRow);
        summaryRowCheck = (CheckBox) rootView.findViewById(IdRes.checkTableSummaryRow);
        bandRowCheck = (CheckBox) rootView.findViewById(IdRes.checkTableBandRow);
        firstColCheck = (CheckBox) rootView.findViewById(IdRes.checkTableFirstCol);

        // Capacity 24 matches styleIds. Each id must exist in the layout; otherwise findViewById
        // returns null and setOnClickListener throws NullPointerException.
        styleButtons = new ArrayList<ImageButton>(24);
        for (int i = 0; i < 24; i++) {
            styleButtons.add((ImageButton) rootView.findViewById(styleIds[i]));
            styleButtons.get(i).setOnClickListener(styleClickListener);
        }

        ((Button) rootView.findViewById(IdRes.style_delete)).setVisibility(View.VISIBLE);
        ((Button) rootView.findViewById(IdRes.style_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear the table style of the current table
                EV.TABLE_INFO tableInfo = EvInterface.getInterface().EV().getTableInfo();
                EvInterface.getInterface().IGetTableInfo(tableInfo);
                EvInterface.getInterface()
                        .ISetTableInfo(tableInfo.nID, tableInfo.szTableName, 0, tableInfo.nTableStyleAtt);
                // Only the local id and the button highlights are reset here.
                styleId = 0;
                for (int i = 0; i < 24; i++) {
                    if (styleButtons.get(i).isSelected())
                        styleButtons.get(i).setSelected(false);
                }
            }
        });

        // The drawables depend on styleType, so the checkboxes, style buttons and delete button
        // all follow the panel's style.
        int checkboxSelector = UiUtils.getCheckboxSelector(styleType);
        headRowCheck.setCompoundDrawablesWithIntrinsicBounds(checkboxSelector, 0, 0, 0);
        summaryRowCheck.setCompoundDrawablesWithIntrinsicBounds(checkboxSelector, 0, 0, 0);
        bandRowCheck.setCompoundDrawablesWithIntrinsicBounds(checkboxSelector, 0, 0, 0);
        firstColCheck.setCompoundDrawablesWithIntrinsicBounds(checkboxSelector, 0, 0, 0);

        int resId = UiUtils.getPanelItemBackground(styleType);
        for (ImageButton imageButton : styleButtons) {
            imageButton.setBackgroundResource(resId);
        }

        resId = UiUtils.getDefaultButtonSelector(styleType);
        rootView.findViewById(IdRes.style_delete).setBackgroundResource(resId);

    }

    @Override
    public void updateLabels() {
        // Skipped until initialized, because the checkboxes are only assigned in
        // inflateScrollView.
        if (!initialized) return;

        headRowCheck.setText(StringRes.dm_head_row);
        summaryRowCheck.setText(StringRes.dm_summary_row);
        bandRowCheck.setText(StringRes.dm_banded_row);
        firstColCheck.setText(StringRes.dm_first_col);
    }

    @Override
    public void setupViews() {
        super.setupViews();
    }

    /**
     * Reads the controller's table info, unchecks every box, then checks each box whose bit is set
     * in the stored flags. The listeners are detached meanwhile so the setChecked calls here do
     * not fire checkChangeListener and send operation 2 back to the controller; they are
     * reattached at the end.
     */
    private int getStyle() {
        TableController.TableInfo tableInfo = TableController.getInstance().getTableInfo();

        int style = tableInfo.styleId;
        int flag = tableInfo.styleFlags;
        // Seeding styleFlags here means a style click made before any checkbox change sends the
        // table's own flags.
        styleFlags = flag;
        headRowCheck.setOnCheckedChangeListener(null);
        summaryRowCheck.setOnCheckedChangeListener(null);
        bandRowCheck.setOnCheckedChangeListener(null);
        firstColCheck.setOnCheckedChangeListener(null);
        headRowCheck.setChecked(false);
        summaryRowCheck.setChecked(false);
        bandRowCheck.setChecked(false);
        firstColCheck.setChecked(false);

        // the summary row can't be set while the selection reaches the sheet's last column or last row
        SheetFragment sheetFragment = (SheetFragment) this.host;
        TableController.TableInfo columnInfo = TableController.getInstance().getTableInfo();
        int documentType = sheetFragment.documentInfo.documentType;
        // Types 3 and 4 both use 16383 as the last column; every other type uses 0.
        int lastColumn = documentType != 3 && documentType != 4 ? 0 : 16383;
        // The summary row stays enabled only if the table ends neither at lastColumn nor at
        // lastRow. When disabled it is dimmed to half alpha and stays unchecked (it was cleared
        // above), whatever bit 2 holds.
        if (!(columnInfo.isTable && columnInfo.range.col2 == lastColumn)) {
            SheetFragment rowFragment = (SheetFragment) this.host;
            TableController.TableInfo rowInfo = TableController.getInstance().getTableInfo();
            int rowDocumentType = rowFragment.documentInfo.documentType;
            // The last row index is 65535 for type 3, 1048575 for type 4, and 0 otherwise.
            int lastRow = rowDocumentType == 3 ? 65535 : rowDocumentType == 4 ? 1048575 : 0;
            if (!(rowInfo.isTable && rowInfo.range.row2 == lastRow)) {
                summaryRowCheck.setEnabled(true);
                summaryRowCheck.setAlpha(1.0f);
                if ((flag & 2) != 0) {
                    summaryRowCheck.setChecked(true);
                }
            } else {
                summaryRowCheck.setEnabled(false);
                summaryRowCheck.setAlpha(0.5f);
            }
        } else {
            summaryRowCheck.setEnabled(false);
            summaryRowCheck.setAlpha(0.5f);
        }

        // Only bit 1 is tested for the head row, although the listener sets 1|0x40. For example,
        // flags 0x15 check head row, banded rows and first column.
        if ((flag & 1) != 0) {
            headRowCheck.setChecked(true);
        }
        if ((flag & 4) != 0) {
            bandRowCheck.setChecked(true);
        }
        if ((flag & 16) != 0) {
            firstColCheck.setChecked(true);
        }
        headRowCheck.setOnCheckedChangeListener(checkChangeListener);
        summaryRowCheck.setOnCheckedChangeListener(checkChangeListener);
        bandRowCheck.setOnCheckedChangeListener(checkChangeListener);
        firstColCheck.setOnCheckedChangeListener(checkChangeListener);
        return style;
    }
}
