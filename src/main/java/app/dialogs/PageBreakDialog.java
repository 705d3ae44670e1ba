/*
 * Dialog for picking one page or section break option from four checkboxes and posting the choice
 * to a caller-supplied handler. The constructor registers it with the owner's configuration hub,
 * and dismiss unregisters it, so relabelling happens only while it is open. show builds the
 * layout, wires the boxes to onClick and starts with Done disabled; the first click on a box keeps
 * the boxes mutually exclusive and enables Done. Done sends one message carrying dividingType and
 * the chosen code, then closes.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.ConfigurationListener;
import app.dialog.DialogObserverHub;
import app.doc.session.DocumentState;
import app.docview.ui.ViewerFragment;
import app.office.ui.ColorRes;
import app.office.ui.DimenRes;
import app.office.ui.IdRes;
import app.office.ui.LayoutIds;
import app.office.ui.StringRes;

import com.privenex.office.evengine.E;

public class PageBreakDialog extends AlertDialog implements View.OnClickListener, E.EV_PAGEBREAK_TYPE, ConfigurationListener {
    public ViewerFragment owner;
    /**
     * Echoed back unchanged as the result message's what.
     */
    public int dividingType;
    public CheckBox pageDividing1Box = null;
    public CheckBox pageDividing2Box = null;
    public CheckBox sectionDividing1Box = null;
    public CheckBox sectionDividing2Box = null;
    /**
     * Set by the caller before Done is pressed; if it is null the choice is dropped but the dialog
     * still closes.
     */
    public Handler resultHandler;

    public PageBreakDialog(ViewerFragment owner, int dialogId, int dividingType) {
        super(owner.getActivity(), dialogId);
        this.owner       = owner;
        this.dividingType = dividingType;

        if (this.owner != null) {
            // Registering lets onConfigurationChanged run while the dialog exists; dismiss removes
            // it again.
            final DialogObserverHub h = this.owner.configListeners;
            if (h != null) {
                h.register(this);
            }
        }
    }

    @Override
    public void dismiss() {
        if (this.owner != null) {
            final DialogObserverHub h = this.owner.configListeners;
            if (h != null) {
                // Unregister before closing so the hub stops calling back into a dismissed dialog.
                h.unregister(this);
            }
        }

        super.dismiss();
    }

    /**
     * Clears every box except the clicked one, which keeps its own toggled state. Clicking an
     * already checked box therefore leaves none checked, and Done then reports code 0.
     */
    @Override
    public void onClick(View v) {
        if (v != pageDividing1Box)
            pageDividing1Box.setChecked(false);
        if (v != pageDividing2Box)
            pageDividing2Box.setChecked(false);
        if (v != sectionDividing1Box)
            sectionDividing1Box.setChecked(false);
        if (v != sectionDividing2Box)
            sectionDividing2Box.setChecked(false);

        // Done starts disabled after show; any box click enables it, even one that unchecks
        // everything.
        if (getButton(DialogInterface.BUTTON_POSITIVE) != null && !getButton(DialogInterface.BUTTON_POSITIVE).isEnabled())
            getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
    }

    /**
     * Reapplies title and button labels from string resources so they follow the new
     * configuration; the buttons exist only once show has run.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        setTitle(StringRes.dm_word_pagelayout_dividing);
        getButton(DialogInterface.BUTTON_POSITIVE).setText(StringRes.cm_btn_done);
        getButton(DialogInterface.BUTTON_NEGATIVE).setText(StringRes.cm_btn_cancel);
    }

    @Override
    public void show() {
        // Every call inflates a fresh layout and rebinds the four box fields.
        final LayoutInflater reader = LayoutInflater.from(this.getContext());
        final LinearLayout dialogLayout = (LinearLayout) reader.inflate(LayoutIds.word_pagelayout_dividing, null);
        this.setView(dialogLayout);
        this.setTitle(StringRes.dm_word_pagelayout_dividing);

        LinearLayout layout = (LinearLayout) dialogLayout.findViewById(IdRes.word_pagebreak_dividing);
        layout.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));

        // 다국어 string 적용
        final View v = reader.inflate(LayoutIds.dialog_custom_title, null);
        final TextView titleTextView = (TextView) v.findViewById(IdRes.myTitle);
        titleTextView.setText(StringRes.dm_word_pagelayout_dividing);
        setCustomTitle(v);
        // 다국어 string 적용 종료

        pageDividing1Box       = (CheckBox) dialogLayout.findViewById(IdRes.pagelayout_page_dividing_1);
        pageDividing2Box       = (CheckBox) dialogLayout.findViewById(IdRes.pagelayout_page_dividing_2);
        sectionDividing1Box    = (CheckBox) dialogLayout.findViewById(IdRes.pagelayout_section_dividing_1);
        sectionDividing2Box    = (CheckBox) dialogLayout.findViewById(IdRes.pagelayout_section_dividing_2);

        pageDividing1Box.setOnClickListener(this);
        pageDividing2Box.setOnClickListener(this);
        sectionDividing1Box.setOnClickListener(this);
        sectionDividing2Box.setOnClickListener(this);

        final TextView pageDividingTextView    = (TextView) dialogLayout.findViewById(IdRes.word_pagelayout_page_dividing);
        final TextView sectionDividingTextView = (TextView) dialogLayout.findViewById(IdRes.word_pagelayout_section_dividing);
        pageDividingTextView.setText(StringRes.dm_word_pagelayout_page_dividing);
        sectionDividingTextView.setText(StringRes.dm_word_pagelayout_section_dividing);

        // For these document types the second section option is hidden.
        DocumentState docState = this.owner.docInfo;
        // When this branch hides the second section option, the code it would produce (5) can
        // never be sent.
        if (docState.docType == 6 || docState.formatId == 29) {
            final LinearLayout p   = (LinearLayout) this.sectionDividing1Box.getParent();
            final LinearLayout p2  = (LinearLayout) this.sectionDividing2Box.getParent();
            LinearLayout.LayoutParams param  = (LinearLayout.LayoutParams) p.getLayoutParams();

            p2.setVisibility(View.GONE);
            this.sectionDividing2Box.setVisibility(View.GONE);

            // The row holding the remaining section option gets weight 5 to take up the hidden
            // row's space.
            param.weight = 5.0f;
            p.setLayoutParams(param);
        }

        // Buttons must be set before super.show, which creates them from these settings.
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(StringRes.cm_btn_done), positiveListener);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(StringRes.cm_btn_cancel), negativeListener);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // getButton returns the real buttons only after this call, so text sizes and the disabled
        // state are applied afterwards.
        super.show();

        float fontSize    = getContext().getResources().getDimension(DimenRes.dialog_common_button_text_size);
        getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        final Resources res = getContext().getResources();
        // The platform title divider is looked up by name and may not exist on every platform
        // build, hence the null check.
        @SuppressLint("DiscouragedApi") int dividerId = res.getIdentifier("android:id/titleDivider", null, null);
        final View titleDivider = findViewById(dividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
        }
    }

    /**
     * Checks the boxes in order and sends the first match: page 1 gives 1, page 2 gives 2, section
     * 1 gives 3, section 2 gives 5, none gives 0. For example, only section 1 checked sends 3.
     */
    public DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (resultHandler != null) {
                final Message   msg = resultHandler.obtainMessage();
                msg.what = dividingType;
                final Bundle    data = new Bundle();
                data.putInt("PAGE_DIVDING",
                        pageDividing1Box.isChecked() ? 1 :
                                pageDividing2Box.isChecked() ? 2 :
                                        sectionDividing1Box.isChecked() ? 3 :
                                                sectionDividing2Box.isChecked() ? 5 : 0);

                msg.setData(data);
                resultHandler.sendMessage(msg);
            }
            // Called whether or not a message was sent, which also unregisters the dialog.
            dismiss();
        }
    };

    public DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismiss();
        }
    };
}
