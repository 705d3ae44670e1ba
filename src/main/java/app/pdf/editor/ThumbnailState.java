package app.pdf.editor;

public class ThumbnailState {
    public int index;
    public int type;
    public int pageNum;
    public long annot;
    public String text;
    public float[] rect;

    /**
     * Everything starts zeroed, with an empty text and a four-element rect.
     */
    public ThumbnailState() {
        pageNum = type = index = 0;
        annot = 0;
        text = "";
        rect = new float[4];
    }
}
