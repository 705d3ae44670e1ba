/*
 * Lets the user set a duration in milliseconds with three pairs of plus and minus buttons, then
 * sends the result to a Handler. configure supplies the starting millis and the Handler.
 * createDialog binds the buttons and text views, splits millis into the shown minutes, seconds and
 * tenths, and builds the dialog. Each button press changes millis within its range, splits it
 * again and redraws. The positive button puts millis into a Message for the Handler and dismisses.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

import java.util.concurrent.TimeUnit;

public class TimePickerDialog2 extends BaseDialogFragment {

	/**
	 * The only value the buttons change; minutes, seconds and tenths are written only by
	 * splitTime, which derives them from this.
	 */
	public int millis;
	public int minutes;
	public int seconds;
	public int tenths;
	
	// UI
	public Button plusButton1;
	public Button minusButton1;
	public TextView hourText1;
	public Button plusButton2;
	public Button minusButton2;
	public TextView hourText2;
	public Button plusButton3;
	public Button minusButton3;
	public TextView hourText3;
	
	
	public Handler resultHandler;

	
	
	// upper bound 86399000 ms = 23:59:59
	public View.OnClickListener timeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.time_plus_btn1) {
				// The steps are 60000, 1000 and 10 ms. A step past either end is refused, not
				// clamped: at 86350000 ms a minute up would reach 86410000, so millis stays where
				// it is, and at 500 ms a second down is refused in the same way.
				if ((millis + 60000L) <= 86399000L) {
					millis += 60000;
				}
			} else if (view.getId() == R.id.time_minus_btn1) {
				if ((millis - 60000L) >= 0L) {
					millis -= 60000;
				}
			} else if (view.getId() == R.id.time_plus_btn2) {
				if ((millis + 1000L) <= 86399000L) {
					millis += 1000;
				}
			} else if (view.getId() == R.id.time_minus_btn2) {
				if ((millis - 1000L) >= 0L) {
					millis -= 1000;
				}
			} else if (view.getId() == R.id.time_plus_btn3) {
				if ((millis + 10L) <= 86399000L) {
					millis += 10;
				}
			} else if (view.getId() == R.id.time_minus_btn3) {
				if ((millis - 10L) >= 0L) {
					millis -= 10;
				}
			}
			// The split must run before updateDisplay, because updateDisplay only reads the split
			// fields and would otherwise show the previous values.
			refreshTime(TimePickerDialog2.this);
			updateDisplay();
		}
	};
	
	
	@Override
	public AlertDialog createDialog() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout timepicker = (LinearLayout) inflater.inflate(R.layout.slide_timepicker, null);
		
		hourText1 = (TextView) timepicker.findViewById(R.id.hour_display1);
		hourText2 = (TextView) timepicker.findViewById(R.id.hour_display2);
		hourText3 = (TextView) timepicker.findViewById(R.id.hour_display3);
		plusButton1 = (Button) timepicker.findViewById(R.id.time_plus_btn1);
		minusButton1 = (Button) timepicker.findViewById(R.id.time_minus_btn1);
		plusButton2 = (Button) timepicker.findViewById(R.id.time_plus_btn2);
		minusButton2 = (Button) timepicker.findViewById(R.id.time_minus_btn2);
		plusButton3 = (Button) timepicker.findViewById(R.id.time_plus_btn3);
		minusButton3 = (Button) timepicker.findViewById(R.id.time_minus_btn3);
		
		plusButton1.setOnClickListener(timeClickListener);
		minusButton1.setOnClickListener(timeClickListener);
		plusButton2.setOnClickListener(timeClickListener);
		minusButton2.setOnClickListener(timeClickListener);
		plusButton3.setOnClickListener(timeClickListener);
		minusButton3.setOnClickListener(timeClickListener);
		
		
		// The initial millis from configure is split here, before the first display.
		splitTime();
		updateDisplay();
		
		setCancelable(true);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);
		alertDialogBuilder.setView(timepicker);
		alertDialogBuilder.setPositiveButton(positiveButtonText, okListener);
		alertDialogBuilder.setNegativeButton(negativeButtonText, cancelListener2);
		
		
		// With a titleResId of 0 or less, no custom title is set.
		if (titleResId > 0) {
			
			View layout2 = inflater.inflate(R.layout.dialog_custom_title, null);
			titleView = (TextView)layout2.findViewById(R.id.myTitle);
			titleView.setText(titleResId);
			
		
			alertDialogBuilder.setCustomTitle(layout2);
		}

		
		return alertDialogBuilder.create();
	}

	/**
	 * Static wrapper that only calls splitTime on the given instance.
	 */
	public static void refreshTime(TimePickerDialog2 timepicker) {
		timepicker.splitTime();
	}

	public DialogInterface.OnClickListener cancelListener2 = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Dismisses through this DialogFragment, unlike okListener, which closes the passed
			// dialog.
			dismiss();
		}
	};
	public DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Bundle bundle = new Bundle();
			// Stored as a long under "millisecond". resultHandler must have been supplied through
			// configure.
			bundle.putLong("millisecond", millis);
			Message message = Message.obtain();
			message.setData(bundle);
			// The message is queued for the Handler's thread rather than handled inside this
			// click.
			resultHandler.sendMessage(message);
			dialog.dismiss();
		}
	};

	@Override
	public void configure(DialogTarget handler, Object... args) {
		// args[0] must be an Integer and args[1] a Handler; other types throw ClassCastException.
		millis = (Integer) args[0];
		resultHandler = (Handler) args[1];
	}

	public final void splitTime() {
		// Whole hours are counted as minutes: 3660000 ms shows minutes 61. For 83450 ms, minutes is 1, seconds
		// 23 and tenths 45.
		minutes = (int)TimeUnit.MILLISECONDS.toMinutes(millis);
		seconds = (int)TimeUnit.MILLISECONDS.toSeconds(millis) - (int)TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
		// tenths holds the leftover milliseconds divided by 10, so it ranges from 0 to 99. At the
		// upper bound of 86399000 ms the display reads 1439, 59 and 0.
		tenths = (int)((int)TimeUnit.MILLISECONDS.toMillis(millis) - (int)TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis))) / 10;
	}

	public final void updateDisplay() {
		// Needs the text views bound in createDialog. They show plain integers with no zero
		// padding, so 5 seconds shows as "5".
		hourText1.setText(Integer.toString(minutes));
		hourText2.setText(Integer.toString(seconds));
		hourText3.setText(Integer.toString(tenths));
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	titleResId = R.string.dm_slide_show_timepicker_title;
    	
        positiveButtonText = R.string.cm_btn_done;
        negativeButtonText = R.string.cm_btn_cancel;
    
        return super.onCreateDialog(savedInstanceState);
    }

}
