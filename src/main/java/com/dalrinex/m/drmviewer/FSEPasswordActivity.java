/*
 * Lets a user change a password in two stages, chosen by whether the launching intent carries a
 * validation code. Without a code, an e-mail form is shown and its button asks the server to mail
 * a validation code. With a code, a new-password form is shown and submits e-mail, password and
 * code together. Each stage runs a background task that sets up a PropertyManager, a Device and an
 * FSEUserManager, makes one server call and turns any failure into a message string. The result
 * dialog either finishes the activity or, for some server errors, offers to start a ReAuthTask.
 */
package com.dalrinex.m.drmviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class FSEPasswordActivity extends Activity {
	
	public static final String TYPE = "TYPE";
	public static final String KEY_FMG_URL = "KEY_FMG_URL";
	public static final String KEY_FMG_NAME = "KEY_FMG_NAME";
	public static final String KEY_USER_EMAIL = "KEY_USER_EMAIL";
	public static final String KEY_VALIDATION_CODE = "KEY_VALIDATION_CODE";
	
	/**
	 * Filled from the intent in onCreate and read by both tasks; when non-null it replaces the
	 * root URL of the PropertyManager and is handed to ReAuthTask.
	 */
	public String mFMGUrl;
	public String mUserEmail;
	/**
	 * Null selects the first (request) stage in onCreate; otherwise it is sent with the new
	 * password in the second stage.
	 */
	public String mValidationCode;
	
	/**
	 * First stage. The result is true only when requestValidationEmailForPasswordChange returns
	 * without throwing. errorMessage and isReAuth are written in doInBackground and read in
	 * onPostExecute, which AsyncTask runs on the UI thread after the background work ends.
	 */
	public class PasswordChangeRequestTask extends AsyncTask<Void,Void,Boolean> {
		public ProgressDialog mProgress;
		
		public String mEmail;
		public String errorMessage;
		public boolean isReAuth;
		
		public PasswordChangeRequestTask(String email) {
			this.mEmail = email;
		}
		
		@Override
	    public void onPreExecute() {
			// Kept in a field so onPostExecute can dismiss it; it appears before the background
			// work starts.
			mProgress = ProgressDialog.show(FSEPasswordActivity.this, null, getString(R.string.fse_change_progress));
		}
		
        @Override
        public Boolean doInBackground(Void... voids) {
        	PropertyManager mProperty;
			try {
				// If the property manager cannot be obtained, the task ends with a message and
				// never reaches the server.
				mProperty = PropertyManager.getInstance(FSEPasswordActivity.this);
			} catch (NotSupportArtModeException e1) {
				e1.printStackTrace();
				errorMessage = FSEPasswordActivity.this.getString(R.string.err_NOT_SUPPORT_ART_MODE);
				return false;
			}
        	
        	//set fmg url
        	if(mFMGUrl != null)
        		mProperty.setRootUrl(mFMGUrl);
        	
        	Device device;
			try {
				// A missing device id likewise ends the task early with its own message.
				device = new Device(FSEPasswordActivity.this, mProperty);
			} catch (DeviceIdNullException e1) {
				e1.printStackTrace();
				errorMessage = FSEPasswordActivity.this.getString(R.string.err_DEVICE_ID_NULL);
				return false;
			}
		    
			// The locale is taken from the application context and passed to the user manager with
			// the configured properties and device.
			FSEUserManager mUserMgr = new FSEUserManager(mProperty, device, Utils.getLocale(FSEPasswordActivity.this.getApplicationContext()));
			try {
                // keeps the PasswordEncryptFailException handler below reachable
                if (false) {
                    throw (PasswordEncryptFailException) null;
                }
                mUserMgr.requestValidationEmailForPasswordChange(mEmail);
                return true;
            } catch( HttpRequestFailException e ) {
                // A failure to send the request gets one fixed message, while a failed response
                // carries a reason string that is mapped below.
                errorMessage = getString(R.string.fse_error_request);
            } catch( HttpResponseFailException e ) {
                // Some reasons are matched exactly and others by prefix, so a reason such as
                // "WRONG_AUTHCODE" followed by more text still maps. USER_IN_RESET_PROCESS and
                // WRONG_DEVICEID also set isReAuth so the error dialog offers re-authentication.
                // An unknown reason such as "FOO" is inserted into the fse_error_response
                // template.
                String error = e.getErrorReason();
                if(error.equals("USER_NOT_FOUND")) {
                    errorMessage = getString(R.string.fse_change_error_USER_NOT_FOUND);
                }
                else if(error.equals("USER_IN_RESET_PROCESS")) {
                    errorMessage = getString(R.string.fse_change_error_USER_IN_RESET_PROCESS);
                    isReAuth = true;
                }
                else if(error.equals("INTERNAL_USER_ALREADY_EXISTS")) {
                    errorMessage = getString(R.string.fse_change_error_INTERNAL_USER_ALREADY_EXISTS);
                }
                else if(error.equals("WRONG_DEVICEID")) {
                    errorMessage = getString(R.string.fse_change_error_WRONG_DEVICEID);
                    isReAuth = true;
                }
                else if(error.startsWith("NOT_SUPPORTED_APP")) {
                    errorMessage = getString(R.string.not_allow_client_message);
                }
                else if(error.startsWith("WRONG_AUTHCODE")) {
                    errorMessage = getString(R.string.fse_error_password_change_wrong_authcode);
                }
                else if(error.equals("INVALID_PASSWORD_PWD")) {
                    errorMessage = getString(R.string.fse_error_password_change_invaild_passwrod_pwd);
                }
                else if(error.startsWith("VALIDATION_CODE_EXPIRED")) {
                    errorMessage = getString(R.string.fse_error_password_change_validation_code_expired);
                }
                else {
                    errorMessage = String.format(getString(R.string.fse_error_response), error);
                }
            } catch (PasswordEncryptFailException e) {
                // Non-HTTP failures put a short code (PEF, IO or NULL) into the same template, so
                // the dialog still shows which kind of failure happened.
                String error = "PEF";
                errorMessage = String.format(getString(R.string.fse_error_response), error);
            } catch (IOException e) {
                String error = "IO";
                errorMessage = String.format(getString(R.string.fse_error_response), error);
            } catch (NullQueryValueException e) {
                String error = "NULL";
                errorMessage = String.format(getString(R.string.fse_error_response), error);
            }
			// Reached only after one of the catch blocks, so errorMessage is set by then.
			return false;
        }
        
        @Override
	    public void onPostExecute(final Boolean success) {
			// The progress dialog is closed first so the result dialog is not hidden behind it.
			mProgress.dismiss();
			
			if(success) {
				//show success message
		        AlertDialog.Builder builder = new AlertDialog.Builder(FSEPasswordActivity.this);
				builder.setTitle(R.string.err_category_common);
		        // The success text depends on the current orientation; if the orientation is
		        // neither landscape nor portrait, no message is set and the dialog shows only its
		        // title and button.
		        int ori = getResources().getConfiguration().orientation;
		        if( ori == Configuration.ORIENTATION_LANDSCAPE ) {
		        	builder.setMessage(R.string.fse_change_request_sucess_LANDSCAPE);
		        }
		        else if( ori == Configuration.ORIENTATION_PORTRAIT ) {
		        	builder.setMessage(R.string.fse_change_request_sucess_PORTRAIT);
		        }
		        // Both the OK button and cancelling the dialog finish the activity, so the user
		        // leaves the screen however the dialog closes.
		        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                FSEPasswordActivity.this.finish();
		            }
		        });
		        builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
		            public void onCancel(DialogInterface dialog) {
		            	FSEPasswordActivity.this.finish();
		            }
		        });
		        AlertDialog dlg = builder.create();
		        dlg.show();
			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(FSEPasswordActivity.this);
				builder.setTitle(R.string.err_category_common);
				builder.setMessage(errorMessage);
				// For the re-auth errors the positive button starts a ReAuthTask of type
				// ChangePassword with the same URL and e-mail, and Cancel just closes the dialog.
				// Other errors get a plain OK that leaves the form open for another try.
				if(isReAuth) {
					builder.setPositiveButton(R.string.fse_reauth_button, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new ReAuthTask(FSEPasswordActivity.this, FSEUserManager.ReAuthType.ChangePassword, mFMGUrl, mEmail).execute();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
				}
				else {
					builder.setPositiveButton(R.string.ok, null);
				}
				AlertDialog dlg = builder.create();
				dlg.show();
			}
        }
	}
	
	/**
	 * Second stage: same setup and error mapping as the request task, except that
	 * NOT_SUPPORTED_APP has no special case and falls through to the generic template. Its
	 * mValidationCode field hides the activity field of the same name, so the value given to the
	 * constructor is the one sent.
	 */
	public class PasswordChangeTask extends AsyncTask<Void,Void,Boolean> {
		public ProgressDialog mProgress;
		
		public String mEmail;
		public String mPassword;
		public String mValidationCode;
		public String errorMessage;
		public boolean isReAuth;
		
		public PasswordChangeTask(String email, String password, String code) {
			this.mEmail = email;
			this.mPassword = password;
			this.mValidationCode = code;
		}
		
		@Override
	    public void onPreExecute() {
			mProgress = ProgressDialog.show(FSEPasswordActivity.this, null, getString(R.string.fse_change_progress));
		}
		
        @Override
        public Boolean doInBackground(Void... voids) {
        	PropertyManager mProperty;
			try {
				mProperty = PropertyManager.getInstance(FSEPasswordActivity.this);
			} catch (NotSupportArtModeException e1) {
				e1.printStackTrace();
				errorMessage = FSEPasswordActivity.this.getString(R.string.err_NOT_SUPPORT_ART_MODE);
				return false;
			}
        	
        	//set fmg url
        	if(mFMGUrl != null)
        		mProperty.setRootUrl(mFMGUrl);
        	
        	Device device;
			try {
				device = new Device(FSEPasswordActivity.this, mProperty);
			} catch (DeviceIdNullException e1) {
				e1.printStackTrace();
				errorMessage = FSEPasswordActivity.this.getString(R.string.err_DEVICE_ID_NULL);
				return false;
			}
		    
			FSEUserManager mUserMgr = new FSEUserManager(mProperty, device, Utils.getLocale(FSEPasswordActivity.this.getApplicationContext()));
			try {
                // E-mail, new password and validation code go to the server in one call; true is
                // returned only if it does not throw.
                mUserMgr.requestPasswordChange(mEmail, mPassword, mValidationCode);
                return true;
            } catch( HttpRequestFailException e ) {
                errorMessage = getString(R.string.fse_error_request);
            } catch( HttpResponseFailException e ) {
                String error = e.getErrorReason();
                if(error.equals("USER_NOT_FOUND")) {
                    errorMessage = getString(R.string.fse_change_error_USER_NOT_FOUND);
                }
                else if(error.equals("USER_IN_RESET_PROCESS")) {
                    errorMessage = getString(R.string.fse_change_error_USER_IN_RESET_PROCESS);
                    isReAuth = true;
                }
                else if(error.equals("INTERNAL_USER_ALREADY_EXISTS")) {
                    errorMessage = getString(R.string.fse_change_error_INTERNAL_USER_ALREADY_EXISTS);
                }
                else if(error.equals("WRONG_DEVICEID")) {
                    errorMessage = getString(R.string.fse_change_error_WRONG_DEVICEID);
                    isReAuth = true;
                }
                else if(error.startsWith("WRONG_AUTHCODE")) {
                    errorMessage = getString(R.string.fse_error_password_change_wrong_authcode);
                }
                else if(error.equals("INVALID_PASSWORD_PWD")) {
                    errorMessage = getString(R.string.fse_error_password_change_invaild_passwrod_pwd);
                }
                else if(error.startsWith("VALIDATION_CODE_EXPIRED")) {
                    errorMessage = getString(R.string.fse_error_password_change_validation_code_expired);
                }
                else {
                    errorMessage = String.format(getString(R.string.fse_error_response), error);
                }
            } catch (PasswordEncryptFailException e) {
                String error = "PEF";
                errorMessage = String.format(getString(R.string.fse_error_response), error);
            } catch (IOException e) {
                String error = "IO";
                errorMessage = String.format(getString(R.string.fse_error_response), error);
            } catch (NullQueryValueException e) {
                String error = "NULL";
                errorMessage = String.format(getString(R.string.fse_error_response), error);
            }
			return false;
        }
        
        @Override
	    public void onPostExecute(final Boolean success) {
			mProgress.dismiss();
			
			if(success) {
				//show success message and close activity
		        AlertDialog.Builder builder = new AlertDialog.Builder(FSEPasswordActivity.this);
		        builder.setTitle(R.string.err_category_common);
		        // Unlike the first stage, the success text does not depend on orientation.
		        builder.setMessage(R.string.fse_change_password_sucess);

		        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                FSEPasswordActivity.this.finish();
		            }
		        });
		        builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
		            public void onCancel(DialogInterface dialog) {
		            	FSEPasswordActivity.this.finish();
		            }
		        });
		        AlertDialog dlg = builder.create();
		        dlg.show();
			}
			else {
				// This error dialog is built without a title, unlike the first stage's.
				AlertDialog.Builder builder = new AlertDialog.Builder(FSEPasswordActivity.this);
				builder.setMessage(errorMessage);
				if(isReAuth) {
					builder.setPositiveButton(R.string.fse_reauth_button, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// mEmail here is the activity's mUserEmail from the intent, passed in
							// when the task was created.
							new ReAuthTask(FSEPasswordActivity.this, FSEUserManager.ReAuthType.ChangePassword, mFMGUrl, mEmail).execute();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
				}
				else {
					builder.setPositiveButton(R.string.ok, null);
				}
				AlertDialog dlg = builder.create();
				dlg.show();
			}
        }
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // FmgLog's flag is set to true on every creation of this screen.
        FmgLog.setLog(true);
                
        setTitle(R.string.fse_change_title);
        // All three extras are read once per creation; later clicks use these stored values.
        mFMGUrl = getIntent().getStringExtra(KEY_FMG_URL);
        mUserEmail = getIntent().getStringExtra(KEY_USER_EMAIL);
        mValidationCode = getIntent().getStringExtra(KEY_VALIDATION_CODE);        
        // A missing validation code selects the e-mail request layout; a present one selects the
        // new-password layout.
        if(mValidationCode == null) {
            setContentView(R.layout.activity_fse_changepassword);
            String fmg_name = getIntent().getStringExtra(KEY_FMG_NAME);
            TextView tv = (TextView) findViewById(R.id.textMessage);
            // The server name from the intent is inserted into the fse_change_message template
            // after passing through StringHelper.concatStrings.
            tv.setText(String.format(getString(R.string.fse_change_message), StringHelper.concatStrings("", fmg_name)));
        }
        else {
            setContentView(R.layout.activity_fse_changepassword2);
            EditText editEmail = (EditText) findViewById(R.id.user_email);
            // The e-mail field is pre-filled from the intent, but onClickChangePassword sends
            // mUserEmail and does not read this field back.
            editEmail.setText(mUserEmail);
        }
    }
	
	/**
     * Click handler that validates the entered e-mail and requests a validation mail.
     */
    public void onClickRequest(View view) {
    	// editEmail exists only in the first-stage layout, the one this button belongs to.
    	EditText editEmail = (EditText) findViewById(R.id.editEmail);
    	String email = editEmail.getText().toString();
    	
    	// Trimming first means input made only of spaces is reported as empty rather than as badly
    	// formed.
    	email = email.trim();
    	if(email.length() == 0) {
            Toast.makeText(this, getString(R.string.fse_input_error_email), Toast.LENGTH_LONG).show();
            return;
        }
    	if(!email.matches("[a-zA-Z0-9\\+\\._%-\\+\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+")) {
            Toast.makeText(this, getString(R.string.fse_input_error_no_eamil), Toast.LENGTH_LONG).show();
            return;
        }
    	
        // A new task is created on each click because an AsyncTask instance can be executed only
        // once.
        PasswordChangeRequestTask task = new PasswordChangeRequestTask(email);
        task.execute();
    }

    public void onClickChangePassword(View view) {
    	EditText passwordEdit = (EditText) findViewById(R.id.new_password);
    	EditText passwordCensorEdit = (EditText) findViewById(R.id.new_password_again);
    	
    	String password = passwordEdit.getText().toString();
    	String passwordCensor = passwordCensorEdit.getText().toString();
    	
    	// Checks run in order (new password, confirmation, then equality) and stop at the first
    	// failure with its own toast. Unlike the e-mail, the passwords are not trimmed.
    	if(Utils.isEmpty(password)){
            Toast.makeText(this, getString(R.string.fse_input_error_new_password), Toast.LENGTH_SHORT).show();
            return;
        }
    	
    	if(Utils.isEmpty(passwordCensor)){
            Toast.makeText(this, getString(R.string.fse_input_error_new_password_again), Toast.LENGTH_SHORT).show();
            return;
        }
    	
    	if(!password.equals(passwordCensor)){
            Toast.makeText(this, getString(R.string.fse_input_error_new_invalid), Toast.LENGTH_SHORT).show();
            
            // On a mismatch only the confirmation field is cleared; the first entry is kept.
            passwordCensorEdit.setText("");
            return;
        }
    	
    	// The e-mail and validation code come from the intent, not from the form.
    	PasswordChangeTask task = new PasswordChangeTask(mUserEmail, password, mValidationCode);
        task.execute();
    }
}
