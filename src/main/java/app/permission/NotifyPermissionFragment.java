/*
 * Fragment form of the permission screen: it inflates the same layout, wires its two buttons once
 * the activity is created, and asks only for the storage permissions not yet granted. When nothing
 * is missing, or below Marshmallow, a tap on allow goes straight to goToHome and finishes the
 * activity. Otherwise it sends request code 100, and onRequestPermissionsResult does the same
 * finish only when every result is granted. Camera is never requested here.
 */
package app.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import app.settings.SettingsStore;
import app.database.AppFeatures;
import app.database.TrackedFragment;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import ui.keyboard.DisplayUtil;

import com.privenex.filemanager.home.SecOfficeHomeActivity;

import java.util.ArrayList;

public class NotifyPermissionFragment extends TrackedFragment {

	public boolean keepOpen = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Buttons are looked up through the activity, so this relies on the fragment's inflated
		// view already being in the activity's view hierarchy.
		Button goSetting = (Button) getActivity().findViewById(IdRes.go_setting);
		Button allow = (Button) getActivity().findViewById(IdRes.allow);
		goSetting.setOnClickListener(clickListener);
		allow.setOnClickListener(clickListener);
		if(AppFeatures.isViewerMode())
			getActivity().findViewById(IdRes.camera_permission).setVisibility(View.GONE);

		AppFeatures.Vendor vendor = AppFeatures.vendor;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.notify_permissions_fragment, container, false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == 100) {

			// An empty result array counts as not granted; a single denial also leaves the screen
			// open for another try.
			boolean permissionGranted = grantResults.length > 0;
			for (int grantResult : grantResults) { // 허용하지 않은 권한이 있는 경우
				if (grantResult == PackageManager.PERMISSION_DENIED) {
					permissionGranted = false;
					break;
				}
			}
			if (permissionGranted) {
				goToHome();
				getActivity().finish();
			}
		}
	}

	@SuppressLint("NewApi")
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 권한 설정 요청
			if (v.getId() == IdRes.allow) {
				if (DisplayUtil.isMarshmallowOrLater()) {
					boolean isRWGranted = (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
					boolean isWriteGranted = (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

					// 승인되지 않은 저장소 권한만 요청
					ArrayList<String> permission = new ArrayList<>();
					// Example: read granted and write not gives a one-entry request for write
					// only; both granted gives an empty list, and the screen finishes without
					// asking.
					if (!isRWGranted) {
						permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
					}
					if (!isWriteGranted) {
						permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}

					AppFeatures.getInstance();

					String[] permissionStr = permission.toArray(new String[]{});
					if (permissionStr.length > 0) {
						requestPermissions(permissionStr, 100);
					}
					else
						keepOpen = false;
				}
				else {
					//마쉬멜로 이하
					keepOpen = false;
				}
				if (keepOpen == false) { // 권한 설정이 완료된 경우
					goToHome();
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

	/**
	 * Same as the dialog's goToHome: sets the stored flag, then either returns RESULT_OK when the
	 * intent's open_in extra is true or starts the home activity.
	 */
	public final void goToHome (){
		SettingsStore.getInstance().putBoolean(getActivity(), 218, true);
		if (getActivity().getIntent().getBooleanExtra("open_in", false))
			getActivity().setResult(Activity.RESULT_OK);
		else
			startActivity(new Intent(getActivity(), SecOfficeHomeActivity.class));
	}
}
