/*
 * Collects the file name, target folder and output format for exporting the open document, then
 * hands the chosen path back to the caller. loadIntentSettings reads the request from the hosting
 * activity's intent on tablets, or from launchIntent otherwise. It then fills fileInfo, picks the
 * format list for the document type and attaches FileNameWatcher to the name field. Every edit,
 * folder pick and resume runs the name through isValidFileName and isExportSupported to enable or
 * disable the confirm button. onMenuClick then either returns the path directly or, for png/jpg,
 * first asks for a page range through rangeListener. On tablets the result goes back through
 * setResult and finish; otherwise it is delivered with request code 29 to the document fragment or
 * the ColorBitmapActivity.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.core.ui.ColorBitmapActivity;
import app.activity.util.FileInfo;
import app.docformat.OfficeFormat;
import app.dialog.BaseDialogFragment;
import app.dialog.DialogEvent;
import app.dialog.PrintRangeDialog;
import app.toast.ToastManager;
import app.storage.StoragePaths;
import app.editor.core.DocumentFragmentBase;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.ViewerController;
import app.pdf.editor.ImageFormatButtons;
import app.ui.popup.ExportFormatButtons;
import app.editor.headerfooter.BasePageLayoutActivity;
import app.review.popup.SupportedFileTypes;
import ui.filter.FileNameFilter;
import app.ime.util.KeyboardUtil;
import app.core.office.DimenRes;
import app.core.office.IdRes;
import app.core.office.LayoutIds;
import app.core.office.StringRes;
import app.dialogs.ReflowExportListener;
import app.dialogs.PdfOptionListener;
import app.dialogs.WebExportListener;
import app.ui.savepopup.SaveAsPopup;
import app.ui.savepopup.PopupPositioner;
import app.database.AppFeatures;
import app.database.TrackedFragment;
import app.database.ListableFile;
import office.viewer.AppState;
import ui.keyboard.DisplayUtil;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

public class ExportFragment extends TrackedFragment implements ActionBarPresenter.ActionBarListener
{
	/**
	 * Created only in the tablet branch of loadIntentSettings; on tablets setConfirmButtonEnabled
	 * routes through it, so that branch must have run first.
	 */
	public ViewerController presenter;
	public TextView filenameLabel;
	public EditText filenameInput;
	public TextView folderText;
	public Button formatButton;

	public TextView errorText;
	public TextView locationText;
	public CheckBox pendrawCheckBox;

	/**
	 * Holds the target folder without a trailing slash, the base name and the extension without a
	 * dot; a null or empty extension means no export format has been chosen yet.
	 */
	public FileInfo fileInfo;
	/**
	 * The "key_filename" intent extra; it selects the format branch in loadIntentSettings and
	 * turns on the per-page image check in isValidFileName when it is 15.
	 */
	public int fileType;
	public int intCmd = 0;
	public String currentFilePath;
	/**
	 * Kept in a field so onMenuClick and rangeListener can detach the same instance before the
	 * result is delivered.
	 */
	public FileNameWatcher fileNameWatcher = null;
	public boolean sendingByEmail = false;
	public boolean formatSelectable = false;
	/**
	 * Source of the export request when the device is not a tablet; it must be set before
	 * loadIntentSettings runs.
	 */
	public Intent launchIntent = null;
	/**
	 * The phone-side dialog whose positive button acts as the confirm button; while it is null,
	 * enable and disable calls are ignored there.
	 */
	public AlertDialog dialog = null;
	public OfficeFormat exportType = OfficeFormat.eCOMMON;
	public String pendingPath = null;
	public String pendingName = null;
	
	public SaveAsPopup popupHelper;
	
	/**
	 * Runs a lightweight check in onTextChanged and then a second pass in afterTextChanged. The
	 * second pass can still disable the button or show the error after the first pass has enabled
	 * it.
	 */
	public class FileNameWatcher implements TextWatcher
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after){}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			String strFilename = s.toString();
			int nTrimedLength = strFilename.trim().length();

			errorText.setVisibility(View.GONE);

			// A blank or whitespace-only name disables confirm without any message.
			if (nTrimedLength == 0)
			{
				setConfirmButtonEnabled(false);
				return;
			}

			// Starting with .
			if(strFilename.charAt(0) == '.')
			{
				// A leading dot gets a toast instead of the inline error; afterTextChanged skips
				// showing errorText for this case as well.
				ToastManager.instance.showResource(getActivity(), StringRes.base_err_invalid_file_name);
				setConfirmButtonEnabled(false);
				return;
			}
			validateAndUpdateButtons(strFilename);
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// No format chosen yet, as after the image or reflow popups clear the extension, keeps
			// confirm off and hides the error.
			if( s.length() == 0 || TextUtils.isEmpty(fileInfo.extension) )
			{
				errorText.setVisibility(View.GONE);
				setConfirmButtonEnabled(false);
				return;
			}

			String fileName = s.toString().trim();
			if( isValidFileName( fileName ) == false )
			{
				// The inline error is only shown for names that do not start with a dot, since
				// those already got a toast in onTextChanged.
				if( fileName.length() > 0 && fileName.charAt(0) != '.' )
				{
					errorText.setVisibility(View.VISIBLE);
				}
				setConfirmButtonEnabled(false);
			}
		}
	}
	
	// set enabled/disabled to the action confirm button
	public final void setConfirmButtonEnabled(boolean enabled)
	{
		// On tablets the button state goes to the presenter as an ActionEvent; otherwise it is set
		// on the dialog's positive button, and nothing happens if the dialog or its button does
		// not exist yet.
		if(enabled)
		{
			if (DisplayUtil.isTablet(getActivity()))
				presenter.onAction(ActionEvent.SET_BTN_ENABLE);
			else 
			{
				if (dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
			}
		}
		else
		{
			if (DisplayUtil.isTablet(getActivity()))
				presenter.onAction(ActionEvent.SET_BTN_DISABLE);
			else 
			{
				if (dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
			}
		}
	}
	
	/** update text to the folder label **/
	public final void updateFolderLabel()
	{
		String strFolderPath;
		// Shows the folder relative to the save root. For example, with base "/storage/Docs" and
		// path "/storage/Docs/Work" the label becomes "/Work"; a path equal to the base shows "/",
		// and a path outside the base shows the base path itself.
		String strBasePath = getBaseFolder();

		if(fileInfo.path.equals(strBasePath))
			strFolderPath = "/";
		else if(fileInfo.path.startsWith(strBasePath))
			strFolderPath = fileInfo.path.substring(strBasePath.length());
		else
			strFolderPath = strBasePath;

		if(TextUtils.isEmpty(strFolderPath))
			strFolderPath = "/";

		folderText.setText(strFolderPath);
	}
	
	/**
	 * Confirm handler. For non-image formats it returns the path directly; for png/jpg it first
	 * resolves the page range and finishes through rangeListener.
	 */
	@Override
	public void onMenuClick(int type)
	{
		String path = getSavePath();
		// The format is detected from the button label, so the label text must contain "jpg" or
		// "png" for image export.
		boolean isPngOrJpg = formatButton.getText().toString().contains("jpg")|| formatButton.getText().toString().contains("png");
		if(!isPngOrJpg)
		{
			AppFeatures.hasUpdateHandler();
			// check file exist
			if( isValidFileName( filenameInput.getText().toString() ) == true )
			{
				// Detached before leaving so later changes to the field no longer toggle the
				// confirm button.
				filenameInput.removeTextChangedListener(fileNameWatcher);
				Intent data = new Intent();
				data.putExtra("key_new_file", path);
				data.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
				if (sendingByEmail)
					data.putExtra("PDFSaveToEmail", true);
				// Tablets return the path through the activity result and finish below. Otherwise
				// delivery is posted to the main handler so it runs after the current click has
				// been handled.
				if (DisplayUtil.isTablet(getActivity()))
					getActivity().setResult(Activity.RESULT_OK, data);
				else
				{
					Handler handler = new Handler();
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// Rebuilt when the runnable runs, so it uses the folder, name and
							// label at that moment rather than the path captured above.
							String strNewPath = fileInfo.getNormalizedPath()+"/"+filenameInput.getText().toString()+ formatButton.getText();

							Intent data = new Intent();
							data.putExtra("key_new_file", strNewPath );
							data.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
							if (sendingByEmail)
								data.putExtra("PDFSaveToEmail", true);
							
							DocumentFragmentBase fragment = null;
							// Prefers the presenter of a BasePageLayoutActivity; any other host
							// must be a ColorBitmapActivity, or the cast fails.
							if( getActivity() instanceof BasePageLayoutActivity )
							{
								fragment = ((BasePageLayoutActivity)getActivity()).getPresenter();
							}
							if (fragment != null)
								fragment.onActivityResult(29, Activity.RESULT_OK, data);
							else
								((ColorBitmapActivity)getActivity()).onCommandResult(29, Activity.RESULT_OK, data);
						}
					});
				}

				if(filenameInput.isInputMethodTarget())
					KeyboardUtil.hideKeyboard(getActivity(), filenameInput.getWindowToken());
				if (DisplayUtil.isTablet(getActivity()))
					getActivity().finish();
				return ;
			}
			// Reached only when the name fails isValidFileName, for example when the target file
			// already exists.
			ToastManager.instance.showTextWithGravity(getActivity(), UiUtils.getFileErrorMessage(getActivity(), -3), 0, 16, 0, 0);
		}
		else
		{
			if( isValidFileName( filenameInput.getText().toString() ) == true )
			{
				int nTotalPage = Integer.parseInt(Integer.toString(EvInterface.getInterface().IGetConfig().nTotalPages));
				// Multi-page documents open the range dialog, which later calls rangeListener; a
				// single page skips the dialog and uses choice 1.
				if (nTotalPage > 1 )
				{
					BaseDialogFragment dialog =UiUtils.showPopupDialog(DialogEvent.EXPORT_RANGE, fileType, rangeListener, getActivity());
					dialog.show(getFragmentManager(), DialogEvent.EXPORT_RANGE.name());
				}
				else
					rangeListener.onRangeSelected(1, getActivity());
			}
			else
			{
				ToastManager.instance.showTextWithGravity( getActivity(), UiUtils.getFileErrorMessage(getActivity(), -3), 0, 16, 0, 0);
			}
		}
	}


	/**
	 * Builds the export result once a range is known. Choice 2 adds "key_export_current_page";
	 * choices other than 1 or 2 send only the path, without the pen-drawing flag.
	 */
	public PrintRangeDialog.PrintRangeListener rangeListener = new PrintRangeDialog.PrintRangeListener()
	{
		@Override
		public void onRangeSelected(int which, Activity activity)
		{
			// disable TextWatcher to edit filename
			filenameInput.removeTextChangedListener(fileNameWatcher);
			Intent data = new Intent();

			switch (which) {
				case 1:
					data.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
					break;
				case 2:
					data.putExtra("key_export_current_page", true);
					data.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
					break;
			}
			data.putExtra("key_new_file", getSavePath());
			if( DisplayUtil.isTablet(activity) )
				activity.setResult(Activity.RESULT_OK, data);
			else 
			{
				// Here the document fragment is looked up by id in the activity rather than
				// through BasePageLayoutActivity as in onMenuClick.
				DocumentFragmentBase fragment = (DocumentFragmentBase)activity.getFragmentManager().findFragmentById(IdRes.fragment);
				if (fragment != null)
					fragment.onActivityResult(29, Activity.RESULT_OK, data);
				else
					((ColorBitmapActivity)activity).onCommandResult(29, Activity.RESULT_OK, data);
			}
			KeyboardUtil.hideKeyboard(activity, filenameInput.getWindowToken());
			if (DisplayUtil.isTablet(activity))
				activity.finish();
		}
	};

	
	/**
	 * Binds the views that the rest of the class uses. Only tablets load the request here;
	 * elsewhere loadIntentSettings must be called after launchIntent is set, and after this method
	 * has bound the views.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		View rootView = getView();
		if( rootView == null )
			return;

		filenameLabel = (TextView) rootView.findViewById(IdRes.saveas_filename);
		filenameInput = (EditText) rootView.findViewById(IdRes.saveas_editname);
		formatButton = (Button) rootView.findViewById(IdRes.saveas_editformat);
		
		errorText = (TextView) rootView.findViewById(IdRes.save_error);
		locationText = (TextView)rootView.findViewById(IdRes.saveas_location);
		folderText = (TextView) rootView.findViewById(IdRes.saveas_folder);

		pendrawCheckBox = (CheckBox) rootView.findViewById(IdRes.save_pendraw_checkbox);

		if (DisplayUtil.isTablet(getActivity()))
			loadIntentSettings();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
		case Activity.RESULT_OK:
		{
			switch (requestCode)
			{
			case 50:
			{
				// Request 50 is the folder browser started from folderText. The new folder updates
				// the label and icon, then revalidates because the same name may already exist
				// there.
				fileInfo.path = data.getStringExtra("key_current_folder");
				updateFolderLabel();

				folderText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(UiUtils.getDeviceIconRes(fileInfo.path)), null, null, null);

				refreshConfirmState();
				break;
			}
			default :
				break;
			}
		}
		default :
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// After a rotation, a visible format popup is repositioned 150 ms later through
		// PopupPositioner, so the anchor view's new layout is used.
		if( popupHelper != null )
		{
			PopupWindow popupWindow = popupHelper.popupWindow;
			if( popupWindow != null && popupWindow.isShowing() )
			{
				View productView = popupHelper.anchorView;
				if( productView != null )
				{
					productView.postDelayed(new PopupPositioner(popupHelper, productView), 150L);
				}
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(LayoutIds.fm_export_fragment, container, false);
	}

	@Override
	public void onDestroy()
	{
		if( errorText != null )
		{
			// errorText may still be null if the view was never bound; its root view is only
			// detached when it exists.
			DisplayUtil.detachView(errorText.getRootView());
		}
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Revalidates on return, since files in the target folder may have changed meanwhile.
		refreshConfirmState();
	}
	
	/**
	 * Returns true only for a non-blank name that does not start with a dot, with a chosen
	 * extension, whose target file does not exist yet. The name is checked as given, untrimmed.
	 */
	public final boolean isValidFileName( String fileName )
	{
		String fullPath;

		if( fileName == null || fileName.equals("") || fileName.trim().length() == 0 )
			return false;

		if(fileName.charAt(0) == '.')	return false;

		// no export format chosen yet
		if (fileInfo.extension==null || fileInfo.extension.length()==0)
			return false;

		fullPath = fileInfo.getNormalizedPath() + "/" + fileName + "." + fileInfo.extension;

		// Image export for file type 15 writes one file per page, so every numbered page name is
		// checked. For "Report" with 3 pages and png, the names checked are Report_0001.png
		// through Report_0003.png; page 10 becomes _0010 and page 100 becomes _0100.
		if( fileType == 15 )
		{
			if( TextUtils.equals( fileInfo.extension, "png" ) || TextUtils.equals( fileInfo.extension, "jpg" ) )
			{
				// one image file is written per page, none of them may exist yet
				int pageCnt = EvInterface.getInterface().IGetConfig().nTotalPages;
				String sheetNum = null;
				for( int i = 0; i < pageCnt; i++)
				{		
					if( i < 9 )
					{
						sheetNum = StringHelper.startBuilder("_000").append( String.valueOf(i+1) ).toString();				
					}
					else if( i < 99 )
					{
						sheetNum = StringHelper.startBuilder("_00").append( String.valueOf(i+1) ).toString();
					}
					else if( i < 999 )
					{
						sheetNum = StringHelper.startBuilder("_0").append( String.valueOf(i+1) ).toString();
					}
					fullPath = fileInfo.getNormalizedPath() + "/" + fileName + sheetNum + "." + fileInfo.extension;
					ListableFile listFile = new ListableFile( fullPath );
					if( listFile.exists() )
						return false;
				}
				return true;
				
			}
		}
		
		ListableFile listFile = new ListableFile( fullPath );
		return listFile.exists() ? false : true;
	}

	// Check Filename and Extension. Update the Button Status.
	public final void refreshConfirmState()
	{
		// Trims before the emptiness check, so a name of spaces only hides the error and disables
		// confirm.
		String filename = filenameInput.getText().toString().trim();
		if( TextUtils.isEmpty(filename) )
		{
			setConfirmButtonEnabled(false);
			errorText.setVisibility(View.GONE);
			return;
		}

		validateAndUpdateButtons(filename);
	}

	public final void validateAndUpdateButtons(String filename)
	{
		// The button is enabled only when the name is usable and the format is allowed in the
		// current mode.
		boolean isValidFileName = isValidFileName( filename );

		if( isValidFileName && isExportSupported() )
		{
			setConfirmButtonEnabled(true);
			errorText.setVisibility(View.GONE);
		}
		else
		{
			setConfirmButtonEnabled(false);
			// the error message is only shown when a format is set and the name is taken
			if(fileInfo.extension != null && !isValidFileName && filename.charAt(0) != '.')
				errorText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The button label already carries the dot. For example, folder "/sdcard/Docs", name "Report"
	 * and label ".pdf" give "/sdcard/Docs/Report.pdf"; the name is not trimmed.
	 */
	public String getSavePath() {
		return	fileInfo.getNormalizedPath() + "/" + filenameInput.getText().toString() + formatButton.getText();
	}
	public final String getBaseFolder()
	{
		// The trailing slash is removed so the prefix comparisons in updateFolderLabel line up
		// with fileInfo.path.
		String strFolderPath = StoragePaths.UserPaths.getSavePath();
		if(strFolderPath.endsWith("/"))
			strFolderPath = strFolderPath.substring(0, strFolderPath.length() -1);
		return strFolderPath;
	}

	
	/**
	 * Reads the export request, chooses formats and default names, and wires the inputs. Exits
	 * early, cancelling the request, when the format has no extension or the save-path mode is
	 * unknown.
	 */
	public void loadIntentSettings()
	{
		Intent sourceIntent;
		if (DisplayUtil.isTablet(getActivity()))
			sourceIntent = getActivity().getIntent();
		else
			sourceIntent = launchIntent;
		
		if (sourceIntent == null)
			return ;
		
		int fileType = sourceIntent.getIntExtra("key_filename", 0);
		this.fileType = fileType;
		if (DisplayUtil.isTablet(getActivity()))
		{
			exportType = UiUtils.getDocTypeByFileType(fileType);
			presenter = new PenDrawController(getActivity(), this, DialogType.EXPORT, exportType);
			presenter.show();
		}

		// Load file information
		fileInfo = new FileInfo();

		final int nContentMode = sourceIntent.getIntExtra("key_content_mode", 0);
		// The content mode packs two 16-bit values: for example 65538 gives save-path mode 1 and
		// export format 2.
		int nSavePathMode = nContentMode / 65536;
		int nExportFormat = nContentMode % 65536;

		String orgFilename = sourceIntent.getStringExtra("key_current_file");
		// The original name is cut to its last segment and limited to 60 characters; the folder
		// taken here is replaced just below.
		int index = orgFilename.lastIndexOf('/');
		if(index >= 0)
		{
			fileInfo.path = orgFilename.substring(0, index);

			orgFilename = orgFilename.substring(index+1);
			if( orgFilename.length() > 60 )
				orgFilename = orgFilename.substring(0, 60);
		}

		// The target folder is always reset: to the save root when either feature is on, otherwise
		// to the browser path without its trailing slash.
		if (AppFeatures.hasSaveFolderPath() || AppFeatures.hasBrowserRootPath())
		{
			fileInfo.path = getBaseFolder();
		}
		else
		{
			fileInfo.path = StoragePaths.UserPaths.getBrowserPath();
			if(fileInfo.path.endsWith("/"))
				fileInfo.path = fileInfo.path.substring(0, fileInfo.path.length() - 1);
		}

		// The default name drops only the last extension, so "a.b.docx" becomes "a.b".
		index = orgFilename.lastIndexOf('.');
		if( index >= 0 )
			fileInfo.name = orgFilename.substring(0, index);
		else
			fileInfo.name = orgFilename;

		fileInfo.extension = UiUtils.getExtensionForType(nExportFormat, false);

		// With no extension for the format, the request is cancelled. Tablets finish; otherwise
		// the fragment gets request code 29 with RESULT_CANCELED.
		if(fileInfo.extension == null)
		{
			// unsupported save format
			getActivity().setResult(Activity.RESULT_CANCELED);
			if (DisplayUtil.isTablet(getActivity()))
				getActivity().finish();
			else
			{
				DocumentFragmentBase fragment = (DocumentFragmentBase)getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
				if (fragment != null)
					fragment.onActivityResult(29, Activity.RESULT_CANCELED, sourceIntent);
			}
			return;
		}

		// Email export is fixed to PDF, but the format stays clickable.
		if (sourceIntent.getBooleanExtra("PDFSaveToEmail", false))
		{
			sendingByEmail = true;
			formatButton.setText(".pdf");
			formatSelectable = true;
		}
		else
		{
			// PDF-only types lock the format. The remaining listed types clear the extension and
			// open a popup of choices, so confirm stays off until a format is picked; other types
			// keep the extension found above.
			switch( fileType )
			{
			case 3:
			case 4:
			case 9:
			case 10:
			case 17:
			case 29:
				fileInfo.extension = "pdf";
				formatButton.setText(".pdf");
				formatSelectable = false;
				break;
			case 5:
			case 6:
			case 11:
			case 12:
				UiUtils.setCheckboxStyle(pendrawCheckBox, 3);
				
				PdfOptionListener pdfOptionListener = new PdfOptionListener(this);
				formatSelectable = true;

				// The type "ppt" selects format set 1, and any other extension selects set 2.
				if (TextUtils.equals(fileInfo.extension.toLowerCase(), "ppt"))
				{
					fileInfo.extension = null;
					popupHelper = new ExportFormatButtons(getActivity(), 1);
				}
				else
				{
					fileInfo.extension = null;
					popupHelper = new ExportFormatButtons(getActivity(), 2);
				}
				popupHelper.show(formatButton, pdfOptionListener, filenameLabel);
				break;
			case 1:
			case 2:
			case 7:
			case 8:
			case 16:
				fileInfo.extension = null;
				ReflowExportListener reflowExportListener = new ReflowExportListener(this);
				formatSelectable = true;
				popupHelper = new SupportedFileTypes(getActivity());
				popupHelper.show(formatButton, reflowExportListener, filenameLabel);
				break;
			case 15:
				fileInfo.extension = null;
				WebExportListener webExportListener = new WebExportListener(this);
				formatSelectable = true;
				popupHelper = new ImageFormatButtons(getActivity());
				popupHelper.show(formatButton, webExportListener, filenameLabel);
				break;
			default :
				break;
			}
		}

		formatButton.setClickable(formatSelectable);

		// check path mode
		if( nSavePathMode == 0)
		{
			currentFilePath = fileInfo.getFullPath();
		}
		else if( nSavePathMode == 1)
		{
			currentFilePath =fileInfo.getNormalizedPath();
		}
		else
		{
			if(DisplayUtil.isTablet(getActivity()))
			{
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
			}
			else 
			{
				DocumentFragmentBase fragment = (DocumentFragmentBase)getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
				if (fragment != null)
					fragment.onActivityResult(29, Activity.RESULT_CANCELED, sourceIntent);
			}
			return;
		}

		// The default name is fully selected so typing replaces it. The watcher is attached after
		// setText so this initial text does not trigger it.
		filenameInput.setText( fileInfo.name );
		filenameInput.setFilters(new FileNameFilter(getActivity()).filters);
		filenameInput.setSelection(0, filenameInput.getText().length());
		filenameInput.requestFocus();
		FileNameWatcher watcher = fileNameWatcher = new FileNameWatcher();
		filenameInput.addTextChangedListener( watcher );
		
		folderText.setText( fileInfo.path );
		folderText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(UiUtils.getDeviceIconRes(fileInfo.path)), null, null, null);

		// Opens the folder browser for request 50. The browser class is chosen by a feature flag
		// and loaded by name.
		folderText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Class<?> fileListActivity = (AppFeatures.featureEnabled) ? UiUtils.loadClassOrNull("com.privenex.filemanager.FileListActivity") : UiUtils.loadClassOrNull("com.privenex.filemanager.FmFileSelectActivity");

				Intent fileBrowserIntent = new Intent(getActivity(), fileListActivity);
				fileBrowserIntent.putExtra("key_current_file", currentFilePath);
				fileBrowserIntent.putExtra("key_current_folder", fileInfo.getNormalizedPath());
				fileBrowserIntent.putExtra("key_interanl_mode", 13);
				fileBrowserIntent.putExtra("INTCMD", intCmd);
				
				ExportFragment.this.startActivityForResult(fileBrowserIntent, 50);
			}
		});

		// When save locations are hidden, both the caption and the folder field are removed.
		if(!AppState.getInstance().registry.settings.showSaveLocation)
		{
			locationText.setVisibility(View.GONE);
			folderText.setVisibility(View.GONE);
		}

		// Validates the prefilled name once, because the watcher only reacts to later edits.
		validateAndUpdateButtons(filenameInput.getText().toString());
		updateFolderLabel();
		
		filenameInput.setBackgroundResource(UiUtils.getTextFieldSelector(exportType));
		filenameInput.setPadding(getResources().getDimensionPixelSize(DimenRes.common_text_left_padding), 0, getResources().getDimensionPixelSize(DimenRes.common_text_left_padding), 0);
		
		int folderResId = UiUtils.getMoreButtonSelector(exportType);
		folderText.setBackgroundResource(folderResId);
		int formatResId = UiUtils.getDefaultButtonSelector(exportType);
		formatButton.setBackgroundResource(formatResId);
		
		// show the keyboard for the file name field
		filenameInput.post(new Runnable() {
			@Override
			public void run()
			{
				EditText filenameInput = ExportFragment.this.filenameInput;
				KeyboardUtil.showKeyboard(filenameInput, filenameInput);
			}
		});
	}

	/**
	 * Blocks only PDF while the engine reports web mode 1. For example, "pdf" in web mode returns
	 * false, while "png" in web mode or "pdf" outside it returns true.
	 */
	public final boolean isExportSupported()
	{
		// PDF export is not available in web mode
		return EvInterface.getInterface().IsWebMode() != 1 ||
				(!TextUtils.equals(fileInfo.extension, "pdf") && !TextUtils.equals(fileInfo.extension, "PDF"));
	}
}
