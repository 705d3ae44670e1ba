/*
 * Drives an Android editing panel for character formatting: font size, font color, effect buttons,
 * highlight/background color and the font face list. inflateScrollView binds and configures the
 * views, choosing effect button layouts from fontEffectButton.subType. setupViews attaches message
 * handlers to those buttons. onLoaded reads the current format and mirrors it into every control;
 * the format comes either from TextEditor's character format or from SheetNumberFormat style
 * settings cached in fontInfo. fontList is shared by buildFontList, onLoaded and the face-list
 * handler, and its indexes line up with fontFaceList rows. setupViews and onLoaded dereference
 * views bound in inflateScrollView, so those views must exist before either runs.
 */
package app.editor.panel;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.editor.core.DocumentFragmentBase;
import app.database.AppFeatures;
import app.docview.ui.ViewerFragment;
import app.office.editor.R;
import app.panel.kit.handlers.FontAttributeHandler;
import app.panel.kit.handlers.FontEffectHandler;
import app.panel.kit.handlers.FontEffectMessageCallback;
import app.panel.kit.handlers.FontSizeHandler;
import app.panel.kit.handlers.FontSizeSyncHandler;
import app.docs.DocTypeHelper;
import app.editor.DocumentEditor;
import app.chart2.SheetNumberFormat;
import app.chart2.SheetDataBridge;
import office.text.style.TextEditor;
import office.text.style.TextStyleEditor;
import com.privenex.common.widget.WheelButton;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.FontEffectButton;
import com.privenex.polarisoffice6.panel.kit.FontSizeButton;
import com.privenex.polarisoffice6.panel.kit.FontSizeUpdater;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.panel.kit.PanelButtonText;
import com.privenex.polarisoffice6.panel.kit.PanelList;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads host, rootView, scrollView, styleType and initialized without declaring them, so these
 * come from its supertypes.
 */
public class FontPanel extends EditPanelBase implements E.EV_MASK_ATT
{
    /**
     * Bound in inflateScrollView, added there as scroll anchors, and re-texted by updateLabels;
     * they stay null until inflateScrollView has run.
     */
    public TextView labelFontSize = null;
    public TextView labelFontColor = null;
    public TextView labelEffect = null;
    public TextView labelFontFace = null;
    public TextView labelHighlight = null;

    /**
     * All four are bound in inflateScrollView. bgColorButton is bound even when its view is
     * hidden, which is why onLoaded checks its visibility before selecting a color.
     */
    public FontSizeButton        fontSizeButton;
    public CommonPanelColor      fontColorButton;
    public CommonPanelColor      bgColorButton;
    public FontEffectButton      fontEffectButton;

    /**
     * Row order follows fontList, which buildFontList passes to it through setFontNames.
     */
    public PanelList fontFaceList;
    /**
     * Copied from the fragment once, at construction, and handed to fontEffectButton. The getFont*
     * methods instead read host.docInfo.extType on each call.
     */
    public int extType;
    /**
     * Chooses the fontColorButton type in inflateScrollView: 1, 5 and 6 give type 1; 3, 4 and 14
     * give type 3; 12 gives type 5. Any other value leaves the type unset.
     */
    public int panelType = 0;

    /**
     * Within this class it is set true only by inflateScrollView when docType is 2. It makes
     * onLoaded choose between character format and sheet settings by object type.
     */
    public boolean useCurrentFont = false;

    /**
     * The first eight entries form the fallback face list when TextEditor has no system font
     * names. Entries 8, 9 and 10 are only used by onLoaded as alternate spellings that map to
     * entries 5, 6 and 7.
     */
    public String[] defaultFontNames = new String[]
    {
        "Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana",
        "Gulim", "Dotum", "Batang", "굴림", "돋움", "바탕"
    };

    /**
     * Lazily filled cache of sheet style settings, shared by onLoaded and the getFont* methods.
     * Each of them loads it only when it is null, and nothing in this class clears it, so later
     * calls reuse the first settings read.
     */
    public SheetNumberFormat.StyleSettings fontInfo = null;
    
    /**
     * Rebuilt by buildFontList. Index i here is row i of fontFaceList, and both onLoaded's
     * selection search and the handler's position lookup rely on that.
     */
    public List<String> fontList;

    /**
     * Created in setupViews and given to fontFaceList with message code 1, so picking a face row
     * arrives at handleMessage.
     */
    public Handler handler;

    /**
     * The layout id goes to the base constructor. The views themselves are looked up later in
     * inflateScrollView, not here.
     */
    public FontPanel(DocumentFragmentBase fragment, BasePopup parentPopup, int type)
    {
        super(fragment, parentPopup, R.layout.panel_edit_font);

        panelType = type;

        fontList = new ArrayList<String>();

        extType = fragment.docInfo.extType;
    }

    @Override
    public void onLoaded()
    {
        // Returns before any view is touched until the base marks the panel initialized, because
        // every step below dereferences views bound in inflateScrollView.
        if(initialized == false)
            return;

        String fontName = null;
        // May be null. Both the sheet-name fallback and buildFontList then fall back to
        // defaultFontNames.
        String[] sysFontInfo = TextEditor.getInstance().getFontNames();
        int fontSize = 0;
        int fontUnderlineNum = 0;
        long fontColor = 0;
        long fontUnderlineColor = 0;
        long fontHighLightColor = 0;
        int effect = 0;

        // When useCurrentFont is false, the character format is always used. When it is true, the
        // evView object type decides between character format and sheet settings.
        if(useCurrentFont == true)
        {
            int currentEvMode = ((ViewerFragment)host).evView.getObjectType();

            // Text editing modes use the character format, the others the cell style
            if(currentEvMode == 6 || currentEvMode == 7 || currentEvMode == 9
            || currentEvMode == 5 || currentEvMode == 18 || currentEvMode == 113)
            {
                TextEditor.CharFormat charFormat = TextEditor.getInstance().getCharFormat();

                fontName = charFormat.fontStyle;
                fontSize = (int)charFormat.fontSize;
                fontUnderlineNum = charFormat.baseline;
                fontColor = charFormat.fontColor.nColor;
                fontHighLightColor = charFormat.highlightColor.nColor;
                fontUnderlineColor = charFormat.underlineColor.nColor;

                effect = charFormat.spacing;
            }
            else
            {
                // Loaded once and then reused, so a later onLoaded shows the same sheet settings
                // unless fontInfo is cleared elsewhere.
                if(fontInfo == null)
                    fontInfo = SheetNumberFormat.getInstance().getSettings();

                // Falls back to the first system font name, or to the first default name, which
                // heads the list buildFontList makes when there is no system list.
                fontName = ( fontInfo.numberFormatCode != null) ? fontInfo.numberFormatCode : ((sysFontInfo != null) ? sysFontInfo[0] : defaultFontNames[0]);

                // Size is taken only when bit 4 of modifiedAt is set. For example, modifiedAt 5
                // gives 5 & 4 = 4, so the size is read; modifiedAt 3 gives 0, so fontSize stays 0
                // and the wheel is left alone below.
                if( (fontInfo.modifiedAt & 4L) > 0L)
                {
                    fontSize = (int)fontInfo.fontFamily;
                }
                // startDate is narrowed to int here and then widened back into the long fontColor.
                fontColor = (int)fontInfo.startDate;

                // Sheet flags are translated into the same bit layout as charFormat.spacing, so
                // the button logic below serves both sources. For example, locked > 0 with
                // patternColor > 0 gives 0x200 | 0x100 = 0x300 with fontUnderlineNum 3.
                if( fontInfo.textDirection > 0)
                    effect |= 0x400;

                if( fontInfo.locked > 0)
                    effect |= 0x200;
                if( fontInfo.patternType > 0)
                {
                    effect |= 0x100;
                    fontUnderlineNum = 1;
                }
                // Checked after patternType, so when both are positive fontUnderlineNum ends as 3,
                // not 1.
                if( fontInfo.patternColor > 0)
                {   // double underline
                    effect |= 0x100;
                    fontUnderlineNum = 3;
                }
                if( fontInfo.protectFlag > 0)
                    effect |= 0x80;
            
                // Bits 1 and 2 feed the branch further down that picks item 0 or 1 of the italic
                // or underline button.
                if( fontInfo.reserved)
                    effect |= 1;
                if( fontInfo.lineStyle)
                    effect |= 2;
            }
        }
        else
        {
            // Unlike the text branch above, highlight here is read only when the charset has bit
            // 0x8000 set; otherwise fontHighLightColor stays 0.
            TextEditor.CharFormat charFormat = TextEditor.getInstance().getCharFormat();

            fontName = charFormat.fontStyle;
            fontSize = (int)charFormat.fontSize;
            fontUnderlineNum = charFormat.baseline;
            fontColor = charFormat.fontColor.nColor;
            fontUnderlineColor = charFormat.underlineColor.nColor;
            effect = charFormat.spacing;
            if( (charFormat.charset & 0x8000) == 32768)
                fontHighLightColor = charFormat.highlightColor.nColor;
        }

        // Rebuilt before the selection search at the end, so fontName is always present in
        // fontList, either as a system name or appended.
        buildFontList(fontName);

        // A size of 0 means no size was read. The wheel update is posted, so it runs after
        // onLoaded returns.
        if (fontSize > 0)
        {
            if (fontSizeButton.sizeWheel != null)
                fontSizeButton.sizeWheel.post(new FontSizeUpdater(fontSizeButton, fontSize));
        }

        fontColorButton.selectColor(fontColor, false);

        /* Hide highlight button */
        boolean hideHighlight = true;

        // hideHighlight stays true unless the doc type is 1 or 6 and the object type is outside 0,
        // 1, 2, 4, 6 and 18. For example, docType 1 with object type 5 shows the highlight row.
        int docMode = host.docInfo.docType;

        if (1 == docMode || 6 == docMode)
        {
            int currentEvMode = ((ViewerFragment)host).evView.getObjectType();

            if (currentEvMode != 4 && currentEvMode != 0 && currentEvMode != 6 &&
                currentEvMode != 1 && currentEvMode != 2 && currentEvMode != 18)
            {
                hideHighlight = false;
            }
        }

        setHighlightVisible(hideHighlight);

        // Visibility is checked because bgColorButton is bound even where inflateScrollView or
        // setHighlightVisible hid it.
        if (bgColorButton != null)
        {
            if (bgColorButton.getVisibility() == View.VISIBLE)
                bgColorButton.selectColor(fontHighLightColor, false);
        }

        // Reset the effect buttons before applying the current effect bits
        if (fontEffectButton.boldButton != null)
            fontEffectButton.boldButton.clearSelection();
        if (fontEffectButton.italicButton != null)
            fontEffectButton.italicButton.clearSelection();
        if (fontEffectButton.underlineButton != null)
            fontEffectButton.underlineButton.clearSelection();
        if (fontEffectButton.strikeButton != null)
            fontEffectButton.strikeButton.clearSelection();
        if (fontEffectButton.shadowButton != null)
            fontEffectButton.shadowButton.clearSelection();

        // The buttons were cleared just above, so only bits set in this effect value end up
        // selected. 0x400 selects item 0 of boldButton and 0x200 selects item 1.
        if ((effect & 0x400) != 0)
        {
            if (fontEffectButton.boldButton != null)
                fontEffectButton.boldButton.setSelection(0);
        }

        if ((effect & 0x200) != 0)
        {
            if (fontEffectButton.boldButton != null)
                fontEffectButton.boldButton.setSelection(1);
        }

        // Sheet mode maps underline number 1 to shadowButton item 0 and number 3 to item 1. Other
        // modes select boldButton item 2 for any nonzero underline number.
        if ((effect & 0x100) != 0)
        {
            if (fontEffectButton.sheetMode == true)
            {
                switch (fontUnderlineNum)
                {
                    case 1:
                        if (fontEffectButton.shadowButton != null)
                            fontEffectButton.shadowButton.setSelection(0);
                        break;
                    case 3:
                        if (fontEffectButton.shadowButton != null)
                            fontEffectButton.shadowButton.setSelection(1);
                        break;
                }
            }
            else
            {
                if (fontEffectButton.boldButton != null)
                    if(fontUnderlineNum != 0) //for document, not none underline
                        fontEffectButton.boldButton.setSelection(2);
            }
        }

        // In non-sheet modes, items 3 and 4 of boldButton exclude each other. The 0x4000 check
        // runs after this one, so when both bits are set item 4 ends selected.
        if ((effect & 0x80) != 0 && fontEffectButton.extType != 5)
        {
            if (fontEffectButton.boldButton != null)
            {
                if (fontEffectButton.sheetMode == true)
                    fontEffectButton.boldButton.setSelection(2);
                else
                {
                    fontEffectButton.boldButton.setSelection(3);
                    fontEffectButton.boldButton.deselect(4);
                }
            }
        }

        if ((effect & 0x4000) != 0 && fontEffectButton.sheetMode != true && fontEffectButton.extType != 5)
        {
            if (fontEffectButton.boldButton != null)
            {
                fontEffectButton.boldButton.deselect(3);
                fontEffectButton.boldButton.setSelection(4);
            }
        }

        // Bits 0x20, 8 and 4 are applied only outside sheet and slide modes. Bit 8 takes
        // precedence over bit 4.
        if (fontEffectButton.sheetMode != true && fontEffectButton.slideMode != true)
        {
            if ((effect & 0x20) != 0)
            {
                if (fontEffectButton.boldButton != null)
                    fontEffectButton.boldButton.setSelection(5);
            }

            if ((effect & 8) != 0 && fontEffectButton.italicButton != null)
            {
                fontEffectButton.italicButton.deselect(1);
                fontEffectButton.italicButton.setSelection(0);
            }
            else if ((effect & 4) != 0)
            {
                if (fontEffectButton.italicButton != null)
                {
                    fontEffectButton.italicButton.deselect(0);
                    fontEffectButton.italicButton.setSelection(1);
                }
            }
        }

        // Subtype 4 uses underlineButton and every other subtype uses italicButton. Bit 1 wins
        // over bit 2, since the bit 2 branch is an else.
        if ((effect & 1) != 0)
        {
            if (4 == fontEffectButton.subType && fontEffectButton.underlineButton != null)
            {
                fontEffectButton.underlineButton.deselect(1);
                fontEffectButton.underlineButton.setSelection(0);
            }
            else if (1 == fontEffectButton.subType && fontEffectButton.italicButton != null)
            {
                fontEffectButton.italicButton.deselect(1);
                fontEffectButton.italicButton.setSelection(0);
            }
            else if (fontEffectButton.italicButton != null)
            {
                fontEffectButton.italicButton.deselect(1);
                fontEffectButton.italicButton.setSelection(0);
            }
        }
        else if ((effect & 2) != 0)
        {
            if (4 == fontEffectButton.subType && fontEffectButton.underlineButton != null)
            {
                fontEffectButton.underlineButton.deselect(0);
                fontEffectButton.underlineButton.setSelection(1);
            }
            else if (1 == fontEffectButton.subType && fontEffectButton.italicButton != null)
            {
                fontEffectButton.italicButton.deselect(0);
                fontEffectButton.italicButton.setSelection(1);
            }
            else if (fontEffectButton.italicButton != null)
            {
                fontEffectButton.italicButton.deselect(0);
                fontEffectButton.italicButton.setSelection(1);
            }
        }

        // Each load where panelFrame already has a height negates slideOffset, so two such loads
        // restore the original sign.
        if (fontEffectButton.panelFrame != null)
            if (fontEffectButton.panelFrame.getHeight() != 0)
                fontEffectButton.slideOffset *= -1;

        // The underline detail controls are updated only outside extType 5 and subType 1. With an
        // underline present, applyState gets the underline color; otherwise it gets 0.
        if (fontEffectButton.extType != 5 && fontEffectButton.subType != 1)
        {
            if ((effect & 0x100) != 0 && fontUnderlineNum != 0)
            {
                fontEffectButton.applyState(false, true, false, fontUnderlineColor);

                if (fontEffectButton.mainButton != null && fontEffectButton.subButton != null)
                {
                    // Maps the underline number to an item of mainButton or subButton. With
                    // extType 16 the buttons were built with one item fewer, so numbers 4, 5 and
                    // 10 select one index lower; for example, 4 selects main item 3 normally and
                    // item 2 with extType 16. Numbers not listed select nothing.
                    switch (fontUnderlineNum)
                    {
                        case 1:
                            fontEffectButton.mainButton.setSelection(0);
                            break;
                        case 7:
                            fontEffectButton.subButton.setSelection(0);
                            break;
                        case 17:
                            fontEffectButton.subButton.setSelection(2);
                            break;
                        case 3:
                            fontEffectButton.mainButton.setSelection(1);
                            break;
                        case 4:
                            if (fontEffectButton.extType == 16)
                                fontEffectButton.mainButton.setSelection(2);
                            else
                                fontEffectButton.mainButton.setSelection(3);
                            break;
                        case 5:
                        {
                            if (fontEffectButton.extType == 16)
                                fontEffectButton.mainButton.setSelection(3);
                            else
                                fontEffectButton.mainButton.setSelection(4);
                            break;
                        }
                        case 9:
                            fontEffectButton.subButton.setSelection(1);
                            break;
                        case 10:
                            if (fontEffectButton.extType == 16)
                                fontEffectButton.subButton.setSelection(2);
                            else
                                fontEffectButton.subButton.setSelection(3);
                            break;
                        case 11:
                            fontEffectButton.mainButton.setSelection(2);
                            break;
                    }
                }

                if (fontEffectButton.colorPanel != null)
                    fontEffectButton.colorPanel.selectColor(fontUnderlineColor, false);
            }
            else
            {
                fontEffectButton.applyState(false, false, true, 0);
            }
        }

        // Both flags start true on every path, so both case buttons stay enabled unless the scan
        // below runs.
        if (fontEffectButton.extType == 3 || fontEffectButton.extType == 4)
        {
            fontEffectButton.pendingHide = true;
            fontEffectButton.pendingShow = true;
        }
        else
        {
            fontEffectButton.pendingHide = true;
            fontEffectButton.pendingShow = true;

            // The scan runs only when bit 0x400000 of the engine's op status is set and the marked
            // string is not empty.
            if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x400000) != 0)
            {
                if (fontEffectButton.extType != 3 && fontEffectButton.extType != 4)
                {
                    String upperCase = DocumentEditor.getInstance().getMarkString();

                    int upperCaseLength = upperCase.length();

                    if (upperCaseLength != 0 && upperCaseLength >= 0)
                    {
                        fontEffectButton.pendingHide = false;
                        fontEffectButton.pendingShow = false;

                        // Enable each case button only if the marked text has letters of that case
                        for (int i = 0; i < upperCaseLength; i++)
                        {
                            char ch = upperCase.charAt(i);

                            // Letters A to Z set pendingHide and letters a to z set pendingShow,
                            // and the loop stops once both are true. For example, "Ab" enables
                            // both buttons, while "AB1" enables only button 0. A mark with no
                            // ASCII letters leaves both disabled.
                            if (ch >= 65 && ch <= 90)
                            {
                                fontEffectButton.pendingHide = true;

                                if (fontEffectButton.pendingShow != false) break;
                            } else if (ch >= 97 && ch <= 122)
                            {
                                fontEffectButton.pendingShow = true;

                                if (fontEffectButton.pendingHide != false) break;
                            }
                        }
                    }
                }
            }
        }


        // pendingHide enables item 0 and pendingShow item 1. Subtype 4 puts them on strikeButton,
        // the other subtypes on underlineButton, matching where inflateScrollView placed those
        // buttons.
        switch (fontEffectButton.subType)
        {
            case 1:
            {
                fontEffectButton.underlineButton.setButtonEnabled(0, fontEffectButton.pendingHide);
                fontEffectButton.underlineButton.setButtonEnabled(1, fontEffectButton.pendingShow);
                break;
            }
            case 2:
            {
                fontEffectButton.underlineButton.setButtonEnabled(0, fontEffectButton.pendingHide);
                fontEffectButton.underlineButton.setButtonEnabled(1, fontEffectButton.pendingShow);
                break;
            }
            case 4:
            {
                fontEffectButton.strikeButton.setButtonEnabled(0, fontEffectButton.pendingHide);
                fontEffectButton.strikeButton.setButtonEnabled(1, fontEffectButton.pendingShow);
                break;
            }
            case 3:
            {
                fontEffectButton.underlineButton.setButtonEnabled(0, fontEffectButton.pendingHide);
                fontEffectButton.underlineButton.setButtonEnabled(1, fontEffectButton.pendingShow);
                break;
            }
        }

        // The match ignores case. The first hit selects that row and ends onLoaded, so the steps
        // after this loop run only when there is no match.
        for (int i = 0; i < fontList.size(); i++)
        {
            if (fontList.get(i).equalsIgnoreCase(fontName))
            {
                fontFaceList.setSelection(i);
                return;
            }
        }

        String tempFontName = "";

        // matches treats the default name as a regular expression that must match the whole
        // string. A hit retries the search with the name three entries earlier: 8 maps to 5, 9 to
        // 6 and 10 to 7.
        if (fontName.matches(defaultFontNames[8]))
        {
            tempFontName = defaultFontNames[5];
        }
        else if (fontName.matches(defaultFontNames[9]))
        {
            tempFontName = defaultFontNames[6];
        }
        else if (fontName.matches(defaultFontNames[10]))
        {
            tempFontName = defaultFontNames[7];
        }

        if (tempFontName.length() > 0)
        {
            for (int i = 0; i < fontList.size(); i++)
            {
                if (fontList.get(i).equalsIgnoreCase(tempFontName))
                {
                    fontFaceList.setSelection(i);
                    return;
                }
            }
        }

        // Reached when neither the name nor its alternate is in fontList, so -1 leaves no row
        // selected.
        fontFaceList.setSelection(-1);
    }

    /**
     * Binds and configures every control. Its order matters: fontFaceList must be bound before the
     * final buildFontList call, because buildFontList passes the list to it.
     */
    @Override
    public void inflateScrollView()
    {
        super.inflateScrollView();

        int docType = host.docInfo.docType;

        // This is the only place in the class that turns on useCurrentFont, and it needs doc type
        // 2.
        if(docType == 2)
            useCurrentFont = true;

        // Font Size
        fontSizeButton = (FontSizeButton)rootView.findViewById(R.id.fontSizeButton);
        // Doc type 3 sets up the size buttons with true and every other doc type with false. The
        // wheel starts from fontSizeButton.fontSize.
        fontSizeButton.setStyleType(styleType);
        fontSizeButton.panelContext = this;
        fontSizeButton.sizeMode = docType;
        if(docType == 3)
            fontSizeButton.sizeButton.setupButtons(true);
        else
            fontSizeButton.sizeButton.setupButtons(false);
        fontSizeButton.sizeWheel.configure(fontSizeButton.context, 4, 7);
        fontSizeButton.sizeWheel.setupIntWheelRangeFlag(1, 127, 127, 1, fontSizeButton.fontSize, R.string.dm_font_size, true);
        fontSizeButton.sizeWheel.setTitleVisibility(View.GONE);

        // Font Color
        fontColorButton = (CommonPanelColor)rootView.findViewById(R.id.fontColorSelection);
        fontColorButton.setFragment(host);
        fontColorButton.setStyleType(styleType);

        switch(panelType)
        {
            case 1:
            case 5:
            case 6:
                fontColorButton.setType(1);
                break;

            case 3:
            case 4:
            case 14:
                fontColorButton.setType(3);
                break;

            case 12:
                fontColorButton.setType(5);
                break;

        }
        // Selects the starting color from getFontColor, which for extType 3 or 4 can also fill the
        // fontInfo cache.
        fontColorButton.selectColor(getFontColor(), false);
        fontColorButton.setOnChangeColorHandler(new FontColorCallback(this));

        // Font Effect
        fontEffectButton = (FontEffectButton) rootView.findViewById(R.id.fontEffectButton);
        // The effect layout is inflated into fontEffectButton before any child lookup, so the
        // findViewById calls below search that inflated content.
        fontEffectButton.setExtType(extType);
        fontEffectButton.panelContext = this;

        ((LayoutInflater)fontEffectButton.context.getSystemService("layout_inflater")).inflate(R.layout.edit_panel_kit_font_effect, fontEffectButton, true);
        fontEffectButton.panelFrame = (FrameLayout)fontEffectButton.findViewById(R.id.fontUnderlineParent);
        fontEffectButton.contentLayout = (LinearLayout)fontEffectButton.findViewById(R.id.fontUnderline);

        // Each subtype binds a different set of effect buttons. Subtype 1 alone binds
        // shadowButton, subtypes 3 and 4 alone bind mainButton and subButton, and subtype 4 alone
        // binds strikeButton. A subtype outside 1 to 4 binds none, and later code that
        // dereferences them assumes one of these cases.
        switch(fontEffectButton.subType)
        {
            case 1:
                fontEffectButton.boldButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_1);
                fontEffectButton.boldButton.setStyleType(fontEffectButton.styleType);
                fontEffectButton.boldButton.initButtons(3, false, R.array.fonteffect_sheet_01);
                fontEffectButton.italicButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_2);
                fontEffectButton.italicButton.setStyleType(fontEffectButton.styleType);
                fontEffectButton.italicButton.initButtons(2, false, R.array.fonteffect_slide_sheet_02);
                fontEffectButton.underlineButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_3);
                fontEffectButton.underlineButton.setStyleType(fontEffectButton.styleType);
                fontEffectButton.underlineButton.initButtons(2, false, R.array.fonteffect_slide_sheet_03);
                fontEffectButton.underlineButton.setVisibility(View.VISIBLE);
                fontEffectButton.findViewById(R.id.fontUnderlineSheetParent).setVisibility(View.VISIBLE);
                fontEffectButton.shadowButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_5);
                fontEffectButton.shadowButton.setStyleType(fontEffectButton.styleType);
                fontEffectButton.shadowButton.initButtons(2, false, R.array.underline_sheet);
                fontEffectButton.panelFrame.setVisibility(View.GONE);
                fontEffectButton.findViewById(R.id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
                break;

            case 2:
                fontEffectButton.boldButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_1);
                fontEffectButton.boldButton.setStyleType(fontEffectButton.styleType);
                fontEffectButton.boldButton.initButtons(3, false, R.array.fonteffect_slide2003);
                fontEffectButton.italicButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_2);
                fontEffectButton.italicButton.setStyleType(fontEffectButton.styleType);
                fontEffectButton.italicButton.initButtons(2, false, R.array.fonteffect_slide2003_2);
                fontEffectButton.underlineButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_3);
                fontEffectButton.underlineButton.setStyleType(fontEffectButton.styleType);
                fontEffectButton.underlineButton.initButtons(2, false, R.array.fonteffect_slide2003_3);
                fontEffectButton.underlineButton.setVisibility(View.VISIBLE);
                fontEffectButton.findViewById(R.id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
                fontEffectButton.panelFrame.setVisibility(View.GONE);
                break;

            case 3:
                fontEffectButton.boldButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_1);
                fontEffectButton.boldButton.setStyleType(fontEffectButton.styleType);
                fontEffectButton.boldButton.initButtons(5, false, R.array.fonteffect_slide_01);
                fontEffectButton.italicButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_2);
                fontEffectButton.italicButton.setStyleType(fontEffectButton.styleType);
                fontEffectButton.italicButton.initButtons(2, false, R.array.fonteffect_slide_sheet_02);
                fontEffectButton.underlineButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_3);
                fontEffectButton.underlineButton.setStyleType(fontEffectButton.styleType);
                fontEffectButton.underlineButton.initButtons(2, false, R.array.fonteffect_slide_sheet_03);
                fontEffectButton.underlineButton.setVisibility(View.VISIBLE);
                fontEffectButton.findViewById(R.id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
                fontEffectButton.mainButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontUnderline1);
                fontEffectButton.mainButton.setStyleType(fontEffectButton.styleType);
                fontEffectButton.mainButton.initButtons(5, false, R.array.underline_01);
                fontEffectButton.mainButton.listenerHandler = fontEffectButton.underlineHandler;
                fontEffectButton.mainButton.messageWhat = 31;
                fontEffectButton.subButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontUnderline2);
                fontEffectButton.subButton.setStyleType(fontEffectButton.styleType);
                fontEffectButton.subButton.initButtons(4, false, R.array.underline_02);
                fontEffectButton.subButton.setButtonLeft(5);
                break;

            case 4:
                // With extType 29, italicButton is not bound and strikeButton takes the third
                // slot. setupViews skips italicButton for extType 29 to match.
                if(fontEffectButton.extType == 29)
                {
                    fontEffectButton.boldButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_1);
                    fontEffectButton.boldButton.setStyleType(fontEffectButton.styleType);
                    fontEffectButton.boldButton.initButtons(6, false, R.array.fonteffect_doc_01);
                    fontEffectButton.underlineButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_2);
                    fontEffectButton.underlineButton.setStyleType(fontEffectButton.styleType);
                    fontEffectButton.underlineButton.initButtons(2, false, R.array.fonteffect_slide_sheet_02);
                    fontEffectButton.strikeButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_3);
                    fontEffectButton.strikeButton.setStyleType(fontEffectButton.styleType);
                    fontEffectButton.strikeButton.initButtons(2, false, R.array.fonteffect_slide_sheet_03);
                    fontEffectButton.strikeButton.setVisibility(View.VISIBLE);
                    fontEffectButton.findViewById(R.id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
                }
                else
                {
                    fontEffectButton.boldButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_1);
                    fontEffectButton.boldButton.setStyleType(fontEffectButton.styleType);
                    fontEffectButton.boldButton.initButtons(6, false, R.array.fonteffect_doc_01);
                    fontEffectButton.italicButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_2);
                    fontEffectButton.italicButton.setStyleType(fontEffectButton.styleType);
                    fontEffectButton.italicButton.initButtons(2, false, R.array.fonteffect_doc_02);
                    fontEffectButton.underlineButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_3);
                    fontEffectButton.underlineButton.setStyleType(fontEffectButton.styleType);
                    fontEffectButton.underlineButton.initButtons(2, false, R.array.fonteffect_doc_03);
                    fontEffectButton.underlineButton.setVisibility(View.VISIBLE);
                    fontEffectButton.findViewById(R.id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
                    fontEffectButton.strikeButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontSizeEffect_4);
                    fontEffectButton.strikeButton.setStyleType(fontEffectButton.styleType);
                    fontEffectButton.strikeButton.initButtons(2, false, R.array.fonteffect_doc_04);
                    fontEffectButton.strikeButton.setVisibility(View.VISIBLE);
                    fontEffectButton.findViewById(R.id.fontSizeEffect_Space_2).setVisibility(View.VISIBLE);
                }
                fontEffectButton.mainButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontUnderline1);
                fontEffectButton.mainButton.setStyleType(fontEffectButton.styleType);
                // extType 16 gets one fewer item on each underline button. onLoaded's underline
                // mapping shifts its indexes to match.
                if(fontEffectButton.extType == 16)
                    fontEffectButton.mainButton.initButtons(4, false, R.array.underline_01_hwp);
                else
                    fontEffectButton.mainButton.initButtons(5, false, R.array.underline_01);
                fontEffectButton.subButton = (PanelButtonImage)fontEffectButton.findViewById(R.id.fontUnderline2);
                fontEffectButton.subButton.setStyleType(fontEffectButton.styleType);
                if(fontEffectButton.extType == 16)
                    fontEffectButton.subButton.initButtons(3, false, R.array.underline_02_hwp);
                else
                    fontEffectButton.subButton.initButtons(4, false, R.array.underline_02);
                fontEffectButton.subButton.setButtonLeft(5);
                break;
        }

        // colorPanel is bound only when visibleFlag is set. onLoaded null-checks it before
        // use.
        if(fontEffectButton.visibleFlag)
        {
            fontEffectButton.colorPanel = (CommonPanelColor)fontEffectButton.findViewById(R.id.fontUnderlineColor);
            fontEffectButton.colorPanel.setFragment(fontEffectButton.fragment);
            fontEffectButton.colorPanel.setType(17);
            fontEffectButton.colorPanel.selectColor(fontEffectButton.panelContext.getFontUColor(), false);
            fontEffectButton.colorPanel.setStyleType(fontEffectButton.styleType);
            fontEffectButton.colorPanel.setOnChangeColorHandler(new FontEffectMessageCallback(fontEffectButton));
        }
        else
        {
            fontEffectButton.findViewById(R.id.fontUnderlineColor).setVisibility(View.GONE);
        }

        // Font Background Color
        bgColorButton = (CommonPanelColor)rootView.findViewById(R.id.fontBGColorSelection);
        bgColorButton.setStyleType(styleType);

        docType = host.docInfo.docType;

        // Only doc types 1 and 6 get a working background color button, seeded from the engine's
        // shading fill color. Other types hide both the label and the button.
        if(docType == 1 || docType == 6)
        {
            bgColorButton.setType(2);
            bgColorButton.selectColor((int)EvInterface.getInterface().IGetWordShadingInfo(1).lShadingFillColor, false);
            bgColorButton.setOnChangeColorHandler(new FontColorHandler(this));
        }
        else
        {
            rootView.findViewById(R.id.anchor_word_text_fonthighlight).setVisibility(View.GONE);
            rootView.findViewById(R.id.fontBGColorSelection).setVisibility(View.GONE);
        }

        // Must be bound before buildFontList below, which calls fontFaceList.setFontNames.
        fontFaceList = (PanelList) rootView.findViewById(R.id.fontfaceListView);
        fontFaceList.setStyleType(styleType);
        fontFaceList.initFontPanel();

        labelFontSize = (TextView) rootView.findViewById(R.id.anchor_word_text_fontsize);
        labelFontColor = (TextView) rootView.findViewById(R.id.anchor_word_text_fontcolor);
        labelEffect = (TextView) rootView.findViewById(R.id.word_text_fonteffect);
        labelFontFace = (TextView) rootView.findViewById(R.id.anchor_word_text_fontface);
        labelHighlight = (TextView) rootView.findViewById(R.id.anchor_word_text_fonthighlight);

        // Anchors are added in the panel's top-to-bottom label order: size, color, effect, face,
        // highlight.
        scrollView.addAnchor(labelFontSize);
        scrollView.addAnchor(labelFontColor);
        scrollView.addAnchor(labelEffect);
        scrollView.addAnchor(labelFontFace);
        scrollView.addAnchor(labelHighlight);

        // Fills fontList from the current font name. onLoaded repeats this with the name it reads.
        buildFontList(getFontName());
    }

    /**
     * Skipped before initialization because the labels are null until inflateScrollView binds
     * them.
     */
    @Override
    public void updateLabels()
    {
        if(initialized == false)
            return;

        super.updateLabels();

        // Only mainButton and underlineButton get their titles refreshed, and each only when its
        // subtype bound it.
        if (fontEffectButton != null)
        {
            if(fontEffectButton.mainButton != null)
                fontEffectButton.mainButton.updateTitle();
            if(fontEffectButton.underlineButton != null)
                fontEffectButton.underlineButton.updateTitle();
        }

        if(fontFaceList != null)
            fontFaceList.applyPanelSettings();

        labelFontSize.setText(R.string.dm_font_size);
        labelFontColor.setText(R.string.dm_font_color);
        labelEffect.setText(R.string.dm_effect);
        labelFontFace.setText(R.string.dm_font);
        labelHighlight.setText(R.string.dm_highlight);
    }
    
    /**
     * Assigns a handler and message code to each effect button. Each subtype case assigns only the
     * buttons inflateScrollView bound for that subtype.
     */
    @Override
    public void setupViews()
    {
        super.setupViews();

        // The size buttons post code 1 to a FontSizeHandler and the wheel posts code 0 to a
        // FontSizeSyncHandler, both built around the same FontSizeButton.
        FontSizeButton sizeButton = fontSizeButton;
        FontSizeHandler buttonHandler = new FontSizeHandler(sizeButton);
        FontSizeSyncHandler wheelHandler = new FontSizeSyncHandler(sizeButton);
        sizeButton.sizeWheel.setGalleryHandler();
        PanelButtonText textButton = sizeButton.sizeButton;
        textButton.handler = buttonHandler;
        textButton.messageWhat = 1;
        WheelButton wheelButton = sizeButton.sizeWheel;
        wheelButton.handler = wheelHandler;
        wheelButton.messageCode = 0;

        // Two handlers are shared by all effect buttons. Attribute buttons post to effectHandler,
        // and underline buttons post codes 31 to 33 to underlineHandler.
        fontEffectButton.underlineHandler = new FontEffectHandler(fontEffectButton);
        FontAttributeHandler effectHandler = new FontAttributeHandler(fontEffectButton);
        fontEffectButton.effectHandler = effectHandler;

        switch(fontEffectButton.subType)
        {
            case 1:
                fontEffectButton.boldButton.listenerHandler = effectHandler;
                fontEffectButton.boldButton.messageWhat = 3;
                fontEffectButton.italicButton.listenerHandler = effectHandler;
                fontEffectButton.italicButton.messageWhat = 24;
                fontEffectButton.underlineButton.listenerHandler = effectHandler;
                fontEffectButton.underlineButton.messageWhat = 25;
                fontEffectButton.shadowButton.listenerHandler = fontEffectButton.underlineHandler;
                fontEffectButton.shadowButton.messageWhat = 33;
                break;

            case 2:
                fontEffectButton.boldButton.listenerHandler = effectHandler;
                fontEffectButton.boldButton.messageWhat = 26;
                fontEffectButton.italicButton.listenerHandler = effectHandler;
                fontEffectButton.italicButton.messageWhat = 27;
                fontEffectButton.underlineButton.listenerHandler = effectHandler;
                fontEffectButton.underlineButton.messageWhat = 28;
                break;

            case 3:
                fontEffectButton.boldButton.listenerHandler = effectHandler;
                fontEffectButton.boldButton.messageWhat = 1;
                fontEffectButton.italicButton.listenerHandler = effectHandler;
                fontEffectButton.italicButton.messageWhat = 24;
                fontEffectButton.underlineButton.listenerHandler = effectHandler;
                fontEffectButton.underlineButton.messageWhat = 25;
                fontEffectButton.mainButton.listenerHandler = fontEffectButton.underlineHandler;
                fontEffectButton.mainButton.messageWhat = 31;
                fontEffectButton.subButton.listenerHandler = fontEffectButton.underlineHandler;
                fontEffectButton.subButton.messageWhat = 32;
                break;

            case 4:
                fontEffectButton.boldButton.listenerHandler = effectHandler;
                fontEffectButton.boldButton.messageWhat = 1;
                // italicButton is not bound for extType 29, so it gets no handler there.
                if(fontEffectButton.extType != 29)
                {
                    fontEffectButton.italicButton.listenerHandler = effectHandler;
                    fontEffectButton.italicButton.messageWhat = 21;
                }
                fontEffectButton.underlineButton.listenerHandler = fontEffectButton.effectHandler;
                fontEffectButton.underlineButton.messageWhat = 22;
                fontEffectButton.strikeButton.listenerHandler = fontEffectButton.effectHandler;
                fontEffectButton.strikeButton.messageWhat = 23;
                fontEffectButton.mainButton.listenerHandler = fontEffectButton.underlineHandler;
                fontEffectButton.mainButton.messageWhat = 31;
                fontEffectButton.subButton.listenerHandler = fontEffectButton.underlineHandler;
                fontEffectButton.subButton.messageWhat = 32;
                break;
        }
        
        // Created here, on the thread that calls setupViews, so face selections are handled on
        // that thread's looper.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                int position = msg.arg1;
                switch(msg.what)
                {
                    case 1:
                        // Apply the selected font face to the current selection
                        TextEditor te = TextEditor.getInstance();
                        // arg1 is one-based and must be from 1 to fontList.size(). For example,
                        // arg1 2 picks fontList.get(1).
                        String selectedFont = fontList.get(position-1);
                        DocTypeHelper engine = ((TextStyleEditor)te).charEditor;
                        EV.FONT_INFO info = engine.evInterface.IGetFontAttInfo_Editor();
                        EV.FONT_ATT fontAtt = info.fontAtt;
                        // Both the English and the general font name get the chosen face. The
                        // masks are set to 3 and 0 before the attribute is sent with undo enabled.
                        fontAtt.szEngFontName = selectedFont;
                        fontAtt.szFontName = selectedFont;
                        fontAtt.nMaskFontAtt = 3;
                        fontAtt.nMaskFontAttEx = 0;
                        info.bUndo = true;
                        engine.evInterface.ISetFontAttribute(info);

                        AppFeatures.isDebugBuild();
                        break;
                    default:
                        break;
                }
            }
        };

        // Message code 1 matches the only case handled above; any other code is ignored.
        fontFaceList.m_oHandler = handler;
        fontFaceList.m_nMessageWhat = 1;
    }

    /**
     * Character format color for most types. For extType 3 or 4 it returns startDate from
     * fontInfo.
     */
    public long getFontColor()
    {
        long result = 0;

        int extType = host.docInfo.extType;

        if(extType != 3  && extType != 4)
            result = TextEditor.getInstance().getCharFormat().fontColor.nColor;
        else
        {
            // For extType 3 and 4, formatInfo is preferred over a fresh getSettings(). Either
            // result is kept in fontInfo for later calls.
            if(fontInfo == null)
            {
                // Unlike the other getters, this one first tries the SheetDataBridge's formatInfo
                // and calls getSettings only when formatInfo is null.
                SheetDataBridge sheetFormat = (SheetDataBridge)SheetNumberFormat.getInstance();
                SheetNumberFormat.StyleSettings cached = sheetFormat.formatInfo;
                fontInfo = (cached == null) ? sheetFormat.getSettings() : cached;
            }

            result = fontInfo.startDate;
        }

        return result;
    }

    /**
     * The sheet path sets only 0x400, 0x200, 0x100 and 0x80. Unlike onLoaded, it never sets bits 1
     * or 2.
     */
    public int getFontEffect()
    {
        int result = 0;
        int extType = host.docInfo.extType;

        if(extType != 3  && extType != 4)
            result = TextEditor.getInstance().getCharFormat().spacing;
        else
        {
            if(fontInfo == null)
                fontInfo = SheetNumberFormat.getInstance().getSettings();

            if( fontInfo.textDirection > 0)
                result |= 0x400;

            if( fontInfo.locked > 0)
                result |= 0x200;
            if( fontInfo.patternType > 0)
                result |= 0x100;
            if( fontInfo.protectFlag > 0)
                result |= 0x80;
        }

        return result;
    }

    /**
     * For extType 3 or 4 it returns startDate, the same field getFontColor returns.
     */
    public long getFontUColor()
    {
        long result = 0;
        int extType = host.docInfo.extType;

        if(extType != 3  && extType != 4)
            result = TextEditor.getInstance().getCharFormat().underlineColor.nColor;
        else
        {
            if(fontInfo == null)
                fontInfo = SheetNumberFormat.getInstance().getSettings();

            result = fontInfo.startDate;
        }

        return result;
    }

    /**
     * For extType 3 or 4, result stays 0; the branch only fills the fontInfo cache.
     */
    public int getFontUNum()
    {
        int result = 0;
        int extType = host.docInfo.extType;

        if(extType != 3  && extType != 4)
            result = TextEditor.getInstance().getCharFormat().baseline;
        else
        {
            if(fontInfo == null)
                fontInfo = SheetNumberFormat.getInstance().getSettings();
        }

        return result;
    }

    /**
     * For other types the name comes straight from the character format and can be null.
     * buildFontList, which inflateScrollView feeds with this result, calls equalsIgnoreCase on it.
     */
    public String getFontName()
    {
        String result = null;
        int extType = host.docInfo.extType;

        if(extType != 3  && extType != 4)
            result = TextEditor.getInstance().getCharFormat().fontStyle;
        else
        {
            if(fontInfo == null)
                fontInfo = SheetNumberFormat.getInstance().getSettings();

            // Same fallback as onLoaded: first system font when the settings have no name, and
            // the first default name when there is no system list.
            result = fontInfo.numberFormatCode;
            if(result == null)
            {
                String[] sysFontInfo = TextEditor.getInstance().getFontNames();
                result = (sysFontInfo != null) ? sysFontInfo[0] : defaultFontNames[0];
            }
        }

        return result;
    }

    /**
     * sysFontName must be non-null because equalsIgnoreCase is called on it. It is appended once,
     * at the end, when no entry matches it ignoring case. For example, a system list of Arial and
     * Tahoma with "Calibri" gives Arial, Tahoma, Calibri. The font rows then read the list's first
     * names.
     */
    public void buildFontList(String sysFontName)
    {
        // Cleared first, so calling this again does not duplicate entries or leave a stale
        // appended name.
        fontList.clear();

        boolean Found = false;

        AppFeatures.isDebugBuild();

        String[] sysFontInfo = TextEditor.getInstance().getFontNames();

        if (sysFontInfo == null)
        {
            // Only the first eight defaults are listed. The three alternate names at the end of
            // defaultFontNames are never added here.
            for (int i = 0; i < 8; i++)
            {
                fontList.add(defaultFontNames[i]);

                if (sysFontName.equalsIgnoreCase(defaultFontNames[i]))
                    Found = true;
            }

            if (Found == false)
                fontList.add(sysFontName);
            fontFaceList.setFontNames(fontList);
            return;
        }

        // The system names are copied in their given order, with no duplicate check among them.
        for (String fontName : sysFontInfo)
        {
            fontList.add(fontName);

            if (sysFontName.equalsIgnoreCase(fontName))
                Found = true;
        }

        if (Found == false)
        {
            fontList.add(sysFontName);
        }
        // The face list gets the same list object, so later changes to fontList are made through
        // buildFontList.
        fontFaceList.setFontNames(fontList);
    }

    // Hides the highlight controls when hide is true, otherwise shows them if the highlight button exists
    public void setHighlightVisible(boolean hide)
    {
        // The hide path can call inflateScrollView when rootView is null. In both paths the local
        // bgColorButton shadows the field, so only the show path's null check reads the field.
        if (hide == true)
        {
            if (rootView == null)
                inflateScrollView();

            View highLight = rootView.findViewById(R.id.anchor_word_text_fonthighlight);

            if(highLight != null)
                highLight.setVisibility(View.GONE);
            View bgColorButton = rootView.findViewById(R.id.fontBGColorSelection);

            if(bgColorButton != null)
                bgColorButton.setVisibility(View.GONE);
        }
        else
        {
            // Showing needs the field bound, so calling this before inflateScrollView shows
            // nothing.
            if(bgColorButton == null)
                return;

            View highLight = rootView.findViewById(R.id.anchor_word_text_fonthighlight);
            if(highLight != null)
                highLight.setVisibility(View.VISIBLE);
            View bgColorButton = rootView.findViewById(R.id.fontBGColorSelection);
            if(bgColorButton != null)
                bgColorButton.setVisibility(View.VISIBLE);
        }
    }

    // 구현 서식브러쉬
    public void applyColorChange(boolean isFormat, int type, int color)
    {
        // For a format-brush apply, the checks on both color buttons are cleared and the change is
        // passed to the effect button before the matching button is reselected.
        if(isFormat == true)
        {
            fontColorButton.clearChecks();

            if(bgColorButton != null)
                bgColorButton.clearChecks();

            if(fontEffectButton != null)
                fontEffectButton.updateColor(isFormat, type, color);
        }

        // The color goes to whichever button's type equals type. For example, with panelType 1 the
        // font color button has type 1, so type 1 selects the color there. The effect button
        // receives an unmatched type only when isFormat is false.
        if(type == fontColorButton.getType())
            fontColorButton.selectColor(color, true);
        else if(bgColorButton != null && type == bgColorButton.getType())
            bgColorButton.selectColor(color, true);
        else if(isFormat == false)
            fontEffectButton.updateColor(isFormat, type, color);
    }

    /**
     * Takes the size as an int and updates both the size wheel and the TextEditor.
     */
    public void setFontSizeValue(int fontSize)
    {
        // The wheel update is posted and runs later, so setZoom takes the new size directly.
        if (fontSizeButton.sizeWheel != null)
            fontSizeButton.sizeWheel.post(new FontSizeUpdater(fontSizeButton, fontSize));
        TextEditor.getInstance().setZoom(fontSize);
    }
}
