/*
 * Connects the app's copy and paste to both the system clipboard and an on-disk ClipboardCache in
 * the directory held by the static clipboardDir. copy stores text, plus HTML or an image path, in
 * the cache under a document-type tag and puts the plain text on the system clipboard. paste reads
 * the cache back and compares its text with the system clipboard text to choose between the cached
 * content and the system text. ClipboardChangeListener clears copied when an outside change
 * arrives, and the ignoreChange flag set by copy keeps the helper's own clipboard write from doing
 * so.
 */
package app.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import app.doc.session.DocumentState;
import app.editor.DocumentEditor;
import app.editor.EvDocumentEditor;
import app.database.AppFeatures;
import app.database.ListableFile;
import app.ui.style.UiUtils;
import app.text.StringHelper;

public class ClipboardHelper {
    /**
     * Static, so the directory set by the most recently constructed helper is used by every
     * instance.
     */
    public static String clipboardDir;
    public PhClipboardManager implMan;
    public Activity activity;
    /**
     * Set by every copy and cleared by the listener on a clip change not caused by copy; paste
     * checks it to choose the editor calls that pass null text.
     */
    public boolean copied;
    public DocumentState config;
    public String logTag = "PhClipboardHelper";
    public boolean imagePasted = false;
    public boolean imageCopied = false;

    /**
     * Set by copy before it writes the system clip, so the resulting change leaves copied set; the
     * listener resets it.
     */
    public boolean ignoreChange;
    public String copiedText;
    public String copiedData;
    public ClipboardManager.OnPrimaryClipChangedListener listener;

    /**
     * clipboardDir must be set before ensureDirectory runs, and the listener is registered on the
     * system clipboard held by implMan.
     */
    public ClipboardHelper(Activity activity, DocumentState config) {
        this.activity = activity;
        this.config = config;
        clipboardDir = config.dataPath;
        this.ensureDirectory();
        this.implMan = PhClipboardManager.getInstance(this.activity);
        this.listener = new ClipboardChangeListener(this);
        ClipboardManager.OnPrimaryClipChangedListener changeListener = this.listener;
        this.implMan.systemClipboard.addPrimaryClipChangedListener(changeListener);
    }

    /**
     * Makes clipboardDir a directory: an existing non-directory at that path is deleted and
     * replaced. Permissions are applied only when the directory exists or was just created.
     */
    public final void ensureDirectory() {
        ListableFile directory = new ListableFile(clipboardDir);
        if (directory.exists()) {
            if (directory.isDirectory()) {
                UiUtils.setFilePermissions(directory, true, true, true, false);
            } else if (directory.delete()) {
                if (directory.mkdirs()) {
                    UiUtils.setFilePermissions(directory, true, true, true, false);
                }
            }
        } else if (directory.mkdirs()) {
            UiUtils.setFilePermissions(directory, true, true, true, false);
        }

    }

    /**
     * Returns the text of the first clip item, or an empty string when there is no clip, no item
     * or no text; it never returns null.
     */
    public String readClipText() {
        ClipData clipData = this.implMan.getClipData();
        UiUtils.logDebug(this.logTag, "getText data : " + clipData);
        String text = "";
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null) {
                CharSequence itemText = item.getText();
                if (itemText != null) {
                    text = itemText.toString();
                }
            }
        }
        UiUtils.logDebug(this.logTag, "getText text : " + text);
        return text;
    }

    /**
     * Reports whether the cache holds a non-empty html, imgpath or text entry. The first readEntry
     * loads the file, and save in this read session writes nothing and only ends the session; the
     * returned arrays stay valid in the local variables.
     */
    public boolean hasStoredData() {
        ClipboardCache cache = new ClipboardCache(clipboardDir);
        cache.begin("get", "");
        byte[] htmlData = cache.readEntry("html");
        byte[] imgPathData = cache.readEntry("imgpath");
        byte[] textData = cache.readEntry("text");
        if (cache.mode == 1 && !cache.loaded) {
            cache.load();
        }

        cache.save();
        String strHtml;
        if (htmlData != null) {
            strHtml = new String(htmlData);
        } else {
            strHtml = "";
        }

        String strImg;
        if (imgPathData != null) {
            strImg = new String(imgPathData);
        } else {
            strImg = "";
        }

        String strText;
        if (textData != null) {
            strText = new String(textData);
        } else {
            strText = "";
        }

        return strHtml.length() != 0 || strImg.length() != 0 || strText.length() != 0;
    }

    public boolean hasClipboardText() {
        PhClipboardManager manager = this.implMan;

        return manager != null && manager.hasText();
    }

    /**
     * copied is set before the selectionCount check, so even an empty selection counts as the last
     * copy.
     */
    public void copy(int docType, int contentType, int selectionCount, String plainText, String contentData) {
        AppFeatures.isHorizontal();
        this.copied = true;
        if (selectionCount <= 0) {
            return;
        }

        // Keeps the listener from clearing copied when setClipData below changes the system clip.
        this.ignoreChange = true;
        String owner = "";
        // The owner string becomes the cache file's tag; docType values other than 1, 2 and 3
        // leave it empty.
        if (docType == 1) {
            owner = "po_word";
        } else if (docType == 2) {
            owner = "po_sheet";
        } else if (docType == 3) {
            owner = "po_slide";
        }

        this.ensureDirectory();
        ClipboardCache vault = new ClipboardCache(clipboardDir);
        vault.begin("set", owner);
        // Empty strings are not stored; if nothing is stored, save writes nothing and the earlier
        // cache file is left as it was.
        if (!TextUtils.isEmpty(plainText)) {
            vault.putEntry("text", plainText.getBytes());
        }
        if (!TextUtils.isEmpty(contentData)) {
            // contentType 1 stores the data as "html" and 2 as "imgpath"; other types store only
            // the text.
            if (contentType == 1) {
                vault.putEntry("html", contentData.getBytes());
            } else if (contentType == 2) {
                vault.putEntry("imgpath", contentData.getBytes());
            }
        }
        vault.save();

        ClipData clipData = ClipData.newPlainText("", plainText);
        this.implMan.setClipData(clipData);

        if (AppFeatures.isEventDispatchEnabled()) {
            // contentType 2 dispatches the image path, 0 and 1 dispatch the plain text, and any
            // other type dispatches nothing.
            if (contentType != 0 && contentType != 1) {
                if (contentType == 2) {
                    this.imageCopied = true;
                    AppFeatures.dispatchEvent(true, contentType, false, contentData);
                }
            } else {
                this.imageCopied = false;
                AppFeatures.dispatchEvent(true, contentType, false, plainText);
            }
        }
    }

    /**
     * Pastes either the cached content or the system clipboard text, and returns true on every
     * path. When the system text equals the cached text, the cache is used and kept; otherwise the
     * system text is pasted and the cache is rewritten empty.
     */
    public boolean paste(int docType, int action) {
        AppFeatures.isHorizontal();
        this.ensureDirectory();
        ClipboardCache vault = new ClipboardCache(clipboardDir);
        vault.begin("get", "");
        byte[] htmlData = vault.readEntry("html");
        byte[] imgPathData = vault.readEntry("imgpath");
        byte[] textData = vault.readEntry("text");
        int vaultMode = vault.mode;
        if (vaultMode == 1 && !vault.loaded) {
            vault.load();
        }

        vault.save();
        String strText = "";
        if (textData != null) {
            strText = new String(textData);
            UiUtils.logDebug(this.logTag, "onPaste strText : " + strText);
        }

        String strHtml = "";
        // An imgpath entry overrides html, so contentType ends as 2 for an image path, 1 for HTML
        // and 0 for text only.
        int contentType = 0;
        if (htmlData != null) {
            strHtml = new String(htmlData);
            contentType = 1;
            UiUtils.logDebug(this.logTag, "onPaste strHtml : " + strHtml);
        }

        String strImg = "";
        if (imgPathData != null) {
            strImg = new String(imgPathData);
            UiUtils.logDebug(this.logTag, "onPaste strImg : " + strImg);
            contentType = 2;
        }

        if (AppFeatures.isEventDispatchEnabled()) {
            if (contentType == 2) {
                this.imagePasted = true;
                AppFeatures.dispatchEvent(false, contentType, true, strImg);
            } else {
                this.imagePasted = false;
                AppFeatures.dispatchEvent(false, contentType, true, this.readClipText());
            }
        }

        String strSystem = this.readClipText();
        UiUtils.logDebug(this.logTag, "onPaste strSystem : " + strSystem);
        // outside sheets, an edit state without flag 0x1000000 means there is no object to paste into
        boolean hasEditObject = true;
        if (docType != 2) {
            DocumentEditor.EditState editState = DocumentEditor.getInstance().getEditState();
            if (editState != null && (editState.objectType & 16777216) == 0) {
                hasEditObject = false;
            }
        }

        StringBuilder sb = StringHelper.startBuilder("onPaste mIsLastCopyed : ");
        sb.append(this.copied);
        sb.append(" isExistClipData : ");
        sb.append(hasEditObject);
        UiUtils.logDebug(this.logTag, sb.toString());
        // Example: after "abc" is copied here, both texts are "abc" and the cached content is
        // used; after another app copies "xyz", the texts differ and "xyz" is pasted.
        if (strSystem != null && strSystem.compareTo(strText) == 0) {
            // With copied set and an object to edit, the editor gets null text and flag 0: action
            // 3 calls deleteText, 4 pasteText, 6 replaceText and any other insertText.
            if (this.copied && hasEditObject) {
                if (action != 3) {
                    if (action != 4) {
                        if (action != 6) {
                            DocumentEditor.getInstance().insertText(null, 0);
                        } else {
                            DocumentEditor.getInstance().replaceText(null, 0);
                        }
                    } else {
                        DocumentEditor.getInstance().pasteText(null, 0);
                    }
                } else {
                    DocumentEditor.getInstance().deleteText(null, 0);
                }
            } else if (docType == 2) {
                if (action != 3) {
                    if (action != 4) {
                        if (action != 6) {
                            if (strImg.length() > 0) {
                                ((EvDocumentEditor) DocumentEditor.getInstance()).evInterface.IEditDocument(2, 2, strImg, 1);
                            } else if (strHtml.length() > 0) {
                                ((EvDocumentEditor) DocumentEditor.getInstance()).evInterface.IEditDocument(2, 1, strHtml, 1);
                            } else {
                                ((EvDocumentEditor) DocumentEditor.getInstance()).evInterface.IEditDocument(2, 0, strText, 1);
                            }
                        } else {
                            ((EvDocumentEditor) DocumentEditor.getInstance()).evInterface.IEditDocument(6, 0, strText, 1);
                        }
                    } else {
                        DocumentEditor.getInstance().pasteText(strText, 1);
                    }
                } else {
                    ((EvDocumentEditor) DocumentEditor.getInstance()).evInterface.IEditDocument(3, 0, strText, 1);
                }
            } else if (strImg.length() > 0) {
                ((EvDocumentEditor) DocumentEditor.getInstance()).evInterface.IEditDocument(2, 2, strImg, 1);
            } else if (strHtml.length() > 0) {
                ((EvDocumentEditor) DocumentEditor.getInstance()).evInterface.IEditDocument(2, 1, strHtml, 1);
            } else {
                ((EvDocumentEditor) DocumentEditor.getInstance()).evInterface.IEditDocument(2, 0, strText, 1);
            }

            return true;
        }

        // Reached only when the system text differs from the cached text. If isEditEnabled is
        // false, IEditDocument gets the system text with last argument 1 when there is an edit
        // object and 0 when there is not; otherwise the DocumentEditor methods get it by the same
        // action mapping as above.
        if (!AppFeatures.isEditEnabled()) {
            if (strSystem != null && strSystem.compareTo(strText) != 0) {
                if (hasEditObject) {
                    if (action != 3) {
                        if (action != 4) {
                            if (action != 6) {
                                ((EvDocumentEditor) DocumentEditor.getInstance()).evInterface.IEditDocument(2, 0, strSystem, 1);
                            } else {
                                ((EvDocumentEditor) DocumentEditor.getInstance()).evInterface.IEditDocument(6, 0, strSystem, 1);
                            }
                        } else {
                            DocumentEditor.getInstance().pasteText(strSystem, 1);
                        }
                    } else {
                        ((EvDocumentEditor) DocumentEditor.getInstance()).evInterface.IEditDocument(3, 0, strSystem, 1);
                    }
                } else {
                    ((EvDocumentEditor) DocumentEditor.getInstance()).evInterface.IEditDocument(2, 0, strSystem, 0);
                }
            }
        } else if (action != 3) {
            if (action != 4) {
                if (action != 6) {
                    DocumentEditor.getInstance().insertText(strSystem, 1);
                } else {
                    DocumentEditor.getInstance().replaceText(strSystem, 1);
                }
            } else {
                DocumentEditor.getInstance().pasteText(strSystem, 1);
            }
        } else {
            DocumentEditor.getInstance().deleteText(strSystem, 1);
        }

        // Setting dirty by hand makes save write an empty tag and no entries even though no entry
        // was put, so the next paste finds no cached text.
        this.ensureDirectory();
        vault = new ClipboardCache(clipboardDir);
        vault.begin("set", "");
        vault.clearEntries();
        vault.dirty = true;
        vault.save();
        return true;
    }

    /**
     * Puts text on the system clipboard, except that text equal to copiedData is replaced by
     * copiedText and null text gives an empty clip; does nothing when implMan is null.
     */
    public void setText(String text) {
        if (this.implMan == null) {
            return;
        }
        ClipData clipData = null;
        if (text != null) {
            UiUtils.logError(logTag, "setText text : " + text);
        }
        if (copiedData != null) {
            UiUtils.logError(logTag, StringHelper.startBuilder("setText mbCopiedData : ").append(copiedData).toString());
        }
        if (text != null) {
            if (text.equals(copiedData)) {
                clipData = ClipData.newPlainText("", copiedText);
            } else {
                clipData = ClipData.newPlainText("", text);
            }
        } else {
            clipData = ClipData.newPlainText("", "");
        }
        this.implMan.setClipData(clipData);
    }
}
