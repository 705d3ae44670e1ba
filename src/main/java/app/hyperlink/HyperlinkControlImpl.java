/*
 * Reads, removes and opens hyperlinks by calling the document engine, branching on getDocType() ==
 * 2 for spreadsheets. getHyperlinkInfo fetches the engine's link record, turns its numeric link
 * type into LinkKind or LinkAction, copies the shared fields into one reused HyperlinkInfo and
 * returns it. openLink either hands the text to a registered trial listener or turns it into a
 * VIEW intent. removeHyperlink edits the engine's link editor record in place and sends it back.
 */
package app.hyperlink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.text.StringHelper;
import app.database.AppFeatures;
import office.viewer.AppState;
import office.viewer.TextCallback;

import com.privenex.office.evengine.EV;

public class HyperlinkControlImpl extends HyperlinkControl implements com.privenex.office.evengine.E {

    /**
     * Created on first use and reused, so every caller of getHyperlinkInfo gets the same object.
     */
    public HyperlinkInfo hyperlinkInfo;

    @Override
    public HyperlinkInfo getHyperlinkInfo() {
        if (hyperlinkInfo == null)
            hyperlinkInfo = new HyperlinkInfo();

        // This value is replaced in both branches below before any field of it is read.
        EV.HYPER_LINK_EDITOR tempHl = com.privenex.office.evengine.EvInterface.getInterface().EV().getHyperLinkEditor();

        // Spreadsheets set only linkKind and other documents only linkAction; the other enum keeps
        // whatever an earlier call left in the reused object.
        if (getDocType() == 2) {
            tempHl = evInterface.IGetSheetHyperLinkInfo();
            if (tempHl == null)
                return null;

            // engine link type codes for spreadsheets
            switch (tempHl.nLinkType) {
                case 0: hyperlinkInfo.linkKind = LinkKind.NONE; break;
                case 1: hyperlinkInfo.linkKind = LinkKind.FILE; break;
                case 3: hyperlinkInfo.linkKind = LinkKind.URL; break;
                case 7: hyperlinkInfo.linkKind = LinkKind.UNC; break;
                case 15: hyperlinkInfo.linkKind = LinkKind.MAIL; break;
                case 31: hyperlinkInfo.linkKind = LinkKind.PHONE; break;
                case 32: hyperlinkInfo.linkKind = LinkKind.CURBOOK; break;
                case 64: hyperlinkInfo.linkKind = LinkKind.NEWBOOK; break;
                // An unlisted code, for example 2, leaves linkKind unchanged from the previous
                // call instead of resetting it to NONE.
                default:
                    break;
            }

        } else {
            tempHl = evInterface.IGetHyperLinkInfo(false, 0, 0);
            if (tempHl == null)
                return null;

            // engine link type codes for other documents
            switch (tempHl.nLinkType) {
                case 0: hyperlinkInfo.linkAction = LinkAction.START_DOC; break;
                case 1: hyperlinkInfo.linkAction = LinkAction.BOOKMARK;break;
                case 2: hyperlinkInfo.linkAction = LinkAction.URL; break;
                case 3: hyperlinkInfo.linkAction = LinkAction.EMAIL; break;
                case 4: hyperlinkInfo.linkAction = LinkAction.MEMO; break;
                case 5: hyperlinkInfo.linkAction = LinkAction.FIRST_PAGE; break;
                case 6: hyperlinkInfo.linkAction = LinkAction.LAST_PAGE; break;
                case 7: hyperlinkInfo.linkAction = LinkAction.NEXT_PAGE; break;
                case 8: hyperlinkInfo.linkAction = LinkAction.PREV_PAGE; break;
                case 9: hyperlinkInfo.linkAction = LinkAction.SLIDE_GOTO_PAGE; break;
                case 10: hyperlinkInfo.linkAction = LinkAction.CUSTOM_SHOW; break;
                case 12: hyperlinkInfo.linkAction = LinkAction.HEADING; break;
                case 100: hyperlinkInfo.linkAction = LinkAction.REMOVE; break;
                // Codes not listed, such as 11, keep the earlier linkAction.
                default:
                    break;
            }
        }

        // These fields are copied for both document types, straight from the engine record,
        // including any null strings it holds.
        hyperlinkInfo.used = tempHl.bUse;
        hyperlinkInfo.autoHyper = tempHl.bAutoHyper;
        hyperlinkInfo.hyperText = tempHl.szHyperText;
        hyperlinkInfo.hyperLink = tempHl.szHyperLink;
        hyperlinkInfo.pageNum = tempHl.nPageNum;
        hyperlinkInfo.sheet = tempHl.nSheet;
        hyperlinkInfo.hyperCell = tempHl.szHyperCell;

        return hyperlinkInfo;
    }

    @Override
    public boolean hasHyperlink() {
        // Uses the same non-spreadsheet query as getHyperlinkInfo whatever the document type, and
        // only checks whether a record came back.
        EV.HYPER_LINK_EDITOR hyperLink = evInterface.IGetHyperLinkInfo(false, 0, 0);
        return (hyperLink != null);
    }

    @Override
    public void openLink(Context context, String linkString) {
        // With a trial listener registered, the link text goes to it and nothing is opened.
        if (AppFeatures.hasTrialListener()) {
            ((TextCallback) AppState.getInstance().registry.trialListener).onText(linkString);
            return;
        }

        // An empty link opens nothing. A link without a scheme ("www.example.com") is a web
        // address and opens as http. The tail keeps the colon, so "Tel:123" splits into "Tel" and
        // ":123" and becomes "tel:123".
        if (linkString == null || linkString.trim().isEmpty()) {
            return;
        }
        linkString = linkString.trim();
        if (linkString.indexOf(":") < 0) {
            linkString = "http://" + linkString;
        }
        int offset = linkString.indexOf(":");
        String header = linkString.substring(0, offset);
        String tail = linkString.substring(offset);

        String openString = StringHelper.concatStrings(header.toLowerCase(), tail);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openString));
        // The intent is started only when some activity can handle it, which avoids an
        // ActivityNotFoundException; otherwise the link is silently ignored.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void removeHyperlink() {
        // The shared editor record is changed in place, and its link text is cleared for both
        // document types before the branch.
        EV.HYPER_LINK_EDITOR editor = com.privenex.office.evengine.EvInterface.getInterface().EV().getHyperLinkEditor();
        editor.szHyperLink = "";
        if (getDocType() == 2) {
            evInterface.ISheetRemoveHyperlink((short) 1);
        } else {
            // 100: remove link type
            editor.nLinkTypeMouseOver = 100;
            editor.nLinkType = 100;
            // Both link-type fields are set before ISetHyperLinkInfo sends the whole record back
            // to the engine.
            editor.nRunType = 3;
            evInterface.ISetHyperLinkInfo(editor);
        }
    }
}
