/*
 * Copies page setup between the engine's PAPER_INFO structure and the app's PageLayoutInfo.
 * getPageLayout gets a PAPER_INFO from the engine's factory and has the engine fill it in place.
 * It then copies margins, size, direction, columns and menu type into the shared pageLayout and
 * logs a summary. setPageLayout does the reverse copy from a caller's layout and hands it to the
 * engine together with a focus value. Both log calls read the first two column widths and the
 * first column spacing.
 */
package app.layout;

import com.privenex.office.evengine.EV;

import app.text.StringHelper;

public class PaperLayoutManager extends PageBreakManager {

    /**
     * One instance, refilled on every getPageLayout call and returned by reference. Callers
     * therefore share it and see it change on the next read.
     */
    public PageLayoutInfo pageLayout = new PageLayoutInfo();

    @Override
    public PageLayoutInfo getPageLayout() {
        // The structure comes from the engine singleton's factory, and IGetPaperInfo then fills it
        // in place.
        EV.PAPER_INFO paperInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getPaperInfo();
        this.evInterface.IGetPaperInfo(paperInfo);

        pageLayout.nBottom = paperInfo.nBottom;
        pageLayout.nLeft = paperInfo.nLeft;
        pageLayout.nPaperMargin = paperInfo.ePaperMargin;
        pageLayout.nDirection = paperInfo.nPageDirection;
        pageLayout.nRight = paperInfo.nRight;
        pageLayout.nPaperSize = paperInfo.nPaperSize;
        pageLayout.nTop = paperInfo.nTop;
        pageLayout.nPageApply = paperInfo.ePaperApply;
        pageLayout.nPaperMask = paperInfo.nPaperMask;
        pageLayout.nColNum = paperInfo.nColNum;
        pageLayout.bEqualWidth = paperInfo.bEqualWidth;
        // The column width and spacing arrays are assigned by reference, so pageLayout shares them
        // with paperInfo.
        pageLayout.nColWid = paperInfo.nColWid;
        pageLayout.nColSpace = paperInfo.nColSpace;
        pageLayout.nPaperMask = paperInfo.nPaperMask;
        pageLayout.width = paperInfo.nPaperWidth;
        pageLayout.nDividing = paperInfo.eColumnType;
        pageLayout.nColbarColor = paperInfo.nColumnLineColor;
        pageLayout.nColbarThickness = paperInfo.nColumnLineThickness;
        pageLayout.nMenuType = paperInfo.eMenuType;
        // Building this message reads nColWid[0], nColWid[1] and nColSpace[0]. nColWid must
        // therefore hold at least two entries and nColSpace at least one, or an
        // ArrayIndexOutOfBoundsException is thrown.
        StringHelper.appendIntAndLog(StringHelper.startBuilder("nPaperMask : ")
                .append(pageLayout.nPaperMask)
                .append("\toPaper.nPaperMask : ").append(pageLayout.nPaperMask)
                .append("\teMenuType : ").append(pageLayout.nMenuType)
                .append("\tbEqualWidth : ").append(pageLayout.bEqualWidth)
                .append("\teColumnType : ").append(pageLayout.nDividing)
                .append("\tnColNum : ").append(pageLayout.nColNum)
                .append("\tnColWid[0] : ").append(pageLayout.nColWid[0])
                .append("\tnColWid[1] : ").append(pageLayout.nColWid[1])
                .append("\tnColSpace[0] : ").append(pageLayout.nColSpace[0])
                .append("\tnColumnLineThickness  : "), pageLayout.nColbarThickness, "PageLayoutlmpl - Get");

        return pageLayout;
    }

    @Override
    public void setPageLayout(int byNFocus, PageLayoutInfo layout) {
        // Builds a PAPER_INFO from the layout, including the column line style (which getPageLayout
        // doesn't read back), color and thickness.
        EV.PAPER_INFO paperInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getPaperInfo();
        paperInfo.nBottom = layout.nBottom;
        paperInfo.nLeft = layout.nLeft;
        paperInfo.ePaperMargin = layout.nPaperMargin;
        paperInfo.nPageDirection = layout.nDirection;
        paperInfo.nRight = layout.nRight;
        paperInfo.nPaperSize = layout.nPaperSize;
        paperInfo.nTop = layout.nTop;
        paperInfo.ePaperApply = layout.nPageApply;
        paperInfo.nPaperMask = layout.nPaperMask;
        paperInfo.nColNum = layout.nColNum;
        paperInfo.bEqualWidth = layout.bEqualWidth;
        // The caller's own column arrays are handed to the engine by reference, not copied.
        paperInfo.nColWid = layout.nColWid;
        paperInfo.nColSpace = layout.nColSpace;
        paperInfo.eColumnLineStyle = layout.nColbarType;
        paperInfo.nColumnLineColor  = layout.nColbarColor;
        paperInfo.nColumnLineThickness =layout.nColbarThickness;
        paperInfo.eColumnType = layout.nDividing;
        paperInfo.eMenuType = layout.nMenuType;
        // The log prefix puts byNFocus before the mask. It reads the same array entries as
        // getPageLayout's log, so the same length rule applies.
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

        // byNFocus is passed unchanged to the engine together with the filled structure.
        evInterface.ISetPaperInfo(byNFocus, paperInfo);
    }
}
