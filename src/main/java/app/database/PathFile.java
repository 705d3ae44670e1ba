package app.database;

import java.io.File;

/**
 * File subclass. Each constructor passes its arguments unchanged to the matching File constructor.
 */
public class PathFile extends File {

    public PathFile(String sFolder) {
        super(sFolder);
    }

    public PathFile(String sFolder, String sFile) {
        super(sFolder, sFile);
    }

    public PathFile(PathFile folderObj, String sFile) {
        super(folderObj, sFile);
    }
}
