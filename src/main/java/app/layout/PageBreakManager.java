package app.layout;

import app.docs.DocTypeHelper;

/**
 * Page setup of the open document: getPageLayout reads it from the engine, setPageLayout writes it
 * back. getInstance lazily creates the engine-backed PaperLayoutManager.
 */
public abstract class PageBreakManager extends DocTypeHelper {
    public static PageBreakManager instance;

    public static PageBreakManager getInstance() {
        if (instance == null) {
            instance = new PaperLayoutManager();
        }
        return instance;
    }

    /**
     * Paper, margin and column settings, in the engine's units.
     */
    public class PageLayoutInfo {
        public int nTop;
        public int nLeft;
        public int nBottom;
        public int nRight;
        public int nHeader;
        public int nFooter;
        public int nPaperMargin;
        public int nPaperSize;
        public int nDirection;
        public int nPageApply;
        public int nPaperMask;
        public int nColNum;
        public boolean bEqualWidth;
        public int[] nColWid;
        public int[] nColSpace;
        public boolean bColBar;
        public int nColbarType;
        public int nColbarColor;
        public int nColbarThickness;
        public int nDividing;
        public int nPageDividing;
        public int nMenuType;
        public int width;
    }

    public abstract PageLayoutInfo getPageLayout();

    public abstract void setPageLayout(int mask, PageLayoutInfo layout);
}
