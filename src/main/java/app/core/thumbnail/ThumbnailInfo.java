package app.core.thumbnail;

/** The summary stored with a document's thumbnail. */
public class ThumbnailInfo {
    public String title;
    public String author;
    public String lastEditor;
}
