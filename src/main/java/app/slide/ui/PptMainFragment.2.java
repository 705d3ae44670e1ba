package app.slide.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.slide.SlideLayoutImageView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.SymbolGridView;
import app.ui.style.UiUtils;
import app.dialog.CustomAlertDialog;
import app.input.KeyForwarder;
import app.popup.BookmarkPopup;
import app.docview.ui.BaseDocFragment;
import app.document.toolbar.items.ActionBarController;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.ViewerController;
import app.document.toolbar.items.PanelListener;
import office.app.engine.core.EngineClient;
import app.animation.legacy.PageNavigator;
import app.animation.legacy.PageNavigatorImpl;
import office.app.ui.R;
import app.ui.colorpalette.ColorPaletteView;
import ui.keyboard.DisplayUtil;
import ui.keyboard.SoftKeyboardHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Slide editor fragment. Its slide list popups act on slideAdapter.selectedIndex, which is
 * 0-based. The engine calls take 1-based page numbers, so most calls pass selectedIndex + 1.
 */
public class PptMainFragment extends BaseDocFragment implements PanelListener, EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, KeyForwarder.KeyCallback, View.OnLongClickListener, SlideMenuCallback, View.OnClickListener {
    
    public boolean layoutSelectionPending;
    public BookmarkPopup bookmarkPopup;
    public KeyForwarder keyForwarder;

    public SlideDragNDropAdapter slideAdapter = null;
    public PopupWindow contextPopup2 = null;
    public View anchorView = null;
    /**
     * -1 while no slide has a popup anchored to it; the click listener resets it to -1 after slide
     * cut, copy, delete, duplicate and hide.
     */
    public int currentPage = -1;
    public int anchorX = 0;
    public int anchorY = 0;

    public int emptyColorValue = 65535; // 0x0000ffff
    public View anchorTopView = null;
    public View anchorBottomView = null;
    
    public ExEditText noteEditText = null;
    public int activeDragIndex = 0;
    
    public boolean isPopupShowing = false;
    
    public AlertDialog confirmDialog = null;

    
    public boolean canPaste = false;
    public int continuePageViewMode = 0;
    public int copiedIndex = -1;
    public int cutIndex = -1;
    public int insertIndex = -1;
    
    public FrameLayout container;
    
    public SlideLayoutImageView layoutPreviewTitle = null;
    public SlideLayoutImageView contentLayoutPreview = null;
    public SlideLayoutImageView fifthLayoutImage = null;
    public SlideLayoutImageView bodyLayoutThumb = null;
    public SlideLayoutImageView layoutPreviewExtra = null;
    public SlideLayoutImageView layoutImageView = null;
    public TextContentPanel textContentPanel = null;
    public SlideMasterRefresher scrollHandler = new SlideMasterRefresher();
    public ScrollResetHandler delayHandler = new ScrollResetHandler();
    
    public ScrollView layoutScrollView = null;
    
    /**
     * Dispatches on the clicked button's id. Branches that open a follow-up popup return early,
     * because the shared tail below would otherwise dismiss the popup they just showed and null
     * it.
     */
    public View.OnClickListener popupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.slide_manage_popup_duplication) {
				SlideDragNDropAdapter adapter = slideAdapter;
				UiUtils.logDebug("SlideDragNDropAdapter", "onDuplicate");
				int page = adapter.selectedIndex;
				PageNavigator navigator = PageNavigator.getInstance();
				// Taken before the engine calls, so it is the 1-based number of the source slide.
				// Moving to current + 1 lands on the page right after it: selectedIndex 2
				// duplicates page 3 and moves to page 4.
				int current = slideAdapter.selectedIndex + 1;
				EngineClient engine = (PageNavigatorImpl) navigator;
				EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
				engine.evInterface.ISlideManage(0, page + 1, 7, 0, 0, pageList);
				engine.evInterface.IMovePage(6, current + 1);
				delayHandler.schedule(0);
			}
			else if(v.getId() == R.id.slide_manage_popup_cut) {
				UiUtils.logDebug("PPTMainFragment", "Copy : " + (slideAdapter.selectedIndex + 1));
				// deleteSelected returns the 0-based index of the removed row, so page + 1 is the
				// engine's page number.
				int page = slideAdapter.deleteSelected();
				EngineClient engine = (PageNavigatorImpl) PageNavigator.getInstance();
				EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
				engine.evInterface.ISlideManage(8, page + 1, 0, 0, 0, pageList);
				canPaste = true;
			}
			else if(v.getId() == R.id.slide_manage_popup_copy) {
				UiUtils.logDebug("PPTMainFragment", "Copy : " + (slideAdapter.selectedIndex + 1));
				PageNavigator navigator = PageNavigator.getInstance();
				// Already 1-based here, so it is passed without another + 1, unlike the cut
				// branch.
				int page = slideAdapter.selectedIndex + 1;
				EngineClient engine = (PageNavigatorImpl) navigator;
				EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
				engine.evInterface.ISlideManage(7, page, 0, 0, 0, pageList);
				canPaste = true;
			}
			else if(v.getId() == R.id.slide_manage_popup_paste) {
				UiUtils.logDebug("PPTMainFragment", "Paste : " + (slideAdapter.selectedIndex + 1));
				PageNavigator navigator = PageNavigator.getInstance();
				((PageNavigatorImpl) navigator).evInterface.IEditDocument(8, 3, null, 0);
			}
			else if(v.getId() == R.id.slide_manage_popup_hide) {
				SlideDragNDropAdapter adapter = slideAdapter;
				SlideListItem item = adapter.getItem(adapter.selectedIndex);
				// The list item is toggled first, and the engine is then given the value read back
				// from it. This keeps the two in step.
				item.isHidden = !item.isHidden;
				adapter.notifyDataSetChanged();
				UiUtils.logDebug("SlideDragNDropAdapter", "onHide - notifyDataSetChanged");
				int page = adapter.selectedIndex;
				boolean hidden = slideAdapter.getItem(page).isHidden;
				((PageNavigatorImpl) PageNavigator.getInstance()).evInterface.ISetSlideHide(page + 1, hidden);
				((ViewerController) toolbarController).sendEvent(ActionEvent.UPDATE_ACTIONBAR);
				delayHandler.schedule(0);
			}
			else if(v.getId() == R.id.slide_manage_popup_layout) {
				
				layoutSelectionPending = false;
				
				ArrayList<SlideItem> slides = new ArrayList<SlideItem>();
				SoftKeyboardHelper.hideKeyboard(getActivity());	
				
				if(contextPopup2 != null) {
					contextPopup2.dismiss();
				}
				
				final boolean office2 = docInfo.docType == 6;
				final boolean office2007 = docInfo.docType == 5;
				
				// The layout popup is only offered for these two document types
				if(office2 || office2007) {
					final LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
					evInterface.IGetSlideLayout(slideAdapter.selectedIndex + 1);
					
					delayHandler.cancel();
					
					final List<ThumbnailAdapter> adapters = layoutAdapters;
					final boolean createLayout = adapters != null && adapters.size() > 0;
					// Masters are reloaded when no layout adapters exist yet, or after a drag may
					// have changed the order.
					if(createLayout == false || inDragMode) {
						loadSlideMasters();
						requestThumbnailRedraw(0);
						inDragMode = false;
					}
					
					final View layout = inflater.inflate(R.layout.slide_layout_popup, null);
					final LinearLayout attachLayout = (LinearLayout)layout.findViewById(R.id.view_attach_layout);
					
					layoutScrollView = (ScrollView)layout.findViewById(R.id.scrollview);
					
					final int masterCount = evInterface.IGetPPTMasterCount();

					for(int masterIdx = 0; masterIdx < masterCount; masterIdx++) {
						View item = inflater.inflate(R.layout.slide_layout_popup_gridview_item, null);
						SymbolGridView gridView = (SymbolGridView)item.findViewById(R.id.gridview);
						TextView title = (TextView)item.findViewById(R.id.layout_title);
						gridView.setHorizontalSpacing(DisplayUtil.dpToPx(getActivity(), 1.33f));
						gridView.setVerticalSpacing(DisplayUtil.dpToPx(getActivity(), 1.33f));
						gridView.setExpanded(true);
						
						if(masterIdx == 0) {
							title.setText(getString(R.string.string_slide_master_name_office_theme));
						} else {
							title.setText(getString(R.string.string_slide_master_name_user_design) + " " + Integer.toString(masterIdx));
						}
						
						title.setPadding(DisplayUtil.dpToPx(getHostContext(), 6.67f), 0, 0, 0);
						
						// Reassigned for each master, so after the loop it holds only the last
						// master's items.
						slides = new ArrayList<SlideItem>();
						collectItemsByPage(masterIdx, slides);
						
						// Inserts at masterIdx instead of replacing, so get(masterIdx) on the next
						// line returns the adapter just created.
						layoutAdapters.add(masterIdx, new ThumbnailAdapter(getActivity(), slides));
						gridView.setAdapter(layoutAdapters.get(masterIdx));
						gridView.setOnItemClickListener(new SlideInsertItemClick(PptMainFragment.this));
						
						attachLayout.addView(item);
					}
					
					int popupWidth;
					int popupHeight;
										
					popupWidth = DisplayUtil.dpToPx(getActivity(), 292.0f);
					// Type 5 always wraps its content. Other types are capped at 309.33dp once the
					// last master has more than 10 layouts.
					if(docInfo.docType == 5) {
						contextPopup2 = new PopupWindow(layout, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
					} else {
						// Items of the last master decide whether the popup height is capped
						if(slides.size() > 10) {
							popupHeight = DisplayUtil.dpToPx(getActivity(), 309.33f);
						} else {
							popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
						}
						
						contextPopup2 = new PopupWindow(layout, popupWidth, popupHeight);
					}
					
					// An empty background drawable is set because PopupWindow relies on having a
					// background to handle outside touches and the back key on older platform
					// versions.
					contextPopup2.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
					contextPopup2.setOutsideTouchable(true);
					contextPopup2.setFocusable(true);
					contextPopup2.setOnDismissListener(new LayoutPopupDismissListener(PptMainFragment.this));

					// Landscape pins the popup to the bottom-left, 64dp in from the edge. Portrait
					// pins it to the bottom-right, 100dp up.
					if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
						contextPopup2.showAtLocation(layout, Gravity.BOTTOM | Gravity.LEFT, DisplayUtil.dpToPx(getActivity(), 64.0f), DisplayUtil.dpToPx(getActivity(), 0.0f));
					} else {
						contextPopup2.showAtLocation(layout, Gravity.BOTTOM | Gravity.RIGHT, DisplayUtil.dpToPx(getActivity(), 0.0f), DisplayUtil.dpToPx(getActivity(), 100.0f));
					}
					
					// Posted so the scroll runs after the popup content has been laid out.
					layoutScrollView.post(new ScrollToTopTask(PptMainFragment.this));
				}
				return;
			}
			else if(v.getId() == R.id.slide_manage_popup_more) {
				// Captured before the old popup is dismissed; top is the slide index used to pick
				// the hide label.
				final View anchor = anchorView;
				final int top = currentPage;
				
				if(contextPopup2 != null) {
					contextPopup2.dismiss();
				}
				
				int dimensionDP = DisplayUtil.dpToPx(getActivity(), 6.67f);
				final int popupWidth = DisplayUtil.dpToPx(getActivity(), 132.33f);
				// 6.67dp plus 174.01dp, converted separately, so rounding applies to each part.
				final int layoutHeight = dimensionDP + DisplayUtil.dpToPx(getActivity(), 174.01f);
				
				final LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				anchorBottomView = inflater.inflate(R.layout.slide_manage_more_popup, null);
				
				// A hidden slide shows the cancel-hide label on the same button id; the hide
				// branch toggles either way.
				if(slideAdapter.getItem(top).isHidden) {
					((Button)anchorBottomView.findViewById(R.id.slide_manage_popup_hide)).setText(getResources().getString(R.string.popup_str_slide_hide_cancel));
				}
				contextPopup2 = createPopupWindow(anchorBottomView, popupWidth, layoutHeight);
								
				int[] coords;
				coords = new int[2];
				
				positionPopup(coords, anchor, popupWidth, layoutHeight, 0);
				
				contextPopup2.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, coords[0], coords[1]);
								
				// Only these four buttons are wired. Any other button in the layout does nothing
				// when clicked.
				anchorBottomView.findViewById(R.id.slide_manage_popup_duplication).setOnClickListener(popupClickListener);
				anchorBottomView.findViewById(R.id.slide_manage_popup_hide).setOnClickListener(popupClickListener);
				anchorBottomView.findViewById(R.id.slide_manage_popup_layout).setOnClickListener(popupClickListener);
				anchorBottomView.findViewById(R.id.slide_manage_popup_background).setOnClickListener(popupClickListener);
				return;
			}
			else if(v.getId() == R.id.slide_master_popup_more) {
				final View anchor = anchorView;
				
				if(contextPopup2 != null) {
					contextPopup2.dismiss();
				}
				
				final int layoutHeight = DisplayUtil.dpToPx(getActivity(), 6.67f) + DisplayUtil.dpToPx(getActivity(), 43.33f);
				
				final LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				anchorBottomView = inflater.inflate(R.layout.slide_master_more_popup, null);
				
				Button layoutButton = (Button)anchorBottomView.findViewById(R.id.slide_master_popup_master_layout);
				Button insertButton = (Button)anchorBottomView.findViewById(R.id.slide_master_popup_object_insert);
				
				// Exactly one of the two buttons stays visible: object insert for a layout row,
				// master layout for a master row.
				if(!isLayoutAt(slideAdapter.selectedIndex)) {
					insertButton.setVisibility(View.GONE);
				} else {
					layoutButton.setVisibility(View.GONE);
				}
				
				contextPopup2 = createPopupWindow(anchorBottomView, ViewGroup.LayoutParams.WRAP_CONTENT, layoutHeight);
								
				int[] coords;
				coords = new int[2];
				
				positionPopup(coords, anchor, ViewGroup.LayoutParams.WRAP_CONTENT, layoutHeight, 0);
				contextPopup2.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, coords[0], coords[1]);

				anchorBottomView.findViewById(R.id.slide_master_popup_master_layout).setOnClickListener(popupClickListener);
				anchorBottomView.findViewById(R.id.slide_master_popup_object_insert).setOnClickListener(popupClickListener);
				return;
			}
			else if(v.getId() == R.id.slide_manage_popup_delete) {
				// selectedIndex is read after the removal, so current is the 1-based number of the
				// new selection and is not incremented.
				int page = slideAdapter.deleteSelected();
				PageNavigator navigator = PageNavigator.getInstance();
				int current = slideAdapter.selectedIndex + 1;
				EngineClient engine = (PageNavigatorImpl) navigator;
				EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
				engine.evInterface.ISlideManage(2, page + 1, 7, 0, 0, pageList);
				engine.evInterface.IMovePage(6, current);
			}
			else if(v.getId() == R.id.slide_manage_popup_background) {
				final View anchor = anchorView;
				
				if(contextPopup2 != null) {
					contextPopup2.dismiss();
				}
				
				final int layoutWidth = DisplayUtil.dpToPx(getActivity(), 274.67f);
				final int layoutHeight = DisplayUtil.dpToPx(getActivity(), 103.33f);
				
				ColorPaletteView palette = new ColorPaletteView(getActivity());
				palette.setOnClickListener(colorCallback);
				
				int pageNum = slideAdapter.selectedIndex + 1;
				// Preselects the slide's current background in the palette; the page number is
				// 1-based.
				int currentColor = evInterface.IGetSlideBackgroundColor(pageNum);
				
				palette.setSelectedColor(currentColor);
				
				contextPopup2 = createPopupWindow(palette, layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
								
				int[] coords;
				coords = new int[2];
				
				positionPopup(coords, anchor, layoutWidth, layoutHeight, 2);
				
				contextPopup2.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, coords[0], coords[1]);
				return;
			}
			else if(v.getId() == R.id.slide_master_popup_cut) {
				int page = slideAdapter.deleteSelected();
				PageNavigator navigator = PageNavigator.getInstance();
				int pageNum = getItemPageAt(page);
				int slideNum = getItemSizeAt(page);
				
				EngineClient engine = (PageNavigatorImpl) navigator;
				EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
				engine.evInterface.ISlideManage(8, page + 1, 0, pageNum, slideNum, pageList);
				// Master cut, copy and paste leave canPaste false, unlike slide cut and copy.
				canPaste = false;
				
				loadSlideMasters();
				refreshSlideMasterList();
				requestThumbnailRedraw(0);
			}
			else if(v.getId() == R.id.slide_master_popup_copy) {
				PageNavigator navigator = PageNavigator.getInstance();
				int page = slideAdapter.selectedIndex;
				int pageNum = getItemPageAt(page);
				int slideNum = getItemSizeAt(slideAdapter.selectedIndex);
				
				EngineClient engine = (PageNavigatorImpl) navigator;
				EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
				engine.evInterface.ISlideManage(7, page + 1, 0, pageNum, slideNum, pageList);
				canPaste = false;
			}
			else if(v.getId() == R.id.slide_master_popup_paste) {
				// The row is inserted first, so selectedIndex and the item lookups below refer to
				// the pasted position.
				slideAdapter.insertSlide();
				
				PageNavigator navigator = PageNavigator.getInstance();
				int page = slideAdapter.selectedIndex;
				int pageNum = getItemPageAt(page);
				int slideNum = getItemSizeAt(slideAdapter.selectedIndex);
				EngineClient engine = (PageNavigatorImpl) navigator;
				EV.PPTSLIDE_PAGE_LIST pageList = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
				engine.evInterface.ISlideManage(9, page + 1, 0, pageNum, slideNum, pageList);
				
				loadSlideMasters();
				refreshSlideMasterList();
				requestThumbnailRedraw(0);
			}
			else if(v.getId() == R.id.slide_master_popup_delete) {
				boolean isLayout = isLayoutAt(slideAdapter.selectedIndex);
				if(isLayout) {
					slideAdapter.deleteSelected();					
					((PageNavigatorImpl) PageNavigator.getInstance()).evInterface.ISetMasterLayoutFunc(8, 0);
				} else {
					SlideDragNDropAdapter adapter = slideAdapter;
					UiUtils.logDebug("SlideDragNDropAdapter", "[onSlideMasterDelete]");
					int selected = adapter.selectedIndex;
					// Out-of-range selections skip the list update, but the engine call below
					// still runs.
					if(selected >= 0 && selected < adapter.items.size()) {
						// Remove the master together with all of its layouts
						int masterIndex = adapter.items.get(selected).masterIndex;
						// Walks backwards so that removing a row does not shift rows not yet
						// visited.
						for(int i = adapter.items.size() - 1; i >= 0; i--) {
							if(adapter.items.get(i).masterIndex == masterIndex) {
								adapter.items.remove(i);
							}
						}
						// Pulls the selection back when it falls past the new end. It becomes -1
						// if every row was removed from position 0.
						if(selected >= adapter.items.size()) {
							adapter.selectedIndex = selected - 1;
						}
						adapter.notifyDataSetChanged();
					}
					((PageNavigatorImpl) PageNavigator.getInstance()).evInterface.ISetMasterLayoutFunc(5, 0);
				}
			}
			else if(v.getId() == R.id.slide_master_popup_master_layout) {
				showMasterLayoutDialog(PptMainFragment.this);
			}
			else if(v.getId() == R.id.slide_master_popup_object_insert) {
				showObjectInsertDialog(PptMainFragment.this);
			}
			
			// Shared tail for the branches that do not return. The popup is closed and forgotten,
			// and the popup flag is cleared.
			contextPopup2.dismiss();

			contextPopup2 = null;
			
			isPopupShowing = false;
			
			// Only slide-list actions clear the anchor. Master actions and paste keep it.
			if(v.getId() == R.id.slide_manage_popup_cut
					|| v.getId() == R.id.slide_manage_popup_copy
					|| v.getId() == R.id.slide_manage_popup_delete
					|| v.getId() == R.id.slide_manage_popup_duplication
					|| v.getId() == R.id.slide_manage_popup_hide) {
				anchorView = null;

				currentPage = -1;
				
				anchorX = 0;
				anchorY = 0;
			}
			
		}
		
	};

	public List<ThumbnailAdapter> layoutAdapters = new ArrayList<ThumbnailAdapter>();
	public boolean inDragMode = false;
	public boolean firstLoad = true;
	
	/**
	 * One thumbnail row. sortOrder is not set by the constructor and stays 0 until assigned.
	 */
	public static class SlideItem {
		
		public int	itemIndex;
		public int	sortOrder;
		public int	masterIndex;
		
		public boolean	isHidden	= false;
		
		public Bitmap	thumbnail;
		
		public SlideItem(final int	itemIndex,
				final int	masterIndex,
				final boolean isHidden) {
			super();
			
			this.itemIndex		= itemIndex;
			this.masterIndex	= masterIndex;
			this.isHidden		= isHidden;
		}
	}
	
	/**
	 * Holds the fragment weakly so that queued messages do not keep it alive. Messages arriving
	 * after it is collected are dropped.
	 */
	public static class InsertPlaceHolderHandler extends Handler {
		
		public final WeakReference<PptMainFragment> fragmentRef;
		
		public InsertPlaceHolderHandler(final PptMainFragment fragment, LoadCompleteMuPdf handler) {
			fragmentRef = new WeakReference<PptMainFragment>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			PptMainFragment fragment = fragmentRef.get();
			
			if(fragment != null) {
				
				int holderType = 4;
				// Only what values 0 to 4 are forwarded, unchanged; any other value returns
				// without calling the engine.
				switch(msg.what){
				case 0: holderType = 0; break;
				case 1: holderType = 1; break;
				case 2: holderType = 2; break;
				case 3: holderType = 3; break;
				case 4: holderType = 4; break;
				default: return;
				}
				
				// A 200 by 200 box, centred horizontally, with its bottom edge on the vertical
				// centre. For a 1080 by 1920 editor it starts at (440, 760).
				fragment.evInterface.ISetInsertPlaceHolderType(holderType,
						fragment.mEditor.getWidth()/2 - 100,
						fragment.mEditor.getHeight()/2 - 200,
						200, 200);
			}
		}
	}
	
	public static class RefreshHandler extends Handler {

		public final WeakReference<PptMainFragment> fragmentRef;

		/**
		 * Weak reference for the same reason as InsertPlaceHolderHandler; messages are ignored
		 * once the fragment is gone.
		 */
		public RefreshHandler(final PptMainFragment fragment) {
			super();
			
			fragmentRef = new WeakReference<PptMainFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			PptMainFragment fragment = fragmentRef.get();
			
			if(fragment != null) {
				fragment.onDelayedRefresh();
			}
		}
	}

	public static boolean getDocumentFlag(PptMainFragment fragment) {
		return fragment.documentFlag;
	}

	public static void showSoftKeyboard(PptMainFragment fragment) {
		new SoftKeyboardHelper(fragment.getActivity()).show();
	}

	public static ActionBarController getToolbarController(PptMainFragment fragment) {
		return fragment.toolbarController;
	}

	/**
	 * Compares by identity, not equals. Returns -1 when the adapter is absent or the list is null.
	 */
	public static int indexOfLayoutAdapter(PptMainFragment fragment, ThumbnailAdapter adapter) {
		if(fragment.layoutAdapters != null) {
			for(int i = 0; i < fragment.layoutAdapters.size(); i++) {
				if(fragment.layoutAdapters.get(i) == adapter) {
					return i;
				}
			}
		}
		return -1;
	}

	public static void showMasterLayoutDialog(PptMainFragment fragment) {
		CharSequence[] items = {fragment.getString(R.string.fm_property_item_title), fragment.getString(R.string.dm_text),
				fragment.getString(R.string.po_menu_item_sort_date), fragment.getString(R.string.dm_slide_number),
				fragment.getString(R.string.dm_page_footer)};
		// Bit mask of the master page elements, in the order of the items above
		int elements = fragment.evInterface.IGetPPTMasterPageElement();
		// Bits 1, 2, 4, 8 and 0x10 map to items 0 to 4; higher bits are ignored. For example, 0x0B
		// checks items 0, 1 and 3.
		boolean[] checked = new boolean[5];
		if((elements & 1) == 1) {
			checked[0] = true;
		}
		if((elements & 2) == 2) {
			checked[1] = true;
		}
		if((elements & 4) == 4) {
			checked[2] = true;
		}
		if((elements & 8) == 8) {
			checked[3] = true;
		}
		if((elements & 0x10) == 16) {
			checked[4] = true;
		}
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(fragment.getActivity(), CustomAlertDialog.getThemeResId());
		builder.titleView.setText(R.string.dm_slide_master_layout);
		// The checked array is passed both to the dialog and to the listener, so both see the same
		// toggles.
		builder.setMultiChoiceItems(items, checked, new MasterElementChoiceListener(fragment, checked));
		builder.setPositiveButton(R.string.cm_btn_ok, null);
		builder.setNegativeButton(R.string.cm_btn_cancel, null);
		builder.show();
	}

	public static void showObjectInsertDialog(PptMainFragment fragment) {
		CharSequence[] items = {fragment.getString(R.string.dm_content), fragment.getString(R.string.dm_content_port),
				fragment.getString(R.string.dm_text), fragment.getString(R.string.dm_text_port),
				fragment.getString(R.string.slide_ani_frame_picture)};
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(fragment.getActivity(), CustomAlertDialog.getThemeResId());
		builder.titleView.setText(R.string.dm_slide_master_object_insert);
		// Item positions 0 to 4 follow the order of the items array; ObjectInsertClickListener
		// receives the clicked position.
		builder.setItems(items, new ObjectInsertClickListener(fragment));
		builder.show();
	}
	
}
