/*
 * Collects a serial number, turns it into a CID, and asks LicenseManager2 to check it. A text
 * watcher enables the confirm button only when every register field reaches its minimum length. On
 * confirm, if a network is reported, the input is split into an 8-character part and a remainder,
 * padded with a fixed suffix, saved and checked. The manager reports back through resultHandler:
 * code 2 closes the screen with RESULT_OK, and other codes show an error and clear the input. On
 * start, a previously saved CID with the same suffix is turned back into the typed form and filled
 * in.
 */
package com.privenex.office.license;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.ui.ColorBitmapActivity;
import app.license.LicenseManager2;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.database.AppFeatures;
import ui.keyboard.DisplayUtil;

import java.util.ArrayList;

public class LicenseCheckActivity extends ColorBitmapActivity
{
	public LicenseManager2 licenseManager;
	/**
	 * Cleared and refilled in onCreate, and checked in order by isInputComplete; the click handler
	 * reads only the first entry.
	 */
	public ArrayList<RegisterField> registerFields = new ArrayList<RegisterField>();
	public Button confirmButton;
	public TextView errorView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.po_license_check);
		
		licenseManager = LicenseManager2.getInstanceWithContext(this);
		// Assigning the handler lets the manager's check results come back to this screen's
		// resultHandler.
		licenseManager.uiHandler = resultHandler;
		
		registerFields.clear();
		// A minimum of 8 + 2 means the 8 characters cut off as the CID part plus at least two more
		// for the part after the dash.
		registerFields.add(new RegisterField((EditText) findViewById(IdRes.license_register_1), 8 + 2));

		for(RegisterField field : registerFields)
		{
			field.editText.addTextChangedListener(textWatcher);
			field.editText.setTextColor(Color.BLACK);
			field.editText.setCursorVisible(true);
			field.editText.setMaxLines(1);			
			field.editText.setGravity(Gravity.CENTER);
			field.editText.setPrivateImeOptions("defaultInputmode=english;");
		}
		
		try
		{
			ImageView logoView = (ImageView) findViewById(IdRes.license_register_logo);
			AppFeatures.Vendor vendor = AppFeatures.vendor;
			logoView.setImageResource(DrawableIds.title_logo);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		errorView = (TextView) findViewById(IdRes.license_register_error_info);
		errorView.setText("");
		errorView.setVisibility(View.VISIBLE);

		confirmButton = (Button) findViewById(IdRes.license_register_confirm);
		// Set before any prefill; a later setText on the field fires textWatcher, which updates
		// the button again.
		confirmButton.setEnabled(isInputComplete());
		confirmButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A network type of 0 counts as disconnected, and nothing is saved or checked.
				if (licenseManager.getNetworkType() == 0)
				{
					errorView.setText("network disconnected");
				}
				else
				{
					errorView.setText("");
					
					final String editStr = registerFields.get(0).editText.getText().toString();
					// The button only enables at 10 or more characters, so both substrings exist:
					// "ABCD1234XY" gives "ABCD1234", "XY", and
					// "ABCD1234-XY00-0000-0000-000000000000".
					final String cidString = editStr.substring(0, 8);
					final String prefixString = editStr.substring(8);
					final String cid = cidString + "-" + prefixString + "00-0000-0000-000000000000";
					
					// The check's result arrives later as a message on resultHandler, not as a
					// return value.
					licenseManager.saveCid(cid);
					licenseManager.startCheck();
				}
			}
		});

		// Phones are locked to portrait, while tablets keep the default orientation.
		if(!DisplayUtil.isTablet(this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		final String testId = "";
				
		// A test id is used only when the app is not locked; otherwise the saved CID is restored.
		if(!AppFeatures.isLocked() && !TextUtils.isEmpty(testId))
		{
			registerFields.get(0).editText.setText(testId);
			registerFields.get(0).editText.setSelection(testId.length());
		}
		else
		{
			final String savedCid = licenseManager.getSavedCid();
			// Reverses the confirm step: "ABCD1234-XY00-0000-0000-000000000000" loses the suffix
			// and then the dash, giving "ABCD1234XY".
			if (savedCid != null && savedCid.endsWith("00-0000-0000-000000000000"))
			{
				final String cid = savedCid.replace("00-0000-0000-000000000000", "").replace("-", "");
				registerFields.get(0).editText.setText(cid);
				registerFields.get(0).editText.setSelection(cid.length());
			}
		}
		
		AppFeatures.Vendor vendor = AppFeatures.vendor;
	}
	
	public Handler resultHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			// Only what 2002 is handled, and arg1 carries the result code.
			if(msg.what == 2002)
			{
				switch(msg.arg1)
				{
					case 2:
						// Code 2 is the only code that closes the screen, and it does so with
						// RESULT_OK.
						setResult(RESULT_OK);
						finish();
						break;
						
					case 0:
					case 3:
					case 4:
					case 4101:
						errorView.setText(StringRes.str_license_error_invalid_license);
						break;
						
					case 1:
						errorView.setText(StringRes.str_license_error_license_expired);
						break;

					case 10002:
						errorView.setText(StringRes.str_license_error_internal_error);
						break;
						
					case 3000:
					case 3101:
					case 4000:
					case 4002:
					case 7000:
					case 7001:
					case 7002:
						// For these codes the manager's own message is shown; if it is empty, the
						// previous error text stays.
						if(!TextUtils.isEmpty(licenseManager.errorMessage))
						{
							errorView.setText(licenseManager.errorMessage);
						}
						break;
						
					default:
						break;
				}
				
				// The input is cleared after every 2002 result, and the resulting text change
				// disables the confirm button through textWatcher.
				registerFields.get(0).editText.setText("");
			}
		};
	};
	
	public TextWatcher	textWatcher		= new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{}

		@Override
		public void afterTextChanged(Editable s)
		{
			// The watcher exists before the button is looked up, so a text change before that
			// point must not touch it.
			if(confirmButton != null)
			{
				boolean isComplete = isInputComplete();
				
				confirmButton.setEnabled(isComplete);
			}
		}
	};

	/**
	 * 입력된 시리얼번호가 최소 길이를 채웠는지 체크
	 */
	public final boolean isInputComplete()
	{
		// An empty field list counts as complete; the loop stops at the first field that is too
		// short.
		boolean isComplete = true;
		
		for(RegisterField registerField : registerFields)
		{
			if(registerField.editText.length() < registerField.minLength)
			{
				isComplete = false;
				break;
			}
		}
		
		return isComplete;
	}

	/**
	 * 라이센스 입력창 모델링용 클래스
	 */
	public class RegisterField
	{
		public EditText	editText;
		public int		minLength;

		public RegisterField(EditText editText, int minLength)
		{
			this.editText = editText;
			this.minLength = minLength;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Backing out reports RESULT_CANCELED to the caller instead of a license result.
		setResult(RESULT_CANCELED);

		super.onBackPressed();
	}

}
