/*
 * Downloads a URL through FMHttpDownloadManager either into a temp file that is renamed into a
 * target folder when the stream ends, or into a native memory block through Native. Progress goes
 * to a bound ProgressBar and TextView, or to a ProgressDialog when the static isDownloadLinkFile
 * flag is set. A constructor opens the connection and reads the size. start() then runs
 * FileDownloadTask or DownloadTask depending on mDownloadOption, stop() clears mRunning so the
 * read loop ends, and close() closes the manager and cancels the tasks. At end of stream,
 * onPostExecute reports to HttpFileEventListener, and saveAs() adds " (n)" when the target name is
 * already taken.
 */
package com.dalrinex.m.drmviewer.drm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrinex.m.drmviewer.FileOpenActivity;
import com.dalrinex.m.drmviewer.Native;
import com.dalrinex.m.drmviewer.R;
import com.dalrinex.m.drmviewer.exception.NotConnectedInternetException;
import com.dalrinex.m.drmviewer.utils.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.regex.Pattern;

public class DalrinexHttpFile {
    /**
     * Callbacks for download results. The three-argument form reports a file saved to disk, with
     * isExist true when an existing file forced a new name. The four-argument form reports a
     * memory download with its native handle and byte count. onHttpConnentionError is called from
     * doInBackground, so it runs on the background thread.
     */
    public interface HttpFileEventListener {
        void onDownloadComplete(String url, String saveName, boolean isExist);

        void onDownloadComplete(String url, String saveName, long handle,
                long fileSize);

        void onHttpConnentionError(String url, IOException exception);
    }

    public static final String CLASSTAG = "DalrinexHttpFile";

    /**
     * Opened by a constructor and set to null by close(); isClosed() reports closed exactly when
     * this is null.
     */
    public FMHttpDownloadManager mHttpDown;
    public long mFilesize;
    public String mFilename;
    public String mPath;
    public String mFullPath;
    public String mTempPath;
    public String mUrl;
    /**
     * Single 4096-byte chunk buffer used by whichever task is running; each read fills at most
     * this many bytes.
     */
    public byte[] buffer = new byte[4096];

    /**
     * Static context shared by every instance, used for string resources and, in dialog mode, cast
     * to Activity to own the progress dialog; it must be set before either use.
     */
    public static Context FASOOVIEW_CONTEXT;
    /**
     * Static switch for all instances: when true, progress goes to mProgressDialog, and the
     * TextView updates in start(), stop() and the stopped message are skipped.
     */
    public static boolean isDownloadLinkFile = false;

    public ProgressDialog mProgressDialog;

    public ProgressBar mProgress = null;
    public TextView mTextTime = null;
    public Button mButton = null;
    public HttpFileEventListener mListener = null;
    public boolean mIsStarted = false;
    /**
     * Loop condition of both tasks; stop() and close() clear it, and onPostExecute sets it back to
     * true so start() can run again.
     */
    public boolean mRunning = true;

    /**
     * Last whole percent of mFilesize received, 0 to 100; setProgressiveBar uses it to show the
     * current state on a newly bound bar.
     */
    public int percent = 0;

    /**
     * Bytes already present in the temp file when a FileDownloadTask resumes; the remaining-time
     * estimate leaves them out of the rate.
     */
    public long startPosition = 0;

    /**
     * Built once when the class loads; constructor two and setTempPathByKeyValue put temp files
     * under it.
     */
    public static String TEMP_DIR = Environment.getExternalStorageDirectory()
            .toString() + "/.tmp/";

    /**
     * Temp file writer, used only by FileDownloadTask and closed in its onPostExecute or
     * onCancelled.
     */
    public RandomAccessFile mOut;
    public long mStartTick;

    /**
     * Byte count last read from the manager; reflushTime treats 0 here together with startPosition
     * 0 as "nothing fetched yet".
     */
    public long mDownloadedSize = 0;
    public int mIsLoginBeforeDownload = 0;
    public int mDownloadOption;

    public boolean mIsEOF = false;
    public DownloadTask mDownloadTask = null;
    public FileDownloadTask mFileDownloadTask = null;
    /**
     * Native memory handle for DownloadTask, replaced by each writeNativeMemory return value and
     * passed to the listener at completion.
     */
    public long handle = 0;
    /**
     * ext and nameNoExt are filled by saveAs() and then read by rename() and by the directory
     * filter.
     */
    public String ext;
    public String nameNoExt;
    /**
     * Carries an IOException out of constructor two's worker thread so it can be rethrown on the
     * calling thread.
     */
    public IOException exception;

    public boolean mIsAutoOpen = false;
    /**
     * When true, start() only refreshes the text and launches no task.
     */
    public boolean mISAutoStart = false;

    /**
     * construct http downloaded file
     *
     * @throws NotConnectedInternetException
     * @throws IOException
     */
    public DalrinexHttpFile(Context context, String url, String filename,
            String path, String tempPath, int target)
            throws NotConnectedInternetException, IOException {
        // The connectivity check runs before any network call, so an offline device gets
        // NotConnectedInternetException without touching the server.
        if (Utils.isConnectedInternet(context) == false) {
            throw new NotConnectedInternetException();
        } else {
            mUrl = url;
            mPath = path;
            // A download kept from an earlier visit takes the option selected now, as a new one does.
            mDownloadOption = FileOpenActivity.getSelectedDownloadOption();

            mHttpDown = new FMHttpDownloadManager();
            mHttpDown.open(mUrl);
            // The UI code treats a size of -1 as unknown and then shows kilobytes without a time
            // estimate.
            mFilesize = mHttpDown.getSize();
            mFilename = filename;
            // For example, path "/sdcard/Download" and filename "a.pdf" give
            // "/sdcard/Download/a.pdf".
            mFullPath = mPath + "/" + mFilename;
            mTempPath = tempPath;

            mRunning = true;
            mIsStarted = false;
        }
    }

    public DalrinexHttpFile(Context context, String url, String path)
            throws NotConnectedInternetException, IOException {
        if (Utils.isConnectedInternet(context) == false) {
            throw new NotConnectedInternetException();
        } else {
            mUrl = url;
            mPath = path;

            mIsLoginBeforeDownload = 0;

            // On a newly built object this field is still 0, so the option selected in
            // FileOpenActivity is read here.
            if (mDownloadOption == 0) {
                mDownloadOption = FileOpenActivity.getSelectedDownloadOption();
            }

            if (isDownloadLinkFile) {
                // The dialog is created and shown before the worker thread starts; max 100 matches
                // the percent values published later.
                showProgressDialog((Activity) FASOOVIEW_CONTEXT, true, true);
                if (mProgressDialog != null) {
                    mProgressDialog.setMax(100);
                } else {
                    Log.e("Dalrinex View",
                            "error download progress bar is null");
                }
            }

            // The open, the size query and the name lookup run on a separate thread, and the join
            // below makes the constructor wait for it. An IOException cannot cross threads, so it
            // is stored in exception and rethrown after the join.
            Thread th = new Thread(new Runnable() {
                public void run() {
                    mHttpDown = new FMHttpDownloadManager();

                    try {
                        mHttpDown.open(mUrl);
                        mFilesize = mHttpDown.getSize();

                        File f = new File(TEMP_DIR);
                        if (!f.exists()) {
                            // mkdir creates only the last directory in the path, so the external
                            // storage root has to exist already.
                            f.mkdir();
                        }

                        // The server-supplied name is cut to its last path element so the file
                        // stays inside mPath and TEMP_DIR; "../x/report.pdf" becomes "report.pdf".
                        mFilename = baseName(mHttpDown.getFilename());
                        mFullPath = mPath + "/" + mFilename;
                        mTempPath = TEMP_DIR + mFilename;

                        mRunning = true;
                        mIsStarted = false;
                    } catch (IOException e) {
                        Log.e(CLASSTAG,
                                "DalrinexHttpFile.th.run(IOException) :"
                                        + e.getMessage());
                        exception = e;
                    }
                }
            });
            th.start();

            try {
                // An interrupt is only logged; the stored exception is still checked afterwards.
                th.join();
            } catch (InterruptedException e) {
                Log.e(CLASSTAG,
                        "DalrinexHttpFile(InterruptedException) :" + e.getMessage());
            }

            if (exception != null) {
                // The dialog is dismissed before rethrowing because the caller never receives this
                // object and so could not dismiss it.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                throw exception;
            }
        }

    }

    /**
     * Downloads into the temp file at mTempPath. Bytes left there by an earlier run are kept when
     * the server can seek past them, and the file is renamed to mFullPath once the stream ends.
     */
    public class FileDownloadTask extends
            AsyncTask<Void, Integer, Void> {
        /**
         * Last remaining-seconds estimate. The text changes only when a new estimate is lower, so
         * from the initial 0 a first estimate of 30 is only stored and a following 28 is shown.
         */
        public int remainTime = 0;
        public boolean onError = false;

        @Override
        public void onCancelled() {
            super.onCancelled();
            // AsyncTask never calls onPostExecute for a cancelled task, so hideProgressDialog
            // never runs. The dialog reference is dropped and the streams are closed here.
            mProgressDialog = null;
            try {
                if (mOut != null) {
                    mOut.close();
                }
                if (mHttpDown != null) {
                    mHttpDown.close();
                }
            } catch (IOException e) {
                Log.e(CLASSTAG,
                        "FileDownloadTask.onCancelled(IOException) :" + e.getMessage());
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... param) {
            // In dialog mode the dialog shows 0 before any bytes arrive.
            if (isDownloadLinkFile)
                publishProgress(0);
            try {
                mStartTick = System.currentTimeMillis();
                onError = false;
                mIsStarted = true;
                mIsEOF = false;

                // Mode "rw" opens the file or creates it, so its length is the number of bytes
                // kept from an earlier partial download.
                mOut = new RandomAccessFile(mTempPath, "rw");
                startPosition = mOut.length();

                // check download Resume
                if (startPosition > 0) {
                    // Resume needs a positive server size and a successful seek. Otherwise the
                    // temp file is truncated and both sides start at byte 0. For example, 40000
                    // bytes kept of 100000 makes both sides seek to 40000, and percent starts at
                    // 40.
                    if (mHttpDown.getSize() > 0) {
                        if (mHttpDown.seek(startPosition) == true) {
                            mOut.seek(startPosition);
                            percent = (int) ((float) startPosition / mFilesize * 100.0f);
                        } else {
                            startPosition = 0;
                            mOut.setLength(0);
                        }
                    } else {
                        startPosition = 0;
                        mHttpDown.seek(0);
                        mOut.seek(0);
                        mOut.setLength(0);
                    }
                }

                int old_percent = -1;
                // The loop ends when stop() or close() clears mRunning, when the task is
                // cancelled, at end of stream, or on an IOException.
                while (mRunning && !isCancelled()) {
                    // The read and the write of one chunk run together under this task's lock.
                    synchronized (this) {
                        int iBufSize = mHttpDown.read(buffer);
                        // A negative read marks end of stream. mIsEOF lets onPostExecute rename
                        // and notify, and returning here skips a last progress publish.
                        if (iBufSize < 0) {
                            mIsEOF = true;
                            return null;
                        }
                        // Only iBufSize bytes are written, because a read may return fewer than
                        // the 4096-byte buffer holds.
                        mOut.write(buffer, 0, iBufSize);
                    }

                    mDownloadedSize = mHttpDown.getDownloadSize();
                    // For example, 51200 bytes of 204800 gives 25.
                    percent = (int) ((float) mDownloadedSize / mFilesize * 100.0f);
                    // In dialog mode every chunk publishes progress. Otherwise a publish happens
                    // only when the whole percent changes, which keeps UI updates to roughly one
                    // per percent.
                    if(isDownloadLinkFile)
                        publishProgress(percent);
                    if (old_percent != percent) {
                        Log.i("event", "onProgressUpdate : " + percent);
                        old_percent = percent;
                        publishProgress(percent);
                    }
                }
            } catch (IOException e) {
                // ///////////////////////////////////////////////////////////////////////////////
                // IOException 에 대한 예외처리 필요.
                // ///////////////////////////////////////////////////////////////////////////////
                if (onError = true && mListener != null) {
                    Log.d("FsoHttpFile", "IOExcept.. call onHttpConnectionError");
                    // This runs on the background thread, before onPostExecute.
                    mListener.onHttpConnentionError(mUrl, e);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
        	if (isDownloadLinkFile)
        		hideProgressDialog();
            try {
                if (onError && !isDownloadLinkFile) {
                    mTextTime
                            .setText(String.format(
                                    "%s/%s - "
                                    + FASOOVIEW_CONTEXT
                                    .getString(R.string.http_stoped),
                                    sizeFormat(
                                            mHttpDown.getDownloadSize(),
                                            false),
                                            sizeFormat(mFilesize, true)));
                }

                mIsStarted = false;
                // Flags are reset so a later start() can run a new task, which resumes from
                // whatever the temp file holds.
                mRunning = true;
                if (mOut != null) {
                    mOut.close();
                }

                // close() may already have set the manager to null; returning here skips the
                // rename and the callback.
                if (mHttpDown == null) {
                    return;
                }

                mHttpDown.close();

                if (mListener != null
                        && mIsEOF == true) {
                    // tempFile is built from mTempPath before saveAs() runs, because saveAs() also
                    // rewrites mTempPath. The temp file that actually holds the data is still the
                    // one that gets renamed.
                    File destFile = new File(mFullPath);
                    File tempFile = new File(mTempPath);
                    boolean rename = false;
                    // If the target exists, saveAs() picks a free "name (n).ext". The listener
                    // then gets the new mFilename and isExist true.
                    if (destFile.exists()) {
                        rename = true;
                        saveAs();
                        destFile = new File(mFullPath);
                    }
                    tempFile.renameTo(destFile);
                    mListener.onDownloadComplete(mUrl, mFilename, rename);
                }
            } catch (IOException e) {
                Log.d("DalrinexView",
                        "error http file close(IOException) : "
                                + e.getMessage());
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // Local copy that hides the field; the resume recalculation below changes only this
            // value, and the bar has already been set from the published one.
            int percent = progress[0];
            if (isDownloadLinkFile) {
            	super.onProgressUpdate(progress);
            	// In dialog mode only the dialog is updated; the bar and text are skipped.
            	mProgressDialog.setProgress(percent);
            } else {
            	if (mHttpDown == null) {
                    return;
                }

                if (mProgress != null) {
                    mProgress.setProgress(percent);
                }

                if (mTextTime != null) {
                    // Milliseconds since doInBackground started, truncated to int.
                    int elapse = (int) (System.currentTimeMillis() - mStartTick);
                        
                    if (mFilesize == -1) {
                        mTextTime
                                .setText(String
                                        .format("%,dKB - %s", mHttpDown
                                                .getDownloadSize() / 1024,
                                                FASOOVIEW_CONTEXT
                                                        .getString(R.string.http_unkown_time)));
                    } else {
                        // A zero percent shows the estimating text instead, which also keeps the
                        // division by percent below from seeing zero.
                        if (percent == 0) {
                            mTextTime
                                    .setText(String
                                            .format("0/%s - %s",
                                                    sizeFormat(mFilesize, true),
                                                    FASOOVIEW_CONTEXT
                                                            .getString(R.string.http_estimate_time)));
                        } else {
                            int total;
                            if (startPosition > 0) {
                                // On resume the percent counts only bytes fetched in this run, so
                                // earlier bytes do not speed up the rate. For example, start
                                // 40000, current 70000 and size 100000 give (30000/60000)*100 =
                                // 50.
                                percent = (int) (((float) (mHttpDown.getDownloadSize() - startPosition) / (mFilesize - startPosition)) * 100.0);
                                if (percent == 0) {
                                    // in this case, progress-steps should not be increased.
                                    return;
                                }
                                // total is milliseconds per percent of the part still to fetch.
                                total = elapse / percent;
                            } else {
                                total = (elapse / percent);
                            }

                            // Seconds left is the projected time for 100 percent minus the elapsed
                            // time. For example, 10000 ms at 25 percent gives total 400, then
                            // 40000 - 10000 = 30000 ms, which is 30 s.
                            int remain = (int) Math.ceil(((int) (total * 100.0) - elapse) / 1000.0);
                            // Only a falling estimate is shown, so the displayed time never goes
                            // up; the stored value follows every estimate.
                            if (remain < remainTime) {
                                remainTime = remain;
                                String format = FASOOVIEW_CONTEXT
                                        .getString(R.string.http_reamin_msg);
                                mTextTime.setText(String.format("%s/%s - "
                                        + format,
                                        sizeFormat(
                                                mHttpDown
                                                        .getDownloadSize(),
                                                        false), sizeFormat(
                                                                mFilesize, true),
                                                                remain));
                            } else {
                                remainTime = remain;
                            }
                        }
                    }
                }
            }
        	
        }
    }

    /**
     * Downloads into a native memory block instead of a file. It always starts at byte 0, and at
     * the end it gives the listener the handle and the number of bytes written.
     */
    public class DownloadTask extends
            AsyncTask<Void, Integer, Void> {
        public int remainTime = 0;
        public boolean onError = false;
        /**
         * Bytes written to native memory so far; this is both the write position for the next
         * chunk and the size reported at completion.
         */
        public long offset = 0;

        @Override
        public void onCancelled() {
            super.onCancelled();
            // onPostExecute does not run after cancel here either, so the dialog reference is
            // dropped and the manager closed in this method.
            mProgressDialog = null;
            try {
                if (mHttpDown != null) {
                    mHttpDown.close();
                }
            } catch (IOException e) {
                Log.e(CLASSTAG,
                        "DownloadTask.onCancelled(IOException) :" + e.getMessage());
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... param) {
            if (isDownloadLinkFile)
                publishProgress(0);
            try {
                mStartTick = System.currentTimeMillis();
                onError = false;
                mIsStarted = true;
                mIsEOF = false;

                // No resume: the estimate runs from zero and the stream is rewound below when the
                // manager allows it.
                startPosition = 0;
                int old_percent = -1;

                if (mHttpDown.isEnableInputStream() == true) {
                    mHttpDown.seek(0);
                }

                // The native block is allocated for the full reported size before the first read.
                handle = Native.createNativeMemory(mFilesize);
                offset = 0;
                while (mRunning && !isCancelled()) {
                	synchronized (this) {
                		int	iBufSize = mHttpDown.
                				read(buffer);
                		if (iBufSize < 0) {
                			mIsEOF = true;
                			return null;
                		}
                		// The returned handle replaces the old one, and offset grows by the chunk
                		// size so each chunk follows the previous one.
                		handle = Native.writeNativeMemory(handle, buffer, iBufSize, mFilesize, offset);
                		offset += iBufSize;
                	}

                    mDownloadedSize = mHttpDown.getDownloadSize();
                    percent = (int) ((float) mDownloadedSize / mFilesize * 100.0f);
                    if (isDownloadLinkFile)
                    	publishProgress(percent);
                    if (old_percent != percent) {
                        Log.i("event", "onProgressUpdate : " + percent);
                        old_percent = percent;
                        publishProgress(percent);
                    }

                }
            } catch (IOException e) {
                // ///////////////////////////////////////////////////////////////////////////////
                // IOException 에 대한 예외처리 필요.
                // ///////////////////////////////////////////////////////////////////////////////
                Log.e(CLASSTAG,
                        "DownloadTask.doInBackground(IOException) :"	+ e.getMessage());
                
                Log.i("Dalrinex View", e.getMessage() + ", "	+ e.getLocalizedMessage());
                if (mListener != null) {
                    // onError is set only when a listener exists; the stopped text in
                    // onPostExecute depends on it.
                    onError = true;
                    Log.d("FsoHttpFile", "IOExcept2 .. call onHttpConnectionError");
                    // Called on the background thread.
                    mListener.onHttpConnentionError(mUrl, e);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
        	if (isDownloadLinkFile)
        		hideProgressDialog();
            try {
                if (onError && !isDownloadLinkFile) {
                    mTextTime
                    .setText(String
                            .format("%s/%s - "
                                    + FASOOVIEW_CONTEXT
                                    .getString(R.string.http_stoped),
                                    sizeFormat(
                                            mHttpDown
                                                    .getDownloadSize(),
                                                    false),
                                                    sizeFormat(mFilesize,
                                                            true)));
                }

                mIsStarted = false;
                mRunning = true;

                if (mHttpDown == null) {
                    return;
                }

                {
                    mHttpDown.close();

                    if (mListener != null
                            && mIsEOF == true) {
                        File destFile = new File(mFullPath);
                        if (destFile.exists()) {
                            // No file is written here, so saveAs() only changes mFilename and the
                            // paths; the listener gets the non-clashing name with the memory
                            // handle.
                            saveAs();
                        }
                        // offset is the total byte count written to native memory.
                        mListener.onDownloadComplete(mUrl, mFilename,
                                handle, offset);
                    }
                }
            } catch (IOException e) {
                Log.e(CLASSTAG,
                        "DownloadTask.onPostExecute(IOException) :"
                                + e.getMessage());
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            int percent = progress[0];
            // Unlike FileDownloadTask, dialog mode does not return here; the bar and text are
            // updated as well when bound.
            if (isDownloadLinkFile) {
            	super.onProgressUpdate(progress);
        		mProgressDialog.setProgress(percent);
            }
            if(mHttpDown == null) return;
            if (mProgress != null) {
                mProgress.setProgress(percent);
            }
            if (mTextTime != null) {
                int elapse = (int) (System.currentTimeMillis() - mStartTick);

                if (mFilesize == -1) {
                    mTextTime
                    .setText(String
                            .format("%,dKB - %s",
                                    mHttpDown
                                    .getDownloadSize() / 1024,
                                    FASOOVIEW_CONTEXT
                                    .getString(R.string.http_unkown_time)));
                } else {
                    if (percent == 0) {
                        mTextTime
                        .setText(String
                                .format("0/%s - %s",
                                        sizeFormat(mFilesize,
                                                true),
                                                FASOOVIEW_CONTEXT
                                                .getString(R.string.http_estimate_time)));
                    } else {
                        int total;
                        // doInBackground sets startPosition to 0 before downloading, so this task
                        // normally takes the plain elapse / percent path.
                        if (startPosition > 0) {
                            percent = (int) (((float) (mHttpDown
                                    .getDownloadSize() - startPosition) / (mFilesize - startPosition)) * 100.0);
                            if (percent == 0) {
                                // in this case, progress-steps
                                // should not be increased.
                                return;
                            }
                            total = elapse / percent;
                        } else {
                            total = elapse / percent;
                        }

                        // Same estimate as FileDownloadTask: for example, 10000 ms at 25 percent
                        // gives 30 seconds.
                        int remain = (int) Math.ceil(((int) (total * 100.0) - elapse) / 1000.0);

                        if (remain < remainTime) {
                            remainTime = remain;
                            String format = FASOOVIEW_CONTEXT
                                    .getString(R.string.http_reamin_msg);
                            mTextTime.setText(String.format("%s/%s - " + format,
                            		sizeFormat(mHttpDown.getDownloadSize(), false),
                            		sizeFormat(mFilesize, true), remain));

                        } else {
                            remainTime = remain;
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps only the last path element of a server name. A null name passes through as null,
     * "/a/b/" gives "b", and "." or ".." is rejected because it would resolve to a directory.
     */
    private static String baseName(String name) throws IOException {
        if (name == null) {
            return null;
        }
        String base = new File(name).getName();
        if (base.equals(".") || base.equals("..")) {
            throw new IOException("Invalid file name: " + name);
        }
        return base;
    }

    /**
     * The bar is set to 100 before dismissal. A dialog that is not showing keeps its reference.
     */
    private void hideProgressDialog() {
        if (mProgressDialog == null) {
            return;
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.setProgress(100);
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 다운로드 진행 다이얼로그를 보여준다.
     */
    private final void showProgressDialog(Activity activity, boolean showCancelButton, boolean reserved) {
        if (activity == null) {
            return;
        }
        if (mProgressDialog == null || !activity.equals(mProgressDialog.getOwnerActivity())) {
            mProgressDialog = new ProgressDialog(activity);
            if (showCancelButton) {
                mProgressDialog.setMessage(FASOOVIEW_CONTEXT.getString(R.string.dialog_download_content));
                mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        FASOOVIEW_CONTEXT.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // FileDownloadTask takes priority. cancel(true) interrupts the
                                // worker, and the task's onCancelled then closes its streams.
                                if (mFileDownloadTask != null) {
                                    if (!mFileDownloadTask.isCancelled()) {
                                        mFileDownloadTask.cancel(true);
                                    }
                                } else if (mDownloadTask != null
                                        && !mDownloadTask.isCancelled()) {
                                    mDownloadTask.cancel(true);
                                }
                            }
                        });
            }
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    /**
     * 다운로드 매니저를 닫는다.
     */
    public void close() {
        try {
            // mRunning is cleared first so the read loop stops at its next check. The manager is
            // then set to null, which makes isClosed() true, and the tasks are cancelled without
            // interrupting their threads.
            mRunning = false;
            mHttpDown.close();
            mHttpDown = null;
            if(mFileDownloadTask != null){
                mFileDownloadTask.cancel(false);
                mFileDownloadTask = null;
            }
            if(mDownloadTask != null){
                mDownloadTask.cancel(false);
                mDownloadTask = null;
            }
        } catch (IOException e) {
            Log.e(CLASSTAG,
                    "DalrinexHttpFile.close(IOException) :"
                            + e.getMessage());
        }
    }

    /**
     * 현재 다운상태를 리플래쉬 한다.
     */
    public void reflushTime() {
        if (mTextTime == null) {
            return;
        }

        if (mFilesize == -1)
            mTextTime.setText(String.format(FASOOVIEW_CONTEXT
                    .getString(R.string.http_down_ready), mFilesize));
        else {
            if (startPosition == 0 && mDownloadedSize == 0) {
                mTextTime.setText(String.format("%,d bytes", mFilesize));
            } else {
                if (mIsStarted) {
                    mTextTime.setText(String.format("%s/%s - %s",
                            sizeFormat(mHttpDown.getDownloadSize(), false),
                            sizeFormat(mFilesize, true), FASOOVIEW_CONTEXT
                                    .getString(R.string.http_estimate_time)));
                } else {
                    mTextTime.setText(String.format("%s/%s - "
                            + FASOOVIEW_CONTEXT
                                    .getString(R.string.http_stoped),
                            sizeFormat(mHttpDown.getDownloadSize(), false),
                            sizeFormat(mFilesize, true)));
                }
            }

        }
    }

    /**
     * 다른 이름으로 저장.
     *
     * @param name
     */
    public void saveAs(String name) {
        mFilename = name;
        mFullPath = mPath + "/" + mFilename;
        mTempPath = Environment.getExternalStorageDirectory() + "/.tmp/"
                + mFilename;
    }

    /**
     * 다른 이름으로 저장. 자동으로 이름을 변경한다.
     */
    public void saveAs() {
        String filename = mFilename;
        int pos = filename.lastIndexOf('.');
        // The split is at the last dot: "archive.tar.gz" gives ext "gz" and nameNoExt
        // "archive.tar", while a name without a dot has an empty ext.
        ext = pos < 0 ? "" : filename.substring(pos + 1);
        nameNoExt = pos < 0 ? filename : filename.substring(0, pos);

        File f = new File(mPath);
        String[] files = f.list(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                if (filename.equals(mFilename)) {
                    return true;
                }
                // Accepts only "nameNoExt (digits)" followed by ".ext" when ext is not empty.
                // Pattern.quote makes dots and brackets in the name match literally.
                if (filename.matches(String.format("%s \\(\\d+\\)%s$",
                        Pattern.quote(nameNoExt),
                        ext.isEmpty() ? "" : "\\." + Pattern.quote(ext)))) {
                    return true;
                }
                return false;
            }

        });

        // When the listing fails or holds only the original name, the first copy is "(1)".
        if (files == null || files.length == 1) {
            mFilename = rename(1);
        } else {
            int max = 0;
            for (String file : files) {
                // The original name is skipped. For "report (3).pdf" the middle " (3)" is cut out
                // and the digits between the brackets give 3 + 1 = 4.
                if (!file.endsWith(mFilename)) {
                    String n = file.substring(nameNoExt.length(),
                            file.length() - (ext.isEmpty() ? 0 : ext.length() + 1));
                    n = n.substring(n.lastIndexOf('(') + 1, n.lastIndexOf(')'));
                    int i = Integer.parseInt(n) + 1;
                    if (max < i) {
                        max = i;
                    }
                }
            }
            mFilename = rename(max);
        }

        mFullPath = mPath + "/" + mFilename;
        mTempPath = Environment.getExternalStorageDirectory() + "/.tmp/"
                + mFilename;
    }

    private String rename(int seq) {
        return ext.isEmpty() ? String.format("%s (%d)", nameNoExt, seq)
                : String.format("%s (%d).%s", nameNoExt, seq, ext);
    }

    /**
     * @param size
     *            전송 크기.
     * @param bool
     *            뒷 단어 붙일 지
     * @return 포맷팅된 크기단위 문자
     */
    public String sizeFormat(long size, boolean bool) {
        String value;
        String str;

        if (size < 10000) {
            value = String.format("%,d", size);
            str = "Bytes";
        } else if (size < (1024 * 1024)) {
            value = String.format("%,d", size / 1024);
            str = "KB";
        } else {
            value = String.format(Locale.US, "%,.2f", size / (1024.0 * 1024.0));
            str = "MB";
        }
        return value + (bool == true ? str : "");
    }

    /**
     * 다운로드. 다운로드를 시작한다.
     */
    public void start() {
        if (!isDownloadLinkFile) {
            mTextTime.setText(String.format("%s/%s - "
                    + FASOOVIEW_CONTEXT.getString(R.string.http_down_ready),
                    sizeFormat(mHttpDown.getDownloadSize(), false),
                    sizeFormat(mFilesize, true)));
        }

        if (mISAutoStart == false) {
        	// A new task is built on every start because an AsyncTask can be executed only once;
        	// DOWNLOAD_SAVE_FILE selects the temp-file path and any other option selects native
        	// memory.
        	if (mDownloadOption == FileOpenActivity.DOWNLOAD_SAVE_FILE) {
        		mFileDownloadTask = new FileDownloadTask();
    			mFileDownloadTask.execute();
        	} else {
        		mDownloadTask = new DownloadTask();
        		mDownloadTask.execute();
        	}
        }
    }

    /**
     * 다운로드 중지.
     */
    public void stop() {
        if (!isDownloadLinkFile) {
            mTextTime.setText(String.format("%s/%s - "
                    + FASOOVIEW_CONTEXT.getString(R.string.http_stoped),
                    sizeFormat(mHttpDown.getDownloadSize(), false),
                    sizeFormat(mFilesize, true)));
        }

        mRunning = false;
    }

    /**
     * @return 파라미터로 넣었던 url 리턴.
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * @return 전송 사이즈.
     */
    public long size() {
        return mFilesize;
    }

    /**
     * @return 파일전송이 이루어지는 path
     */
    public String getFilePath() {
        return mFullPath;
    }

    /**
     * @return 실제 다운로드를 하기위한 임시 파일위치
     */
    public String getTempPath() {
        return mTempPath;
    }

    public String getFilename() {
        return mFilename;
    }

    /**
     * 현재 전송 상태를 보여줄 ProgressBar
     *
     * @param bar
     */
    public void setProgressiveBar(ProgressBar bar) {
        mProgress = bar;
        // Max 100 and the current percent let a bar bound during a download show the present state
        // at once.
        mProgress.setMax(100);
        mProgress.setProgress(percent);
    }

    /**
     * 현재 전송 상태를 보여줄 TextView
     *
     * @param text
     */
    public void setTimeTextview(TextView text) {
        mTextTime = text;
        // The text is filled at once so a newly bound view shows the current state.
        reflushTime();
    }

    public void setOnHttpDownloadListener(HttpFileEventListener listener) {
        mListener = listener;
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     *
     * @return isClosed
     */
    public boolean isClosed() {
        return mHttpDown == null;
    }

    /**
     *
     * @return mPath
     */
    public String getPath() {
        return mPath;
    }

    /**
     *
     * @param b
     */
    public void setButton(Button b) {
        mButton = b;

    }

    public Button getButton() {
        return mButton;
    }

    public void setDownloadOption(int target) {
        mDownloadOption = target;
    }

    public int getDownloadOption() {
        return mDownloadOption;
    }

    /*
     * Get IsLoginBeforeDownload
     */
    public int getIsLoginBeforeDownload() {
        return mIsLoginBeforeDownload;
    }

    /*
     * Set IsLoginBeforeDownload
     */
    public void setIsLoginBeforeDownload(int isLoginDown) {
        mIsLoginBeforeDownload = isLoginDown;
    }

    public void setAfterOpen(boolean isAfterOpen) {
        mIsAutoOpen = isAfterOpen;
    }

    public boolean getAfterOpen() {
        return mIsAutoOpen;
    }

    public void setAutoStart(boolean isAutoStart) {
        mISAutoStart = isAutoStart;
    }

    public boolean getAutoStart() {
        return mISAutoStart;
    }

    /**
     * Gives a temp name fixed by a key, so a later run with the same key finds the earlier partial
     * file. For example, 12345 gives TEMP_DIR + "_12345.dalrinex".
     */
    public void setTempPathByKeyValue(int hashcode) {
        mTempPath = String.format("%s_%d.%s", TEMP_DIR, hashcode, "dalrinex");
    }

}
