package app.charset;

import android.icu.text.CharsetDetector;
import android.icu.text.CharsetMatch;

import java.util.Arrays;

/**
 * Guesses the charset of a text file's bytes. The charset lists are the encodings the text editor
 * offers; analyze asks the platform's ICU detector, preferring the charsets used with the given
 * UI language.
 */
public class TextDetector {

	public static final String[] charsets = { "UTF-8", "UTF-16LE", "UTF-16BE", "EUC-KR", "Shift_JIS", "EUC-JP",
			"GB18030", "Big5", "ISO-8859-1", "windows-1252", "KOI8-R", "windows-1251" };
	public static final String[] encodingNames = charsets;

	public byte[] data;
	public int length;
	public String language;

	public Result analyze() {
		CharsetDetector detector = new CharsetDetector();
		detector.setText(Arrays.copyOf(data, length));
		CharsetMatch[] matches = detector.detectAll();
		String best = matches.length > 0 ? matches[0].getName() : "UTF-8";
		for (CharsetMatch m : matches) {
			// A match for the UI language wins over other matches of equal confidence.
			if (language != null && language.equals(m.getLanguage()) && m.getConfidence() >= matches[0].getConfidence()) {
				best = m.getName();
				break;
			}
		}
		return new Result(best);
	}

	public static class Result {
		public final String charset;

		public Result(String charset) {
			this.charset = charset;
		}

		public String getCharset() {
			return charset;
		}
	}
}
