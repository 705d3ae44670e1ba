package app.editor.panel;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import app.editor.core.DocumentFragmentBase;
import app.ui.style.UiUtils;
import office.text.style.TextEditor;

import java.util.Hashtable;

/**
 * Applies character, paragraph and line style settings to the current selection.
 */
public class BasePopup implements
        E.EV_SHAPE_FILL_SELECTOR,
        E.EV_SHAPE_LINE_COLOR_SELECTOR,
        E.EV_SHAPE_FORMAT_SELECTOR,
        E.EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET,
        E.EV_SHAPE_3DROTATION_PRESET,
        E.EV_SHAPE_CROPPING_SELECTOR
{

    public int mPrimaryColor = 0xFFFF4D5A;
    public int mSecondaryColor = 0xFF699AFF;
    public int mTertiaryColor = 0xFF86C927;

    /**
     * Four rows of six entries: black, then primary, secondary and tertiary.
     */
    public int[] mColorList = new int[]{
            0xFF000000, 0XFF000000, 0XFF000000, 0XFF000000, 0XFF000000, 0XFF000000, //black
            0XFFFF4D5A, 0XFFFF4D5A, 0XFFFF4D5A, 0XFFFF4D5A, 0XFFFF4D5A, 0XFFFF4D5A, //primary color list
            0XFF699AFF, 0XFF699AFF, 0XFF699AFF, 0XFF699AFF, 0XFF699AFF, 0XFF699AFF, //secondary color list
            0XFF86C927, 0XFF86C927, 0XFF86C927, 0XFF86C927, 0XFF86C927, 0XFF86C927  //tertiary color list
    };
    /**
     * These two lists run in parallel with mColorList by index. Type alternates 1 and 2, and width
     * cycles 1, 1, 2, 2, 4, 4 within each row. For example, index 9 gives colour 0XFFFF4D5A, type
     * 2, width 2.
     */
    public int[] preset_line_type_list = new int[]{1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2};
    public int[] preset_line_width_list = new int[]{1, 1, 2, 2, 4, 4, 1, 1, 2, 2, 4, 4, 1, 1, 2, 2, 4, 4, 1, 1, 2, 2, 4, 4};


    public DocumentFragmentBase host;

    public BasePopup(DocumentFragmentBase fragmentBase) {
        host = fragmentBase;
    }

    public void hideAllPopup() {
        // the keyboard only: the hosts' hideKeyboard and hideKeyboardAndActionBar hide this panel again
        UiUtils.hideKeyboardWithToken(host.getActivity(), host.documentView.getWindowToken());
    }


    /**
     * 글자 특성 적용
     *
     * @param SelectType selector
     * @param a_FontName 글자 폰트명
     * @param a_FontSize 글자 크기
     * @param a_BaseLine 글자 기준선
     * @param a_Spacing 글자 자간 간격
     * @param a_Charset 글자 폰트 언어셋
     * @param a_FontColor 글자 font color
     * @param a_Highlight 글자  Highlight color
     * @param a_Underline 글자 underline color
     * @param a_Shadow 글자 shadow 효과
     * @param a_Caps 글자 고급 설정
     */
    public void applyShapeFill(int SelectType, String a_FontName, int a_FontSize, int a_BaseLine, int a_Spacing, int a_Charset,
                               int a_FontColor, int a_Highlight, int a_Underline, int a_Shadow, int a_Caps) {

        // Overwrites the current character format and writes it back. fontStyle is always null
        // and bold is always true: setCharFormat sends bold as the engine's undo flag.
        TextEditor.CharFormat style = TextEditor.getInstance().getCharFormat();

        style.fontName=a_FontName;
        style.fontStyle=null;
        style.fontSize=a_FontSize;
        style.baseline=a_BaseLine;
        style.spacing = a_Spacing;
        style.charset = a_Charset;
        style.fontColor.nColor= a_FontColor;
        style.highlightColor.nColor= a_Highlight;
        style.underlineColor.nColor= a_Underline;
        style.shadow=a_Shadow;
        style.caps=a_Caps;
        style.bold = true;
        TextEditor.getInstance().setCharFormat(style);


    }


    /**
     * 문단 특성 적용
     *
     * @param SelectType selector
     * @param a_MaskAtt 현재의 문단의 특성정보가 Set 되어 있는 Mask 값
     * @param a_VAlign 세로 정렬
     * @param a_HAlign  가로 정렬
     * @param a_LeftMargineValue 문단 좌측 여백
     * @param a_RightMarginValue 문단 우측 여백
     * @param a_FirstLineType 문단 첫줄에 대한 설정 값.
     * @param a_FirstLineValue 들여쓰기 수치 값.
     * @param a_LineSpace 행간 타입.
     * @param a_LineSpaceValue 행간 값
     * @param a_ParaTopValue 단락 위 간격
     * @param a_ParaBottomValue 단락 아래 간격
     * @param a_Bidi Bidi
     */
    public void applyParagraphAttr(int SelectType, int a_MaskAtt, int a_VAlign, int a_HAlign, int a_LeftMargineValue, int a_RightMarginValue,
                                   int a_FirstLineType, int a_FirstLineValue, int a_LineSpace, double a_LineSpaceValue, int a_ParaTopValue, int a_ParaBottomValue,
                                   int a_Bidi, int a_Flow) {

        EV.PARAATT_INFO pi = EvInterface.getInterface().IGetParaAttInfo_Editor();

        pi.a_MaskAtt = a_MaskAtt;

        pi.a_VAlign = a_VAlign;
        pi.a_HAlign = a_HAlign;
        // Starts from the engine's current paragraph info. Any field not assigned here keeps the
        // value the engine returned.
        pi.a_LeftMargineValue = a_LeftMargineValue;
        pi.a_RightMarginValue = a_RightMarginValue;
        pi.a_FirstLineType = a_FirstLineType;
        pi.a_FirstLineValue = a_FirstLineValue;
        pi.a_LineSpace = a_LineSpace;
        pi.a_LineSpaceValue = a_LineSpaceValue;
        pi.a_ParaTopValue = a_ParaTopValue;
        pi.a_ParaBottomValue = a_ParaBottomValue;

        pi.a_Bidi = a_Bidi;
        pi.a_Flow = a_Flow;

        pi.a_Undo = 1;	//set
        EvInterface.getInterface().ISetParaAttribute(pi);

    }


    public void applyLineStyle(int selectType, int value) {
        // only the arrow begin (43) and arrow end (44) types are applied
        if (selectType == 43 || selectType == 44) {
            // Selector 12 returns a table keyed 8 for line style and 4 for line colour. Both keys
            // are written back before setShapeInfo.
            Hashtable<Integer, Object> hashtable = EvShapeInterfaceUtil.getShapeInfo(12);
            EV.SHAPE_LINE_STYLE stLineStyle = (EV.SHAPE_LINE_STYLE) hashtable.get(8);
            EV.SHAPE_LINE_COLOR stLineColor = (EV.SHAPE_LINE_COLOR) hashtable.get(4);

            // A missing entry fails immediately with the selector in the message, instead of
            // failing later on a field access.
            if (stLineStyle == null)
                throw new NullPointerException("LineStyle Info is NULL, request Selector = 12");

            if (stLineColor == null)
                throw new NullPointerException("LineColor Info is NULL, request Selector = 12");

            // A colour selector of 0 means the line has no colour. In that case a full solid line
            // with width 20 and dash and compound type 1 is filled in before the arrow value. The
            // colour entry is written back only in this case.
            if (stLineColor.nLineColorSelector == 0) {

                stLineColor.nLineColorSelector = 1;
                stLineColor.nSolidColor.nColor = -16777216L;    // 검정색
                stLineColor.nSolidColor.nThemePaletteIndex = 0;
                stLineStyle.nWidth = 20;
                stLineStyle.nDashType = 1;
                stLineStyle.nCompoundType = 1;

                hashtable.put(4, stLineColor);
            }

            switch (selectType) {
                case 40: {
                    stLineStyle.nWidth = (int) (value / 100.0f * 20.0f);
                    break;
                }
                case 41: {
                    stLineStyle.nDashType = value;
                    break;
                }
                case 43: {
                    stLineStyle.stArrow.nBeginType = value;
                    break;
                }

                case 44: {
                    stLineStyle.stArrow.nEndType = value;
                    break;
                }
            }


            hashtable.put(8, stLineStyle);

            EvShapeInterfaceUtil.setShapeInfo(hashtable, true);
        }
    }

}
