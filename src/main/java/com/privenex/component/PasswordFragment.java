/*
 * Collects a document password and hands it, with request code 30, either to the document fragment
 * in the host activity's fragment container or, when that slot is empty and the host is a
 * SlideShowActivity, to that activity's onCommandResult. While typing, the text watcher enables
 * the PasswordCallback action only when the field is non-empty. The static cachedPassword links
 * two uses: on the open path the typed text is cached, and on the write path the cached text
 * becomes the open password while the typed text becomes the new save password. Views are bound in
 * onActivityCreated, so onStart, onPause and submitPassword rely on that having run.
 */
package com.privenex.component;

import app.database.TrackedFragment;
import app.editor.core.DocumentFragmentBase;
import app.core.ui.ColorBitmapActivity;
import app.ui.style.UiUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.core.res.IdRes;
import app.core.res.LayoutIds;

import com.privenex.document.slide.SlideShowActivity;

/**
 * 문서 암복호 패스워드 설정용 페스워드 입력 Fragment
 */
public class PasswordFragment extends TrackedFragment {

	/** Told whether the confirm action may be enabled. */
	public interface PasswordCallback {
		/**
		 * Receives true after any edit that leaves text in the field and false once the field is
		 * empty.
		 */
		void setEnabled(boolean enabled);
	}

	public EditText passwordEditText;
	public TextView alertMessageView;
	public TextView incorrectText;
	public Intent pendingIntent = null;
	public PasswordCallback callback = null;
	/**
	 * Chooses in submitPassword whether the typed text is the open password (false) or the save
	 * password (true).
	 */
	public boolean writeEncryptedDoc;

	/**
	 * Static, so it is shared by every instance and outlives the fragment; the open path writes it
	 * and the write path reads it.
	 */
	public static String cachedPassword;
	/**
	 * When true, the write path sends a null save password and the typed text is not used.
	 */
	public static boolean keepCachedPassword;

	public TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Hides the incorrect-password message as soon as the user starts editing.
			incorrectText.setVisibility(View.INVISIBLE);
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Enables first, then disables if the field is now empty; deleting the last character
			// therefore ends with setEnabled(false).
			notifyCallback(PasswordFragment.this, true);
			if (passwordEditText.length() <= 0) {
				notifyCallback(PasswordFragment.this, false);
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		passwordEditText = (EditText) getView().findViewById(
				IdRes.password_edittext);
		// Keeps the IME from switching to its full-screen extract editor, so the field stays
		// visible.
		passwordEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		alertMessageView = (TextView) getView().findViewById(
				IdRes.pass_alert_message);

		incorrectText = (TextView) getView().findViewById(IdRes.incorrect_text);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View contentView = inflater.inflate(LayoutIds.password_fragment,
				container, false);

		return contentView;
	}

	@Override
	public void onPause() {
		// Hides the soft keyboard before the fragment loses the foreground.
		IBinder token = passwordEditText.getWindowToken();
		UiUtils.hideKeyboardWithToken(getActivity(), token);
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Posted so focus and the keyboard request run after the view is attached to a window.
		passwordEditText.post(new Runnable() {
			@Override
			public void run() {
				passwordEditText.requestFocus();
				UiUtils.showKeyboard(passwordEditText);
			}
		});
	}

	/**
	 * Hides the keyboard and passes the entered passwords to the document
	 * fragment or the slide show.
	 */
	public void submitPassword() {

		// Hides the keyboard before any result is delivered.
		IBinder token = passwordEditText.getWindowToken();
		UiUtils.hideKeyboardWithToken(getActivity(), token);

		String openPassword;
		String savePassword;

		if (writeEncryptedDoc) {
			openPassword = PasswordFragment.cachedPassword;
			if (!PasswordFragment.keepCachedPassword) {
				savePassword = passwordEditText.getText().toString();
			} else {
				savePassword = null;
			}
		} else {

			openPassword = passwordEditText.getText().toString();
			savePassword = null;

			// Caches the open password so a later write-path submit can send it as the open
			// password.
			PasswordFragment.cachedPassword = openPassword;
		}

		// Final copies are needed for the anonymous Runnable below.
		final String openPass = openPassword;
		final String savePass = savePassword;
		// The Handler uses the calling thread's looper, so delivery waits until the current
		// message finishes.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {

				Intent intent = new Intent();
				intent.putExtra("key_open_password", openPass);
				intent.putExtra("key_write_password", savePass);
				intent.putExtra("key_write_encrypted_doc", writeEncryptedDoc);

				// Looks up whatever fragment sits in the IdRes.fragment container; the cast
				// requires it to be a DocumentFragmentBase.
				DocumentFragmentBase DocumentFragment = (DocumentFragmentBase) getActivity()
						.getFragmentManager().findFragmentById(
								IdRes.fragment);
				if (null != DocumentFragment) {

					if (getActivity().getFragmentManager() != null) {
						DocumentFragment.onActivityResult(
								30, Activity.RESULT_OK,
								intent);
					}
				} else {
					// Without a document fragment, only a SlideShowActivity host receives the
					// result; any other host gets nothing.
					if (getActivity() instanceof SlideShowActivity) {
						((ColorBitmapActivity) getActivity())
								.onCommandResult(30,
										Activity.RESULT_OK, intent);
					}
				}
				// Restores pan-style soft-input handling on the host window after delivery.
				getActivity().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			}
		});
	}

	/**
	 * Delivers "exit" as the open password with the same request code and routing, without write
	 * extras and without hiding the keyboard or posting to a Handler.
	 */
	public void sendExitResult() {
		Intent intent = new Intent();
		intent.putExtra("key_open_password", "exit");

		DocumentFragmentBase DocumentFragment = (DocumentFragmentBase) getActivity()
				.getFragmentManager().findFragmentById(
						IdRes.fragment);
		if (null != DocumentFragment) {

			if (getActivity().getFragmentManager() != null) {
				DocumentFragment.onActivityResult(
						30, Activity.RESULT_OK, intent);
			}
		} else {
			if (getActivity() instanceof SlideShowActivity) {
				((ColorBitmapActivity) getActivity())
						.onCommandResult(30,
								Activity.RESULT_OK, intent);
			}
		}
	}

	/**
	 * Enables or disables the callback's action depending on whether a
	 * password has been entered.
	 */
	public static void notifyCallback(final PasswordFragment pf,
			boolean isEnabled) {
		// A null callback is ignored in both branches.
		if (isEnabled) {
			if (null != pf.callback) {
				pf.callback.setEnabled(true);
			}
		} else {
			if (null != pf.callback) {
				pf.callback.setEnabled(false);
			}

		}
	}
}
