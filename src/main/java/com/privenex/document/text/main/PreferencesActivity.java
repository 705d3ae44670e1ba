/*
 * A preferences screen for the text editor that picks a font size from six preset views and a text
 * encoding from a list. The first row of the list is auto-detect, followed by each charset name
 * the runtime supports. Starting values come from the intent extras "FontSize", "Encoding",
 * "UTF-8" and "changed". Done returns "FontSize", "Theme" (always 0) and "Encoding" with
 * RESULT_OK. initViews must run before setFontSize and setEncoding, because those methods use
 * fontSizeViews and encodingAdapter. When "changed" is true, tapping an encoding only shows a
 * warning dialog and leaves the selection as it was.
 */
package com.privenex.document.text.main;

import app.core.ui.ColorBitmapActivity;
import app.database.AppFeatures;
import office.viewer.ButtonDrawableFactory;
import office.viewer.ThemeColors;
import app.dialog.CustomAlertDialog;
import app.document.toolbar.items.ViewerController;
import app.office.res.ColorRes;
import app.office.res.DrawableIds;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.office.res.StringRes;
import ui.keyboard.DisplayUtil;
import app.charset.TextDetector;
import app.ui.style.UiUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class PreferencesActivity extends ColorBitmapActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public LinearLayout actionBar;
    public LinearLayout divider;
    public ImageView doneBtn;
    public TextView titleView;
    public TextView fontSizeLabel;
    public TextView encodingLabel;
    public ListView encodingList;
    public TextView fontSizeView1, fontSizeView2, fontSizeView3, fontSizeView4, fontSizeView5, fontSizeView6;
    public Handler handler = new Handler();
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    public ArrayList<TextView> fontSizeViews;

    public int fontSize;
    public int encoding;
    public PreferencesActivity activity;
    public int utf8Index = 0;
    public EncodingAdapter encodingAdapter;
    public boolean changed = false;
    public AlertDialog dialog = null;

    /************************************************************************************************
     * [FO-01] Activity Override 영역
     ***********************************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, which is the latest point at
        // which a window feature can be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.te_preferences);

        int[] metrics = new int[2];
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        metrics[0] = mDisplayMetrics.widthPixels;
        metrics[1] = mDisplayMetrics.heightPixels;
        int maxSize = (metrics[0] > metrics[1] ? metrics[0] : metrics[1]);

        // Builds the views, the encoding list and utf8Index before the intent values below are
        // applied.
        initViews();

        doneBtn.setOnClickListener(this);
        for (int i = 0; i < fontSizeViews.size(); i++) {
            fontSizeViews.get(i).setOnClickListener(this);
        }
        encodingList.setOnItemClickListener(this);

        Intent intent = getIntent();
        changed = intent.getBooleanExtra("changed", false);
        // With no "FontSize" extra, the size defaults to 10, which marks the third preset view.
        setFontSize(intent.getIntExtra("FontSize", 10));

        // Any non-null "UTF-8" extra overrides "Encoding" and selects the UTF-8 row that initViews
        // found. Otherwise "Encoding" is used as a row index, and its default of 0 is the
        // auto-detect row.
        if (intent.getStringExtra("UTF-8") != null)
            setEncoding(utf8Index);
        else
            setEncoding(intent.getIntExtra("Encoding", 0));

        activity = this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only one pending post of runnable exists at a time: the earlier one is removed before
        // reposting it 400 ms later.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 400);
        // initViews rebuilds the encoding adapter. The new adapter reads the encoding field, so
        // the current choice survives the rebuild.
        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onLocaleChanged(int mode) {
        if (titleView != null) {
            titleView.setText(getResources().getString(StringRes.te_preferences));
        }
        if (fontSizeLabel != null) {
            fontSizeLabel.setText(getResources().getString(StringRes.dm_font_size));
        }
        if (encodingLabel != null) {
            encodingLabel.setText(getResources().getString(StringRes.string_texteditor_pref_encoding));
        }
        // 열려 있는 인코딩 안내 다이얼로그를 다시 띄운다
        if (dialog != null) {
            dialog.dismiss();
            showEncodingDialog();
        }
    }

    /************************************************************************************************
     * [FO-02] onClick 영역
     ***********************************************************************************************/
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The font size and encoding are returned as stored. "Theme" is always 0.
        if (id == IdRes.btnDone) {
            Intent intent = new Intent();
            intent.putExtra("FontSize", fontSize);
            intent.putExtra("Theme", 0);
            intent.putExtra("Encoding", encoding);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == IdRes.tv_fontsize1) {
            setFontSize(8);
        } else if (id == IdRes.tv_fontsize2) {
            setFontSize(9);
        } else if (id == IdRes.tv_fontsize3) {
            setFontSize(10);
        } else if (id == IdRes.tv_fontsize4) {
            setFontSize(12);
        } else if (id == IdRes.tv_fontsize5) {
            setFontSize(14);
        } else if (id == IdRes.tv_fontsize6) {
            setFontSize(16);
        }
    }

    /**
     * [FO - ItemClick]
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        EncodingAdapter adapter = (EncodingAdapter) ((ListView) parent).getAdapter();
        if (adapter.mode == EncodingAdapter.MODE_ENCODING) {
            // Once "changed" was passed, the encoding cannot be changed here; the dialog only
            // explains why.
            if (changed) {
                showEncodingDialog();
            } else {
                // The row position becomes the encoding: 0 is auto-detect, and any other row is
                // the charset at position - 1 in the supported list.
                encoding = position;
                encodingAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Marks the preset view that matches size and stores size in fontSize. A size with no case,
     * such as 11 or 20, leaves index at 0, so the first view is marked while fontSize still holds
     * the given value. For example, 12 gives index 3 and marks the fourth view.
     */
    public void setFontSize(int size) {
        int index = 0;

        switch (size) {

            case 8:
                index = 0;
                break;
            case 9:
                index = 1;
                break;
            case 10:
                index = 2;
                break;
            case 12:
                index = 3;
                break;
            case 14:
                index = 4;
                break;
            case 16:
                index = 5;
                break;

        }

        fontSize = size;

        for (int i = 0; i < fontSizeViews.size(); i++) {
            fontSizeViews.get(i).setSelected(i == index);
        }
    }

    @Override
    public void setWindowColor(int nMode) {
        // The menu controller is notified first and may be null. After that, the status bar color
        // is set, and the action bar height is adjusted: 48 dp when nMode is 1, otherwise 40 dp.
        final ViewerController controller = menuController;
        if (controller != null) {
            controller.onPenModeChanged(nMode);
        }

        DisplayUtil.setStatusBarColor(getWindow(), nMode);

        if (nMode == 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionBar.getLayoutParams();
            params.height  = DisplayUtil.dpToPixels(this, 48);
            actionBar.setLayoutParams(params);
        } else {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionBar.getLayoutParams();
            params.height  = DisplayUtil.dpToPixels(this, 40);
            actionBar.setLayoutParams(params);
        }
    }

    ///#########################################################################
    ///###   Methods
    ///##########################################################################
    public final void initViews() {
        actionBar = (LinearLayout) findViewById(IdRes.llActionBar);
        divider = (LinearLayout) findViewById(IdRes.llDivider);
        doneBtn = (ImageView) findViewById(IdRes.btnDone);
        titleView = (TextView) findViewById(IdRes.tvTitle);
        fontSizeLabel = (TextView) findViewById(IdRes.tv_te_Preference_fontsize);
        encodingLabel = (TextView) findViewById(IdRes.tv_te_preferences_Encoding);
        encodingList = (ListView) findViewById(IdRes.lvEncoding);
        fontSizeView1 = (TextView) findViewById(IdRes.tv_fontsize1);
        fontSizeView2 = (TextView) findViewById(IdRes.tv_fontsize2);
        fontSizeView3 = (TextView) findViewById(IdRes.tv_fontsize3);
        fontSizeView4 = (TextView) findViewById(IdRes.tv_fontsize4);
        fontSizeView5 = (TextView) findViewById(IdRes.tv_fontsize5);
        fontSizeView6 = (TextView) findViewById(IdRes.tv_fontsize6);

        doneBtn.setContentDescription(getString(StringRes.cm_btn_done));

        doneBtn.setOnLongClickListener(doneLongClickListener);

        fontSizeViews = new ArrayList<>();
        fontSizeViews.add(fontSizeView1);
        fontSizeViews.add(fontSizeView2);
        fontSizeViews.add(fontSizeView3);
        fontSizeViews.add(fontSizeView4);
        fontSizeViews.add(fontSizeView5);
        fontSizeViews.add(fontSizeView6);

        AppFeatures.isFavorite();

        String[] nameArray = TextDetector.encodingNames;

        ArrayList<String> charsetList = new ArrayList<String>();

        // Only charsets this runtime supports are listed. utf8Index is the name's row in the
        // list, and the last name containing "utf-8" wins.
        for (int i = 0; i < nameArray.length; i++) {
            if (Charset.isSupported(nameArray[i])) {
                charsetList.add(nameArray[i]);

                if (nameArray[i].toLowerCase().contains("utf-8")) {
                    // The size is read after the add, so it is already offset by the auto-detect
                    // row at index 0. For example, if the supported names are X, UTF-8 and Y,
                    // UTF-8 is added when the size becomes 2, so utf8Index = 2, which matches
                    // encodings [auto, X, UTF-8, Y].
                    utf8Index = charsetList.size();
                }
            }
        }

        // One slot longer than the charset list, because row 0 holds the localized auto-detect
        // label.
        String encodings[] = new String[charsetList.size() + 1];
        encodings[0] = getString(StringRes.string_text_editor_encoding_auto_detect);
        for (int i = 1; i < encodings.length; i++) {
            encodings[i] = charsetList.get(i - 1);

        }

        encodingAdapter = new EncodingAdapter(this, android.R.layout.simple_list_item_1, encodings, EncodingAdapter.MODE_ENCODING);

        encodingList.setAdapter(encodingAdapter);
        encodingList.setDividerHeight(0);

        // A transparent selector removes the list's built-in highlight. The selection is shown
        // only by the row's own selected state and check icon.
        encodingList.setSelector(new ColorDrawable(Color.TRANSPARENT));

        ColorStateList textSelectionTextColor = getResources().getColorStateList(ColorRes.btn_selection_tcolor_selector);

        if ( AppFeatures.hasPrimaryHandler() ) {
            final ButtonDrawableFactory factory = ButtonDrawableFactory.getInstance();
            doneBtn.setBackground(factory.createButtonDrawable( false ));
            titleView.setTextColor(Color.parseColor(factory.theme.textColor));
            actionBar.setBackgroundColor(Color.parseColor(factory.theme.backgroundColor));

            // The white theme needs a different done icon so the icon stays visible against the
            // themed action bar.
            if( factory.theme.colorMode == ThemeColors.ThemeMode.WHITE ) {
                doneBtn.setImageResource(DrawableIds.cm_title_ico_done_selector_whitetheme);
            }
        }
    }

    /**
     * Stores the row index and redraws the list so the check mark moves. encodingAdapter must
     * already exist.
     */
    public final void setEncoding(int id) {
        encoding = id;
        encodingAdapter.notifyDataSetChanged();
    }
    public View.OnLongClickListener doneLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            if (id == IdRes.btnDone) {
                UiUtils.showToastAbove(activity, doneBtn, StringRes.cm_btn_done);
                return true;
            }
            return false;
        }

    };

    /**
     * Renders each encoding row, with the row whose position equals the outer encoding field shown
     * as selected. Only MODE_ENCODING exists, and it is the only mode that draws selection.
     */
    public class EncodingAdapter extends ArrayAdapter<String> {

        public int mode;
        public int padding;

        public static final int MODE_ENCODING = 0;


        public EncodingAdapter(Context context, int resourceId, String[] items, int mode) {
            super(context, resourceId, items);
            this.mode = mode;
            // 42.88 dp converted to pixels. It is applied as right padding on the selected label,
            // keeping the label text clear of the check icon.
            this.padding = DisplayUtil.dpToPx(getContext(), 42.88f);
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                // customView 생성
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(LayoutIds.te_encodinglist_row, null);

                // 생성된 customView의 자식 레이아웃들을 holder를 통해 가지고 있는다.
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(IdRes.tvEncodingItem);
                holder.checkIcon = (ImageView) convertView.findViewById(IdRes.ivCheckIcon);

                // 생성된 customView와 holder를 연결한다.
                convertView.setTag(holder);

            } else {
                // 이미 생성된 적이 있다면 이전 viewHolder를 사용하여 불필요한 findViewById를 하지 않도록 한다.
                holder = (ViewHolder) convertView.getTag();
            }

            String item = getItem(position);

            holder.label.setText(item);

            if (mode == MODE_ENCODING) {
                // Selection is recomputed on every bind, because a recycled row may carry another
                // row's state.
                holder.label.setSelected(position == encoding);

                if (holder.label.isSelected() == true) {
                    holder.checkIcon.setSelected(true);
                    holder.label.setPadding(0, 0, padding, 0);
                } else {
                    holder.label.setPadding(0, 0, 0, 0);
                }
            }

            // Clears the check on a recycled row that was checked before but is not the selected
            // row now.
            if (position != encoding) {
                holder.checkIcon.setSelected(false);
            }

            // bg 입히기
            int max = getCount()-1;
            // Rows get top, bottom or middle backgrounds by position. With a single row, position
            // 0 is both first and last and takes the top background.
            if ( position == 0 ){
                convertView.setBackgroundResource(DrawableIds.cm_selection_list_top_selector);
            } else if ( position == max ){
                convertView.setBackgroundResource(DrawableIds.cm_selection_list_bottom_selector);
            } else {
                convertView.setBackgroundResource(DrawableIds.cm_selection_list_middle_selector);
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView label;
            public ImageView checkIcon;
        }
    }

    public final void showEncodingDialog() {
        // Shows a non-cancelable-by-outside-touch warning that the encoding cannot be changed.
        CustomAlertDialog.CustomAlertBuilder dialogBuilder = new CustomAlertDialog.CustomAlertBuilder(this, CustomAlertDialog.getStyleId());
        final String title = getResources().getString(StringRes.te_changeencoding);
        dialogBuilder.titleView.setText(title);

        dialogBuilder.setMessage(StringRes.te_changeencodingmsg);

        dialogBuilder.setPositiveButton(getText(StringRes.cm_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               PreferencesActivity.this.dialog = null;
            }
        });
        // Kept in a field so onLocaleChanged can recreate it; the OK button or a cancel clears it.
        dialog = dialogBuilder.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // The field is cleared only if it still refers to this dialog, so cancelling an
                // older dialog cannot clear a newer one.
                if (PreferencesActivity.this.dialog == d) {
                    PreferencesActivity.this.dialog = null;
                }
            }
        });

        dialog.setCanceledOnTouchOutside(false);
    }
}
