/*
 * Builds and handles the inline menu for PDF annotations and text, with host cast to
 * PdfEditorFragment wherever it is used. buildItems adds spell-check, link and phone items by
 * anchor object type, then items 83 and 84 by the area argument. Every add passes through addItem,
 * which filters 83 and 84 while auto-rotate is on. handleItemClick performs items 83, 30, 31, 32
 * and 84 itself, clears and dismisses this popup and its parent, and returns true; other ids go to
 * the superclass. Item 84 builds the annotation property panel and wires its pen-size wheel and
 * color panels to the current annotation.
 */
package app.editor.caret;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import app.database.AppFeatures;
import app.docs.ExternalActions;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.docformat.OfficeFormat;
import app.docview.ui.ViewerFragment;
import app.editor.overlay2.HandleImageSet;
import app.editor.panel.EditPanelPopupWindow;
import app.hyperlink.HyperlinkControl;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.pdf.editor.PdfEditorFragment;
import app.pdf.editor.PdfFillColorHandler;
import app.pdf.editor.PdfPenColorHandler;
import app.pdf.editor.PdfPopupDismissListener;
import app.pdf.editor.PdfShowToolbarTask;
import app.storage.DocumentChecks;
import ui.keyboard.DisplayUtil;

import com.privenex.common.widget.WheelButton;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

public class PdfAnnotMenuPanel extends InlineMenuPopup {
    public PdfAnnotMenuPanel(ViewerFragment host, InlinePopup parent) {
        super(host, parent);
    }

    @Override
    public void addItem(int id) {
        // While auto-rotate is on, item 84 is always dropped and item 83 is kept only for a
        // current annotation with non-empty text. For example, a null annotation or text "" drops
        // 83. With auto-rotate off, both ids pass straight through.
        if (id == 83 || id == 84) {
            if (AppFeatures.isAutoRotate()) {
                if (id == 83) {
                    // edit: only offered when the annotation has text
                    PdfEditorFragment editor = (PdfEditorFragment) host;
                    boolean noText = editor.currentAnnot == null || TextUtils.isEmpty(editor.currentAnnot.text);
                    if (noText) {
                        return;
                    }
                } else {
                    // property
                    return;
                }
            }
        }

        super.addItem(id);
    }

    @Override
    public boolean handleItemClick(int nID) {
        // handled stays true for every listed id; only the default case clears it.
        boolean handled = true;
        PdfEditorFragment editor;
        switch (nID) {
            case 83:
                // The popup is dismissed before the annotation editor is opened with false.
                dismiss();
                ((PdfEditorFragment) host).showAnnotEditor(false);
                break;

            // Items 30, 31 and 32 differ only in the clipboardMode they set (2, 3 or 4) before the
            // same IEditDocument(1, 0, null, 0) call. With no activity nothing is sent, but the
            // popups still close below because handled stays true.
            case 30:
                if (activity != null) {
                    editor = (PdfEditorFragment) host;
                    editor.clipboardMode = 2;
                    editor.evInterface.IEditDocument(1, 0, null, 0);
                }
                break;

            case 31:
                if (activity != null) {
                    editor = (PdfEditorFragment) host;
                    editor.clipboardMode = 3;
                    editor.evInterface.IEditDocument(1, 0, null, 0);
                }
                break;

            case 32:
                if (activity != null) {
                    editor = (PdfEditorFragment) host;
                    editor.clipboardMode = 4;
                    editor.evInterface.IEditDocument(1, 0, null, 0);
                }
                break;

            // Opens the annotation property layout, then configures its pen-size wheel and color
            // panels from currentAnnot.
            case 84:
                dismiss();
                editor = (PdfEditorFragment) host;
                OfficeFormat format = OfficeFormat.ePDF;
                if (DisplayUtil.isTablet(editor.getActivity())) {
                    // On tablets the layout lives in an EditPanelPopupWindow whose dismissal is
                    // handled by a PdfPopupDismissListener, and its bottom shadow is hidden after
                    // showPopup.
                    EditPanelPopupWindow popup = EditPanelPopupWindow.show(editor.getActivity(), editor);
                    popup.inflateContent(LayoutIds.pdf_property);
                    editor.annotPropertyLayout = (LinearLayout) popup.getContentView().findViewById(IdRes.pdf_property_main);
                    editor.annotPropertyLayout.setVisibility(View.VISIBLE);
                    popup.setOnDismissListener(new PdfPopupDismissListener(editor));
                    popup.showPopup();
                    editor.annotPropertyLayout.findViewById(IdRes.bottom_shadow).setVisibility(View.GONE);
                } else {
                    // The stub is inflated only when findViewSafe still returns it. A repeat call
                    // after the stub was replaced by its layout skips inflation and reuses the
                    // layout found by id.
                    ViewStub stubthis = (ViewStub) editor.findViewSafe(IdRes.stub_pdf_annot_property);
                    if (stubthis != null) {
                        stubthis.inflate();
                    }
                    editor.annotPropertyLayout = (LinearLayout) editor.findViewSafe(IdRes.pdf_annot_property);
                    editor.updatePropertyPanelHeight();
                    // After the panel height update, a background-changed event is posted, and a
                    // PdfShowToolbarTask is queued to run on the layout's message queue.
                    editor.postEvent(DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
                    editor.annotPropertyLayout.post(new PdfShowToolbarTask(editor));
                }

                // Both branches must leave annotPropertyLayout set, because every view below is
                // looked up inside it.
                editor.penSizeWheel = (WheelButton) editor.annotPropertyLayout.findViewById(IdRes.ThicknessButton);
                editor.penSizeWheel.setStyleType(format);
                editor.penSizeWheel.configure(editor.getAppContext(), 4, 22);
                WheelButton button = editor.penSizeWheel;
                // Wheel changes are reported to editor.uiHandler with message code 1.
                button.handler = editor.uiHandler;
                button.messageCode = 1;
                button.setGalleryHandler();
                editor.penColorPanel = (CommonPanelColor) editor.annotPropertyLayout.findViewById(IdRes.ColorSelection);
                editor.penColorPanel.setStyleType(format);

                // With an annotation, its pen color is selected and recent colors are refreshed;
                // with none, all color checks are cleared.
                if (editor.currentAnnot != null) {
                    editor.penColorPanel.selectColor(editor.currentAnnot.penColor, false);
                    editor.penColorPanel.refreshRecentColors();
                } else {
                    editor.penColorPanel.clearChecks();
                }

                editor.fillColorPanel = (CommonPanelColor) editor.annotPropertyLayout.findViewById(IdRes.FillColorSelection);
                editor.fillColorPanel.setStyleType(format);
                editor.penColorPanel.setFragment(editor);
                editor.fillColorPanel.setFragment(editor);
                // Annotation types 26, 2, 3 and 12 take the fill branch, which shows the fill
                // anchor, hides the thickness wheel and the fill panel, and sets the pen panel to
                // type 22. Types 28, 29, 7 and 10 show both panels and the wheel. A null
                // annotation or any other type shows the pen panel as type 18 with the wheel. For
                // example, type 3 takes the first branch, type 7 the third and type 1 the second.
                boolean isFillColor = false;
                if (editor.currentAnnot != null) {
                    isFillColor = editor.currentAnnot.annotType == 26 || editor.currentAnnot.annotType == 2
                            || editor.currentAnnot.annotType == 3 || editor.currentAnnot.annotType == 12;
                }

                if (isFillColor) {
                    editor.penSizeWheel.setVisibility(View.GONE);
                    editor.annotPropertyLayout.findViewById(IdRes.anchor_pdf_pen).setVisibility(View.GONE);
                    editor.annotPropertyLayout.findViewById(IdRes.anchor_pdf_fill).setVisibility(View.VISIBLE);
                    editor.annotPropertyLayout.findViewById(IdRes.anchor_pdf_annot_thickness).setVisibility(View.GONE);
                    editor.penColorPanel.setType(22);
                    editor.fillColorPanel.setVisibility(View.GONE);
                }
                else if (editor.currentAnnot == null ||
                        (editor.currentAnnot.annotType != 28 && editor.currentAnnot.annotType != 29
                                && editor.currentAnnot.annotType != 7 && editor.currentAnnot.annotType != 10)
                        ) {
                    // With no annotation, penSize starts at 0. The wheel is then set up from
                    // penSize cast to int.
                    if (editor.currentAnnot != null)
                        editor.penSize = editor.currentAnnot.penWidth;
                    else
                        editor.penSize = 0;

                    editor.penSizeWheel.setVisibility(View.VISIBLE);
                    editor.annotPropertyLayout.findViewById(IdRes.anchor_pdf_pen).setVisibility(View.VISIBLE);
                    editor.annotPropertyLayout.findViewById(IdRes.anchor_pdf_fill).setVisibility(View.GONE);
                    editor.fillColorPanel.setVisibility(View.GONE);
                    editor.annotPropertyLayout.findViewById(IdRes.anchor_pdf_annot_thickness).setVisibility(View.VISIBLE);
                    editor.penSizeWheel.setupIntWheelRangeFlag(1, 50, 50, 1, (int) editor.penSize, -1, true);
                    editor.penColorPanel.setType(18);
                } else {
                    // This branch is reached only with a non-null annotation, so penWidth can be
                    // read directly.
                    editor.penSize = editor.currentAnnot.penWidth;
                    editor.annotPropertyLayout.findViewById(IdRes.anchor_pdf_fill).setVisibility(View.VISIBLE);
                    editor.fillColorPanel.setVisibility(View.VISIBLE);
                    editor.fillColorPanel.setType(8);
                    editor.annotPropertyLayout.findViewById(IdRes.anchor_pdf_pen).setVisibility(View.VISIBLE);
                    editor.penSizeWheel.setVisibility(View.VISIBLE);
                    editor.annotPropertyLayout.findViewById(IdRes.anchor_pdf_annot_thickness).setVisibility(View.VISIBLE);
                    editor.penSizeWheel.setupIntWheelRangeFlag(1, 50, 50, 1, (int) editor.penSize, -1, true);
                    editor.penColorPanel.setType(23);
                }

                // Both panels reselect the annotation's colors after the setType calls above have
                // run.
                if (editor.currentAnnot != null) {
                    editor.currentAnnot.penColor = editor.currentAnnot.penColor;
                    editor.penColorPanel.selectColor(editor.currentAnnot.penColor, false);
                    editor.fillColorPanel.selectColor(editor.currentAnnot.fillColor, false);
                }

                // Color changes from each panel go through a handler bound to the editor.
                editor.penColorPanel.setOnChangeColorHandler(new PdfPenColorHandler(editor));
                editor.fillColorPanel.setOnChangeColorHandler(new PdfFillColorHandler(editor));
                break;

            default:
                handled = false;
                break;
        }

        // Unhandled ids are passed to the superclass, and this returns false without clearing
        // items or dismissing anything here.
        if (!handled) {
            super.handleItemClick(nID);
            return false;
        }

        // clean up
        clearItems();
        // Handled ids empty the item list first. Then super.dismiss closes this popup, and the
        // parent closes too if it is still showing.
        super.dismiss();

        if (parentPopup.isShowing())
            parentPopup.dismiss();

        return handled;
    }

    @Override
    public void buildItems(int area) {
        HandleImageSet handleImages;

        switch (anchorInfo.getObjectType()) {
            // Type 0 adds the spell-check item before any link items, so item 68 precedes 23, 24
            // and 26 to 28.
            case 0:
                handleImages = anchorInfo.handleSet;
                anchorRect = host.viewRect;
                if (anchorRect != null) {
                    // Spell-check
                    pendingText = ExternalActions.getInstance().getWrongSpell(anchorRect.left, anchorRect.top);
                    if (pendingText != null)
                        this.addItem(68);
                }

                // Unlike type 3, the hyperlink lookup here does not require hasActiveSelection.
                // The first lookup also sets that flag for later builds.
                if (selection == null) {
                    selection = HyperlinkControl.getInstance().getHyperlinkInfo();
                    hasActiveSelection = true;
                }

                if (selection != null && selection.used) {
                    if (selection.hyperLink != null && selection.hyperLink.length() > 0) {
                        // This scheme test is case-sensitive apart from the three spellings of
                        // "http". "https" matches through the "http" prefix, while "hTTp" or
                        // "MAILTO:" add nothing.
                        if (selection.hyperLink.startsWith("http") || selection.hyperLink.startsWith("Http") || selection.hyperLink.startsWith("HTTP") || selection.hyperLink.startsWith
                                ("mailto:")) {
                            this.addItem(23);
                            // Item 24 needs both the host's document function not ready and a link
                            // that was not created automatically.
                            if (!host.isDocFunctionReady() && !selection.autoHyper)
                                this.addItem(24);
                        } else if (selection.hyperLink.startsWith("tel:")) {
                            this.addItem(26);
                            this.addItem(27);
                            this.addItem(28);
                        }
                    }
                }
                break;

            case 3:
                if (host.getActionMode() == EditorMode.FIND) {
                    AppFeatures.isDarkTheme();
                    addItem(30);
                    addItem(81);
                } else {
                    if (hasActiveSelection) {
                        if (selection == null) {
                            selection = HyperlinkControl.getInstance().getHyperlinkInfo();
                            hasActiveSelection = true;
                        }

                        if (selection != null && selection.used && selection.hyperLink != null) {
                            String sLink = selection.hyperLink.toLowerCase();
                            // Lowercased as in the type 0 check, so the "tel:" and web scheme
                            // tests ignore case here.
                            if (sLink.startsWith("tel:")) {
                                this.addItem(26);
                                this.addItem(27);
                                this.addItem(28);
                            } else if (sLink.length() > 0) {
                                if (sLink.startsWith("http:") || sLink.startsWith("https:") || sLink.startsWith("file:") || sLink.startsWith("mailto:")) {
                                    this.addItem(23);
                                }
                                // Besides the checks in case 0, 24 also needs editorMode other than
                                // 5.
                                if (!host.isDocFunctionReady() && !selection.autoHyper && editorMode != 5) {
                                    this.addItem(24);
                                }
                            }
                        }
                    }

                    // Items 30 and 81 follow any link items and precede the spell-check item 68.
                    AppFeatures.isDarkTheme();
                    addItem(30);
                    addItem(81);

                    anchorRect = host.viewRect;
                    if (anchorRect != null) {
                        // Spell-check
                        pendingText = ExternalActions.getInstance().getWrongSpell(anchorRect.left, anchorRect.top);
                        if (pendingText != null)
                            this.addItem(68);
                    }
                }
                break;

            case 5:
                // Type 5 adds link items only while hasActiveSelection is set and never adds the
                // phone items.
                if (hasActiveSelection) {
                    if (selection == null) {
                        selection = HyperlinkControl.getInstance().getHyperlinkInfo();
                        hasActiveSelection = true;
                    }

                    if (selection != null && selection.used && selection.hyperLink != null
                            && (selection.hyperLink.startsWith("http") || selection.hyperLink.startsWith("Http") || selection.hyperLink.startsWith("HTTP") || selection.hyperLink.startsWith
                                    ("mailto:"))) {
                        this.addItem(23);
                        if (!host.isDocFunctionReady() && !selection.autoHyper) {
                            this.addItem(24);
                        }
                    }
                }
                break;
        }

        // Area 2 asks for 83 and 84, area 1 only for 83, and area 3 only for 84. Item 84 also
        // needs DocumentChecks.isAllowed with auto-rotate off, and addItem filters again. For
        // example, area 2 with auto-rotate on asks only for 83, which survives only for an
        // annotation with text.
        switch (area) {
            case 2:
                this.addItem(83);
                if (DocumentChecks.isAllowed() && !AppFeatures.isAutoRotate())
                    this.addItem(84);
                break;

            case 1:
                this.addItem(83);
                break;

            case 3:
                if (DocumentChecks.isAllowed() && !AppFeatures.isAutoRotate())
                    this.addItem(84);
                break;
        }
    }
}
