/*
 * Hosts an embedded PasswordFragment in an alert dialog and relays button presses, button enable
 * state and the result intent's flags to it. onCreateDialog picks the button and title texts from
 * the intent. createDialog inflates the layout, finds the fragment by id and wires its callback.
 * onActivityCreated then configures the fragment's views, so it depends on createDialog having run
 * first. onDestroyView detaches the fragment again.
 */
package app.password;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.database.AppFeatures;
import app.dialog.BaseDialogFragment;
import app.dialog.DialogTarget;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.StyleRes;

import com.privenex.component.PasswordFragment;

public class PasswordDialog extends BaseDialogFragment {
	public PasswordFragment passwordFragment;
	public boolean writeEncrypted = false;
	
	public DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if( which == DialogInterface.BUTTON_POSITIVE ){
				PasswordFragment.keepCachedPassword = false;
				passwordFragment.submitPassword();
			}
			else{
				// For a write-encrypted document the negative button is the read-only option, so
				// the password is still submitted, but with keepCachedPassword set to true.
				if( writeEncrypted ){
					PasswordFragment.keepCachedPassword = true;
					passwordFragment.submitPassword();
					// the dialog is not dismissed here.
				}
				else{
					PasswordDialog.this.dismiss();
					passwordFragment.sendExitResult();
				}
			}
		}
	};
	
	public PasswordFragment.PasswordCallback fragmentCallback = new PasswordFragment.PasswordCallback() {
		
		@Override
		public void setEnabled(boolean enabled) {
			// Uses the base class's dialog field, so this only works after the dialog has been
			// shown and its positive button exists.
			dialog.getButton( DialogInterface.BUTTON_POSITIVE ).setEnabled( enabled );
		}
	};

	@Override
	public AlertDialog createDialog() {
		final Context context = getActivity();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View content =  inflater.inflate( LayoutIds.password, null );
		passwordFragment = (PasswordFragment) getFragmentManager().findFragmentById( IdRes.password_fragment );
		passwordFragment.callback = fragmentCallback;
		
		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity(), StyleRes.CustomAlertDialogStyle )
				.setPositiveButton( positiveButtonText, this.buttonListener  )
				.setNegativeButton( this.negativeButtonText, this.buttonListener )
				.setView( content );
		
		View titleView = inflater.inflate( LayoutIds.dialog_custom_title, null );
		this.titleView = (TextView) titleView.findViewById( IdRes.myTitle );
		this.titleView.setText( titleResId );
		
		builder.setCustomTitle( titleView );
		
		AlertDialog createDialog = builder.create();
		createDialog.setOnShowListener( new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				// OK starts disabled each time the dialog is shown and stays so until the fragment
				// calls setEnabled(true) through this callback.
				fragmentCallback.setEnabled( false );				
			}
		} );
		
		return createDialog;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The intent may be null here; in that case every flag read below falls back to false.
		passwordFragment.pendingIntent = this.resultIntent;
		
		boolean authFail = false;
		if( this.resultIntent != null ){
			authFail = this.resultIntent.getBooleanExtra( "key_auth_fail" , false );
			passwordFragment.writeEncryptedDoc = passwordFragment.pendingIntent.getBooleanExtra( "key_write_encrypted_doc" , false );
		}
		else{
			passwordFragment.writeEncryptedDoc = false;
		}
		
		if( passwordFragment.passwordEditText != null ){
			passwordFragment.passwordEditText.addTextChangedListener( passwordFragment.passwordWatcher );

		}

		int msgRsc = StringRes.str_open_password_required;
		if( passwordFragment.writeEncryptedDoc ){
			msgRsc = StringRes.str_write_password_required;
		}
		passwordFragment.alertMessageView.setText( passwordFragment.getResources().getString( msgRsc ) );

		// Pressing Back in the password field reports an exit through PasswordKeyListener rather
		// than only closing the dialog.
		passwordFragment.passwordEditText.setOnKeyListener( new PasswordKeyListener( passwordFragment ) );

		//	비밀번호가 틀리면 문구표시
		passwordFragment.incorrectText.setTextColor( Color.RED );
		// INVISIBLE keeps the message's space in the layout, so showing it after a failed attempt
		// does not shift the dialog content.
		passwordFragment.incorrectText.setVisibility( View.INVISIBLE );
		if( authFail ){
			passwordFragment.incorrectText.setVisibility( View.VISIBLE );
		}

		AppFeatures.Vendor vendor = AppFeatures.vendor;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// createDialog reads these button and title fields, so they are set before delegating to
		// the base class; resultIntent must be non-null here.
		this.writeEncrypted = this.resultIntent.getBooleanExtra("key_write_encrypted_doc", false);

		positiveButtonText = StringRes.cm_btn_ok;
		negativeButtonText = this.writeEncrypted ? StringRes.bt_write_password_readonly : StringRes.cm_btn_cancel;
		titleResId = StringRes.str_password_title;
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The fragment comes from the inflated layout and is removed so it does not stay in the
		// activity's fragment manager. commitAllowingStateLoss avoids an exception once state has
		// been saved, and nothing is done while the activity is finishing.
		if( passwordFragment != null && !this.getActivity().isFinishing() ){
			getFragmentManager().beginTransaction().remove( passwordFragment ).commitAllowingStateLoss();
		}
	}

	/**
	 * Takes no arguments; the dialog is configured entirely from resultIntent.
	 */
	@Override
	public void configure( DialogTarget target, Object... dialogArgs ) {
	}


}
