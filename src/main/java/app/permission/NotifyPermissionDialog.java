/*
 * Shows a fixed-size alert dialog that asks for storage permissions and, outside viewer mode,
 * camera permission. One button requests them and the other opens this app's system details
 * screen. Finishing runs goToHome, then dismiss, then finishes the host activity. It finishes
 * straight from the allow tap when nothing needs asking, or from onRequestPermissionsResult under
 * request code 100 when every result is granted. onDestroyView also finishes the activity whenever
 * the dialog's view goes away.
 */
package app.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.dialog.BaseDialogFragment;
import app.dialog.DialogTarget;
import app.settings.SettingsStore;
import app.database.AppFeatures;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import ui.keyboard.DisplayUtil;

import com.privenex.filemanager.home.SecOfficeHomeActivity;

import java.util.ArrayList;

public class NotifyPermissionDialog extends BaseDialogFragment
{
	/**
	 * Starts true and is only ever set to false, by the allow handler when no request is needed.
	 */
	public boolean keepOpen = true;

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			if (v.getId() == IdRes.allow) { // 권한 설정 요청
				if (DisplayUtil.isMarshmallowOrLater()) {
					boolean isCameraGranted = (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
					boolean isRWGranted = (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
							&& (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

					// 카메라권한과 저장소 권한이 모두 승인된 경우
					if (isCameraGranted && isRWGranted) {
						keepOpen = false;
					}
					else {
						// 카메라, 저장소 권한이 하나라도 승인되지 않은 경우,
						ArrayList<String> permission = new ArrayList<>();
						// When anything is missing, read and write are both asked for again, even
						// if one of them was already granted; camera is added only outside viewer
						// mode.
						permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
						permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						AppFeatures.getInstance();
						if (!AppFeatures.isViewerMode()) {
							permission.add(Manifest.permission.CAMERA);
						}
						String[] permissionStr = permission.toArray(new String[]{});

						// Must match the code checked in onRequestPermissionsResult; the answer
						// arrives there, so keepOpen stays true and the finish block below is
						// skipped.
						requestPermissions(permissionStr, 100);
					}
				}
				else {
					//마쉬멜로 이하
					keepOpen = false;
				}
				if (keepOpen == false) { // 권한 설정이 완료된 경우
					goToHome();
					dismiss();
					getActivity().finish();
				}
			}
			else if (v.getId() == IdRes.go_setting) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
			}
		}
	};

	@Override
	public void configure(DialogTarget dialog, Object... initData) {
	}

	@Override
	public AlertDialog createDialog() {
		View keyPadFrame = getActivity().getLayoutInflater().inflate(LayoutIds.notify_permissions_fragment, null);
		LinearLayout keyPadInner = (LinearLayout) keyPadFrame.findViewById(IdRes.permission_root);
		Button goSetting = (Button) keyPadFrame.findViewById(IdRes.go_setting);
		Button allow = (Button) keyPadFrame.findViewById(IdRes.allow);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		params.width = DisplayUtil.dpToPx(getActivity(), 360.0f);
		params.height = DisplayUtil.dpToPx(getActivity(), 617.0f);
		keyPadInner.setLayoutParams(params);
		goSetting.setOnClickListener(clickListener);
		allow.setOnClickListener(clickListener);
		// Hides the camera row in viewer mode, matching the allow handler, which leaves camera out
		// of the request in that mode.
		if(AppFeatures.isViewerMode())
			keyPadFrame.findViewById(IdRes.camera_permission).setVisibility(View.GONE);

		AppFeatures.Vendor vendor = AppFeatures.vendor;

		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(keyPadFrame);
		AlertDialog alertDialog = builder.create();
		// Outside touches do not close the dialog; it ends only through the finish paths.
		alertDialog.setCanceledOnTouchOutside(false);
		return alertDialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == 100) {

			// An empty result array, as when the request is interrupted, counts as not granted; a
			// single denial also keeps the dialog open.
			boolean permissionGranted = grantResults.length > 0;
			for (int grantResult : grantResults) { // 허용하지 않은 권한이 있는 경우
				if (grantResult == PackageManager.PERMISSION_DENIED) {
					permissionGranted = false;
					break;
				}
			}
			if (permissionGranted) {
				goToHome();
				dismiss();
				getActivity().finish();
			}
		}
	}
	/**
	 * Records a true flag in SettingsStore, then returns RESULT_OK when the launching intent has
	 * open_in set to true, or else starts the home activity; callers finish the activity
	 * afterwards.
	 */
	public final void goToHome (){
		SettingsStore.getInstance().putBoolean(getActivity(), 218, true);
		if (getActivity().getIntent().getBooleanExtra("open_in", false))
			getActivity().setResult(Activity.RESULT_OK);
		else
			startActivity(new Intent(getActivity(), SecOfficeHomeActivity.class));
	}
}
