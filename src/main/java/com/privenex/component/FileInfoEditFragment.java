/*
 * Extends the file-information view with document metadata and a read-only mode. readIntentExtras
 * reads the command and storage type, initInfoRows hides the attributes row and creates the
 * modified-by row, and loadFileTypeAndAttributes gathers author, title, last editor and counts. To
 * get these it merges a Thumbnails table row with the engine's SUMMARY_DATA and intent extras.
 * bindInfoToViews then shows the author, title and modified-by rows. In read-only mode, size,
 * modified time, name and location show the fm_property_no_save text. modifiedByItem is created in
 * initInfoRows, so that must run before bindInfoToViews when the modified-by row is shown.
 */
package com.privenex.component;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;

import app.core.res.IdRes;
import app.core.res.StringRes;
import app.database.DbQuery;
import app.database.ListableFile;
import app.core.thumbnail.ThumbnailInfo;
import app.thumbnail.ThumbnailManager;
import app.activity.util.FileInfo;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class FileInfoEditFragment extends FileInfoViewFragment
{
	/**
	 * Set to true when the intent's INTCMD extra is 1, 2 or 3; it switches several rows to the
	 * fm_property_no_save placeholder.
	 */
	public boolean readOnly = false;
	public boolean isTextFile;
	/**
	 * Read from key_storage_type with a default of 1; value 1 selects the lookup by path and
	 * filename, and any other value adds storage id and name to the lookup and hides the
	 * attributes row.
	 */
	public int storageType;
	public String modifiedBy;
	public InfoRow modifiedByItem;
	/**
	 * Row found in the Thumbnails table by the last loadFileTypeAndAttributes call, or null if
	 * none was found or the query failed.
	 */
	public ThumbnailInfo thumbnailInfo;
	
	@Override
	public void onResume()
	{
		super.onResume();	
		// Applied after super.onResume, so the placeholder is the last text this method writes to
		// the modified row.
		if( this.readOnly == true)
		{			
			modifiedRow.valueView.setText(getString(StringRes.fm_property_no_save) + "\u00A0");
		}
	}
	
	@Override
	public void readIntentExtras()
	{
		// Tablet layouts read the hosting activity's intent; other layouts read savedIntent.
		Intent intent = DisplayUtil.isTabletLayout(getActivity()) ? getActivity().getIntent() : savedIntent;

		int intCmd = intent.getIntExtra("INTCMD", 0);
		
		if(intCmd == 2 ||
				intCmd == 1 ||
				intCmd == 3)
			readOnly = true;
		 
		// Set before super.readIntentExtras is called, together with readOnly.
		storageType = intent.getIntExtra("key_storage_type", 1);
		
		super.readIntentExtras();
		
		
		//check text file
		if( fileInfo != null && fileInfo.extension != null && fileInfo.extension.toLowerCase().equals("txt"))
			isTextFile = true;
	}

	@Override
	public void initInfoRows()
	{
		super.initInfoRows();

		if (readOnly)
			attributesRow.rowLayout.setVisibility(View.GONE);

		if (storageType != 1)
			attributesRow.rowLayout.setVisibility(View.GONE);
		
		// Must exist before bindInfoToViews dereferences it.
		modifiedByItem = new InfoRow(IdRes.dv_info_modified_by, StringRes.fm_property_item_modified_by);
		
		if (storageType != 1)
			attributesRow.rowLayout.setVisibility(View.GONE);
		
		if (readOnly)
			attributesRow.rowLayout.setVisibility(View.GONE);
	}

	@Override
	public void updateSizeText()
	{
		if (this.readOnly != true)
		{
			super.updateSizeText();
		}
		else
		{
			sizeRow.valueView.setText(getString(StringRes.fm_property_no_save) + "\u00A0");
		}
	}

	@Override
	public void loadFileTypeAndAttributes()
	{
		super.loadFileTypeAndAttributes();
		
		if (this.readOnly == true)
		{
			// Overwrites what super just loaded, so read-only documents never show a real name or
			// location.
			fileName = getString(StringRes.fm_property_no_save);
			fileLocation = getString(StringRes.fm_property_no_save);
			fileAttributes = 0;
		}
		
		if(storageType == 1) {
			if( fileInfo != null ) {
				ListableFile file = new ListableFile(fileInfo.getFullPath());
				ThumbnailManager thumbnailMgr = ThumbnailManager.getInstance((getActivity().getApplicationContext()));
				Context context = getActivity().getApplicationContext();
				DbQuery dbq = null;
				ThumbnailInfo info = null;
				try {
					String path = file.getPath();
					// Keeps only the directory part, e.g. "/sdcard/docs/a.docx" gives
					// "/sdcard/docs"; a path with no slash is used unchanged.
					if (path.lastIndexOf("/") != -1)
						path = path.substring(0, path.lastIndexOf("/"));
					dbq = ThumbnailManager.helper.openReadable();
					// values are quoted with '"', so embedded quotes are doubled
					try (Cursor c = dbq.queryRaw("SELECT * FROM Thumbnails WHERE path=\""+path.replace("\"", "\"\"")+"\" "
							+"  AND filename=\"" + file.getName().replace("\"", "\"\"")+"\""
							, null)) {
						// Only the first matching row is read; with no rows info stays null.
						if(c.getCount() >0) {
							c.moveToFirst();
							String title = c.getString(thumbnailMgr.getColumnIndex(c, "title"));
							String author = c.getString(thumbnailMgr.getColumnIndex(c, "writer"));
							String lastEditor = c.getString(thumbnailMgr.getColumnIndex(c, "last_editor"));
							int pageCount = c.getInt(thumbnailMgr.getColumnIndex(c, "page"));
							int wordCount = c.getInt(thumbnailMgr.getColumnIndex(c, "word"));
							info = new ThumbnailInfo();
							info.author = author;
							info.title = title;
							info.lastEditor = lastEditor;
						}
					} catch (Exception e) {
						// A failed query leaves no partial info behind.
						info = null;
						UiUtils.logStackTrace(e.getStackTrace());
					}
				} catch (Exception e) {
					UiUtils.logStackTrace(e.getStackTrace());
				} finally {
					// Both the helper and the database are closed on every call, whether or not
					// the query succeeded.
					SQLiteOpenHelper helper = ThumbnailManager.helper;
					if(helper != null) {
						helper.close();
					}
					if(dbq != null) {
						dbq.database.close();
					}
				}
				thumbnailInfo = info;
			}
		}
		else
		{
			{
				ThumbnailManager thumbnailMgr = ThumbnailManager.getInstance(getActivity().getApplicationContext());
				Context context = getActivity().getApplicationContext();
				String fullPath = fileInfo.getFullPath();
				int sortType = fileInfo.sortType;
				// The file info's title is used as the storage id in the query.
				String strgId = fileInfo.title;
				// Splits the path at the last slash: "/a.docx" gives path "/", "dir/x/a.docx"
				// gives "dir/x", and "a.docx" gives an empty path; fileName is always the part
				// after that slash.
				int index = fullPath.lastIndexOf("/");
				String path = "/";
				if(index < 0) {
					path = "";
				} else if(index != 0) {
					path = fullPath.substring(0, index);
				}
				String fileName = fullPath.substring(index+1);
				DbQuery dbq = null;
				ThumbnailInfo info = null;
				try {
					dbq = ThumbnailManager.helper.openReadable();
					// values are quoted with '"', so embedded quotes are doubled
					try (Cursor c = dbq.queryRaw("SELECT * FROM Thumbnails WHERE path=\""+path.replace("\"", "\"\"")+"\" "
							+"  AND storageid=\""+String.valueOf(strgId).replace("\"", "\"\"")+"\" "
							+"  AND storagename=\"Local\" "
							+"  AND filename=\"" + fileName.replace("\"", "\"\"")+"\""
							, null)) {
						if(c.getCount() >0) {
							c.moveToFirst();
							String title = c.getString(thumbnailMgr.getColumnIndex(c, "title"));
							String author = c.getString(thumbnailMgr.getColumnIndex(c, "writer"));
							String lastEditor = c.getString(thumbnailMgr.getColumnIndex(c, "last_editor"));
							int pageCount = c.getInt(thumbnailMgr.getColumnIndex(c, "page"));
							int wordCount = c.getInt(thumbnailMgr.getColumnIndex(c, "word"));
							info = new ThumbnailInfo();
							info.author = author;
							info.title = title;
							info.lastEditor = lastEditor;
						}
					} catch (Exception e) {
						info = null;
						UiUtils.logStackTrace(e.getStackTrace());
					}
				} catch (Exception e) {
					UiUtils.logStackTrace(e.getStackTrace());
				} finally {
					SQLiteOpenHelper helper = ThumbnailManager.helper;
					if(helper != null) {
						helper.close();
					}
					if(dbq != null) {
						dbq.database.close();
					}
				}
				thumbnailInfo = info;
			}
		}
		
		// get author and title.
		EV.SUMMARY_DATA summaryData = EvInterface.getInterface().IGetSummaryData();
		
		// The engine's summary takes priority; the Thumbnails row is used only when the engine
		// author is empty, and if both are empty author keeps its earlier value, such as "User"
		// from read-only loadFileInfo.
		if (!TextUtils.isEmpty(summaryData.szAuthor))
			this.author = summaryData.szAuthor;
		else if (thumbnailInfo != null && thumbnailInfo.author != null && thumbnailInfo.author.length() != 0)
			this.author = thumbnailInfo.author;

		if (thumbnailInfo != null && thumbnailInfo.title != null && thumbnailInfo.title.length() != 0)
		{
			// The title comes only from the Thumbnails row; with no row, extraName keeps its
			// earlier value.
			this.extraName = thumbnailInfo.title;
		}
		if (!TextUtils.isEmpty(summaryData.szModifiedBy))
			this.modifiedBy = summaryData.szModifiedBy;
		else if (thumbnailInfo != null && thumbnailInfo.lastEditor != null && thumbnailInfo.lastEditor.length() != 0)
			this.modifiedBy = thumbnailInfo.lastEditor;
		
		// Read from the activity's own intent even on phone layouts, unlike readIntentExtras.
		Intent intent = getActivity().getIntent();
		this.docTypeCode = intent.getIntExtra("key_current_file_doc_type", -1);
		// For doc types 1, 2, 3 and 6, counts come from intent extras; missing page and word
		// extras fall back to the engine summary, and the other counts fall back to 0.
		if (docTypeCode == 1 || docTypeCode == 2 || docTypeCode == 3 || docTypeCode == 6)
		{
			this.pageCount = intent.getIntExtra("key_current_file_doc_page", summaryData.nPage);
			this.wordCount = intent.getIntExtra("key_current_file_doc_words", summaryData.nWords);
			charNoSpaceCount = intent.getIntExtra("key_current_file_doc_char_no_space", 0);
			charCount = intent.getIntExtra("key_current_file_doc_char_space", 0);
			shortCount = intent.getIntExtra("key_current_file_doc_short", 0);
			lineCount = intent.getIntExtra("key_current_file_doc_line", 0);
			selectWordCount = intent.getIntExtra("key_current_file_doc_select_word", 0);
		}
		else
		{
			// Any other doc type, including a missing extra (-1), uses only the engine summary.
			this.pageCount = summaryData.nPage;
			this.wordCount = summaryData.nWords;
		}
	}

	@Override
	public void loadFileInfo(String fullname)
	{
		if (this.readOnly != true)
		{
			super.loadFileInfo(fullname);
		}
		else
		{
			// The name is the text after the last slash, e.g. "/x/doc.docx" gives "doc.docx";
			// without a slash, lastIndexOf returns -1 and the whole string is kept.
			String name = fullname.substring(fullname.lastIndexOf("/")+1);
			FileInfo info = new FileInfo();
			info.isDirectory = false;
			info.setFileName(name);
			info.name = "";
			this.fileInfo = info;
			// A fixed author that loadFileTypeAndAttributes replaces only if the engine or the
			// Thumbnails row supplies a non-empty one.
			this.author = "User";
		}
	}

	@Override
	public void bindInfoToViews()
	{
		super.bindInfoToViews();

		if (this.readOnly == true)
		{
			modifiedRow.valueView.setText(getString(StringRes.fm_property_no_save) + "\u00A0");
		}

		// The author row appears only for a non-empty author on non-text files.
		if (this.author != null && this.author.length() != 0 && !isTextFile)
		{
			authorRow.rowLayout.setVisibility(View.VISIBLE);
			// Values end in a no-break space (U+00A0), as in the other rows.
			authorRow.valueView.setText(this.author + "\u00A0");

			labelViews.add(authorRow.labelView);
		}

		if (!isTextFile)
		{
			// Non-text files always show the title row, using fm_property_empty when no title was
			// found.
			titleRow.rowLayout.setVisibility(View.VISIBLE);

			if (this.extraName != null && this.extraName.length() != 0)
				titleRow.valueView.setText(this.extraName + "\u00A0");
			else
				titleRow.valueView.setText(getString(StringRes.fm_property_empty) + "\u00A0");

			labelViews.add(titleRow.labelView);
		}
		
		// Hidden for sheet documents and text files; otherwise fm_property_no_save is shown when
		// no last editor is known.
		if( !hasSheetInfo && !isTextFile)
		{
			modifiedByItem.rowLayout.setVisibility(View.VISIBLE);

			if (this.modifiedBy != null && this.modifiedBy.length() != 0)
				modifiedByItem.valueView.setText(this.modifiedBy + "\u00A0");
			else
				modifiedByItem.valueView.setText(getString(StringRes.fm_property_no_save) + "\u00A0");
			
			labelViews.add(modifiedByItem.labelView);
		}
	}
}
