/*
 * Static helpers for an Android document viewer's UI: logging behind a shared on/off condition,
 * decimal arithmetic on numeric strings, mapping document types to themed resource ids, keyboard
 * and toast placement, file and folder housekeeping, and building animators from XML. For
 * animators, parseAnimatorSet walks the XML tree and calls applyAnimatorAttributes for each
 * animator tag, which calls createPropertyHolder for from/to values. Keyframe fractions are
 * normalized there, with cloneKeyframe filling the ends. The only mutable shared state is
 * uiHandler, created on first use by showKeyboard. Every log method checks the same
 * AppFeatures/AppState condition before writing.
 */
package app.ui.style;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.res.TypedArrayUtils;
import android.support.v4.graphics.PathParser;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.InflateException;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.Toast;

import app.database.AppFeatures;
import app.database.FileSystemStats;
import app.database.ListableFile;
import app.dialog.BaseDialogFragment;
import app.dialog.DialogTarget;
import app.dialog2.BaseProgressDialog;
import app.dialog2.DialogCommand;
import app.docformat.OfficeFormat;
import app.graphics.animation.AnimatorAttrs;
import app.graphics.animation.ColorEvaluator;
import app.graphics.animation.PathDataEvaluator;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.StringRes;
import app.settings.SettingsStore;
import app.storage.StoragePaths;
import app.text.StringHelper;
import app.ui.reveal.CircularRevealView;
import office.viewer.AppState;
import ui.keyboard.DisplayUtil;
import ui.keyboard.ForceShowKeyboardRunnable;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UiUtils {
	/**
	 * Tag used by every Log call here; the caller's class name goes in brackets at the start of
	 * the message, e.g. "[Editor]loaded".
	 */
	private static final String LOG_STR_UIUTILS = "[UI]";

	/**
	 * Writes at verbose level. It logs only when the condition below holds and the message is
	 * non-empty.
	 */
	public static void logVerbose(String className, String msg) {
		// Logs when the feature flag is off or the registry config is persistent; with the flag
		// off, the || short-circuits and AppState.getInstance() is never reached.
		if (!AppFeatures.featureEnabled
				|| AppState.getInstance().registry.config.persistent) {
			// Null or empty messages are dropped. The class name is not checked, so a null one
			// prints as "[null]" through string concatenation.
			if (TextUtils.isEmpty(msg))
				return;
			
			Log.v(LOG_STR_UIUTILS, "[" + className + "]" + msg);
		}
	}
	
	/**
	 * Same condition and empty-message rule as logVerbose, at debug level.
	 */
	public static void logDebug(String className, String msg) {
		if (!AppFeatures.featureEnabled
				|| AppState.getInstance().registry.config.persistent) {
			if (TextUtils.isEmpty(msg))
				return;
			
			Log.d(LOG_STR_UIUTILS, "[" + className + "]" + msg);
		}
	}
	
	/**
	 * Same condition and empty-message rule as logVerbose, at info level.
	 */
	public static void logInfo(String className, String msg) {
		if (!AppFeatures.featureEnabled
				|| AppState.getInstance().registry.config.persistent) {
			if (TextUtils.isEmpty(msg))
				return;
			
			Log.i(LOG_STR_UIUTILS, "[" + className + "]" + msg);
		}

	}

	/**
	 * Same condition and empty-message rule as logVerbose, at warning level.
	 */
	public static void logWarn(String className, String msg) {
		if (!AppFeatures.featureEnabled
				|| AppState.getInstance().registry.config.persistent) {
			if (TextUtils.isEmpty(msg))
				return;
			
			Log.w(LOG_STR_UIUTILS, "[" + className + "]" + msg);
		}
	}

	/**
	 * Same condition and empty-message rule as logVerbose, at error level; the file helpers below
	 * report failures through it.
	 */
	public static void logError(String className, String msg) {
		if (!AppFeatures.featureEnabled
				|| AppState.getInstance().registry.config.persistent) {
			if (TextUtils.isEmpty(msg))
				return;
			
			Log.e(LOG_STR_UIUTILS, "[" + className + "]" + msg);
		}
	}
	
	/**
	 * Logs only the top frame, index 0, at error level: its line number, class name and method
	 * name. A null array is ignored.
	 */
	public static void logStackTrace(StackTraceElement[] e) {
		if (!AppFeatures.featureEnabled
				|| AppState.getInstance().registry.config.persistent) {
			if(e == null) return;
			
			Log.e(LOG_STR_UIUTILS, "[Line:" + e[0].getLineNumber() + "] [" + e[0].getClassName() + "] " + e[0].getMethodName());
		}
	}
	
	/**
	 * Returns the uptime in milliseconds to hand to logTimeEnd later, and logs a start line. It
	 * returns 0 when logging is off or the editor label is empty, and then nothing is logged.
	 */
	public static long logTimeStart(String editor) {
		if (!AppFeatures.featureEnabled
				|| AppState.getInstance().registry.config.persistent) {
			if (TextUtils.isEmpty(editor))
				return 0;
			
			Log.d(LOG_STR_UIUTILS, "[" + editor + "] timeTrace start.");
			return SystemClock.uptimeMillis();
		}
		return 0;
	}
	
	public static void logTimeEnd(String editor, long start) {
		if (!AppFeatures.featureEnabled
				|| AppState.getInstance().registry.config.persistent) {
			if (TextUtils.isEmpty(editor))
				return;
			
			// Elapsed time is current uptime minus start, e.g. start 1000 and now 1250 logs "[250
			// ms]". Uptime excludes deep sleep, so time spent asleep is not counted.
			long time = (SystemClock.uptimeMillis() - start);
			Log.d(LOG_STR_UIUTILS, "[" + editor + "] timeTrace end = [" + time + " ms]");
		}
	}
	
	/**
	 * Picks a storage icon by path prefix, checked in order. Any other path gets the device icon.
	 * For example, "/storage/UsbDrive1/a.doc" starts with "/storage/UsbDrive" and gets the USB
	 * icon. The path must not be null.
	 */
	public static int getDeviceIconRes(String physicalPath) {
		int resId = DrawableIds.ico_path_device_n;
		if (physicalPath.startsWith("/storage/extSdCard")) {
			resId = DrawableIds.ico_path_sdcard_n;
		} else if (physicalPath.startsWith("/storage/UsbDrive")) {
			resId = DrawableIds.ico_path_usb_n;
		} else if (physicalPath.startsWith("/storage/PersonalPage")) {
			resId = DrawableIds.ico_path_folder_n;
		}
		return resId;
	}
	
	/**
	 * Divides length by the parsed divisor to two decimal places, rounding half up: 10 by "3"
	 * gives 3.33, and 2 by "3" gives 0.67. A zero divisor raises ArithmeticException, which is
	 * caught, so length comes back unchanged. A malformed divisor string throws
	 * NumberFormatException before the try.
	 */
	public static BigDecimal divideDecimalBy(BigDecimal length, String decimal) {
		BigDecimal result;
		BigDecimal bigDecimal = new BigDecimal(decimal);
		result = length;
		try {
			result = length.divide(bigDecimal, 2, BigDecimal.ROUND_HALF_UP);
		}catch(ArithmeticException e) {
		}
		return result;
	}
	
	/**
	 * Same as divideDecimalBy, but both operands are parsed from strings: "7" by "2" gives 3.50. A
	 * zero divisor returns the parsed dividend.
	 */
	public static BigDecimal divideStrings(String length, String decimal) {
		BigDecimal result;
		BigDecimal bigLengthDecimal = new BigDecimal(length);
		BigDecimal bigDecimalDecimal = new BigDecimal(decimal);
		result = bigLengthDecimal;
		try {
			result = bigLengthDecimal.divide(bigDecimalDecimal, 2, BigDecimal.ROUND_HALF_UP);
		}catch(ArithmeticException e) {
		}
		return result;
	}
	
	/**
	 * Exact subtraction with no rounding: "5.5" minus 2 gives 3.5. A malformed string throws
	 * NumberFormatException.
	 */
	public static BigDecimal subtractDecimalBy(String length, BigDecimal decimal) {
		BigDecimal left = new BigDecimal(length);
		return left.subtract(decimal);
	}
	
	/**
	 * Exact sum of a BigDecimal and a parsed string; the scale is the larger of the two, so 1.5
	 * plus "2" gives 3.5.
	 */
	public static BigDecimal addDecimalAndString(BigDecimal decimal, String str) {
		BigDecimal bigDecimal = new BigDecimal(str);
		return decimal.add(bigDecimal);
	}

	/**
	 * Exact difference of two parsed strings: "10.25" minus "0.2" gives 10.05.
	 */
	public static BigDecimal subtractStrings(String length, String decimal) {
		BigDecimal left = new BigDecimal(length);
		BigDecimal right = new BigDecimal(decimal);
		return left.subtract(right);
	}
	
	/**
	 * Exact sum with the string as the left operand; the result equals addDecimalAndString with
	 * the operands swapped.
	 */
	public static BigDecimal addStringAndDecimal(String str, BigDecimal decimal) {
		BigDecimal bigDecimal = new BigDecimal(str);
		return bigDecimal.add(decimal);
	}
	
	/**
	 * Maps the negative codes listed below to localized messages. Any other code, including 0 and
	 * positive values, gets the generic unknown-error string.
	 */
	public static String getFileErrorMessage(Context context, int errorCode) {
		switch (errorCode) {
		case -32:
			return context.getResources().getString(StringRes.po_err_file_already_exists);
		case -29:
			return context.getResources().getString(StringRes.fm_err_insufficient_memory);
		case -15:
			return context.getResources().getString(StringRes.fm_err_move_hidden_file);
		case -14:
			return context.getResources().getString(StringRes.fm_err_delete_hidden_file);
		case -11:
			return context.getResources().getString(StringRes.fm_err_recursive_folder);
		case -10:
			// 60 is the maximum file name length shown in the message
			return String.format(context.getResources().getString(StringRes.fm_err_invalid_filelength),
					Integer.valueOf(60));
		case -9:
			return context.getResources().getString(StringRes.filemanager_file_fine_name_error);
		case -7:
			return context.getResources().getString(StringRes.fm_err_canceled_by_user);
		case -5:
			return context.getResources().getString(StringRes.fm_err_src_not_defined);
		case -4:
			return context.getResources().getString(StringRes.fm_err_src_removed);
		case -3:
			return context.getResources().getString(StringRes.filemanager_file_exist_error_msg);
		case -2:
			return context.getResources().getString(StringRes.fm_err_same_folder);
		default:
			return context.getResources().getString(StringRes.fm_err_unknown);
		}
	}
	
	/**
	 * Returns a color resource id for spinner text by document type. A type with no case falls
	 * back to the common color. As with every enum switch here, a null docType throws
	 * NullPointerException.
	 */
	public static int getSpinnerColor(OfficeFormat docType) {
		switch (docType) {
		case eCOMMON:
			return ColorRes.spin_tcolor_n_common;
		case eSheet:
			return ColorRes.spin_tcolor_n_sheet;
		case eSlide:
			return ColorRes.spin_tcolor_n_slide;
		case ePDF:
			return ColorRes.spin_tcolor_n_pdf;
		}
		return ColorRes.spin_tcolor_n_common;
	}

	/**
	 * Returns the default button selector drawable for the document type; unmatched types use the
	 * common selector.
	 */
	public static int getDefaultButtonSelector(OfficeFormat docType) {
		switch (docType) {
		case eCOMMON:
			return DrawableIds.btn_default_selector_common;
		case eSheet:
			return DrawableIds.btn_default_selector_sheet;
		case eSlide:
			return DrawableIds.btn_default_selector_slide;
		case ePDF:
			return DrawableIds.btn_default_selector_pdf;
		default:
			break;
		}
		return DrawableIds.btn_default_selector_common;
	}
	
	/**
	 * Returns the popover background selector for the document type, with the common one as
	 * fallback.
	 */
	public static int getPopoverBackground(OfficeFormat docType) {
		switch (docType) {
		case eCOMMON:
			return DrawableIds.popover_bg_selector_common;
		case eSheet:
			return DrawableIds.popover_bg_selector_sheet;
		case eSlide:
			return DrawableIds.popover_bg_selector_slide;
		case ePDF:
			return DrawableIds.popover_bg_selector_pdf;
		default:
			break;
		}
		return DrawableIds.popover_bg_selector_common;
	}
	
	/**
	 * Returns the panel item background selector for the document type, with the common one as
	 * fallback.
	 */
	public static int getPanelItemBackground(OfficeFormat docType) {
		switch (docType) {
		case eCOMMON:
			return DrawableIds.panel_item_bg_selector_common;
		case eSheet:
			return DrawableIds.panel_item_bg_selector_sheet;
		case eSlide:
			return DrawableIds.panel_item_bg_selector_slide;
		case ePDF:
			return DrawableIds.panel_item_bg_selector_pdf;
		default:
			break;
		}
		return DrawableIds.panel_item_bg_selector_common;
	}
	
	/**
	 * Returns the radio button selector for the document type, with the common one as fallback.
	 */
	public static int getRadioSelector(OfficeFormat docType) {
		switch (docType) {
		case eCOMMON:
			return DrawableIds.radio_selector_common;
		case eSheet:
			return DrawableIds.radio_selector_sheet;
		case eSlide:
			return DrawableIds.radio_selector_slide;
		case ePDF:
			return DrawableIds.radio_selector_pdf;
		default:
			break;
		}
		return DrawableIds.radio_selector_common;
	}

	/**
	 * Returns the checkbox selector for the document type. The common case and the fallback use
	 * the cm_-prefixed drawable.
	 */
	public static int getCheckboxSelector(OfficeFormat docType) {
		switch (docType) {
		case eCOMMON:
			return DrawableIds.cm_checkbox_selector_common;
		case eSheet:
			return DrawableIds.checkbox_selector_sheet;
		case eSlide:
			return DrawableIds.checkbox_selector_slide;
		case ePDF:
			return DrawableIds.checkbox_selector_pdf;
		default:
			break;
		}
		return DrawableIds.cm_checkbox_selector_common;
	}

	/**
	 * Returns the left segment selector of a multi-button row for the document type, with the
	 * common one as fallback.
	 */
	public static int getMultiLeftSelector(OfficeFormat docType) {
		switch (docType) {
		case eCOMMON:
			return DrawableIds.btn_multi_left_selector_common;
		case eSheet:
			return DrawableIds.btn_multi_left_selector_sheet;
		case eSlide:
			return DrawableIds.btn_multi_left_selector_slide;
		case ePDF:
			return DrawableIds.btn_multi_left_selector_pdf;
		default:
			break;
		}
		return DrawableIds.btn_multi_left_selector_common;
	}

	/**
	 * Returns the center segment selector of a multi-button row for the document type, with the
	 * common one as fallback.
	 */
	public static int getMultiCenterSelector(OfficeFormat docType) {
		switch (docType) {
		case eCOMMON:
			return DrawableIds.btn_multi_center_selector_common;
		case eSheet:
			return DrawableIds.btn_multi_center_selector_sheet;
		case eSlide:
			return DrawableIds.btn_multi_center_selector_slide;
		case ePDF:
			return DrawableIds.btn_multi_center_selector_pdf;
		default:
			break;
		}
		return DrawableIds.btn_multi_center_selector_common;
	}

	/**
	 * Returns the right segment selector of a multi-button row for the document type, with the
	 * common one as fallback.
	 */
	public static int getMultiRightSelector(OfficeFormat docType) {
		switch (docType) {
		case eCOMMON:
			return DrawableIds.btn_multi_right_selector_common;
		case eSheet:
			return DrawableIds.btn_multi_right_selector_sheet;
		case eSlide:
			return DrawableIds.btn_multi_right_selector_slide;
		case ePDF:
			return DrawableIds.btn_multi_right_selector_pdf;
		default:
			break;
		}
		return DrawableIds.btn_multi_right_selector_common;
	}

	/**
	 * Returns the "more" button selector for the document type, with the common one as fallback.
	 */
	public static int getMoreButtonSelector(OfficeFormat docType) {
		switch (docType) {
		case eCOMMON:
			return DrawableIds.btn_more_selector_common;
		case eSheet:
			return DrawableIds.btn_more_selector_sheet;
		case eSlide:
			return DrawableIds.btn_more_selector_slide;
		case ePDF:
			return DrawableIds.btn_more_selector_pdf;
		default:
			break;
		}
		return DrawableIds.btn_more_selector_common;
	}
	
	/**
	 * Returns the text field selector for the document type, with the common one as fallback.
	 */
	public static int getTextFieldSelector(OfficeFormat docType) {
		switch (docType) {
		case eCOMMON:
			return DrawableIds.textfield_selector_common;
		case eSheet:
			return DrawableIds.textfield_selector_sheet;
		case eSlide:
			return DrawableIds.textfield_selector_slide;
		case ePDF:
			return DrawableIds.textfield_selector_pdf;
		default:
			break;
		}
		return DrawableIds.textfield_selector_common;
	}
	
	/**
	 * Applies the top segment background directly to the view and returns true for the four listed
	 * types. Any other enum value leaves the background untouched and returns false.
	 */
	public static boolean setMultiTopBackground(View v, OfficeFormat docType) {
		boolean result = true;
		switch (docType) {
		case eCOMMON:
			v.setBackgroundResource(DrawableIds.btn_multi_top_selector_common);
			break;
		case eSheet:
			v.setBackgroundResource(DrawableIds.btn_multi_top_selector_sheet);
			break;
		case eSlide:
			v.setBackgroundResource(DrawableIds.btn_multi_top_selector_slide);
			break;
		case ePDF:
			v.setBackgroundResource(DrawableIds.btn_multi_top_selector_pdf);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Same as setMultiTopBackground for the middle segment.
	 */
	public static boolean setMultiMiddleBackground(View v, OfficeFormat docType) {
		boolean result = true;
		switch (docType) {
		case eCOMMON:
			v.setBackgroundResource(DrawableIds.btn_multi_middle_selector_common);
			break;
		case eSheet:
			v.setBackgroundResource(DrawableIds.btn_multi_middle_selector_sheet);
			break;
		case eSlide:
			v.setBackgroundResource(DrawableIds.btn_multi_middle_selector_slide);
			break;
		case ePDF:
			v.setBackgroundResource(DrawableIds.btn_multi_middle_selector_pdf);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Same as setMultiTopBackground for the bottom segment.
	 */
	public static boolean setMultiBottomBackground(View v, OfficeFormat docType) {
		boolean result = true;
		switch (docType) {
		case eCOMMON:
			v.setBackgroundResource(DrawableIds.btn_multi_bottom_selector_common);
			break;
		case eSheet:
			v.setBackgroundResource(DrawableIds.btn_multi_bottom_selector_sheet);
			break;
		case eSlide:
			v.setBackgroundResource(DrawableIds.btn_multi_bottom_selector_slide);
			break;
		case ePDF:
			v.setBackgroundResource(DrawableIds.btn_multi_bottom_selector_pdf);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Covers only sheet, slide and PDF. eCOMMON falls to default, so the view keeps its background
	 * and false is returned. getMultiLeftSelector does return a common drawable.
	 */
	public static boolean setMultiLeftBackground(View v, OfficeFormat docType) {
		boolean result = true;
		switch (docType) {
		case eSheet:
			v.setBackgroundResource(DrawableIds.btn_multi_left_selector_sheet);
			break;
		case eSlide:
			v
					.setBackgroundResource(DrawableIds.btn_multi_left_selector_slide);
			break;
		case ePDF:
			v.setBackgroundResource(DrawableIds.btn_multi_left_selector_pdf);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Like setMultiLeftBackground: eCOMMON and any other type return false without touching the
	 * view.
	 */
	public static boolean setMultiCenterBackground(View v, OfficeFormat docType) {
		boolean result = true;
		switch (docType) {
		case eSheet:
			v.setBackgroundResource(DrawableIds.btn_multi_center_selector_sheet);
			break;
		case eSlide:
			v.setBackgroundResource(DrawableIds.btn_multi_center_selector_slide);
			break;
		case ePDF:
			v.setBackgroundResource(DrawableIds.btn_multi_center_selector_pdf);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Like setMultiLeftBackground for the right segment; only sheet, slide and PDF return true.
	 */
	public static boolean setMultiRightBackground(View v, OfficeFormat docType) {
		boolean result = true;
		switch (docType) {
		case eSheet:
			v
					.setBackgroundResource(DrawableIds.btn_multi_right_selector_sheet);
			break;
		case eSlide:
			v
					.setBackgroundResource(DrawableIds.btn_multi_right_selector_slide);
			break;
		case ePDF:
			v
					.setBackgroundResource(DrawableIds.btn_multi_right_selector_pdf);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Takes the integer document code, not the enum. Codes 2, 3 and 5 match what getDocTypeByCode
	 * maps to sheet, slide and PDF. Other codes leave the checkbox drawable as is and return
	 * false.
	 */
	public static boolean setCheckboxStyle(CheckBox check, final int documentType) {
		boolean result = true;
		switch (documentType) {
		case 2:
			check.setButtonDrawable(DrawableIds.checkbox_selector_sheet);
			break;
		case 3:
			check.setButtonDrawable(DrawableIds.checkbox_selector_slide);
			break;
		case 5:
			check.setButtonDrawable(DrawableIds.checkbox_selector_pdf);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Sets the title bar background for sheet, slide or PDF. eCOMMON and any other type return
	 * false and leave the view unchanged.
	 */
	public static boolean setTitleBackground(View titleView,
			OfficeFormat docType) {
		boolean result = true;
		switch (docType) {
		case eSheet:
			titleView
					.setBackgroundResource(DrawableIds.title_bg_xlsx);
			break;
		case eSlide:
			titleView
					.setBackgroundResource(DrawableIds.title_bg_pptx);
			break;
		case ePDF:
			titleView.setBackgroundResource(DrawableIds.title_bg_pdf);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Hides the soft keyboard for the window that owns the token. Flags 0 mean no extra hide
	 * conditions.
	 */
	public static void hideKeyboardWithToken(Activity activity, IBinder token) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(token, 0);
	}

	/**
	 * Acts only when the activity has a focused view attached to a window. With no focus or no
	 * window token it does nothing.
	 */
	public static void hideKeyboard(Activity activity) {
		View v = activity.getCurrentFocus();
		if (v != null) {
			if (v.getWindowToken() != null) {
				((InputMethodManager) activity
						.getSystemService(activity.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Delegates with the fragment's activity. getActivity returns null once the fragment is
	 * detached, so call this only while it is attached.
	 */
	public static void hideKeyboardForFragment(Fragment fragment, IBinder token) {
		Activity activity = fragment.getActivity();
		hideKeyboardWithToken(activity, token);
	}

	/**
	 * Schedules a ForceShowKeyboardRunnable for the view instead of calling the input method
	 * manager right away.
	 */
	public static void showKeyboard(View v) {
		Context context = v.getContext();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		ForceShowKeyboardRunnable forceShowKeyboardRunnable = new ForceShowKeyboardRunnable(
				imm, v, context);

		// The shared handler is created lazily. A Handler built with no arguments binds to the
		// calling thread's Looper, so the first call must come from a thread that has one,
		// normally the UI thread.
		if (uiHandler == null) {
			uiHandler = new Handler();
		}
		// The runnable runs 50 ms later on that handler.
		uiHandler.postDelayed(forceShowKeyboardRunnable, 50);
	}

	/**
	 * Public and static: set by showKeyboard on first use and reused by every later call.
	 */
	public static Handler uiHandler;

	/**
	 * classpath load
	 */
	public static Class<?> loadClassOrNull(String className) {
		// Any Exception, such as ClassNotFoundException, yields null. Errors such as
		// ExceptionInInitializerError still propagate. Class.forName also runs the class's static
		// initializers.
		try {
			return Class.forName(className);
		} catch (Exception cnfe) {
			return null;
		}
	}

	/**
	 * Create a directory at the path if it does not already exist at the path.
	 */
	public static String makeDirectory(String path) {
        // 1. make directory
		ListableFile ListableFile = new ListableFile(path);
		// A plain file at the path is deleted so that a directory can take its place. A failed
		// delete is only logged.
		if (ListableFile.exists() && ListableFile.isFile()) {
			// delete file and create directory
			boolean success = ListableFile.delete();
			if (!success) {
				logError("FileUtils", "[makeDirectory] " + path
						+ " could not delete.");
			}
		}
		// mkdirs also creates any missing parent folders. A failure is logged and then caught by
		// the existence check below.
		if (!ListableFile.exists()) {
			boolean isCreated = ListableFile.mkdirs();
			if (!isCreated) {
				logError("FileUtils", "[makeDirectory] " + path
						+ " could not create.");
			}
		}
		// Returns null when nothing exists at the path afterwards. Otherwise it returns getPath
		// with one "/" appended, e.g. "/sdcard/tmp" becomes "/sdcard/tmp/".
		if (!ListableFile.exists())
			return null;
		else
			path = ListableFile.getPath() + "/";
		return path;
	}

	/**
	 * Delete the ListableFile or all its sub-folders and their files.
	 */
	public static void deleteDirectory(ListableFile path, boolean isDeleteFolder) {
		// A missing path is logged and nothing else happens.
		if (!path.exists()) {
			logError("FileUtils", "[deleteDirectory] folder does not exist.");
			return;
		}

		// Only directories are handled; a plain file passed in as path is left as it is.
		if (path.isDirectory()) {
			try {
				// listFiles can return null, e.g. when the folder cannot be read. The for-each
				// then throws NullPointerException, which the catch below logs.
				ListableFile[] files = path.listFiles();
				for (ListableFile file : files) {
					if (file.isDirectory()) {
						// Subfolders whose absolute path contains "license" are skipped together
						// with their contents. Other subfolders are emptied recursively and then
						// removed.
						if(!file.getAbsolutePath().contains("license")){
							deleteDirectory(file, true);
						}
					} else {
						file.delete();
					}
				}
			} catch (NullPointerException e) {
				logStackTrace(e.getStackTrace());
			}

			// Runs even after a caught exception. File.delete fails on a non-empty folder, so a
			// folder that still holds a skipped license subfolder stays.
			if (isDeleteFolder)
				path.delete();
		}
	}

	/**
	 * Delete the directory at the path or all its sub-folders and their files.
	 */
	public static void deleteDirectoryByPath(String path, boolean isDeleteFolder) {
		// A null or empty path is logged instead of being resolved against the working directory.
		if (!TextUtils.isEmpty(path)) {
			ListableFile root = new ListableFile(path);
			deleteDirectory(root, isDeleteFolder);
		} else {
			logError("FileUtils", "[deleteDirectory] " + path + " is empty.");
		}
	}
	
	/**
	 * Creates a PropertyValuesHolder from the from/to attributes at the given indices.
	 * Value types: 0 float, 1 int, 2 path, 3 color, 4 undefined.
	 */
	public static PropertyValuesHolder createPropertyHolder(TypedArray styledAttributes, int valueType, int propertyId, int type, String name) {
		PropertyValuesHolder valuesHolder = null;

		// propertyId indexes the "from" attribute and type indexes the "to" attribute. peekValue
		// returns null when an attribute is absent, so each type is read only after a presence
		// check.
		TypedValue tvPlusMinus = styledAttributes.peekValue(propertyId);
		boolean getPlusMinus = (tvPlusMinus != null);
		int tvPlusMinusType = getPlusMinus ? tvPlusMinus.type : 0;

		TypedValue tvStartEnd = styledAttributes.peekValue(type);
		boolean getStartEnd = (tvStartEnd != null);
		int tvStartEndType = getStartEnd ? tvStartEnd.type : 0;

		// An undefined type becomes color when either value is a color literal; otherwise it
		// becomes float.
		if (valueType == 4) {
			if ((getPlusMinus && isColorType(tvPlusMinusType)) || (getStartEnd && isColorType(tvStartEndType))) {
				valueType = 3;
			} else {
				valueType = 0;
			}
		}

		boolean hasFloatType = valueType == 0;

		// Path data: both strings are parsed into node arrays. Either may be missing, and then
		// that side's nodes are null.
		if (valueType == 2) {
			String plusMinus = styledAttributes.getString(propertyId);
			String startEnd = styledAttributes.getString(type);
			PathParser.PathDataNode[] nodesFrom = PathParser.createNodesFromPathData(plusMinus);
			PathParser.PathDataNode[] nodesTo = PathParser.createNodesFromPathData(startEnd);

			if (nodesFrom != null || nodesTo != null) {
				if (nodesFrom != null) {
					PathDataEvaluator evaluator = new PathDataEvaluator();
					if (nodesTo != null) {
						// Two paths can morph only when their command lists match node for node;
						// otherwise inflation fails.
						if (PathParser.canMorph(nodesFrom, nodesTo)) {
							valuesHolder = PropertyValuesHolder.ofObject(name, evaluator, nodesFrom, nodesTo);
						} else {
							throw new InflateException(" Can't morph from " + plusMinus+ " to " + startEnd);
						}
					} else {
						// The cast to Object makes varargs treat the node array as one value
						// instead of spreading its nodes as separate values.
						valuesHolder = PropertyValuesHolder.ofObject(name, evaluator, (Object) nodesFrom);
					}
				} else if (nodesTo != null) {
					valuesHolder = PropertyValuesHolder.ofObject(name,
							new PathDataEvaluator(), (Object) nodesTo);
				}
			}
		} else {
			// Only color values get an evaluator, ColorEvaluator, which blends packed ARGB ints;
			// int and float values use the holder's default evaluators.
			TypeEvaluator evaluator = null;
			if (valueType == 3) {
				evaluator = ColorEvaluator.INSTANCE;
			}
			if (hasFloatType) {
				if (getPlusMinus) {
					float startFloat;
					// Dimensions go through getDimension, which converts to pixels, e.g. 8dp at
					// density 2 gives 16. Other types are read as plain floats.
					if (tvPlusMinusType == TypedValue.TYPE_DIMENSION) {
						startFloat = styledAttributes.getDimension(propertyId, 0f);
					} else {
						startFloat = styledAttributes.getFloat(propertyId, 0f);
					}
					if (getStartEnd) {
						float endFloat;
						if (tvStartEndType == TypedValue.TYPE_DIMENSION) {
							endFloat = styledAttributes.getDimension(type, 0f);
						} else {
							endFloat = styledAttributes.getFloat(type, 0f);
						}
						valuesHolder = PropertyValuesHolder.ofFloat(name, startFloat, endFloat);
					} else {
						valuesHolder = PropertyValuesHolder.ofFloat(name, startFloat);
					}
				} else {
					// Only the "to" value is read here. If it is missing too, getFloat returns its
					// 0 default and a one-value holder of 0 results.
					float endFloat;
					if (tvStartEndType == TypedValue.TYPE_DIMENSION) {
						endFloat = styledAttributes.getDimension(type, 0f);
					} else {
						endFloat = styledAttributes.getFloat(type, 0f);
					}
					valuesHolder = PropertyValuesHolder.ofFloat(name, endFloat);
				}
			} else {
				// The int branch serves both int and color types. Colors are read with getColor so
				// resource references resolve to ARGB.
				if (getPlusMinus) {
					int startInt;
					if (tvPlusMinusType == TypedValue.TYPE_DIMENSION) {
						// A dimension is truncated to whole pixels by the int cast, e.g. 10.7
						// becomes 10.
						startInt = (int) styledAttributes.getDimension(propertyId, 0f);
					} else if (isColorType(tvPlusMinusType)) {
						startInt = styledAttributes.getColor(propertyId, 0);
					} else {
						startInt = styledAttributes.getInt(propertyId, 0);
					}
					if (getStartEnd) {
						int endInt;
						if (tvStartEndType == TypedValue.TYPE_DIMENSION) {
							endInt = (int) styledAttributes.getDimension(type, 0f);
						} else if (isColorType(tvStartEndType)) {
							endInt = styledAttributes.getColor(type, 0);
						} else {
							endInt = styledAttributes.getInt(type, 0);
						}
						valuesHolder = PropertyValuesHolder.ofInt(name, startInt, endInt);
					} else {
						valuesHolder = PropertyValuesHolder.ofInt(name, startInt);
					}
				} else {
					// Unlike the float branch, the int branch returns null when both attributes
					// are missing.
					if (getStartEnd) {
						int endInt;
						if (tvStartEndType == TypedValue.TYPE_DIMENSION) {
							endInt = (int) styledAttributes.getDimension(type, 0f);
						} else if (isColorType(tvStartEndType)) {
							endInt = styledAttributes.getColor(type, 0);
						} else {
							endInt = styledAttributes.getInt(type, 0);
						}
						valuesHolder = PropertyValuesHolder.ofInt(name, endInt);
					}
				}
			}
			// The evaluator is attached after construction because ofInt has no evaluator
			// parameter.
			if (valuesHolder != null && evaluator != null) {
				valuesHolder.setEvaluator(evaluator);
			}
		}

		return valuesHolder;
	}

	/**
	 * True for the four color literal formats (#rgb, #argb, #rrggbb, #aarrggbb), whose TypedValue
	 * types form one contiguous range.
	 */
	public static boolean isColorType(int valueType) {
		return valueType >= TypedValue.TYPE_FIRST_COLOR_INT && valueType <= TypedValue.TYPE_LAST_COLOR_INT;
	}

	/**
	 * Fills anim, or a new ValueAnimator when anim is null, from the current tag's attributes:
	 * timing, repeat, interpolator and values. For an ObjectAnimator it also sets either the
	 * property name or a sampled motion path.
	 */
	public static ValueAnimator applyAnimatorAttributes(Context context, Resources res, Resources.Theme theme, AttributeSet attrs, ValueAnimator anim, float pathErrorScale, XmlPullParser parser) {
		TypedArray a = TypedArrayUtils.obtainAttributes(res, theme, attrs, AnimatorAttrs.ANIMATOR);
		// The property-animator attributes are read only for ObjectAnimator, so the cast further
		// down is valid.
		TypedArray arrayAnimator = (anim instanceof ObjectAnimator) ? TypedArrayUtils.obtainAttributes(res, theme, attrs, AnimatorAttrs.PROPERTY_ANIMATOR) : null;
		ValueAnimator valueAnimator = (anim != null) ? anim : new ValueAnimator();
		final int startOffsetIndex = 2;
		final int valueTypeIndex = 7;

		// Defaults when an attribute is absent: 300 ms duration, no start delay, and value type 4,
		// which is undefined and is resolved below.
		long duration = TypedArrayUtils.getNamedInt(a, parser, "duration", 1, 300);
		long startDelay = TypedArrayUtils.getNamedInt(a, parser, "startOffset", startOffsetIndex, 0);
		int valueType = TypedArrayUtils.getNamedInt(a, parser, "valueType", valueTypeIndex, 4);

		// Values are set here only when the tag has both valueFrom and valueTo; otherwise the
		// animator keeps whatever values it already has.
		if (TypedArrayUtils.hasAttribute(parser, "valueFrom") && TypedArrayUtils.hasAttribute(parser, "valueTo")) {
			if (valueType == 4) {
				valueType = 0;

				TypedValue tvFrom = a.peekValue(5);
				boolean getFrom = (tvFrom != null);
				int tvFromType = getFrom ? tvFrom.type : 0;

				TypedValue tvTo = a.peekValue(6);
				boolean getTo = (tvTo != null);
				int tvToType = getTo ? tvTo.type : 0;

				if ((getFrom && isColorType(tvFromType)) || (getTo && isColorType(tvToType))) {
					valueType = 3;
				}
			}
			// The holder gets an empty property name. ObjectAnimator targets come later from
			// propertyName or pathData.
			PropertyValuesHolder pvh = createPropertyHolder(a, valueType, 5, 6, "");
			if (pvh != null) {
				valueAnimator.setValues(pvh);
			}
		}

		valueAnimator.setDuration(duration);
		valueAnimator.setStartDelay(startDelay);
		// Repeat count defaults to 0, so the animation plays once, and repeat mode defaults to
		// RESTART.
		valueAnimator.setRepeatCount(TypedArrayUtils.getNamedInt(a, parser, "repeatCount", 3, 0));
		valueAnimator.setRepeatMode(TypedArrayUtils.getNamedInt(a, parser, "repeatMode", 4, ValueAnimator.RESTART));

		if (arrayAnimator != null) {
			ObjectAnimator oa = (ObjectAnimator) valueAnimator;
			// With pathData, motion along the path drives the x and/or y properties instead of a
			// single named property.
			String pathData = TypedArrayUtils.getNamedString(arrayAnimator, parser, "pathData", 1);
			if (pathData != null) {
				String propertyXName = TypedArrayUtils.getNamedString(arrayAnimator, parser, "propertyXName", 2);
				String propertyYName = TypedArrayUtils.getNamedString(arrayAnimator, parser, "propertyYName", 3);

				if (propertyXName != null || propertyYName != null) {
					Path path = PathParser.createPathFromPathData(pathData);
					// The sampling tolerance scales with pathErrorScale. Point count is the path
					// length divided by the tolerance plus one, capped at 100.
					float error = 0.5f * pathErrorScale;
					PathMeasure pathMeasure = new PathMeasure(path, false /* forceClosed */);
					float pathLength = 0;
					// Builds cumulative contour start distances. For two contours of lengths 10
					// and 5, the array ends as {0, 10, 15}.
					float[] contourStartDistance = new float[] {0};
					do {
						pathLength += pathMeasure.getLength();
						contourStartDistance = Arrays.copyOf(contourStartDistance, contourStartDistance.length + 1);
						contourStartDistance[contourStartDistance.length - 1] = pathLength;
					} while (pathMeasure.nextContour());

					// The first loop used up the measure's contours with nextContour, so a fresh
					// PathMeasure is needed to sample again from the first contour.
					pathMeasure = new PathMeasure(path, false /* forceClosed */);
					// Example: length 20 with scale 1 gives a tolerance of 0.5 and 41 points.
					// Length 200 would give 401 points, capped to 100.
					int numPoints = Math.min(100, (int) (pathLength / error) + 1);
					float[] mX = new float[numPoints];
					float[] mY = new float[numPoints];
					float[] position = new float[2];
					// With 41 points over length 20 the step is 0.5, so the first point sits at
					// distance 0 and the last at 20.
					float step = pathLength / (numPoints - 1);
					float currentDistance = 0;
					int contourIndex = 0;
					for (int i = 0; i < numPoints; ++i) {
						// getPosTan takes a distance within the current contour, so the global
						// distance minus that contour's start is passed.
						pathMeasure.getPosTan(currentDistance - contourStartDistance[contourIndex], position, null /* tangent */);
						mX[i] = position[0];
						mY[i] = position[1];
						currentDistance += step;
						// Moves to the next contour once the global distance passes its start,
						// e.g. past 10 in the {0, 10, 15} example.
						if ((contourIndex + 1) < contourStartDistance.length
								&& currentDistance > contourStartDistance[contourIndex + 1]) {
							contourIndex++;
							pathMeasure.nextContour();
						}
					}
					PropertyValuesHolder x = null;
					PropertyValuesHolder y = null;
					if (propertyXName != null) {
						x = PropertyValuesHolder.ofFloat(propertyXName, mX);
					}
					if (propertyYName != null) {
						y = PropertyValuesHolder.ofFloat(propertyYName, mY);
					}
					// When only one property name is given, only that holder is set; otherwise x
					// and y animate together.
					if (x == null) {
						oa.setValues(y);
					} else if (y == null) {
						oa.setValues(x);
					} else {
						oa.setValues(x, y);
					}
				} else {
					// A path with neither propertyXName nor propertyYName cannot be applied, so
					// inflation fails with the tag's position in the message.
					throw new InflateException(arrayAnimator.getPositionDescription() + " propertyXName or propertyYName is needed for PathData");
				}
			} else {
				// No path: a single named property; a missing name leaves it null.
				String propertyName = TypedArrayUtils.getNamedString(arrayAnimator, parser, "propertyName", 0);
				oa.setPropertyName(propertyName);
			}
		}

		// An interpolator is loaded only for a positive resource id; otherwise the animator keeps
		// its default interpolator.
		final int interpolatorValResId = TypedArrayUtils.getNamedResourceId(a, parser,"interpolator", 0, 0);
		if (interpolatorValResId > 0) {
			Interpolator interpolator = AnimationUtils.loadInterpolator(context, interpolatorValResId);
			valueAnimator.setInterpolator(interpolator);
		}

		// Recycled only after every read above; reading a TypedArray after recycle is not allowed.
		a.recycle();
		if (arrayAnimator != null) {
			arrayAnimator.recycle();
		}

		return valueAnimator;
	}

	/**
	 * Reads child tags of the current element until its matching end tag. It builds animators,
	 * adds them to anim as children, and then plays them together when sequenceOrdering is 0 or
	 * one after another otherwise. It returns the last animator built at this level.
	 */
	public static Animator parseAnimatorSet(Context context, Resources res, Resources.Theme theme, XmlPullParser parser, AttributeSet attrs, AnimatorSet anim, int sequenceOrdering, float pathErrorScale) throws IOException, XmlPullParserException {
		Animator returnAnimator = null;

		ArrayList<Animator> childAnims = null;

		int type;
		// Depth of the enclosing tag; the loop below stops at the end tag at this depth.
		int depth = parser.getDepth();

		// Deeper end tags do not stop the loop, so tags nested in an animator element, such as
		// propertyValuesHolder, are met here too.
		while (((type=parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
				&& type != XmlPullParser.END_DOCUMENT) {

			if (type != XmlPullParser.START_TAG) {
				continue;
			}

			boolean gotValues = false;

			String name = parser.getName();

			if (name.equals("objectAnimator")) {
				// Each animator tag is filled from the same attrs and parser, now positioned on
				// that tag.
				returnAnimator = applyAnimatorAttributes(context, res, theme, attrs, new ObjectAnimator(), pathErrorScale, parser);
			} else if (name.equals("animator")) {
				returnAnimator = applyAnimatorAttributes(context, res, theme, attrs, null, pathErrorScale, parser);
			} else if (name.equals("set")) {
				// A nested set reads its own ordering and recurses. The recursion consumes the
				// set's children, so they do not appear again at this level.
				returnAnimator = new AnimatorSet();
				TypedArray a = TypedArrayUtils.obtainAttributes(res, theme, attrs, AnimatorAttrs.ANIMATOR_SET);
				int ordering = TypedArrayUtils.getNamedInt(a, parser, "ordering", 0, 0);
				parseAnimatorSet(context, res, theme, parser, attrs, (AnimatorSet) returnAnimator, ordering, pathErrorScale);
				a.recycle();
			} else if (name.equals("propertyValuesHolder")) {
				// Holder tags attach their values to returnAnimator, the animator built most
				// recently at this level.
				PropertyValuesHolder[] values = null;
				ArrayList<PropertyValuesHolder> valuesList = null;
				// An AttributeSet view of the parser, used to read the holder tag's attributes.
				AttributeSet holderAttrs = Xml.asAttributeSet(parser);
				// Walks sibling holder tags until an end tag is reached, skipping non-start
				// events.
				while (parser.getEventType() != XmlPullParser.END_TAG &&
						parser.getEventType() != XmlPullParser.END_DOCUMENT) {
					if (parser.getEventType() != XmlPullParser.START_TAG) {
						parser.next();
						continue;
					}
					name = parser.getName();
					if (name.equals("propertyValuesHolder")) {
						TypedArray a = TypedArrayUtils.obtainAttributes(res, theme, holderAttrs, AnimatorAttrs.PROPERTY_VALUES_HOLDER);
						String propertyName = TypedArrayUtils.getNamedString(a,parser,"propertyName",3);
						// Index 3 is propertyName and index 2 is valueType, which defaults to
						// undefined (4).
						int valueType = TypedArrayUtils.getNamedInt(a,parser,"valueType",2,4);
						int keyframeValueType = valueType;

						PropertyValuesHolder pvh = null;

						ArrayList<Keyframe> keyframes = null;

						// Reads the holder's keyframe children up to the holder's own end tag.
						while ((type=parser.next()) != XmlPullParser.END_TAG &&
								type != XmlPullParser.END_DOCUMENT) {
							name = parser.getName();

							if (name.equals("keyframe")) {
								// The first keyframe of an undefined holder fixes
								// keyframeValueType for the rest of the holder: color if its value
								// is a color literal, float otherwise.
								if (keyframeValueType == 4) {
									final int value = 0;
									TypedArray arr = TypedArrayUtils.obtainAttributes(res, theme, Xml.asAttributeSet(parser), AnimatorAttrs.KEYFRAME);
									TypedValue tvValue = TypedArrayUtils.peekNamedValue(arr, parser, "value", value);
									if ((tvValue != null) && isColorType(tvValue.type)) {
										keyframeValueType = 3;
									} else {
										keyframeValueType = 0;
									}
									arr.recycle();
								}
								TypedArray keyframeAttrs = TypedArrayUtils.obtainAttributes(res, theme, Xml.asAttributeSet(parser), AnimatorAttrs.KEYFRAME);
								// A fraction of -1 marks an unspecified fraction, which is filled
								// in after all keyframes have been read.
								float fraction = TypedArrayUtils.getNamedFloat(keyframeAttrs, parser, "fraction", 3, -1f);
								TypedValue keyframeValue = TypedArrayUtils.peekNamedValue(keyframeAttrs, parser, "value", 0);
								boolean hasValue = keyframeValue != null;
								int keyframeType = keyframeValueType;
								if (keyframeType == 4) {
									if (hasValue && isColorType(keyframeValue.type)) {
										keyframeType = 3;
									} else {
										keyframeType = 0;
									}
								}
								Keyframe keyframe;
								if (hasValue) {
									// Float keyframes read the value as a float. Int and color
									// keyframes read it as an int, which for colors is the packed
									// ARGB value.
									if (keyframeType == 0) {
										keyframe = Keyframe.ofFloat(fraction,
												TypedArrayUtils.getNamedFloat(keyframeAttrs, parser, "value", 0, 0f));
									} else if (keyframeType == 1 || keyframeType == 3) {
										keyframe = Keyframe.ofInt(fraction,
												TypedArrayUtils.getNamedInt(keyframeAttrs, parser, "value", 0, 0));
									} else {
										// Other types, such as path (2), produce no keyframe, and
										// the null is skipped below.
										keyframe = null;
									}
								} else {
									// Without a value the keyframe gets only a fraction, and the
									// animator supplies the value.
									keyframe = keyframeType == 0 ? Keyframe.ofFloat(fraction) : Keyframe.ofInt(fraction);
								}
								int keyframeInterpolatorResId = TypedArrayUtils.getNamedResourceId(keyframeAttrs, parser,
										"interpolator", 1, 0);
								if (keyframe != null && keyframeInterpolatorResId > 0) {
									keyframe.setInterpolator(AnimationUtils.loadInterpolator(context, keyframeInterpolatorResId));
								}
								keyframeAttrs.recycle();
								if (keyframe != null) {
									if (keyframes == null) {
										keyframes = new ArrayList<Keyframe>();
									}
									keyframes.add(keyframe);
								}
								// Moves past the current keyframe so that the loop condition's
								// next() reaches the following sibling or the holder's end tag.
								parser.next();
							}
						}

						int count;
						// Normalizes fractions so the list starts at 0 and ends at 1 before
						// building the holder.
						if (keyframes != null && (count = keyframes.size()) > 0) {
							Keyframe firstKeyframe = keyframes.get(0);
							Keyframe lastKeyframe = keyframes.get(count - 1);
							float endFraction = lastKeyframe.getFraction();
							// An unspecified last fraction becomes 1. A last fraction between 0
							// and 1, e.g. 0.8, gets a copy appended at 1.
							if (endFraction < 1) {
								if (endFraction < 0) {
									lastKeyframe.setFraction(1);
								} else {
									keyframes.add(keyframes.size(), cloneKeyframe(lastKeyframe,  1));
									++count;
								}
							}
							// An unspecified first fraction becomes 0. A positive one, e.g. 0.2,
							// gets a copy inserted at 0.
							float startFraction = firstKeyframe.getFraction();
							if (startFraction != 0) {
								if (startFraction < 0) {
									firstKeyframe.setFraction(0);
								} else {
									keyframes.add(0, cloneKeyframe(firstKeyframe,  0));
									++count;
								}
							}
							Keyframe[] keyframeArray = new Keyframe[count];
							keyframes.toArray(keyframeArray);
							// Each remaining run of unspecified middle fractions is spread evenly
							// between the known neighbors on each side.
							for (int i = 0; i < count; ++i) {
								Keyframe keyframe = keyframeArray[i];
								if (keyframe.getFraction() < 0) {
									if (i == 0) {
										keyframe.setFraction(0);
									} else if (i == count - 1) {
										keyframe.setFraction(1);
									} else {
										// figure out the start/end parameters of the current gap
										// of Keyframes with unspecified fractions
										int startIndex = i;
										int endIndex = i;
										for (int j = startIndex + 1; j < count - 1; ++j) {
											if (keyframeArray[j].getFraction() >= 0) {
												break;
											}
											endIndex = j;
										}
										// Example: fractions 0, -1, -1, 0.9 give a run from index
										// 1 to 2 and a gap of 0.9 over 3 intervals, so the run
										// becomes 0.3 and 0.6.
										float gap = keyframeArray[endIndex + 1].getFraction() -
												keyframeArray[i - 1].getFraction();
										// Now walk & distribute values across
										// all keyframes with unspecified values
										for (int j = startIndex; j <= endIndex; ++j) {
											keyframeArray[j].setFraction(
													keyframeArray[j - 1].getFraction() +
															gap / (endIndex - startIndex + 2));
										}
									}
								}
							}
							// Color keyframes hold ints, so the ColorEvaluator blends them as ARGB
							// instead of as plain integers.
							pvh = PropertyValuesHolder.ofKeyframe(propertyName, keyframeArray);
							if (keyframeValueType == 3) {
								pvh.setEvaluator(ColorEvaluator.INSTANCE);
							}
						}
						// Without keyframes the holder comes from the tag's own from value (index
						// 0) and to value (index 1).
						if (pvh == null) {
							pvh = createPropertyHolder(a, valueType, 0, 1, propertyName);
						}
						a.recycle();
						if (pvh != null) {
							if (valuesList == null) {
								valuesList = new ArrayList<PropertyValuesHolder>();
							}
							valuesList.add(pvh);
						}
					}
					parser.next();
				}
				// The collected holders are copied into an array in document order.
				if (valuesList != null) {
					int count = valuesList.size();
					values = new PropertyValuesHolder[count];
					for (int i = 0; i < count; ++i) {
						values[i] = valuesList.get(i);
					}
				}
				// Values are applied only to a ValueAnimator; an AnimatorSet, or no animator yet,
				// gets nothing.
				if (values != null && returnAnimator != null
						&& returnAnimator instanceof ValueAnimator) {
					((ValueAnimator) returnAnimator).setValues(values);
				}
				// Marks this tag as values rather than an animator, so it is not added as a child
				// below.
				gotValues = true;
			} else {
				// Any other tag name aborts parsing.
				throw new RuntimeException("Unknown animator name: " + parser.getName());
			}

			// Animators are added as children only when a target set was passed in.
			if (anim != null && !gotValues) {
				if (childAnims == null) {
					childAnims = new ArrayList<Animator>();
				}
				childAnims.add(returnAnimator);
			}
		}
		if (anim != null && childAnims != null) {
			Animator[] animsArray = new Animator[childAnims.size()];
			int index = 0;
			for (Animator a : childAnims) {
				animsArray[index++] = a;
			}
			// Ordering 0 plays the children together; any other value plays them in document
			// order.
			if (sequenceOrdering == 0) {
				anim.playTogether(animsArray);
			} else {
				anim.playSequentially(animsArray);
			}
		}

		// For a top-level call with a null set, this is the single root animator that was built.
		return returnAnimator;
	}

	/**
	 * The float argument becomes the new keyframe's fraction, because the one-argument factories
	 * take a fraction. Only the float, int or object kind is copied; the value is not, so the
	 * animator fills it in.
	 */
	public static Keyframe cloneKeyframe(Keyframe keyframe, float value) {
		return keyframe.getType() == float.class ? Keyframe.ofFloat(value)
				: keyframe.getType() == int.class ? Keyframe.ofInt(value) : Keyframe.ofObject(value);
	}
	
	public static void playAnimatorsTogether(AnimatorSet animatorSet, List<Animator> animators) {
        // an empty animator lasting as long as the longest child keeps the set running until all have finished
        long lastFinishTime = 0;
        // Example: children with delay plus duration of 100+300 and 0+500 give a controller
        // lasting 500 ms.
        for (int i = 0, bound = animators.size(); i < bound; i++) {
            Animator animator = animators.get(i);
            long finishTime = animator.getStartDelay() + animator.getDuration();
            lastFinishTime = Math.max(lastFinishTime, finishTime);
        }
        ValueAnimator updateControllerAna = ValueAnimator.ofInt(0, 0);
        updateControllerAna.setDuration(lastFinishTime);
        // The controller is inserted at index 0 of the caller's list, so the list must be mutable
        // and is changed in place.
        animators.add(0, updateControllerAna);
        animatorSet.playTogether(animators);
    }
	
	public static Uri getFilesContentUri() {
		// Content URI of the MediaStore Files table on the "external" volume.
		return MediaStore.Files.getContentUri("external");
	}
	
	/**
	 * Builds a free file path in the folder from a localized base name chosen by extension. For an
	 * extension not listed, the base name is empty.
	 */
	public static String getDefaultFileName(Context context, final String _ext, final String path) {
		int nCount = 0;
		String name = "";
		if (_ext.equals(".doc") || _ext.equals(".docx")) {
			name = context.getResources().getString(StringRes.cm_default_file_name_doc);
		} else if (_ext.equals(".xls") || _ext.equals(".xlsx")) {
			name = context.getResources().getString(StringRes.cm_default_file_name_xls);
		} else if (_ext.equals(".ppt") || _ext.equals(".pptx")) {
			name = context.getResources().getString(StringRes.cm_default_file_name_ppt);
		} else if (_ext.equals(".txt")) {
			name = context.getResources().getString(StringRes.cm_default_file_name_txt);
		} else if (_ext.equals(".hwp")) {
			name = context.getResources().getString(StringRes.cm_default_file_name_hwp);
		}

		// Appends " 1", " 2" and so on until the name is free: if "Doc.docx" exists, "Doc 1.docx"
		// is tried next.
		File targetFile = new ListableFile(path, name + _ext);
		while (targetFile.exists()) {
			nCount++;
			targetFile = new ListableFile(path, name + " " + nCount + _ext);
		}

		return targetFile.getAbsolutePath();
	}
	
	/**
	 * True when anything, file or folder, exists at the path.
	 */
	public static boolean isFileExisting(String path) {
		ListableFile _file = new ListableFile(path);
		return _file.exists();
	}

	/**
	 * Same check as isFileExisting.
	 */
	public static boolean isPathExisting(String strPath) {
		ListableFile _file = new ListableFile(strPath);
		return _file.exists();
	}
	
	/**
	 * Returns the text after the last "/": "a/b/c.txt" gives "c.txt", and a trailing slash gives
	 * "". Null or blank input is returned unchanged.
	 */
	public static String getFileName(String path) {
		if ((path == null) || (path.trim().length() == 0))
			return path;

		final String separator = "/";
		int lastSeparatorIndex = path.lastIndexOf(separator);
		if (lastSeparatorIndex >= 0)
			return path.substring(lastSeparatorIndex + 1);

		return path;
	}

	/**
	 * Cuts at the last dot: "a.tar.gz" gives "a.tar" and ".hidden" gives "". A name with no dot, a
	 * null or an empty string is returned as is.
	 */
	public static String removeExtension(String fullFilename) {

		if ((fullFilename == null) || (fullFilename.length() == 0))
			return fullFilename;

		int pos = fullFilename.lastIndexOf(".");
		if(pos == -1) return fullFilename;
		return fullFilename.substring(0, pos);
	}

	/**
	 * Free bytes available to the app, computed as available blocks times block size. An invalid
	 * path makes StatFs throw IllegalArgumentException, which is logged, and 0 is returned.
	 */
	public static long getFreeSize(String path) {
		long availableSize = 0;
		try {
			StatFs fs = new FileSystemStats(path);
			availableSize = fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
		}catch(IllegalArgumentException e) {
			logStackTrace(e.getStackTrace());
		}
		logDebug("", "[getFreeSize] freeSize : " + availableSize);
		return availableSize;
	}
	
	/**
	 * With leading true, it makes sure the path starts with the separator, so "a" becomes "/a".
	 * With false, it removes one leading separator, so "/a" becomes "a". Paths already in the
	 * wanted form come back unchanged.
	 */
	public static String trimLeadingSeparator(String path, boolean leading) {
		if (path.startsWith(File.separator)) {
			if (!leading)
				path = path.substring(File.separator.length());
		} else {
			if (leading)
				path = new StringBuilder().append(File.separator).append(path)
						.toString();
		}
		return path;
	}

	public static void setFilePermissions(ListableFile path, final boolean readable, final boolean writable, final boolean executable,
			boolean setForChildrenOneLevel) {

		// Null or missing paths are ignored.
		if (path == null || !path.exists()) {
			return;
		}
		try {
			// A true flag grants the permission to the owner only; a false flag removes it for
			// everyone.
			path.setReadable(readable, readable);
			path.setWritable(writable, writable);
			path.setExecutable(executable, executable);
		} catch (Exception e) {
			logStackTrace(e.getStackTrace());
		}

		// listFiles returning null throws inside the try and is logged, so the first-level
		// children are then left unchanged.
		if (setForChildrenOneLevel && path.isDirectory()) {
			try {
				ListableFile[] files = path.listFiles();
				final int length = files.length;
				for (int i = 0; i < length; i++) {
					ListableFile item = files[i];
					// The recursive call passes false, so only the direct children of path are
					// covered.
					setFilePermissions(item, readable, writable, executable, false);
				}
			} catch (Exception e) {
				logStackTrace(e.getStackTrace());
			}
		}
	}

	/**
	 * Maps 2, 3 and 5 to sheet, slide and PDF; every other code gives eCOMMON.
	 */
	public static OfficeFormat getDocTypeByCode(int type){
		OfficeFormat ret = OfficeFormat.eCOMMON;

		switch (type){
			case 2:
				ret = OfficeFormat.eSheet;
				break;
			case 3:
				ret = OfficeFormat.eSlide;
				break;
			case 5:
				ret = OfficeFormat.ePDF;
				break;
		}

		return ret;
	}

	/**
	 * Several file type codes share one document type; any code not listed gives eCOMMON.
	 */
	public static OfficeFormat getDocTypeByFileType(int fileType) {
		switch (fileType) {
			case 3:
			case 4:
			case 9:
			case 10:
				return OfficeFormat.eSheet;
			case 5:
			case 6:
				return OfficeFormat.eSlide;
			case 15:
				return OfficeFormat.ePDF;
			default:
				return OfficeFormat.eCOMMON;
		}
	}

	/**
	 * Maps the listed integer codes to blend modes; any other value returns defaultMode.
	 */
	public static PorterDuff.Mode getPorterDuffMode(int value, PorterDuff.Mode defaultMode) {
		switch (value) {
			case 3:
				return PorterDuff.Mode.SRC_OVER;
			case 5:
				return PorterDuff.Mode.SRC_IN;
			case 9:
				return PorterDuff.Mode.SRC_ATOP;
			case 14:
				return PorterDuff.Mode.MULTIPLY;
			case 15:
				return PorterDuff.Mode.SCREEN;
			case 16:
				return PorterDuff.Mode.ADD;
			default:
				return defaultMode;
		}
	}

	/**
	 * Prefers resolving the attribute's resource id through AppCompatResources. If there is no
	 * resource id or that lookup gives null, it reads the attribute directly, which gives null
	 * when the attribute has no value.
	 */
	public static ColorStateList getColorStateList(Context context, final TypedArray a, int index) {
		if (a.hasValue(index)) {
			final int resourceId = a.getResourceId(index, 0);
			if (resourceId != 0) {
				ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
				if (value != null) {
					return value;
				}
			}
		}

		return a.getColorStateList(index);
	}
    
    public static void saveDefaultAuthor(Context context, String author) {
		// Stores the author under settings key 217; getDefaultAuthor reads the same key.
		SettingsStore.getInstance().putString(context, 217, author);
	}
	
	public static String getDefaultAuthor(Context context) {
		// When nothing is stored, the localized default author string is returned.
		return SettingsStore.getInstance().getString(context, 217, context.getString(StringRes.app_default_author));
	}

	// true for large and xlarge screen layouts
	public static boolean isTablet(Context context) {
		// A null context gives screen size 0, so the result is false.
		int screenSize = (context != null ? context.getResources().getConfiguration()
				.screenLayout : 0) & 0x0000000F;
		return screenSize == 3 || screenSize == 4;
	}

	/**
	 * Instantiates the target's class through its no-argument constructor and passes the target
	 * and args to configure. The class must be a BaseDialogFragment subclass.
	 */
	public static BaseDialogFragment createDialogFragment(DialogTarget target, Object... args) {
		DialogFragment fragment;
		try {
			fragment = (DialogFragment) target.getTargetClass().getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			System.err.println(e.toString());
			fragment = null;
		}
		BaseDialogFragment dialog = (BaseDialogFragment) fragment;
		dialog.configure(target, args);
		return dialog;
	}

	public static BaseDialogFragment showPopupDialog(DialogTarget target, Object... args) {
		// Delegates to createDialogFragment and returns its result.
		return createDialogFragment(target, args);
	}

	/**
	 * Instantiates the command's dialog class through its no-argument constructor and starts the
	 * command on it with runCommand. The class must be a BaseProgressDialog subclass.
	 */
	public static BaseProgressDialog createProgressDialog(DialogCommand command, Object... args) {
		DialogFragment fragment;
		try {
			fragment = (DialogFragment) command.getDialogClass().getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			System.err.println(e.toString());
			fragment = null;
		}
		BaseProgressDialog dialog = (BaseProgressDialog) fragment;
		dialog.runCommand(command, args);
		return dialog;
	}

	public static BaseProgressDialog showModalDialog(DialogCommand command, Object... args) {
		// Delegates to createProgressDialog and returns its result.
		return createProgressDialog(command, args);
	}

	public static Animator createRevealAnimator(final CircularRevealView view, float x, float y, float radius) {

		// Animating the RevealInfo instance using the custom property
		ObjectAnimator revealAnim = ObjectAnimator.ofObject(
				view, CircularRevealView.RevealInfoProperty.INSTANCE,
				CircularRevealView.RevealEvaluator.INSTANCE, new CircularRevealView.RevealInfo(x, y, radius)
		);

		// Animating the radius size (in the circular way) using the Android framework
		CircularRevealView.RevealInfo info = view.getRevealInfo();
		// The framework reveal starts from the current RevealInfo radius, so a RevealInfo must
		// already be set on the view. The view must also be a View for the cast below.
		if (info == null)
			throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");

		float startRadius = info.radius;
		Animator circularRevealAnim = ViewAnimationUtils.createCircularReveal(
				(View) view, (int) x, (int) y, startRadius, radius
		);

		AnimatorSet animSet = new AnimatorSet();
		// Both animations run together: the RevealInfo property tracks the target center and
		// radius while the framework clips the view in a circle.
		animSet.playTogether(revealAnim, circularRevealAnim);
		return animSet;
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		// Euclidean distance: (0,0) to (3,4) gives 5.
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	public static float lerp(float from, float to, float frac) {
		// Linear interpolation: from 10 to 20 at 0.25 gives 12.5. A fraction outside 0 to 1
		// extrapolates.
		return (1 - frac) * from + frac * to;
	}

	public static void showToastAbove(Context context, View targetView, int nStringId) {
		// Non-positive ids and empty strings show nothing.
		if (nStringId <= 0) return;

		String stringMsg = context.getString(nStringId);
		if (stringMsg == null || stringMsg.length() == 0) return;

		Toast toast = Toast.makeText(context, stringMsg, Toast.LENGTH_SHORT);

		final int[] itemChannelLocation = new int[2];
		targetView.getLocationOnScreen(itemChannelLocation);
		final Point size = new Point();

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getSize(size);

		int width = size.x;
		int halfItemWidth = targetView.getWidth() / 2;
		// With RIGHT gravity the x offset is measured from the screen's right edge. Screen width
		// 1080, item left 900 and item width 100 give 1080 - 900 - 50 = 130, which lines the toast
		// up with the item's center.
		int halfToastWidth = width-itemChannelLocation[0] - halfItemWidth;
		// The y offset is the item's bottom edge on screen minus 25dp.
		toast.setGravity( Gravity.TOP | Gravity.RIGHT, halfToastWidth, itemChannelLocation[1] + targetView.getHeight() - DisplayUtil.dpToPx(context, 25));
		toast.show();
	}

	public static void showToastAboveWithOffset(Context context, View targetView, View view, int nStringId, Boolean checkPhoneMode) {
		if (nStringId <= 0) return;

		String stringMsg = context.getString(nStringId);
		if (stringMsg == null || stringMsg.length() == 0) return;

		Toast toast = Toast.makeText(context, stringMsg, Toast.LENGTH_SHORT);

		final int[] channelLocation = new int[2];
		view.getLocationOnScreen(channelLocation);

		// Uses targetView's width as the reference edge instead of the screen width; the anchor
		// position and size come from view.
		int width = targetView.getWidth();
		int offset;
		// The Boolean is auto-unboxed, so it must not be null. True lifts the toast by 25dp; false
		// puts it at the anchor's bottom edge.
		if (checkPhoneMode) {
			offset = 25;
		} else {
			offset = 0;
		}
		int halfItemWidth = view.getWidth() / 2;
		int halfToastWidth = width - channelLocation[0] - halfItemWidth;
		toast.setGravity( Gravity.TOP | Gravity.RIGHT, halfToastWidth, channelLocation[1] + view.getHeight() - DisplayUtil.dpToPx(context, offset));
		toast.show();
	}

	public static void showToastAboveView(Context context, View targetView, View view, int nStringId) {
		if (nStringId <= 0) return;

		String stringMsg = context.getString(nStringId);
		// Unlike the two methods above, an empty string is not checked here.
		Toast toast = Toast.makeText(context, stringMsg, Toast.LENGTH_SHORT);

		final int[] channelLocation = new int[2];
		view.getLocationOnScreen(channelLocation);
		// LEFT gravity: the toast's left edge aligns with the view's left edge, raised by
		// targetView's height plus 20dp.
		toast.setGravity( Gravity.TOP | Gravity.LEFT, channelLocation[0], channelLocation[1] - targetView.getHeight() - DisplayUtil.dpToPx(context, 20) );
		toast.show();
	}

	public static void showToastNearView(Activity activity, View anchorView, String text) {
		// Null or empty text shows nothing.
		if(text == null || text.length() <= 0) return;

		Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
		View contentView = toast.getView();
		int x = 0;
		int y = 0;
		// When the toast has no content view, offsets stay 0 and the toast appears at the top-left
		// corner.
		if(contentView != null) {
			int anchorLoc[] = new int[2];
			anchorView.getLocationOnScreen(anchorLoc);

			Rect rect = new Rect();
			Window window = activity.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rect);

			Point point = new Point();
			activity.getWindowManager().getDefaultDisplay().getSize(point);

			// The content is measured with no constraints to get the toast's height before it is
			// shown.
			contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int toastHeight = contentView.getMeasuredHeight();

			x = anchorLoc[0] + 0 + rect.left;
			// The toast is placed above the anchor, corrected by the visible frame's top inset. If
			// it would extend past the display height, the inset is added instead of subtracted.
			y = anchorLoc[1] - toastHeight - rect.top;
			if (contentView.getMeasuredHeight() + y > point.y) {
				y = anchorLoc[1] - toastHeight + rect.top;
			}
		}
		toast.setGravity(Gravity.LEFT|Gravity.TOP, x, y);
		toast.show();
	}

	public static void showToastByResource(Activity activity, View anchorView, int resIdMessage) {
		if (resIdMessage <= 0) {
			return;
		}

		// Non-positive ids and empty strings show nothing.
		String strMessage = activity.getString(resIdMessage);
		if (strMessage == null || strMessage.length() <= 0) {
			return;
		}
		
		Toast toast = Toast.makeText(activity, strMessage, Toast.LENGTH_SHORT);
		View contentView = toast.getView();
		int x = 0;
		int y = 0;
		if (contentView != null) {
			int anchorLoc[] = new int[2];
			// Uses window coordinates, while showToastNearView uses screen coordinates; the
			// placement steps are otherwise the same.
			anchorView.getLocationInWindow(anchorLoc);

			Rect rect = new Rect();
			Window window = activity.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rect);

			Point point = new Point();
			activity.getWindowManager().getDefaultDisplay().getSize(point);

			contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int toastHeight = contentView.getMeasuredHeight();

			x = anchorLoc[0] + 0 + rect.left;
			y = anchorLoc[1] - toastHeight - rect.top;
			if (contentView.getMeasuredHeight() + y > point.y) {
				y = anchorLoc[1] - toastHeight + rect.top;
			}
		} 

		toast.setGravity(Gravity.LEFT|Gravity.TOP, x, y);
		toast.show();
	}

	public static String getFileExtension(String fullFileName) {
		// Returns the text after the last dot: "a.b.pdf" gives "pdf", "name." gives "", and no dot
		// gives null.
		int index = fullFileName.lastIndexOf('.');

		if (index < 0)
			return null;
		else
			return fullFileName.substring(index + 1);
	}

	// a plain file counts as visible when its parent folder is not hidden
	public static boolean isVisibleFile(String path) {
		// A directory, or a file with no parent, is judged by its own hidden flag.
		ListableFile file = new ListableFile(path);
		ListableFile target = !file.isDirectory() && file.getParent() != null
				? new ListableFile(file.getParent()) : file;
		return !target.isHidden();
	}

	public static boolean isOfficeExtension(String ext){
		// Case-insensitive match against these 14 extensions, given without the dot, so "CSV"
		// matches.
		String arrayExtFilter[] = {"dot", "dotx", "xlt", "xltx", "pot", "potx", "pps", "ppsx", "csv", "rtf", "asc", "xlsm", "pptm", "docm"};

		final int lengthString = arrayExtFilter.length;
		for(int count = 0; count < lengthString; count++){
			if(ext.equalsIgnoreCase(arrayExtFilter[count])){
				return true;
			}
		}

		AppFeatures.getDefaultPageCount();
		
		return false;
	}


	/**
	 * Makes sure the thumbnail root exists, then a subfolder named by the ID, e.g. 42 gives
	 * ".../42". Failures are only logged, and the absolute path is returned either way.
	 */
	public static String makeThumbnailDir(final long ID) {
		ListableFile thumbnailroot = new ListableFile(StoragePaths.UserPaths.getThumbnailPath());
		if (!thumbnailroot.exists()) {
			boolean ret = thumbnailroot.mkdirs();
			if (!ret) {
				logError("FileUtils", "[makeThumbnailDir] " + thumbnailroot.getAbsolutePath()
						+ "mkdirs fail");
			}
		}

		String dirName = String.valueOf(ID);
		ListableFile thumbnaildir = new ListableFile(thumbnailroot, dirName);
		if (!thumbnaildir.exists()) {
			boolean ret = thumbnaildir.mkdirs();
			if (!ret) {
				logError("FileUtils", "[makeThumbnailDir] " + thumbnaildir.getAbsolutePath()
						+ "mkdirs fail");
			}

		}
		return thumbnaildir.getAbsolutePath();
	}
	
	/**
	 * Maps a document code to its extension; codes not listed, such as 10 or 11, give null.
	 */
	public static String getExtensionForType(int docType, boolean isDot) {
		String ext = null;
		switch (docType) {
		case 1:
			ext = "doc";
			break;
		case 2:
			ext = "ppt";
			break;
		case 3:
			ext = "xls";
			break;
		case 4:
			ext = "docx";
			break;
		case 5:
			ext = "pptx";
			break;
		case 6:
			ext = "xlsx";
			break;
		case 7:
			ext = "pdf";
			break;
		case 8:
			ext = "txt";
			break;
		case 9:
			ext = "hwp";
			break;
		case 12:
			ext = "pps";
			break;
		case 13:
			ext = "ppsx";
			break;
		case 14:
			ext = "rtf";
			break;
		case 15:
			ext = "csv";
			break;
		case 16:
			ext = "odt";
			break;
		case 17:
			ext = "xlsm";
			break;
		case 18:
			ext = "pptm";
			break;
		case 19:
			ext = "docm";
			break;
		default:
			break;
		}
		if (ext == null) {
			return null;
		}
		// With isDot the dot is prepended, so code 4 gives ".docx"; otherwise it gives "docx".
		return  isDot ? StringHelper.concatStrings(".", ext) : ext;
	}
}
