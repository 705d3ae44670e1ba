/*
 * Lets the user pick a starting template for a new document and returns the choice to the caller
 * as an activity result. onCreate maps the content type (4 docx, 6 xlsx, 5 pptx) to an asset
 * folder, fills the adapter through loadTemplates, and sends grid taps and Tab keys to
 * openTemplate. openTemplate copies the chosen asset into a temporary file and finishes with its
 * path; the "Blank" entry finishes without a template file. updateLayout runs again on orientation
 * changes to resize the title bar and the grid columns.
 */
package com.privenex.filemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.database.AppFeatures;
import app.database.FileSink;
import app.database.ListableFile;
import app.database.TrackedActivity;
import app.folderselect.OfficeStateTask;
import app.template.assets.TemplateCache;
import app.template.grid.TemplateAdapter;
import app.template.grid.TemplateItem;
import app.core.res.DimenRes;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.storage.StoragePaths;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class TemplateListActivity extends TrackedActivity
{
	/**
	 * Read from the intent; when true, onCreate opens the first grid entry at once instead of
	 * waiting for a tap.
	 */
	public boolean 		zeroBytePptDocument;

	public int 			contentType = 0;
	/**
	 * Last orientation applied by updateLayout; onConfigurationChanged compares against it to skip
	 * a relayout when nothing changed.
	 */
	public int 			orientation;

	public TemplateAdapter	templateAdapter = null;
	public LinearLayout 	titleBar = null;
	public TextView 		titleText = null;
	public GridView 		templateGrid = null;
	/**
	 * Locale type last shown; when it changes, the title is set again and the grid is redrawn.
	 */
	public int 			localeId = 0;

	public String 			currentFile = "";

	public Handler 		handler = new Handler();
	public TimerTask		orientationTimer = null;
	private Timer			orientationTimerThread = null;
	public boolean			loading = false;

	public AdapterView.OnItemClickListener 	itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The selected flag serves as a busy marker, so a repeated tap on the same cell is
			// ignored while its template is being opened.
			if( view.isSelected() )
				return;

			view.setSelected( true );
			GridView grid = (GridView) parent;
			openTemplate( position );
			// If openTemplate finished the activity, the flag is left set. Otherwise, for example
			// after an IOException while copying, it is cleared so the cell can be tapped again.
			if( !isFinishing() )
				view.setSelected( false );
		}
	};

	public View.OnKeyListener	keyListener = new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
		{
			boolean isShiftPressed = (keyEvent.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;

			if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
			{
				// Tab moves the selection forward and Shift+Tab moves it back, clamped to the
				// grid: with 5 items, Tab at position 4 stays at 4, and Shift+Tab at 0 stays at 0.
				// Returning true consumes the key.
				if (keyCode == KeyEvent.KEYCODE_TAB)
				{
					int currentPos = templateGrid.getSelectedItemPosition();
					int nTotalCount = templateGrid.getCount();
					if (isShiftPressed)
					{
						if (currentPos != 0)
						{
							currentPos = currentPos - 1;
						}
					}
					else
					{
						if (currentPos + 1 != nTotalCount)
						{
							currentPos = currentPos + 1;
						}
					}
					templateGrid.setSelection(currentPos);
					return true;
				}
			}
			return false;
		}
	};

	@Override
	public void onBackPressed() {
		AppFeatures.Vendor vendor = AppFeatures.vendor;
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// locale이 변경되었을때 호출된다.
		int locale = DisplayUtil.getLocaleType(newConfig.locale);
		if( localeId != locale )
		{
			localeId = locale;
			titleText.setText( StringRes.fm_title_template );
			templateAdapter.notifyDataSetChanged();
		}

		// updateLayout stores the new orientation, so a later change back is detected again.
		if( newConfig.orientation != orientation )
			updateLayout();

		super.onConfigurationChanged(newConfig);
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.fm_template_grid);
		// The task first runs after 500 ms and then repeats every 1000 ms until onDestroy cancels
		// it and its Timer.
		if (AppFeatures.hasDocumentHandler() && orientationTimer == null) {
			orientationTimer = new OfficeStateTask(this);
			orientationTimerThread = new Timer();
			orientationTimerThread.schedule(orientationTimer, 500, 1000);
		}
		contentType = getIntent().getIntExtra("key_content_type", 0);
		currentFile = getIntent().getStringExtra("key_current_file");
		zeroBytePptDocument = getIntent().getBooleanExtra("zero_byte_ppt_document", false);

		titleBar = (LinearLayout)findViewById( IdRes.cm_title_bar	);
		titleText = (TextView)findViewById( IdRes.cm_title_text );
		titleText.setText( StringRes.fm_title_template );

        templateAdapter = new TemplateAdapter(this, contentType);
		// Only types 4, 5 and 6 get a grid. Any other type finishes at once with RESULT_OK and
		// echoes the folder and type, so the caller goes on without a template.
		switch (contentType)
		{
		case 4:
			templateGrid = (GridView) findViewById(IdRes.fm_template_grid);
			loadTemplates("docx");
			break;
		case 6:
			titleBar.setBackground(getResources().getDrawable(DrawableIds.title_bg_xlsx));
			templateGrid = (GridView) findViewById(IdRes.fm_template_grid);
			loadTemplates("xlsx");
			break;
		case 5:
			titleBar.setBackground(getResources().getDrawable(DrawableIds.title_bg_pptx));
			templateGrid = (GridView) findViewById(IdRes.fm_template_grid);
			templateGrid.setColumnWidth(getResources().getDimensionPixelSize(DimenRes.template_columnWidth_slide));
			loadTemplates("pptx");
			break;
		default:
			Intent intent = new Intent();
			intent.putExtra("key_current_folder", currentFile);
			intent.putExtra("key_content_type", contentType);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return;
		}

		localeId = DisplayUtil.getCurrentLocaleType(getResources());

		updateLayout();
		templateGrid.setOnItemClickListener( itemClickListener );
		templateGrid.setOnKeyListener( keyListener );
		templateGrid.setAdapter( templateAdapter );
		// Position 0 is the Blank entry whenever its template id is registered.
		if (zeroBytePptDocument) {
			openTemplate(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (AppFeatures.hasDocumentHandler() && orientationTimer != null) {
			orientationTimer.cancel();
		}
		if (orientationTimerThread != null) {
			orientationTimerThread.cancel();
			orientationTimerThread = null;
		}
		if (templateAdapter != null) {
			templateAdapter.items.clear();
			templateAdapter = null;
		}
	}

	/**
	 * Fills the adapter with a Blank entry followed by the templates listed for the current
	 * content type. Each entry is kept only if TemplateCache.templateIds has a value for its
	 * "folder/fileName" key. The category argument sets only the Blank entry's folder; after that
	 * it is rebuilt from contentType, so type 6 gives "xlsx/eng" and the xlsxNames list. onCreate
	 * calls this only for types 4, 5 and 6.
	 */
	public final void loadTemplates(String category)
	{
		//	Add Blank Document.
		TemplateItem blankItem = new TemplateItem();
		blankItem.folder = category;
		blankItem.fileName = "Blank";
		// ensure the cache instance exists
		TemplateCache.getInstance(getApplicationContext());
		if (TemplateCache.templateIds.get(blankItem.folder + "/" + blankItem.fileName) != null) {
			templateAdapter.items.add(blankItem);
		}

		String lang = "eng";
		String type;
		switch (contentType) {
			case 4:
				type = "docx";
				break;
			case 6:
				type = "xlsx";
				break;
			case 5:
				type = "pptx";
				break;
			default:
				type = null;
				break;
		}
		category = type + "/" + lang;

		TemplateCache.getInstance(getApplicationContext());
		String[] files;
		if (category.equals("docx/eng")) {
			files = TemplateCache.docxNames;
		} else if (category.equals("xlsx/eng")) {
			files = TemplateCache.xlsxNames;
		} else if (category.equals("pptx/eng")) {
			files = TemplateCache.pptxNames;
		} else {
			files = null;
		}
		for (String fileName : files) {
			TemplateItem item = new TemplateItem();
			item.folder = category;
			item.fileName = fileName;
			TemplateCache.getInstance(getApplicationContext());
			if (TemplateCache.templateIds.get(item.folder + "/" + item.fileName) != null) {
				templateAdapter.items.add(item);
			}
		}
	}

	/**
	 * Returns without action for a missing item or an activity that is already finishing. For a
	 * non-Blank item, the asset at "folder/fileName" is streamed in 1 KB chunks into a new temp
	 * file in the UI temp directory, keeping the asset's extension, so "Report.docx" gives the
	 * suffix ".docx". The result carries the folder, the content type, the item name and, for
	 * non-Blank items, the temp file path. An IOException is only logged, and the activity stays
	 * open.
	 */
	public void openTemplate(int position)
	{
		TemplateItem item = (TemplateItem)templateAdapter.getItem( position );
		if( item == null )
			return;

		if( isFinishing() )
			return;
		
		AssetManager service = this.getResources().getAssets();
		
		try
		{
			Intent intent = new Intent();
			// This uses endsWith rather than equals, so any name ending in "Blank" skips the copy.
			if (!item.fileName.endsWith("Blank")) {
				InputStream stream = service.open( item.folder + "/" + item.fileName );

				ListableFile tempDir = new ListableFile(UiUtils.makeDirectory(StoragePaths.UserPaths.getTempUiPath()));

				int sepIdx = item.fileName.lastIndexOf('.');
				String format = item.fileName.substring( sepIdx );
				ListableFile tempFile = new ListableFile(File.createTempFile("template", format, tempDir).getAbsolutePath());
				FileOutputStream output = new FileSink(tempFile);

				int read = 0;
				byte[] buffer = new byte[1024];
				while( (read = stream.read(buffer)) > 0 )
				{
					output.write(buffer, 0, read);
				}

				stream.close();
				output.close();
				intent.putExtra("key_template_file", tempFile.getAbsolutePath());
			}

			intent.putExtra("key_current_folder", currentFile);
			intent.putExtra("key_content_type", contentType);
			intent.putExtra("key_content_name", item.fileName);
			setResult( Activity.RESULT_OK, intent );
			finish();
		}
		catch (IOException e)
		{
			UiUtils.logStackTrace( e.getStackTrace() );
		}
	}

	/**
	 * Portrait gives a 48 dp title bar and 2 columns; any other orientation gives 40 dp and 3
	 * columns. The adapter's firstRowCount is kept equal to the column count.
	 */
	public final void updateLayout()
	{
		orientation = getResources().getConfiguration().orientation;
		DisplayUtil.applyOrientation( getWindow(), orientation );

        int titleHeight;
        int columnCount;
        if( orientation == Configuration.ORIENTATION_PORTRAIT )
        {
        	titleHeight = 48;
        	columnCount = 2;
        }
        else
        {
			titleHeight = 40;
        	columnCount = 3;
        }
		
		//	TitleBar
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)titleBar.getLayoutParams();
		params.height = DisplayUtil.dipToPx( TemplateListActivity.this, titleHeight );
		titleBar.setLayoutParams( params );
		
		//	GridView Column Count
		templateAdapter.firstRowCount = columnCount;
		templateGrid.setNumColumns( columnCount );
	}
}
