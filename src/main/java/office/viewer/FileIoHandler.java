/*
 * Host-supplied file access by path, with reads and saves done as whole byte arrays; AppState
 * reports memory files in use exactly when one is stored in ListenerRegistry.fileIo.
 */
package office.viewer;

public interface FileIoHandler {
    public enum FileIoMode {
        READ,
        SAVE,
    };

    public int prepareFileTransfer(FileIoMode mode, String path);
    public byte[] readFileData(String path);
    public void saveFileData(String path, byte [] data, boolean isHTMLExport);
    public long length(String path);
    public void endFileTransfer(FileIoMode mode, String path);
    public void IsExportPdf(boolean isExportPdf);
    public String getFileNameForZeroBytePPT(String strFilePath);
}
