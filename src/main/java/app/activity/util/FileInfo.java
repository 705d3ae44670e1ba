package app.activity.util;

import java.io.Serializable;

import app.text.StringHelper;

/**
 * Serializable file record. Defaults are sortType 1 and isDirectory true.
 */
public class FileInfo implements Serializable {

    public int sortType;
    public boolean isDirectory;
    public String path = "";
    public String name = "";
    public String extension = "";
    public long size = 0;
    public long modifiedTime = 0;
    public String mimeType = "";
    public String title = "";

    public FileInfo() {
        sortType = 1;
        isDirectory = true;
    }
    
    /**
     * A non-empty mimeType takes the place of the extension in the returned name.
     */
    public String getFileName() {
        if (mimeType == null || mimeType.length() == 0) {
            if(extension==null || extension.length() == 0) {
                return name;
            } else {
                return name + '.' + extension;
            }
        } else return name + '.' + mimeType;
    }
    
    public String getFullPath() {
        String fullPath;
        
        // A root path "/" becomes empty, so the join gives "/name" and not "//name".
        if(path.equals("/"))
            fullPath = "";
        else 
            fullPath = path;
        
        String fileName = getFileName();
        
        // With no file name, the root returns "/" and any other path is returned as is.
        if(fileName == null || fileName.length() == 0) {
            if(fullPath.equals("")) {
                fullPath = "/";
                return fullPath;
            } else return fullPath;
        } else return StringHelper.concatThree(fullPath, "/", fileName);
    }

    public String getNormalizedPath() {
        // Collapses doubled slashes in one pass, and the root maps to "".
        String a_strPath = this.path.replace("//", "/");
        return a_strPath.equals("/") ? "" : a_strPath;
    }
    public void setFileName(String fn) {
        int i = fn.lastIndexOf('.');
        // Splits only when the dot is not first, is among the last 5 characters and is not last:
        // "a.docx" gives "a" and "docx", while "a.backup" stays whole. The else branch clears
        // the extension.
        if (i > 0 && i > fn.length() - 6 && i != fn.length() - 1) {
            name = fn.substring(0, i);
            extension = fn.substring(i + 1);
        } else {
            name = fn;
            extension = "";
        }
    }
}
