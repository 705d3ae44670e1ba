/*
 * Lazily creates one process-wide SheetNumberFormat, always a SheetDataBridge, and declares the
 * spreadsheet vocabulary its callers share: predefined cell styles, number-format categories,
 * fraction, date and time variants, and locales. It also defines three data holders for formats
 * and style settings, and abstract queries that the bridge implements to read the current cell's
 * format, look up format entries and report settings.
 */
package app.chart2;

import app.docs.DocTypeHelper;
import app.sheet.model.ChartRange;

/**
 * <code>SheetNumberFormat</code>
 * 
 */
public abstract class SheetNumberFormat extends DocTypeHelper {
	/**
	 * Volatile, so the double-checked locking below never publishes a partly built bridge to
	 * another thread.
	 */
	public static volatile SheetNumberFormat instance;

	/**
	 * The unlocked check avoids locking after the first call, and the second check inside the
	 * class lock stops two racing threads from each creating a bridge.
	 */
	public static SheetNumberFormat getInstance() {
		if (instance == null) {
			// Synchronization object & Generation
			synchronized (SheetNumberFormat.class) {
				if (instance == null) {
					instance = new SheetDataBridge();
				}
			}	// Release sync at instance generation
		}
		return instance;
	}
	
	/**
	 * After the named styles come 24 emphasis styles: six colors, each with a 100, 20, 40 and 60
	 * variant in that order, then INFO_TEXT last.
	 */
	public enum CellStyle {
		CELL_STYLE_STANDARD,
		CELL_STYLE_COMMA,
		CELL_STYLE_CURRENCY,
		CELL_STYLE_PERCENT,
		CELL_STYLE_COMMA_0,
		CELL_STYLE_CURRENCY_0,
		CELL_STYLE_FOLLOWRED_HYPERLINK,
		CELL_STYLE_HYPERLINK,
		CELL_STYLE_MEMO,
		CELL_STYLE_WARNNING,
		CELL_STYLE_TITLE,
		CELL_STYLE_TITLE1,
		CELL_STYLE_TITLE2,
		CELL_STYLE_TITLE3,
		CELL_STYLE_TITLE4,
		CELL_STYLE_INPUT,
		CELL_STYLE_OUTPUT,
		CELL_STYLE_CALC,
		CELL_STYLE_CELL_CONFIRM,
		CELL_STYLE_LINKED_CELL,
		CELL_STYLE_SUMMARY,
		CELL_STYLE_GOOD,
		CELL_STYLE_BAD,
		CELL_STYLE_NORMAL,
		CELL_STYLE_BLUE_EMPHA_100,
		CELL_STYLE_BLUE_EMPHA_20,
		CELL_STYLE_BLUE_EMPHA_40,
		CELL_STYLE_BLUE_EMPHA_60,
		CELL_STYLE_RED_EMPHA_100,
		CELL_STYLE_RED_EMPHA_20,
		CELL_STYLE_RED_EMPHA_40,
		CELL_STYLE_RED_EMPHA_60,
		CELL_STYLE_PURPLE_EMPHA_100,
		CELL_STYLE_PURPLE_EMPHA_20,
		CELL_STYLE_PURPLE_EMPHA_40,
		CELL_STYLE_PURPLE_EMPHA_60,
		CELL_STYLE_ORANGE_EMPHA_100,
		CELL_STYLE_ORANGE_EMPHA_20,
		CELL_STYLE_ORANGE_EMPHA_40,
		CELL_STYLE_ORANGE_EMPHA_60,
		CELL_STYLE_SKY_EMPHA_100,
		CELL_STYLE_SKY_EMPHA_20,
		CELL_STYLE_SKY_EMPHA_40,
		CELL_STYLE_SKY_EMPHA_60,
		CELL_STYLE_GREEN_EMPHA_100,
		CELL_STYLE_GREEN_EMPHA_20,
		CELL_STYLE_GREEN_EMPHA_40,
		CELL_STYLE_GREEN_EMPHA_60,
		CELL_STYLE_INFO_TEXT,
	}
	
	/***************************************************************************
	 * 
	 * Number Format Descript
	 * 
	 **************************************************************************/

	public enum FormatType {
		/**
		 * Eleven categories, GENERAL through USERCUSTOM, then SHEET_FORMAT_MAX closing the list
		 * with ordinal 12, one past the last real category.
		 */
		SHEET_FORMAT_GENERAL,
		SHEET_FORMAT_NUMBER,
		SHEET_FORMAT_CURRENCY,
		SHEET_FORMAT_ACCOUNTING,
		SHEET_FORMAT_DATE,
		SHEET_FORMAT_TIME,
		SHEET_FORMAT_PERCENTAGE,
		SHEET_FORMAT_FRACTION,
		SHEET_FORMAT_SCIENTIFIC,
		SHEET_FORMAT_TEXT,
		SHEET_FORMAT_ETC,
		SHEET_FORMAT_USERCUSTOM,
		SHEET_FORMAT_MAX,
	}

	public enum FractionFormat {
		/**
		 * Three UPTO variants come first, then six BY variants.
		 */
		SHEET_FRACTION_UPTO_1_DIGIT,
		SHEET_FRACTION_UPTO_2_DIGIT,
		SHEET_FRACTION_UPTO_3_DIGIT,
		SHEET_FRACTION_BY_2,
		SHEET_FRACTION_BY_4,
		SHEET_FRACTION_BY_8,
		SHEET_FRACTION_BY_16,
		SHEET_FRACTION_BY_10,
		SHEET_FRACTION_BY_100
	};

	public enum DateFormat2 {
		/**
		 * Twenty-two numbered date variants, with SHEET_DATE_MAX at ordinal 22 closing the list;
		 * indexOfDateFormat takes one of these constants.
		 */
		SHEET_DATE_1,
		SHEET_DATE_2,
		SHEET_DATE_3,
		SHEET_DATE_4,
		SHEET_DATE_5,
		SHEET_DATE_6,
		SHEET_DATE_7,
		SHEET_DATE_8,
		SHEET_DATE_9,
		SHEET_DATE_10,
		SHEET_DATE_11,
		SHEET_DATE_12,
		SHEET_DATE_13,
		SHEET_DATE_14,
		SHEET_DATE_15,
		SHEET_DATE_16,
		SHEET_DATE_17,
		SHEET_DATE_18,
		SHEET_DATE_19,
		SHEET_DATE_20,
		SHEET_DATE_21,
		SHEET_DATE_22,
		SHEET_DATE_MAX
	};

	public enum Locale2 {
		/**
		 * Declaration order fixes each locale's ordinal, from 0 for LOCALE_KOREAN to 3 for
		 * LOCALE_US_ENGLISH.
		 */
		LOCALE_KOREAN,
		LOCALE_RUSSIAN,
		LOCALE_S_CHINESE,
		LOCALE_US_ENGLISH,
	};

	public enum TimeFormat {
		/**
		 * Thirteen numbered time variants and, unlike the date list, no closing MAX constant.
		 */
		SHEET_TIME_1,
		SHEET_TIME_2,
		SHEET_TIME_3,
		SHEET_TIME_4,
		SHEET_TIME_5,
		SHEET_TIME_6,
		SHEET_TIME_7,
		SHEET_TIME_8,
		SHEET_TIME_9,
		SHEET_TIME_10,
		SHEET_TIME_11,
		SHEET_TIME_12,
		SHEET_TIME_13
	};
	
	/**
	 * Inner class, so it needs an enclosing SheetNumberFormat instance; colorFormat starts as a
	 * fresh ChartRange rather than null.
	 */
	public class FormatItem {
		public int index;
		public ChartRange colorFormat = new ChartRange();
	}
	
	/**
	 * The positive, negative and zero ranges and extraItem are created eagerly, while lowerBound
	 * and upperBound stay null until assigned.
	 */
	public class CellFormat {
		public ChartRange positiveFormat = new ChartRange();
		public ChartRange negativeFormat = new ChartRange();
		public ChartRange zeroFormat = new ChartRange();
		public FormatItem extraItem = new FormatItem();
		public ChartRange lowerBound;
		public ChartRange upperBound;
		public int decimalPlaces;
		public int digitCount;
		public boolean negativeRed;
		
		/**
		 * Compares the four edges one by one rather than the objects, so two distinct ranges with
		 * equal left, right, top and bottom count as the same. Example: both ranges at 0, 5, 0, 5
		 * gives true, and a differing bottom gives false. A null range, possible only after
		 * reassignment, gives false.
		 */
		public boolean isSameFormat() {
			if(positiveFormat == null || negativeFormat == null) {
				return false;
	        }
	        return positiveFormat.left == negativeFormat.left && positiveFormat.right == negativeFormat.right &&
	               positiveFormat.top == negativeFormat.top && positiveFormat.bottom == negativeFormat.bottom;
		}
	}
	
	/**
	 * A plain holder returned by getSettings; every field keeps its Java default (0, false or
	 * null) until the implementation fills it.
	 */
	public class StyleSettings {
		public int formatCategory;
	    public int decimalPlaces;
	    public int useSeparator;
	    public int negativeStyle;
	    public int currencyIndex;
	    public int currencyPosition;
	    public int dateIndex;
	    public int timeIndex;
	    public int fractionIndex;
	    public int scientificDigits;
	    public int localeIndex;
	    public int accountingIndex;
	    public int percentDecimals;
	    public String currencySymbol;
	    public String formatCode;
	    public long negativeColor;
	    public int customIndex;
	    public int horizontalAlign;
	    public int verticalAlign;
	    public int indent;
	    public int rotation;
	    public int wrapText;
	    public int shrinkToFit;
	    public int mergeCells;
	    public int textDirection;
	    public int fontIndex;
	    public int fontSize;
	    public long fontColor;
	    public long fillColor;
	    public long borderColor;
	    public int borderStyle;
	    public int patternType;
	    public int locked;
	    public int hidden;
	    public int fontStyle;
	    public int underline;
	    public int borderLeft;
	    public int borderRight;
	    public int borderTop;
	    public int borderBottom;
	    public String fontName;
	    public String numberFormatCode;
	    public int numberFormatId;
	    public int verticalIndent;
	    public int patternColor;
	    public int protectFlag;
	    public boolean reserved;
	    public boolean lineStyle;
	    public int startDate;
	    public int endDate;
	    public int fontFamily;
	    public boolean fontCharset;
	    public int modifiedAt;
	    public int fontScheme;
	    public boolean fontPitch;
	}
	
	/**
	 * These queries are implemented by SheetDataBridge, the concrete class that getInstance
	 * creates.
	 */
	public abstract CellFormat getCurrentFormat();
	public abstract int getFormatCount();
	public abstract FormatType getFormat(int index);
	public abstract int indexOfFormat(FormatType category);
	public abstract int getFormatTypeOf(int index);
	public abstract boolean hasCustomFormat();
    public abstract int indexOfDateFormat(DateFormat2 format);
    public abstract int getLocaleFormatIndex(int type, int module);
    public abstract StyleSettings getSettings();
}
