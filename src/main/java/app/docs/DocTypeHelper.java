/*
 * Maps documents to integer type codes in two ways: from the extension of a file name, and from
 * the type the engine reports for the open document. The constructor fetches the engine interface
 * once and stores it in both fields, so subclasses can use either name for the same object. The
 * static docType is set only through setDocType; neither lookup method reads or writes it.
 */
package app.docs;

import com.privenex.office.evengine.EvInterface;

public class DocTypeHelper {
    /**
     * Shared by every instance and subclass; getDocType declares a local of the same name, which
     * hides this field inside that method.
     */
    public static int docType;
    public EvInterface evInterface;
    /** The same engine interface, as the editors name it. */
    public EvInterface viewUtil;

    public DocTypeHelper() {
        // Both fields end up pointing to the single object returned by getInterface, so a call
        // through either field reaches the same engine.
        this.evInterface = this.viewUtil = EvInterface.getInterface();
    }

    public static void setDocType(int iDocType) {
        docType = iDocType;
    }

    // Returns the type code for the file's extension, or 0 if it is not known.
    public int getDocTypeByExtension(String sFileName) {
        int iRetDocType = 0;
        // The last dot marks the extension, so "a.b.docx" yields ".docx"; a name with no dot
        // returns 0 before substring could fail.
        int index = sFileName.lastIndexOf('.');
        if (index < 0) {
            return 0;
        }
        // The substring keeps the dot and is lowercased, so "Report.DOCX" becomes ".docx" and maps
        // to 2.
        String extension = sFileName.substring(index).toLowerCase();
        if (extension.compareTo(".doc") == 0) {
            iRetDocType = 1;
        } else if (extension.compareTo(".docx") == 0) {
            iRetDocType = 2;
        } else if (extension.compareTo(".xls") == 0) {
            iRetDocType = 3;
        } else if (extension.compareTo(".xlsx") == 0) {
            iRetDocType = 4;
        } else if (extension.compareTo(".ppt") == 0) {
            iRetDocType = 5;
        } else if (extension.compareTo(".pptx") == 0) {
            iRetDocType = 6;
        } else if (extension.compareTo(".dot") == 0) {
            iRetDocType = 7;
        } else if (extension.compareTo(".dotx") == 0) {
            iRetDocType = 8;
        } else if (extension.compareTo(".xlt") == 0) {
            iRetDocType = 9;
        } else if (extension.compareTo(".xltx") == 0) {
            iRetDocType = 10;
        } else if (extension.compareTo(".pot") == 0) {
            iRetDocType = 11;
        } else if (extension.compareTo(".potx") == 0) {
            iRetDocType = 12;
        } else if (extension.compareTo(".pps") == 0) {
            iRetDocType = 13;
        } else if (extension.compareTo(".ppsx") == 0) {
            iRetDocType = 14;
        } else if (extension.compareTo(".pdf") == 0) {
            iRetDocType = 15;
        } else if (extension.compareTo(".hwp") == 0) {
            iRetDocType = 16;
        } else if (extension.compareTo(".csv") == 0) {
            iRetDocType = 17;
        } else if (extension.compareTo(".rtf") == 0) {
            iRetDocType = 18;
        } else if (extension.compareTo(".txt") == 0 || extension.compareTo(".text") == 0) {
            iRetDocType = 19;
        } else if (extension.compareTo(".odt") == 0) {
            iRetDocType = 29;
        } else if (extension.compareTo(".xlsm") == 0) {
            iRetDocType = 30;
        } else if (extension.compareTo(".pptm") == 0) {
            iRetDocType = 31;
        } else if (extension.compareTo(".docm") == 0) {
            iRetDocType = 32;
        }
        // An extension that matches no branch, such as ".zip", leaves the initial 0.
        return iRetDocType;
    }

    // Maps the engine's current document type to this class's type codes.
    public int getDocType() {
        // This local hides the static field, so the static docType is not updated here.
        int docType = 0;
        // The engine numbers types differently, and the branches translate them; several engine
        // values collapse to one code (3, 15 and 27 all give 1), and any unlisted value gives 0.
        int engineType = this.evInterface.IGetDocType();
        if (engineType == 2) {
            docType = 6;
        } else if (engineType == 3 || engineType == 15 || engineType == 27) {
            docType = 1;
        } else if (engineType == 7) {
            docType = 7;
        } else if (engineType == 10 || engineType == 19) {
            docType = 2;
        } else if (engineType == 11 || engineType == 20) {
            docType = 3;
        } else if (engineType == 12) {
            docType = 5;
        }
        return docType;
    }
}
