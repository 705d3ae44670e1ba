/*
 * Lets a user register an account by email and password, or completes a validation link whose code
 * arrives in the launching intent. onCreate stores any server URL from the intent as the root URL.
 * It then either shows the signup form or, when a validation code is present, starts the
 * background task at once with no layout. UserJoinTask shows a progress dialog, calls
 * FSEUserManager on a worker thread and maps server errors to messages and flags. onPostExecute
 * then shows a dialog that finishes the activity or offers a ReAuthTask.
 */
package com.dalrinex.m.drmviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.text.StringHelper;

import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.device.DeviceIdNullException;
import com.dalrinex.m.drmviewer.utils.Utils;
import com.dalrinex.m.fse.FSEUserManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.properties.NotSupportArtModeException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.FmgLog;

import java.io.IOException;

public class FSESignupActivity extends Activity implements View.OnClickListener {

	/**
	 * These are the intent extra keys read in onCreate. The value of KEY_VALIDATION_EMAIL is
	 * "KEY_USER_EMAIL", so senders must use that string or this constant.
	 */
	public static final String KEY_FMG_URL = "KEY_FMG_URL";
	public static final String KEY_FMG_NAME = "KEY_FMG_NAME";
	public static final String KEY_VALIDATION_CODE = "KEY_VALIDATION_CODE";
	public static final String KEY_IS_AUTH_CHECK = "KEY_IS_AUTH_CHECK";
	public static final String KEY_VALIDATION_EMAIL = "KEY_USER_EMAIL";

	/**
	 * Checks, in order, that the email is present, that it has the right shape, that both
	 * passwords are present and that they match. It stops at the first failure with a short toast,
	 * and only when every check passes does it start a register task. The email is trimmed, but
	 * the passwords are used exactly as typed.
	 */
	@Override
	public void onClick(View v) {
		EditText email = (EditText) findViewById(R.id.join_email);
		EditText password = (EditText) findViewById(R.id.join_password);
		EditText passwordAgain = (EditText) findViewById(R.id.join_password_again);

		String emailString = email.getText().toString().trim();
		String passString = password.getText().toString();
		String passStringAgain = passwordAgain.getText().toString();

		String emailPattern = "[a-zA-Z0-9\\+\\._%-\\+\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+";

		if (Utils.isEmpty(emailString)) {
			Toast.makeText(this, getString(R.string.fse_input_error_email), Toast.LENGTH_SHORT).show();
			return;
		} else if (emailString.matches(emailPattern) == false) {
			Toast.makeText(this, getString(R.string.fse_input_error_no_eamil), Toast.LENGTH_SHORT).show();
			return;
		}

		if (Utils.isEmpty(passString)) {
			Toast.makeText(this, getString(R.string.fse_input_error_password), Toast.LENGTH_SHORT).show();
			return;
		} else if (Utils.isEmpty(passStringAgain)) {
			Toast.makeText(this, getString(R.string.fse_input_error_password_again), Toast.LENGTH_SHORT).show();
			return;
		} else if ((passString.equals(passStringAgain)) == false) {
			Toast.makeText(this, getString(R.string.fse_input_error_invalid), Toast.LENGTH_SHORT).show();
			return;
		}

		UserJoinTask join = new UserJoinTask(emailString, passString);
		join.execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.fse_register_title);
		FmgLog.setLog(true);

		String fmg_url = getIntent().getStringExtra(KEY_FMG_URL);
		String validation_code = getIntent().getStringExtra(KEY_VALIDATION_CODE);
		// A missing KEY_IS_AUTH_CHECK counts as true, so such a link is treated as registration
		// validation. Only an explicit false selects device validation.
		int type = getIntent().getBooleanExtra(KEY_IS_AUTH_CHECK, true) ? UserJoinTask.TYPE_VALIDATION_REGISTER
				: UserJoinTask.TYPE_VALIDATION_DEVICE;

		// the validation code itself is not written to the log
		Log.i("TAG", String.format("%s %s %d", fmg_url, validation_code != null ? "***" : null, type));

		PropertyManager property = null;
		try {
			property = PropertyManager.getInstance(this);
		} catch (NotSupportArtModeException e) {
			Toast.makeText(this, getString(R.string.err_NOT_SUPPORT_ART_MODE), Toast.LENGTH_LONG).show();
			return;
		}
		// This must be stored before any task runs, because doInBackground reads the root URL back
		// from PropertyManager.
		if (fmg_url != null) {
			property.setRootUrl(fmg_url);
		}

		// With no validation code, the signup form is shown. Otherwise the task starts at once
		// with the email and code from the intent.
		if (validation_code == null) {
			setContentView(R.layout.activity_join);
			findViewById(R.id.buttonJoin).setOnClickListener(this);
			TextView message = (TextView) findViewById(R.id.textMessage);
			String fmg_name = getIntent().getStringExtra(KEY_FMG_NAME);

			message.setText(String.format(getString(R.string.fse_register_message), StringHelper.concatStrings("", fmg_name)));
		} else {
			String email = getIntent().getStringExtra(KEY_VALIDATION_EMAIL);
			if (type == UserJoinTask.TYPE_VALIDATION_REGISTER) {
				UserJoinTask join = new UserJoinTask(type, email, validation_code);
				join.execute();
			} else {
				UserJoinTask join = new UserJoinTask(type, email, validation_code);
				join.execute();
			}
		}
	}

	/**
	 * A one-shot worker for the three request kinds. The messages and reauth flags it sets in
	 * doInBackground are read back in onPostExecute to build the closing dialog.
	 */
	public class UserJoinTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * mType picks which FSEUserManager call runs. The (email, password) constructor always
		 * uses TYPE_REGISTER.
		 */
		public static final int TYPE_REGISTER = 0;
		public static final int TYPE_VALIDATION_DEVICE = 1;
		public static final int TYPE_VALIDATION_REGISTER = 2;
		public int mType = TYPE_REGISTER;
		public String mEmail;
		public String mPassword;
		public String mValidationCode;
		public String mProgressMessage;
		public String mFMGUrl;
		public ProgressDialog mProgress;

		public String mSuccessMessage;
		public String errorMessage;
		public boolean isNeedReauth;
		public boolean isDeviceReCert = false;
		public boolean isDeviceReauth;

		public UserJoinTask(String email, String password) {
			mType = TYPE_REGISTER;
			mEmail = email;
			mPassword = password;
			mProgressMessage = getString(R.string.fse_register_progress);
		}

		public UserJoinTask(int type, String email, String validationCode) {
			mType = type;
			mEmail = email;
			mValidationCode = validationCode;
			if (type == TYPE_VALIDATION_DEVICE) {
				mProgressMessage = getString(R.string.fse_validation_device_progress);
			} else {
				mProgressMessage = getString(R.string.fse_validation_auth_progress);
			}
		}

		/**
		 * Leaves mEmail null, and that null is what gets passed to ReAuthTask if a reauth is
		 * offered.
		 */
		public UserJoinTask(int type, String validationCode) {
			mType = type;
			mValidationCode = validationCode;
			if (type == TYPE_VALIDATION_DEVICE) {
				mProgressMessage = getString(R.string.fse_validation_device_progress);
			} else {
				mProgressMessage = getString(R.string.fse_validation_auth_progress);
			}

		}

		@Override
		public void onPreExecute() {
			// Runs on the UI thread before doInBackground. onPostExecute dismisses the dialog
			// whether the task succeeded or failed.
			mProgress = ProgressDialog.show(FSESignupActivity.this, null, mProgressMessage);
		}

		@Override
		public Boolean doInBackground(Void... params) {

			PropertyManager property = null;
			try {
				property = PropertyManager.getInstance(FSESignupActivity.this);
			} catch (NotSupportArtModeException e) {
				e.printStackTrace();
				errorMessage = getString(R.string.err_NOT_SUPPORT_ART_MODE);
				return false;
			}
			// Kept so that onPostExecute can pass it to ReAuthTask.
			mFMGUrl = property.getRootUrl(null);
			Device device = null;
			try {
				device = new Device(FSESignupActivity.this, property);
			} catch (DeviceIdNullException e) {
				e.printStackTrace();
				errorMessage = getString(R.string.err_DEVICE_ID_NULL);
				return false;
			}

			FSEUserManager manager = new FSEUserManager(property, device, Utils.getLocale(getApplicationContext()));

			try {
				// Any call that returns without throwing counts as success. Each failure below
				// sets errorMessage and falls through to return false.
				switch (mType) {
				case TYPE_VALIDATION_DEVICE:
					manager.verifyDeviceLink(mValidationCode);
					mSuccessMessage = FSESignupActivity.this.getString(R.string.fse_validation_device_sucess);
					break;
				case TYPE_VALIDATION_REGISTER:
					manager.checkValidLink(mValidationCode);
					mSuccessMessage = FSESignupActivity.this.getString(R.string.fse_validation_auth_sucess);
					break;
				case TYPE_REGISTER:
					manager.requestUserRegister(mEmail, mPassword);
					mSuccessMessage = FSESignupActivity.this.getString(R.string.fse_register_sucess);
					break;
				}
				return true;

			} catch (HttpRequestFailException e) {
				errorMessage = getString(R.string.fse_error_request);
			} catch (HttpResponseFailException e) {
				String errorReason = e.getErrorReason();

				// WRONG_DEVICEID and VALIDATION_CODE_EXPIRED set isNeedReauth, so the error dialog
				// offers a retry. For the device-validation type they also set isDeviceReauth or
				// isDeviceReCert, which later choose the button label and the ReAuthTask type.
				if (errorReason.equals("WRONG_DEVICEID")) {
					if (mType == TYPE_VALIDATION_DEVICE) {
						errorMessage = getString(R.string.fse_error_response_WRONG_DEVICEID);
						isDeviceReauth = true;
					} else {
						errorMessage = getString(R.string.fse_register_error_response_WRONG_DEVICEID);
					}
					isNeedReauth = true;
				} else if (errorReason.equals("WRONG_AUTHCODE")) {
					errorMessage = getString(R.string.fse_error_response_WRONG_AUTHCODE);
				} else if (errorReason.equals("USER_ALREADY_EXISTS")) {
					errorMessage = getString(R.string.fse_register_error_response_already);
				} else if (errorReason.equals("VALIDATION_CODE_EXPIRED")) {
					if (mType == TYPE_VALIDATION_DEVICE) {
						errorMessage = getString(R.string.fse_login_error_DEVICE_NOT_AUTHORIZED);
						isDeviceReCert = true;
					} else {
						errorMessage = getString(R.string.fse_validation_error_response_invalid);
					}
					isNeedReauth = true;
				} else {
					errorMessage = String.format(FSESignupActivity.this.getString(R.string.fse_error_response), errorReason);
				}
			} catch (PasswordEncryptFailException e) {
				// Failures that are not HTTP errors reuse the generic server message, with a short
				// code (PEF, IO or NULL) in place of the server's reason.
				errorMessage = String.format(FSESignupActivity.this.getString(R.string.fse_error_response), "PEF");
			} catch (IOException e) {
				errorMessage = String.format(FSESignupActivity.this.getString(R.string.fse_error_response), "IO");
			} catch (NullQueryValueException e) {
				errorMessage = String.format(FSESignupActivity.this.getString(R.string.fse_error_response), "NULL");
			}
			return false;
		}

		/**
		 * On success, both confirming and cancelling the dialog finish the activity. A plain
		 * error's OK only dismisses the dialog and leaves the activity open.
		 */
		@Override
		public void onPostExecute(final Boolean success) {
			mProgress.dismiss();

			if (success) {

				AlertDialog.Builder builder = new AlertDialog.Builder(FSESignupActivity.this);
				builder.setTitle(R.string.err_category_common);
				builder.setMessage(mSuccessMessage);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(FSESignupActivity.this);

				builder.setTitle(R.string.err_category_common);
				builder.setMessage(errorMessage);

				if (isNeedReauth) {
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

					int btnStringID;

					// Either device flag gives the plain OK label; otherwise the reauth label is
					// used.
					if (isDeviceReauth | isDeviceReCert) {
						btnStringID = R.string.ok;
					} else {
						btnStringID = R.string.fse_reauth_button;
					}

					builder.setPositiveButton(btnStringID, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The type passed to ReAuthTask depends on the flags. An expired code
							// during device validation gives Device, WRONG_DEVICEID during device
							// validation gives null, and either error during registration gives
							// Auth. For example, TYPE_VALIDATION_DEVICE with
							// VALIDATION_CODE_EXPIRED sets only isDeviceReCert, so the first
							// branch runs with isDeviceReauth false and passes Device.
							ReAuthTask task = null;
							if (isDeviceReCert) {

								task = new ReAuthTask(getActivity(), isDeviceReauth ? null : FSEUserManager.ReAuthType.Device, mFMGUrl, mEmail);
							} else {
								task = new ReAuthTask(getActivity(), isDeviceReauth ? null : FSEUserManager.ReAuthType.Auth, mFMGUrl, mEmail);
							}
							// After the reauth task's positive action, this activity finishes as
							// well.
							task.setPositiveEvent(new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
							task.execute();
						}
					});
				} else {
					builder.setPositiveButton(R.string.ok, null);
				}

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}

		/**
		 * Gives the anonymous listeners the outer activity, since "this" inside them refers to the
		 * listener.
		 */
		final FSESignupActivity getActivity() {
			return FSESignupActivity.this;
		}
	}
}
