/*
 * Runs a re-authentication or device-registration request off the UI thread while a progress
 * dialog shows, then reports the outcome in an alert dialog. onPreExecute opens the progress
 * dialog. doInBackground builds the property manager, device and user manager, sends the request,
 * and records any failure as localized text in mErrorMessage. onPostExecute dismisses the progress
 * dialog and picks the alert. A null mType selects device registration instead of
 * re-authentication. When the server says the device is already in authentication, the alert
 * offers a button that starts a new Device-type task for the same email.
 */
package com.dalrinex.m.drmviewer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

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

import java.io.IOException;

public class ReAuthTask extends AsyncTask<Void, Void, Boolean> {
	public Context mContext;
	public FSEUserManager.ReAuthType mType;
	public String mUserEmail;
	/**
	 * Set only by doInBackground on failure, and read by onPostExecute to fill the alert.
	 */
	public String mErrorMessage;
	/**
	 * Optional server root; when non-null, it replaces the property manager's root URL before the
	 * request is sent.
	 */
	public String mFMGUrl;
	public ProgressDialog mProgress;
	/**
	 * Listener for the alert's confirm button, and also for cancel in the re-auth alert; it is
	 * handed on to any follow-up task.
	 */
	public DialogInterface.OnClickListener mOnPositiveClick;
	/**
	 * Set only when the server answers DEVICE_IN_AUTH_PROCESS; it switches onPostExecute to the
	 * alert that offers device re-authentication.
	 */
	public boolean isReAuth;

	public ReAuthTask(Context context, FSEUserManager.ReAuthType type, String fmgUrl, String userEmail) {
		mContext = context;
		mType = type;
		mUserEmail = userEmail;
		mFMGUrl = fmgUrl;
		Log.i("TAG", toString());
	}

	@Override
	public void onPreExecute() {
		// onPostExecute dismisses this dialog without a null check, so it must be created here
		// before the background work ends.
		mProgress = ProgressDialog.show(mContext, null, mContext.getString(R.string.fse_reauth_progress));
	}

	/**
	 * Must be set before the task finishes, because onPostExecute reads the listener when it
	 * builds the alert.
	 */
	public void setPositiveEvent(DialogInterface.OnClickListener listener) {
		mOnPositiveClick = listener;
	}

	@Override
	public String toString() {
		return StringHelper.
		startBuilder("ReAuthTask [mProgress=").
		append(mProgress).
		append(", mErrorMessage=").
		append(mErrorMessage).
		append(", mFMGUrl=").
		append(mFMGUrl).
		append(", mUserEmail=").
		append(mUserEmail).
		append(", mContext=").
		append(mContext).
		append(", mType=").
		append(mType).
		append("]").
		toString();
	}

	@Override
	public Boolean doInBackground(Void... params) {
		PropertyManager properties;
		
		try {
			properties = PropertyManager.getInstance(mContext);
		} catch(NotSupportArtModeException e) {
			e.printStackTrace();
			mErrorMessage = mContext.getString(R.string.err_NOT_SUPPORT_ART_MODE);
			return Boolean.FALSE;
		}
		
		// Applied to the instance returned by getInstance; a null URL leaves its current root URL
		// in place.
		if(mFMGUrl != null) {
			properties.setRootUrl(mFMGUrl);
		}
		
		Device device;
		try {
			device = new Device(mContext, properties);
		} catch (DeviceIdNullException e) {
			e.printStackTrace();
			mErrorMessage = mContext.getString(R.string.err_DEVICE_ID_NULL);
			return Boolean.FALSE;
		}
		
		FSEUserManager manager = new FSEUserManager(properties, device, Utils.getLocale(mContext));

		try {
			// TRUE is returned only when the request call completes without throwing; each caught
			// failure sets mErrorMessage and falls through to FALSE.
			if(mType != null) {
				manager.requestReAuth(mType, mUserEmail);
			} else {
				manager.requestDeviceRegister(mUserEmail);
			}
			return Boolean.TRUE;
		} catch (HttpRequestFailException e) {
			mErrorMessage = mContext.getString(R.string.fse_error_request);
		} catch (HttpResponseFailException e) {
			// The server's reason string selects a specific message; an unknown reason is
			// formatted into the generic fse_error_response template.
			String errorCode = e.getErrorReason();

			if (errorCode.equals("USER_IN_SINGIN_PROCESS")) {
				mErrorMessage = mContext
						.getString(R.string.fse_reauth_error_USER_IN_SINGIN_PROCESS);
			} else if (errorCode.equals("USER_IN_RESET_PROCESS")) {
				mErrorMessage = mContext
						.getString(R.string.fse_reauth_error_USER_IN_RESET_PROCESS);
			} else if (errorCode.equals("DEVICE_NOT_IN_AUTH")) {
				mErrorMessage = mContext
						.getString(R.string.fse_reauth_error_DEVICE_NOT_IN_AUTH);
			} else if (errorCode.equals("DEVICE_ALREADY_AUTH")) {
				mErrorMessage = mContext
						.getString(R.string.fse_reauth_error_DEVICE_ALREADY_AUTH);
			} else if (errorCode.equals("DEVICE_IS_DEACTIVATED")) {
				mErrorMessage = mContext.getString(R.string.fse_reauth_error_DEVICE_IS_DEACTIVATED);
			} else if (errorCode.equals("DEVICE_IN_AUTH_PROCESS")) {
				// Unlike the other reasons, this one also sets isReAuth, so the user is offered a
				// device re-authentication.
				mErrorMessage = mContext.getString(R.string.fse_login_error_DEVICE_IN_AUTH_PROCESS);
				isReAuth = true;
			} else {
				mErrorMessage = String.format(mContext.getString(R.string.fse_error_response), errorCode);
			}
		} catch (IOException e) {
			// The short tags IO and NULL tell the local failure kinds apart within the generic
			// message.
			mErrorMessage = String.format(mContext.getString(R.string.fse_error_response), "IO");
		} catch (NullQueryValueException e) {
			mErrorMessage = String.format(mContext.getString(R.string.fse_error_response), "NULL");
		}

		return Boolean.FALSE;
	}

	@Override
	public void onPostExecute(Boolean result) {
		mProgress.dismiss();

		// Checked before result; isReAuth is only set on a failed run, so the success messages
		// never appear in this branch.
		if(isReAuth){
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
			alertBuilder.setTitle(R.string.err_category_auth);
			alertBuilder.setMessage(mErrorMessage);
			alertBuilder.setPositiveButton(R.string.fse_reauth_button, new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Passes a null server URL, so the new task keeps the property manager's
					// current root, and forwards the same listener so the chain reports back the
					// same way.
					ReAuthTask task = new ReAuthTask(mContext, FSEUserManager.ReAuthType.Device, null, mUserEmail);
					task.setPositiveEvent(mOnPositiveClick);
					task.execute();
				}
			});
			// Cancel reuses the confirm listener, so the caller gets the same callback either way.
			alertBuilder.setNegativeButton(R.string.cancel, mOnPositiveClick);
			alertBuilder.create().show();
		}else{
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
			alertBuilder.setTitle(R.string.err_category_common);

			if (result) {
				// A null type means device registration ran, so the device message is shown;
				// otherwise the re-auth success text is shown.
				if (mType == null) {
					alertBuilder.setMessage(mContext.getString(R.string.fse_error_device_reauth_success));
				} else {
					alertBuilder.setMessage(mContext.getString(R.string.fse_reauth_sucess));
				}
			} else {
				alertBuilder.setMessage(mErrorMessage);
			}

			alertBuilder.setPositiveButton(R.string.ok, mOnPositiveClick);
			alertBuilder.create().show();
		}
	}
}
