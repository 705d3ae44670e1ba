/*
 * Drives a save-as form: a file name field, an extension label, a folder label with a location
 * icon, and a folder picker. initSaveParams reads the launch intent and fills fileInfo, the
 * extension, the prefilled name and the listeners, so the views bound in onActivityCreated must
 * exist first. Every name change goes through isNameAvailable: the name must be non-blank and no
 * file may exist at folder/name.extension. setSaveButtonEnabled then turns the positive button on
 * or off, through the ViewerController on standalone screens or the AlertDialog otherwise.
 * onSaveAction sends the chosen path as key_new_file, and the picker's answer returns on request
 * code 50 to update the folder.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.BaseDialogFragment;
import app.docformat.OfficeFormat;
import app.toast.ToastManager;
import app.database.AppFeatures;
import app.database.ListableFile;
import app.database.TrackedFragment;
import ui.keyboard.DisplayUtil;
import app.editor.core.DocumentFragmentBase;
import app.editor.headerfooter.BasePageLayoutActivity;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.ViewerController;
import app.core.res.ColorRes;
import app.core.res.DimenRes;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import office.viewer.AppState;
import app.storage.StoragePaths;
import app.core.ui.ColorBitmapActivity;
import app.activity.util.FileInfo;
import app.activity.util.InputLengthLimiter;
import app.ui.style.UiUtils;

/**
 * Standalone screens call initSaveParams from onActivityCreated and read the activity's intent.
 * Embedded use reads launchIntent instead and puts the button in an AlertDialog.
 */
public class SaveAsViewFragment extends TrackedFragment implements ActionBarPresenter.ActionBarListener {

    public ImageView locationIcon;
    public FileInfo fileInfo;
    public ViewerController dialogController;
    public NameTextWatcher nameWatcher = null;
    public TextView folderText = null;
    public TextView extensionText = null;
    public EditText nameEdit  = null;
    public InputLengthLimiter nameFilter = null;
    public TextView    errorText = null;
    public AlertDialog dialog = null;
    public LinearLayout attentionLayout = null;
    /**
     * Static, and cleared when the view it holds is destroyed. onCreateView detaches the previous
     * view from its parent before replacing it.
     */
    public  static View cachedView = null;
    public Intent launchIntent = null;
    /**
     * Request code attached to every result this fragment delivers to a listener, document
     * fragment or activity.
     */
    public int requestCode;

    public String currentFile;
    /**
     * Starts at 1 rather than -1. initSaveParams overwrites it from key_sync_service_type,
     * defaulting to -1, and a folder-picker result overwrites it with key_storage_type.
     */
    public int syncServiceType = 1;
    public String syncFilePath;
    public String syncTargetId;
    public String syncStorageId;
    /**
     * contentType and formatCode are the quotient and remainder of key_content_mode by 65536.
     * contentType picks how currentFile is built, and formatCode picks fileInfo.extension.
     */
    public int contentType;
    public int formatCode;
    /**
     * Forwarded unchanged to the folder picker as INTCMD.
     */
    public int intCmd = -1;
    public OfficeFormat storageType =  OfficeFormat.eCOMMON;
    public BaseDialogFragment.ResultListener resultListener = null;
    /**
     * Static entry used by NameTextWatcher to run the same check as isNameAvailable.
     */
    public static boolean checkNameAvailable(SaveAsViewFragment fragment, String str) {
        return fragment.isNameAvailable(str);
    }

    @Override
    public void onMenuClick(int menuId) {
        // Every menu id is treated as a save request and passed on as the type.
        onSaveAction(menuId);
    }

    /**
     * Builds the target as folder + "/" + trimmed name + the extension label, which already holds
     * the dot. For example, "/sdcard/Docs", "report" and ".docx" give "/sdcard/Docs/report.docx".
     */
    public void onSaveAction(int type) {

        EditText editName = (EditText)getView().findViewById(IdRes.saveas_editname);
        String name = editName.getText().toString().trim();
        String newFile = fileInfo.getNormalizedPath() + "/" + name + extensionText.getText();

        AppFeatures.hasUpdateHandler();

        if (isNameAvailable(name)) {
            // Removed before delivering, so the watcher stops changing button state once the
            // result is out.
            editName.removeTextChangedListener(nameWatcher);

            Intent intent = new Intent();
            intent.putExtra("key_new_file", newFile);

            if (DisplayUtil.isStandaloneScreen(getActivity())) {
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                // Text files go to resultListener, or else to the activity's
                // deliverActivityResult. Other formats go to the BasePageLayoutActivity presenter
                // or the fragment tagged "office", falling back to the activity when none is
                // found.
                if (fileInfo != null && fileInfo.extension.equalsIgnoreCase("txt")) {
                    if (resultListener != null) {
                        resultListener.onResult(requestCode, Activity.RESULT_OK, intent);
                    } else {
                        ((ColorBitmapActivity) getActivity()).deliverActivityResult(requestCode, Activity.RESULT_OK, intent);
                    }
                } else {
                    final DocumentFragmentBase documentFragment;
                    if (getActivity() instanceof BasePageLayoutActivity) {
                        documentFragment = ((BasePageLayoutActivity) getActivity()).getPresenter();
                    } else {
                        documentFragment = (DocumentFragmentBase) getActivity().getFragmentManager().findFragmentByTag("office");
                    }
                    if ( documentFragment != null ) {
                        documentFragment.onActivityResult(requestCode, Activity.RESULT_OK, intent);
                    } else {
                        ((ColorBitmapActivity) getActivity()).deliverActivityResult(requestCode, Activity.RESULT_OK, intent);
                    }
                }

            }
        } else {
            // A blank or already taken name only shows the -3 file error toast, centered
            // vertically, and no result is sent.
            ToastManager.instance.showTextWithGravity(getActivity(), UiUtils.getFileErrorMessage(getActivity(), -3), Toast.LENGTH_SHORT, Gravity.CENTER_VERTICAL, 0, 0);

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds every view that initSaveParams and the watcher use, so these lookups must happen
        // before either runs.
        extensionText = (TextView) getView().findViewById(IdRes.saveas_editformat);
        locationIcon= (ImageView) getView().findViewById(IdRes.save_location_icon);
        errorText = (TextView) getView().findViewById(IdRes.save_error);
        attentionLayout = (LinearLayout) getView().findViewById(IdRes.save_attention_layout);
        nameEdit = (EditText) getView().findViewById(IdRes.saveas_editname);
        folderText = (TextView) getView().findViewById(IdRes.saveas_folder);

        if(DisplayUtil.isStandaloneScreen(getActivity())){
            initSaveParams();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK)
            return;

        // Request 50 is the folder picker started from the folder row in initSaveParams.
        if ( requestCode == 50 ) {
        	if(data == null)
        		return;

            fileInfo.path = data.getExtras().getString("key_current_folder");
            syncServiceType = data.getExtras().getInt("key_storage_type");

            // The name is checked again below, because a name that was free in the old folder may
            // already exist in the new one.
            updateFolderLabel();

            locationIcon.setImageResource(UiUtils.getDeviceIconRes(fileInfo.path));
            String     name = nameEdit.getText().toString();
            if(  isNameAvailable( name ) ) {
                setSaveButtonEnabled( true );
                attentionLayout.setVisibility(View.GONE);
            } else {
                // The attention note appears only for a taken non-blank name. A blank name just
                // disables the button.
                if(isBlankName(name))    attentionLayout.setVisibility(View.GONE);
                else                     attentionLayout.setVisibility(View.VISIBLE);
                setSaveButtonEnabled( false );

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The static view may still sit in an earlier parent. It is detached first so that no view
        // ends up with two parents.
        if (cachedView != null) {

            ViewGroup parent = (ViewGroup)cachedView.getParent();
            if(parent != null){
                parent.removeView(cachedView);
            }
        }

        try{
            // If inflation throws, the earlier, already detached view, or null, is returned
            // instead.
            cachedView  = inflater.inflate(LayoutIds.fm_saveas_dialog, container, false);
        } catch (InflateException e){
        }

        return cachedView;
    }

    @Override
    public void onDestroyView() {
        // Clears the static only when it holds this fragment's own view, so a view inflated by
        // another instance is kept.
        if (cachedView == getView()) {
            cachedView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if(errorText != null){
            DisplayUtil.releaseViewTree(errorText.getRootView());
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard through the focused view's window token. Without a focused view
        // there is nothing to hide.
        if (getActivity().getWindow().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void initSaveParams(){ 
		DialogType toolbar_type = DialogType.SAVE;

		Intent intent = null;
		// With no intent to read, the method returns before fileInfo or any listener is set up.
		if(DisplayUtil.isStandaloneScreen(getActivity())){
			intent = getActivity().getIntent();
		} else {
			intent = launchIntent;
		}
		
		if(intent == null){
			return;
		}

		// Menu modes 0 and 1 show the toolbar as save-as, and any other value keeps the plain save
		// type.
		int mode = intent.getIntExtra("key_save_menu", 0 );
		if( mode == 0 || mode == 1){ 
			toolbar_type = DialogType.SAVE_AS;
		}
		
		// Sync extras default to -1 and null, which marks a local save.
		syncServiceType = intent.getIntExtra("key_sync_service_type", -1);
		syncFilePath = intent.getStringExtra("key_sync_file_path");
		syncStorageId = intent.getStringExtra("key_sync_storage_id");
		syncTargetId = intent.getStringExtra("key_sync_target_id");
		intCmd = intent.getIntExtra("INTCMD", -1);
		int appMode = intent.getIntExtra("key_filename", 0 );
        // Only standalone screens build their own toolbar controller, styled by the document type
        // that UiUtils derives from appMode.
        if(DisplayUtil.isStandaloneScreen(getActivity())){
            storageType =  UiUtils.getDocTypeByFileType(appMode);
            dialogController = new ViewerController(getActivity(), this, toolbar_type, storageType);
            dialogController.show();
        }

		fileInfo = new FileInfo();

		// set extension
		attentionLayout.setVisibility(View.GONE);
		// Each pair of appMode values shares one extension. A value not listed leaves the label
		// text unchanged.
		switch ( appMode ) {
		case 1: case 7:
			extensionText.setText( ".doc" );
			break;
		case 2: case 8:
			extensionText.setText( ".docx" );
			break;
		case 3: case 9:
			extensionText.setText( ".xls" );
			break;
		case 4: case 10:
			extensionText.setText( ".xlsx" );
			break;
		case 5: case 11:
			extensionText.setText( ".ppt" );
			break;
		case 6: case 12:
			extensionText.setText( ".pptx" );
			break;
		case 13:
			extensionText.setText( ".pps" );
			break;	
		case 14:
			extensionText.setText( ".ppsx" );
			break;
		case 15:
			extensionText.setText( ".pdf" );
			break;
		case 16:
			extensionText.setText( ".hwp" );
			break;
		case 17:
			extensionText.setText( ".csv" );
			break;
		case 18:
			extensionText.setText( ".rtf" );
			break;
		case 19:
			extensionText.setText( ".txt" );
			break;
		case 29:
			extensionText.setText( ".odt" );
			break;
		case 30:
			extensionText.setText( ".xlsm" );
			break;
		case 31:
			extensionText.setText( ".pptm" );
			break;
		case 32:
			extensionText.setText( ".docm" );
			break;
		}

        int nFormat = intent.getIntExtra("key_content_mode", 0 );
        // For example, 65539 gives contentType 1 and formatCode 3.
        contentType = nFormat / 65536; // 왠지 nFormat을 65536으로 나눈몫이 contentType
        formatCode = nFormat % 65536; // 왠지 nFormat을 65536으로 나눈나머지가 formatCode
        String path = intent.getStringExtra("key_current_file" );
        // Splits the current file into folder and file name. The file name is cut to 60 characters
        // only when a slash is present.
        int slash = path.lastIndexOf( '/' );
        if ( slash >= 0 ) {
            fileInfo.path = path.substring( 0, slash );
            path = path.substring( slash+1 );
            if ( path.length() > 60 ) {
                path = path.substring( 0, 60 );
            }
        }
        // The folder taken from the current file is replaced here by either the save root or the
        // browser path without its trailing slash.
        if(AppFeatures.hasSaveFolderPath() || AppFeatures.hasBrowserRootPath()) {
            fileInfo.path = getRootFolderPath();
        } else {
            fileInfo.path = StoragePaths.UserPaths.getBrowserPath();
            if (fileInfo.path.endsWith("/")) {
                fileInfo.path = fileInfo.path.substring(0, fileInfo.path.length() - 1);
            }
        }
        // Drops only the last extension, so "notes.v2.docx" becomes "notes.v2". A name with no dot
        // is kept whole.
        int dot = path.lastIndexOf('.');
        if (dot >= 0) {
            fileInfo.name = path.substring(0, dot);
        } else {
            fileInfo.name = path;
        }

        fileInfo.extension = UiUtils.getExtensionForType( formatCode, false );
        // With no extension for formatCode, a standalone screen closes with a canceled result.
        // Embedded use notifies the document fragment and then continues setting up the form.
        if(fileInfo.extension == null) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            if(DisplayUtil.isStandaloneScreen(getActivity())){
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                return;
            }

            DocumentFragmentBase documentFragment = (DocumentFragmentBase)getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
            if ( documentFragment != null ) {
                documentFragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            }
        }
        
        // contentType 1 uses the full file path as currentFile, and 0 uses the folder path. Other
        // values cancel in the same way as a missing extension.
        if(contentType == 1){
            currentFile = fileInfo.getFullPath();
        } else if (contentType == 0) {
            currentFile = fileInfo.getNormalizedPath();
        } else {
            // error case
            if(DisplayUtil.isStandaloneScreen(getActivity())){
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                return;
            }
            
            DocumentFragmentBase documentFragment = (DocumentFragmentBase)getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
            if ( documentFragment != null ) {
                documentFragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            }
        }
        // Filters are cleared before setText so the length limiter cannot cut the prefilled name.
        // The limiter is installed only after the text is in place.
        nameEdit.setFilters( new InputFilter[0] );
        nameEdit.setText( fileInfo.name );
        nameEdit.setHighlightColor( getResources().getColor(ColorRes.cm_edit_text_highlight) );
        nameEdit.setNextFocusUpId(IdRes.common_actionbar_image_button);
        // Selects the whole prefilled name so that typing replaces it.
        nameEdit.setSelection(0, nameEdit.getText().length());
        nameEdit.requestFocus();
        nameFilter = new InputLengthLimiter( getActivity() );
        nameEdit.setFilters( nameFilter.filters );
        folderText.setText( fileInfo.path );
        locationIcon.setImageResource(UiUtils.getDeviceIconRes(fileInfo.path));
       
        // setting folder
        LinearLayout llFolder = (LinearLayout) getView().findViewById(IdRes.saveas_btn);
        // Opens FileListActivity or FmFileSelectActivity, depending on the feature flag, with
        // request code 50. onActivityResult then reads key_current_folder and key_storage_type
        // from its answer.
        llFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?> _class = null;
                if (AppFeatures.featureEnabled) {
                    _class = UiUtils.loadClassOrNull("com.privenex.filemanager.FileListActivity");
                } else {
                    _class = UiUtils.loadClassOrNull("com.privenex.filemanager.FmFileSelectActivity");
                }
                
                Intent intent = new Intent(getActivity(), _class);
                intent.putExtra("key_current_file", currentFile);
                intent.putExtra("key_service_type", syncServiceType);
                intent.putExtra("key_interanl_mode", 13);
                intent.putExtra("key_storage_type", 1);
                intent.putExtra("key_current_folder", fileInfo.path);
                intent.putExtra("INTCMD", intCmd);
               startActivityForResult( intent, 50 );
            }
        });

        // Without save-location support, both the folder row and its location label are hidden.
        if(!AppState.getInstance().registry.features.saveLocationEnabled) { // save location selection not supported
            llFolder.setVisibility(View.GONE);
            getView().findViewById(IdRes.saveas_location).setVisibility(View.GONE);
        }
        
        // setting button
        Button btn = (Button) getView().findViewById(IdRes.common_actionbar_text_button);
        // The watcher is attached only after the name is filled in, so the first state of the
        // button and attention note is set explicitly below.
        nameWatcher = new NameTextWatcher();
        nameEdit.addTextChangedListener( nameWatcher );
        
        if(  isNameAvailable( nameEdit.getText().toString() )  ) {
        	setSaveButtonEnabled( true );
        } else {
            attentionLayout.setVisibility(isBlankName(nameEdit.getText().toString()) ? View.GONE : View.VISIBLE);
        	setSaveButtonEnabled( false );
        }


        // Replaces the raw path that was put in folderText above with a label relative to the save
        // root.
        updateFolderLabel();


        int padding = getResources().getDimensionPixelSize(DimenRes.common_text_left_padding);
        int textSelector=  UiUtils.getTextFieldSelector(storageType);
        nameEdit.setBackgroundResource(textSelector);
        // Padding is set after the background because a new background drawable can reset the
        // view's padding.
        nameEdit.setPadding(padding, 0, padding, 0);

        LinearLayout llLayout = (LinearLayout)getView().findViewById(IdRes.saveas_btn);
        llLayout.setBackgroundResource(UiUtils.getMoreButtonSelector(storageType));
    }

    public final boolean isNameAvailable(String name) {
        // Blank names are never available. Otherwise the name is free only if no file exists at
        // folder/name.extension, for example "/sdcard/Docs/report.docx" for the extension "docx".
        if(isBlankName(name)) {
            return false;
        }
        ListableFile file;
        file = new ListableFile(fileInfo.getNormalizedPath() + "/" + name + "." + fileInfo.extension);

        return !file.exists();
    }

    public final boolean isBlankName(String name){
        // True for null, empty or whitespace-only text.
        return TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim());
    }
    
    /**
     * Keeps the save button and attention note in step with the name field. onTextChanged handles
     * both enabling and disabling, and afterTextChanged only disables.
     */
    public class NameTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			// Checks the untrimmed text, so it can disable the button where the trimmed check in
			// onTextChanged would not.
			if( !checkNameAvailable(SaveAsViewFragment.this, s.toString()) ){
				attentionLayout.setVisibility( isBlankName(s.toString()) ? View.GONE : View.VISIBLE);
				setSaveButtonEnabled( false );
			}
		}

		@Override
		public void beforeTextChanged( CharSequence s, int start, int count, int after) {
	    }

		@Override
		public void onTextChanged( CharSequence s, int start, int before, int count) {
			// The check uses the trimmed name, for example "  report " is checked as "report".
			String     name = s.toString().trim();
            int length = name.trim().length();

            // The text color is reset to black on every edit.
            nameEdit.setTextColor( Color.BLACK );
          if( length == 0 ) {
              attentionLayout.setVisibility( View.GONE );
              setSaveButtonEnabled( false );
          } else if (name.charAt(0) == '.') {
              ToastManager.instance.showResource(getActivity(), StringRes.base_err_invalid_file_name);
              setSaveButtonEnabled(false);
          } else {
              attentionLayout.setVisibility( View.GONE );
              if( !isNameAvailable( name) ) {
                  if(!isBlankName(name)) attentionLayout.setVisibility( View.VISIBLE );
                  setSaveButtonEnabled( false );
              } else {
                  setSaveButtonEnabled( true );
              }
          }


		}
	}

    public final void setSaveButtonEnabled( boolean enable ) {

        // Standalone screens switch the button through the toolbar controller. Otherwise the
        // AlertDialog's positive button is changed, and nothing happens while no dialog or button
        // exists.
        if(enable) {
            if(DisplayUtil.isStandaloneScreen(getActivity())){
                dialogController.onAction(ActionEvent.SET_BTN_ENABLE);
            } else {
                if ( dialog != null && dialog.getButton( DialogInterface.BUTTON_POSITIVE) != null )
                    dialog.getButton( DialogInterface.BUTTON_POSITIVE).setEnabled( true );
            }
        }else {
            if(DisplayUtil.isStandaloneScreen(getActivity())){
                dialogController.onAction(ActionEvent.SET_BTN_DISABLE);
            } else {
                if ( dialog != null && dialog.getButton( DialogInterface.BUTTON_POSITIVE) != null )
                    dialog.getButton( DialogInterface.BUTTON_POSITIVE).setEnabled( false );
            }
        }
    }

    public final String getRootFolderPath() {
        // Save root with one trailing slash removed, so "/sdcard/Save/" becomes "/sdcard/Save".
        String rootPath = StoragePaths.UserPaths.getSavePath();
        if(rootPath.endsWith("/")) {
            rootPath = rootPath.substring(0, rootPath.length()-1);
        }

        return rootPath;
    }
    public final void updateFolderLabel() {
        // Shows the folder relative to the save root. With root "/sdcard/Save", "/sdcard/Save"
        // shows "/", "/sdcard/Save/Work" shows "/Work", and a path outside the root is shown
        // whole.
        String rootPath = getRootFolderPath();
        String labelText = fileInfo.path;
        if(fileInfo.path.equals(rootPath)) {
           labelText = "/";
        }else if(fileInfo.path.startsWith(rootPath)) {
            labelText = fileInfo.path.substring(rootPath.length());
        }
        if(TextUtils.isEmpty(labelText)) {
            labelText = "/";
        }
        folderText.setText( labelText );
    }
}
