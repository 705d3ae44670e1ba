/*
 * Edits a color through three linked controls, a saturation/value view, a hue view and three RGB
 * text fields, plus a preview swatch. The starting color and type come from Intent extras; a fully
 * transparent start becomes black. colorValue is the shared state: a field edit rebuilds it,
 * pushes its HSV to both views and refreshes the preview. updateColor with inputboxEvent false
 * also rewrites the fields, guarded by updatingText so the watcher ignores those writes. Tapping a
 * field opens a 0–255 number popup. Any action-bar click returns color_type and color_value with
 * RESULT_OK.
 */
package com.privenex.component.colorpicker;

import app.docformat.OfficeFormat;
import app.popup.CommonNumberInputPopupWindow;
import app.toast.ToastManager;
import ui.keyboard.DisplayUtil;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.ViewerController;
import app.core.ui.ColorBitmapActivity;
import app.ui.style.UiUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;

public class ColorPickerActivity extends ColorBitmapActivity implements
		ActionBarPresenter.ActionBarListener {

	public ColorPickerMainView mainView = null;
	public ColorPickerHueView hueView = null;
	public ColorPickerColorView colorView = null;

	public EditText redInput = null;
	public EditText greenInput = null;
	public EditText blueInput = null;

	/**
	 * Passed through unchanged from the incoming Intent to the result Intent.
	 */
	public int colorType = 0;
	public int colorValue = Color.RED;
	/**
	 * Set while updateColor writes the fields, so inputWatcher returns at once instead of reacting
	 * to its own text.
	 */
	public boolean updatingText = false;
	public OfficeFormat styleType = OfficeFormat.eCOMMON;

	/**
	 * Returns -1 for text that is not a decimal int, for example "12a"; callers' range checks
	 * treat -1 as out of range.
	 */
	public static int parseComponent(String str) {
		int v = -1;
		try {
			v = Integer.parseInt(str);
		} catch (NumberFormatException ex) {
		}
		return v;
	}

	/**
	 * Maps a touch point to a character offset in the field: padding is removed, scroll is added,
	 * the content view's top is subtracted, and the Layout then finds the line for y and the
	 * offset for x on that line.
	 */
	public static int getTextOffset(ColorPickerActivity cpa, TextView textView, MotionEvent event) {
		 int x = (int)event.getX();
		 int y = (int)event.getY();

		x -= textView.getTotalPaddingLeft();
		y -= textView.getTotalPaddingTop();
		x += textView.getScrollX();
		y += textView.getScrollY();

		Rect r = new Rect();
		Window win = cpa.getWindow();
		win.getDecorView().getWindowVisibleDisplayFrame(r);
		View contentView = win.findViewById(Window.ID_ANDROID_CONTENT);
		y -= contentView.getTop();

		int line = y / textView.getLineHeight();
		int check = y % textView.getLineHeight();
		int totalLine = textView.getLineCount();

		Layout layout = textView.getLayout();
		// getLineForVertical clamps y to the existing lines, so a point below the text maps to the
		// last line.
		int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
		
		return offset;
	}
	
	// ///////////////////////////////////////////////////////////////////////////////////////
	// Event Listener
	// ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.common_colorpicker);

		Intent intent = getIntent();

		// The defaults (type 0, red) apply only when an extra is absent.
		colorType = intent.getIntExtra("color_type", 0);
		colorValue = intent.getIntExtra("color_value", Color.RED);
		// The integer style code is mapped to an OfficeFormat, which selects the action-bar style
		// and the field background below.
		styleType = UiUtils.getDocTypeByCode(intent.getIntExtra("style_type", OfficeFormat.eCOMMON.code));

		// ActionBar 초기화
		menuController = new ViewerController(this, this,
				DialogType.COLOR_PICKER, styleType);
		menuController.show();

		// Only alpha is checked; for example an incoming 0x00FF0000 becomes opaque black, not red.
		if (Color.alpha(colorValue) == 0) {
			colorValue = Color.BLACK;
		}

		this.colorView = (ColorPickerColorView) this.findViewById(IdRes.colorpicker_color);

		int style = UiUtils.getTextFieldSelector(styleType);
		this.redInput = (EditText) findViewById(IdRes.colorpicker_red_inputfield);
		this.greenInput = (EditText) findViewById(IdRes.colorpicker_green_inputfield);
		this.blueInput = (EditText) findViewById(IdRes.colorpicker_blue_inputfield);

		redInput.setBackgroundResource(style);
		greenInput.setBackgroundResource(style);
		blueInput.setBackgroundResource(style);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			redInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			greenInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			blueInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}

		// The original color is set once, so the lower half of the preview keeps showing the
		// starting color.
		this.colorView.setOrgColor(colorValue);
		// Fills the fields before the watcher is attached below, so these initial setText calls
		// trigger no color updates.
		updateColor(colorValue, false);

		// Puts each cursor after the digits, for example at offset 3 for "255".
		this.redInput.setSelection(redInput.length());
		this.greenInput.setSelection(greenInput.length());
		this.blueInput.setSelection(blueInput.length());

		this.redInput.addTextChangedListener(inputWatcher);
		this.greenInput.addTextChangedListener(inputWatcher);
		this.blueInput.addTextChangedListener(inputWatcher);

		// set up the saturation/value view's gesture detector, paints and pointer bitmaps
		this.mainView = (ColorPickerMainView) this.findViewById(IdRes.colorpicker_main);
		this.mainView.setParent(this);
		this.mainView.gestureDetector = new GestureDetector(this.mainView.getContext(), this.mainView);
		this.mainView.barPaint = new Paint();
		this.mainView.pressedCursor = BitmapFactory.decodeResource(this.mainView.getResources(), DrawableIds.colorpicker_point_p);
		this.mainView.cursorBitmap = this.mainView.normalCursor = BitmapFactory.decodeResource(this.mainView.getResources(), DrawableIds.colorpicker_point_n);
		this.mainView.hue = -1.0F;
		this.mainView.borderPaint.setColor(Color.BLACK);
		this.mainView.borderPaint.setStrokeWidth(1.0F);

		// set up the hue view's paint and the pointer bitmaps for the current orientation
		this.hueView = (ColorPickerHueView) this.findViewById(IdRes.colorpicker_hue);
		this.hueView.setParent(this);
		this.hueView.paint = new Paint();
		this.hueView.paint.setStrokeWidth(1.0F);
		// Landscape uses a horizontal hue bar with its own thumb bitmaps; any other orientation
		// uses the vertical bar.
		if (this.hueView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.hueView.horizontal = true;
			this.hueView.thumbPressed = BitmapFactory.decodeResource(this.hueView.getResources(), DrawableIds.colorpicker_hue_point_land_p);
			this.hueView.thumbNormal = BitmapFactory.decodeResource(this.hueView.getResources(), DrawableIds.colorpicker_hue_point_land_n);
		} else {
			this.hueView.horizontal = false;
			this.hueView.thumbPressed = BitmapFactory.decodeResource(this.hueView.getResources(), DrawableIds.colorpicker_hue_point_p);
			this.hueView.thumbNormal = BitmapFactory.decodeResource(this.hueView.getResources(), DrawableIds.colorpicker_hue_point_n);
		}
		this.hueView.thumb = this.hueView.thumbNormal;

		// Converts the starting RGB to HSV; hsv[0] is the hue shared by both views, and hsv[1] and
		// hsv[2] place the point in the main view.
		float[] hsv = new float[3];
		Color.RGBToHSV(Color.red(colorValue), Color.green(colorValue),
					   Color.blue(colorValue), hsv);
		this.hueView.setHue(hsv[0]);
		this.mainView.setHsv(hsv[0], hsv[1], hsv[2]);

		// Returning true consumes every touch, so the field's own touch handling does not run; on
		// release the number popup opens instead.
		redInput.setOnTouchListener( new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					showNumberPicker( v, event );

				return true;
			}
		});
		
		greenInput.setOnTouchListener( new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					showNumberPicker( v, event );

				return true;
			}
		});
		
		blueInput.setOnTouchListener( new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					showNumberPicker( v, event );

				return true;
			}
		});
		
		this.redInput.requestFocus();
	}

	@Override
	public void onDestroy() {
		// Unbinds drawables across the whole view tree, reached through the preview's root view.
		if (null != this.colorView) {
			DisplayUtil.unbindDrawables(this.colorView.getRootView());
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back finishes without a result; Enter hides the keyboard for the focused field.
		// Returning false reports the key as unhandled in every case.
		if (event.getAction() == KeyEvent.ACTION_UP) {

			switch (keyCode) {

			case KeyEvent.KEYCODE_BACK: {
				finish();
				break;
			}

			case KeyEvent.KEYCODE_ENTER: {
				if (redInput.isFocused()) {
					IBinder token = redInput.getWindowToken();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(token, 0);
				} else if (greenInput.isFocused()) {
					IBinder token = greenInput.getWindowToken();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(token, 0);
				} else	if (blueInput.isFocused()) {
					IBinder token = blueInput.getWindowToken();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(token, 0);
				}

				break;
			}

			}
		}

		return false;
	}

	@Override
	public void onPause() {

		// Hides the keyboard for each bound field before pausing; fields that are null are
		// skipped.
		if( null != redInput ) {
			IBinder iBinder = redInput.getWindowToken();
			InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(iBinder, 0);
		}

		if( null != blueInput ) {
			IBinder iBinder = blueInput.getWindowToken();
			InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(iBinder, 0);
		}
		
		if( null != greenInput ) {
			IBinder iBinder = greenInput.getWindowToken();
			InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(iBinder, 0);
		}
		
		super.onPause();
	}

	@Override
	public void onResume() {
		// Font size is recomputed on every resume. On a tablet in multi-window mode on API 24 or
		// later, a window wider than 1.2 times its height gets 7dip, for example 960×600dp,
		// because 960 > 720. Every other case gets 16dip.
		if( DisplayUtil.isTablet(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode() ) {
			Configuration config = getResources().getConfiguration();
			boolean useSmallFont = (float)config.screenWidthDp > (float)config.screenHeightDp * 1.2;
			if( useSmallFont) {
				redInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
				greenInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
				blueInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
			}
			else {
				redInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				greenInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				blueInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			}
		}
		else {
			redInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			greenInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			blueInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}

		super.onResume();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// UI Listener
	// ///////////////////////////////////////////////////////////////////////////////////////

	public final void updateColor(int c, boolean inputboxEvent) {
		colorView.setColor(c);
		if (!inputboxEvent) {

			this.updatingText = true;

			int r = Color.red(c);
			this.redInput.setText("" + r);

			int g = Color.green(c);
			this.greenInput.setText("" + g);

			int b = Color.blue(c);
			this.blueInput.setText("" + b);

			this.redInput.clearFocus();
			this.greenInput.clearFocus();
			this.blueInput.clearFocus();

			this.updatingText = false;
		}

	}

	public TextWatcher inputWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (updatingText)
				return;

			// Finds the edited field by comparing Editable identity, since one watcher serves all
			// three fields.
			if (redInput.getEditableText() == s) {
				String r = redInput.getText().toString();
				r = r.trim();
				// Empty text becomes "0", fully selected so the next digit replaces it; that
				// setText re-enters the watcher, which parses 0.
				if (r.length() == 0) {
					redInput.setText("0");
					redInput.setSelection(0, redInput.length());
				} else {

					int rv = parseComponent(r);
					// For red only, an out-of-range value is replaced with a selected "255" and a
					// toast is shown. The re-entrant setText then applies 255, so "300" ends as
					// red 255.
					if (rv < 0 || rv > 255) {

						redInput.setText("255");
						redInput.setSelection(0, redInput.length());
						ToastManager.instance.showResourceCentered(ColorPickerActivity.this, StringRes.dm_color_limit);

						return;
					}

					int cr = Color.red(colorValue);
					int cg = Color.green(colorValue);
					int cb = Color.blue(colorValue);

					// Only a changed channel rebuilds the color, always with alpha 255, and pushes
					// the new HSV to both views.
					if (rv != cr) {

						colorValue = Color.argb(255, rv, cg, cb);

						float[] hsv = new float[3];
						Color.RGBToHSV(rv, cg, cb, hsv);

						mainView.setHsv(hsv[0], hsv[1], hsv[2]);
						hueView.setHue(hsv[0]);
						updateColor(colorValue, true);
					}
				}
			} else if (greenInput.getEditableText() == s) {
				String g = greenInput.getText().toString();
				g = g.trim();
				if (g.length() == 0) {
					greenInput.setText("0");
					greenInput.setSelection(0, greenInput.length());
				} else {
					int gv = parseComponent(g);
					// An out-of-range green value is ignored: the text stays and colorValue and
					// the views keep their old state.
					if (gv < 0 || gv > 255) {
						return;
					}

					int cr = Color.red(colorValue);
					int cg = Color.green(colorValue);
					int cb = Color.blue(colorValue);

					if (gv != cg) {

						colorValue = Color.argb(255, cr, gv, cb);

						float[] hsv = new float[3];
						Color.RGBToHSV(cr, gv, cb, hsv);

						mainView.setHsv(hsv[0], hsv[1], hsv[2]);
						hueView.setHue(hsv[0]);
						updateColor(colorValue, true);
					}
				}
			} else if (blueInput.getEditableText() == s) {
				String b = blueInput.getText().toString();
				b = b.trim();
				if (b.length() == 0) {
					blueInput.setText("0");
					blueInput.setSelection(0, blueInput.length());
				} else {
					int bv = parseComponent(b);
					// An out-of-range blue value is ignored in the same way as green.
					if (bv < 0 || bv > 255) {
						return;
					}
					int cr = Color.red(colorValue);
					int cg = Color.green(colorValue);
					int cb = Color.blue(colorValue);

					if (bv != cb) {

						colorValue = Color.argb(255, cr, cg, bv);

						float[] hsv = new float[3];
						Color.RGBToHSV(cr, cg, bv, hsv);

						mainView.setHsv(hsv[0], hsv[1], hsv[2]);
						hueView.setHue(hsv[0]);
						updateColor(colorValue, true);
					}
				}
			}
		}

	};

	@Override
	public void onMenuClick(int actionBarType) {
		// The clicked action-bar type is not checked, so every action-bar click returns the
		// current color.
		Intent result = new Intent();
		result.putExtra("color_type", this.colorType);
		result.putExtra("color_value", this.colorValue);
		setResult(Activity.RESULT_OK, result);
		finish();
	}

	
	
	/**
	 * Copies the event with MotionEvent.obtain, because the popup callbacks run after the original
	 * event has been dispatched. The popup title follows the field id; for any other view stringId
	 * stays -1.
	 */
	public void showNumberPicker( final View view, final MotionEvent event ) {
		view.requestFocus();
		final MotionEvent touchEvent = MotionEvent.obtain(event);

		int stringId = -1;

		if(view.getId() == IdRes.colorpicker_red_inputfield) {
			stringId = StringRes.dm_color_red;
		}else if(view.getId() == IdRes.colorpicker_green_inputfield) {
			stringId = StringRes.dm_color_green;
		}else if(view.getId() == IdRes.colorpicker_blue_inputfield) {
			stringId = StringRes.dm_color_blue;
		}
		
 		CommonNumberInputPopupWindow.TextResultListener textListener = new CommonNumberInputPopupWindow.TextResultListener() {
 			
			@Override
			public void onTextChanged(String numberText) {
				((EditText)view).setText(numberText);
				// Writing the popup's text triggers inputWatcher, which updates the color; the
				// caret then moves to the offset under the original touch.
				int offset = getTextOffset( ColorPickerActivity.this, (EditText)view, touchEvent );
				((EditText)view).setSelection(offset);
			}
		};

		CommonNumberInputPopupWindow popup = CommonNumberInputPopupWindow.create( this );

		popup.textResultListener = textListener;
		// The field must hold a plain integer here, because Integer.parseInt throws otherwise; the
		// popup starts from that value and uses it as its default.
		popup.number = popup.number_default = Integer.parseInt(((EditText)view).getText().toString());
		popup.minValue = 0;
		popup.maxValue = 255;
		popup.title = stringId;
		popup.input_type = CommonNumberInputPopupWindow.NumberInputType.INTEGER;
		// A confirmed value only moves the caret; the text itself arrives through
		// textResultListener.
		popup.resultListener = new CommonNumberInputPopupWindow.FloatResultListener() {
			
			@Override
			public void onValueSelected(float data) {
				int offset = getTextOffset( ColorPickerActivity.this, (EditText)view, touchEvent );
				((EditText)view).setSelection(offset);
			}
		};

		popup.show();
	}
}
