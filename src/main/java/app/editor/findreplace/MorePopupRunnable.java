/*
 * Builds the secondary popup offered for a text selection. It inflates a three-button layout into
 * editCtrl.endHandleView and routes each button's clicks to the EditCtrl. Buttons that do not fit
 * the selection, show mode, installed apps or feature flags are hidden. It then sizes
 * editCtrl.rightPopup from the layout's natural width, capped to a share of the screen, and either
 * moves the popup if it is already showing or shows it. All state lives on the shared EditCtrl,
 * and because run() touches views it must execute on the UI thread.
 */
package app.editor.findreplace;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.database.AppFeatures;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.office.res.StringRes;
import ui.keyboard.DisplayUtil;
import com.privenex.document.text.control.EditCtrl;
import java.util.List;

public class MorePopupRunnable
        implements Runnable
{
    public final EditCtrl editCtrl;

    public MorePopupRunnable(EditCtrl editCtrl)
    {
        this.editCtrl = editCtrl;
    }

    @Override
    public void run() {
        // Pixels per dp; each size below is a dp value multiplied by this factor.
        float density = DisplayUtil.dpToPx(this.editCtrl.activity, 1.0F);

        LayoutInflater inflater = (LayoutInflater)this.editCtrl.activity.getSystemService("layout_inflater");
        TextView tvmoreTTS = null;
        TextView tvShare = null;
        TextView tvSearch = null;

        this.editCtrl.endHandleView = inflater.inflate(LayoutIds.te_morepopup, null);

        tvmoreTTS = (TextView)this.editCtrl.endHandleView.findViewById(IdRes.tvmoreTTS);
        tvShare = (TextView)this.editCtrl.endHandleView.findViewById(IdRes.tvShare);
        tvSearch = (TextView)this.editCtrl.endHandleView.findViewById(IdRes.tvSearch);

        tvmoreTTS.setOnClickListener(this.editCtrl);
        tvShare.setOnClickListener(this.editCtrl);
        tvSearch.setOnClickListener(this.editCtrl);

        // Example at density 2.0: max (int)438.66 = 438 px and min (int)264.66 = 264 px, applied
        // to each of the three buttons.
        int maxSize = (int)(219.33F * density);
        int minSize = (int)(density * 132.33F);

        tvmoreTTS.setMaxWidth(maxSize);
        tvmoreTTS.setMinWidth(minSize);
        tvShare.setMaxWidth(maxSize);
        tvShare.setMinWidth(minSize);
        tvSearch.setMaxWidth(maxSize);
        tvSearch.setMinWidth(minSize);

        // When the range is empty (end equals begin), only the TTS button stays, and it is
        // relabelled with a different string.
        if (this.editCtrl.getSelectEnd() - this.editCtrl.getSelectBegin() == 0) {
            tvmoreTTS.setText(this.editCtrl.activity.getResources().getString(StringRes.te_tts_title_selected));
            tvShare.setVisibility(View.GONE);
            tvSearch.setVisibility(View.GONE);
        }
        // Show modes 2 and 3 drop the TTS button whatever the selection.
        if ((this.editCtrl.getShowMode() == 2) || (this.editCtrl.getShowMode() == 3))
        {
            tvmoreTTS.setVisibility(View.GONE);
        }

        Intent intent = new Intent("android.intent.action.WEB_SEARCH");
        // Search stays only if at least one installed activity resolves the web-search intent.
        List list = this.editCtrl.activity.getPackageManager().queryIntentActivities(intent, 0);
        boolean isIntentSafe = list.size() > 0;
        if (!isIntentSafe) {
            tvSearch.setVisibility(View.GONE);
        }

        // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the layout's natural
        // content width.
        this.editCtrl.endHandleView.measure(0, 0);
        int measureLayoutWidth = this.editCtrl.endHandleView.getMeasuredWidth();
        DisplayMetrics metrics = this.editCtrl.getResources().getDisplayMetrics();
        int widthPixel = metrics.widthPixels;
        // In landscape the screen-width basis is taken from heightPixels instead of widthPixels.
        widthPixel = this.editCtrl.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? metrics.heightPixels : metrics.widthPixels;
        int popupPopupWindowWidth = 436;
        // Integer math, for example with 1080 px: 1080 * 436 / 720 = 654 px.
        int popupWidth = widthPixel * popupPopupWindowWidth / 720;
        this.editCtrl.rightPopup.contentView = this.editCtrl.endHandleView;
        this.editCtrl.rightPopup.popupWindow.setContentView(this.editCtrl.endHandleView);

        // The popup takes the natural width unless it reaches the cap; for example, 700 px
        // measured against a 654 px cap gives 654.
        if (measureLayoutWidth >= popupWidth) {
            this.editCtrl.rightPopup.popupWidth = popupWidth;

            this.editCtrl.endHandleView.measure(0, 0);
        } else {
            this.editCtrl.rightPopup.popupWidth = measureLayoutWidth;
        }

        if (!AppFeatures.isSearchPanelEnabled())
        {
            tvShare.setVisibility(View.GONE);
        }

        if (!AppFeatures.isJumpEnabled())
        {
            tvSearch.setVisibility(View.GONE);
        }

        if (!AppFeatures.isSearchEnabled())
        {
            tvmoreTTS.setVisibility(View.GONE);
        }

        int[] xy = new int[2];
        EditCtrl.computePopupPosition(this.editCtrl, xy, this.editCtrl.endHandleView.getMeasuredWidth(), this.editCtrl.endHandleView.getMeasuredHeight());
        // A showing popup is moved in place and keeps its current size; otherwise it is shown at
        // the computed point.
        if (this.editCtrl.rightPopup.isPopupShowing())
            this.editCtrl.rightPopup.popupWindow.update(xy[0], xy[1], this.editCtrl.rightPopup.popupWindow.getWidth(), this.editCtrl.rightPopup.popupWindow.getHeight());
        else
            this.editCtrl.rightPopup.showAt(2, xy[0], xy[1]);
    }
}
