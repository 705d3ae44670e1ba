/*
 * Shows the spreadsheet cell-style panel: a grid of style buttons whose preview images the engine
 * renders, with the button for the current cell's builtin style marked as selected. The
 * constructor registers the panel as the engine's cell-style listener, and inflateScrollView
 * collects the preview buttons. onLoaded resets the shared counter, asks the engine for one
 * preview per button, wires click handlers and highlights the current style. The engine then calls
 * OnGetThumbnailPreviewBitmap or OnDrawPreviewThumbnail, and each call fills the next entry of
 * thumbnailButtons, so previews land in the order the callbacks arrive. OnGetCellStyleText lets
 * the engine look up a localized style name by the index held in a button's tag.
 */
package app.editor.panel;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import app.chart2.SheetDataBridge;
import app.chart2.SheetNumberFormat;
import app.editor.R;
import app.editor.core.DocumentFragmentBase;
import app.ui.style.UiUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Note!!
 * 1. Cell 스타일 이름은 styleNameIds 의 string 리소스에서 가져옴
 * 2. 각 Cell Style 버튼의 Tag에 해당 Cell Style의 index를 적어야 함
 */
public class CellStylePanel extends EditPanelBase implements EvListener.CellStyleThumbnailListener {

    /**
     * The 24 style buttons that get click listeners in onLoaded and can be highlighted for the
     * current style. Per the class note, each button's tag holds its style index, which
     * OnGetCellStyleText compares against. Positions matter because onLoaded and
     * OnGetCellStyleText address these buttons by array index.
     */
    public int[] styleButtonIds = {
            R.id.cell_style_button_01, R.id.cell_style_button_02, R.id.cell_style_button_03,
            R.id.cell_style_button_04, R.id.cell_style_button_05, R.id.cell_style_button_06,
            R.id.cell_style_button_07, R.id.cell_style_button_08,

            R.id.cell_style_button_09, R.id.cell_style_button_10, R.id.cell_style_button_11,
            R.id.cell_style_button_12, R.id.cell_style_button_13, R.id.cell_style_button_14,
            R.id.cell_style_button_15, R.id.cell_style_button_16,

            R.id.cell_style_button_17, R.id.cell_style_button_18, R.id.cell_style_button_19,
            R.id.cell_style_button_20, R.id.cell_style_button_21, R.id.cell_style_button_22,
            R.id.cell_style_button_23, R.id.cell_style_button_24
    };

    /**
     * Name resources matched to styleButtonIds by position, so entry i names the button at
     * styleButtonIds[i]. Both arrays hold 24 entries and must keep the same length and order when
     * a style is added or moved.
     */
    public int[] styleNameIds = {
            R.string.dm_font_normal,
            // 강조 스타일
            R.string.sheet_highlight_1,
            R.string.sheet_highlight_2,
            R.string.sheet_highlight_3,
            R.string.sheet_highlight_border_style_1,
            R.string.sheet_highlight_border_style_2,
            R.string.dm_pdf_note_title,
            R.string.sheet_highlight_border_style_4,
            // 제목 및 요약 스타일
            R.string.sheet_summary,
            R.string.sheet_title_1,
            R.string.sheet_title_2,
            R.string.sheet_title_3,
            // 셀 채우기 스타일
            R.string.sheet_theme_cell_style_1,
            R.string.sheet_theme_cell_style_2,
            R.string.sheet_theme_cell_style_3,
            R.string.sheet_theme_cell_style_4,
            R.string.sheet_theme_cell_style_5,
            R.string.sheet_theme_cell_style_6,
            R.string.sheet_theme_cell_style_7,
            R.string.sheet_theme_cell_style_8,
            R.string.sheet_theme_cell_style_9,
            R.string.sheet_theme_cell_style_10,
            R.string.sheet_theme_cell_style_11,
            R.string.sheet_theme_cell_style_12,

    };


    /**
     * Button currently shown as selected. onLoaded clears its selected state before choosing a new
     * one, so this field never leaves two buttons highlighted.
     */
    public View selectedView;

    /**
     * Counts preview callbacks since the last onLoaded and picks which entry of thumbnailButtons
     * the next preview goes into. Being static, it is shared by every instance of the panel.
     */
    public static int thumbnailIndex = 0;

    /**
     * Preview targets in the order of highlightButtonIds, filled by inflateScrollView. onLoaded
     * and both thumbnail callbacks read it, so inflateScrollView has to run before any of them.
     */
    public ArrayList<ImageButton> thumbnailButtons;
    /**
     * Preview buttons in four groups under the four section anchors: 4 highlight, 4
     * highlight-border, 4 title-and-summary and 12 fill styles, 24 in all. Their order sets both
     * the order of preview requests and the order in which callbacks fill the buttons.
     */
    public int[] highlightButtonIds = {
            /** 강조 스타일: R.id.anchor_sheet_highlight */
            R.id.sheet_highlight_button_1, R.id.sheet_highlight_button_2, R.id.sheet_highlight_button_3, R.id.sheet_highlight_button_4,
            /** 강조 스타일: R.id.anchor_sheet_highlight_border */
            R.id.sheet_highlight_border_button_1, R.id.sheet_highlight_border_button_2, R.id.sheet_highlight_border_button_3, R.id.sheet_highlight_border_button_4,
            /** 제목 및 요약 스타일: R.id.anchor_sheet_title_and_summary  */
            R.id.sheet_title_and_summary_button_1, R.id.sheet_title_and_summary_button_2, R.id.sheet_title_and_summary_button_3, R.id.sheet_title_and_summary_button_4,
            /** 셀 채우기 스타일: R.id.anchor_sheet_fill_the_cell */
            R.id.sheet_fill_the_cell_button_1, R.id.sheet_fill_the_cell_button_2, R.id.sheet_fill_the_cell_button_3, R.id.sheet_fill_the_cell_button_4,
            R.id.sheet_fill_the_cell_button_5, R.id.sheet_fill_the_cell_button_6, R.id.sheet_fill_the_cell_button_7, R.id.sheet_fill_the_cell_button_8,
            R.id.sheet_fill_the_cell_button_9, R.id.sheet_fill_the_cell_button_10, R.id.sheet_fill_the_cell_button_11, R.id.sheet_fill_the_cell_button_12
    };

    public CellStylePanel(DocumentFragmentBase fragment) {
        super(fragment, R.layout.panel_edit_cell_style);
        // Registers this panel with the engine singleton as the receiver of the style-name and
        // thumbnail callbacks implemented below.
        EvInterface.getInterface().ISetCellStyleThumbnailListener(this);
    }


    //==============================================================================================
    // Override Methods
    //==============================================================================================

    @Override
    public void inflateScrollView() {
        super.inflateScrollView();

        // set panel label's anchor and text
        super.findLabels(R.id.anchor_sheet_highlight, R.id.anchor_sheet_highlight_border, R.id.anchor_sheet_title_and_summary, R.id.anchor_sheet_fill_the_cell, 0);
        // The four anchor ids and the four label strings in these two calls pair up by position.
        super.setLabelIds(R.string.sheet_highlight, R.string.sheet_highlight_border, R.string.sheet_title_and_summary, R.string.sheet_fill_the_cell, 0);

        // 미리보기 이미지를 넣을 버튼 목록
        thumbnailButtons = new ArrayList<ImageButton>(highlightButtonIds.length);

        // List position i holds the button for highlightButtonIds[i]. A missing id stores null
        // here, and onLoaded would then throw when it reads that entry's tag.
        for (int i = 0; i < highlightButtonIds.length; i++) {
            ImageButton previewImgBtn = (ImageButton) this.rootView.findViewById(highlightButtonIds[i]);
            thumbnailButtons.add(i, previewImgBtn);
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();
    }


    @Override
    public void onLoaded() {
        // Does nothing until the base class marks the panel initialized, so an early call sends no
        // preview requests and wires no listeners.
        if (initialized == false)
            return;


        // Restarts the callback counter so the previews requested below fill thumbnailButtons from
        // the first entry again.
        thumbnailIndex = 0;

        // One request struct is configured once and reused for every request; only nThumbnailIdx
        // changes per call.
        EV.THUMBNAIL_DATA thumbdata = EvInterface.getInterface().EV().getThumbnailData();
        thumbdata.eThumbnailType = 15;
        thumbdata.nThemeFormatSchemeType = 1;
        thumbdata.nThumbnailCnt = 40;
        // Uses the screen's density so the engine can size the previews for this display.
        thumbdata.nThumbnailDpi = getContext().getResources().getDisplayMetrics().densityDpi;

        // Runs nThumbnailCnt times but sends a request only while i is below the button count.
        // With 24 buttons, passes 24 through 39 do nothing.
        for (int i = 0; i < thumbdata.nThumbnailCnt; i++) {

            if (i < thumbnailButtons.size()) {
                // The engine's thumbnail index comes from the button's tag, not from i. A tag that
                // is not an integer string throws NumberFormatException.
                thumbdata.nThumbnailIdx = Integer.parseInt(thumbnailButtons.get(i).getTag().toString());
                EvInterface.getInterface().ILoadThumbnailPreview(thumbdata);
            }
        }

        // Listeners are set on every load, but setOnClickListener replaces the previous listener,
        // so repeated loads do not stack handlers. An id that is not found makes findViewById
        // return null, and the call then throws.
        for (int id : styleButtonIds) {
            View button = (View) findViewById(id);
            button.setOnClickListener(new CellStyleClickListener(this));
        }

        // Clears the old highlight before the current style is looked up, so a style with no
        // button leaves nothing selected.
        if (selectedView != null) {
            selectedView.setSelected(false);
        }

        // The engine fills cellstyle through the bridge's evInterface, and only nBuiltinId is read
        // from it afterwards.
        final SheetDataBridge dataBridge = (SheetDataBridge) SheetNumberFormat.getInstance();
        EV.SHEET_CELL_STYLE cellstyle = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetCellStyle();

        dataBridge.evInterface.IGetCellStyleInfo(cellstyle);
        int nStyle = cellstyle.nBuiltinId;

        SheetNumberFormat.CellStyle style;

        // Maps the engine's builtin style id to the CellStyle enum. Ids not listed give null, and
        // selectedView is then cleared.
        switch (nStyle) {
            // categoty : Data and Model
            case 0x00: // SHEET_STYLE_STANDARD
                // Case labels are engine builtin ids and are not in numeric order. Several styles
                // mapped here, such as COMMA or CURRENCY, have no button in the second switch.
                style = SheetNumberFormat.CellStyle.CELL_STYLE_STANDARD;
                break;
            case 0x03: // SHEET_STYLE_COMMA
                style = SheetNumberFormat.CellStyle.CELL_STYLE_COMMA;
                break;
            case 0x06: // SHEET_STYLE_COMMA_0
                style = SheetNumberFormat.CellStyle.CELL_STYLE_COMMA_0;
                break;
            case 0x04: // SHEET_STYLE_CURRENCY
                style = SheetNumberFormat.CellStyle.CELL_STYLE_CURRENCY;
                break;
            case 0x07: // SHEET_STYLE_CURRENCY_0
                style = SheetNumberFormat.CellStyle.CELL_STYLE_CURRENCY_0;
                break;
            case 0x05: // SHEET_STYLE_PERCENT
                style = SheetNumberFormat.CellStyle.CELL_STYLE_PERCENT;
                break;
            case 0x0A: // SHEET_STYLE_MEMO
                style = SheetNumberFormat.CellStyle.CELL_STYLE_MEMO;
                break;
            case 0x0B: // SHEET_STYLE_WARNNING
                style = SheetNumberFormat.CellStyle.CELL_STYLE_WARNNING;
                break;
            case 0x09: // SHEET_STYLE_HYPERLINK
                style = SheetNumberFormat.CellStyle.CELL_STYLE_HYPERLINK;
                break;
            case 0x08: // SHEET_STYLE_FOLLOWRED_HYPERLINK
                style = SheetNumberFormat.CellStyle.CELL_STYLE_FOLLOWRED_HYPERLINK;
                break;

            //category: title and heading
            case 0x0F: // SHEET_STYLE_TITLE
                style = SheetNumberFormat.CellStyle.CELL_STYLE_TITLE;
                break;
            case 0x10: // SHEET_STYLE_TITLE1
                style = SheetNumberFormat.CellStyle.CELL_STYLE_TITLE1;
                break;
            case 0x11: // SHEET_STYLE_TITLE2
                style = SheetNumberFormat.CellStyle.CELL_STYLE_TITLE2;
                break;
            case 0x12: // SHEET_STYLE_TITLE3
                style = SheetNumberFormat.CellStyle.CELL_STYLE_TITLE3;
                break;
            case 0x13: // SHEET_STYLE_TITLE4
                style = SheetNumberFormat.CellStyle.CELL_STYLE_TITLE4;
                break;

            //category: Themed Cell Styles
            case 0x14: // SHEET_STYLE_INPUT
                style = SheetNumberFormat.CellStyle.CELL_STYLE_INPUT;
                break;
            case 0x15: // SHEET_STYLE_OUTPUT
                style = SheetNumberFormat.CellStyle.CELL_STYLE_OUTPUT;
                break;
            case 0x16: // SHEET_STYLE_CALC
                style = SheetNumberFormat.CellStyle.CELL_STYLE_CALC;
                break;
            case 0x17: // SHEET_STYLE_CELL_CONFIRM
                style = SheetNumberFormat.CellStyle.CELL_STYLE_CELL_CONFIRM;
                break;
            case 0x18: // SHEET_STYLE_LINKED_CELL
                style = SheetNumberFormat.CellStyle.CELL_STYLE_LINKED_CELL;
                break;
            case 0x19: // SHEET_STYLE_SUMMARY
                style = SheetNumberFormat.CellStyle.CELL_STYLE_SUMMARY;
                break;
            case 0x1A: // SHEET_STYLE_GOOD
                style = SheetNumberFormat.CellStyle.CELL_STYLE_GOOD;
                break;
            case 0x1B: // SHEET_STYLE_BAD
                style = SheetNumberFormat.CellStyle.CELL_STYLE_BAD;
                break;
            case 0x1C: // SHEET_STYLE_NORMAL
                style = SheetNumberFormat.CellStyle.CELL_STYLE_NORMAL;
                break;

            //category : Colored Cell Styles
            case 0x1D: //SHEET_STYLE_BLUE_EMPHA_100,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_BLUE_EMPHA_100;
                break;
            case 0x1E: //SHEET_STYLE_BLUE_EMPHA_20,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_BLUE_EMPHA_20;
                break;

            case 0x1F: //SHEET_STYLE_BLUE_EMPHA_40,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_BLUE_EMPHA_40;
                break;
            case 0x20: //SHEET_STYLE_BLUE_EMPHA_60,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_BLUE_EMPHA_60;
                break;
            case 0x21: //SHEET_STYLE_RED_EMPHA_100,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_RED_EMPHA_100;
                break;
            case 0x22: //SHEET_STYLE_RED_EMPHA_20,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_RED_EMPHA_20;
                break;
            case 0x23: //SHEET_STYLE_RED_EMPHA_40,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_RED_EMPHA_40;
                break;
            case 0x24: //SHEET_STYLE_RED_EMPHA_60,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_RED_EMPHA_60;
                break;
            case 0x25: //SHEET_STYLE_PURPLE_EMPHA_100,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_PURPLE_EMPHA_100;
                break;
            case 0x26: //SHEET_STYLE_PURPLE_EMPHA_20,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_PURPLE_EMPHA_20;
                break;
            case 0x27: //SHEET_STYLE_PURPLE_EMPHA_40,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_PURPLE_EMPHA_40;
                break;
            case 0x28: //SHEET_STYLE_PURPLE_EMPHA_60,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_PURPLE_EMPHA_60;
                break;
            case 0x29: //SHEET_STYLE_ORANGE_EMPHA_100,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_ORANGE_EMPHA_100;
                break;
            case 0x2A: //SHEET_STYLE_ORANGE_EMPHA_20,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_ORANGE_EMPHA_20;
                break;
            case 0x2B: //SHEET_STYLE_ORANGE_EMPHA_40,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_ORANGE_EMPHA_40;
                break;
            case 0x2C: //SHEET_STYLE_ORANGE_EMPHA_60,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_ORANGE_EMPHA_60;
                break;
            case 0x2D: //SHEET_STYLE_SKY_EMPHA_100,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_SKY_EMPHA_100;
                break;
            case 0x2E: //SHEET_STYLE_SKY_EMPHA_20,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_SKY_EMPHA_20;
                break;
            case 0x2F: //SHEET_STYLE_SKY_EMPHA_40,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_SKY_EMPHA_40;
                break;
            case 0x30: //SHEET_STYLE_SKY_EMPHA_60,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_SKY_EMPHA_60;
                break;
            case 0x31: //SHEET_STYLE_GREEN_EMPHA_100,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_GREEN_EMPHA_100;
                break;
            case 0x32: //SHEET_STYLE_GREEN_EMPHA_20,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_GREEN_EMPHA_20;
                break;
            case 0x33: //SHEET_STYLE_GREEN_EMPHA_40,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_GREEN_EMPHA_40;
                break;
            case 0x34: //SHEET_STYLE_GREEN_EMPHA_60,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_GREEN_EMPHA_60;
                break;

            case 0x35: //SHEET_STYLE_INFO_TEXT,
                style = SheetNumberFormat.CellStyle.CELL_STYLE_INFO_TEXT;
                break;
            default:
                style = null;
                selectedView = null;
        }

        // Maps the enum to a position in styleButtonIds. For example, builtin id 0x1C gives
        // CELL_STYLE_NORMAL, which gives styleButtonIds[2], so cell_style_button_03 is
        // highlighted. A style that has an enum value but no button here, such as COMMA (0x03) or
        // TITLE (0x0F), falls to the default and clears selectedView.
        if (style != null) {
            switch (style) {
                case CELL_STYLE_STANDARD:
                    selectedView = scrollView.findViewById(styleButtonIds[0]);

                    break;
                case CELL_STYLE_MEMO:
                    selectedView = scrollView.findViewById(styleButtonIds[6]);

                    break;
                case CELL_STYLE_WARNNING:
                    selectedView = scrollView.findViewById(styleButtonIds[4]);

                    break;
                case CELL_STYLE_TITLE1:
                    selectedView = scrollView.findViewById(styleButtonIds[9]);

                    break;
                case CELL_STYLE_TITLE2:
                    selectedView = scrollView.findViewById(styleButtonIds[10]);

                    break;
                case CELL_STYLE_TITLE3:
                    selectedView = scrollView.findViewById(styleButtonIds[11]);

                    break;
                case CELL_STYLE_INPUT:
                    selectedView = scrollView.findViewById(styleButtonIds[7]);

                    break;
                case CELL_STYLE_CALC:
                    selectedView = scrollView.findViewById(styleButtonIds[5]);

                    break;
                case CELL_STYLE_SUMMARY:
                    selectedView = scrollView.findViewById(styleButtonIds[8]);

                    break;
                case CELL_STYLE_GOOD:
                    selectedView = scrollView.findViewById(styleButtonIds[3]);

                    break;
                case CELL_STYLE_BAD:
                    selectedView = scrollView.findViewById(styleButtonIds[1]);

                    break;
                case CELL_STYLE_NORMAL:
                    selectedView = scrollView.findViewById(styleButtonIds[2]);

                    break;
                case CELL_STYLE_BLUE_EMPHA_100:
                    selectedView = scrollView.findViewById(styleButtonIds[14]);

                    break;
                case CELL_STYLE_BLUE_EMPHA_20:
                    selectedView = scrollView.findViewById(styleButtonIds[12]);

                    break;
                case CELL_STYLE_BLUE_EMPHA_40:
                    selectedView = scrollView.findViewById(styleButtonIds[13]);

                    break;
                case CELL_STYLE_RED_EMPHA_100:
                    selectedView = scrollView.findViewById(styleButtonIds[20]);

                    break;
                case CELL_STYLE_RED_EMPHA_20:
                    selectedView = scrollView.findViewById(styleButtonIds[18]);

                    break;
                case CELL_STYLE_RED_EMPHA_40:
                    selectedView = scrollView.findViewById(styleButtonIds[19]);

                    break;

                case CELL_STYLE_ORANGE_EMPHA_100:
                    selectedView = scrollView.findViewById(styleButtonIds[23]);

                    break;
                case CELL_STYLE_ORANGE_EMPHA_20:
                    selectedView = scrollView.findViewById(styleButtonIds[21]);

                    break;
                case CELL_STYLE_ORANGE_EMPHA_40:
                    selectedView = scrollView.findViewById(styleButtonIds[22]);

                    break;

                case CELL_STYLE_GREEN_EMPHA_100:
                    selectedView = scrollView.findViewById(styleButtonIds[17]);

                    break;
                case CELL_STYLE_GREEN_EMPHA_20:
                    selectedView = scrollView.findViewById(styleButtonIds[15]);

                    break;
                case CELL_STYLE_GREEN_EMPHA_40:
                    selectedView = scrollView.findViewById(styleButtonIds[16]);

                    break;

                default:
                    selectedView = null;
                    break;

            }
        }

        // Only a button found for the current style is marked. scrollView.findViewById can also
        // return null, which leaves nothing selected.
        if (selectedView != null) {
            selectedView.setSelected(true);
        }

    }

    /**
     * Walks the buttons in order and returns the name at the first position whose button tag
     * equals nCellStyleIdx. If the button at position 9 matches, the result is the string for
     * styleNameIds[9], sheet_title_1. It returns null when no tag matches. It also returns null as
     * soon as one button cannot be found, without checking the later buttons.
     */
    @Override
    public String OnGetCellStyleText(int nCellStyleIdx) {
        // The same i indexes both styleNameIds and styleButtonIds, so the two arrays must stay
        // equal in length.
        for (int i = 0; i < styleNameIds.length; i++) {
            View style = (View) findViewById(styleButtonIds[i]);
            if (style != null) {
                if (Integer.parseInt(style.getTag().toString()) == nCellStyleIdx) {
                    return getContext().getResources().getString(styleNameIds[i]);
                }
            } else {
                return null;
            }

        }

        return null;
    }

    /**
     * Hands the engine an empty RGB_565 bitmap of the requested size and shows it at once on the
     * next preview button; the engine gets back the same object that is displayed. On
     * OutOfMemoryError the bitmap stays null, null is shown and returned, and the counter still
     * advances. nSizeX and nSizeY must be positive, because createBitmap throws
     * IllegalArgumentException otherwise and only OutOfMemoryError is caught.
     */
    @Override
    public Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nThumbnailIdx, int nSizeX, int nSizeY) {
        Bitmap.Config config = Bitmap.Config.RGB_565;
        Bitmap bitmapcopy = null;
        try {
            bitmapcopy = Bitmap.createBitmap(nSizeX, nSizeY, config);
        } catch (OutOfMemoryError e) {
        }
        // The button is chosen by the running counter, not by nThumbnailIdx, so previews land in
        // callback order.
        thumbnailButtons.get(thumbnailIndex).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        thumbnailButtons.get(thumbnailIndex).setImageBitmap(bitmapcopy);
        thumbnailIndex++;
        return bitmapcopy;

    }

    /**
     * Builds a bitmap of the given size and config from raw pixel bytes sent by the engine and
     * shows it on the next preview button. A zero width or height, an out-of-memory failure or
     * null data returns early without advancing thumbnailIndex, so the next preview fills that
     * same button.
     */
    @Override
    public void OnDrawPreviewThumbnail(int nEventType, int nThumbnailIdx, int nSizeX, int nSizeY, Bitmap.Config config, int nThumbnailCnt, byte[] thumbnailData) {

        Bitmap bitmap = null;
        try {
            if (nSizeX != 0 && nSizeY != 0) {

                bitmap = Bitmap.createBitmap(nSizeX, nSizeY, config);
            }
        } catch (OutOfMemoryError e) {
            return;
        }

        if (thumbnailData == null || bitmap == null) {
            return;
        }

        // copyPixelsFromBuffer needs at least width × height × bytes-per-pixel bytes. A 100 × 50
        // ARGB_8888 preview needs 100 × 50 × 4 = 20000 bytes, and a shorter array throws.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(thumbnailData));

        // Logs the index and event type of each drawn preview.
        UiUtils.logError("StyleThumbnailManager", "nThumbnailIdx " + nThumbnailIdx + "  nEventType " + nEventType);
        thumbnailButtons.get(thumbnailIndex).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        thumbnailButtons.get(thumbnailIndex).setImageBitmap(bitmap);
        // The counter advances only after a preview has been drawn and shown.
        thumbnailIndex++;
    }

}
