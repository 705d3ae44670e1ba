/*
 * Resolves which document to open from the starting intent, then hands it to a viewer or editor
 * activity chosen by file extension. onCreate sets the static storage paths, makes sure two cache
 * directories exist with at least 1 MiB free, and picks filePath from an extra or from a copy of
 * the intent's content Uri. It then calls checkUnsavedChanges, which either asks the user about a
 * modified open document or calls releaseAndLaunch to close the registered views and run
 * handleIntent. handleIntent routes by the INTCMD extra: command 1 detours through a template list
 * whose result returns via onActivityResult, and the other commands go straight to openDocument.
 * Error paths show a dialog whose OK button finishes the activity, and finish always reports
 * RESULT_OK.
 */
package com.privenex.polarisoffice6;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import app.core.ui.BaseActivity;
import app.text.StringHelper;
import app.text.editor.TextEditFragment;
import app.ui.style.UiUtils;
import app.toast.ToastManager;
import app.settings.SettingsStore;
import app.storage.DocumentChecks;
import app.storage.StoragePaths;
import app.license.LicenseManager2;
import app.database.ActivityRegistry;
import app.database.AppFeatures;
import app.database.FileSink;
import app.database.ListableFile;
import app.database.TrackedFragment;
import office.document.editor.PathRegistry;
import office.viewer.AppState;
import app.core.main.CancelListener;
import app.core.main.LayoutIds;
import app.core.main.NoClickListener;
import app.core.main.OkClickListener;
import app.core.main.StringRes;

import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.pdf.SecPdfEditFragment;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Short-lived launcher with no content of its own: every successful path ends in finishQuietly or
 * finish once the target activity has been started.
 */
public class OfficeLauncher extends BaseActivity{
	
	/**
	 * Copied from the "key_new_file" extra on each handleIntent call; used for command 1 and
	 * forwarded to the target activity unchanged.
	 */
	public String	newFilePath = null;
	/**
	 * Path of the document to open; set in onCreate, and replaced in onActivityResult by the
	 * chosen template or by newFilePath.
	 */
	public String	filePath = null;
	/**
	 * Value of the INTCMD extra, -1 when absent; besides choosing the branch in handleIntent it
	 * makes openDocument send ppt-family files to the slide layout screen when it equals 1.
	 */
	public int		intCommand = -1;

	/**
	 * Read from "key_auto_save_test"; openDocument acts on it only when it equals 4.
	 */
	public int		autoSaveTest = -1;

	/**
	 * Shared by showMessageDialog and showErrorAndExit, so a new message replaces a dialog that is
	 * still showing rather than stacking on it.
	 */
	public AlertDialog messageDialog;
	
	public AlertDialog deleteConfirmDialog = null;

	/**
	 * Only messages whose what is 2002 are handled; arg1 carries a status, where 0 to 3 continue
	 * to handleIntent and the listed error codes show a license message, while any other value is
	 * ignored.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message _msg) {
			switch (_msg.what) {
			case 2002:
				if(_msg.arg1 == 0 || _msg.arg1 == 1 || _msg.arg1 == 2 || _msg.arg1 == 3) {
					handleIntent();
				}
				else if(_msg.arg1 == 4 || _msg.arg1 == 10002) {
					
					showMessageDialog(getResources().getString(StringRes.license_error));
				}
				else if(_msg.arg1 == 3000 ||
						_msg.arg1 == 3101 ||
						_msg.arg1 == 4000 ||
						_msg.arg1 == 4002 ||
						_msg.arg1 == 7000 ||
						_msg.arg1 == 7001 ||
						_msg.arg1 == 7002) {
						
					// The code is appended in brackets, so arg1 = 3101 shows the license error
					// text followed by " [3101]".
					showMessageDialog(getResources().getString(StringRes.license_error) + " [" + Integer.toString(_msg.arg1) + "]");
				}
				else if(_msg.arg1 == 4101) {
					
					// This code gets its own invalid-license text with no number appended.
					showMessageDialog(getResources().getString(StringRes.str_license_error_invalid_license));
				}
				
				break;
			}
		}
	};
	
	@Override
	@TargetApi(29)
	public void onCreate(Bundle savedInstanceState) {
		// The static paths below are assigned before super.onCreate, so they are already set when
		// the base class runs.
		UiUtils.logDebug("OfficeLauncher", "DocSuite 8 version " + getString(StringRes.office_version) );
		// Storage Path Setting
		StoragePaths.rootPath = this.getDir("", MODE_PRIVATE).toString();
		StoragePaths.tempWebPath = this.getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;
		File externalDir = this.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable; falling back to the
		// internal files directory keeps cachePath and documentsBasePath non-null.
		if (externalDir == null) externalDir = this.getFilesDir();
		// A trailing slash is appended here and to the other directory-style paths, so later code
		// can add a file name directly.
		StoragePaths.cachePath = externalDir.toString() + "/";
		StoragePaths.defaultPath = getCacheDir().toString();
		
		UiUtils.logInfo("OfficeLauncher", "[onCreate] " 
				+ "InternalRootPath : " 	+ StoragePaths.rootPath		+ "\n"
				+ "InternalFileRootPath : " 	+ StoragePaths.tempWebPath	+ "\n"
				+ "ExternalFileRootPath : " + StoragePaths.cachePath + "\n" 
				+ "ProviderRootPath : " + StoragePaths.defaultPath);

		StoragePaths.fallbackPath = this.getDir("polaris", MODE_PRIVATE).toString() + "/";
		StoragePaths.documentsBasePath = externalDir.toString() + "/";
		StoragePaths.secondaryPath = AppFeatures.getFileProviderPath();
		// Covers both a null and an empty provider path from AppFeatures.
		if (TextUtils.isEmpty(StoragePaths.secondaryPath)) 
			StoragePaths.secondaryPath = getCacheDir() + "/po_shared";
		
		UiUtils.logError("OfficeLauncher", "[onCreate] "
				+ "InternalPath : " + StoragePaths.fallbackPath + "\n"
				+ "ExternalPath : " + StoragePaths.documentsBasePath + "\n"
				+ "ProviderPath : " + StoragePaths.secondaryPath
			);
		super.onCreate(savedInstanceState);

		AppFeatures.featureEnabled = true;
		
		// EV Lib.
		EvInterface.getInterface( this.getApplicationContext() );
		EvInterface.getInterface().ISetAppInfo(this, true, 15, 35);
		
		DocumentChecks.enabled = false;
		
		// A plain file sitting at the directory path is deleted so mkdirs can create the
		// directory; failures are only logged and the free-space test still runs.
		ListableFile userCacheDirectory = new ListableFile(StoragePaths.UserPaths.rootPath);
		if(userCacheDirectory.exists()) {
			if(userCacheDirectory.isFile()) {
				boolean res = userCacheDirectory.delete();
				if(!res) StringHelper.logFileMessage(userCacheDirectory, new StringBuilder("[availableInternalStorage] "), " could not delete.", "OfficeLauncher");
			}
		}
		if(!userCacheDirectory.exists()) {
			boolean res = userCacheDirectory.mkdirs();
			if(!res) StringHelper.logFileMessage(userCacheDirectory, new StringBuilder("[availableInternalStorage] "), " could not create.", "OfficeLauncher");
		}
		
		boolean availableInternalStorage = false;
		// The threshold is 1024 * 1024 = 1,048,576 bytes, so a directory with 900 KB free counts
		// as unavailable.
		if(UiUtils.getFreeSize(userCacheDirectory.getPath()) >= 1024 * 1024)
			availableInternalStorage = true;
		
		ListableFile externalCacheDirectory = new ListableFile(StoragePaths.UserPaths.getBrowserPath());
		if(externalCacheDirectory.exists()) {
			if(externalCacheDirectory.isFile()) {
				boolean res = externalCacheDirectory.delete();
				if(!res) StringHelper.logFileMessage(externalCacheDirectory, new StringBuilder("[availableExternalStorage] "), " could not delete.", "OfficeLauncher");
			}
		}
		if(!externalCacheDirectory.exists()) {
			boolean res = externalCacheDirectory.mkdirs();
			if(!res) StringHelper.logFileMessage(externalCacheDirectory, new StringBuilder("[availableExternalStorage] "), " could not create.", "OfficeLauncher");
		}
		boolean availableExternalStorage = false;
		if(UiUtils.getFreeSize(externalCacheDirectory.getPath()) >= 1024 * 1024)
			availableExternalStorage = true;
		
		// Exits only when both locations are under 1 MiB; either one alone is enough to continue.
		if(!availableInternalStorage && !availableExternalStorage) {
			//internal memory size and external memory size all is below 1MB
			showErrorAndExit(StringRes.fm_err_insufficient_memory);
			// Returning stops the intent from being handled while the error dialog is up; its OK
			// button finishes the activity.
			return;
		}

		Intent intent = getIntent();
		if (intent != null) {
			// Sources are tried in order: "key_new_file", then "key_filename", then a copy of the
			// intent's data Uri.
			String newFile = intent.getStringExtra("key_new_file");
			filePath = newFile;
			if (newFile == null) {
				filePath = intent.getStringExtra("key_filename");
				if (filePath == null) {
					Uri uri = intent.getData();
					if(uri != null && uri.getScheme() != null) {
						FileOutputStream fos = null;
						InputStream is = null;
						try {
							is = getContentResolver().openInputStream(uri);
							if(is != null) {
								String mimeType = intent.getType();
								// The copy only happens when the intent has a MIME type; without
								// one filePath stays null and the source-not-defined error is
								// shown below.
								if(!TextUtils.isEmpty(mimeType)) {
									MimeTypeMap mime = MimeTypeMap.getSingleton();
									String extension = mime.getExtensionFromMimeType(mimeType);
									Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
									long fileSize = -1;
									String filename = null;
									if(returnCursor != null) {
										try {
											int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
											int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
											// Only the first row is read, and fileSize and
											// filename keep -1 and null when a column is missing.
											if(returnCursor.moveToFirst()) {
												if(sizeIndex >= 0) fileSize = returnCursor.getLong(sizeIndex);
												if(nameIndex >= 0) filename = returnCursor.getString(nameIndex);
											}
										} finally {
											returnCursor.close();
										}
									}
									// A zero-byte source whose display name ends in "ppt" is saved
									// as pptx; for example "deck.ppt" with size 0 becomes
									// "external-<millis>.pptx".
									if(fileSize == 0 && filename != null && filename.endsWith("ppt")) {
										extension = "pptx";
									}
									// The current time in milliseconds keeps copies distinct,
									// giving names such as "external-<millis>.pdf" for an
									// application/pdf stream.
									String newFileName = "external-" + System.currentTimeMillis() + "." + extension;
									ListableFile outputFile = new ListableFile(StoragePaths.UserPaths.getBrowserPath(), newFileName);
									fos = new FileSink(outputFile);
									byte[] buffer = new byte[1024];
									int len;
									// Copies in 1024-byte chunks and stops as soon as read returns
									// 0 or -1.
									while((len = is.read(buffer)) > 0) {
										fos.write(buffer, 0, len);
									}
									// filePath is set only after the whole stream is copied; an
									// exception during the copy leaves it null.
									filePath = outputFile.getAbsolutePath();
								}
							}
						} catch (SecurityException | IOException e) {
							// SecurityException and IOException are logged, not rethrown, so a
							// failed copy ends in the empty-path error below.
							UiUtils.logStackTrace(e.getStackTrace());
						}
						finally {
							// Both streams are closed here whether or not the copy succeeded; a
							// failure while closing is only logged.
							try {
								if(is != null)
									is.close();
								if(fos != null)
									fos.close();
							} catch (IOException e) {
								UiUtils.logStackTrace(e.getStackTrace());
							}
						}
					}
				}
			}
		}
		// TextUtils.isEmpty treats both null and "" as missing.
		if(TextUtils.isEmpty(filePath)) {
			showErrorAndExit(StringRes.fm_err_src_not_defined);
			return;
		}
		
		String targetFile = filePath;
		boolean isAccess = true;
		// The access check runs only when no pin lock info is present; otherwise isAccess stays
		// true.
		if(AppState.getInstance().serviceData.pinLockInfo == null) {
			ListableFile file = new ListableFile(targetFile); 
			if ( file.exists() )	{
				isAccess = hasReadWriteAccess(file);
			} else {
				// A file that doesn't exist yet, such as a new document, is judged by its parent
				// directory instead.
				file = new ListableFile( file.getParent() );
				isAccess = hasReadWriteAccess(file);
			}
		}
		if ( !isAccess )	{
			showErrorAndExit(StringRes.str_no_authority);
			return;
		}
		checkUnsavedChanges();	
	}
	
	/**
	 * Returns true only when the file is both readable and writable; a readable but read-only file
	 * gives false.
	 */
	public final boolean hasReadWriteAccess(ListableFile file) {
		if (file.canRead()) {
			AppFeatures.isDebugTracing();
			if (file.canWrite()) {
				return true;
			}
		}
		return false;
	}

	public final void checkUnsavedChanges()
	{	
		boolean bModified = false;
		// A document counts as open when any of the three registry slots is non-null.
		boolean bFragmentPreset = ActivityRegistry.getInstance().currentViewer != null || 
				ActivityRegistry.getInstance().currentEditor != null || 
				ActivityRegistry.getInstance().activeSlideShow != null;
		if (bFragmentPreset)
		{		
			// The engine's editor flag is checked first; if it reports no change, a PDF edit
			// fragment counts as modified when it is saveable and updated, and a text editor
			// counts when it has changes while viewMode is 0.
			bModified = EvInterface.getInterface().IDocumentModified_Editor();
			if (!bModified) {
				if(ActivityRegistry.getInstance().currentViewer instanceof SecPdfEditFragment) {
					if(EvInterface.getInterface().IIsPDFSaveAble() && EvInterface.getInterface().IPDFUpdated())
						bModified = true;
				} else if(ActivityRegistry.getInstance().currentEditor instanceof TextEditFragment) {
					TextEditFragment textEditFragment = (TextEditFragment) ActivityRegistry.getInstance().currentEditor;
					bModified = textEditFragment.editCtrl.changed && textEditFragment.viewMode == 0;
				}
			}
		}
	
		if (bModified) // 저장하지 않고 종료했다는 메세지와 함께 release and re-launch.
        {  										
			// What each button does is left to the OkClickListener, NoClickListener and
			// CancelListener instances, each given this activity.
			deleteConfirmDialog = new AlertDialog.Builder(this).
					setMessage(StringRes.str_previous_doc_delete)
				.setPositiveButton(StringRes.cm_btn_ok, new OkClickListener(this))
				.setNeutralButton(StringRes.cm_btn_no, new NoClickListener(this))
				.setOnCancelListener(new CancelListener(this))
				.create();
			deleteConfirmDialog.show();			
		}
		else
		{
			releaseAndLaunch();
		}
		// The dummy layout is set on both paths, after the dialog is shown or after launching.
		setContentView(LayoutIds.cm_dummy_view);
	}
	
	/**
	 * Closes the registered viewer, editor and slide show before refreshing the license and
	 * resetting feature state, and only then runs handleIntent on the current intent.
	 */
	public final void releaseAndLaunch() 
	{
		ActivityRegistry registry = ActivityRegistry.getInstance();
		if (registry.currentViewer != null)
			((TrackedFragment) registry.currentViewer).closeFragment();
		if (registry.currentEditor != null)
			((TrackedFragment) registry.currentEditor).closeFragment();
		if (registry.activeSlideShow != null)
			((Activity) registry.activeSlideShow).finish();

		LicenseManager2.getInstanceWithContext(this).refresh();
		AppFeatures.resetState();
		handleIntent();
	}
	
    /**
     * Does nothing once the activity is finishing or destroyed; a previous dialog still showing is
     * dismissed first, and pressing OK finishes the activity.
     */
    public final void showMessageDialog(String _message) {
		
		if(this.isFinishing() || this.isDestroyed())
			return;
		
		if (messageDialog != null) {
			if (messageDialog.isShowing()) {
				messageDialog.dismiss();
				messageDialog = null;
			}
		}
		
		messageDialog = new AlertDialog.Builder(this)
						.setMessage( _message )
						.setPositiveButton(StringRes.cm_btn_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).create();
		messageDialog.setOwnerActivity(this);
		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.show();
	}
    
	/**
	 * Same replacement rule as showMessageDialog but takes a string resource id, and the back key
	 * finishes the activity just as OK does.
	 */
	public final void showErrorAndExit(int nMsgId) {
	
		if(this.isFinishing() || this.isDestroyed())
			return;
		
		if (messageDialog != null) {
			if (messageDialog.isShowing()) {
				messageDialog.dismiss();
				messageDialog = null;
			}
		}
		
		messageDialog = new AlertDialog.Builder(this).setMessage(nMsgId).setPositiveButton(StringRes.cm_btn_ok,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						}).setOnKeyListener(new DialogInterface.OnKeyListener() {
					
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					
								// Back is consumed by returning true; other keys return false and
								// keep their default handling.
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									
									dialog.dismiss();
									finish();
									
									return true;
								}
					
								return false;
							}
						}).create();
		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.setOwnerActivity(this);
		messageDialog.show();
	}
	
	public final void handleIntent() {
		
		String extension = "";
		Intent receivedIntent = getIntent();
		// The extras bundle is passed on to openDocument, which forwards URI, search and sync
		// values to the target activity.
		Bundle extras = receivedIntent.getExtras();
		
		int nDocType = 0;

		newFilePath = receivedIntent.getStringExtra("key_new_file");
		autoSaveTest = receivedIntent.getIntExtra("key_auto_save_test", -1);

		// A missing INTCMD gives -1 and falls into the default branch.
		intCommand = receivedIntent.getIntExtra("INTCMD", -1);
		switch(intCommand) {
		case 1: // 신규문서 생성
			// A new-file path must contain a dot; "report" with no extension finishes quietly.
			if (TextUtils.isEmpty(newFilePath) || newFilePath.lastIndexOf('.') < 0) {
				finishQuietly();
				return;
			}
			
			if(newFilePath != null && newFilePath.length() != 0) {
				
				int dotIndex = newFilePath.lastIndexOf('.');
				// Takes the text after the last dot and compares it case-insensitively, so
				// "/a/Report.DOCX" yields "DOCX" and nDocType 4.
				extension = (dotIndex >= 0) ? newFilePath.substring(dotIndex + 1) : "";
				if(extension.compareToIgnoreCase("doc") == 0) {
					nDocType = 1;
				} else if(extension.compareToIgnoreCase("ppt") == 0) {
					nDocType = 2;
				} else if(extension.compareToIgnoreCase("hwp") == 0) {
					nDocType = 9;
				} else if(extension.compareToIgnoreCase("xls") == 0) {
					nDocType = 3;
				} else if(extension.compareToIgnoreCase("docx") == 0) {
					nDocType = 4;
				} else if(extension.compareToIgnoreCase("pptx") == 0) {
					nDocType = 5;
				} else if(extension.compareToIgnoreCase("xlsx") == 0) {
					nDocType = 6;
				} else if(extension.compareToIgnoreCase("pdf") == 0) {
					nDocType = 7;
				} else if(extension.compareToIgnoreCase("txt") == 0) {
					nDocType = 8;
				}
			}
			
			// Only docx, pptx and xlsx go to the template list; the other recognised types and
			// unknown extensions finish without opening anything.
			if(nDocType == 4 || nDocType == 5 || nDocType == 6) {
				// callTemplateView
				Intent templateIntent = new Intent(this, TemplateListActivity.class);
				templateIntent.putExtra("key_content_type", nDocType);
				templateIntent.putExtra("key_current_file", newFilePath);
				
				templateIntent.putExtra("zero_byte_ppt_document", getIntent().getBooleanExtra("zero_byte_ppt_document", false));
				
				// The chosen template comes back through onActivityResult under request code 4156.
				startActivityForResult(templateIntent, 4156);
			} else {
				finish();
			}
			// Returning here keeps command 1 from falling through into the command 2 and 3 branch.
			return;
		case 2: // 템플릿에 의한 문서생성
		case 3:
			openDocument(extras);
			break;
		case 0:
		case -1:
		default:
			// The default branch relies on filePath already resolved in onCreate or
			// onActivityResult.
			if (TextUtils.isEmpty(filePath)) {
				showErrorAndExit(StringRes.dm_file_open_err);
			} else {
				openDocument(extras);
			}
			break;
		}
	}
	
	/**
	 * Validates the extension, refuses files already open, picks the target activity, copies
	 * extras onto its intent, starts it and then finishes this launcher.
	 */
	public final void openDocument(Bundle bundle) {
		
		String extension = "";
		boolean bLoad = false;
		
		if(TextUtils.isEmpty(filePath)) {
			finishQuietly();
			return;
		}

		int dotIndex = filePath.lastIndexOf('.');
		if (dotIndex < 0) {
			finishQuietly();
			return;
		}

		// The extension keeps its dot and is lower-cased, so "/x/Budget.XLSM" gives ".xlsm".
		extension = filePath.substring(dotIndex);
		extension = extension.toLowerCase();
		
		// Macro formats are refused with a toast: .pptm always, while .xlsm and .docm are refused
		// only when isNonEnabledMode is false and are otherwise routed to the sheet and word
		// screens below.
		if(extension.equals(".xlsm") && !AppFeatures.isNonEnabledMode()) {
			bLoad = true;
		} else if(extension.equals(".pptm")) {
			bLoad = true;
		} else if(extension.equals(".docm") && !AppFeatures.isNonEnabledMode()) {
			bLoad = true;
		}
		if(bLoad) {
			ToastManager.instance.showResource(this, StringRes.dm_file_open_err_unsupport_file);
			finishQuietly();
			return;
		}
		
		
		
		// Text files are registered in PathRegistry and all other files in the engine's
		// opened-file list; a false result means the path is already open, so a toast is shown and
		// nothing is launched.
		if(extension.equals(".txt") || extension.equals(".asc")) {
			if(!PathRegistry.addPath(filePath)) {
				ToastManager.instance.showResource(this, StringRes.po_already_open);
				finishQuietly();
				return;
			}
		} else {
			if(!EvInterface.getInterface().CheckOpenedFileList(filePath)) {
				ToastManager.instance.showResource(this, StringRes.po_already_open);
				finishQuietly();
				return;
			}
		}
		long openStartTime = UiUtils.logTimeStart("OPEN");
		Intent intent;
		// Checks run in order and the first match wins; .odt reaches the word screen only when
		// getHeaderMode() is 1 and otherwise falls to the generic viewer.
		if(extension.compareTo(".doc") == 0 || extension.compareTo(".docx") == 0 || extension.compareTo(".dot") == 0 || extension.compareTo(".dotx") == 0
				|| (extension.compareTo(".odt") == 0 && AppFeatures.getHeaderMode() == 1)
				|| (extension.compareTo(".docm") == 0 && AppFeatures.isNonEnabledMode())) {
			intent = new Intent(this, WordActivity.class);
		} else if((extension.compareTo(".ppt") == 0) || (extension.compareTo(".pptx") == 0) || (extension.compareTo(".pot") == 0) || (extension.compareTo(".potx") == 0)) {

			// Under command 1 a ppt-family file opens the slide layout screen with
			// EV_DOCEXTENSION_TYPE 5 for .ppt and 6 for .pptx, .pot or .potx.
			if(intCommand == 1) {
				intent = new Intent(this, SecSlideLayoutActivity.class);
				if(extension.compareTo(".ppt") == 0)
					intent.putExtra("EV_DOCEXTENSION_TYPE", 5);
				else {
					intent.putExtra("zero_byte_ppt_document", 
							getIntent().getBooleanExtra("zero_byte_ppt_document", false));
					intent.putExtra("EV_DOCEXTENSION_TYPE", 6);
				}
			} else {
				intent = new Intent(this, PPTActivity.class);
			}
		}
		else if((extension.compareTo(".pps") == 0) || (extension.compareTo(".ppsx") == 0)) {
			// Slide show files are flagged and given their path under separate keys in addition to
			// key_filename.
			intent = new Intent(this, SecSlideShowActivity.class);
			intent.putExtra("key_pps_file", true);
			intent.putExtra("key_pps_file_path", filePath);
		}
		else if((extension.compareTo(".xls") == 0) || (extension.compareTo(".xlsx") == 0) || (extension.compareTo(".xlt") == 0) || (extension.compareTo(".xltx") == 0) || (extension.compareTo(".csv") == 0)
				|| (extension.compareTo(".xlsm") == 0 && AppFeatures.isNonEnabledMode())) {
			intent = new Intent(this, SheetActivity.class);
		}
		else if(extension.compareTo(".pdf") == 0) {
			intent = new Intent(this, PdfActivity.class);
		}
		else if((extension.compareTo(".txt") == 0) || (extension.compareTo(".asc") == 0) ){
			intent = new Intent(this, TextActivity.class);
		}
		else if( extension.compareTo(".hwp") == 0 ) {
			intent = new Intent(this, HwpActivity.class);
		}
		else if( extension.compareTo(".rtf") == 0 ) {
			intent = new Intent(this, RtfActivity.class);
		}
		else if((extension.compareTo(".jpg") == 0) || (extension.compareTo(".jpeg") == 0) || (extension.compareTo(".bmp") == 0)
				|| (extension.compareTo(".dib")==0) || (extension.compareTo(".wbmp")==0)
				|| (extension.compareTo(".tiff") == 0) || (extension.compareTo(".tif") == 0)
				|| (extension.compareTo(".gif") == 0) || (extension.compareTo(".png") == 0) || (extension.compareTo(".wmf") == 0)
				|| (extension.compareTo(".emf") == 0) || (extension.compareTo(".pcx") == 0)){
			intent = new Intent(this, ImageActivity.class); 
		}
		else {
			// Any extension not matched above, such as .odt outside header mode 1, opens the
			// generic viewer.
			intent = new Intent(this, ViewerActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("INTCMD", intCommand);
		intent.putExtra("key_filename", filePath);
		intent.putExtra("key_new_file", newFilePath);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		/** 파일 신규 업로드 자동 동기화의 테스트 케이스에 대한 테스트 로직입니다. */
		if (autoSaveTest == 4) {
			intent.putExtra("key_auto_save_test", 4);
			SettingsStore.getInstance().putInt(OfficeLauncher.this, 214, 0);
		} else {
			intent.putExtra("key_auto_save_test", 0);
		}

		String sync_current_file=null;
		String sync_file_path=null;
		String sync_target_id=null;
		String sync_file_id=null;
		String sync_contentsrc=null;
		// The default of 1 means a null bundle still passes the check below and sends null and
		// zero sync extras; with a bundle, a missing key reads as -1 and the sync extras are
		// skipped.
		int sync_service_type=1;
		String sync_storage_id=null;
		long sync_updatetime=0;
		long sync_size=0;
		String searchKey = null;
		if( bundle != null) {
			intent.putExtra("key_fileURI", (Uri)bundle.getParcelable("key_fileURI"));
			sync_current_file=bundle.getString("key_sync_current_file");
			sync_file_path=bundle.getString("key_sync_file_path");
			sync_target_id=bundle.getString("key_sync_target_id");
			sync_file_id=bundle.getString("key_sync_file_id");
			sync_storage_id=bundle.getString("key_sync_storage_id");
			sync_contentsrc = bundle.getString("key_contentsrc");
			sync_service_type=bundle.getInt("key_sync_service_type", -1);
		    // Missing long values read as 0.
		    sync_updatetime=bundle.getLong("key_sync_updatetime");
			sync_size=bundle.getLong("key_sync_size");

            searchKey = bundle.getString("search-key", null);
            if(searchKey != null){
                intent.putExtra("search-key", searchKey);
            }
			// The open start time is forwarded only when a bundle exists.
			intent.putExtra("key_open_start_time", openStartTime);
		}

		if(sync_service_type!=-1)	{
			intent.putExtra("key_sync_current_file", sync_current_file);
			intent.putExtra("key_sync_file_path", sync_file_path);
			intent.putExtra("key_sync_target_id", sync_target_id);
			intent.putExtra("key_sync_file_id", sync_file_id);
			intent.putExtra("key_sync_storage_id", sync_storage_id);
			intent.putExtra("key_contentsrc", sync_contentsrc);
			intent.putExtra("key_sync_service_type", sync_service_type);
			intent.putExtra("key_sync_updatetime", sync_updatetime);
			intent.putExtra("key_sync_size", sync_size);
		}
		
		// The target is started before this launcher finishes without animation.
		startActivity(intent);
		finishQuietly();
	}
	
	@Override
	public void finish() {
		// The result is set on every finish, including error and cancel paths, so a caller always
		// sees RESULT_OK.
		setResult(RESULT_OK);
		super.finish();
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
			case 4156:
			{
				if (resultCode == RESULT_OK && data != null) {
					
					// An empty template path means a blank new file, so the launcher retries with
					// newFilePath and command 1; otherwise command 2 opens the template.
					filePath = data.getStringExtra("key_template_file");
					
					if (TextUtils.isEmpty(filePath)) {
						filePath = newFilePath;
						intCommand = 1;
					} else {
						intCommand = 2;
					}
					
					// The original intent's extras are reused, so sync and URI values still reach
					// the target activity.
					Bundle bundle = getIntent().getExtras();
					openDocument(bundle);
				} else {
					// A cancelled picker or missing result data closes the launcher without
					// opening anything.
					finishQuietly();
				}
				break;
			}
			
			default:
				break;
		}
	}

	
	public final void finishQuietly() {
	
		finish();
	
		/* 현재는 finish시 애니메이션을 사용하지 않는다. */
		overridePendingTransition(0, 0);
	}
	
	/**
	 * Dismisses the license progress, if a LicenseManager2 instance exists, and any showing
	 * dialog, so none outlives the activity window.
	 */
	@Override
	public void onDestroy() {
		
		// License progress dismiss
		if(LicenseManager2.instance != null)
			LicenseManager2.getInstance().dismissProgress();
		
		// Alert dialog dismiss
		if (messageDialog != null) {
			if (messageDialog.isShowing()) {
				messageDialog.dismiss();
				messageDialog = null;
			}
		}
		
		if (deleteConfirmDialog != null) {
			if (deleteConfirmDialog.isShowing()) {
				deleteConfirmDialog.dismiss();
				deleteConfirmDialog = null;
			}
		}
		
		super.onDestroy();
	};
	
	/* 스토리지 권한 요청 처리 */
	@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		
		// Any denied result for request 100 shows a toast and finishes; all other requests, and an
		// empty result array, go on to checkUnsavedChanges.
		if (requestCode == 100) {
			for (int result : grantResults) {
				if (result == PackageManager.PERMISSION_DENIED) {
					ToastManager.instance.showResource(getApplicationContext(), StringRes.str_no_authority);
					finish();
					return;
				}
			}
		}
		checkUnsavedChanges();
    }
}
