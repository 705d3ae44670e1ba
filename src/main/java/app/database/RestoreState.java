package app.database;

/** Set while a document is reopened from its recovery copy; closing the document clears it. */
public class RestoreState {
    public static boolean isRestoring = false;
}
