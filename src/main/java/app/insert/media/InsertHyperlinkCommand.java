/*
 * Builds an Intent for the hyperlink editor from three Integer arguments and the current
 * HyperlinkControl link info, then starts it with request code 20. mEvID selects between two ways
 * of reading the link: code 2 uses the linkKind, sheet and cell fields, and every other code uses
 * the caret kind, linkAction and the link's scheme. Within each way, mEvType decides which extras
 * go in, including a mode number and the string "insert_hyperlink" or "edit_hyperlink" that is
 * handed to the phone dialog. Some object type and caret combinations return true without
 * launching anything.
 */
package app.insert.media;

import android.content.Intent;
import android.text.TextUtils;

import app.dialog.DialogEvent;
import app.dialog.HyperlinkDialog;
import app.docedit.function.ObjectEventHandler;
import app.editor.DocumentEditor;
import app.editor.core.DocumentFragmentBase;
import app.hyperlink.HyperlinkControl;
import app.resources.StringRes;
import app.text.StringHelper;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkActivity;

/**
 * Opens the hyperlink editor: an activity on tablets, a dialog on phones. Extras depend on
 * mEvType, mEvID and caret or link state.
 */
public class InsertHyperlinkCommand extends ObjectEventHandler {

    public InsertHyperlinkCommand(DocumentFragmentBase host) {
        super(host);
    }

    @Override
    public boolean launchExport(Object... items) {

        // Because 24 is set just before the check below, the launch block runs on every call that
        // gets this far.
        pendingMode = 24;

        // The arguments must be three Integers; they end up in the doc type, object type and ext
        // type extras at the end of the method. Another argument type throws ClassCastException,
        // and fewer than three arguments throw ArrayIndexOutOfBoundsException.
        mEvType = (Integer) items[0];
        mEvID = (Integer) items[1];
        mParam1 = (Integer) items[2];
        mPageState = HyperlinkControl.getInstance().getHyperlinkInfo();

        if (pendingMode == 24) {

            Intent intentHyperlink;

            // Tablets get the activity and phones get the dialog class; the same check picks the
            // launch call at the end, so the two checks must agree.
            if (DisplayUtil.isTablet(host.getAppContext()))
                intentHyperlink = new Intent(host.getActivity(), InsertHyperlinkActivity.class);
            else
                intentHyperlink = new Intent(host.getActivity(), HyperlinkDialog.class);

            // This value changes to "edit_hyperlink" only in branches that fill in an existing
            // link's data, and only the phone dialog call receives it.
            String linkData = "insert_hyperlink";

            // mEvID 2 takes the branch keyed on linkKind and bookmark fields. Every other code
            // uses linkAction and the caret kind.
            if (mEvID != 2) {
                HyperlinkControl.HyperlinkInfo linkInfo = HyperlinkControl.getInstance().getHyperlinkInfo();
                int bCaretKind = mIEvent.IGetCaretInfo_Editor().bCaret;

                if (mEvType == 0 || mEvType == 3) {
                    // For object types 0 and 3, only caret kinds 1 and 2 open the editor; any
                    // other kind returns before anything starts.
                    if (bCaretKind != 1 && bCaretKind != 2) {
                        return true;
                    }
                    // When there is no link in use, the editor opens in mode 0 with only preset
                    // text.
                    if (linkInfo == null || !linkInfo.used) {
                        String markString;
                        // When the caret kind is 2 and the existing link info has empty hyperText,
                        // the text field shows the resource string wrapped in "<<" and ">>"
                        // instead of the document's marked text.
                        if (bCaretKind == 2 && linkInfo != null && TextUtils.isEmpty(linkInfo.hyperText)) {
                            markString = StringHelper.startBuilder("<<")
                                    .append(host.getActivity().getResources().getString(StringRes.dm_hyperlink_select_from_document))
                                    .append(">>").toString();
                        } else {
                            markString = DocumentEditor.getInstance().getMarkString();
                        }
                        intentHyperlink.putExtra("hyperlink_string_text", markString);
                        intentHyperlink.putExtra("hyperlink_int_mode", 0);
                    } else {
                        String hyperText = linkInfo.hyperText;
                        String hyperLink = linkInfo.hyperLink;
                        String lowerLink;
                        if (hyperLink != null) {
                            lowerLink = hyperLink.toLowerCase();
                        } else {
                            lowerLink = null;
                        }
                        // Empty links and links starting with "tel:" skip this block and go to the
                        // page-navigation branch.
                        if (lowerLink != null && lowerLink.length() > 0 && !lowerLink.startsWith("tel:")) {
                            // 주소 형식이 아니면 문서 내 위치로 전달
                            if (!lowerLink.startsWith("http") && !lowerLink.startsWith("mailto")
                                    && !lowerLink.startsWith("file") && !lowerLink.startsWith("ftp")) {
                                intentHyperlink.putExtra("hyperlink_string_bookmark_info_2", hyperLink);
                            } else {
                                intentHyperlink.putExtra("hyperlink_string_url", hyperLink);
                            }
                            intentHyperlink.putExtra("hyperlink_string_text", hyperText);
                            intentHyperlink.putExtra("hyperlink_int_mode", 3);
                            intentHyperlink.putExtra("hyperlink_int_hyperlink_type", linkInfo.linkAction.ordinal());
                            intentHyperlink.putExtra("hyperlink_int_slide_num", linkInfo.pageNum);
                            // Has the same effect as putting autoHyper directly, as the caret
                            // branch further down does.
                            if (linkInfo.autoHyper) {
                                intentHyperlink.putExtra("hyperlink_boolean_auto", true);
                            } else {
                                intentHyperlink.putExtra("hyperlink_boolean_auto", false);
                            }
                            linkData = "edit_hyperlink";
                        } else {
                            // 페이지 이동 링크
                            HyperlinkControl.LinkAction linkAction = linkInfo.linkAction;
                            if (linkAction == HyperlinkControl.LinkAction.SLIDE_GOTO_PAGE
                                    || linkAction == HyperlinkControl.LinkAction.FIRST_PAGE
                                    || linkAction == HyperlinkControl.LinkAction.LAST_PAGE
                                    || linkAction == HyperlinkControl.LinkAction.NEXT_PAGE
                                    || linkAction == HyperlinkControl.LinkAction.PREV_PAGE) {
                                intentHyperlink.putExtra("hyperlink_int_hyperlink_type", linkInfo.linkAction.ordinal());
                                intentHyperlink.putExtra("hyperlink_int_slide_num", linkInfo.pageNum);
                                intentHyperlink.putExtra("hyperlink_string_text", hyperText);
                                intentHyperlink.putExtra("hyperlink_int_mode", 3);
                                linkData = "edit_hyperlink";
                            }
                        }
                    }
                } else if (mEvType == 10 || mEvType == 18 || mEvType == 5 || mEvType == 8) {
                    if (linkInfo != null && linkInfo.used) {
                        intentHyperlink.putExtra("hyperlink_string_url", linkInfo.hyperLink);
                        intentHyperlink.putExtra("hyperlink_int_mode", 4);
                        intentHyperlink.putExtra("hyperlink_int_hyperlink_type", linkInfo.linkAction.ordinal());
                        intentHyperlink.putExtra("hyperlink_int_slide_num", linkInfo.pageNum);
                    } else {
                        intentHyperlink.putExtra("hyperlink_int_mode", 1);
                    }
                } else if (mEvType == 6 || mEvType == 7) {
                    // Reads the caret through EvInterface.getInterface() here, while the types 0
                    // and 3 branch reads it through mIEvent.
                    int caretKind = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                    // Caret kind 0 behaves like the object types above, and kinds 1 and 2 with a
                    // link in use follow the edit path of types 0 and 3; any other case adds no
                    // branch extras.
                    if (caretKind == 0) {
                        if (linkInfo != null && linkInfo.used) {
                            intentHyperlink.putExtra("hyperlink_string_url", linkInfo.hyperLink);
                            intentHyperlink.putExtra("hyperlink_int_mode", 4);
                            intentHyperlink.putExtra("hyperlink_int_hyperlink_type", linkInfo.linkAction.ordinal());
                            intentHyperlink.putExtra("hyperlink_int_slide_num", linkInfo.pageNum);
                        } else {
                            intentHyperlink.putExtra("hyperlink_int_mode", 1);
                        }
                    } else if ((caretKind == 1 || caretKind == 2) && linkInfo != null && linkInfo.used) {
                        String hyperLink = linkInfo.hyperLink;
                        String lowerLink;
                        if (hyperLink != null) {
                            lowerLink = hyperLink.toLowerCase();
                        } else {
                            lowerLink = null;
                        }
                        if (lowerLink != null && lowerLink.length() > 0 && !lowerLink.startsWith("tel:")) {
                            // 주소 형식이 아니면 문서 내 위치로 전달
                            if (!lowerLink.startsWith("http") && !lowerLink.startsWith("mailto")
                                    && !lowerLink.startsWith("file") && !lowerLink.startsWith("ftp")) {
                                intentHyperlink.putExtra("hyperlink_string_bookmark_info_2", linkInfo.hyperLink);
                            } else {
                                intentHyperlink.putExtra("hyperlink_string_url", linkInfo.hyperLink);
                            }
                            intentHyperlink.putExtra("hyperlink_string_text", linkInfo.hyperText);
                            intentHyperlink.putExtra("hyperlink_int_mode", 3);
                            intentHyperlink.putExtra("hyperlink_int_hyperlink_type", linkInfo.linkAction.ordinal());
                            intentHyperlink.putExtra("hyperlink_int_slide_num", linkInfo.pageNum);
                            intentHyperlink.putExtra("hyperlink_boolean_auto", linkInfo.autoHyper);
                            linkData = "edit_hyperlink";
                        } else {
                            // 페이지 이동 링크
                            HyperlinkControl.LinkAction linkAction = linkInfo.linkAction;
                            if (linkAction == HyperlinkControl.LinkAction.SLIDE_GOTO_PAGE
                                    || linkAction == HyperlinkControl.LinkAction.FIRST_PAGE
                                    || linkAction == HyperlinkControl.LinkAction.LAST_PAGE
                                    || linkAction == HyperlinkControl.LinkAction.NEXT_PAGE
                                    || linkAction == HyperlinkControl.LinkAction.PREV_PAGE) {
                                intentHyperlink.putExtra("hyperlink_int_hyperlink_type", linkInfo.linkAction.ordinal());
                                intentHyperlink.putExtra("hyperlink_int_slide_num", linkInfo.pageNum);
                                intentHyperlink.putExtra("hyperlink_string_text", linkInfo.hyperText);
                                intentHyperlink.putExtra("hyperlink_int_mode", 3);
                                linkData = "edit_hyperlink";
                            }
                        }
                    }
                }
            } else {
                HyperlinkControl.HyperlinkInfo linkInfo = HyperlinkControl.getInstance().getHyperlinkInfo();
                // A link counts only when the info exists and its kind is not NONE.
                boolean hasLink = linkInfo != null && linkInfo.linkKind != HyperlinkControl.LinkKind.NONE;

                if (mEvType != 1) {
                    // Apart from type 1, only these five types continue; any other type returns
                    // true without launching.
                    if (mEvType != 18 && mEvType != 5 && mEvType != 6 && mEvType != 7 && mEvType != 8) {
                        return true;
                    }
                    int linkMode;
                    if (hasLink) {
                        HyperlinkControl.LinkKind linkKind = linkInfo.linkKind;
                        // 셀 / 통합 문서 내 위치 링크는 책갈피 정보로 전달
                        if (linkKind != HyperlinkControl.LinkKind.SHEETCELL && linkKind != HyperlinkControl.LinkKind.CURBOOK) {
                            intentHyperlink.putExtra("hyperlink_string_url", linkInfo.hyperLink);
                        } else {
                            intentHyperlink.putExtra("hyperlink_int_bookmark_info_1", linkInfo.sheet);
                            intentHyperlink.putExtra("hyperlink_string_bookmark_info_2", extractBookmarkName(linkInfo.hyperCell));
                        }
                        linkMode = 4;
                    } else {
                        linkMode = 1;
                    }
                    intentHyperlink.putExtra("hyperlink_int_mode", linkMode);
                } else {
                    int linkMode;
                    if (hasLink) {
                        HyperlinkControl.LinkKind linkKind = linkInfo.linkKind;
                        if (linkKind != HyperlinkControl.LinkKind.SHEETCELL && linkKind != HyperlinkControl.LinkKind.CURBOOK) {
                            intentHyperlink.putExtra("hyperlink_string_text", linkInfo.hyperText);
                            intentHyperlink.putExtra("hyperlink_string_url", linkInfo.hyperLink);
                        } else {
                            intentHyperlink.putExtra("hyperlink_string_text", linkInfo.hyperText);
                            intentHyperlink.putExtra("hyperlink_int_bookmark_info_1", linkInfo.sheet);
                            intentHyperlink.putExtra("hyperlink_string_bookmark_info_2", extractBookmarkName(linkInfo.hyperCell));
                        }
                        linkMode = 3;
                        linkData = "edit_hyperlink";
                    } else {
                        // With no link, the marked text from the engine seeds the editor in mode
                        // 0.
                        intentHyperlink.putExtra("hyperlink_string_text", EvInterface.getInterface().IGetMarkString());
                        linkMode = 0;
                    }
                    intentHyperlink.putExtra("hyperlink_int_mode", linkMode);
                }
            }

            // These three extras are added on every path that reaches the launch, so the editor
            // always receives the raw type, id and parameter.
            intentHyperlink.putExtra("hyperlink_int_doctype", mEvID);
            intentHyperlink.putExtra("hyperlink_int_object_type", mEvType);
            intentHyperlink.putExtra("hyperlink_int_exttype", mParam1);

            if (DisplayUtil.isTablet(host.getAppContext())) {
                // Both the tablet and the phone launch use request code 20.
                host.startActivityForResult(intentHyperlink, 20);
            } else {
                host.showDialogForResult(DialogEvent.INSERT_HYPERLINK, intentHyperlink, 20, linkData);
            }
        }
        return true;
    }

    /**
     * Left empty, so this command does nothing with returned data.
     */
    @Override
    public void startExport(Intent data) {

    }

    /**
     * Returns the segment after the first "!", or an empty string for null or empty input or input
     * without "!". For example, "Sheet1!B3" gives "B3", "a!b!c" gives "b", and "B3" gives "".
     */
    public final String extractBookmarkName(String hyperLink) {

        if (TextUtils.isEmpty(hyperLink)) return "";

        String[] ss = hyperLink.split("!");

        return ss.length > 1 ? ss[1] : "";
    }

    @Override
    public void onFinish() {}
}
