package app.pdf.editor;

public class ThumbnailState {
    public int count;
    public int startPage;
    public int pageIndex;
    public long timestamp;
    public String label;
    public float[] matrix;

    /**
     * Everything starts zeroed, with an empty label and a four-element matrix.
     */
    public ThumbnailState() {
        pageIndex = startPage = count = 0;
        timestamp = 0;
        label = "";
        matrix = new float[4];
    }
}
