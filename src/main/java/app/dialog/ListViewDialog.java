/*
 * Shows a list of share choices for the open document and reports the tapped row to a Handler.
 * configure stores the dialog type, handler and document state; getShareOptions turns the document
 * type into a string array, and ListAdapter2 renders those strings with an icon picked from the
 * same document type and the file type. A tap sends a Message whose what is the dialog type and
 * whose arg1 is the row position, then dismisses the dialog. Only dialog type 60 has options, a
 * title and icons, and updateViews rebuilds the adapter so the rows track the current document
 * state.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.doc.session.DocumentState;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.StyleRes;
import app.res.DrawableRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListViewDialog extends BaseDialogFragment {

    public int dialogType;
    public DocumentState docInfo;
    public ListView listView;
    public Handler handler;

    @Override
    public void configure(final DialogTarget ev, Object... args) {
        // Arguments are positional: an Integer dialog type, the Handler that receives selections,
        // and the DocumentState used for the options and icons. A type other than 60 leaves
        // titleResId unchanged.
        dialogType = (Integer) args[0];
        handler = (Handler) args[1];
        docInfo = (DocumentState) args[2];

        switch (dialogType) {
            // share list
            case 60:
                titleResId = StringRes.cm_btn_send;
                break;
            default:
                break;
        }
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView title;
    }

    public class ListAdapter2 extends BaseAdapter {
        public LayoutInflater inflater;
        public List<String> items;
        public int dialogType;

        public ListAdapter2(Context c, int dialogType, List<String> items) {
            inflater = LayoutInflater.from(c);
            this.dialogType = dialogType;
            this.items = items;
        }

        @Override
        public int getCount() {
            // macro-enabled sheets only offer the first entry
            if (docInfo.fileType == 30) {
                // For example three share options give a count of 1, so only row 0 is shown and
                // can be tapped; an empty list still gives 0.
                return items.size() > 0 ? 1 : 0;
            } else {
                return items.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list instead of indexing into it.
            if (items.size() == 0)
                return null;
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.list_view_dialog_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(IdRes.list_view_dialog_item_image_view);
                holder.title = (TextView) convertView.findViewById(IdRes.list_view_dialog_item_text_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Drawable dwIcon = null;
            // Icons come from the document type and, for row 0, the file type: docType 2 with
            // fileType 30 shows the xlsm icon and docType 1 with fileType 29 the odt icon. Row 1
            // gets a PDF icon only for docType 1, 2, 3 or 6, and row 2 always gets one; rows past
            // 2 and dialog types other than 60 pick no icon.
            int type = docInfo.docType;

            switch (dialogType) {
                case 60:
                    switch (position) {
                        case 0:
                            switch (type) {
                                case 1:
                                    if (docInfo.fileType == 32)
                                        dwIcon = getResources().getDrawable(DrawableIds.home_ico_file_docm);
                                    else if (docInfo.fileType == 29)
                                        dwIcon = getResources().getDrawable(DrawableIds.home_ico_file_odt);
                                    else
                                        dwIcon = getResources().getDrawable(DrawableIds.home_ico_file_docx);
                                    break;

                                case 2:
                                    if (docInfo.fileType == 30)
                                        dwIcon = getResources().getDrawable(DrawableIds.home_ico_file_xlsm);
                                    else
                                        dwIcon = getResources().getDrawable(DrawableIds.home_ico_file_xlsx);
                                    break;

                                case 3:
                                    if (docInfo.fileType == 31)
                                        dwIcon = getResources().getDrawable(DrawableIds.home_ico_file_pptm);
                                    else
                                        dwIcon = getResources().getDrawable(DrawableIds.home_ico_file_pptx);

                                    break;
                                case 5:
                                    dwIcon = getResources().getDrawable(DrawableIds.home_ico_file_pdf);
                                    break;
                                case 6:
                                    dwIcon = getResources().getDrawable(DrawableIds.home_ico_file_hwp);
                                    break;
                                case 7:
                                    dwIcon = getResources().getDrawable(DrawableIds.home_ico_file_rtf);
                                    break;
                                default:
                                    dwIcon = getResources().getDrawable(DrawableIds.home_ico_file_txt);
                                    break;
                            }
                            break;
                        case 1:
                            switch (type) {
                                case 1:
                                case 2:
                                case 3:
                                case 6:
                                    dwIcon = getResources().getDrawable(DrawableIds.home_ico_file_pdf);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 2:
                            dwIcon = getResources().getDrawable(DrawableIds.home_ico_file_pdf);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            // setImageDrawable runs only when an icon was picked; otherwise the image view is not
            // touched.
            if (dwIcon != null)
                holder.icon.setImageDrawable(dwIcon);

            holder.title.setText((String) getItem(position));
            holder.title.setTextColor(getResources().getColor(ColorRes.panel_list_gray_text_color_default));

            convertView.setSelected(false);

            return convertView;
        }

    }

    @Override
    public AlertDialog createDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout layout = (LinearLayout)
                inflater.inflate(LayoutIds.list_view_dialog, null);
        ListAdapter2 adapter = null;

        // Options are read once here; updateViews builds a fresh adapter when they need to be read
        // again.
        adapter = new ListAdapter2(getActivity(), dialogType, getShareOptions());
        listView = (ListView) layout.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a handler the tap only dismisses the dialog. arg1 is the shown position,
                // which equals the index into the getShareOptions array because the adapter keeps
                // the array order and only caps the count.
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = dialogType;
                    msg.arg1 = position;

                    handler.sendMessage(msg);
                }

                dismiss();
            }
        });

        setCancelable(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle);
        // The plain title set here is superseded by the custom title view set below, which shows
        // the same resource.
        builder.setTitle(titleResId);
        builder.setView(layout);
        ((LinearLayout) layout.findViewById(IdRes.list_view_dialog))
                .setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));

        listView.setSelector(DrawableIds.cm_dialog_list_bg_selector);
        // A divider height of 0 removes visible separators between rows.
        listView.setDividerHeight(0);

        View newTitle = inflater.inflate(LayoutIds.dialog_custom_title, null);
        titleView = newTitle.findViewById(IdRes.myTitle);
        titleView.setText(titleResId);
        builder.setCustomTitle(newTitle);

        return builder.create();
    }

    @Override
    public void updateViews() {
        super.updateViews();

        // listView is only set in createDialog, so before the dialog is built there is nothing to
        // refresh.
        if (listView != null) {
            ListAdapter2 adapter = null;

            adapter = new ListAdapter2(getActivity(), dialogType, getShareOptions());
            listView.setAdapter(adapter);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps docType to a string array: 1, 2, 3, 5, 6 and 7 get their own arrays and every other
     * value the text array. getView switches on the same docType values for the row 0 icon, so a
     * type added here without an icon case there falls back to the txt icon. Any dialog type other
     * than 60 returns null.
     */
    public final List<String> getShareOptions() {
        String[] options = {};
        switch (dialogType) {
            case 60:
                switch (docInfo.docType) {
                    case 1:
                        options = getResources().getStringArray(DrawableRes.popup_share_document);
                        break;
                    case 2:
                        options = getResources().getStringArray(DrawableRes.popup_share_sheet);
                        break;
                    case 3:
                        options = getResources().getStringArray(DrawableRes.popup_share_slide);
                        break;
                    case 5:
                        options = getResources().getStringArray(DrawableRes.popup_share_pdf);
                        break;
                    case 6:
                        options = getResources().getStringArray(DrawableRes.popup_share_hwp);
                        break;
                    case 7:
                        options = getResources().getStringArray(DrawableRes.popup_share_rtf);
                        break;
                    default:
                        options = getResources().getStringArray(DrawableRes.popup_share_text);
                        break;
                }

                List<String> shareOptions = new ArrayList<>();
                Collections.addAll(shareOptions, options);

                return shareOptions;
        }

        return null;
    }

}
