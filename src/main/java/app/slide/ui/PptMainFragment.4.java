package app.slide.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import app.dialog.CustomAlertDialog;
import app.input.KeyForwarder;
import app.toast.ToastManager;
import app.database.AppFeatures;
import app.core.DimenRes;
import app.core.IdRes;
import app.core.LayoutRes;
import app.core.StringRes;
import app.core.spell.SpellChecker;
import app.doc.session.EditorMode;
import app.docview.ui.BaseDocFragment;
import app.office.gesture.GestureHandler;
import app.engine.DocumentEngine;
import app.animation.legacy.SlideShowEngine;
import app.animation.legacy.SlideShowManager;
import app.document.toolbar.items.ActionBarController;
import app.slideshow.external.SecondDisplayHelper;
import app.slide.ui.presentation.SlideShowTargetAdapter;
import ui.keyboard.CharFilter;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.slide.HorizontalListView;
import com.privenex.document.slide.SlideDragNDropHorizontalListView;
import com.privenex.document.slide.SlideDragNDropListView;
import com.privenex.document.slide.SlideLayoutImageView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.common.ExEditText;
import java.util.ArrayList;
import java.util.List;
import support.log.LogFormat;

public class PptMainFragment extends BaseDocFragment implements
		ActionBarController.PanelListener,
		EvListener.PptEditorListener,
		AbsListView.OnScrollListener,
		E.EV_SCREENMODE_TYPE,
		E.EV_SLIDE_TEMPLATE_TYPE,
		E.EV_MOVE_TYPE,
		KeyForwarder.KeyCallback,
		View.OnLongClickListener,
		SlideMenuCallback,
		View.OnClickListener
{
	/**
	 * Thumbnail size relative to the slide; canRequestThumbnail passes the same 0.4 to the engine
	 * as a literal.
	 */
	public static float THUMBNAIL_SCALE = 0.4f;
	public static class SlideItem {
		public boolean isHidden = false;
		public int sortOrder;
		public int itemIndex;
		public int masterIndex;
		public Bitmap thumbnail;

        public SlideItem(int itemIndex, int masterIndex, boolean isHidden) {
			super();
			this.itemIndex = itemIndex;
			this.masterIndex = masterIndex;
			this.isHidden = isHidden;
		}

	}

	public SecondDisplayHelper actionBarController = null;
	public boolean canAutoShowNote = true;
	public boolean isKeyboardShown = false;
	public boolean isMasterMode = false;
	public View contentView = null;
	public HorizontalListView horizontalSlideList = null;
	public ListView verticalSlideList = null;
	public SlideDragNDropAdapter slideAdapter = null;
	public PopupWindow contextPopup2 = null;
	public PopupWindow layoutPopup = null;
	public int anchorX = 0;
	public int anchorY = 0;
	/**
	 * Holds the last engine event code tested in canRequestThumbnail.
	 */
	public int emptyColorValue = 0xFFFF;
	public View anchorTopView = null;
	public ExEditText noteEditText = null;
	public String noteText = null;
	public int slideWidth = 0;
	public int slideHeight = 0;

	public boolean isAnimating2 = false;
	public boolean isCallTypeB = false;
	public int pendingRedraw = 0;
	public int markerThickness = 5;
	public int activeDragIndex = 0;
	public boolean isAnimateEnabled = true;
	public boolean isAnimating = false;
	public boolean isPopupShowing = false;
	public AlertDialog confirmDialog = null;
	public int copiedIndex = -1;
	public int cutIndex = -1;
	public int insertIndex = -1;
	public int dragIndex = -1;
	public SlideLayoutImageView firstLayoutImage = null;
	public SlideLayoutImageView layoutPreviewT1 = null;
	public SlideLayoutImageView masterThumbnail3 = null;
	public SlideLayoutImageView contentLayoutPreview = null;
	public SlideLayoutImageView fifthLayoutImage = null;
	public SlideLayoutImageView contentThumb = null;
	public TextContentPanel textContentPanel = null;
	public boolean isPageRangePending = false;
	public MasterThumbnailRequester scrollHandler = new MasterThumbnailRequester();
	public ThumbnailRequester delayHandler = new ThumbnailRequester();
	public NoteTextWatcher noteTextWatcher = new NoteTextWatcher();
	public ViewSettingHandler layoutHandler = new ViewSettingHandler(this, null);
	public ScrollView layoutScrollView = null;
	public List<ThumbnailAdapter> layoutAdapters = new ArrayList<>();
	/**
	 * Stays null until assigned; the readers below either check for null or return 0.
	 */
	public ArrayList<SlideItem> clipboard;

	public class NoteTextWatcher implements TextWatcher {
		public boolean enabled = true;
		public NoteTextWatcher() {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(enabled == false) {
				return;
			}
			String s_temp = s.toString();
			// setText re-enters this watcher, but the text is then exactly 3000 chars, so the
			// truncation runs once and does not loop.
			if(s_temp.length() > 3000 && isLongTextAllowed() == false){
				noteEditText.setText(s_temp.substring(0, 3000));
				noteEditText.setSelection(3000);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// This fires before afterTextChanged truncates, so the toast shows once per over-long
			// edit; the truncating setText arrives with length 3000 and shows nothing.
			if (s.length() > 3000 && isLongTextAllowed() == false) {
				ToastManager.ToastHelper.showTextCentered(getActivity(),
						String.format(getString(StringRes.fm_err_limit_filelength), Integer.valueOf(3000)));
			}
		}

	}
	@Override
	public void OnPptDrawMasterLayoutBitmap(int nMasterIndex, int nPageNum) {
		LogFormat.logInfoMixed("[OnPptDrawMasterLayoutBitmap]] nMasterIndex : ",nMasterIndex,", nPageNum : ",nPageNum,"PPTMainFragment");
		if (isMasterMode)
			slideAdapter.notifyDataSetChanged();
		else {
			// layoutAdapters is indexed by master index and refreshed only while a popup is
			// showing; the size check skips masters without an adapter.
			if (isAnyPopupShowing() && layoutAdapters != null
					&& layoutAdapters.size() > nMasterIndex)
				layoutAdapters.get(nMasterIndex).notifyDataSetChanged();
		}
		// A finished master layout clears the busy flag and drops queued requests before posting
		// the next request with no delay.
		scrollHandler.isBusy = false;
		scrollHandler.cancelRequests();
		Message message = scrollHandler.obtainMessage();
		message.what = 0;
		scrollHandler.sendMessageDelayed(message, 0);
	}

	@Override
	public void OnPptDrawSlidesBitmap(int nPageNum, int nEvent) {

		// nEvent 1 ends a drawing pass: the pending page is reset, and during animation the
		// refresh is deferred through isDrawAllPending rather than done now.
		if(nEvent == 1) {
			
			delayHandler.pendingPage = 0;
			
			if(isAnimating == true){
				delayHandler.isDrawAllPending = true;
				LogFormat.logInfoWithInt("OnPptDrawSlidesBitmap animation page ", nPageNum,"PPTMainFragment");
			} else {
				slideAdapter.notifyDataSetChanged();
				UiUtils.logDebug("PPTMainFragment", "OnPptDrawSlidesBitmap notifyDataSetChanged = " + nPageNum);			
			}
			if(nPageNum == 0){
				UiUtils.logDebug("ThumbnailRequester", "OnPptDrawSlidesBitmap: ISlideObjStartEx() Event canceled (make thumbnail fail)");
			}
			
			delayHandler.cancelPendingCheck();
			delayHandler.isRequestInFlight = false;
			delayHandler.scheduleRequest(0);
		} else {
			// Any other event records the page and hands it to message 2 instead of scheduling a
			// new request.
			delayHandler.pendingPage = nPageNum;
			
			delayHandler.cancelPendingCheck();
			delayHandler.isRequestInFlight = false;
			delayHandler.sendEmptyMessage(2);
			
		} 
		LogFormat.logInfoWithInt("ISlideObjStartEx() Callback : ", nPageNum,"ThumbnailRequester");
	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean isHidden, int nWidth, int nHeight, int nMasterIndex, int nLayoutIndex, int nLayoutType, boolean isEmpty, String path) {
		if (nWidth == 0 || nHeight == 0) {
			return null;
		}
		
		Bitmap master = null;
		int masterLayoutIndex = -1;
		
		if (clipboard != null) {
			for (SlideItem item : clipboard) {
				if (item.masterIndex == nMasterIndex) {
					// Layout indexes from the engine are 1-based and offset from the itemIndex of
					// the first clipboard entry with the same master, e.g. itemIndex 4 and
					// nLayoutIndex 3 give entry 6.
					masterLayoutIndex = item.itemIndex + (nLayoutIndex - 1);
					break;
				}
			}
		}
		if (isMasterMode == true) {
			master = slideAdapter.getBitmap(masterLayoutIndex);
		} else if( clipboard.size() > masterLayoutIndex ) {
			master = clipboard.get(masterLayoutIndex).thumbnail;
		}
		if (master != null) {
			// A cached bitmap is reused only when its size matches exactly; otherwise it is
			// recycled and the item's reference is replaced further down with a new RGB_565
			// bitmap.
			if (master.getWidth() != nWidth || master.getHeight() != nHeight) {
				master.recycle();
				master = null;
			}
		}
		if (master == null) {
			master = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
		}
		
		if(isMasterMode == true) {
			SlideListItem listItem = slideAdapter.getItem(masterLayoutIndex);
			if (listItem != null) {
				listItem.isHidden = isHidden;
				listItem.thumbnail = master;
			}
			// Layout type 1 marks the item empty; masterNumber is stored 1-based in both branches.
			if(nLayoutType == 1){
				SlideListItem emptyItem = slideAdapter.getItem(masterLayoutIndex);
				if (emptyItem != null) {
					emptyItem.isEmpty = true;
					emptyItem.masterNumber = nMasterIndex + 1;
				}
			} else {
				SlideListItem emptyItem = slideAdapter.getItem(masterLayoutIndex);
				if (emptyItem != null) {
					emptyItem.isEmpty = false;
					emptyItem.masterNumber = nMasterIndex + 1;
				}
			}
		} else {
			clipboard.get(masterLayoutIndex).thumbnail = master;
		}
		return master;
	}

	
	@Override
	public Bitmap OnPptGetSlidesBitmap(int bEnableActualSize, int nPageNum, int nWidth, int nHeight , boolean isHideSlide, String path) {
		if (nWidth == 0 || nHeight == 0) {
			LogFormat.logInfoWithInt("OnPptGetSlidesBitmap 1", nPageNum,"PPTMainFragment");
			return null;
		}
		LogFormat.logInfoWithInt("OnPptGetSlidesBitmap pageNum:", nPageNum, "PPTMainFragment");
		// nPageNum is 1-based while adapter positions are 0-based, so page 1 maps to position 0.
		Bitmap slide = slideAdapter.getBitmap(nPageNum - 1);
		if (slide != null) {
			if (slide.getWidth() != nWidth || slide.getHeight() != nHeight) {
				slide.recycle();
				slide = null;
			}
		}
		if (slide == null) {
			slide = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
		}
		
		// The hidden flag comes from bEnableActualSize, not from isHideSlide; isHideSlide ends up
		// in isSelected instead.
		boolean isHidden = isHideSlide;
		if (bEnableActualSize == 0) {
			isHidden = false;
		} else {
			isHidden = true;
		}
		
		SlideListItem listItem = slideAdapter.getItem(nPageNum - 1);
		if (listItem != null) {
			listItem.isHidden = isHidden;
			listItem.thumbnail = slide;
			listItem.isSelected = isHideSlide;
		}
        return slide;
	}

	@Override
	public void OnPptSlideexInsert() {
		slideAdapter.refreshAfterInsert();
	}

	@Override
	public void OnReadEmbedChart(int nIndex, int nWidth, int nHeight, boolean bRead) {
		UiUtils.logError("LOG_CAT",
				LogFormat.builder("OnReadEmbedChart(", nIndex, ", ", nWidth, ", ").append(nHeight).append(", ").append(bRead).toString());
	}

	@Override
	public void OnSpellCheck(String word, int nStartX, int nStartY, int nEndX, int nEndY, int nWordStart, int nWordEnd, int nPageNum, int nFlags) {
		if (isSpellCheckEnabled) {
			(spellChecker = SpellChecker.getInstance()).activity = getActivity();
			spellChecker.requestCheck(word, nStartX, nStartY, nEndX, nEndY, nWordStart, nWordEnd, nPageNum, 0);
		}
	}
	
	public void onChangeScreen(int orientation_) {

		onBeforeScreenChange();
		AdapterView<ListAdapter> currentListView = getActiveListView();

		if(isMasterMode == true){
			if(slideAdapter instanceof SlideDragNDropAdapter) {
				if (evInterface != null) {
					evInterface.getJNIInterfaceHandleValue();
				}
				int masterItemIds[] = {
						IdRes.slide_listitem_master_view,
						IdRes.slide_listitem_master_layout_view,
						IdRes.slide_listitem_image,
						IdRes.slide_listitem_layoutimage,
						IdRes.slide_listitem_pagenum
				};
				// The layout is picked from the current configuration, not from orientation_;
				// isAnimateEnabled chooses between the normal and paper_port variants.
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if(isAnimateEnabled == true){
						slideAdapter.itemIds = masterItemIds;
						slideAdapter.layoutResId = LayoutRes.slidemaster_listitem;
					} else {
						slideAdapter.itemIds = masterItemIds;
						slideAdapter.layoutResId = LayoutRes.slidemaster_listitem_paper_port;
					}
				} else {
					if(isAnimateEnabled == true){
						slideAdapter.itemIds = masterItemIds;
						slideAdapter.layoutResId = LayoutRes.slidemaster_listitem_land;
					} else {
						slideAdapter.itemIds = masterItemIds;
						slideAdapter.layoutResId = LayoutRes.slidemaster_listitem_land_paper_port;
					}
				}
				slideAdapter.notifyDataSetChanged();
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					if(verticalSlideList instanceof SlideDragNDropListView) {
						// The adapter is attached only if the list has none, so an existing
						// adapter is kept and the selection is reapplied.
						if(verticalSlideList.getAdapter() == null) {
							verticalSlideList.setAdapter(slideAdapter);
						}
						((SlideDragNDropListView) verticalSlideList).setSelectedItem(slideAdapter.currentItem);
					}
				} else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
					if(horizontalSlideList instanceof HorizontalListView) {
						if(horizontalSlideList.adapter == null) {
							horizontalSlideList.setAdapter(slideAdapter);
						}
						((SlideDragNDropHorizontalListView) horizontalSlideList).setSelectedItem(slideAdapter.currentItem);
					}
				}
			}
			
		} else {
			if(slideAdapter instanceof SlideDragNDropAdapter) {
				if (evInterface != null) {
					evInterface.getJNIInterfaceHandleValue();
				}
				int itemIds[] = {
						IdRes.slide_listitem_view,
						IdRes.slide_listitem_image,
						IdRes.slide_listitem_pagenum,
						IdRes.slide_listitem_ishidepage
				};
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if(isAnimateEnabled == true){
						slideAdapter.itemIds = itemIds;
						slideAdapter.layoutResId = LayoutRes.slide_listitem;
					} else {
						slideAdapter.itemIds = itemIds;
						slideAdapter.layoutResId = LayoutRes.slide_listitem_paper_port;
					}
				} else {
					if(isAnimateEnabled == true){
						slideAdapter.itemIds = itemIds;
						slideAdapter.layoutResId = LayoutRes.slide_listitem_land;
					} else {
						slideAdapter.itemIds = itemIds;
						slideAdapter.layoutResId = LayoutRes.slide_listitem_land_paper_port;
					}
				}
				slideAdapter.notifyDataSetChanged();
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					if(verticalSlideList instanceof SlideDragNDropListView) {
						if(verticalSlideList.getAdapter() == null) {
							verticalSlideList.setAdapter(slideAdapter);
						}
						((SlideDragNDropListView) verticalSlideList).setSelectedItem(slideAdapter.currentItem);
					}
				} else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
					if(horizontalSlideList instanceof HorizontalListView) {
						if(horizontalSlideList.adapter == null) {
							horizontalSlideList.setAdapter(slideAdapter);
						}
						((SlideDragNDropHorizontalListView) horizontalSlideList).setSelectedItem(slideAdapter.currentItem);
					}
				}
			}
		}

		// Any drag in progress is stopped before popups are dismissed and the panels are rebuilt
		// for the new orientation.
		if(currentListView instanceof SlideDragNDropListView) {
			SlideDragNDropListView list = (SlideDragNDropListView) currentListView;
			if(list != null) {
				list.stopDrag();
			}
		} else if(currentListView instanceof SlideDragNDropHorizontalListView) {
			SlideDragNDropHorizontalListView list = (SlideDragNDropHorizontalListView) currentListView;
			if(list != null) {
				list.stopDrag();
			}
		}
		if(contextPopup2 != null) {
			contextPopup2.dismiss();
			isPopupShowing = false;
		}
		if(layoutPopup != null) {
			layoutPopup.dismiss();
			isPopupShowing = false;
		}
		
		// The memo is saved while its panel is still visible, before hidePanel or the slide lists
		// change the layout.
		if(anchorTopView.getVisibility() == View.VISIBLE)
		{
			saveMemoText();
		}

		if(orientation_ == Configuration.ORIENTATION_PORTRAIT) {
			hidePanel();
			if(anchorTopView.getVisibility() != View.VISIBLE) {
				showFloatingButton();
				if (DisplayUtil.isTablet(getActivity())) {
					if (loadComplete && canAutoShowNote) {
						showHorizontalSlideList();
					}
				} else if (loadComplete && canAutoShowNote && !toolbarManager.isLocked()) {
					showHorizontalSlideList();
				}
			}
		} else {
			if(isKeyboardShown )
			{
				AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
			}

			pendingRedraw = 0;
			
			this.hideOpenButton();
			UiUtils.logInfo("PPTMainFragment", "***onChangeScreen: " + orientation_);
			hideSlideManagePanel(false, false);
			if( loadComplete )
			{
				AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
				showVerticalSlideList();
			}

			if (toolbarManager.isLocked()) {
				hidePanel();
			}
		}
		
		// The base class runs last, after this fragment has rebuilt its lists and panels.
		super.onChangeScreen(orientation_);	
	}

	public final void resetMemoHeight(){

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)anchorTopView.getLayoutParams();
		layoutParams.height = getResources().getDimensionPixelSize(DimenRes.memo_layout_height);
	}

	public final void saveMemoText() {
		String note = noteEditText.getText().toString();
		// A null stored note counts as empty, so clearing an already empty memo sends nothing to
		// the engine.
		if (noteText == null) {
			noteText = "";
		}
		if (noteText.compareTo(note) != 0) {
			DocumentEngine engine = (SlideShowEngine) SlideShowManager.getInstance();
			if (note == null || note.equals("")) {
				EvInterface noteInterface = engine.evInterface;
				noteInterface.ISlideNoteInput(noteInterface.IGetConfig().nCurPage, "", 1);
			}
			EvInterface noteInterface = engine.evInterface;
			noteInterface.ISlideNoteInput(noteInterface.IGetConfig().nCurPage, note, note.length());
		}
		// The cursor is moved to the end only for non-empty text.
		if (!TextUtils.isEmpty(note))
			noteEditText.setSelection(note.length());
	}
	public boolean canRequestThumbnail() {
		UiUtils.logDebug("PPTMainFragment", "[canRequestThumbnail]");
		
		if(slideAdapter == null || getActionMode() == EditorMode.CROP){
			UiUtils.logError("PPTMainFragment", "[canRequestThumbnail] can not request [1]");
			return false;
		}
		
		if(evView.getGestureProc() != null) {
			GestureHandler.GestureState gestureState = evView.getGestureProc().gestureState;
			if(gestureState != GestureHandler.GestureState.NONE) {
				UiUtils.logError("PPTMainFragment", "[canRequestThumbnail] can not request [2]");
				return false;
			}
		}
		
		if (isAnimating2 == true || isCallTypeB == true) {
			UiUtils.logError("PPTMainFragment", "[canRequestThumbnail] can not request [2]");
			return false;
		}
		if (pendingRedraw != 0 && isAnyPopupShowing() == false) {
			UiUtils.logError("PPTMainFragment", "[canRequestThumbnail] can not request [3]");
			return false;
		}
		
		// last engine event: some block the request, some start the slide thumbnail drawing instead
		switch(emptyColorValue)	{
		case 276:
		case 277:
		case 278:
		case 279:
			return false;
		case 538:
		case 542:
			if (evInterface != null) {
				// The scale 0.4 equals THUMBNAIL_SCALE.
				evInterface.ISlideObjStartEx(slideWidth, slideHeight, 0.4f, evInterface.IGetConfig().nCurPage);
			}
			return false;
		}
		
		if(searchMode == true){
			return false;
		}
		
		return true;
	}
	
	public void setSlideShowRange(int START_PAGE, int END_PAGE) {
		
		EV.SLIDE_SHOW_SETTING current = evInterface.IGetSlideShowSetting();
		int startPage = current.nStartPage;
		int endPage = current.nEndpage;
		// (-1, -1) and (1, total) both mean the whole deck. The engine is written only if the
		// stored range is not already whole-deck, e.g. with 10 pages, a call of (1, 10) over a
		// stored (-1, -1) writes nothing but sets copiedIndex 1 and cutIndex 10.
		if ((START_PAGE == -1 && END_PAGE == -1)
				|| (START_PAGE == 1 && END_PAGE == evInterface
						.IGetConfig().nTotalPages)) {
			if (!((startPage == -1 && endPage == -1) || (startPage == 1 && endPage == evInterface
					.IGetConfig().nTotalPages))) {
				current.nStartPage = START_PAGE;
				current.nEndpage = END_PAGE;
				evInterface.ISetSlideShowSetting(current);
			}
			copiedIndex = 1;
			cutIndex = evInterface.IGetConfig().nTotalPages;
		} else {
			// copiedIndex and cutIndex change only when the range really changes; insertIndex and
			// dragIndex always mirror the stored range.
			if (current.nStartPage != START_PAGE
					|| current.nEndpage != END_PAGE) {
				current.nStartPage = START_PAGE;
				current.nEndpage = END_PAGE;
				evInterface.ISetSlideShowSetting(current);
				copiedIndex = START_PAGE;
				cutIndex = END_PAGE;
			}
			insertIndex = current.nStartPage;
			dragIndex = current.nEndpage;
		}
	}

	public final void applyMemoInputFilters() {
		if (isLongTextAllowed() == false) {
			// The 3001 length filter applies only while setText runs; the next setFilters replaces
			// it with CharFilter alone, so from then on the 3000 limit comes only from
			// NoteTextWatcher.
			noteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3001)});
			if(noteText != null) {
				noteEditText.setText(noteText);
			}
			int inputType = noteEditText.getInputType();
			noteEditText.setInputType(inputType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			noteEditText.setFilters(new InputFilter[] { new CharFilter() });
		} else {
			// The cap is the larger of 3000 and the stored note's length, so a longer existing
			// note is shown whole; the null key listener blocks keyboard editing.
			int length = 3000;
			if(noteText != null && noteText.length() > 3000) {
				length = noteText.length();
			}
			noteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length), new CharFilter() });
			noteEditText.setKeyListener(null);
			noteEditText.setText(noteText);
		}
	}

	public void showSlideShowDialog(final int mode)
	{
		SlideShowTargetAdapter adapter = new SlideShowTargetAdapter(getActivity());
		CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder(getActivity(), CustomAlertDialog.getStyleId());

		int dm_slide_show = StringRes.dm_slide_show;
		builder.titleView.setText(dm_slide_show);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int position) {
				// Choice 0 starts the slide show here; any other choice presents on the second
				// display, and only when one is present.
				if (position == 0) {
					// The whole-deck range is applied unless a page range is pending; the flag is
					// cleared either way so it affects one start only.
					if(!isPageRangePending) {
						setSlideShowRange(-1, -1);
					}
					isPageRangePending = false;
					startSlideShow(mode);
				} else {
					if(!isPageRangePending) {
						setSlideShowRange(-1, -1);
					}
					isPageRangePending = false;
					if (actionBarController.isDualDisplay())
						startPresentationOnDisplay(mode);
				}
				confirmDialog.dismiss();
			}
		};

		builder.setSingleChoiceItems(adapter, -1, listener);
		builder.setNegativeButton(StringRes.cm_btn_cancel, null);
		confirmDialog = builder.show();
		confirmDialog.setCanceledOnTouchOutside(false);

	}

	public final void collectItemsByPage(int __currentPage, ArrayList<SlideItem> _items) {
		if(clipboard == null) return;
		// panningRadio 5 collects visible items of the page, any other value collects hidden ones;
		// items are appended, so the caller clears _items if needed.
		if (ThumbnailRequester.panningRadio == 5) {
			for (SlideItem slideItem : clipboard) {
				if ((slideItem.masterIndex == __currentPage && !slideItem.isHidden)) {
					_items.add(slideItem);
				}
			}	
		} else {
			for (SlideItem slideItem : clipboard) {
				if ((slideItem.masterIndex == __currentPage && slideItem.isHidden)) {
					_items.add(slideItem);
				}
			}
		}
	}

	public final void requestThumbnailRedraw(int page) {
		// Queued requests are cancelled both before and after the state reset, and the 250 ms
		// delay merges rapid calls into one redraw.
		scrollHandler.cancelRequests();
		scrollHandler.isBusy = false;
		scrollHandler.currentPage = page;
		scrollHandler.cancelRequests();
		Message message = scrollHandler.obtainMessage();
		message.what = 0;
		scrollHandler.sendMessageDelayed(message, 250);
	}

	/**
	 * Returns 0 when the clipboard is null.
	 */
	public final int countNonHiddenItems() {
		int count = 0;
		if (clipboard != null) {
			for (SlideItem slideItem : clipboard) {
				if (!slideItem.isHidden) {
					count++;
				}
			}
		}
		return count;
	}

	public final void dismissPopups() {
		if (layoutPopup != null) {
			if (layoutPopup.isShowing()) {
				layoutPopup.dismiss();
			}
		}
		if (contextPopup2 != null) {
			if (contextPopup2.isShowing()) {
				contextPopup2.dismiss();
			}
		}
		// The flag is cleared even when neither popup was showing.
		isPopupShowing = false;
	}

	/**
	 * Returns 0 when the clipboard is null or the position is out of range, so 0 cannot be told
	 * apart from a real value of 0.
	 */
	public int getItemPageAt(int position) {
		if(clipboard == null) return 0;
		try {
			return clipboard.get(position).masterIndex;
		} catch (IndexOutOfBoundsException e) {
			return 0;
		}
	}

	/**
	 * Same fallback of 0 as getItemPageAt; sortOrder is 0 unless assigned, since the constructor
	 * leaves it unset.
	 */
	public int getItemSizeAt(int position) {
		if(clipboard == null) return 0;
	    try {
			return clipboard.get(position).sortOrder;
		} catch (IndexOutOfBoundsException e) {
			return 0;
		}
	}

}
