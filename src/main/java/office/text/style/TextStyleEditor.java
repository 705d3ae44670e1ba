/*
 * Moves text formatting between the editor's CharFormat/ParagraphFormat objects and the
 * evInterface held by charEditor and paraEditor. The getters read the current font, paragraph,
 * text-box and text-flow info into the two long-lived format objects created in the constructor,
 * and return those same objects. Most setters follow one cycle: read the current FONT_INFO, change
 * fields or attribute bits, set nMaskFontAtt and nMaskFontAttEx, then write it back with
 * ISetFontAttribute. Other setters pass codes to setParagraphAttributes. Branches on getDocType()
 * == 2 read state from IGetFormatInfo and apply alignment through ISheetSetAlignment. Each
 * override's effect follows its body rather than its name, and many enum mappings depend on
 * ordinal positions.
 */
package office.text.style;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

/**
 * <pre>
 * 1. 개요 : TextStyleEditor
 * 2. 설명 : 텍스트 서식에 대한 Setting / Getting을 담당한다.
 * 
 */
public class TextStyleEditor extends TextEditor
{
	// 문자편집에 대한 Format Holder
	public CharFormatHolder charEditor;
	// 문단편집에 대한 Editor
	public ParagraphFormatter paraEditor;
	// 문자열 편집에 대한 상태 정보
	public PropertyCodes textState;

	/**
	 * Each holder gets its own fresh format object, which the getters below fill in place and
	 * return on every call.
	 */
	public TextStyleEditor()
	{
		this.charEditor = new CharFormatHolder(new CharFormat());
		this.paraEditor = new ParagraphFormatter(new ParagraphFormat());
		this.textState = new PropertyCodes();
	}

	// 서식 설정이 가능한 Font Format 을 반환한다.
	@Override
	public CharFormat getCharFormat() {
        // Copies eight font fields from the engine into the holder's CharFormat; other CharFormat
        // fields, such as fontName, keep whatever was last stored in them.
        CharFormatHolder charEditor = this.charEditor;
        EV.FONT_INFO fontInfo = charEditor.evInterface.IGetFontAttInfo_Editor();
        CharFormat charFormat = charEditor.charFormat;
        charFormat.fontStyle = fontInfo.fontAtt.szEngFontName;
        charFormat.fontSize = fontInfo.fontAtt.fFSize;
        charFormat.baseline = fontInfo.fontAtt.nUNum;
        charFormat.fontColor = fontInfo.fontAtt.stFColor;
        charFormat.highlightColor = fontInfo.fontAtt.stBColor;
        charFormat.underlineColor = fontInfo.fontAtt.stUColor;
        charFormat.spacing = fontInfo.fontAtt.nFontAtt;
        charFormat.charset = fontInfo.fontAtt.nMaskFontAtt;
        return charFormat;
    }

	// 서식 설정이 가능한 Paragraph Format을 반환한다.
    @Override
    public ParagraphFormat getParagraphFormat() {
        // The locals below hold enum constants under unrelated names, so read the switches by
        // constant: for example, center is TOP and bottom is LEFT.
        ParagraphFormatter paraEditor = this.paraEditor;
        HorizontalAlign vAlign = HorizontalAlign.BOTTOM;
        HorizontalAlign hAlign = HorizontalAlign.MIDDLE;
        HorizontalAlign center = HorizontalAlign.TOP;
        HorizontalAlign left = HorizontalAlign.RIGHT;
        HorizontalAlign right = HorizontalAlign.CENTER;
        HorizontalAlign bottom = HorizontalAlign.LEFT;
        EV.PARAATT_INFO parq = paraEditor.evInterface.IGetParaAttInfo_Editor();
        EV.TEXT_FLOW flow = paraEditor.evInterface.IGetTextFlowInfo();
        // For docType 2, a_VAlign 5/6/7 becomes TOP/MIDDLE/BOTTOM and a_HAlign 0/1/2 becomes
        // LEFT/CENTER/RIGHT; any other code leaves the previous value in the shared object.
        if (paraEditor.getDocType() == 2) {
            switch (parq.a_VAlign) {
                case 5:
                    paraEditor.paragraphFormat.verticalAlign = center;
                    break;
                case 6:
                    paraEditor.paragraphFormat.verticalAlign = hAlign;
                    break;
                case 7:
                    paraEditor.paragraphFormat.verticalAlign = vAlign;
                    break;
            }
            switch (parq.a_HAlign) {
                case 0:
                    paraEditor.paragraphFormat.horizontalAlign = bottom;
                    break;
                case 1:
                    paraEditor.paragraphFormat.horizontalAlign = right;
                    break;
                case 2:
                    paraEditor.paragraphFormat.horizontalAlign = left;
                    break;
            }
        } else {
            // Other doc types also accept a_HAlign 3 (JUSTIFY) and 4 (DISTRIBUTE), the codes
            // setHorizontalAlign sends for ordinals 4 and 5.
            switch (parq.a_HAlign) {
                case 0:
                    paraEditor.paragraphFormat.horizontalAlign = bottom;
                    break;
                case 1:
                    paraEditor.paragraphFormat.horizontalAlign = right;
                    break;
                case 2:
                    paraEditor.paragraphFormat.horizontalAlign = left;
                    break;
                case 3:
                    paraEditor.paragraphFormat.horizontalAlign = HorizontalAlign.JUSTIFY;
                    break;
                case 4:
                    paraEditor.paragraphFormat.horizontalAlign = HorizontalAlign.DISTRIBUTE;
                    break;
            }
            // Vertical alignment comes from the text box, not the paragraph: nVertiAlign 0/1/2
            // becomes TOP/MIDDLE/BOTTOM, the same values setHorizontalAlign writes into
            // nVertiAlign.
            switch (paraEditor.evInterface.IGetShapeTextBoxInfo().nVertiAlign) {
                case 0:
                    paraEditor.paragraphFormat.verticalAlign = center;
                    break;
                case 1:
                    paraEditor.paragraphFormat.verticalAlign = hAlign;
                    break;
                case 2:
                    paraEditor.paragraphFormat.verticalAlign = vAlign;
                    break;
            }
        }

        // Only codes 0 and 1 are mapped; any other a_Bidi keeps the secondaryDirection from an
        // earlier call.
        switch (parq.a_Bidi) {
            case 0:
                paraEditor.paragraphFormat.secondaryDirection = TextDirection.BIDI_LTR;
                break;
            case 1:
                paraEditor.paragraphFormat.secondaryDirection = TextDirection.BIDI_RTL;
                break;
        }
        // Text-flow codes 0 to 6 map in order onto seven directions, matching the codes
        // setTextDirection passes to ISetTextFlow for ordinals 1 to 7.
        switch (flow.nTextFlow) {
            case 0:
                paraEditor.paragraphFormat.primaryDirection = TextDirection.GARO;
                break;
            case 1:
                paraEditor.paragraphFormat.primaryDirection = TextDirection.GARO_ROTATE;
                break;
            case 2:
                paraEditor.paragraphFormat.primaryDirection = TextDirection.SERO;
                break;
            case 3:
                paraEditor.paragraphFormat.primaryDirection = TextDirection.SERO_90;
                break;
            case 4:
                paraEditor.paragraphFormat.primaryDirection = TextDirection.SERO_270;
                break;
            case 5:
                paraEditor.paragraphFormat.primaryDirection = TextDirection.SERO_RTL;
                break;
            case 6:
                paraEditor.paragraphFormat.primaryDirection = TextDirection.SERO_LTR;
                break;
        }
        // The same ParagraphFormat instance is returned on every call, so a later call overwrites
        // what an earlier caller holds.
        return paraEditor.paragraphFormat;
    }

	// 사용 중인 font name 목록을 얻는다
	@Override
	public String[] getFontNames() {
        // Returns the engine's array as it comes, without copying.
        return this.charEditor.evInterface.IGetUseFontNames();
    }

	// 글머리 기호 / 번호 매기기를 적용한다.
    @Override
    public void setSelection(int selStartPos, int selLength, boolean isSelectMode) {
        // Passes only selStartPos and selLength through, with every other argument fixed;
        // isSelectMode is not used.
        paraEditor.evInterface.IBulletNumbering(selStartPos, selLength, 1, 0, 2, -16777216L, 10000);
    }

	// char setting
    @Override
    public void setCharFormat(CharFormat charFormat) {
        CharFormatHolder charEditor = this.charEditor;
        // Starts from the engine's current font info so any FONT_INFO field not assigned below
        // keeps its present value.
        EV.FONT_INFO fontInfo = charEditor.evInterface.IGetFontAttInfo_Editor();
        fontInfo.fontAtt.szEngFontName = charFormat.fontStyle;
        fontInfo.fontAtt.szFontName = charFormat.fontName;
        fontInfo.fontAtt.fFSize = charFormat.fontSize;
        // Narrowing casts keep only the low 16 bits: a baseline of 70000 becomes 4464 (70000 −
        // 65536).
        fontInfo.fontAtt.nUNum = (short) charFormat.baseline;
        fontInfo.fontAtt.nMaskFontAtt = charFormat.charset;
        fontInfo.fontAtt.nFontAtt = charFormat.spacing;
        fontInfo.fontAtt.stFColor = charFormat.fontColor;
        fontInfo.fontAtt.stBColor = charFormat.highlightColor;
        fontInfo.fontAtt.stUColor = charFormat.underlineColor;
        fontInfo.fontAtt.nWidth = (short) charFormat.shadow;
        fontInfo.fontAtt.nHeight = (short) charFormat.caps;
        // The bold flag is stored in bUndo here, so it decides the undo flag of this write.
        fontInfo.bUndo = charFormat.bold;
        charEditor.evInterface.ISetFontAttribute(fontInfo);
    }

	/**
	 * 굵게(0x400) 서식을 토글한다.
	 */
    @Override
    public void clearFormat() {
        CharFormatHolder charEditor = this.charEditor;
        EV.FONT_INFO fontInfo = charEditor.evInterface.IGetFontAttInfo_Editor();
        // For docType 2 the current state comes from IGetFormatInfo().bBold, turned into 1024 or 0
        // so the same bit test works; other types test the engine's nFontAtt directly.
        int charBoldFontAtt = charEditor.getDocType() == 2 ? charEditor.evInterface.IGetFormatInfo().bBold == 1 ? 1024 : 0 : fontInfo.fontAtt.nFontAtt;
        fontInfo.fontAtt.nMaskFontAttEx = 0;
        // Setting the mask before writing limits ISetFontAttribute to this one attribute group, so
        // the other copied fields are not reapplied.
        fontInfo.fontAtt.nMaskFontAtt = 32;
        // Flips bit 0x400 in place: nFontAtt 0x600 becomes 0x200, and 0x200 becomes 0x600; -1025
        // is the complement of 1024.
        if ((charBoldFontAtt & 1024) == 0) {
            EV.FONT_ATT font_att = fontInfo.fontAtt;
            font_att.nFontAtt = 1024 | font_att.nFontAtt;
        } else {
            EV.FONT_ATT font_att2 = fontInfo.fontAtt;
            font_att2.nFontAtt = (-1025) & font_att2.nFontAtt;
        }
        fontInfo.bUndo = true;
        charEditor.evInterface.ISetFontAttribute(fontInfo);
    }

    // 대소문자 변환 모드(2 / 3)를 적용한다.
    @Override
    public void setWordWrap(boolean isWordWrap) {
        // true calls IChangeCase with mode 2 and false calls it with mode 3.
        CharFormatHolder charEditor = this.charEditor;
        if (isWordWrap) {
            charEditor.evInterface.IChangeCase(2);
        } else {
            charEditor.evInterface.IChangeCase(3);
        }
    }

    // 글꼴 속성 비트 0x8 / 0x4를 설정 또는 해제한다.
    @Override
    public void setIndent(int align, int indent) {
        CharFormatHolder charEditor = this.charEditor;
        // align 0 returns without reading or writing anything.
        if (align != 0) {
            EV.FONT_INFO fontInfo = charEditor.evInterface.IGetFontAttInfo_Editor();
            switch (align) {
                case 1:
                    fontInfo.fontAtt.nMaskFontAtt = 65536;
                    fontInfo.fontAtt.nMaskFontAttEx = 0;
                    // Only indent == 1 sets bit 8; any other value clears it, because -9 is the
                    // complement of 8.
                    if (1 == indent) {
                        fontInfo.fontAtt.nFontAtt |= 8;
                        break;
                    } else {
                        fontInfo.fontAtt.nFontAtt = (-9) & fontInfo.fontAtt.nFontAtt;
                        break;
                    }
                case 2:
                    fontInfo.fontAtt.nMaskFontAtt = 131072;
                    fontInfo.fontAtt.nMaskFontAttEx = 0;
                    if (1 == indent) {
                        fontInfo.fontAtt.nFontAtt |= 4;
                        break;
                    } else {
                        fontInfo.fontAtt.nFontAtt = (-5) & fontInfo.fontAtt.nFontAtt;
                        break;
                    }
            }
            // An align other than 1 or 2 skips the switch, so the font info is written back with
            // the engine's own masks unchanged.
            fontInfo.bUndo = true;
            charEditor.evInterface.ISetFontAttribute(fontInfo);
        }
    }

    // 기울임꼴(0x200) 서식을 토글한다.
    @Override
    public void refresh() {
        CharFormatHolder charEditor = this.charEditor;
        EV.FONT_INFO fontInfo = charEditor.evInterface.IGetFontAttInfo_Editor();
        // Same toggle as clearFormat, but on bit 0x200 with mask 64, and for docType 2 the state
        // comes from bItalic.
        int charItalicFontAtt = charEditor.getDocType() == 2 ? charEditor.evInterface.IGetFormatInfo().bItalic == 1 ? 512 : 0 : fontInfo.fontAtt.nFontAtt;
        fontInfo.fontAtt.nMaskFontAttEx = 0;
        fontInfo.fontAtt.nMaskFontAtt = 64;
        // Example: nFontAtt 0x400 becomes 0x600, and 0x600 becomes 0x400 (-513 is the complement
        // of 512).
        if ((charItalicFontAtt & 512) == 0) {
            EV.FONT_ATT font_att = fontInfo.fontAtt;
            font_att.nFontAtt = 512 | font_att.nFontAtt;
        } else {
            EV.FONT_ATT font_att2 = fontInfo.fontAtt;
            font_att2.nFontAtt = (-513) & font_att2.nFontAtt;
        }
        fontInfo.bUndo = true;
        charEditor.evInterface.ISetFontAttribute(fontInfo);
    }

    // 글꼴 속성 비트 0x1 / 0x2를 모두 해제한 뒤 하나를 설정 또는 해제한다.
    @Override
    public void setLineSpacing(int align, int newLineSpacing) {
        int lineSpacing;
        CharFormatHolder charEditor = this.charEditor;
        EV.FONT_INFO fontInfo = charEditor.evInterface.IGetFontAttInfo_Editor();
        // Bits 1 and 2 are both cleared first, so the result has at most one of them set. Example:
        // align 2, newLineSpacing 1, nFontAtt 0x3 gives 0x2; any other newLineSpacing leaves both
        // cleared.
        fontInfo.fontAtt.nFontAtt &= -2;
        fontInfo.fontAtt.nFontAtt &= -3;
        switch (align) {
            case 1:
                fontInfo.fontAtt.nMaskFontAttEx = 0;
                fontInfo.fontAtt.nMaskFontAtt = 8192;
                if (newLineSpacing == 1) {
                    lineSpacing = 1 | fontInfo.fontAtt.nFontAtt;
                } else {
                    lineSpacing = (-2) & fontInfo.fontAtt.nFontAtt;
                }
                fontInfo.fontAtt.nFontAtt = lineSpacing;
                break;
            case 2:
                fontInfo.fontAtt.nMaskFontAttEx = 0;
                fontInfo.fontAtt.nMaskFontAtt = 4096;
                if (newLineSpacing == 1) {
                    lineSpacing = 2 | fontInfo.fontAtt.nFontAtt;
                } else {
                    lineSpacing = (-3) & fontInfo.fontAtt.nFontAtt;
                }
                fontInfo.fontAtt.nFontAtt = lineSpacing;
                break;
        }
        // With align other than 1 or 2, the cleared bits are still written back, under the
        // engine's original masks.
        fontInfo.bUndo = true;
        charEditor.evInterface.ISetFontAttribute(fontInfo);
    }

    // 글꼴 크기를 설정한다.
    @Override
    public void setZoom(float fontSize) {
        CharFormatHolder charEditor = this.charEditor;
        EV.FONT_INFO fontInfo = charEditor.evInterface.IGetFontAttInfo_Editor();
        // Only the size travels, because mask 4 is set; the AND with -65 clears bit 0x40 of
        // nMaskFontAttEx and keeps its other bits.
        fontInfo.fontAtt.fFSize = fontSize;
        fontInfo.fontAtt.nMaskFontAtt = 4;
        fontInfo.bUndo = true;
        fontInfo.fontAtt.nMaskFontAttEx = fontInfo.fontAtt.nMaskFontAttEx & -65;
        charEditor.evInterface.ISetFontAttribute(fontInfo);
    }

    // 밑줄 종류와 적용 여부를 설정한다.
    @Override
    public void setParagraphFormat(UnderlineStyle underlineStyle, boolean bApply) {
        CharFormatHolder charEditor = this.charEditor;
        EV.FONT_INFO fontInfo = charEditor.evInterface.IGetFontAttInfo_Editor();
        // Maps the enum by ordinal, so reordering UnderlineStyle changes the codes; ordinal 0 or
        // above 9 keeps the current nUNum. Example: ordinal 3 gives nUNum 11.
        switch (underlineStyle.ordinal()) {
            case 1:
                fontInfo.fontAtt.nUNum = 1;
                break;
            case 2:
                fontInfo.fontAtt.nUNum = 3;
                break;
            case 3:
                fontInfo.fontAtt.nUNum = 11;
                break;
            case 4:
                fontInfo.fontAtt.nUNum = 4;
                break;
            case 5:
                fontInfo.fontAtt.nUNum = 5;
                break;
            case 6:
                fontInfo.fontAtt.nUNum = 7;
                break;
            case 7:
                fontInfo.fontAtt.nUNum = 9;
                break;
            case 8:
                fontInfo.fontAtt.nUNum = 17;
                break;
            case 9:
                fontInfo.fontAtt.nUNum = 10;
                break;
        }
        fontInfo.fontAtt.nMaskFontAttEx = 0;
        fontInfo.fontAtt.nMaskFontAtt = 128;
        // For docType 2, bit 256 is always set and removal is done by zeroing nUNum; other types
        // set or clear bit 256 and keep the chosen nUNum.
        if (charEditor.getDocType() == 2) {
            EV.FONT_ATT font_att = fontInfo.fontAtt;
            font_att.nFontAtt = 256 | font_att.nFontAtt;
            if (!bApply) {
                fontInfo.fontAtt.nUNum = (short) 0;
            }
        } else if (bApply) {
            EV.FONT_ATT font_att2 = fontInfo.fontAtt;
            font_att2.nFontAtt = 256 | font_att2.nFontAtt;
        } else {
            EV.FONT_ATT font_att3 = fontInfo.fontAtt;
            font_att3.nFontAtt = (-257) & font_att3.nFontAtt;
        }
        fontInfo.bUndo = true;
        charEditor.evInterface.ISetFontAttribute(fontInfo);
    }

    // 줄 간격 종류와 값을 설정한다.
    @Override
    public void setLineSpacingValue(LineSpaceType lineSpacingType, double val, boolean bApply) {
        ParagraphFormatter paraEditor = this.paraEditor;
        int iCode;
        // Ordinals 2 and 3 swap to codes 3 and 2; an unmapped ordinal sends -1.
        switch (lineSpacingType.ordinal()) {
            case 1:
                iCode = 1;
                break;
            case 2:
                iCode = 3;
                break;
            case 3:
                iCode = 2;
                break;
            case 4:
                iCode = 4;
                break;
            default:
                iCode = -1;
                break;
        }
        // The first argument 24 is passed with iCode and val in the eighth and ninth positions;
        // all other slots are zero.
        paraEditor.setParagraphAttributes(24, 0, 0, 0, 0, 0, 0, iCode, val, 0, 0, 0, 0, bApply);
    }

    // set font
    @Override
    public void setFontIndex(int fontIndex) {
        // Uses 4096 as the first argument and puts fontIndex in the eleventh position, always
        // applied.
        paraEditor.setParagraphAttributes(4096, 0, 0, 0, 0, 0, 0, 0, 0.0d, 0, fontIndex, 0, 0, true);
    }

    // Align Setting
    @Override
    public void setHorizontalAlign(HorizontalAlign horizontalAlign, boolean bApply) {
        ParagraphFormatter paraEditor = this.paraEditor;
        // In docType 2, ordinals 1 to 3 (and unmapped ordinals, as -1) set horizontal alignment,
        // and ordinals 6 to 8 set vertical alignment as 0 to 2. Both paths pass true, not bApply,
        // to ISheetSetAlignment.
        if (paraEditor.getDocType() == 2) {
            boolean isGEThanVer86;
            int vAlign = -1;
            int hAlign;
            switch (horizontalAlign.ordinal()) {
                case 1:
                    isGEThanVer86 = true;
                    hAlign = 1;
                    break;
                case 2:
                    isGEThanVer86 = true;
                    hAlign = 2;
                    break;
                case 3:
                    isGEThanVer86 = true;
                    hAlign = 3;
                    break;
                case 6:
                    isGEThanVer86 = false;
                    hAlign = 0;
                    break;
                case 7:
                    isGEThanVer86 = false;
                    hAlign = 1;
                    break;
                case 8:
                    isGEThanVer86 = false;
                    hAlign = 2;
                    break;
                default:
                    isGEThanVer86 = true;
                    hAlign = -1;
                    break;
            }
            // 가로 정렬 변경 시 현재 세로 정렬을 유지한다.
            if (isGEThanVer86) {
                // Format codes 269/270/271 become vertical 0/1/2, and any other becomes -1, so the
                // current vertical alignment is sent along with the new horizontal one.
                switch (paraEditor.evInterface.IGetFormatInfo().wVerticalAlignment) {
                    case 269:
                        vAlign = 0;
                        break;
                    case 270:
                        vAlign = 1;
                        break;
                    case 271:
                        vAlign = 2;
                        break;
                }
                paraEditor.evInterface.ISheetSetAlignment(hAlign, vAlign, 0, true);
                return;
            }
            // 세로 정렬 변경 시 현재 가로 정렬을 유지한다.
            int curHAlign;
            // Format codes 265/266/267 become horizontal 1/2/3, and hAlign here carries the new
            // vertical value, so the current horizontal alignment is kept.
            switch (paraEditor.evInterface.IGetFormatInfo().wHorizontalAlignment) {
                case 265:
                    curHAlign = 1;
                    break;
                case 266:
                    curHAlign = 2;
                    break;
                case 267:
                    curHAlign = 3;
                    break;
                default:
                    curHAlign = -1;
                    break;
            }
            paraEditor.evInterface.ISheetSetAlignment(curHAlign, hAlign, 0, true);
            return;
        }
        int aHalign;
        boolean isDocText = true;
        // Ordinals 1 to 5 become paragraph codes 0 to 4; ordinals 6 to 8 become text-box vertical
        // codes 0 to 2, and an unmapped ordinal sends -1 as a paragraph code.
        switch (horizontalAlign.ordinal()) {
            case 1:
                aHalign = 0;
                break;
            case 2:
                aHalign = 1;
                break;
            case 3:
                aHalign = 2;
                break;
            case 4:
                aHalign = 3;
                break;
            case 5:
                aHalign = 4;
                break;
            case 6:
                isDocText = false;
                aHalign = 0;
                break;
            case 7:
                isDocText = false;
                aHalign = 1;
                break;
            case 8:
                isDocText = false;
                aHalign = 2;
                break;
            default:
                aHalign = -1;
                break;
        }
        if (isDocText) {
            this.paraEditor.setParagraphAttributes(1, 0, aHalign, 0, 0, 0, 0, 0, 0.0d, 0, 0, 0, 0, bApply);
            return;
        }
        // Requires the table to hold a SHAPE_TEXTBOX under key 65536, since Hashtable.get returns
        // null for an absent key. nModifyMask 1 restricts the update to the vertical alignment
        // just set.
        Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(65536);
        EV.SHAPE_TEXTBOX textBox = (EV.SHAPE_TEXTBOX) shapeInfo.get(65536);
        textBox.nModifyMask = 1;
        textBox.nVertiAlign = aHalign;
        shapeInfo.put(65536, textBox);
        EvShapeInterfaceUtil.setShapeInfo(shapeInfo, bApply);
    }

    // Indent설정
    @Override
    public void setIndentLevel(int level) {
        // Passes 2048 as the first argument with level in the tenth position, always applied.
        paraEditor.setParagraphAttributes(2048, 0, 0, 0, 0, 0, 0, 0, 0.0d, level, 0, 0, 0, true);
    }

    // 텍스트 방향을 설정한다.
    @Override
    public void setTextDirection(TextDirection textDirection) {
        ParagraphFormatter paraEditor = this.paraEditor;
        int iCode;
        boolean isParagraph = false;
        // Ordinals 1 to 7 become flow codes 0 to 6 for ISetTextFlow; an unmapped ordinal sends -1
        // there.
        switch (textDirection.ordinal()) {
            case 1:
                iCode = 0;
                break;
            case 2:
                iCode = 1;
                break;
            case 3:
                iCode = 2;
                break;
            case 4:
                iCode = 3;
                break;
            case 5:
                iCode = 4;
                break;
            case 6:
                iCode = 5;
                break;
            case 7:
                iCode = 6;
                break;
            // Ordinal 9 falls through into case 8 with isParagraph already true, so it gives iCode
            // 1, while ordinal 8 gives 0; both then take the paragraph path.
            case 9:
                isParagraph = true;
            case 8:
                iCode = isParagraph ? 1 : 0;
                isParagraph = true;
                break;
            default:
                iCode = -1;
                break;
        }
        // The paragraph path sends 8192 with iCode in the twelfth position; the text-flow path
        // calls ISetTextFlow with iCode between the fixed 1 and 3.
        if (isParagraph) {
            paraEditor.setParagraphAttributes(8192, 0, 0, 0, 0, 0, 0, 0, 0.0d, 0, 0, iCode, 0, true);
        } else {
            paraEditor.evInterface.ISetTextFlow(1, iCode, 3);
        }
    }
}
