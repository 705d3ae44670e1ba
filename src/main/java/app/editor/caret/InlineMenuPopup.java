/*
 * Abstract popup that shows up to fifteen context actions as a vertical column of buttons and runs
 * the one chosen. A subclass fills the list in buildItems through addItem or addItemWithFlag.
 * Those methods drop ids that are filtered by feature switches or read-only mode, or that exceed
 * the fifteen-slot limit. show then turns the collected ids into labelled buttons and sizes the
 * window to fit them. handleItemClick maps a chosen id to a host event, an engine call or an
 * external action, then clears the list and closes this popup and its parent; Back or Escape also
 * clears and closes it.
 */
package app.editor.caret;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import app.docformat.OfficeFormat;
import app.hyperlink.HyperlinkControl;
import app.docview.ui.ViewerFragment;
import app.quavarel.EventHandler;
import app.editor.overlay2.ObjectEditor;
import app.dialogs.TableGuideManager;
import app.input.KeyEventListenerHolder.OnKeyEventListener;
import app.input.KeyListenerAdapter;
import app.dialog.DialogEvent;
import app.database.AppFeatures;
import app.doc.session.EditorMode;
import app.chart2.ShapeStyle;
import app.docs.ExternalActions;
import app.editor.DocumentEditor;
import app.memo2.MemoManager;
import ui.keyboard.DisplayUtil;
import app.ime.util.KeyboardUtil;
import app.res.StringRes;
import app.res.ColorRes;
import app.res.DrawableIds;
import office.docview.engine.DocViewCallbacks;

/**
 * Subclasses supply only buildItems; filtering, layout, key handling and dispatch all live here.
 * The key listener interface lets handleKey receive keys forwarded by the KeyListenerAdapter
 * installed in the constructor.
 */
public abstract class InlineMenuPopup extends PopupWindow implements
                                                      E.EV_EDIT_OBJECT_TYPE,
                                                      E.EV_EDIT_CURSOR_MODE,
                                                      E.EV_STATUS,
                                                      E.EV_DOCTYPE,
	                                  OnKeyEventListener {
    /* 멤버변수 */
    public int editorMode;

    /**
     * Parallel slot arrays: index i of itemIds and itemDisabled describes the i-th added item and
     * is valid only for i < itemCount. Their length of 15 matches the capacity check in both add
     * methods, so a sixteenth add is silently dropped.
     */
    public int[] itemIds = new int[15];
    public boolean[] itemDisabled = new boolean[15];
    /**
     * Filled by show with the button built for each slot; clearItems removes the views from the
     * container but leaves these references until the next show overwrites them.
     */
    public View[] itemViews = new View[15];

    public Activity activity = null;
    public ViewerFragment host = null;
    public EvInterface engine = null;
    public FrameLayout rootLayout = null;
    public LinearLayout itemContainer = null;
    public ScrollView scrollView = null;
    /**
     * Receives the numeric event codes from handleItemClick; the constructor points it at the host
     * fragment, so host must also be an EventHandler.
     */
    public EventHandler commandHandler = null;

    /**
     * Enclosing popup; handleItemClick closes it too after any item runs, and canShowMenu defers
     * to its editing state.
     */
    public InlinePopup parentPopup;

    public ObjectEditor anchorInfo = null;
    public TableGuideManager sendHelper = null;
    /**
     * Text handed to TableGuideManager when item 68 runs, then reset to null so a later click does
     * not reuse it.
     */
    public String pendingText = null;
    public Rect anchorRect;

    public int itemCount = 0;
	/**
	 * Recomputed on every show from the current hyperlink info; the link items 23, 25, 26, 27 and
	 * 28 act only when it is true.
	 */
	public boolean hasActiveSelection = false;

	/**
	 * Builds the fixed view tree rootLayout > scrollView > itemContainer once; show later replaces
	 * only the buttons inside itemContainer. host must already be attached to an activity, since
	 * both the window context and the activity field come from it.
	 */
	public InlineMenuPopup(ViewerFragment host, InlinePopup parentPopup) {
		super(host.getActivity());
		
		this.parentPopup = parentPopup;
		this.host = host;
		this.editorMode = host.docInfo.getEditorType();
		this.activity = host.getActivity();
		this.commandHandler = this.host;
		this.engine = EvInterface.getInterface();
		
		setOutsideTouchable(true);
		setFocusable(true);

		// The scroll view fills the root and holds a wrap-content column, so the column can scroll
		// when the window has less height than it measures.
		scrollView = new ScrollView(activity);
		scrollView.setVerticalScrollBarEnabled(false);
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(scrollParams);

		itemContainer = new LinearLayout(activity);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		itemContainer.setLayoutParams(itemParams);

		rootLayout = new FrameLayout(activity);
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
		    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootParams);
		
        // Dismisses on a press outside the popup's bounds. Inside this anonymous listener getWidth
        // and getHeight resolve to the PopupWindow size set by show. Returning false lets the
        // touch continue to the children.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		            int posX = (int)event.getX();
		            int posY = (int)event.getY();
		            if(posX < 0 || posY < 0 || posX > getWidth() || posY > getHeight()) {
		                dismiss();
		            }
		        }
				return false;		
			}
		});
		
		rootLayout.addView(scrollView);
		scrollView.addView(itemContainer);
		// Setting the background can give the scroll view padding from the drawable; show adds
		// that padding to the measured content size.
		scrollView.setBackgroundResource(DrawableIds.inlinepopup_bg_more_n);

		setOutsideTouchable(true);
		setBackgroundDrawable(null);
		setContentView(rootLayout);
		
		// keyListener is assigned here, after its field initializer has run, so the null
		// initializer declared below does not erase it. The adapter joins the host's key event
		// holder with this popup so keys reach handleKey.
		keyListener = new KeyListenerAdapter(this.host.keyEventHolder, this);
		itemContainer.setFocusableInTouchMode(true);
		// Focus goes to the container so DPAD keys reach its listener before any button has focus.
		itemContainer.requestFocusFromTouch();
		itemContainer.setOnKeyListener(keyListener);

		rootLayout.setContentDescription(" ");
		scrollView.setContentDescription(" ");
		itemContainer.setContentDescription(" ");
	}

	@Override
	public boolean handleKey(View v, int keyCode, KeyEvent event) {
		if(keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_ESCAPE) {
			if((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) && event.getAction() == KeyEvent.ACTION_DOWN && v == itemContainer) {
			    View child = itemContainer.getChildAt(0);
			    if(child != null) {
			        child.requestFocus();
			    }
			    return true;
			}
			return false;
		}

		// super.dismiss skips the overriding dismiss below, so clearItems is called explicitly to
		// get the same effect.
		clearItems();
		super.dismiss();
		return true;
	}

	/**
	 * Filters run in order: feature switches from AppFeatures, lasso-view mode for 60, read-only
	 * visibility, the 15-slot limit, then the current tool's mode for 81. An id that passes is
	 * stored enabled. Example: with two items added and id 81 arriving while the tool mode is
	 * 67108864 (bit 0x4000000), nothing is stored and itemCount stays 2.
	 */
	public void addItem(int itemId) {
		if(!AppFeatures.isSearchEnabled() && itemId == 29)
			return;

		if((itemId == 30 || itemId == 94) && !AppFeatures.isSearchPanelEnabled())
			return;

        if(itemId == 33 && !AppFeatures.isScrollEnabled() && !AppFeatures.isTabsEnabled())
            return;

		if(itemId == 81 && !AppFeatures.isJumpEnabled())
			return;

		// Unlike the other switches, this one hides ids 23, 24 and 25 when it is on rather than
		// off.
		if(AppFeatures.isPageNumberShown() && (itemId == 24 || itemId == 23 || itemId == 25)) {
			return;
		}

        if(engine.IsLassoViewMode_Editor() && itemId == 60) {
			return;
		}

		if(!isItemVisible(itemId)) {
			return;
		}

		if(itemCount == 15) {
			return;
		}

        // The tool is fetched again for each comparison. The two values are the single bits
        // 0x4000000 and 0x8000000, the same ones shouldShowSummary tests in the op status.
        if(host.getCurrentTool() != null)
            if((host.getCurrentTool().getCurrentMode() == 67108864 || host.getCurrentTool().getCurrentMode() == 134217728) && itemId == 81)
                return;

		// The post-increment writes the flag into the same slot as the id before itemCount
		// advances.
		itemIds[itemCount] = itemId;
		itemDisabled[itemCount++] = false;
	}

	/**
	 * Lighter path that can store a disabled entry: only read-only visibility and capacity are
	 * checked, so the feature switches and tool-mode rules of addItem do not apply. show turns the
	 * flag into setEnabled(false) on the button.
	 */
	public void addItemWithFlag(int itemId, boolean isDisabled) {
		if(!isItemVisible(itemId)) {
			return;
		}

		if(itemCount == 15) {
			return;
		}

		itemIds[itemCount] = itemId;
		itemDisabled[itemCount++] = isDisabled;
	}

	/**
	 * Every id ends the same way: the list is cleared, this popup closes, the parent closes if it
	 * is showing, and false is returned. Most ids forward a fixed event code to commandHandler
	 * with zero coordinates and the boxed zero noArg. Others call the engine, HyperlinkControl,
	 * ExternalActions or the host directly. Ids 49, 89, 90, 92 and 93 only close the menu.
	 */
	public boolean handleItemClick(int itemId)
	{
	    Integer noArg = 0;
	    switch(itemId)
	    {
	        case 19:
	        {
	            commandHandler.handleEvent(60, 0, 0, 0, 0, noArg);
	            break;
	        }
			case 20:
			{
				commandHandler.handleEvent(16, 0, 0, 0, 0, noArg);
				break;
			}
			case 21:
			{
				commandHandler.handleEvent(17, 0, 0, 0, 0, noArg);
				break;
			}
			case 22:
	        case 88:
	            // Both ids send event 15 with 22 as the last argument instead of noArg; id 80
	            // sends event 15 with 80, so the receiver can tell the two uses apart by that
	            // value.
	            commandHandler.handleEvent(15, 0, 0, 0, 0, 22);
	            break;
	        case 23:
	            if(hasActiveSelection && activity != null) {
	                String url = selection.hyperLink;
	                String lower = url.toLowerCase();
	                if(lower.startsWith("http:")) {
	                    url = "http" + url.substring(4);
	                } else if(lower.startsWith("https:")) {
	                    url = "https" + url.substring(5);
	                } else if(lower.startsWith("mailto://")) {
	                    url = "mailto:" + url.substring(9);
	                } else if(lower.startsWith("mailto:")) {
	                    url = "mailto" + url.substring(6);
	                } else if(lower.startsWith("file:")) {
	                    url = "file" + url.substring(4);
	                }
	                HyperlinkControl.getInstance().openLink(activity, url);
	            }
	            break;
	        case 24:
	            if(activity != null)
	                host.handleSearchKey(itemId);
	            break;
	        case 25:
	            if(hasActiveSelection && activity != null)
	                HyperlinkControl.getInstance().removeHyperlink();
	            break;
	        case 26:
	            if(hasActiveSelection && activity != null) {
	                // take the number after the "tel:" scheme
	                String hyperLink = selection.hyperLink;
	                // split breaks on every colon, and index 1 is the piece between the first and
	                // second colons. For "tel:0123" that is "0123", which is wrapped back into a
	                // tel URI; the DIAL action opens the dialer with it and does not place the
	                // call.
	                String[] parts = hyperLink.split(":");
	                String phone = parts[1];

	                Uri uri = Uri.parse("tel:" + phone);
	                Intent intent = new Intent("android.intent.action.DIAL", uri);
	                activity.startActivity(intent);
	            }
	            break;
	        case 27:
	            if(hasActiveSelection && activity != null)
	                ExternalActions.getInstance().sendSms(activity, selection.hyperLink);
	            break;
	        case 28:
	            if(hasActiveSelection && activity != null) {
	                // take the number after the "tel:" scheme
	                String hyperLink = selection.hyperLink;
	                String[] parts = hyperLink.split(":");
	                String phone = parts[1];

	                // The INSERT action on the contacts URI opens a new-contact form, with the
	                // number, parsed as for id 26, in the "phone" extra.
	                Intent intent = new Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI);
	                Bundle extras = new Bundle();
	                extras.putString("phone", phone);
	                intent.putExtras(extras);
	                activity.startActivity(intent);
	            }
	            break;
	        case 29:
	            commandHandler.handleEvent(42, 0, 0, 0, 0, noArg);
	            break;
	        case 30:
	        {
	            // Editor type 2 sends the host's default file name, and any other type sends the
	            // marked text from DocumentEditor. Ids 31 and 32 choose their query text the same
	            // way.
	            String sendText = null;
	            if(this.host.docInfo.getEditorType() == 2) {
	                sendText = this.host.getDefaultFileName();
	            } else {
	                sendText = DocumentEditor.getInstance().getMarkString();
	            }
	            ExternalActions.getInstance().shareText(activity, sendText);
	            break;
	        }
	        case 31:
	        {
	            String searchText = null;
	            if(this.host.docInfo.getEditorType() == 2) {
	                searchText = this.host.getDefaultFileName();
	            } else {
	                searchText = DocumentEditor.getInstance().getMarkString();
	            }
	            ExternalActions.getInstance().webSearch(activity, searchText);
	            break;
	        }
	        case 32:
	        {
	            String searchText = null;
	            if(this.host.docInfo.getEditorType() == 2) {
	                searchText = this.host.getDefaultFileName();
	            } else {
	                searchText = DocumentEditor.getInstance().getMarkString();
	            }
	            ExternalActions.getInstance().searchWikipedia(activity, searchText);
	            break;
	        }
	        case 34:
	            commandHandler.handleEvent(34, 0, 0, 0, 0, noArg);
	            break;
	        case 35:
	            commandHandler.handleEvent(37, 0, 0, 0, 0, noArg);
	            break;
	        case 36:
	            commandHandler.handleEvent(41, 0, 0, 0, 0, noArg);
	            break;
	        case 37:
	            commandHandler.handleEvent(26, 0, 0, 0, 0, noArg);
	            break;
	        case 38:
	            commandHandler.handleEvent(27, 0, 0, 0, 0, noArg);
	            break;
	        case 39:
	            commandHandler.handleEvent(28, 0, 0, 0, 0, noArg);
	            break;
	        case 40:
	            commandHandler.handleEvent(40, 0, 0, 0, 0, noArg);
	            break;
	        case 41:
	            commandHandler.handleEvent(29, 0, 0, 0, 0, noArg);
	            break;
	        case 42:
	            commandHandler.handleEvent(32, 0, 0, 0, 0, noArg);
	            break;
	        case 43:
	            commandHandler.handleEvent(31, 0, 0, 0, 0, noArg);
	            break;
	        case 44:
	            commandHandler.handleEvent(25, 0, 0, 0, 0, noArg);
	            break;
	        case 45:
	            commandHandler.handleEvent(38, 0, 0, 0, 0, noArg);
	            break;
	        case 46:
	            commandHandler.handleEvent(39, 0, 0, 0, 0, noArg);
	            break;
	        case 50:
	        case 78:
	        case 79:
	            commandHandler.handleEvent(18, 0, 0, 0, 0, noArg);
	            break;
	        case 51:
	            commandHandler.handleEvent(30, 0, 0, 0, 0, noArg);
	            break;
	        case 52:
	            commandHandler.handleEvent(23, 0, 0, 0, 0, noArg);
	            break;
	        case 53:
	            commandHandler.handleEvent(21, 0, 0, 0, 0, noArg);
	            break;
	        case 54:
	            commandHandler.handleEvent(20, 0, 0, 0, 0, noArg);
	            break;
	        case 55:
	            commandHandler.handleEvent(24, 0, 0, 0, 0, noArg);
	            break;
	        case 56:
	            commandHandler.handleEvent(22, 0, 0, 0, 0, noArg);
	            break;
	        case 57:
	            commandHandler.handleEvent(19, 0, 0, 0, 0, noArg);
	            break;
	        case 58:
	            commandHandler.handleEvent(35, 0, 0, 0, 0, noArg);
	            break;
	        case 59:
	            commandHandler.handleEvent(36, 0, 0, 0, 0, noArg);
	            break;
	        case 60:
	        {
	            ShapeStyle.getInstance().setMultiSelect(true);
	            host.setActionMode(EditorMode.MULTI_SELECT);
	            break;
	        }
	        case 65:
	            commandHandler.handleEvent(50, 0, 0, 0, 0, noArg);
	            break;
	        case 68:
	        {
	            // The shared TableGuideManager receives the activity, host and view rect before
	            // message 1 is posted to its handler, so those fields are set by the time the
	            // message is handled. addGuide receives pendingText, which is cleared afterwards.
	            sendHelper = TableGuideManager.getInstance();
	            sendHelper.activity = activity;
	            sendHelper.docInfo = host;
	            sendHelper.addGuide(pendingText, 0, 0, 0, 0, 0, 0, 0, 1);
	            sendHelper.rect = host.viewRect;
	            Message msg = new Message();
	            msg.what = 1;
	            sendHelper.handler.sendMessage(msg);
	            pendingText = null;
	            break;
	        }
	        case 70:
	        {
	            // Requires the host to implement DocViewCallbacks; the cast throws
	            // ClassCastException otherwise.
	            DocViewCallbacks hostCb = (DocViewCallbacks)host;
	            hostCb.onRefresh();
	            break;
	        }
	        case 71:
	            commandHandler.handleEvent(53, 0, 0, 0, 0, noArg);
	            break;
	        case 72:
	            commandHandler.handleEvent(61, 0, 0, 0, 0, noArg);
	            break;
	        case 80:
	            commandHandler.handleEvent(15, 0, 0, 0, 0, 80);
	            break;
	        case 81:
	        {
	            host.showDialogWithArgs(DialogEvent.SEARCH_MENU, editorMode, host);
	            break;
	        }
	        case 82:
	            commandHandler.handleEvent(56, 0, 0, 0, 0, noArg);
	            break;
	        case 85:
	            // Ids 85 and 86 go straight to the engine rather than through commandHandler, and
	            // differ only in the second argument.
	            engine.ICellInsertDelete(1, 0);
	            break;
	        case 86:
	            engine.ICellInsertDelete(1, 1);
	            break;
	        case 87:
	            // After the engine call, the soft keyboard is hidden through the focused view's
	            // window token; the step is skipped when nothing has focus.
	            engine.ICaretMark(2, 0);
	            if(activity.getCurrentFocus() != null) {
	                Activity act = activity;
	                KeyboardUtil.hideKeyboard(act, act.getCurrentFocus().getWindowToken());
	            }
	            break;
	        case 94:
	            if(activity != null) {
	                ExternalActions.getInstance().shareImage(activity);
	            }
	            break;
	        case 49:
	        case 89:
	        case 90:
	        case 92:
	        case 93:
	            break;
	        default:
	            // Ids without a case, such as 33, 47, 62 or 75, go to the host's search key
	            // handler.
	            host.handleSearchKey(itemId);
	            break;
	    }

	    clearItems();
	    super.dismiss();

	    // The parent is closed after this popup, so choosing an item ends the whole inline menu
	    // chain.
	    if(parentPopup.isShowing()) {
	        parentPopup.dismiss();
	    }

	    return false;
	}

	/**
	 * Called before every refill and on every dismissal path, so a reopened menu starts empty.
	 */
	public void clearItems() {
		itemCount = 0;
		itemContainer.removeAllViews();
	}

	@Override
    public void dismiss() {
	    clearItems();
	    super.dismiss();
	}

	/**
	 * Editable documents show every id. In read-only documents the listed ids, which cover editing
	 * actions such as formatting, comments, cell and row changes, grouping and insertion, are
	 * hidden. Ids that are not listed, among them hyperlink open, call and send, stay visible. The
	 * method is final, so subclasses cannot change this rule.
	 */
	public final boolean isItemVisible(int itemId) {
		if(!host.docInfo.readOnly) {
			return true;
		}

		switch(itemId) {
		    case 19:
		    case 21:
		    case 22:
		    case 24:
		    case 25:
		    case 33:
		    case 34:
		    case 35:
		    case 36:
		    case 37:
		    case 38:
		    case 40:
		    case 41:
		    case 44:
		    case 45:
		    case 46:
		    case 47:
		    case 48:
		    case 49:
		    case 50:
		    case 51:
		    case 52:
		    case 53:
		    case 54:
		    case 55:
		    case 56:
		    case 57:
		    case 58:
		    case 59:
		    case 60:
		    case 62:
		    case 67:
		    case 71:
		    case 72:
		    case 74:
		    case 76:
		    case 77:
		    case 78:
		    case 79:
		    case 80:
		        return false;
		}

		return true;
	}

	/**
	 * Hyperlink info captured by show; the link cases in handleItemClick read hyperLink from it
	 * only after hasActiveSelection has confirmed it is non-null.
	 */
	public HyperlinkControl.HyperlinkInfo selection;
    /**
     * Shared by the container and every button, so keys pressed on either reach handleKey.
     */
    public View.OnKeyListener keyListener = null;
    /**
     * Its ordinal picks the button background selector in show.
     */
    public OfficeFormat docType = OfficeFormat.eCOMMON;

	/**
	 * Adds the comment entries through addItem, so the feature, read-only and capacity filters
	 * still apply to them.
	 */
	public void addDefaultItems() {
	    int editFlags = DocumentEditor.getInstance().getEditState().statusOp;
        // Item 80 is added only when the document function is not ready and bit 0x40000 of the
        // edit flags is set. It is added before item 22, so it appears above it.
        if(!host.isDocFunctionReady() && (editFlags & 262144) == 262144) {
            addItem(80);
        }
        if(MemoManager.getInstance().hasMemo()) {
            addItem(22);
        }
	}
	
	/**
	 * Implemented by subclasses to fill the slots for the given form. show calls it after clearing
	 * the list and setting selection and hasActiveSelection.
	 */
	public abstract void buildItems(int form);

	/**
	 * Delegates entirely to the parent popup's editing state.
	 */
	public boolean canShowMenu() {
		return parentPopup.isEditing();
	}

    /**
     * Rebuilds the menu from scratch and sizes the window to its content; it does not place the
     * window on screen. The size is zeroed first, so if activity is null or buildItems adds
     * nothing, the window keeps zero size. An instance that is already showing is closed before
     * rebuilding.
     */
    public void show(ObjectEditor info, final int form) {
        setWidth(0);
        setHeight(0);
	
		if(activity == null) {
			return;
        }
        this.anchorInfo = info;

        if(isShowing()) {
            clearItems();
            super.dismiss();
        }

        clearItems();

        /* Check Active Selection */
        selection = HyperlinkControl.getInstance().getHyperlinkInfo();
        // For editor type 2 a link counts when its kind is not NONE; other editors use the used
        // flag. A null selection is inactive in both.
        if(editorMode != 2) {
            hasActiveSelection = selection != null && selection.used == true;
        } else {
            hasActiveSelection = selection != null && selection.linkKind != HyperlinkControl.LinkKind.NONE;
        }

        /* Set Items */
        buildItems(form);
	
		if(itemCount == 0) {
			return;
		}

		/* Show Inline Menu */
		float density = DisplayUtil.dpToPx(activity, 1.0f);
		float MAX_WIDTH = 219.33f;
		float MIN_WIDTH = 132.33f;
        float MAX_WIDTH_DP = MAX_WIDTH * density;
        float MIN_WIDTH_DP = MIN_WIDTH * density;
        float PADDING_DP = 12.0f * density;
        float MAX_HEIGHT_DP = 43.33f * density;
        float MID_HEIGHT_DP = 42.67f * density;


        // background selector by document kind (ordinal of docType)
        int backgroundRes = 0;
        // Ordinals 1, 2 and 3 take the sheet, slide and PDF selectors; any other ordinal uses the
        // common selector.
        switch(docType.ordinal()) {
            case 1:
                backgroundRes = DrawableIds.focus_default_selector_sheet;
                break;
            case 2:
                backgroundRes = DrawableIds.focus_default_selector_slide;
                break;
            case 3:
                backgroundRes = DrawableIds.focus_default_selector_pdf;
                break;
            default:
                backgroundRes = DrawableIds.focus_default_selector_common;
                break;
        }

        // Each slot becomes one button whose view id is the item id, so the view carries its
        // action.
        for(int i = 0; i < itemCount; i++) {
            String txt = "";
            Resources res = this.activity.getResources();
            // Ids without a label case leave txt empty and give a blank button. Several ids share
            // a label: 21 and 48 show format paste, 78, 85 and 89 show delete rows, and 30 and 94
            // show send.
            switch(itemIds[i]) {
              case 19:
                txt = res.getString(StringRes.dm_clear_formats);
                break;
              case 20:
                txt = res.getString(StringRes.dm_copy_format);
                break;
              case 21:
                txt = res.getString(StringRes.dm_format_paste);
                break;
              case 22:
                txt = res.getString(StringRes.dm_comment_edit);
                break;
              case 23:
                txt = res.getString(StringRes.dm_run_hyperlink);
                break;
              case 24:
                txt = res.getString(StringRes.dm_edit_hyperlink);
                break;
              case 25:
                txt = res.getString(StringRes.dm_remove_hyperlink);
                break;
              case 26:
                txt = res.getString(StringRes.dm_call);
                break;
              case 27:
                txt = res.getString(StringRes.dm_sms);
                break;
              case 28:
                txt = res.getString(StringRes.dm_add_contact);
                break;
              case 29:
                txt = res.getString(StringRes.te_tts_title_selected);
                break;
              case 30:
                txt = res.getString(StringRes.cm_btn_send);
                break;
              case 31:
                txt = res.getString(StringRes.dm_google_search);
                break;
              case 32:
                txt = res.getString(StringRes.dm_wikipedia_search);
                break;
              case 33:
                txt = res.getString(StringRes.dm_replace);
                break;
              case 34:
                txt = res.getString(StringRes.dm_size);
                break;
              case 35:
                txt = res.getString(StringRes.dm_rotate);
                break;
              case 36:
                txt = res.getString(StringRes.dm_crop);
                break;
              case 37:
                txt = res.getString(StringRes.dm_distribute_rows);
                break;
              case 38:
                txt = res.getString(StringRes.dm_distribute_columns);
                break;
              case 39:
                txt = res.getString(StringRes.dm_select_all_cells);
                break;
              case 40:
                txt = res.getString(StringRes.dm_insert);
                break;
              case 41:
                txt = res.getString(StringRes.dm_split);
                break;
              case 42:
                txt = res.getString(StringRes.dm_select_row);
                break;
              case 43:
                txt = res.getString(StringRes.dm_select_column);
                break;
              case 44:
                txt = res.getString(StringRes.dm_merge);
                break;
              case 45:
                txt = res.getString(StringRes.dm_group);
                break;
              case 46:
                txt = res.getString(StringRes.dm_ungroup);
                break;
              case 47:
                txt = res.getString(StringRes.dm_paste_value);
                break;
              case 48:
                txt = res.getString(StringRes.dm_format_paste);
                break;
              case 49:
                txt = res.getString(StringRes.dm_filter);
                break;
              case 50:
                txt = res.getString(StringRes.dm_delete_cells);
                break;
              case 51:
                txt = res.getString(StringRes.dm_clear);
                break;
              case 52:
                txt = res.getString(StringRes.dm_hide_columns);
                break;
              case 53:
                txt = res.getString(StringRes.dm_autofit_columns_width);
                break;
              case 54:
                txt = res.getString(StringRes.dm_column_width);
                break;
              case 55:
                txt = res.getString(StringRes.dm_hide_rows);
                break;
              case 56:
                txt = res.getString(StringRes.dm_autofit_rows_height);
                break;
              case 57:
                txt = res.getString(StringRes.dm_row_height);
                break;
              case 58:
                txt = res.getString(StringRes.dm_unhide_columns);
                break;
              case 59:
                txt = res.getString(StringRes.dm_unhide_rows);
                break;
              case 60:
                txt = res.getString(StringRes.dm_multi_selection);
                break;
              case 62:
                txt = res.getString(StringRes.dm_run_hyperlink);
                break;
              case 65:
                txt = res.getString(StringRes.dm_conditional_format);
                break;
              case 67:
                txt = res.getString(StringRes.dm_copy_format);
                break;
              case 68:
                txt = res.getString(StringRes.dm_spell_sugestions);
                break;
              case 70:
                txt = res.getString(StringRes.dm_data_sheet);
                break;
              case 71:
                txt = res.getString(StringRes.slide_ani_action_bar_02);
                break;
              case 72:
                txt = res.getString(StringRes.dm_animation_edit_title);
                break;
              case 74:
                txt = res.getString(StringRes.dm_paste_formula);
                break;
              case 75:
                txt = res.getString(StringRes.dm_insert_cells);
                break;
              case 76:
                txt = res.getString(StringRes.dm_insert_row);
                break;
              case 77:
                txt = res.getString(StringRes.dm_insert_col);
                break;
              case 78:
                txt = res.getString(StringRes.dm_delete_rows);
                break;
              case 79:
                txt = res.getString(StringRes.dm_delete_columns);
                break;
              case 80:
                txt = res.getString(StringRes.dm_comment_insert);
                break;
              case 81:
                txt = res.getString(StringRes.string_filemanager_search_hint);
                break;
              case 82:
                txt = res.getString(StringRes.dm_chart_data_range);
                break;
              case 83:
                txt = res.getString(StringRes.dm_pdf_note_title);
                break;
              case 84:
                txt = res.getString(StringRes.po_menu_item_property);
                break;
              case 85:
                txt = res.getString(StringRes.dm_delete_rows);
                break;
              case 86:
                txt = res.getString(StringRes.dm_delete_columns);
                break;
              case 87:
                txt = res.getString(StringRes.dm_select_cells);
                break;
              case 88:
                txt = res.getString(StringRes.dm_memo_on);
                break;
              case 89:
                txt = res.getString(StringRes.dm_delete_rows);
                break;
              case 90:
                txt = res.getString(StringRes.dm_delete_columns);
                break;
              case 91:
                txt = res.getString(StringRes.cm_btn_select);
                break;
              case 92:
                txt = res.getString(StringRes.sheet_more_popup_resize_table);
                break;
              case 93:
                txt = res.getString(StringRes.common_more_popup_show_selected_area);
                break;
              case 94:
                txt = res.getString(StringRes.cm_btn_send);
                break;
              case 95:
                txt = res.getString(StringRes.word_trace_inline_menu);
                break;
              case 100:
                txt = res.getString(StringRes.dm_duplicate_slide);
                break;
            }
            Button btn = new Button(this.activity);
            this.itemViews[i] = btn;
            btn.setText(txt);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            btn.setId(this.itemIds[i]);
            btn.setEnabled(true);

            // first, last and single items are slightly taller
            float heightDp = (this.itemCount == 1 || i == 0 || i == this.itemCount - 1) ? MAX_HEIGHT_DP : MID_HEIGHT_DP;

            if (backgroundRes != 0) {
              btn.setBackgroundResource(backgroundRes);
            } else {
              btn.setBackground(null);
            }

            // Every button starts enabled and is disabled here only when its slot was added with
            // the flag set.
            if (this.itemDisabled[i] != false) {
              btn.setEnabled(false);
            }

            btn.setTextColor(this.activity.getResources().getColorStateList(ColorRes.inlinepopup_tcolor_selector));
            btn.setSingleLine(false);

            // The int casts truncate the float pixel sizes.
            btn.setPadding((int)PADDING_DP, (int)PADDING_DP, (int)PADDING_DP, (int)PADDING_DP);
            btn.setHeight((int)heightDp);
            btn.setMaxWidth((int)MAX_WIDTH_DP);
            btn.setMinWidth((int)MIN_WIDTH_DP);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btn.setLayoutParams(layoutParams);
            btn.setClickable(true);
            // 19 and 21 are Gravity.CENTER_VERTICAL combined with LEFT and RIGHT, so labels sit on
            // the reading-start side for both left-to-right and right-to-left locales.
            int gravity = 19;
            if (DisplayUtil.isRtlLocale(activity.getResources().getConfiguration().locale)) {
                gravity = 21;
            }

            btn.setGravity(gravity);
            // Each button gets its own listener holding this popup. The shared keyListener keeps
            // DPAD and Back handling active while a button has focus.
            btn.setOnClickListener(new InlineMenuItemClickListener(this));
            btn.setOnKeyListener(this.keyListener);

            this.itemContainer.addView(btn);
        }

        // measure(0, 0) passes UNSPECIFIED specs, so the container reports its natural size. The
        // scroll view's padding is then added so the window also covers the background frame.
        itemContainer.measure(0, 0);
        int maxWidth = itemContainer.getMeasuredWidth();
        int maxHeight = itemContainer.getMeasuredHeight();
        maxWidth += (scrollView.getPaddingLeft() + scrollView.getPaddingRight());
        maxHeight += (scrollView.getPaddingTop() + scrollView.getPaddingBottom());
        setWidth(maxWidth);
        setHeight(maxHeight);

        if (this.itemCount == 0) {
          setHeight(0);
          setWidth(0);
        }
    }

	/**
	 * True only when four conditions hold: the edit status fails the selectable test, text follows
	 * the caret, the op status has neither bit 0x4000000 nor 0x8000000 set, and the summary word
	 * count is non-zero. The selectable test requires bit 0x10000000 and every bit from 31 upward
	 * to be clear. For example, status 0x10000000 fails that test, which allows a true result.
	 */
	public boolean shouldShowSummary() {
		long status = DocumentEditor.getInstance().getEditStatus();
        boolean isSelectableStatus = ((status & 0x10000000L) == 0L && (status & ~0x7fffffffL) == 0L);
		
		long opStatus = engine.IGetBWPOpInfo_Editor().nStatusOP;
        boolean widthObj = ((opStatus & 0x4000000L) == 67108864L || (opStatus & 0x8000000L) == 134217728L);
		boolean showCount = false;

		EV.SUMMARY_DATA sData = engine.IGetSummaryData();
		String selectionText = EvInterface.getInterface().IGetCaretAfterString(10);
		// Null and empty strings both leave the count off; any non-empty string turns it on.
		if (selectionText != null && selectionText.length() != 0)
			showCount = true;

		return !isSelectableStatus && showCount && !widthObj && sData.nWords != 0;
	}

	/**
	 * Matches only id 7; every other value returns false.
	 */
	public boolean isDigitZero(int itemId) {
		return itemId == 7;
	}
}
