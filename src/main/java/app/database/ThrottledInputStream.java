package app.database;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ThrottledInputStream extends FileInputStream {
    /**
     * Copies at most one block, then sleeps 200 ms. Returns the bytes copied, or -1 at end of
     * file. With a blockSize of 4096 the rate stays under 20480 bytes per second.
     */
    public int copyTo(int blockSize, FileSink out) {
        final byte[] trash = new byte[blockSize];
        int nRead = 0;
        try {
            nRead = super.read(trash, 0, blockSize);
            if (nRead < 0) return -1;
            out.write(trash, 0, nRead);
            // throttle between blocks
            Thread.sleep(200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nRead;
    }

    public ThrottledInputStream(String sFile) throws FileNotFoundException {
        super(sFile);
    }

    public ThrottledInputStream(ListableFile fileObj) throws FileNotFoundException {
        super(fileObj);
    }
}
