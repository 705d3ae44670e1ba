package app.layout;

import com.privenex.office.evengine.EV;

import app.text.StringHelper;

/**
 * Copies paper settings between the engine's PAPER_INFO and a PageLayoutInfo, in both directions.
 */
public class PaperLayoutManager extends PageBreakManager {

    /**
     * One PageLayoutInfo is reused. getPageLayout overwrites it and returns the same object every
     * time.
     */
    public PageLayoutInfo pageLayout = new PageLayoutInfo();

    @Override
    public PageLayoutInfo getPageLayout() {
        EV.PAPER_INFO paperInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getPaperInfo();
        // The engine fills this PAPER_INFO in place before its fields are copied out.
        this.evInterface.IGetPaperInfo(paperInfo);

        pageLayout.bottom = paperInfo.nBottom;
        pageLayout.left = paperInfo.nLeft;
        pageLayout.paperMargin = paperInfo.ePaperMargin;
        pageLayout.pageDirection = paperInfo.nPageDirection;
        pageLayout.right = paperInfo.nRight;
        pageLayout.paperSize = paperInfo.nPaperSize;
        pageLayout.top = paperInfo.nTop;
        pageLayout.paperApply = paperInfo.ePaperApply;
        pageLayout.paperMask = paperInfo.nPaperMask;
        pageLayout.colNum = paperInfo.nColNum;
        pageLayout.equalWidth = paperInfo.bEqualWidth;
        // colWid and colSpace are assigned by reference, so the layout shares these arrays with
        // paperInfo.
        pageLayout.colWid = paperInfo.nColWid;
        pageLayout.colSpace = paperInfo.nColSpace;
        pageLayout.paperMask = paperInfo.nPaperMask;
        pageLayout.paperWidth = paperInfo.nPaperWidth;
        pageLayout.columnType = paperInfo.eColumnType;
        pageLayout.menuType = paperInfo.eMenuType;
        // The log reads colWid[0], colWid[1] and colSpace[0], so these arrays need at least two
        // and one entries or the call throws.
        StringHelper.appendIntAndLog(StringHelper.startBuilder("nPaperMask : ")
                .append(pageLayout.paperMask)
                .append("\toPaper.nPaperMask : ").append(pageLayout.paperMask)
                .append("\teMenuType : ").append(pageLayout.menuType)
                .append("\tbEqualWidth : ").append(pageLayout.equalWidth)
                .append("\teColumnType : ").append(pageLayout.columnType)
                .append("\tnColNum : ").append(pageLayout.colNum)
                .append("\tnColWid[0] : ").append(pageLayout.colWid[0])
                .append("\tnColWid[1] : ").append(pageLayout.colWid[1])
                .append("\tnColSpace[0] : ").append(pageLayout.colSpace[0])
                .append("\tnColumnLineThickness  : "), pageLayout.columnLineThickness, "PageLayoutlmpl - Get");

        return pageLayout;
    }

    @Override
    public void setPageLayout(int byNFocus, PageLayoutInfo layout) {
        // Builds a PAPER_INFO from the layout, including the column line style, color and
        // thickness that getPageLayout doesn't read back.
        EV.PAPER_INFO paperInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getPaperInfo();
        paperInfo.nBottom = layout.bottom;
        paperInfo.nLeft = layout.left;
        paperInfo.ePaperMargin = layout.paperMargin;
        paperInfo.nPageDirection = layout.pageDirection;
        paperInfo.nRight = layout.right;
        paperInfo.nPaperSize = layout.paperSize;
        paperInfo.nTop = layout.top;
        paperInfo.ePaperApply = layout.paperApply;
        paperInfo.nPaperMask = layout.paperMask;
        paperInfo.nColNum = layout.colNum;
        paperInfo.bEqualWidth = layout.equalWidth;
        paperInfo.nColWid = layout.colWid;
        paperInfo.nColSpace = layout.colSpace;
        paperInfo.eColumnLineStyle = layout.columnLineStyle;
        paperInfo.nColumnLineColor  = layout.columnLineColor;
        paperInfo.nColumnLineThickness =layout.columnLineThickness;
        paperInfo.eColumnType = layout.columnType;
        paperInfo.eMenuType = layout.menuType;
        StringHelper.appendIntAndLog(StringHelper.concatWithInt("nPaperMask : ", byNFocus, "\toPaper.nPaperMask : ")
                .append(paperInfo.nPaperMask)
                .append("\teMenuType : ")
                .append(paperInfo.eMenuType)
                .append("\tbEqualWidth : ")
                .append(paperInfo.bEqualWidth)
                .append("\teColumnType : ")
                .append(paperInfo.eColumnType)
                .append("\tnColNum : ")
                .append(paperInfo.nColNum)
                .append("\tnColWid[0] : ")
                .append(paperInfo.nColWid[0])
                .append("\tnColWid[1] : ")
                .append(paperInfo.nColWid[1])
                .append("\tnColSpace[0] : ")
                .append(paperInfo.nColSpace[0])
                .append("\tnColumnLineThickness  : "), paperInfo.nColumnLineThickness, "PageLayoutlmpl - Set");

        // byNFocus goes to the engine unchanged, as it was also used in the log prefix above.
        evInterface.ISetPaperInfo(byNFocus, paperInfo);
    }
}
