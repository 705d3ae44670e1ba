package app.database;

import java.io.File;
import java.io.FileFilter;

public class ListableFile extends PathFile {
    public ListableFile(String sPath) {
        super(sPath);
    }

    public ListableFile(ListableFile parent, String folder) {
        super(parent, folder);
    }

    public ListableFile(String sFolder, String sFile) {
        super(sFolder, sFile);
    }

    /**
     * Returns null when the base listing fails or this is not a directory; an empty directory
     * gives an empty array. Each entry is rebuilt from its absolute path.
     */
    @Override
    public ListableFile[] listFiles() {
        File[] allFiles = super.listFiles();
        if (allFiles == null) return null;
        ListableFile[] listFiles = new ListableFile[allFiles.length];
        for (int i = 0; i < allFiles.length; i++) {
            listFiles[i] = new ListableFile(allFiles[i].getAbsolutePath());
        }
        return listFiles;
    }

    /**
     * Declared as File[], but every element is a ListableFile. The same null rule as listFiles()
     * applies.
     */
    @Override
    public File[] listFiles(FileFilter filter) {
        File[] allFiles = super.listFiles(filter);
        if (allFiles == null) return null;
        ListableFile[] listFiles = new ListableFile[allFiles.length];
        for (int i = 0; i < allFiles.length; i++) {
            listFiles[i] = new ListableFile(allFiles[i].getAbsolutePath());
        }
        return listFiles;
    }
}
