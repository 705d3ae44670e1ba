/*
 * Handles an editing-engine object event passed in through launchExport and acts on the hyperlink
 * that HyperlinkControl currently reports. The first three params are stored as event type, event
 * id and one parameter, and the current hyperlink info is read from the HyperlinkControl
 * singleton. Only event id 3 does anything. Page-navigation link actions move the document editor
 * to a target page. Any other link has its scheme prefix rewritten and is then opened in the
 * host's activity. startExport and onFinish do nothing, and launchExport returns true whether or
 * not anything was done.
 */
package app.docedit.function;

import android.content.Intent;

import java.util.Locale;

import app.editor.DocumentEditor;
import app.editor.core.DocumentFragmentBase;
import app.hyperlink.HyperlinkControl;
import app.text.StringHelper;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

public class ObjectEventHandler implements ExportHandler, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE
{
	public EvInterface mIEvent;
	public DocumentFragmentBase host;
	public int mEvType;
	public int mEvID;
	public int mParam1;

	public HyperlinkControl.HyperlinkInfo mPageState;
	public int pendingMode;

	public ObjectEventHandler(DocumentFragmentBase host)
	{
		this.host = host;
		mIEvent = EvInterface.getInterface();
	}

	@Override
	public void startExport(Intent data)
	{

	}

	@Override
	public void onFinish()
	{

	}

	@Override
	public boolean launchExport(Object... params)
	{
		// params must hold at least three Integer elements in this order; a shorter array fails on
		// indexing and a non-Integer element throws at the cast.
		mEvType = (int) params[0];
		mEvID = (int) params[1];
		mParam1 = (int) params[2];

		// Replaced on every call, so it always holds the link info read for the latest event.
		mPageState = HyperlinkControl.getInstance().getHyperlinkInfo();

		switch (mEvID)
		{
		case 3:
			// Only these five link actions count as page moves; every other action falls to the
			// link-opening branch.
			boolean move =	mPageState.linkAction == HyperlinkControl.LinkAction.SLIDE_GOTO_PAGE
						 || mPageState.linkAction == HyperlinkControl.LinkAction.FIRST_PAGE
						 || mPageState.linkAction == HyperlinkControl.LinkAction.LAST_PAGE
						 || mPageState.linkAction == HyperlinkControl.LinkAction.NEXT_PAGE
						 || mPageState.linkAction == HyperlinkControl.LinkAction.PREV_PAGE;
			
			if (move)
			{
				// Only SLIDE_GOTO_PAGE uses the stored pageNum; the first, last, next and previous
				// targets pass 0.
				if (mPageState.linkAction == HyperlinkControl.LinkAction.SLIDE_GOTO_PAGE)
					DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.SETPAGE, mPageState.pageNum);
				else if (mPageState.linkAction == HyperlinkControl.LinkAction.FIRST_PAGE)
					DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.FIRST, 0);
				else if (mPageState.linkAction == HyperlinkControl.LinkAction.LAST_PAGE)
					DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.LAST, 0);
				else if (mPageState.linkAction == HyperlinkControl.LinkAction.NEXT_PAGE)
					DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.NEXT, 0);
				else if (mPageState.linkAction == HyperlinkControl.LinkAction.PREV_PAGE)
					DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.PREV, 0);
			}
			else
			{
				// Normalize the scheme to lower case before opening the link
				String hyperLink = mPageState.hyperLink;
				// Prefixes are matched on this lower-cased copy, but the substring is taken from
				// the unmodified link; a null hyperLink throws here.
				String lowerLink = hyperLink.toLowerCase(Locale.ROOT);
				if (lowerLink.startsWith("http:"))
					hyperLink = StringHelper.appendSubstring(hyperLink, 4, StringHelper.startBuilder("http"));
				else if (lowerLink.startsWith("https:"))
					hyperLink = StringHelper.appendSubstring(hyperLink, 5, StringHelper.startBuilder("https"));
				else if (lowerLink.startsWith("mailto://"))
					hyperLink = StringHelper.appendSubstring(hyperLink, 9, StringHelper.startBuilder("mailto:"));
				else if (lowerLink.startsWith("mailto:"))
					hyperLink = StringHelper.appendSubstring(hyperLink, 6, StringHelper.startBuilder("mailto"));
				else if (lowerLink.startsWith("file:") && !DisplayUtil.shouldBlockFileAccess())
					hyperLink = StringHelper.appendSubstring(hyperLink, 4, StringHelper.startBuilder("file"));
				else if (lowerLink.startsWith("file:"))
					break;

				// A file: link is only rewritten and opened while
				// DisplayUtil.shouldBlockFileAccess() is false; otherwise the earlier break skips
				// this call. Links with any other scheme are opened unchanged.
				HyperlinkControl.getInstance().openLink(host.getActivity(), hyperLink);
			}
			break;
		}

		return true;
	}
}
