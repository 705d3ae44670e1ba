/*
 * Shows a document's properties: icon, name, type, location, size, modification time, write
 * attribute, author and page, word and character counts, all taken from intent extras and the file
 * itself. populateInfo runs the whole flow. readIntentExtras reads the path and counts, and
 * loadFileInfo reads size and time either through AppState's file I/O layer or from the file
 * system. loadFileTypeAndAttributes then resolves the icon and type label through the extension
 * maps, initInfoRows binds the rows and shows the optional ones, and bindInfoToViews fills them.
 * Finally every collected label gets one common width. On a tablet layout onStart starts this
 * automatically; otherwise populateInfo runs only when called from outside, and savedIntent must
 * be set first.
 */
package com.privenex.component;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activity.util.FileInfo;
import app.database.ListableFile;
import app.database.TrackedFragment;
import ui.keyboard.DisplayUtil;
import app.docformat.OfficeFormat;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.ViewerController;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import office.viewer.AppState;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class FileInfoViewFragment extends TrackedFragment implements ActionBarPresenter.ActionBarListener
{
    /**
     * String resource ids for the type row. Template variants reuse their base format's string,
     * docm and odt resolve to the docx string, xlsm to xlsx and pptm to pptx, so several
     * extensions display the same type name.
     */
    public interface FileTypeLabels {
        static final int docLabel = StringRes.fm_property_type_doc;
        static final int docxLabel = StringRes.fm_property_type_docx;
        static final int docLegacyLabel = StringRes.fm_property_type_doc;
        static final int docxLegacyLabel = StringRes.fm_property_type_docx;
        static final int docmLabel = docxLegacyLabel;
        static final int odtLabel = docmLabel;

        static final int xlsLabel = StringRes.fm_property_type_xls;
        static final int xlsxLabel = StringRes.fm_property_type_xlsx;
        static final int xlsLegacyLabel = StringRes.fm_property_type_xls;
        static final int xlsxLegacyLabel = StringRes.fm_property_type_xlsx;
        static final int xlsmLabel = xlsxLegacyLabel;

        static final int pptLabel = StringRes.fm_property_type_ppt;
        static final int pptxLabel = StringRes.fm_property_type_pptx;
        static final int pptLegacyLabel = StringRes.fm_property_type_ppt;
        static final int pptxLegacyLabel = StringRes.fm_property_type_pptx;
        static final int ppsLabel = StringRes.fm_property_type_pps;
        static final int ppsxLabel = StringRes.fm_property_type_ppsx;
        static final int pptmLabel = StringRes.fm_property_type_pptx;

        static final int textLabel = StringRes.fm_property_type_text;
        static final int ascLabel = textLabel;
        static final int hwpLabel = StringRes.fm_property_type_hwp;
        static final int pdfLabel = StringRes.fm_property_type_pdf;

        static final int csvLabel = StringRes.fm_property_type_csv;
        static final int rtfLabel = StringRes.fm_property_type_rtf;
        static final int imageLabel = StringRes.fm_property_type_image;

        static final int unknownLabel = StringRes.fm_property_type_unknown;
    }

    /**
     * Drawable ids for the header icon. Unlike the labels, docm, odt, xlsm and pptm have icons of
     * their own, while ppsx shares the pps icon and asc shares the text icon.
     */
    public interface FileTypeIcons {
        static final int docIcon = DrawableIds.ico_file_doc;
        static final int docxIcon = DrawableIds.ico_file_docx;
        static final int docLegacyIcon = DrawableIds.ico_file_doc;
        static final int docxLegacyIcon = DrawableIds.ico_file_docx;
        static final int docmIcon = DrawableIds.ico_file_docm;
        static final int odtIcon = DrawableIds.ico_file_odt;

        static final int xlsIcon = DrawableIds.ico_file_xls;
        static final int xlsxIcon = DrawableIds.ico_file_xlsx;
        static final int xlsLegacyIcon = DrawableIds.ico_file_xls;
        static final int xlsxLegacyIcon = DrawableIds.ico_file_xlsx;
        static final int xlsmIcon = DrawableIds.ico_file_xlsm;

        static final int pptIcon = DrawableIds.ico_file_ppt;
        static final int pptxIcon = DrawableIds.ico_file_pptx;
        static final int pptLegacyIcon = DrawableIds.ico_file_ppt;
        static final int pptxLegacyIcon = DrawableIds.ico_file_pptx;
        static final int ppsIcon = DrawableIds.ico_file_pps;
        static final int ppsxIcon = ppsIcon;
        static final int pptmIcon = DrawableIds.ico_file_pptm;

        static final int textIcon = DrawableIds.ico_file_txt;
        static final int ascIcon = textIcon;
        static final int hwpIcon = DrawableIds.ico_file_hwp;
        static final int pdfIcon = DrawableIds.ico_file_pdf;

        static final int csvIcon = DrawableIds.ico_file_csv;
        static final int rtfIcon = DrawableIds.ico_file_rtf;
        static final int imageIcon = DrawableIds.ico_file_image;

        static final int unknownIcon = DrawableIds.ico_file_unknown;
    }

    /**
     * Binds one label and value row of the inflated layout. The constructor reads the fragment's
     * view, so it can only run after onCreateView has returned one. Each row layout must hold
     * children with the shared title and content ids; they are looked up inside that row, so the
     * same ids can repeat across rows. The label text is set at construction from labelRes.
     */
    public class InfoRow {
        public LinearLayout rowLayout;
        public TextView labelView;
        public TextView valueView;
        public int labelRes;
        public final int titleId = IdRes.title;
        public final int contentId = IdRes.content;

        public InfoRow(int rowId, int labelRes) {
            View root = FileInfoViewFragment.this.getView();
            this.rowLayout = (LinearLayout)root.findViewById(rowId);
            this.labelView = (TextView)rowLayout.findViewById(titleId);
            this.valueView = (TextView)rowLayout.findViewById(contentId);
            this.labelRes = labelRes;
            this.labelView.setText(labelRes);
        }
    }

    public InfoRow typeRow;
    public InfoRow locationRow;
    public InfoRow sizeRow;
    public InfoRow modifiedRow;

    public InfoRow pageRow;
    public InfoRow wordsRow;
    public InfoRow authorRow;
    public InfoRow titleRow;

    public InfoRow charNoSpaceRow;
    public InfoRow charSpaceRow;
    public InfoRow shortRow;
    public InfoRow lineRow;
    public InfoRow selectWordRow;
    public InfoRow attributesRow;

    public ImageView iconView;

    public TextView nameView;

    /**
     * Both maps are keyed by lower-case extension without the dot. They are rebuilt on each
     * populateInfo call and must be filled before loadFileTypeAndAttributes reads them.
     */
    public HashMap<String, Integer> extensionToIcon;
    public HashMap<String, Integer> extensionToLabel;

    /**
     * Twelve-hour clock with an AM/PM marker, in the device's default locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy.MM.dd hh:mm a" , Locale.getDefault() );

    public FileInfo fileInfo;
    public String filePath;

    /**
     * Labels whose widths populateInfo equalizes; only rows made visible are added, so hidden rows
     * do not widen the column.
     */
    public ArrayList<TextView> labelViews;

    public String fileName;
    public long fileSize;

    public String fileLocation;
    public long modifiedTime;

    /**
     * A string resource id for the attribute text, or 0 when none applies; bindInfoToViews shows
     * the attributes row only when it is positive.
     */
    public int fileAttributes;

    public String author;
    public String extraName;

    /**
     * Resource ids resolved from the extension; 0 means unresolved, and bindInfoToViews skips the
     * icon when the value is not positive.
     */
    public int iconRes;
    public int typeLabelRes;

    public boolean hasPageInfo;
    public boolean hasWordInfo;

    public boolean hasSheetInfo = false;

    /**
     * Intent read by readIntentExtras when the layout is not a tablet layout; it must be assigned
     * before populateInfo runs in that case.
     */
    public Intent savedIntent = null;

    /**
     * Document type code from the intent, -1 when the extra is absent; it decides which optional
     * rows appear and, on tablets, the OfficeFormat passed to the ViewerController.
     */
    public int docTypeCode;

    /**
     * Counts come straight from intent extras and default to 0; they are displayed only when
     * hasPageInfo or hasWordInfo is set.
     */
    public int pageCount;
    public int wordCount;
    public int charNoSpaceCount;
    public int charCount;
    public int shortCount;
    public int lineCount;
    public int selectWordCount;

    public ViewerController docInfoTask;
    public OfficeFormat docMode = OfficeFormat.eCOMMON;

    /**
     * The finish type is not consulted: on a tablet layout any menu click closes the hosting
     * activity, elsewhere nothing happens.
     */
    @Override
    public void onMenuClick( int nFinishType )
    {
        if( DisplayUtil.isTabletLayout( this.getActivity() ) )
            this.getActivity().finish();
    }

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container,
                              final Bundle savedInstanceState )
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate( LayoutIds.dv_file_info_fragment, container, false );
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only tablet layouts fill the form here; by onStart the view exists, which InfoRow needs.
        if( DisplayUtil.isTabletLayout( this.getActivity() ) )
            populateInfo();
    }

    @Override
    public void onStop() {

        // Requests a garbage collection before stopping; the runtime may ignore the request.
        System.gc();
        super.onStop();
    }

    /**
     * Order matters: the intent must be read first so fileInfo and docTypeCode exist, the maps
     * must be filled before loadFileTypeAndAttributes, and labelViews must be created before
     * initInfoRows and bindInfoToViews add to it.
     */
    public void populateInfo() {

        readIntentExtras();

        // Extension -> Type
        this.extensionToIcon	= new HashMap<String, Integer>();
        this.extensionToLabel	= new HashMap<String, Integer>();

        this.extensionToLabel.put("doc", FileTypeLabels.docLabel);
        this.extensionToIcon.put("doc", FileTypeIcons.docIcon);

        this.extensionToLabel.put("docx", FileTypeLabels.docxLabel);
        this.extensionToIcon.put("docx", FileTypeIcons.docxIcon);

        this.extensionToLabel.put("dot", FileTypeLabels.docLegacyLabel);
        this.extensionToIcon.put("dot", FileTypeIcons.docLegacyIcon);

        this.extensionToLabel.put("dotx", FileTypeLabels.docxLegacyLabel);
        this.extensionToIcon.put("dotx", FileTypeIcons.docxLegacyIcon);

        this.extensionToLabel.put("xls", FileTypeLabels.xlsLabel);
        this.extensionToIcon.put("xls", FileTypeIcons.xlsIcon);

        this.extensionToLabel.put("xlsx", FileTypeLabels.xlsxLabel);
        this.extensionToIcon.put("xlsx", FileTypeIcons.xlsxIcon);

        this.extensionToLabel.put("xlt", FileTypeLabels.xlsLegacyLabel);
        this.extensionToIcon.put("xlt", FileTypeIcons.xlsLegacyIcon);

        this.extensionToLabel.put("xltx", FileTypeLabels.xlsxLegacyLabel);
        this.extensionToIcon.put("xltx", FileTypeIcons.xlsxLegacyIcon);

        this.extensionToLabel.put("ppt", FileTypeLabels.pptLabel);
        this.extensionToIcon.put("ppt", FileTypeIcons.pptIcon);

        this.extensionToLabel.put("pptx", FileTypeLabels.pptxLabel);
        this.extensionToIcon.put("pptx", FileTypeIcons.pptxIcon);

        this.extensionToLabel.put("pot", FileTypeLabels.pptLegacyLabel);
        this.extensionToIcon.put("pot", FileTypeIcons.pptLegacyIcon);

        this.extensionToLabel.put("potx", FileTypeLabels.pptxLegacyLabel);
        this.extensionToIcon.put("potx", FileTypeIcons.pptxLegacyIcon);

        this.extensionToLabel.put("pps", FileTypeLabels.ppsLabel);
        this.extensionToIcon.put("pps", FileTypeIcons.ppsIcon);

        this.extensionToLabel.put("ppsx", FileTypeLabels.ppsxLabel);
        this.extensionToIcon.put("ppsx", FileTypeIcons.ppsxIcon);

        this.extensionToLabel.put("txt", FileTypeLabels.textLabel);
        this.extensionToIcon.put("txt", FileTypeIcons.textIcon);

        this.extensionToLabel.put("asc", FileTypeLabels.ascLabel);
        this.extensionToIcon.put("asc", FileTypeIcons.ascIcon);

        this.extensionToLabel.put("hwp", FileTypeLabels.hwpLabel);
        this.extensionToIcon.put("hwp", FileTypeIcons.hwpIcon);

        this.extensionToLabel.put("pdf", FileTypeLabels.pdfLabel);
        this.extensionToIcon.put("pdf", FileTypeIcons.pdfIcon);

        this.extensionToLabel.put("csv", FileTypeLabels.csvLabel);
        this.extensionToIcon.put("csv", FileTypeIcons.csvIcon);

        this.extensionToLabel.put("rtf", FileTypeLabels.rtfLabel);
        this.extensionToIcon.put("rtf", FileTypeIcons.rtfIcon);

        this.extensionToLabel.put("jpg", FileTypeLabels.imageLabel);
        this.extensionToIcon.put("jpg", FileTypeIcons.imageIcon);

        this.extensionToLabel.put("jpeg", FileTypeLabels.imageLabel);
        this.extensionToIcon.put("jpeg", FileTypeIcons.imageIcon);

        this.extensionToLabel.put("bmp", FileTypeLabels.imageLabel);
        this.extensionToIcon.put("bmp", FileTypeIcons.imageIcon);

        this.extensionToLabel.put("png", FileTypeLabels.imageLabel);
        this.extensionToIcon.put("png", FileTypeIcons.imageIcon);

        // The image formats from tif on get a type label but no icon entry, so
        // loadFileTypeAndAttributes falls back to the unknown icon for them.
        this.extensionToLabel.put("tif", FileTypeLabels.imageLabel);

        this.extensionToLabel.put("tiff", FileTypeLabels.imageLabel);

        this.extensionToLabel.put("wmf", FileTypeLabels.imageLabel);

        this.extensionToLabel.put("emf", FileTypeLabels.imageLabel);

        this.extensionToLabel.put("wbmp", FileTypeLabels.imageLabel);

        this.extensionToLabel.put("odt", FileTypeLabels.odtLabel);
        this.extensionToIcon.put("odt", FileTypeIcons.odtIcon);

        this.extensionToLabel.put("xlsm", FileTypeLabels.xlsmLabel);
        this.extensionToIcon.put("xlsm", FileTypeIcons.xlsmIcon);

        this.extensionToLabel.put("pptm", FileTypeLabels.pptmLabel);
        this.extensionToIcon.put("pptm", FileTypeIcons.pptmIcon);

        this.extensionToLabel.put("docm", FileTypeLabels.docmLabel);
        this.extensionToIcon.put("docm", FileTypeIcons.docmIcon);

        // Needs fileInfo from readIntentExtras; if the path extra was missing or the file was not
        // found, fileInfo stays as before (null on a first run) and this returns at once.
        loadFileTypeAndAttributes();
        this.labelViews	= new ArrayList<TextView>();

        initInfoRows();

        bindInfoToViews();

        // 78.5dp in pixels is the starting minimum for the label column; the steps below widen it
        // to fit the longest label.
        int nLabelWidth = DisplayUtil.dpToPx( getActivity(), 78.5f );
        int screenWidth = 0;
        int screenHeight = 0;
        int nMaxWidth = 0;

        // Both orientations use half of the reported screen width and height as the limits.
        if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            screenWidth = DisplayUtil.getScreenWidth( getActivity() );
            screenWidth /= 2;
            screenHeight = DisplayUtil.getScreenHeight( getActivity() );
            screenHeight /= 2;
        }
        else
        {
            screenWidth = DisplayUtil.getScreenWidth( getActivity() );
            screenWidth /= 2;
            screenHeight = DisplayUtil.getScreenHeight( getActivity() );
            screenHeight /= 2;
        }

        // The widest label is measured from its text with the view's own paint, so padding is not
        // counted.
        for (TextView labelView : this.labelViews)
        {
            labelView.measure(0, 0);

            String labelText = labelView.getText().toString();
            int labelWidth = (int) labelView.getPaint().measureText(labelText);

            if (labelWidth > nMaxWidth)
                nMaxWidth = labelWidth;
        }

        // Worked example at density 2 on a 1080x1920 screen: the minimum is 157px and the limits
        // are 540 and 960. A widest label of 120px fits, so screenWidth becomes 157 and the column
        // ends at 157+30=187px. A 300px label gives 300+30=330px. A 700px label exceeds 540, so
        // screenWidth stays 540 and the column is 540+30=570px.
        if( nMaxWidth <= screenWidth)
        {
            if( nMaxWidth < nLabelWidth )
                screenWidth = nLabelWidth;
            else
                screenWidth = nMaxWidth;
        }

        // When neither test holds, nLabelWidth keeps the 78.5dp minimum.
        if( nMaxWidth > screenHeight || screenWidth >= nLabelWidth )
            nLabelWidth = screenWidth;

        // The 15dp gap is added after the choice, so even the minimum column is 93.5dp wide.
        nLabelWidth += DisplayUtil.dpToPx( getActivity(), 15.f );

        int txtMargin = DisplayUtil.dpToPx( getActivity(), 15.f );

        for (TextView labelView : this.labelViews)
            labelView.setWidth(nLabelWidth);

        // The icon container's width becomes the label column plus 12dp, for example 187px plus
        // 24px gives 211px at density 2; only its LayoutParams object is changed.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ((LinearLayout)(getView().findViewById(IdRes.dv_ll_info_icon))).getLayoutParams();
        txtMargin = DisplayUtil.dpToPx( getActivity(), 12.f ) + nLabelWidth;

        param.width = txtMargin;
    }

    /**
     * Tablet layouts read the hosting activity's intent; others read savedIntent.
     */
    public void	 readIntentExtras()
    {
        Intent intent = null;

        if( DisplayUtil.isTabletLayout(this.getActivity()) )
            intent = this.getActivity().getIntent();
        else
            intent = savedIntent;

        String pathFileName	= intent.getStringExtra("key_current_file");
        // Without a path nothing else is read, so the counts, docTypeCode and flags keep their
        // previous values (0, 0 and false on a first run) and fileInfo is not loaded.
        if( pathFileName == null)
            return;

        // If the file is missing, loadFileInfo leaves fileInfo untouched, but the extras below are
        // still read.
        loadFileInfo(pathFileName);

        this.docTypeCode = intent.getIntExtra("key_current_file_doc_type", -1);

        pageCount = intent.getIntExtra("key_current_file_doc_page", 0);
        wordCount = intent.getIntExtra("key_current_file_doc_words", 0);
        charNoSpaceCount = intent.getIntExtra("key_current_file_doc_char_no_space", 0);
        charCount        = intent.getIntExtra("key_current_file_doc_char_space", 0);
        shortCount       = intent.getIntExtra("key_current_file_doc_short", 0);
        lineCount        = intent.getIntExtra("key_current_file_doc_line", 0);
        selectWordCount  = intent.getIntExtra("key_current_file_doc_select_word", 0);

        // Codes 1, 6 and 7 enable both page and word rows, and 3 only the page row, which
        // initInfoRows labels as slides. Code 5 sets only hasSheetInfo, which makes
        // loadFileTypeAndAttributes fetch the author. Any other code enables nothing. These flags
        // are only ever set to true here and never reset.
        switch(this.docTypeCode)
        {
            case 1:
                hasWordInfo = true;
                hasPageInfo = true;
                break;

            case 3:
                hasPageInfo = true;
                break;

            case 5:
                hasSheetInfo = true;
                break;

            case 6:
            case 7:
                hasWordInfo = true;
                hasPageInfo = true;
                break;
        }
    }

    /**
     * Needs getView() to be non-null and labelViews to exist. Every row is bound, but only rows
     * whose flag is set are made visible and added to labelViews.
     */
    public void initInfoRows(){
        this.iconView		= (ImageView) getView().findViewById(IdRes.dv_info_icon);

        this.nameView		= (TextView) getView().findViewById(IdRes.dv_info_name);

        this.typeRow		= new InfoRow(IdRes.dv_info_type, StringRes.fm_property_item_type);
        this.locationRow	= new InfoRow(IdRes.dv_info_location, StringRes.fm_property_item_location);
        this.sizeRow		= new InfoRow(IdRes.dv_info_size, StringRes.dm_size);
        this.modifiedRow	= new InfoRow(IdRes.dv_info_modified, StringRes.fm_property_item_modified);

        // Type code 3 labels the page row with the slides string instead of the page string.
        if( 3 == this.docTypeCode )
            this.pageRow = new InfoRow(IdRes.dv_info_page, StringRes.dm_slides);
        else
            this.pageRow = new InfoRow(IdRes.dv_info_page, StringRes.fm_property_item_page);

        this.titleRow		= new InfoRow(IdRes.dv_info_title, StringRes.fm_property_item_title);
        this.authorRow		= new InfoRow(IdRes.dv_info_author, StringRes.fm_property_item_author);
        this.wordsRow		= new InfoRow(IdRes.dv_info_words, StringRes.fm_property_item_words);
        this.charNoSpaceRow = new InfoRow(IdRes.dv_info_character_no_space, StringRes.fm_property_item_character_no_space);
        this.charSpaceRow 	= new InfoRow(IdRes.dv_info_character_space, StringRes.fm_property_item_character_space);
        this.shortRow       = new InfoRow(IdRes.dv_info_short, StringRes.fm_property_item_short);
        this.lineRow        = new InfoRow(IdRes.dv_info_line, StringRes.fm_property_item_line);
        this.selectWordRow  = new InfoRow(IdRes.dv_info_select_word, StringRes.fm_property_item_select_words);

        this.attributesRow	= new InfoRow(IdRes.dv_info_attributes, StringRes.po_menu_item_property);

        // @note order of row is determined here
        this.labelViews.add(this.typeRow.labelView);
        this.labelViews.add(this.locationRow.labelView);
        this.labelViews.add(this.modifiedRow.labelView);
        this.labelViews.add(this.sizeRow.labelView);

        if (this.hasPageInfo){
            this.pageRow.rowLayout.setVisibility(View.VISIBLE);
            this.labelViews.add(this.pageRow.labelView);
        }

        if (this.hasWordInfo){
            this.wordsRow.rowLayout.setVisibility(View.VISIBLE);
            this.labelViews.add(this.wordsRow.labelView);
            this.charNoSpaceRow.rowLayout.setVisibility(View.VISIBLE);
            this.charSpaceRow.rowLayout.setVisibility(View.VISIBLE);
            this.shortRow.rowLayout.setVisibility(View.VISIBLE);
            this.lineRow.rowLayout.setVisibility(View.VISIBLE);
            this.selectWordRow.rowLayout.setVisibility(View.VISIBLE);

            this.labelViews.add(this.charNoSpaceRow.labelView);
            this.labelViews.add(this.charSpaceRow.labelView);
            this.labelViews.add(this.shortRow.labelView);
            this.labelViews.add(this.lineRow.labelView);
            this.labelViews.add(this.selectWordRow.labelView);
        }

        // On tablet layouts the type code is mapped to an OfficeFormat, and a ViewerController for
        // the FILE_INFO dialog is created with this fragment, whose ActionBarListener onMenuClick
        // closes the activity.
        if( DisplayUtil.isTabletLayout( this.getActivity() ) )
        {
            this.docMode	= UiUtils.getDocTypeByCode( docTypeCode );

            this.docInfoTask = new ViewerController( this.getActivity(), this, DialogType.FILE_INFO, this.docMode );
            this.docInfoTask.show();
        }
    }

    /**
     * Existence is checked again here: through the file I/O layer a file counts as present only if
     * its length is above zero, so an empty file shows the empty placeholder.
     */
    public void updateSizeText()
    {
        AppState manager	= AppState.getInstance();
        boolean isExist = filePath != null && (manager.hasFileIo() ? manager.registry.fileIo.length(filePath) > 0 : new ListableFile(filePath).exists());

        if(isExist == false)
            sizeRow.valueView.setText(StringRes.fm_property_empty);
        else
        {
            String szSize = null;

            // A negative size leaves szSize null, and setting null text on a TextView shows
            // nothing.
            if (fileSize < 0)
                szSize = null;
            else
            {
                float filesize = (float)fileSize;
                float displaySize = filesize;
                int kb = 1024;
                String unit = "Bytes";
                // Units step by 1024; kb*kb*kb is 1073741824, which still fits in an int.
                if (filesize >= (kb * kb * kb)) {
                    displaySize = filesize / (kb * kb * kb);
                    unit = "GB";
                }
                else if (filesize >= (kb * kb)) {
                    displaySize = filesize / (kb * kb);
                    unit = "MB";
                }
                else if (filesize >= kb)
                {
                    displaySize = filesize / kb;
                    unit = "KB";
                }

                // integerPlaces counts the digits of the whole part to pick the precision: 1 digit
                // gets two decimals, 2 digits one, anything else none, and all sizes under 1 KB
                // are marked -1. So 1536 bytes gives 1.50KB, 25000000 bytes gives 23.8MB and 500
                // bytes gives 500Bytes, with no space and the locale's decimal separator.
                int integerPlaces = -1;

                if (filesize >= kb)
                    integerPlaces = Integer.toString((int)displaySize).length();
                else
                    integerPlaces = -1;

                switch (integerPlaces)
                {
                    case 1:
                        szSize = String.format(Locale.getDefault(), "%.2f%s", displaySize, unit);
                        break;
                    case 2:
                        szSize = String.format(Locale.getDefault(), "%.1f%s", displaySize, unit);
                        break;
                    default:
                        szSize = String.format(Locale.getDefault(), "%d%s", (int)displaySize, unit);
                        break;
                }
            }

            this.sizeRow.valueView.setText(szSize);
        }
    }

    /**
     * Does nothing when no file was loaded. The extension is lower-cased before lookup, so DOCX
     * and docx map alike; a null, empty or unmapped extension falls back to the unknown icon and
     * label.
     */
    public void loadFileTypeAndAttributes(){
        if (this.fileInfo == null)
            return;

        String fileType = this.fileInfo.extension;

        if (fileType == null || fileType.length() == 0)
            this.iconRes	= FileTypeIcons.unknownIcon;
        else {
            if (this.extensionToIcon.containsKey(fileType.toLowerCase())) {
                this.iconRes	= this.extensionToIcon.get(fileType.toLowerCase());
            } else {
                this.iconRes	= FileTypeIcons.unknownIcon;
            }
        }

        fileType = this.fileInfo.extension;

        if (fileType == null || fileType.length() == 0)
            this.typeLabelRes	= FileTypeLabels.unknownLabel;
        else {
            if (this.extensionToLabel.containsKey(fileType.toLowerCase())) {
                this.typeLabelRes	= this.extensionToLabel.get(fileType.toLowerCase());
            } else {
                this.typeLabelRes	= FileTypeLabels.unknownLabel;
            }
        }

        this.fileSize				= fileInfo.size;
        this.modifiedTime			= fileInfo.modifiedTime;

        this.fileName				= fileInfo.getFileName();
        this.fileLocation			= fileInfo.getNormalizedPath();

        // Writability is checked on the full path; when the file is writable, fileAttributes keeps
        // its previous value, 0 on a first run.
        ListableFile checkFile = new ListableFile(fileInfo.getFullPath());

        if (!checkFile.canWrite())
            this.fileAttributes	= StringRes.fm_property_attr_readonly;
        // The author is read from the engine interface only when type code 5 set hasSheetInfo;
        // otherwise it is not assigned here.
        if(hasSheetInfo)
            this.author			= EvInterface.getInterface().IGetPDFAuthor();
    }

    /**
     * Builds a FileInfo and stores it only on success. A negative length from the file I/O layer,
     * or a missing file, returns early and leaves the previous fileInfo in place.
     */
    public void loadFileInfo(String pathFileName)
    {
        filePath = pathFileName;
        FileInfo fileInfo = new FileInfo();
        AppState manager = AppState.getInstance();
        if( manager.hasFileIo( ))
        {
            long fileSize = manager.registry.fileIo.length( filePath );
            if( fileSize < 0 )
                return;
            fileInfo.size = fileSize;

            // The path is split at the last slash. /a/b.doc gives path /a and name b.doc; b.doc
            // and /b.doc, where the index is 0, give an empty path and name b.doc.
            int index = 0;
            if( filePath.contains( "/" ))
                index = filePath.lastIndexOf( "/" );
            fileInfo.path = filePath.substring(0, index);

            if( filePath.contains( "/" ))
                fileInfo.setFileName( filePath.substring( index + 1 ));
            else
                fileInfo.setFileName( filePath );

            // The file I/O layer supplies no timestamp, so -1 is stored; bindInfoToViews never
            // shows the modified time in that mode.
            fileInfo.modifiedTime = -1;
        }
        else
        {
            // Without a file I/O layer, size, parent directory, name and modification time all
            // come from the file system.
            File file = new ListableFile( pathFileName );

            if( !file.exists() )
                return;

            fileInfo.size = file.length();
            fileInfo.path = file.getParent();
            fileInfo.setFileName(file.getName());
            fileInfo.modifiedTime = file.lastModified();
        }

        fileInfo.isDirectory = false;

        this.fileInfo	= fileInfo;
    }

    /**
     * Each value is shown only when the file exists, otherwise the empty placeholder string is
     * used. Location and modified time also require that no file I/O layer is registered. Most
     * values get a trailing non-breaking space.
     */
    public void bindInfoToViews(){
        AppState manager	= AppState.getInstance();
        boolean hasFileIo = manager.hasFileIo();
        boolean isExist;
        if( filePath == null )
            isExist = false;
        else if( hasFileIo )
            isExist = manager.registry.fileIo.length( filePath ) > 0;
        else
            isExist = new ListableFile( filePath).exists();

        if (this.iconRes > 0){
            if( !isExist )
                this.iconView.setImageResource( 0 );
            else
                this.iconView.setImageResource( this.iconRes );
        }

        if (this.fileName != null){
            if( !isExist )
                this.nameView.setText( StringRes.fm_property_empty );
            else {
                this.nameView.setText(this.fileName + "\u00A0");
            }
            // setSelected(true) is what lets a TextView with marquee ellipsizing scroll; it is
            // applied whether or not the file exists.
            this.nameView.setSelected(true);
        }

        // A type label id of 0 or less, or a missing file, shows the empty placeholder.
        if (this.typeLabelRes > 0){
            String typeLabel = getResources().getString(this.typeLabelRes);
            if( !isExist )
                this.typeRow.valueView.setText( StringRes.fm_property_empty );
            else
                this.typeRow.valueView.setText( typeLabel );
        }
        else{
            this.typeRow.valueView.setText( StringRes.fm_property_empty );
        }

        // A null or empty location is replaced by / and written back to the field.
        if (this.fileLocation == null || this.fileLocation.length() == 0)
            this.fileLocation	= "/";
        if( isExist && !hasFileIo )
        {
            StringBuilder builder	= new StringBuilder();

            builder.append( fileLocation );
            builder.append( "\u00A0" );
            this.locationRow.valueView.setText(builder.toString());
        }
        else
            this.locationRow.valueView.setText( StringRes.fm_property_empty );

        this.updateSizeText();

        if( isExist && !hasFileIo )
            this.modifiedRow.valueView.setText(dateFormat.format(modifiedTime) + "\u00A0");
        else
            this.modifiedRow.valueView.setText( StringRes.fm_property_empty );

        // The attributes and author labels join labelViews here, after initInfoRows, so they still
        // count toward the common width computed at the end of populateInfo.
        if (this.fileAttributes > 0){
            this.attributesRow.rowLayout.setVisibility(View.VISIBLE);
            if( !isExist )
                this.attributesRow.valueView.setText( StringRes.fm_property_empty );
            else
                this.attributesRow.valueView.setText(getResources().getString(fileAttributes) + "\u00A0");

            this.labelViews.add(this.attributesRow.labelView);
        }
        else{
            this.attributesRow.rowLayout.setVisibility(View.GONE);
        }

        // The author row is only made visible here; with no author its visibility is left
        // unchanged.
        if (this.author != null && this.author.length() != 0){
            this.authorRow.rowLayout.setVisibility(View.VISIBLE);

            if( !isExist )
                this.authorRow.valueView.setText( StringRes.fm_property_empty );
            else{
                StringBuilder builder	= new StringBuilder();

                builder.append(this.author);
                builder.append( "\u00A0" );
                this.authorRow.valueView.setText(builder.toString());
            }
            this.labelViews.add(this.authorRow.labelView);
        }

        // The page and word rows were made visible in initInfoRows from the same flags; here they
        // only receive their text.
        if (this.hasPageInfo){
            if( !isExist )
                this.pageRow.valueView.setText( StringRes.fm_property_empty );
            else{
                StringBuilder builder	= new StringBuilder();

                builder.append(Integer.toString(this.pageCount));
                builder.append( "\u00A0" );
                this.pageRow.valueView.setText(builder.toString());
            }
        }

        if (this.hasWordInfo){
            if( !isExist ){
                this.wordsRow.valueView.setText( StringRes.fm_property_empty );
                this.charNoSpaceRow.valueView.setText( StringRes.fm_property_empty );
                this.charSpaceRow.valueView.setText( StringRes.fm_property_empty );
                this.shortRow.valueView.setText( StringRes.fm_property_empty );
                this.lineRow.valueView.setText( StringRes.fm_property_empty );
                this.selectWordRow.valueView.setText( StringRes.fm_property_empty );
            }
            else
            {
                StringBuilder builder	= new StringBuilder();

                builder.append(Integer.toString(this.wordCount));
                builder.append( "\u00A0" );
                this.wordsRow.valueView.setText(builder.toString());

                builder	= new StringBuilder();

                builder.append(Integer.toString(this.charNoSpaceCount));
                builder.append( "\u00A0" );
                this.charNoSpaceRow.valueView.setText(builder.toString());

                builder	= new StringBuilder();

                builder.append(Integer.toString(this.charCount));
                builder.append( "\u00A0" );
                this.charSpaceRow.valueView.setText(builder.toString());

                builder	= new StringBuilder();

                builder.append(Integer.toString(this.shortCount));
                builder.append( "\u00A0" );
                this.shortRow.valueView.setText(builder.toString());

                builder	= new StringBuilder();

                builder.append(Integer.toString(this.lineCount));
                builder.append( "\u00A0" );
                this.lineRow.valueView.setText(builder.toString());

                builder	= new StringBuilder();

                builder.append(Integer.toString(this.selectWordCount));
                builder.append( "\u00A0" );
                this.selectWordRow.valueView.setText(builder.toString());
            }
        }
    }
}
