package app.database;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Opening truncates an existing file. ThrottledInputStream.copyTo writes its blocks into this
 * stream.
 */
public class FileSink extends FileOutputStream {

    public FileSink(ListableFile fileObj) throws FileNotFoundException {
        super(fileObj);
    }

}
