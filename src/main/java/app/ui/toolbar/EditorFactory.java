/*
 * Factory that creates the helper objects for each kind of document fragment. Five constructors
 * each pass a different fragment type and a modifier string to the matching PenDrawController
 * constructor. Each override returns one concrete helper. Presenter-style methods also hand this
 * factory to the object they build, along with the fragment and modifier, while model, toolbar and
 * view-helper methods pass only the fragment. createShapeToolbar and createPenPanel return this
 * package's ToolbarFactory and PenToolbar, which change how popups are built and how button
 * descriptions are set.
 */
package app.ui.toolbar;

import app.document.toolbar.items.FreeDrawToolbar;
import app.document.toolbar.items.PenDrawController;
import app.docview.helper.HeaderFooterPanel;
import app.docview.helper.ThumbnailHelper;
import app.docview.helper.WordViewerFragment;
import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.editor.gesture.ViewerFragment2;
import app.editor.headerfooter.WordViewFragment;
import app.editor.headerfooter.HeaderFooterActionBar;
import app.editor.headerfooter.PageLayoutPanel;
import app.editor.headerfooter.WheelSpinnerHandler;
import app.pdf.editor.PdfActionBarController;
import app.pdf.editor.PdfEditorFragment;
import app.pdf.editor.PdfSettingsList;
import app.pdf.editor.ToolbarDescriptionFragment;
import app.sheet.gesture.SheetActionBar;
import app.sheet.gesture.SheetFindPanel;
import app.sheet.cf.SheetFragment;
import app.sheet.gesture.SheetObjectGestureHandler;
import app.slide.ui.ReplaceOptionsView;
import app.slide.ui.SlideMasterMenu;
import app.slide.ui.SlideShowMenu;
import app.slide.ui.PptMainFragment;

/**
 * App Application Factory 클래스 
 */
public class EditorFactory extends PenDrawController
{
	/**
	 * The fully qualified name is needed because the imported simple name ViewerFragment refers to
	 * app.docview.ui.ViewerFragment, which createViewHelper uses.
	 */
	public EditorFactory(app.editor.gesture.ViewerFragment fragment, String modifier)
	{
		super(fragment, modifier);
	}

	public EditorFactory(ViewerFragment2 fragment, String modifier)
	{
		super(fragment, modifier);
	}

	public EditorFactory(PptMainFragment fragment, String modifier)
	{
		super(fragment, modifier);
	}

	public EditorFactory(SheetFragment fragment, String modifier)
	{
		super(fragment, modifier);
	}

	public EditorFactory(PdfEditorFragment fragment, String modifier)
	{
		super(fragment, modifier);
	}
	
	@Override
	public SheetActionBar createChartPresenter(SheetFragment fragment, String modifier)
	{
		// The sheet handler is returned as its SheetActionBar type and keeps a reference to this
		// factory.
		return new SheetObjectGestureHandler(fragment, this, modifier);
	}

	@Override
	public SheetFindPanel createChartModel(SheetFragment fragment)
	{
		return new SheetFindPanel(fragment);
	}

	@Override
	public PdfActionBarController createShapePresenter(PdfEditorFragment fragment, String modifier)
	{
		return new ToolbarDescriptionFragment(fragment, this, modifier);
	}


	@Override
	public PdfSettingsList createShapeModel(PdfEditorFragment fragment)
	{
		return new PdfSettingsList(fragment);
	}

	@Override
	public FreeDrawToolbar	createShapeToolbar(PdfEditorFragment fragment)
	{
		// Returns this package's free-draw toolbar, whose popups are ToolbarButtonHolder menus.
		return new ToolbarFactory(fragment);
	}




	@Override
	public app.document.toolbar.items.PenToolbar createPenPanel(DocumentFragmentBase fragment)
	{
		// Both names are fully qualified because the base return type and this package's subclass
		// share the simple name PenToolbar.
		return new app.ui.toolbar.PenToolbar(fragment);
	}

	@Override
	public HeaderFooterActionBar createDocumentPresenter(WordViewFragment fragment, String modifier)
	{
		return new PageLayoutPanel(fragment, this, modifier);
	}

	@Override
	public HeaderFooterPanel createSheetPresenter(WordViewerFragment fragment, String modifier)
	{
		return new ThumbnailHelper(fragment, this, modifier);
	}

	@Override
	public SlideMasterMenu	createTextPresenter(PptMainFragment fragment, String modifier)
	{
		return new SlideShowMenu(fragment, this, modifier);
	}

	@Override
	public ReplaceOptionsView createTextModel(PptMainFragment fragment)
	{
		return new ReplaceOptionsView(fragment);
	}

	@Override
	public WheelSpinnerHandler createViewHelper(ViewerFragment fragment)
	{
		return new WheelSpinnerHandler(fragment);
	}
}
