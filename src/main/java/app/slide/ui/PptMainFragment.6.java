package app.slide.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.slide.HorizontalListView;
import com.privenex.document.slide.SlideDragNDropHorizontalListView;
import com.privenex.document.slide.SlideDragNDropListView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.common.ExEditText;
import app.ui.style.UiUtils;
import app.core.res.ColorRes;
import app.core.res.DimenRes;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.core.res.panel.ToolbarPanelManager;
import app.input.KeyForwarder;
import app.popup.BookmarkPopup;
import app.toast.ToastManager;
import app.slideshow.external.SecondDisplayHelper;
import b.c.h.j.deletepopup.MemoSlidePanel;
import app.editor.core.DocumentFragmentBase;
import app.core.document.toolbar.actionbar.panel.PanelListener;
import app.docview.ui.BaseDocFragment;
import app.core.editor.view.LayoutInflaterHelper;
import app.doc.session.EditorMode;
import app.doc.session.OfficeDocumentState;
import app.doc.session.UiEventType;
import app.chart2.ChartControllerFactory;
import app.chart2.PictureCorrectionFormat;
import app.animation.legacy.SlideShowManager;
import app.database.AppFeatures;
import ui.keyboard.DisplayUtil;
import app.text.StringHelper;

import java.lang.ref.WeakReference;

public class PptMainFragment extends BaseDocFragment implements PanelListener, EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, KeyForwarder.KeyCallback, View.OnLongClickListener, SlideMenuCallback, View.OnClickListener{

	public static class SlideItem{
		public int itemIndex;
		public int masterIndex;
		public boolean isHidden;
		public int sortOrder;
		public Bitmap thumbnail;

		public SlideItem(int itemIndex, int masterIndex, boolean isHidden){
			this.isHidden = false;
			this.itemIndex = itemIndex;
			this.masterIndex = masterIndex;
			this.isHidden = isHidden;
		}
	}

	/**
	 * Holds the fragment only weakly, so a queued message does not keep a closed fragment alive.
	 * Messages for a collected fragment are dropped.
	 */
	public static class InsertPlaceHolderHandler extends Handler {
		public final WeakReference<PptMainFragment> fragmentRef;

		public InsertPlaceHolderHandler(PptMainFragment fragment) {
			super();
			fragmentRef = new WeakReference<PptMainFragment>(fragment);
		}

		/**
		 * Reads the view size when the message runs, not when it was sent.
		 */
		public void handleMessage(Message msg) {
			PptMainFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}
			int type = 0;
			// Only what values 0 to 4 reach the engine, unchanged. Any other value is ignored.
			switch (msg.what) {
			case 0:
				type = 0;
				break;
			case 1:
				type = 1;
				break;
			case 2:
				type = 2;
				break;
			case 3:
				type = 3;
				break;
			case 4:
				type = 4;
				break;
			default:
				return;
			}
			// The placeholder is a 200 x 200 box centred horizontally with its bottom edge on the
			// view's vertical centre. For a 1080 x 1920 view it is placed at x = 540 - 100 = 440
			// and y = 960 - 200 = 760.
			fragment.evInterface.ISetInsertPlaceHolderType(type, (fragment.evView.getWidth() / 2) - 100, (fragment.evView.getHeight() / 2) - 200, 200, 200);

		}
	}

	public KeyForwarder documentEditor;

	public FrameLayout container = null;
	public View contentView = null;
	public View dividerView = null;

	public SecondDisplayHelper actionBarController = null;

	public ImageButton closeButton = null;

	public LinearLayout slideListLayout = null;
	public LinearLayout bottomLayout = null;
	public LinearLayout landscapeButtonLayout = null;
	public View anchorTopView = null;

	public BookmarkPopup documentController;

	public int anchorY = 0;

	public HorizontalListView horizontalSlideList = null;
	public ListView verticalSlideList = null;
	public SlideDragNDropAdapter slideAdapter = null;
	public ExEditText noteEditText = null;
	public TextView noteHintView = null;


	public boolean hasPendingChange;
	public TranslateAnimation slideInAnimation3 = null;
	public boolean isAnimating2 = false;
	public boolean isCallTypeB = false;

	public int pointerColor = 0;
	public int markerType = 0;
	public int markerThickness = 5;
	public int markerColor = 0;
	public int penThickness = 5;
	public int highlightThickness = 31;
	public int rulerThickness = 5;

	public int activeDragIndex = 0;

	public ImageView imageViewButton = null;
	public ImageView addButtonLandscape = null;
	public ImageView masterViewButton = null;
	public ImageView addButtonPortrait = null;

	public int continuePageViewMode = 0;

	public MemoSlidePanel noteManager = null;
	public TextContentPanel textContentPanel = null;
	public boolean isPageRangePending = false;
	public View.OnKeyListener keyListener = null;
	public MainMessageHandler mainHandler = new MainMessageHandler(this);
	public NoteTextWatcher noteTextWatcher = new NoteTextWatcher();

	/**
	 * Static, so all instances share this one value.
	 */
	public static float thumbnailScale = .4f;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// If the document fails to load, the fragment closes before any view below is built or
		// wired.
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (DocumentFragmentBase.DocumentLoadException e) {
			closeFragment();
			return;
		}

        actionBarController = new SecondDisplayHelper(this,0);
        actionBarController.registerListener();

		LayoutInflater vi = LayoutInflater.from(getActivity());
		vi = LayoutInflaterHelper.wrap(vi, this);

		contentView = vi.inflate(LayoutIds.slide_manage_portrait, null);

		horizontalSlideList = (HorizontalListView) contentView.findViewById(IdRes.slide_manage_port_list);
        if( horizontalSlideList instanceof SlideDragNDropHorizontalListView ){
			horizontalSlideList.setOnScrollListener(this);
            ((SlideDragNDropHorizontalListView) horizontalSlideList).setParent(this);
            ((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideDragNDropListener(slideDragListener);
            ((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideIndicatorView(contentView.findViewById(IdRes.slide_manage_indicator));
        }

		slideListLayout = (LinearLayout) findViewSafe(IdRes.slide_manage);
		slideListLayout.addView(contentView);
		bottomLayout = (LinearLayout) contentView.findViewById(IdRes.slide_manager_btn_layout_portrait);

		// An inflate with a null root yields no layout params. They exist only after the addView
		// above, and they are LinearLayout params because that is the parent type.
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams)contentView.getLayoutParams();
		lParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		// Fixes the portrait strip at 100 dp tall across the full width.
		lParams.height = DisplayUtil.dpToPx(getActivity(), 100.0F);
		contentView.setLayoutParams(lParams);





		dividerView = vi.inflate(LayoutIds.slide_manage_landscape, null);
		verticalSlideList = (ListView) dividerView.findViewById(IdRes.slide_manage_land_list);
		landscapeButtonLayout = (LinearLayout) dividerView.findViewById(IdRes.slide_manager_btn_layout_landscape);
        if( verticalSlideList instanceof SlideDragNDropListView ){

			verticalSlideList.setOnScrollListener(this);
            ((SlideDragNDropListView) verticalSlideList).setParent(this);
            ((SlideDragNDropListView) verticalSlideList).setSlideDragNDropListener(slideDragListener);
            ((SlideDragNDropListView) verticalSlideList).setSlideIndicatorView(dividerView.findViewById(IdRes.slide_manage_indicator_landscape));
        }

		RelativeLayout layoutLeft = (RelativeLayout) findViewSafe(IdRes.docViewLayoutLeft);
		// Added at index 0, so it is the first child and is drawn beneath its later siblings.
		layoutLeft.addView(dividerView, 0);

		RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams)dividerView.getLayoutParams();
		// Fixes the landscape strip at 130 dp wide across the full height.
		rParams.width = DisplayUtil.dpToPx(getActivity(), 130.0F);
		rParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		dividerView.setLayoutParams(rParams);

		// Slides in from one parent width to the left to its own place, over 300 ms.
		slideInAnimation3 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideInAnimation3.setDuration(300);

		closeButton = (ImageButton) findViewSafe(IdRes.slide_manage_open_close_btn);
		closeButton.setVisibility(View.VISIBLE);

		closeButton.setOnLongClickListener(this);
		closeButton.setOnClickListener(this);

		container = (FrameLayout) findViewSafe(IdRes.slide_note_layout);

		anchorTopView = findViewSafe(IdRes.slide_note);

		noteEditText = (ExEditText) findViewSafe(IdRes.slide_note_edittext);
		noteEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		noteHintView = (TextView) findViewSafe(IdRes.slide_note_text);

		TextWatcher noteTextWatcher =  this.noteTextWatcher ;
		noteEditText.addTextChangedListener(noteTextWatcher);
		noteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
                public void onFocusChange(View v, boolean hasFocus) {
					// On focus loss the memo is saved only while the note panel is shown. The
					// keyboard is hidden in every case.
					if (!hasFocus){
						if (anchorTopView.getVisibility() == View.VISIBLE) {
							saveMemoText();
						}
						UiUtils.hideKeyboardForFragment(PptMainFragment.this, documentView.getWindowToken() );
					}

                }
            });

		noteEditText.setOnKeyPreImeListener(new ExEditText.a_2() {
				@Override
                public boolean a(int keyCode, KeyEvent event) {
					// Saves the memo before the back key reaches the IME. Returning false leaves
					// the key to its usual handling.
					if (keyCode == KeyEvent.KEYCODE_BACK && anchorTopView.getVisibility() == View.VISIBLE) {
						saveMemoText();
					}
					return false;

                }
            });

		noteEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		DisplayUtil.dpToPx(getActivity(), 0.0F);
		DisplayUtil.dpToPx(getActivity(), 0.0F);
		DisplayUtil.dpToPx(getActivity(), 86.0F);
		DisplayUtil.dpToPx(getActivity(), 65.0F);

		pointerColor = this.getResources().getColor(ColorRes.slideshow_pointer_color01);
		markerColor = this.getResources().getColor(ColorRes.marker_color01);

		masterViewButton = (ImageView) findViewSafe(IdRes.slide_manage_slideshow_btn_portrait);
		masterViewButton.setOnLongClickListener(this);
		masterViewButton.setOnClickListener(this);

		addButtonPortrait = (ImageView) findViewSafe(IdRes.slide_manage_add_btn_portrait);
		addButtonPortrait.setOnLongClickListener(this);
		addButtonPortrait.setOnClickListener(this);

		imageViewButton = (ImageView) findViewSafe(IdRes.slide_manage_slideshow_btn_landscape);
		documentEditor = new KeyForwarder(this);
		keyListener = documentEditor.keyListener;
		// Only the landscape slideshow button gets the forwarded key listener.
		imageViewButton.setOnKeyListener(keyListener);
		imageViewButton.setOnLongClickListener(this);
		imageViewButton.setOnClickListener(this);
		addButtonLandscape = (ImageView) findViewSafe(IdRes.slide_manage_add_btn_landscape);
		addButtonLandscape.setOnLongClickListener(this);
		addButtonLandscape.setOnClickListener(this);

		if (isDocReady()) {
			bottomLayout.setVisibility(View.GONE);
			landscapeButtonLayout.setVisibility(View.GONE);
		}

		applyOrientation(getResources().getConfiguration().orientation);

		if( mainLayout != null ) mainLayout.a(getActivity(),null);

		evView.requestFocus();

		slideAdapter = SlideDragNDropAdapter.obtain(getActivity());
		textContentPanel = (TextContentPanel) findViewSafe(IdRes.text_content_view);
        noteManager = new MemoSlidePanel(this);

		if( DisplayUtil.isTabletLayout(this) )
			noteManager.isTablet = true;

		if( mainLayout != null ) {
			mainLayout.a(getActivity(), textContentPanel);
			if( DisplayUtil.isTabletLayout(this) ) {
				mainLayout.e = true;
			}
		}

		if( ((OfficeDocumentState)docState).creationType == 1 )
			fromTemplate = true;

		noteManager.onConfigChanged( getResources().getConfiguration().orientation);

		penThickness = 5;
		highlightThickness = 31;
		rulerThickness = 5;

		AppFeatures.Vendor defaultConfig = AppFeatures.defaultConfig;

    }
	/**
	 * Caps the note at 3000 characters while isDocReady() is false. Setting enabled to false turns
	 * off truncation but not the warning.
	 */
	public class NoteTextWatcher implements TextWatcher {
		public boolean enabled = true;

		@Override
		public void afterTextChanged(Editable s) {
			if (!enabled) {
				return;
			}

			String stringInTextView = s.toString();
			if (stringInTextView.length() > 3000 && !isDocReady()) {
				String removedStirng = stringInTextView.substring(0, 3000);
				// setText calls this watcher again. The text is then exactly 3000 long, not over,
				// so the truncation does not repeat.
				noteEditText.setText(removedStirng);
				// Keeps the cursor at the end of the shortened text.
				noteEditText.setSelection(3000);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int i, int i2, int i3) {
			if (s.length() > 3000 && !isDocReady()) {
				String msg = String.format(getString(StringRes.fm_err_limit_filelength), 3000);
				ToastManager.ToastHelper.showTextCentered(getActivity(), msg);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
		}
	}

	/**
	 * Holds the fragment only weakly, like the placeholder handler. A message that arrives after
	 * the fragment is gone does nothing.
	 */
	public static class RefreshHandler extends Handler {
		public final WeakReference<PptMainFragment> fragmentRef;
		public RefreshHandler(PptMainFragment fragment) {
			super();
			fragmentRef = new WeakReference<PptMainFragment>(fragment);
		}

		public void handleMessage(Message msg) {
			PptMainFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}
			fragment.onDelayedRefresh();
		}

	};

	@Override
	public boolean onToggle(boolean isShowToolbarView){
		ToolbarPanelManager visiblePanel = toolbarManager;

		// Returns false without changes while a toolbar panel is open.
		if (visiblePanel != null && visiblePanel.isShowing()) {
			return false;
        }

		// Leaving crop mode also switches the engine's cropping mode off, so the view and the
		// engine agree.
		if (getActionMode() == EditorMode.CROP) {
			setActionMode(EditorMode.NORMAL);
			
			PictureCorrectionFormat pictureCorrector = (PictureCorrectionFormat) ChartControllerFactory.getInstance( );
			pictureCorrector.evInterface.ISetCroppingMode( 0, 1 );
		}
			
		dismissEditorPopup();
		closePopups();

        return true;
    }

	@Override
	public void onLoadComplete()
	{
		super.onLoadComplete();

		if(searchMode && orientation == Configuration.ORIENTATION_PORTRAIT ){
			hideSlideManagePanel(false,false);
		}

		if( orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            AppFeatures.Vendor defaultConfig = AppFeatures.defaultConfig;
				showVerticalSlideList();
		}

		EvInterface evInterface = EvInterface.getInterface();
		bookmarkPage = evInterface.IBookmarkInfo().nPage ;
		// The bookmark popup is shown only for a page above 0. Its top margin is the notification
		// dimen plus toolbar and status bar heights: 30 + 168 + 63 = 261 px.
		if ( bookmarkPage > 0 ) {
			Intent intent = getActivityIntent();
			String docTitle = intent.getStringExtra("key_filename");

			int dispStatusBarHeight = DisplayUtil.getStatusBarHeight(getActivityWindow());
			int toolBarHeight = sizeHelper.getHeight();
			int actionBarHeight = (toolBarHeight + dispStatusBarHeight);
			int documentnotiMarginTop = getResources().getDimensionPixelSize(DimenRes.common_notification_top_margin) + actionBarHeight;

			 documentController = new BookmarkPopup(getActivity(), docTitle, documentnotiMarginTop, docState.currentPage);
			 documentController.showAtBottom();
		}
	}

	public void toggleSlideManage() {
		closePopups();

		if( slideListLayout.getVisibility() == View.VISIBLE ){
			UiUtils.logInfo("PPTMainFragment", "***onClickSlideManageOpenCloseBtn calling onShowPSlideManage(true)");
			// The engine takes 1 for landscape and 0 for portrait.
			int orientation = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1: 0;
			int docWidth = evView.getBitmapWidth();
			int oldDocHeight = evView.getBitmapHeight();
			// Before the panel hides, the engine screen grows by the panel's height so the
			// document fills the freed space. A 1080 x 1400 bitmap with a 300 px panel becomes
			// 1080 x 1700.
			int newDocHeight = slideListLayout.getHeight() + oldDocHeight;
			evInterface.IChangeScreen(orientation, docWidth, newDocHeight, 0);

			hideSlideManagePanel(true, true);
		} else {
			UiUtils.logInfo("PPTMainFragment", "***OnActionBarEvent calling onShowPSlideManage()");
			if(toolbarManager.isShowing() ) {
				toolbarManager.dismiss();
			}

			ImageView imageView = (ImageView) findViewSafe(IdRes.EvBaseView_dummy_imgview);
			Bitmap bitmap = null;

			// The copy is made under bitmapLock so the private bitmap cannot be recycled during
			// it. A missing or recycled bitmap leaves the dummy view unchanged.
			synchronized(evView.bitmapLock) {
				Bitmap privateBitmap = evView.getPrivateBitmap();
				if (privateBitmap != null && !privateBitmap.isRecycled()) {
					bitmap = Bitmap.createBitmap(privateBitmap);
				}
			}

			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				imageView.setVisibility(View.VISIBLE);
			}

			// Posted instead of run inline, so it runs after the current message. It also runs
			// when the bitmap is null.
			mainHandler.post(new DummyViewRecycler(this, bitmap));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		UiEventType eventType = UiEventType.ACTIVITY_RESULT;
		StringHelper.logConcat("[onActivityResult] requestCode : ", requestCode, ", resultCode : ", resultCode, "PPTMainFragment");
		super.onActivityResult(requestCode, resultCode, data);

		int colorType = -1;
		int colorValue = -1;

		// Of the non-OK results, only request 11 acts: it closes the fragment when need_terminate
		// is set. All other non-OK results are ignored.
		if(resultCode != Activity.RESULT_OK){
			if(requestCode == 11 && data != null){
				boolean needTerminate = data.getBooleanExtra("need_terminate", false);
				if(needTerminate){
					closeFragment();
				}
			}
			return;
		}


		switch (requestCode) {
			case 5:
			case 17:
			case 18:
			case 23:
			case 26:
			case 29:
			case 37:
			case 38:
			case 63:
				mainTab.onActivityResult(eventType, requestCode, resultCode, data);
				break;
			case 21:
				{
					mainTab.onActivityResult(eventType, requestCode, resultCode, data);
					// Without data, both color values stay -1, so the background is not changed.
					if( data != null ){
						colorValue = data.getIntExtra("color_value", -1);
						colorType = data.getIntExtra("color_type", -1);
					}

					if ( colorType == 101 ) {
						evInterface.ISetSlideBackgroundColor(colorValue);
					}
				}
				break;

		case 65:
			{
				String address = data.getStringExtra("hyperlink_string_url");
				Resources resources = getResources();
				Drawable videoThumbDrawable = resources.getDrawable(DrawableIds.video_thumbnail);
				Bitmap videoThumb = ((BitmapDrawable) videoThumbDrawable).getBitmap();
				boolean isOle = false;
				boolean isSlide = true;
				// Inserts media whose address is the returned URL, using the fixed video thumbnail
				// drawable as its image.
				evInterface.IMediaInsert(null, videoThumb, 0, 0, isOle, address, isSlide, false);
			}
			break;

		case 40:
			videoController.setVideoStatus(0);
			break;

		case 41:
			{
				// This fragment is registered again as the engine listener on return, as in cases
				// 42, 43 and 11.
				evInterface.ISetListener(null, this, null);
				// A nonzero continuePageViewMode switches the engine to screen mode 0, but only in
				// portrait when it is not in continuous view. Otherwise a continuous view is put
				// back to mode 1. The flag is then reset to 0.
				if (continuePageViewMode != 0) {
					if (evInterface.IIsContinuePageView_Editor() == 0 && orientation == Configuration.ORIENTATION_PORTRAIT ) {
						evInterface.ISetScreenMode(0);
					}
				} else {
					if( evInterface.IIsContinuePageView_Editor() == 1 ){
						evInterface.ISetScreenMode(1);
					}
				}

				evInterface.ISetViewMode(4);
				continuePageViewMode = 0;
				syncCurrentPage();
				slideAdapter.notifyDataSetChanged();
			}
			break;

		case 42:
			{
				evInterface.ISetListener(null, this, null);
				if(continuePageViewMode != 0 ){
					if( evInterface.IIsContinuePageView_Editor() == 0 && orientation == Configuration.ORIENTATION_PORTRAIT  ){
						evInterface.ISetScreenMode(0);
					}
				} else {
					if( evInterface.IIsContinuePageView_Editor() == 1 ){
						evInterface.ISetScreenMode(1);
					}
				}

				evInterface.ISetViewMode(4);
				continuePageViewMode = 0;
				// Sends the screen size twice: first as portrait, then as landscape with width and
				// height swapped.
				evInterface.IChangeScreen(0, evView.getWidth(), evView.getHeight(), 0);
				evInterface.IChangeScreen(1, evView.getHeight(), evView.getWidth(), 0);
				syncCurrentPage();
			}
			break;

		case 43:
			{
				evInterface.ISetListener(null, this, null);
				int[] animInfo = data.getIntArrayExtra("animation_effect");
				// Applied only for exactly 12 ints, and only to animation 0. Slots 1 to 4 and 8 to
				// 11 are enum ordinals; an out-of-range value makes values()[...] throw.
				if (animInfo != null && animInfo.length == 12) {
					SlideShowManager.AnimationInfo info = SlideShowManager.getInstance().getAnimation( 0 );
					info.state = animInfo[0];
					info.animClass = SlideShowManager.AnimationClass.values()[animInfo[1]];
					info.effect = SlideShowManager.AnimationEffect.values()[animInfo[2]];
					info.direction = SlideShowManager.AnimationDirection.values()[animInfo[3]];
					info.trigger = SlideShowManager.AnimationTrigger.values()[animInfo[4]];
					info.delay = animInfo[5];
					info.duration = animInfo[6];
					info.id = animInfo[7];
					info.fraction = SlideShowManager.FractionType.values()[animInfo[8]];
					info.size = SlideShowManager.SizeType.values()[animInfo[9]];
					info.sizeAfter = SlideShowManager.SizeType.values()[animInfo[10]];
					info.rotation = SlideShowManager.RotateType.values()[animInfo[11]];

					SlideShowManager.getInstance().applyAnimation( info, true );
				}

				if (continuePageViewMode != 0) {
					if ( evInterface.IIsContinuePageView_Editor() == 0 && orientation == Configuration.ORIENTATION_PORTRAIT  ) {
						evInterface.ISetScreenMode(0);
					}
				} else {
					if( evInterface.IIsContinuePageView_Editor() == 1 ){
						evInterface.ISetScreenMode(1);
					}
				}
				continuePageViewMode = 0;

				slideAdapter.notifyDataSetChanged();
			}
			break;

		case 66:
			int startSlideNum = data.getIntExtra("START_PAGE_NUM", 0);
			int lastSlideNum = data.getIntExtra("LAST_PAGE_NUM", 0);

			// With a dual display, the range is stored and a dialog opens with the start slide
			// preselected. Otherwise the show starts directly 300 ms later.
			if(actionBarController.isDualDisplay()){
				isPageRangePending = true;
				setSlideShowRange(startSlideNum, lastSlideNum);
				showSlideShowDialog(startSlideNum);
			} else {
				// Copied to final locals so the anonymous Runnable can capture them.
				final int start = startSlideNum,
				finalLastSlideNum = lastSlideNum;
				getView().postDelayed(new Runnable() {
					@Override
					public void run() {
						setSlideShowRange(start, finalLastSlideNum);
						startSlideShow(start);
					}
				}, 300);
			}
			break;

        case 11:
            evInterface.ISetListener(null, this, null);
            if (data != null) {
                Bundle extras = data.getExtras();
                int defaultColor = getResources().getColor( ColorRes.slideshow_pointer_color01);
                // A missing key keeps its default. Marker and pen thickness default to 10 here,
                // not the 5 the fields start with.
                pointerColor = extras.getInt("POINTER_COLOR", defaultColor);
                markerType = extras.getInt("MARKER_TYPE", 0);
                markerThickness = extras.getInt("MARKER_THICKNESS", 10);
                markerColor = extras.getInt("MARKER_COLOR", defaultColor);
                penThickness = extras.getInt("PEN_THICKNESS", 10);
                highlightThickness = extras.getInt("HIGHLIGHT_THICKNESS", 31);
                rulerThickness = extras.getInt("RULER_THICKNESS", 5);
            }

			UiUtils.logDebug( "PPTMainFragment", StringHelper.newBuilder("PPTMaintActivity  mView.getWidth() =").append(evView.getWidth()).append("mView.getHeight() = ").append(evView.getHeight()).toString());
			if (continuePageViewMode != 0) {
				if (evInterface.IIsContinuePageView_Editor() == 0 && orientation == Configuration.ORIENTATION_PORTRAIT) {
					evInterface.ISetScreenMode(0);
				}
			} else {
				if( evInterface.IIsContinuePageView_Editor() == 1 ){
					evInterface.ISetScreenMode(1);
				}
			}

			evInterface.ISetViewMode(4);
			continuePageViewMode = 0;

			syncCurrentPage();

			// Runs last, after the screen and view modes are restored.
			sizeHelper.refresh();
			break;
		default:
			break;
		}
	}

}
