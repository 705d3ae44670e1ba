/*
 * Shows a checklist of view options. Each show() chooses the rows from the host's document type,
 * format id and read-only mode, and from whether a spell-checker session can be opened. Callers
 * seed row states with setOptionChecked and applyReflowState before show(), because the rows copy
 * those fields when they are built. Taps go to ViewSettingItemClickListener, which toggles
 * ViewOption.checked and enables Done. Done packs each listed row's state into a Bundle keyed by
 * option name and sends it through handler with messageWhat. The dialog registers for
 * configuration changes in its constructor, and dismiss unregisters it and also closes the
 * spell-checker session.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.ConfigurationListener;
import app.docview.ui.ViewerFragment;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.slide.ui.PptMainFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ViewSettingDialog extends AlertDialog implements SpellCheckerSession.SpellCheckerSessionListener, ConfigurationListener {
    public Activity activity;

    /**
     * Stays null until show() builds it; enableOption and onConfigurationChanged read it.
     */
    public OptionAdapter adapter;

    public Handler handler;

    public ViewerFragment host;

    /**
     * Rebuilt on every show(). The list order is the order in which rows appear and the order in
     * which Done walks them.
     */
    public List<ViewOption> options;

    public int messageWhat;

    public TextServicesManager textServicesManager;

    /**
     * Opened only to learn whether a spell checker is available; the callbacks are empty, so no
     * results are used.
     */
    public SpellCheckerSession spellCheckerSession;

    public ListView listView;

    /**
     * Created once in the constructor and attached to the buttons again on each show().
     */
    public DialogInterface.OnClickListener positiveListener;

    public DialogInterface.OnClickListener negativeListener;

    public class ViewHolder {
        public TextView label;

        public CheckBox checkBox;
    }

    /**
     * name is the key used by setOptionChecked and the click listener. titleRes is the row text
     * and is also what Done matches to pick the Bundle key.
     */
    public class ViewOption {
        public boolean checked;
        /**
         * Defaults to true; the four-argument constructor, enableOption and onConfigurationChanged
         * set it.
         */
        public boolean enabled = true;
        public String name;
        public int titleRes;

        public ViewOption(String name, int titleRes, boolean checked) {
            this.name = name;
            this.titleRes = titleRes;
            this.checked = checked;
        }

        public ViewOption(String name, int titleRes, boolean checked, boolean enabled) {
            this.name = name;
            this.titleRes = titleRes;
            this.checked = checked;
            this.enabled = enabled;
        }
    }

    public class OptionAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public OptionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            if (options.size() == 0) {
                return null;
            }
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if(convertView == null) {
                convertView = inflater.inflate(LayoutIds.view_sett_dlg_item, null);

                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(IdRes.txt);
                holder.checkBox = (CheckBox) convertView.findViewById(IdRes.check);
                // The checkbox drawable is chosen once, at inflation, for docType 5, 3 or 2. Other
                // types keep the layout's default, and recycled rows keep the drawable they were
                // given.
                if(host.docInfo.docType == 5) {
                    holder.checkBox.setButtonDrawable(DrawableIds.checkbox_selector_pdf);

                } else if(host.docInfo.docType == 3){
                    holder.checkBox.setButtonDrawable(DrawableIds.checkbox_selector_slide);

                }else if (host.docInfo.docType == 2){
                    holder.checkBox.setButtonDrawable(DrawableIds.checkbox_selector_sheet);
                }
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ViewOption option = options.get(position);
            holder.checkBox.setTag(option);

            String text = getContext().getResources().getString(options.get(position).titleRes);
            holder.label.setText(text);

            // Both branches set the checked state, so a recycled row never shows the previous
            // option's check.
            if(option.enabled == true) {
                holder.checkBox.setEnabled(true);
                holder.label.setEnabled(true);
                holder.checkBox.setChecked(option.checked);
                holder.label.setTextColor(getContext().getResources().getColor(ColorRes.custom_dialog_text_color_default));

            } else {
                holder.label.setEnabled(false);
                holder.checkBox.setEnabled(false);
                holder.checkBox.setChecked(option.checked);
                holder.label.setTextColor(getContext().getResources().getColor(ColorRes.custom_dialog_text_color_disable));
            }

            // For the single-slide row, orientation overrides the stored state. In landscape the
            // row is drawn checked and disabled whatever option.checked holds. In portrait both
            // widgets are enabled even when option.enabled is false.
            if("SINGLE_SLIDE_VIEW".equals(option.name) == true) {
                Configuration config = getContext().getResources().getConfiguration();
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    holder.label.setEnabled(false);
                    holder.checkBox.setEnabled(false);
                    holder.checkBox.setChecked(true);
                } else {
                    holder.label.setEnabled(true);
                    holder.checkBox.setEnabled(true);
                }
            }

            convertView.setSelected(false);
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Disabled options report false so the list does not treat them as selectable; the
            // click listener also checks enabled.
            if(options != null && !options.get(position).enabled) {
                return false;
            }

            return super.isEnabled(position);
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        CancelClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancel only dismisses, so unsent toggles are dropped. Because show() rebuilds
            // options from the stored fields, reopening the dialog shows the earlier states.
            dismiss();
        }
    }

    class DoneClickListener implements DialogInterface.OnClickListener {
        DoneClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            int i;
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = messageWhat;
                Bundle data = new Bundle();
                // Walks only the rows that were listed, so the Bundle holds keys just for them.
                // For example, a read-only docType 3 dialog with a spell checker sends MEMO and
                // SPELL_CHECK, and the receiver sees no RULER key.
                for (i = 0; i < adapter.getCount(); i++) {
                    int titleRes = ((ViewOption) options.get(i)).titleRes;
                    // Rows are identified by their title resource rather than their name. The keys
                    // written here match the names used in show().
                    if (titleRes == memoTitleRes) {
                        data.putBoolean("MEMO", options.get(i).checked);
                    } else if (titleRes == rulerTitleRes) {
                        data.putBoolean("RULER", options.get(i).checked);
                    } else if (titleRes == spellCheckTitleRes) {
                        data.putBoolean("SPELL_CHECK", options.get(i).checked);
                    } else if (titleRes == fullWidthTitleRes) {
                        data.putBoolean("NO_MARGIN_VIEW", options.get(i).checked);
                    } else if (titleRes == reflowTitleRes) {
                        data.putBoolean("REFLOW_TEXT", options.get(i).checked);
                    } else if (titleRes == singleSlideTitleRes) {
                        data.putBoolean("SINGLE_SLIDE_VIEW", options.get(i).checked);
                    } else if (titleRes == smartGuideTitleRes) {
                        data.putBoolean("SMART_GUIDE", options.get(i).checked);
                    }
                }
                message.setData(data);
                handler.sendMessage(message);
            }
            dismiss();
        }
    }

    /**
     * The suggestion callbacks are required by the listener interface and ignore their results.
     */
    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
    }
    /**
     * Title resources used both as row text and as the identifiers DoneClickListener matches to
     * choose each Bundle key.
     */
    public int memoTitleRes = StringRes.dm_memo_on;
    public int rulerTitleRes = StringRes.dm_ruler_on;
    public int spellCheckTitleRes = StringRes.dm_spell_check;
    public int fullWidthTitleRes = StringRes.dm_full_width_view;
    public int reflowTitleRes = StringRes.dm_reflow_text;
    public int singleSlideTitleRes = StringRes.dm_single_slide_view_on;
    public int smartGuideTitleRes = StringRes.dm_show_smart_guides;
    /**
     * Initial row states, copied into new ViewOption objects on each show(). The click listener
     * changes those copies, not these fields.
     */
    public boolean memoChecked = false;
    public boolean rulerChecked = false;
    public boolean spellCheckChecked = false;
    public boolean noMarginChecked = false;
    public boolean reflowChecked = false;
    public boolean smartGuideChecked = false;
    /**
     * Enabled state for the reflow row, set through applyReflowState; the other rows are created
     * with enabled set to true.
     */
    public boolean reflowEnabled = false;

    public ViewSettingDialog(ViewerFragment host, int themeRes, int what) {
        super(host.getActivity(), themeRes);
        this.adapter = null;
        this.positiveListener = new DoneClickListener();
        this.negativeListener = new CancelClickListener();
        this.activity = host.getActivity();
        this.host = host;
        this.messageWhat = what;

        if(host != null) {
            if(host.configListeners != null) {
                host.configListeners.register(this);
            }
        }
    }

    /**
     * Only stores the value for the next show(); rows that are already built are not updated.
     * Unknown names change nothing.
     */
    public void setOptionChecked(String name, boolean check) {
        if(name.equals("MEMO")) {
            memoChecked = check;

        } else if(name.equals("RULER")) {
            rulerChecked = check;

        } else if(name.equals("SPELL_CHECK")) {
            spellCheckChecked = check;

        } else if(name.equals("NO_MARGIN_VIEW")) {
            noMarginChecked = check;

        } else if(name.equals("REFLOW_TEXT")) {
            reflowChecked = check;

        } else if(name.equals("SINGLE_SLIDE_VIEW")) {

        } else if(name.equals("SMART_GUIDE")) {
            smartGuideChecked = check;
        }
    }

    /**
     * Only REFLOW_TEXT changes state, and the value takes effect when show() next builds the
     * reflow row.
     */
    public void applyReflowState(String name, boolean enable) {
        if(name.equals("REFLOW_TEXT")) {
            reflowEnabled = enable;

        } else if(name.equals("MEMO")) {

        }
    }

    /**
     * Unlike the two setters above, this changes rows that already exist and redraws them. It must
     * therefore run after show() has created options and adapter, and it enables every row with
     * the given name.
     */
    public void enableOption(String name) {
        int size = options.size();
        ViewOption option;
        for(int i=0; i<size; i++) {
            option = options.get(i);
            if(option.name.equals(name)) {
                option.enabled = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {

        // Closing and clearing the session here pairs with its opening in show(), so the next show
        // starts with no session open.
        if (this.spellCheckerSession != null) {
            this.spellCheckerSession.close();
            this.spellCheckerSession = null;
        }

        if(host != null) {
            if(host.configListeners != null) {
                host.configListeners.unregister(this);
            }
        }

        super.dismiss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int size = options.size();
        ViewOption option;

        for(int i=0; i<size; i++) {

            option = options.get(i);
            // Only the single-slide row reacts, and only for a PptMainFragment host. Its check
            // mirrors whether slide editing is off, and it can be changed only in portrait. For
            // example, rotating to landscape while not editing gives checked true and enabled
            // false.
            if(option.name.equals("SINGLE_SLIDE_VIEW")) {

                if(host instanceof PptMainFragment) {

                    PptMainFragment hostActivity = (PptMainFragment)host;
                    Configuration config = newConfig;

                    if(config.orientation == Configuration.ORIENTATION_PORTRAIT) {

                        option.checked = !hostActivity.isSlideEditing();
                        option.enabled = true;

                    } else {

                        option.checked = !hostActivity.isSlideEditing();
                        option.enabled = false;
                    }
                }
            }
        }

        this.adapter.notifyDataSetChanged();

        // Title and button texts are reloaded from resources for the new configuration; getButton
        // needs the dialog to have been shown.
        this.setTitle(StringRes.dm_view_setting);
        getButton(DialogInterface.BUTTON_POSITIVE).setText(StringRes.cm_btn_done);
        getButton(DialogInterface.BUTTON_NEGATIVE).setText(StringRes.cm_btn_cancel);
    }

    @Override
    public void show() {

        // Content is inflated here rather than in the constructor, so every show() rebuilds the
        // view, the rows and the spell-checker session from the current fields.
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final LinearLayout llParent = (LinearLayout)inflater.inflate(LayoutIds.view_sett_dlg, null);
        setView(llParent);
        this.setTitle(StringRes.dm_view_setting);

        this.textServicesManager = (TextServicesManager)this.activity.getSystemService(Activity.TEXT_SERVICES_MANAGER_SERVICE);
        // A session left from an earlier show() is closed before a new one may be opened below.
        if (this.spellCheckerSession != null) {
            this.spellCheckerSession.close();
            this.spellCheckerSession = null;
        }
        this.listView = (ListView)llParent.findViewById(android.R.id.list);
        this.options = new ArrayList();

        LinearLayout layout = (LinearLayout)llParent.findViewById(IdRes.list_view_dialog);
        layout.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
        this.listView.setSelector(DrawableIds.cm_dialog_list_bg_selector);
        this.listView.setDividerHeight(0);

        final View customView = inflater.inflate(LayoutIds.dialog_custom_title, null);
        final TextView title = (TextView) customView.findViewById(IdRes.myTitle);
        title.setText(StringRes.dm_view_setting);
        this.setCustomTitle(customView);

        // docType 6 adds MEMO and then falls into case 1, so it gets MEMO plus every case 1 row.
        // Types other than 6, 1, 3 and 7 leave the list empty.
        switch (host.docInfo.docType) {
        case 6:
            this.options.add(new ViewOption("MEMO", this.memoTitleRes, this.memoChecked));
            // falls through
        case 1:
            if (host.isReadOnlyMode() == false) {
                this.options.add(new ViewOption("RULER", this.rulerTitleRes, this.rulerChecked));
            }

            // formatId 29 gets neither the full-width row nor the reflow row.
            if(host.docInfo.formatId != 29) {
                this.options.add(new ViewOption("NO_MARGIN_VIEW", this.fullWidthTitleRes, this.noMarginChecked));
				this.options.add(new ViewOption("REFLOW_TEXT", this.reflowTitleRes, this.reflowChecked, this.reflowEnabled));
            }

            // newSpellCheckerSession returns null when no spell checker is available, so the
            // spell-check row appears only when a session could be opened.
            this.spellCheckerSession = this.textServicesManager.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
            if (this.spellCheckerSession != null)
                this.options.add(new ViewOption("SPELL_CHECK", this.spellCheckTitleRes, this.spellCheckChecked));
            break;

        case 3:
            this.options.add(new ViewOption("MEMO", this.memoTitleRes, this.memoChecked));

            if (host.isReadOnlyMode() == false) {
                this.options.add(new ViewOption("SMART_GUIDE", this.smartGuideTitleRes, this.smartGuideChecked));
            }

            this.spellCheckerSession = this.textServicesManager.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
            if (this.spellCheckerSession != null)
                this.options.add(new ViewOption("SPELL_CHECK", this.spellCheckTitleRes, this.spellCheckChecked));
            break;

        case 7:
            this.options.add(new ViewOption("NO_MARGIN_VIEW", this.fullWidthTitleRes, this.noMarginChecked));
            this.options.add(new ViewOption("REFLOW_TEXT", this.reflowTitleRes, this.reflowChecked, this.reflowEnabled));
            break;
        }// switch

        this.adapter = new OptionAdapter(getContext());

        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new ViewSettingItemClickListener(this));

        this.setButton(BUTTON_POSITIVE, getContext().getString(StringRes.cm_btn_done), this.positiveListener);
        this.setButton(BUTTON_NEGATIVE, getContext().getString(StringRes.cm_btn_cancel), this.negativeListener);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        // The buttons exist only after super.show(), which is why their text size and enabled
        // state are set afterwards. Done starts disabled until the click listener sees a first
        // toggle.
        super.show();

        // getDimension returns pixels, hence COMPLEX_UNIT_PX below.
        float textSize = getContext().getResources().getDimension(DimenRes.dialog_common_button_text_size);
        ((Button)this.getButton(BUTTON_POSITIVE)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ((Button)this.getButton(BUTTON_NEGATIVE)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ((Button)this.getButton(BUTTON_POSITIVE)).setEnabled(false);

        int titleDividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = this.findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
        }
    }
}
