/*
 * Extends DocumentState with sync and content-source fields, copied from DocumentInfo during
 * loadDocInfo.
 */
package app.doc.session;

import android.content.Context;

/**
 * ExtendedDocumentState adds synchronization information.
 */
public class ExtendedDocumentState extends DocumentState {

    public boolean isFlagged;
    public boolean isInitialized;
    public boolean isPrivate;
    public String syncCurrentFile;
    public String syncFilePath;
    public int syncServiceType;
    public String syncStorageId;
    public String syncTargetId;
    public String syncFileId;
    public long syncUpdateTime;
    public String contentSrc;
    public long syncSize;
    public String localPath;

    public ExtendedDocumentState(Context context, DocumentInfo info) {
        super(context, info);
    }

    /**
     * The base constructor calls this override before this class's constructor body runs. Because
     * these fields have no initializers, the values set here are kept.
     */
    @Override
    public void loadDocInfo() {
        // Runs first so that path already has any recovery-file substitution before localPath
        // copies it.
        super.loadDocInfo();

        // Load sync information
        this.localPath = path;
        // Fills the inherited command field, which the base loadDocInfo leaves unset.
        this.command = info.command;
        this.syncCurrentFile = info.syncCurrentFile;
        this.syncFilePath = info.syncFilePath;
        this.syncServiceType = info.syncServiceType;
        this.syncStorageId = info.syncStorageId;
        this.syncTargetId = info.syncTargetId;
        this.syncFileId = info.syncFileId;
        this.syncUpdateTime = info.syncUpdateTime;
        this.contentSrc = info.contentSrc;
        this.syncSize = info.syncSize;
    }
}
