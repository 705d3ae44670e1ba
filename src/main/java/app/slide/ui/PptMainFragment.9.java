package app.slide.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import app.input.KeyForwarder;
import app.toast.ToastHelper;
import app.office.device.DeviceState;
import app.docview.ui.BaseDocFragment;
import app.document.toolbar.items.ActionBarController;
import app.office.media.PlaybackHelper;
import app.memo2.MemoManager;
import app.office.res.DimenRes;
import app.office.res.DrawableIds;
import app.office.res.IdRes;
import app.office.res.StringRes;
import app.text.StringHelper;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.slide.HorizontalListView;
import com.privenex.document.slide.SlideLayoutImageView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import app.ui.style.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Slide editor fragment that ties the slide list panels, slide notes and video playback to the
 * engine. Many engine callbacks are empty here.
 */
public class PptMainFragment extends BaseDocFragment implements ActionBarController.PanelListener
												,EvListener.PptEditorListener
												,AbsListView.OnScrollListener
												,E.EV_SCREENMODE_TYPE
												,E.EV_SLIDE_TEMPLATE_TYPE
												,E.EV_MOVE_TYPE
												,KeyForwarder.KeyCallback
												,View.OnLongClickListener
												,SlideMenuCallback
												,View.OnClickListener
{
	public static float thumbnailScale = 0.4f;
	public ArrayList<SlideItem> clipboard;
	public boolean stateFlag;
	public KeyForwarder keyForwarder;
	public Button primaryButton;
	public Button secondaryButton;
	public Button tertiaryButton;
	public ImageButton closeButton = null;
	public boolean isSlidePanelShown = true;
	public boolean isMasterMode = false;
	public View contentView = null;
	public LinearLayout slideListLayout = null;
	public View dividerView = null;
	public HorizontalListView horizontalSlideList = null;
	public ListView verticalSlideList = null;
	public SlideAdapter slideAdapter = null;
	public PopupWindow contextPopup2 = null;
	public int selectedIndex = -1;
	public int scrollOffset = 0;
	public int scrollPosition = 0;
	public int backgroundColor = 65535;
	public View anchorTopView = null;
	public ExEditText noteTextField = null;
	public TranslateAnimation slideInAnimation3 = null;
	public String noteText = null;
	public int slideWidth = 0;
	public int slideHeight = 0;
	public int lastSelectedPage = 0;
	public int pageOffset = 0;
	public int viewMode = 0;
	public boolean inLayoutMode = false;
	public boolean isSmartGuideOn = true;
	public ImageView previewImage = null;
	public AlertDialog confirmDialog = null;
	public int pendingPage = -1;
	public SlideLayoutImageView titleLayoutImage = null;
	public SlideLayoutImageView contentLayoutImage = null;
	public SlideLayoutImageView sectionLayoutImage = null;
	public SlideLayoutImageView twoContentLayoutImage = null;
	public SlideLayoutImageView titleOnlyLayoutImage = null;
	public SlideLayoutImageView blankLayoutImage = null;
	public EngineAccess engineAccess = new EngineAccess();
	public TextContentPanel textContentPanel = null;
	public ThumbnailRequester delayHandler = new ThumbnailRequester();
	public ScrollView noteScrollView = null;

	// Plays the video of the selected object: network videos go to an external player,
	// local ones are played in the embedded video frame.
	public boolean playVideo(int x, int y)
	{
		PlaybackHelper.State playbackState = PlaybackHelper.state;
		// Blocked playback counts as handled: returns true after the toast without touching any
		// player.
		if (DeviceState.getInstance().isVideoPlaybackBlocked()) {
			ToastHelper.showText(getActivity(), getString(StringRes.string_not_support_playing_video));
			return true;
		}
		PlaybackHelper.beforePlayback();
		EvInterface ei = EvInterface.getInterface();
		boolean started = false;
		if (URLUtil.isNetworkUrl(ei.IGetVideoPath(false))) {
			String videoPath = this.evInterface.IGetVideoPath(false);
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse(videoPath), "video/*");
			// Checking for a matching activity first keeps startActivity from throwing
			// ActivityNotFoundException.
			if (getHostContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
				startActivity(intent);
			} else {
				ToastHelper.showResource(getActivity(), StringRes.toastpopup_cannot_video_import);
			}
			return true;
		}
		// The frame is looked up once and then reused.
		if (this.videoFrameLayout == null) {
			this.videoFrameLayout = (VideoFrameLayout) findView(IdRes.video_framelayout);
		}
		this.videoFrameLayout.setFragment(this);
		// Starts only when the frame reports status 0; otherwise returns false.
		if (this.videoFrameLayout.getVideoStatus() == 0) {
			VideoFrameLayout frameLayout = this.videoFrameLayout;
			frameLayout.setRepeatition(EvInterface.getInterface().IGetMediaInfo().bLoop);
			started = this.videoFrameLayout.b();
		}
		return started;
	}

	@Override
	public int GetPageListCount()
	{
		return 1;
	}

	public void resetPanels() {}

	@Override
	public void OnPPTPreviewTimerStop() {}

	@Override
	public void OnPPTSlideHideCheck(boolean hidden) {}

	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int width, int height)
	{
		return null;
	}

	@Override
	public void OnPptInsertchart(int type) {}

	@Override
	public void OnPptOnDrawSlidenote(int page) {}

	@Override
	public void OnPptSlideAnimationPreview() {}

	@Override
	public void OnPptSlideDelete() {}

	@Override
	public void OnPptSlideMoveNext() {}

	@Override
	public void OnPptSlideMovePrev() {}

	@Override
	public void OnPptSlideShowDrawBitmap() {}

	@Override
	public void OnPptSlideShowEffectEnd(int page) {}

	@Override
	public Bitmap OnPptSlideShowGetBitmap(int width, int height)
	{
		return null;
	}

	@Override
	public void OnPptSlidenoteStart() {}

	@Override
	public void OnSpuitColor(int color, long value) {}

	public void refreshToolbar() {}

	public void refreshMenu() {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

	public static class SlideItem
	{
		public int itemIndex;
		public int masterIndex;
		public Bitmap thumbnail;
		public int sortOrder;
		public boolean isHidden = false;
		
		public SlideItem(int itemIndex, int masterIndex, boolean hidden)
		{
			this.itemIndex = itemIndex;
			this.masterIndex = masterIndex;
			this.isHidden = hidden;
		}
	}

	public class ThumbnailAdapter extends BaseAdapter
	{
		public Context context;
		public ArrayList<SlideItem> thumbnailList;
		
		public ThumbnailAdapter(Context context, ArrayList<SlideItem> list)
		{
			this.context = context;
			this.thumbnailList = list;
		}
		
		@Override
		public int getCount()
		{
			return this.thumbnailList.size();
		}

		@Override
		public Object getItem(int pos)
		{
			return this.thumbnailList.get(pos);
		}

		@Override
		public long getItemId(int pos)
		{
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent)
		{
			ImageView imageView = null;

			// New views get the fixed item size and padding; recycled views already carry them.
			if( convertView == null) {
				imageView = new ImageView(this.context);

				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						getResources().getDimensionPixelSize(DimenRes.slidemaster_layout_item_width),
						getResources().getDimensionPixelSize(DimenRes.slidemaster_layout_item_height));
				imageView.setLayoutParams(lp);
				int padding = getResources().getDimensionPixelSize(DimenRes.slidemaster_layout_item_padding);
				imageView.setPadding(padding, padding, padding, padding);

			} else {
				imageView = (ImageView) convertView;
			}

			Bitmap thumbnailImage = this.thumbnailList.get(pos).thumbnail;
			imageView.setBackgroundResource(DrawableIds.slide_layout_add_selector);

			if(thumbnailImage != null) {
				imageView.setImageBitmap(thumbnailImage);
			}

			// Items take neither focus nor clicks, so item clicks go to the list itself. The tag
			// holds the position.
			imageView.setFocusable(false);
			imageView.setTag(pos);
			imageView.setFocusableInTouchMode(false);
			imageView.setClickable(false);
			return imageView;
		}// END getView()
	}

	public static class InsertPlaceHolderHandler extends Handler {
		/**
		 * Held weakly so a queued message does not keep the fragment alive.
		 */
		public final WeakReference<PptMainFragment> mainFragment;

		public InsertPlaceHolderHandler(PptMainFragment fragment, EngineAccess access) {
			this.mainFragment = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			PptMainFragment main = mainFragment.get();
			if (main == null) {
				return;
			}

			int placeHolderType;
			// Only codes 0 to 4 reach the engine; any other code is ignored.
			switch (msg.what) {
				case 0:
					placeHolderType = 0;
					break;
				case 1:
					placeHolderType = 1;
					break;
				case 2:
					placeHolderType = 2;
					break;
				case 3:
					placeHolderType = 3;
					break;
				case 4:
					placeHolderType = 4;
					break;
				default:
					return;
			}
			// Places a 200 by 200 box, centred horizontally, with its bottom edge on the vertical
			// centre. For a 1080 by 1920 view that is x 440, y 760, covering 440 to 640 and 760 to
			// 960.
			main.evInterface.ISetInsertPlaceHolderType(placeHolderType, main.evView.getWidth() / 2 - 100, main.evView.getHeight() / 2 - 200, 200, 200);
		}
	}

	public static class ViewSettingHandler extends Handler
	{
		public final WeakReference<PptMainFragment> mainFragment;

		public ViewSettingHandler(PptMainFragment fragment, EngineAccess access) {
			this.mainFragment = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			PptMainFragment main = mainFragment.get();
			if (main == null) {
				return;
			}

			switch (msg.what)
			{
				case 48:
					Bundle bundle = msg.getData();
					// Bundle.getBoolean returns false for a missing key, so an absent setting
					// reads as false rather than null.
					Boolean singleSlideView = bundle.getBoolean("SINGLE_SLIDE_VIEW");
					boolean layoutMode = false;
					if(singleSlideView)
					{
						layoutMode = !singleSlideView;
					}

					Boolean smartGuide = bundle.getBoolean("SMART_GUIDE");
					Boolean spellCheck = bundle.getBoolean("SPELL_CHECK");
					Boolean memo = bundle.getBoolean("MEMO");
					// Toggles only when the requested memo state differs from the current one, so
					// resending the same settings changes nothing.
					if((memo != null) && (MemoManager.getInstance().isMemoShown() != memo))
					{
						main.handleMenuAction(8);
					}
					if(main.inLayoutMode != layoutMode)
					{
						main.toggleScreenMode();
					}

					if(smartGuide != null){
						// Flips the guide only on change, pushes the new state to the engine, then
						// persists it.
						if(main.isSmartGuideOn != smartGuide)
						{
							main.isSmartGuideOn = !main.isSmartGuideOn;
							main.evInterface.ISetGuides(main.isSmartGuideOn);

							SharedPreferences pref = main.getActivity().getSharedPreferences("viewsetting_preferences", Context.MODE_PRIVATE);
							SharedPreferences.Editor prefEditor = pref.edit();
							prefEditor.putBoolean("preferences_smartguide", main.isSmartGuideOn);
							prefEditor.apply();
						}
					}
					if((spellCheck != null) && (main.spellCheckOn != spellCheck))
					{
						main.toggleSpellCheck();
					}
					break;
			}
		}
	}

	public class NoteTextWatcher implements TextWatcher {
		/**
		 * Clear this to change the note text without the length check running.
		 */
		public boolean enabled = true;

		@Override
		public void afterTextChanged(Editable s) {
			if (!this.enabled) {
				return;
			}
			String onsbText = s.toString();
			// Caps the note at 3000 characters unless the limit is bypassed. setText fires this
			// watcher again, but the second pass sees exactly 3000 and stops.
			if ((onsbText.length() > 3000) && (!PptMainFragment.this.isLengthLimitBypassed())) {
				PptMainFragment.this.noteTextField.setText(onsbText.substring(0,3000));
				// Puts the cursor at the end of the truncated text.
				PptMainFragment.this.noteTextField.setSelection(3000);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Warns while the text is over the limit; afterTextChanged does the truncation.
			if ((s.length() > 3000) && (!PptMainFragment.this.isLengthLimitBypassed())) {
				String msg = String.format(PptMainFragment.this.getString(StringRes.fm_err_limit_filelength), 3000);
				ToastHelper.showTextCentered(PptMainFragment.this.getActivity(), msg);
			}
		}
	}

	public static class MainMessageHandler extends Handler {
		/**
		 * Held weakly so queued messages do not keep a released fragment alive. Messages arriving
		 * after it is gone, or while the activity is finishing, are dropped.
		 */
		public final WeakReference<PptMainFragment> mainFragment;

		public MainMessageHandler(PptMainFragment fragment) {
			this.mainFragment = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			final PptMainFragment fragment = mainFragment.get();
			if (fragment != null && !fragment.isActivityFinishing()) {
				switch (msg.what) {
					case 1:
						fragment.loadSlideNote();
						fragment.applyMemoInputFilters();
						break;
					case 2:
						if (fragment.contextPopup2 != null) {
							fragment.contextPopup2.dismiss();
						}
						break;
					case 3:
						// Toasts and dismisses only if the dialog is actually showing.
						if ((fragment.confirmDialog != null) && (fragment.confirmDialog.isShowing())) {
							ToastHelper.showResource(fragment.getActivity(), StringRes.external_display_disconnect);
							fragment.confirmDialog.dismiss();
						}
						break;
					case 4:
						if (fragment.anchorTopView != null) {
							fragment.anchorTopView.startAnimation(fragment.slideInAnimation);
							fragment.anchorTopView.setVisibility(View.VISIBLE);
						}
						break;
					case 5:
						if (fragment.slideListLayout != null) {
							fragment.slideListLayout.startAnimation(fragment.slideInAnimation);
							fragment.slideListLayout.setVisibility(View.VISIBLE);
							fragment.updateNavigationButtons();
							fragment.isSlidePanelShown = true;
							// The panel is now shown, so the button switches to its hide image and
							// description.
							fragment.closeButton.setImageDrawable(fragment.getResources().getDrawable(DrawableIds.slidemanage_close_btn_image));
							fragment.closeButton.setContentDescription(fragment.getString(StringRes.popup_str_slide_hide));
							fragment.contentView.getParent().requestLayout();
							fragment.refreshSlideList(fragment.horizontalSlideList);
						}
						break;
					case 6:
						if (fragment.dividerView != null) {
							fragment.dividerView.startAnimation(fragment.slideInAnimation3);
							fragment.dividerView.setVisibility(View.VISIBLE);
							fragment.updateNavigationButtons();
							if (fragment.dividerView.getParent() != null) {
								fragment.dividerView.getParent().requestLayout();
							}
							fragment.refreshSlideList(fragment.verticalSlideList);
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Requests slide thumbnails from the engine one page at a time. Messages 0 and 2 start from
	 * the visible slides, while 1 continues from lastSelectedPage.
	 */
	public class ThumbnailRequester extends Handler
	{
		public int mCurrentPage = 0;
		public boolean mbDrawAllThumbnail = false;
		private static final int RETRY_DELAY = 100;
		public boolean bRequesting = false;

		public ScrollResetHelper timer = new ScrollResetHelper(null);

		public void removeMsg()
		{
			ScrollResetHelper resetHelper = this.timer;
			resetHelper.mHandler.removeCallbacks(resetHelper.mResetRunnable);
		}

		public void clearMessages()
		{
			removeMessages(2);
			removeMessages(0);
			removeMessages(1);
		}

		public void requestAllThumbnail(int time)
		{
			// Removing pending 0, 1 and 2 first leaves at most one queued pass, so a burst of
			// calls collapses into one request after the last delay.
			clearMessages();
			Message msg = obtainMessage();
			msg.what = 0;

			sendMessageDelayed(msg, time);
		}

		@Override
		public void handleMessage(Message msg)
		{
			UiUtils.logDebug("ThumbnailRequester", "Thumbnail handleMessage()");

			switch (msg.what)
			{
				case 0:
				case 1:
				case 2:
					break;
				default:
					return;
			}

			// Only one thumbnail request may be outstanding. A message arriving meanwhile is
			// dropped, not queued.
			if ((PptMainFragment.this.isActivityFinishing()) || (this.bRequesting)){
				return;
			}

			if (!PptMainFragment.isDocumentLoaded(PptMainFragment.this))
			{
				return;
			}

			// While requests are not allowed, the same message kind is reposted every RETRY_DELAY
			// ms until they are.
			if (!PptMainFragment.this.canRequestThumbnail())
			{
				Message newMessage = obtainMessage();
				newMessage.what = msg.what;
				sendMessageDelayed(newMessage, RETRY_DELAY);

				return;
			}

			// nPage is a 1-based engine page, with 0 meaning none. A nonzero mCurrentPage skips
			// the visible-page scan, but the message 1 scan can still replace it.
			int nPage = this.mCurrentPage;

			// First visible page whose thumbnail is missing or out of date.
			findVisible:
			if (nPage == 0)
			{
				if ((msg.what == 0) || (msg.what == 2))
				{
					if (PptMainFragment.this.slideAdapter.selectionFlag)
					{
						AdapterView listView = PptMainFragment.this.getActiveListView();
						if (listView != null)
						{
							for (int i = listView.getFirstVisiblePosition(); i <= listView.getLastVisiblePosition(); i++)
							{

								SlideListItem slideItem = (SlideListItem)listView.getItemAtPosition(i);
								// A visible slide needs a thumbnail if it is not hidden, if in
								// normal mode the engine reports its page modified, or if in
								// master mode its master layout page is modified.
								if (((slideItem != null) && ((!slideItem.hidden) || ((!PptMainFragment.this.isMasterMode) && (PptMainFragment.this.evInterface.IPageModified_Editor(i + 1))))) || ((PptMainFragment.this.isMasterMode) && (PptMainFragment.this.evInterface.IIsMasterLayoutPageModified(PptMainFragment.this.getItemPageAt(i), PptMainFragment.this.getItemSizeAt(i))))) {
									// Engine pages are 1-based, so list position 0 is page 1 and 0
									// stays free to mean none found.
									nPage = i + 1;
									break findVisible;
								}
							}
						}
					}
				}
				// Reached only when no visible page qualifies, because break findVisible jumps
				// past this reset. A result of 0 means there is nothing left to draw.
				nPage = 0;
			}

			// Next page from the last requested one whose thumbnail is missing or out of date.
			findNext:
			if (msg.what == 1)
			{
				if (PptMainFragment.this.slideAdapter.selectionFlag)
				{
					AdapterView listView = PptMainFragment.this.getActiveListView();
					if (listView != null)
					{
						// The scan resumes at the page it last chose, so repeated message 1 calls
						// walk forward through the list instead of restarting at the top.
						for (int i = PptMainFragment.this.lastSelectedPage; i < listView.getCount(); i++)
						{

							SlideListItem slideItem = (SlideListItem)listView.getItemAtPosition(i);
							if ((slideItem != null) && ((!slideItem.hidden) || (PptMainFragment.this.evInterface.IPageModified_Editor(i + 1)))) {
								PptMainFragment.this.lastSelectedPage = i;
								nPage = i + 1;
								break findNext;
							}

						}
					}

					// Nothing qualifies past the last position, so the next message 1 scan starts
					// again from the first slide.
					PptMainFragment.this.lastSelectedPage = 0;
				}
				// Reached only when the scan finds nothing. For message 1, this block's result
				// replaces whatever the visible-page scan chose.
				nPage = 0;
			}

			// With no page to draw, the pending timeout is dropped and the pass is marked
			// complete.
			if (nPage == 0)
			{
				UiUtils.logDebug("ThumbnailRequester", "mbDrawAllThumbnail : true,  mbUpdateThumbnail : true");

				ScrollResetHelper resetHelper = this.timer;
				resetHelper.mHandler.removeCallbacks(resetHelper.mResetRunnable);
				this.mbDrawAllThumbnail = true;

				return;
			}

			if (nPage != 0)
			{
				// Blocks further requests until the flag is cleared again, at the latest by the
				// 5000 ms timeout below in normal mode.
				this.bRequesting = true;
				UiUtils.logDebug("PPTMainFragment", "ISlideObjStartEx() Call, page num:" + nPage);
				UiUtils.logDebug("PPTMainFragment", "ISlideObjStartEx() Call, Modified = " + PptMainFragment.this.evInterface.IPageModified_Editor(nPage));

				if (!PptMainFragment.this.isMasterMode)
				{
					// Clears the requesting flag if the engine does not answer in time.
					ScrollResetHelper resetHelper = this.timer;
					resetHelper.mHandler.removeCallbacks(resetHelper.mResetRunnable);
					resetHelper.mHandler.postDelayed(resetHelper.mResetRunnable, 5000L);

					float scale = PptMainFragment.thumbnailScale;
					int nResult = PptMainFragment.this.evInterface.ISlideObjStartEx(PptMainFragment.this.slideWidth, PptMainFragment.this.slideHeight, 0.4F, nPage);

					// On -262 the request is abandoned. The flag is cleared at once and a full
					// pass is queued for 250 ms later, replacing any pending request message.
					if (nResult == -262)
					{
						StringHelper.logInfoWithInt("kPoErrEventETC : ", nResult, "ThumbnailRequester");
						ThumbnailRequester requester = PptMainFragment.this.delayHandler;
						requester.bRequesting = false;
						requester.requestAllThumbnail(250);
					}
				}
			}
		}
	}

	public class ScrollResetHelper
	{
		public Handler mHandler = new Handler();
		/**
		 * Timeout for an unanswered thumbnail request: clears bRequesting so the next message may
		 * ask again.
		 */
		public Runnable mResetRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				ThumbnailRequester requester = PptMainFragment.this.delayHandler;
				if (requester != null) {
					requester.bRequesting = false;
				}
			}
		};

		public ScrollResetHelper(EngineAccess access)
		{
		}
	}

	public class MasterThumbnailRequester extends Handler
	{
		public boolean bRequesting = false;
		public int nCurrentPage = 0;

		public void cancelRequests()
		{
			UiUtils.logDebug("MasterThumbnailRequester ", "cancel thumbnail request");

			removeMessages(2);
			removeMessages(0);
			removeMessages(1);
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
				case 1:
				case 2:
					break;
				default:
					UiUtils.logError("PPTMainFragment", "[MasterThumbnailHandler] wrong msg");
					return;
			}

			if ((!PptMainFragment.this.isActivityFinishing()) && (!this.bRequesting))
			{
				if (!PptMainFragment.this.canRequestThumbnail())
				{
					Message nMessage = obtainMessage();
					nMessage.what = msg.what;
					sendMessageDelayed(nMessage, 100);

					return;
				}
				int listSize;
				// A null clipboard counts as empty, so no master thumbnails are requested.
				if(PptMainFragment.this.clipboard != null)
					listSize = PptMainFragment.this.clipboard.size();
				else
					listSize = 0;

				// nCurrentPage indexes the clipboard list from 0. Once it reaches the list size,
				// the pass is complete.
				int nTempPage = this.nCurrentPage;
				if (nTempPage >= listSize)
				{
					return;
				}

				this.bRequesting = true;
				StringHelper.appendIntAndLog(StringHelper.startBuilder("[MasterThumbnailHandler] mCurrentPage : "), nCurrentPage, "PPTMainFragment");

				// Layout entries and master entries use different engine queries, and only layout
				// entries pass the item size.
				if (PptMainFragment.this.isLayoutAt(nTempPage))
				{
					PptMainFragment.this.evInterface.IGetPPTLayoutPageInfo(PptMainFragment.this.getItemPageAt(nTempPage), PptMainFragment.this.getItemSizeAt(nTempPage), PptMainFragment.this.slideWidth, PptMainFragment.this.slideHeight);
				}
				else
				{
					// A zero result returns here before nCurrentPage advances, with bRequesting
					// already set.
					if (PptMainFragment.this.evInterface.IGetPPTMasterPageInfo(PptMainFragment.this.getItemPageAt(nTempPage), PptMainFragment.this.slideWidth, PptMainFragment.this.slideHeight) == 0)
					{
						UiUtils.logError("PPTMainFragment", "[MasterThumbnailHandler] IGetPPTMasterPageInfo result : 0");

						return;
					}
				}

				// Advances only after a request was issued, so each entry is asked for once per
				// pass.
				this.nCurrentPage += 1;

				return;
			}

			UiUtils.logError("PPTMainFragment", "[MasterThumbnailHandler] finishing or can not make flag");
		}
	}

	public static class RefreshHandler extends Handler {
		public final WeakReference<PptMainFragment> mainFragment;

		public RefreshHandler(PptMainFragment fragment) {
			this.mainFragment = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			PptMainFragment main = mainFragment.get();
			if (main != null) {
				main.onDelayedRefresh();
			}
		}
	}
}
