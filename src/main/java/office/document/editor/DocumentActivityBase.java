/*
 * Abstract activity that keeps document file, page, mode and edit state in public fields and
 * implements the DocumentViewState queries and setters over them, leaving setEditMode to
 * subclasses. It also supplies helpers: whole-word search forward and backward with a regex built
 * from the search term, and charset choice for a byte buffer either from encodingList or by a
 * zero-byte check followed by TextDetector. Other helpers send a media-scan broadcast for a saved
 * path and show alert dialogs for unsupported editing and for an unwritable path after media
 * unmount. That unmount dialog's OK button and back key both end the activity through
 * FinishClickListener and BackKeyListener.
 */
package office.document.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.dialog.CustomAlertDialog;
import app.dialog.CustomAlertDialog.CustomAlertBuilder;
import app.settings.SettingsStore;
import app.database.ListableFile;
import office.core.resources.StringRes;
import app.core.ui.ColorBitmapActivity;
import app.charset.TextDetector;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public abstract class DocumentActivityBase extends ColorBitmapActivity implements DocumentViewState {

	public ImageView iconView;
	public ImageButton actionButton;
	public ImageView rightIcon;
	public String fileFolder;
	public String fileName;
	public String filePath;
	public String fileExtension;
	public String titleText;
	/**
	 * Cleared to null by DialogDismissListener when one of its dialog's buttons is clicked.
	 */
	public AlertDialog dialog = null;
	public LinearLayout toolbarLayout;
	public String searchText = "";
	public int mode = 0;
	public int type = 1;
	public ArrayList<String> encodingList = null;
	public boolean modified = false;
	public boolean readOnly = false;
	public int pageIndex = 1;
	public int pageCount = 1;
	public boolean flag = false;
	public int count = 0;
	public String path = "";
	public int retryCount = 1;
	public long startTime = 0;
	public long endTime = 0;
	public boolean paused = false;
	public String lastError = null;
	public boolean reloadNeeded = false;
	public boolean pageChanged = false;
	public int pageNumber = 10;
	public boolean selected = false;
	public int maxPages = 10;
	public int unusedCounter = 0;

	@Override
	public void onShowDialog() {
		CustomAlertBuilder builder = new CustomAlertBuilder(this,
				CustomAlertDialog.getStyleId());
		builder.setMessage(String.format(
				getResources().getString(StringRes.te_notsupport_editing),
				String.valueOf(5)))
				.setPositiveButton(
						getResources().getString(StringRes.cm_btn_done),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});

		AlertDialog dialog = builder.show();
		// Back and outside touches cannot close this dialog; only the done button does, and its
		// listener does nothing else.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

    public abstract void setEditMode(int mode);

    /**
	 * Determine the screen size.
	 */
	@Override
	public int[] getScreenSize() {
		// Width goes in index 0 and height in index 1, both in pixels of the default display.
		int[] size = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = getWindowManager();
		wm.getDefaultDisplay().getMetrics(dm);
		size[0] = dm.widthPixels;
		size[1] = dm.heightPixels;
		return size;
	}

	@Override
	public void setPageNumber(int number) {
		// setPageNumber also marks pageChanged, while setMaxPages only stores its value.
		pageChanged = true;
		pageNumber = number;
	}

	@Override
	public boolean isModified() {
		return modified;
	}

	@Override
	public void setMaxPages(int max) {
		maxPages = max;
	}

	@Override
	public int getMode() {
		return mode;
	}

	@Override
	public void setButtonsEnabled(boolean selected) {
		rightIcon.setEnabled(selected);
		actionButton.setEnabled(selected);
		iconView.setEnabled(selected);
	}

	@Override
	public boolean isReadOnly() {
		return readOnly;
	}

    /**
     * Check whether the SD card status
     */
    @Override
    public void isSdCardAction(String action) {
        // Only an unmount event starts the check, and only a path that can no longer be written
        // shows the error; OK and back both finish the activity, and outside touches do not
        // dismiss it.
        if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            if (false == new ListableFile(path).canWrite()) {
                CustomAlertBuilder err = new CustomAlertBuilder(this, CustomAlertDialog.getStyleId());
                err.setMessage(StringRes.fm_err_src_not_defined)
                        .setPositiveButton(
                            getResources().getString(StringRes.cm_btn_ok),
                            new FinishClickListener(this))
                        .setOnKeyListener(new BackKeyListener(this))
                        .show()
                        .setCanceledOnTouchOutside(false);
            }
        }
    }

	@Override
	public int getType() {
		return type;
	}

	@Override
	public boolean isActionEnabled() {
		return actionButton.isEnabled();
	}

	@Override
	public ArrayList<String> getEncodingList() {
		return encodingList;
	}

    /**
     * Find the index of the word | unique search
     * @param input
     *            input string
     * @param search
     *            search string
     * @param offset
     *            offset
     * @return offset index
     */
    public int findWordIndex(String input, String search, int offset) {
        int index = -1;

        // An empty search returns -1 without building a pattern.
        if (search.length() <= 0) {
            return index;
        }

        String s = "";
        // An end that is a letter or digit gets a word boundary; any other end needs its neighbour
        // to be absent or a comma, period, exclamation mark, hyphen or whitespace. For example,
        // cat finds nothing in concat, but in "a cat." it matches at index 2.
        if (Character.isLetterOrDigit((search.charAt(0)))) {
            s += "\\b";
        } else {
            s += "(?<![^,.!\\-\\s])"; // Java regular expression
        }

        // Pattern.quote makes regex metacharacters in the term match literally.
        s += Pattern.quote(search);

        int last = search.length() - 1;
        if (Character.isLetterOrDigit((search.charAt(last)))) {
            s += "\\b";
        } else {
            s += "(?![^,.!\\-\\s])";
        }

        // Make the pattern
        Pattern p = Pattern.compile(s);
        Matcher m = p.matcher(input);
        // A negative offset returns -1; an offset past the input length makes Matcher.find throw
        // IndexOutOfBoundsException.
        if (offset >= 0) {
            if (m.find(offset)) {
                index = m.start();
            }
        }

        return index;
    }

    /**
     * Find words index in reverse order of finding a string index.
     * @param original
     *            original string,
     * @param search
     *            string to search
     * @param offset
     *            start offset; -1 returns -1 at once
     * @param pageOffset
     *            page offset within the beginning to start backward search
     * @return offset index, or -1 aborted the search
     */
    public int findWordIndexBackward(
        String original,
        String search,
        int offset,
        int pageOffset) {

        int result = -1;

        // An empty search or a negative pageOffset gives -1, and an offset of -1 is returned as
        // is.
        if (search.length() <= 0) {
            return result;
        } else if (pageOffset < 0) {
            return result;
        } else if (offset == -1) {
            return offset;
        }

        // Clamping to length keeps the last character inside the searched region. For example,
        // length 10 with pageOffset 20 searches [0, 10).
        if (pageOffset >= original.length()) {
            pageOffset = original.length();
        }

        // Find the string index following the page offset
        Matcher m = Pattern.compile(getPattern(search)).matcher(original.substring(0, pageOffset));
        // A bounded match at or after offset inside the region is returned first.
        if (m.find(offset)) {
            return m.start();
        } else {
            // Otherwise each pass steps offset back one, finds the nearest earlier plain
            // occurrence with lastIndexOf, and checks whether a bounded match starts from there.
            // Example: "a cat b", cat, offset 5, pageOffset 7 fails at 5, then lastIndexOf from 4
            // gives 2 and find(2) returns 2. When lastIndexOf gives -1, continue jumps to the loop
            // test, which ends the loop; a position past the region end throws, and the catch
            // leads to break, so -1 is returned.
            do {

                offset = offset - 1;
                offset = original.lastIndexOf(search, offset);
                if (offset == -1) {
                    continue;
                }

                try {
                    if (m.find(offset)) {
                        return m.start();
                    }
                    continue;
                } catch (IndexOutOfBoundsException e) {
                    ;
                }

                break;


            } while (offset != -1);
        }

        return result;
    }

    /**
     * Builds the same bounded, quoted pattern as findWordIndex; the term must be non-empty since
     * charAt(0) is read.
     */
    private String getPattern(String search) {
        String s = "";
        if (Character.isLetterOrDigit((search.charAt(0)))) {
            s += "\\b";
        } else {
            s += "(?<![^,.!\\-\\s])"; // Java regular expression
        }

        s += Pattern.quote(search);

        int last = search.length() - 1;
        if (Character.isLetterOrDigit((search.charAt(last)))) {
            s += "\\b";
        } else {
            s += "(?![^,.!\\-\\s])";
        }

        return s;
    }

    /**
	 * Detect the character set.
	 * @param buffer
	 *            input data
	 * @param which
	 *            which can be either list or automatic detection
	 * @return character set strings
	 */
    public String detectCharset(byte[] buffer, int which) {
        String charset = "UTF-8";

        // A non-zero which picks entry which-1 from encodingList, so which 2 gives the second
        // entry; zero means automatic detection.
        if (which != 0) {
            charset = encodingList.get(which - 1);
        } else {
            String temp = "";

            // Buffers of two or more bytes are checked for zero bytes: zeros at every even index
            // choose UTF-16BE, else zeros at every odd index choose UTF-16LE. Shorter buffers take
            // UTF-8. For example, bytes 00 41 00 42 give UTF-16BE and 41 00 42 00 give UTF-16LE.
            if (buffer.length >= 2) {
                boolean isBe = true;
                for (int i = 0; i < buffer.length; i += 2) {
                    if (buffer[i] != 0) {
                        isBe = false;
                        break;
                    }
                }

                if (isBe) {
                    temp = "UTF-16BE";
                } else {
                    isBe = true;
                    for (int i = 1; i < buffer.length; i += 2) {
                        if (buffer[i] != 0) {
                            isBe = false;
                            break;
                        }
                    }

                    if (isBe) {
                        temp = "UTF-16LE";
                    }
                }
            } else {
                temp = "UTF-8";
            }

            // Only when neither zero pattern fits is TextDetector run over the whole buffer, given
            // the locale's language.
            if (TextUtils.isEmpty(temp)) {
                TextDetector detector = new TextDetector();
                detector.data = buffer;
                detector.length = buffer.length;
                detector.language = getResources().getConfiguration().locale.getLanguage();
                temp = detector.analyze().getCharset();
            }

            // A detected name the platform does not support leaves the UTF-8 default.
            if (Charset.isSupported(temp)) {
                charset = temp;
            }

        }

        return charset;
    }

	/**
	 * Broadcast indicating that the path of the newly created or modified file.
	 *
	 * @param path
	 *            the file path
	 */
    public void notifyMediaScan(String path) {
        // The path becomes a file URI for the media scanner broadcast, and then an update flag is
        // stored in SettingsStore.
        getApplicationContext().sendBroadcast(
            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + path)));

        SettingsStore.getInstance().putUpdateFlag(
            this,
            8,
            true);
    }
}
