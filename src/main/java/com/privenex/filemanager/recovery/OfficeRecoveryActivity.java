/*
 * Offers to restore documents left in the app's recovery folder, each of which the settings store
 * maps, by its absolute path, to the original path it was backed up from. onCreate gathers those
 * files and their original paths, then shows a single-file dialog (delete, open or save) or a
 * multiple-file dialog (delete all or save all). Saving copies each recovery file next to its
 * original under a unique marked name, and every choice except Open clears the settings keys and
 * deletes the recovery folder. Later calls to deleteRecoveryFiles and cancelRecovery rely on the
 * lists and folder path that onCreate sets.
 */
package com.privenex.filemanager.recovery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;

import app.settings.SettingsStore;
import app.dialog.CustomAlertDialog;
import app.dialog.CustomAlertDialog.CustomAlertBuilder;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.database.AppFeatures;
import app.database.TrackedActivity;
import app.database.ListableFile;
import app.database.ThrottledInputStream;
import app.database.FileSink;
import app.database.FileSystemStats;
import ui.keyboard.DisplayUtil;
import app.toast.ToastManager;
import app.storage.StoragePaths;
import web.files.db.WebFileDatabase;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import java.io.IOException;
import java.util.ArrayList;

public class OfficeRecoveryActivity extends TrackedActivity
{
	public SettingsStore settingsStore = SettingsStore.getInstance();

	public AlertDialog recoveryDialog = null;
	/**
	 * Absolute paths of the visible, non-directory files in the recovery folder; each also serves
	 * as a settings key.
	 */
	public ArrayList<String> recoveryFileList = null;
	/**
	 * Original document paths read from the settings under the keys in recoveryFileList; keys with
	 * no stored value are skipped, so this can be shorter than recoveryFileList.
	 */
	public ArrayList<String> filePathList = null;
	/**
	 * Locale type at creation, compared in onConfigurationChanged to decide whether the dialog
	 * texts must be reloaded.
	 */
	public int currentLang = 0;
	public String recoveryFolderPath = null;
	public String fileName = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		currentLang = DisplayUtil.getCurrentLocaleType(getResources());

		final ListableFile listFolder = new ListableFile(StoragePaths.UserPaths.getRecoveryPath());
		recoveryFolderPath = listFolder.getAbsolutePath();

		// A null listing, as when the folder cannot be read, ends the activity as cancelled before
		// any dialog is built.
		final ListableFile[] listFolderFiles = listFolder.listFiles();
		if (listFolderFiles == null)
		{
			setResult( RESULT_CANCELED );
			finish();
			return;
		}

		recoveryFileList = new ArrayList<String>();
		for (final ListableFile listFolderFile : listFolderFiles)
		{
			if (listFolderFile.isDirectory() || listFolderFile.isHidden())
			{
				continue;
			}

			recoveryFileList.add(listFolderFile.getAbsolutePath());
		}
		if ( recoveryFileList == null || recoveryFileList.size() == 0 )
		{
			setResult( RESULT_CANCELED );
			finish();
			return;
		}

		filePathList = new ArrayList<String>();
		for (int i = 0 ; i < recoveryFileList.size() ; i++)
		{
			final String filePath = settingsStore.getStringForKey(this, recoveryFileList.get(i), null);
			if (filePath != null) {
				filePathList.add(filePath);
			}
		}

		// Only exactly one stored path takes the single-file dialog; any other count, zero
		// included, takes the multiple-file dialog.
		if (filePathList.size() == 1) {
			final String path = filePathList.get(0);
			if (path == null)
			{
				setResult(RESULT_CANCELED);
				finish();
				return;
			}

			// For "/sdcard/a/report.docx" this gives dirPath "/sdcard/a", fileName "report.docx",
			// name "report" and ext ".docx"; a path without a slash uses "/" as its directory.
			final int lastSlash = path.lastIndexOf("/");
			final String dirPath = lastSlash < 0 ? "/" : path.substring(0, lastSlash);
			final String fileName = path.substring(path.lastIndexOf("/")+1);
			final String name = fileName.substring(0, fileName.lastIndexOf("."));
			final String ext = fileName.substring(fileName.lastIndexOf("."));

			// The recovery copy is looked up in the recovery folder under the original's file
			// name, so both must share that name.
			final String src = recoveryFolderPath + "/" + fileName;
			final String dest = makeUniqueFilePath(dirPath, name, ext, true);
			final ListableFile srcFile = new ListableFile(src);
			final ListableFile destFile = new ListableFile(dest);
			if (!srcFile.exists())
			{
				deleteRecoveryFiles();
				setResult(RESULT_CANCELED);
				finish();
				return;
			}

			this.fileName = srcFile.getName();
			String recoveryMsg = this.getString(StringRes.cm_msg_auto_recovery);
			recoveryMsg = String.format(recoveryMsg, srcFile.getName());

			CustomAlertBuilder alertDlg = new CustomAlertBuilder(OfficeRecoveryActivity.this, CustomAlertDialog.getStyleId());

			alertDlg.setIcon(DrawableIds.ico_share);
			alertDlg.titleView.setText(StringRes.cm_setting_auto_recovery);
			alertDlg.setMessage(recoveryMsg);

			alertDlg.setCancelable(false);
			alertDlg.setNegativeButton(StringRes.cm_btn_delete, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					deleteRecoveryFiles();
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			// Open keeps the recovery files and settings keys and reports RESULT_OK, the only
			// branch that does either.
			alertDlg.setNeutralButton(StringRes.cm_btn_open, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					setResult(RESULT_OK);
					finish();
				}
			});
			alertDlg.setPositiveButton(StringRes.dm_save, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					copyRecoveredFile(srcFile,destFile);
					deleteRecoveryFiles();
					setResult(RESULT_CANCELED);
					// The toast is formatted with the destination file object, so its string form
					// is what shows in the message.
					ToastManager.INSTANCE.showToast(OfficeRecoveryActivity.this, String.format(OfficeRecoveryActivity.this.getString(StringRes.cm_msg_auto_recover_files_are_saved), destFile));
					finish();
				}
			});

			recoveryDialog = alertDlg.show();
			recoveryDialog.setCanceledOnTouchOutside(false);
		}
		else
		{
			String recoveryMsg = this.getString( StringRes.cm_msg_auto_recovery_multiple );
			CustomAlertBuilder multipleAlertDlg = new CustomAlertBuilder(OfficeRecoveryActivity.this, CustomAlertDialog.getStyleId());
			multipleAlertDlg.setIcon(DrawableIds.ico_share);
			multipleAlertDlg.titleView.setText(StringRes.cm_setting_auto_recovery);
			multipleAlertDlg.setMessage(recoveryMsg);

			multipleAlertDlg.setCancelable(false);
			multipleAlertDlg.setNegativeButton(StringRes.cm_btn_delete_all, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					deleteRecoveryFiles();
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			multipleAlertDlg.setPositiveButton(StringRes.cm_btn_save_all, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					for (int i = 0; i < filePathList.size(); i++)
					{
						final String path = filePathList.get(i);
						if (path == null)
						{
							continue;
						}

						final int idx = path.lastIndexOf("/");
						// Same split as the single-file branch; recovery files whose source is
						// missing are skipped and not counted as failures.
						final String dirPath = idx==0 ? "/" : path.substring(0, idx);
						final String fileName = path.substring(path.lastIndexOf("/")+1);
						final String name = fileName.substring(0, fileName.lastIndexOf("."));
						final String ext = fileName.substring(fileName.lastIndexOf("."));

						final String src = recoveryFolderPath + "/" + fileName;
						final String dest = makeUniqueFilePath(dirPath, name, ext, true);
						final ListableFile srcFile = new ListableFile(src);
						final ListableFile destFile = new ListableFile(dest);

						if (!srcFile.exists())
						{
							continue;
						}

						copyRecoveredFile(srcFile, destFile);
					}
					// Clean-up runs after the loop, so the recovery folder is removed even when
					// some files were skipped.
					deleteRecoveryFiles();
					setResult(RESULT_CANCELED);
					finish();
				}
			});

			recoveryDialog = multipleAlertDlg.show();
			recoveryDialog.setCanceledOnTouchOutside(false);
		}

		// A placeholder layout gives the activity its own content behind the dialog.
		setContentView(LayoutIds.cm_dummy_view);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		// Only a change of locale type refreshes the dialog; other configuration changes leave its
		// texts as they are.
		int orientation = DisplayUtil.getLocaleType(newConfig.locale);

		if(currentLang != orientation)
		{
			currentLang = orientation;

			if (recoveryDialog != null && recoveryDialog.isShowing())
			{
				// Chooses the same branch as onCreate did, so the buttons updated here are the
				// ones that dialog actually has.
				if (filePathList.size() == 1) {
					String message = getString(StringRes.cm_msg_auto_recovery);
					message = String.format(message, fileName);
					recoveryDialog.setTitle(StringRes.cm_setting_auto_recovery);
					recoveryDialog.setMessage(message);

					recoveryDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(StringRes.dm_save);
					recoveryDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText(StringRes.cm_btn_open);
					recoveryDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(StringRes.cm_btn_delete);
				} else {
					String message = this.getString(StringRes.cm_msg_auto_recovery_multiple);
					recoveryDialog.setTitle(StringRes.cm_setting_auto_recovery);
					recoveryDialog.setMessage(message);

					recoveryDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(StringRes.cm_btn_save_all);
					recoveryDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(StringRes.cm_btn_delete_all);
				}
			}
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity.
		if( recoveryDialog != null )	{
			recoveryDialog.dismiss();
			recoveryDialog = null;
		}
	}

	/**
	 * Builds dir + name + "[mark]" + ext and, if that path is taken, tries "(1)", "(2)" and so on
	 * inside the brackets until a free one is found, e.g. "/docs/report[mark].docx", then
	 * "/docs/report[mark(1)].docx".
	 */
	public final String makeUniqueFilePath(String dirPath, String fileName, String fileExt, boolean isLocal)
	{
		String newPath = null;
		String newFileName = null;
		String recoveryMark = this.getString(StringRes.cm_default_auto_recovery_name);

		// Only the root already ends with a slash; every other directory gets one appended before
		// the name.
		if(!dirPath.equals("/")){
			dirPath = StringHelper.concatStrings(dirPath, "/");
		}

		newFileName = dirPath + fileName + "[" + recoveryMark +"]" + fileExt;

		if(isPathTaken(newFileName, isLocal, this, -1, "") == false)
		{
			return newFileName;
		}
		else
		{
			int tailCount = 1;
			newPath = dirPath + fileName + "[" + recoveryMark + "("+1+")]" + fileExt;

			while(isPathTaken(newPath, isLocal, this, -1, ""))
			{
				tailCount++;
				newPath = dirPath + fileName + "[" + recoveryMark + "("+tailCount+")]" + fileExt;
			}
		}

		return newPath;
	}

	/**
	 * Local paths are checked on disk; otherwise the web file database cache for the given service
	 * type and user is consulted.
	 */
	public boolean isPathTaken(String filePath, boolean isLocal, Context context, int serviceType, String userID)
	{
		boolean ret = false;

		if (isLocal)
		{
			ListableFile file = new ListableFile(filePath);
			ret = file.exists();
		}
		else
		{
			ret = WebFileDatabase.getInstance(context).isCached(serviceType, userID, filePath);
		}


		return ret;
	}

	/**
	 * Writes null under every recovery key, then removes the recovery folder; recoveryFileList
	 * must already be filled by onCreate.
	 */
	public final void deleteRecoveryFiles()
	{
		for (int i = 0; i < recoveryFileList.size(); i++)
		{
			final String saveKey = recoveryFileList.get(i);
			settingsStore.putStringForKey(this, saveKey, null);
		}
		AppFeatures.isSupportedDevice();
		UiUtils.deleteDirectoryByPath(recoveryFolderPath, false);
	}

	public final boolean copyRecoveredFile(ListableFile src, ListableFile dest)
	{
		boolean ret = false;
		FileSink outputStream = null;
		ThrottledInputStream inputStream = null;
		try
		{
			// Free space is measured on the destination's parent directory, the file system the
			// copy is written to.
			final StatFs stat = new FileSystemStats(dest.getParent());
			final long availableBlocks = stat.getAvailableBlocksLong();
			final long blockSize = stat.getBlockSizeLong();

			final long srcSize = src.length();
			inputStream = new ThrottledInputStream(src);
			outputStream = new FileSink(dest);
			// Room needed: the file itself plus half its size, at most 2621440 bytes extra
			final long bufferSize = srcSize > 5242880 ? 2621440 : srcSize / 2L;
			// For a 4194304-byte source the buffer is 2097152, so 6291456 bytes are needed; with
			// 4096-byte blocks that is 1536 free blocks.
			if( availableBlocks < (srcSize + bufferSize) / blockSize )
			{
				// Too little space abandons the copy and also deletes all recovery data and
				// finishes the activity.
				cancelRecovery();
			}
			else
			{
				int totalSize = 0;
				while( totalSize < srcSize )
				{
					// Copies in 65536-byte chunks, summing what each call reports until the source
					// length is reached.
					final int readsize = inputStream.copyTo(65536, outputStream);
					totalSize += readsize;
				}

				ret = true;
			}
		}
		catch(Exception e)
		{
			UiUtils.logStackTrace(e.getStackTrace());
			cancelRecovery();
		}
		finally
		{
			// Both streams are closed even after a failed copy; a failure while closing also turns
			// the result false.
			try
			{
				if(inputStream != null)
					inputStream.close();
				if(outputStream != null)
					outputStream.close();
			}
			catch(IOException e)
			{
				UiUtils.logStackTrace(e.getStackTrace());
				cancelRecovery();
				ret = false;
			}
		}

		if (ret)
		{
			final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse(StringHelper.startBuilder("file://").append(dest.toString()).toString()));

			sendBroadcast(scanIntent);
		}

		return ret;
	}

	/**
	 * Shared exit for failed copies: clears all recovery data, reports RESULT_CANCELED and
	 * finishes the activity.
	 */
	public final void cancelRecovery()
	{
		deleteRecoveryFiles();
		setResult(RESULT_CANCELED);
		finish();
	}
}
