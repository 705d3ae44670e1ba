/*
 * Handles clicks in a PDF annotation list. A tap on an item's indicator either flips that item's
 * checkbox while the list's delete button is showing, or jumps the engine to the annotation and
 * closes the list with RESULT_OK. A tap on the checkbox itself only refreshes the selection UI.
 */
package app.pdf.editor;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import app.office.res.IdRes;

import com.privenex.document.pdf.PdfAnnotListActivity;
import com.privenex.document.pdf.PdfAnnotListItemView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class AnnotationClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.annot_item_indicator) {
            PdfAnnotListItemView itemView = (PdfAnnotListItemView) v.getTag();
            // A visible delete button marks selection mode, where a tap checks or unchecks the row
            // instead of navigating.
            if (((PdfAnnotListActivity) itemView.getActivity()).deleteButton != null && ((PdfAnnotListActivity) itemView.getActivity()).deleteButton.getVisibility() == View.VISIBLE) {
                ((CheckBox) v.findViewById(IdRes.annot_check)).setChecked(!((CheckBox) v.findViewById(IdRes.annot_check)).isChecked());
                ((PdfAnnotListActivity) itemView.getActivity()).updateSelectionUi();
            } else {
                EV.PDF_ANNOT_ITEM item = itemView.getData();
                // The item's type, page, index and bounding box go to the engine; the leading 0
                // and trailing false are passed as they stand.
                EvInterface.getInterface().IGotoAnnotation(0, item.nType, item.nPageNum, item.nIndex, item.left, item.top, item.right, item.bottom, false);
                v.invalidate();
                itemView.getActivity().setResult(Activity.RESULT_OK);
                itemView.getActivity().finish();
            }
        } else if (id == IdRes.annot_check) {
            PdfAnnotListItemView i = (PdfAnnotListItemView) v.getTag();
            ((PdfAnnotListActivity) i.getActivity()).updateSelectionUi();
        }
    }
}
